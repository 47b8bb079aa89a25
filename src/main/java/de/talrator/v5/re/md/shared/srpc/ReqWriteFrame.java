/*
 * Carries a single-frame write request under the method name WriteFrame and converts it to and
 * from a GObject list. parseGObject reads five positional children and passes them to the
 * constructor, and createGObject writes the same five fields back in the same order, so the two
 * methods must change together. The getters return the stored values as they are, and toString
 * renders the timestamps as dates for logging.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.Date;

public class ReqWriteFrame extends RequestWrapper {
	/**
	 * Passed to the superclass constructor and printed at the start of toString.
	 */
	static final String MethodName = "WriteFrame";
	
	private Integer		nMediatype		= null;
	private Integer		nAttributes		= null;
	private Long		nStartTimestamp	= null;		// unix timestamp in ms
	private Long		nEndTimestamp	= null;		// unix timestamp in ms
	private byte[]		data			= null;		// timestamped buffer of data
	
	
	//=======================================================
	
	public ReqWriteFrame(Integer nMediatype,
						 Integer nAttributes, 
						 Long nStartTimestamp, 
						 Long nEndTimestamp, 
						 byte[] data) {
		super(MethodName);
		this.nMediatype			= nMediatype;
		this.nAttributes		= nAttributes;
		this.nStartTimestamp	= nStartTimestamp;
		this.nEndTimestamp		= nEndTimestamp;
		this.data				= data;
	}
	
	
	/**
	 * Positions 0 to 4 must match the order in which createGObject adds the fields.
	 */
	public static ReqWriteFrame parseGObject(GObject goRequest) {
		Integer nMediatype		= goRequest.getChildAt(0).getAsInt();			// Mandatory: Mediatype
		Integer nAttributes		= goRequest.getChildAt(1).getAsInt();			// Mandatory: Attributes
		Long nStartTimestamp	= goRequest.getChildAt(2).getAsLong();			// Mandatory: Timestamp
		Long nEndTimestamp		= goRequest.getChildAt(3).getAsLong();			// Mandatory: Timestamp
		byte[] data				= goRequest.getChildAt(4).getAsArrayOfByte();	// Mandatory: data

		return new ReqWriteFrame(nMediatype, nAttributes, nStartTimestamp, nEndTimestamp, data);
	}
	
	
	public GObject createGObject() {
		GObject goResponse = GObject.createList();
	    goResponse.addChild(nMediatype);
	    goResponse.addChild(nAttributes);
	    goResponse.addChild(nStartTimestamp);
	    goResponse.addChild(nEndTimestamp);
	    goResponse.addChild(data);
		return goResponse;
	}
	
	
	public Integer getMediatype() {
		return nMediatype;
	}

	
	public Integer getAttributes() {
		return nAttributes;
	}

	
	public Long getStartTimestamp() {
		return nStartTimestamp;
	}

	
	public Long getEndTimestamp() {
		return nEndTimestamp;
	}

	
	public byte[] getData() {
		return data;
	}


	/**
	 * All fields must be set, because unboxing a null timestamp or reading the length of a null
	 * data array throws NullPointerException. java.util.Date treats each timestamp as milliseconds
	 * since the epoch, so a value of 0 prints as the epoch instant in the local time zone.
	 */
	public String toString() {
		return "[" + MethodName
		+ ", Mediatype=[" + nMediatype + "]"
		+ ", Attributes=[" + nAttributes + "]"
		+ ", STS=[" + new Date(nStartTimestamp.longValue()) + "]"
		+ ", ETS=[" + new Date(nEndTimestamp.longValue()) + "]"
		+ ", DataSize=[" + Basic.longToFormattedString(data.length) + "]"
		+ "]";
	}
}
