package de.talrator.v5.shared.interaction;

/**
 * Sub class of the IDDataObject - for links.
 * The super class holds the ID for the first partner, this class holds the second.
 * 
 */
public class SecondIDDataObject
	extends IDDataObject
{
	/**
	 * The identifier to be used when serializing an instance of this class.
	 */
	private static final long serialVersionUID = -8512401631693794670L;
	
	
	/**
	 * The secondID, holding the second linked entity.
	 */
	private long secondID = Long.MIN_VALUE;
	
	
	/**
	 * Creates an almost empty SecondIDDataObject.
	 * Here: The errorCode is initially set to 0 for NO_ERROR.
	 */
	public SecondIDDataObject() {
		// NOP;
	}
	
	/**
	 * Creates an empty SecondIDDataObject.
	 * 
	 * @param errorCode Error code not equal to 0, a constant from {@link SSLConstantsIntf}.
	 */
	public SecondIDDataObject(int errorCode) {
		// An int argument selects this error-code constructor. An ID must be passed as long, e.g.
		// 5L, to reach the ID constructor.
		super(errorCode);
	}
	
	/**
	 * Creates a SecondIDDataObject with the given first ID.
	 * 
	 * @param ID The first ID of the object, holding the first linked entity.
	 */
	public SecondIDDataObject(long ID) {
		super(ID);
	}
	
	/**
	 * Creates a SecondIDDataObject with the given IDs.
	 * 
	 * @param ID The first ID of the object, holding the first linked entity.
	 * @param secondID The second ID of the object, holding the second linked entity.
	 */
	public SecondIDDataObject(long ID, long secondID) {
		// Only the first ID is normalized by setID; the second is stored as given. For example, a
		// second ID of -5 stays -5, while a first ID of -5 becomes Long.MIN_VALUE.
		super(ID);
		this.secondID = secondID;
	}
	
	/**
	 * Creates a SecondIDDataObject with the given IDs and error code.
	 * 
	 * @param ID The first ID of the object, holding the first linked entity.
	 * @param secondID The second ID of the object, holding the second linked entity.
	 * @param errorCode Error code not equal to 0, a constant from {@link SSLConstantsIntf}.
	 */
	public SecondIDDataObject(long ID, long secondID, int errorCode) {
		this(ID, secondID);
		
		// Set after the chain because no IDDataObject constructor takes both an ID and an error
		// code.
		this.setErrorCode(errorCode);
	}
	
	
	/**
	 * Sets the second ID of the DataObject.
	 * 
	 * @param secondID The second linked entity.
	 */
	public void setSecondID(long secondID) {
		this.secondID = secondID;
	}
	
	/**
	 * Returns the second ID of the DataObject.
	 * 
	 * @return The second linked entity.
	 */
	public long getSecondID() {
		return this.secondID;
	}
	
	
	/**
	 * Return a String with informations about this SecondIDDataObject.
	 * 
	 * @return String with informations about this SecondIDDataObject.
	 */
	@Override
	public String toString() {
		// The error code and the token are not included.
		return "ID: " + this.getID() + ", SecondID: " + this.getSecondID();
	}
}
