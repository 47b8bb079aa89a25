package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Class for the RemoveRecording response.
 */
public class RspRemoveRecording extends ResponseWrapper
{
	/**
	 * Used by toString to label the response.
	 */
	public static final String METHOD_NAME="MDSRemoveRecording";
	
	/**
	 * Status of the response.
	 */
	private Integer resultCode=null;
	
	/**
	 * Start timestamp of the recording fragment.
	 */
	private Long startTimestamp=null;
	
	/**
	 * End timestamp of the recording fragment.
	 */
	private Long endTimestamp=null;
	
	/**
	 * Protected default constructor
	 */
	protected RspRemoveRecording()
	{
	}
	
	/**
	 * Constructor for simple response, timestamps are set to -1
	 * 
	 * @param resultCode	The status of a response.
	 */
	public RspRemoveRecording(Integer resultCode)
	{
		// -1 marks both timestamps as unset. createGObject therefore still writes three entries,
		// which parseGObject always expects.
		this(resultCode, (long)-1, (long)-1);
	}
	
	/**
	 * Constructor for a response with timestamps
	 * 
	 * @param resultCode		The status of a response.
	 * @param startTimestamp	Start timestamp
	 * @param endTimestamp		End timestamp
	 */
	public RspRemoveRecording(Integer resultCode, Long startTimestamp, Long endTimestamp)
	{
		this.resultCode=resultCode;
		this.startTimestamp=startTimestamp;
		this.endTimestamp=endTimestamp;
	}
	
	/**
	 * Parse GObject in to Object
	 *
	 * @param goResponse	GObject representation of the response
	 * @return				Parsed RspRemoveRecording Object;
	 */
	public static RspRemoveRecording parseGObject(GObject goResponse)
	{
		// the parameters
		Integer resultCode=null;
		Long startTimestamp=null;
		Long endTimestamp=null;
		
		// parse it!
		resultCode=goResponse.getChildAt(0).getAsInt(); // ResultCode
		// All three entries are read without a size check. The sender must always write result
		// code, start and end in this order.
		startTimestamp=goResponse.getChildAt(1).getAsLong(); // StartTimestamp
		endTimestamp=goResponse.getChildAt(2).getAsLong(); // EndTimestamp
		
		return new RspRemoveRecording(resultCode,startTimestamp, endTimestamp);
	}
	
	/**
	 * To create the Response as GObject.
	 * 
	 * @return 		The Response as GObject.
	 */
	public GObject createGObject()
	{
		// set the response
		GObject goResponse=GObject.createList();
		// The order is fixed, because parseGObject reads by index 0, 1 and 2. Unset timestamps go
		// out as -1 when the one-argument constructor was used.
		goResponse.addChild(resultCode);
		goResponse.addChild(startTimestamp);
		goResponse.addChild(endTimestamp);	
		
		return goResponse;
	}
	
	/** 
	 * Getter method for resultCode
	 * 
	 * @return the resultCode
	 */
	public Integer getResultCode()
	{
		return resultCode;
	}
	
	/**
	 * To get the Start Timestamp
	 * 
	 * @return 	value of Start Timestamp
	 */
	public Long getStartTimestamp()
	{
		return startTimestamp;
	}
	
	/**
	 * To get the End Timestamp
	 * 
	 * @return 	value of End Timestamp
	 */
	public Long getEndTimestamp()
	{
		return endTimestamp;
	}
	
	@Override
	public String toString()
	{
		// Timestamps are printed as raw numbers, not Dates, so an unset one shows as -1.
		return "[" + METHOD_NAME + ", " 
					+ "ResultCode=[" + resultCode + "]" 
					+ ", StartTimestamp=[" + startTimestamp + "]"
					+ ", EndTimestamp=[" + endTimestamp + "]"
					+ "]";
	}
}
