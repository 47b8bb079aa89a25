/*
 * Carries pan, tilt and zoom in both directions: parseGObject reads them from children 0 to 2, and
 * the createGObject override writes them back as a list in the same order. A parsed value
 * therefore round-trips unchanged.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqStatusAbsolutePTZ extends RequestWrapper
{
	static final String MethodName = "StatusAbsolutePTZ";
	
	private Integer pan = null;
	private Integer tilt = null;
	private Integer zoom = null;
	
	public ReqStatusAbsolutePTZ(Integer pan, Integer tilt, Integer zoom)
	{
		this.pan = pan;
		this.tilt = tilt;
		this.zoom = zoom;
	}
	
	public static ReqStatusAbsolutePTZ parseGObject(GObject goRequest)
	{
		Integer pan = goRequest.getChildAt(0).getAsInt();
		Integer tilt = goRequest.getChildAt(1).getAsInt();
		Integer zoom = goRequest.getChildAt(2).getAsInt();
		return new ReqStatusAbsolutePTZ(pan, tilt, zoom);
	}
	
	@Override
	public GObject createGObject()
	{
		// The child order must stay pan, tilt, zoom to match the positions parseGObject reads.
		GObject goResponse = GObject.createList();
		goResponse.addChild(this.pan);
		goResponse.addChild(this.tilt);
		goResponse.addChild(this.zoom);
		return goResponse;
	}

	public Integer getPan()
	{
		return this.pan;
	}
	
	public Integer getTilt()
	{
		return this.tilt;
	}
	
	public Integer getZoom()
	{
		return this.zoom;
	}

	@Override
	public String toString()
	{
		return
		"["+
				MethodName +
                ", Pan=[" +
				this.pan +
				"], Tilt=[" +
				this.tilt +
				"], Zoom=[" +
				this.zoom +
				"]"+
		"]";
	}
}
