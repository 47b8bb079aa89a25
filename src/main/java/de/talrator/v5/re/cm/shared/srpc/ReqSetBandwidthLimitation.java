/*
 * Holds one decoded SetBandwidthLimitation request. Its single value is read from the request
 * GObject itself rather than from a child, and toString renders that value in kbit/s.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.GObject;

public final class ReqSetBandwidthLimitation
{
	static final String MethodName = "SetBandwidthLimitation";

	private Integer nBandwidthLimitation = null;

	private ReqSetBandwidthLimitation(
		Integer nBandwidthLimitation)
	{
		this.nBandwidthLimitation = nBandwidthLimitation;
	}

	public static ReqSetBandwidthLimitation parseGObject(
		GObject goRequest)
	{
		Integer nBandwidthLimitation =
			goRequest.getAsInt();

		return new ReqSetBandwidthLimitation(
			nBandwidthLimitation);
	}

	public Integer getBandwidthLimitation() {
		return this.nBandwidthLimitation;
	}

	/**
	 * E.g. 2097152 shifted right by 10 gives 2048, shown with the kbit/s suffix; null, 0 and
	 * negative values all print as unlimited.
	 */
	@Override
	public String toString() {

		// limit is given in bit/s; shifting by 10 shows it in kbit/s
		String sBandwidthLimitation =
			(this.nBandwidthLimitation != null)
			&& (this.nBandwidthLimitation > 0)
			? Basic.longToFormattedString(this.nBandwidthLimitation >> 10) + " kbit/s"
			: "unlimited";

		return
			"[" +
			MethodName +
			", BandwidthLimitation=[" +
			sBandwidthLimitation +
			"]" +
			"]";
	}
}
