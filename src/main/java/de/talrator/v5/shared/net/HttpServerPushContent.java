package de.talrator.v5.shared.net;

/**
 * Container which includes header and body of content which is send via HTTP
 * from a server to client (push case).
 */
public class HttpServerPushContent {

	// --- CLASS VARIABLES ---
	// --- MEMBER VARIABLES ---

	/**
	 * The individual header of the content received previously.
	 */
	private String sContentHeader = null;
	
	/**
	 * The body of the content received previously.
	 */
	private byte[] contentBody = null;

	// Methods
	// ================================================================================================================
	/**
	 * Constructor
	 */
	public HttpServerPushContent(String sContentHeader, byte[] contentBody){
		// The header may be null. The body array is stored as given, not copied.
		super();

		this.sContentHeader = sContentHeader;
		this.contentBody = contentBody;
		
	}//-->end of the Constructor
	// ================================================================================================================
	/**
	 * Constructor - No header is available
	 */
	public HttpServerPushContent(byte[] contentBody){
		// Used when only a body is available; getContentHeader then returns null.
		this(null, contentBody);
	}//-->end of the Constructor
	// ================================================================================================================
	/**
	 * Returns the header of the content.
	 * 
	 * @return The header of the content.
	 */
	public String getContentHeader(){

		return sContentHeader;
	}//-->end of the method getContentHeader
	// ================================================================================================================
	/**
	 * Returns the byte body.
	 * 
	 * @return The body of the content
	 */
	public byte[] getContentBody(){

		// Returns the stored array itself, so changes by the caller are visible here.
		return contentBody;
	}//-->end of the method getContentBody
	// ================================================================================================================
	/**
	 * {@inheritDoc}
	 */
	public String toString(){

		String sThis = getClass().getName()+"@"+Integer.toHexString(hashCode());
		
		// The body is shown only by its length, e.g. "1024 B", or "<undefined>" when null.
		return "["+ (sThis.substring(sThis.lastIndexOf('.')+1)) +
		", ContentHeader=" +sContentHeader+
		", ContentBody=" +(contentBody == null ? "<undefined>" : contentBody.length+" B")+
		"]";
	}//-->end of the method toString
}
// --> end of the class HttpServerPushContent
