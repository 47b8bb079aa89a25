/*
 * Typed response for a ReadNextFramePacked call that stores its data in RspReadFrame's fields.
 * parseGObject lets RspReadFrame read the GObject, then copies the result code, first and last
 * timestamps and the frame into a new instance of this type.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.networking.srpc.GObject;

public class RspReadNextFramePacked extends RspReadFrame
{
	static final String MethodName="ReadNextFramePacked";
	
	public RspReadNextFramePacked()
	{
	}
	
	/**
	 * Result-only form: both timestamps and the frame are passed on as null.
	 */
	public RspReadNextFramePacked(Integer nResultCode)
	{
		this(nResultCode, null,null,null);
	}

	public RspReadNextFramePacked(Integer nResultCode, Long nFirstTimestamp, Long nLastTimestamp, ContentFrame contentFrame)
	{
		super(nResultCode, nFirstTimestamp, nLastTimestamp, contentFrame);
	}
	
	public static RspReadNextFramePacked parseGObject(GObject goResponse)
	{
		RspReadFrame rsp=RspReadFrame.parseGObject(goResponse);
		return new RspReadNextFramePacked(rsp.getResultCode(), rsp.getFirstTimestamp(), rsp.getLastTimestamp(), rsp.getContentFrame());
	}
}
