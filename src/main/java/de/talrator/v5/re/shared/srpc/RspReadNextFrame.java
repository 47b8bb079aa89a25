/*
 * Typed response for a ReadNextFrame call built on RspReadFrame, which holds the fields and the
 * list layout. parseGObject lets RspReadFrame do the parsing, then copies its result code,
 * timestamps and frame into an instance of this type.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.networking.srpc.GObject;

public class RspReadNextFrame extends RspReadFrame
{
	static final String MethodName="ReadNextFrame";
	
	public RspReadNextFrame()
	{
	}
	
	/**
	 * Result-only form: both timestamps and the frame are passed on as null.
	 */
	public RspReadNextFrame(Integer nResultCode)
	{
		this(nResultCode, null,null,null);
	}

	public RspReadNextFrame(Integer nResultCode, Long nFirstTimestamp, Long nLastTimestamp, ContentFrame contentFrame)
	{
		super(nResultCode, nFirstTimestamp, nLastTimestamp, contentFrame);
	}
	
	public static RspReadNextFrame parseGObject(GObject goResponse)
	{
		RspReadFrame rsp=RspReadFrame.parseGObject(goResponse);
		return new RspReadNextFrame(rsp.getResultCode(), rsp.getFirstTimestamp(), rsp.getLastTimestamp(), rsp.getContentFrame());
	}
}
