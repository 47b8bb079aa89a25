/*
 * Typed response for a ReadPreviousFrame call that reuses RspReadFrame's fields and GObject
 * layout. parseGObject lets RspReadFrame read the list, then copies the result code, both
 * timestamps and the single frame into a new instance of this type.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.networking.srpc.GObject;

public class RspReadPreviousFrame extends RspReadFrame
{
	static final String MethodName="ReadPreviousFrame";
	
	public RspReadPreviousFrame()
	{
	}
	
	/**
	 * Result-only form: both timestamps and the frame are passed on as null.
	 */
	public RspReadPreviousFrame(Integer nResultCode)
	{
		this(nResultCode, null,null,null);
	}

	public RspReadPreviousFrame(Integer nResultCode, Long nFirstTimestamp, Long nLastTimestamp, ContentFrame contentFrame)
	{
		super(nResultCode, nFirstTimestamp, nLastTimestamp, contentFrame);
	}
	
	public static RspReadPreviousFrame parseGObject(GObject goResponse)
	{
		RspReadFrame rsp=RspReadFrame.parseGObject(goResponse);
		return new RspReadPreviousFrame(rsp.getResultCode(), rsp.getFirstTimestamp(), rsp.getLastTimestamp(), rsp.getContentFrame());
	}
}
