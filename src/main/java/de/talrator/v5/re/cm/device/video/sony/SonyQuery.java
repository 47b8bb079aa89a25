/*
 * Base for camera CGI queries, holding the shared sid parameter name and static factories for
 * inquiry and PTZ command queries.
 */
package de.talrator.v5.re.cm.device.video.sony;

import de.talrator.v5.re.cm.device.video.axis.utils.Query;

public abstract class SonyQuery extends Query {
	protected static final String SID = "sid";

	public SonyQuery(String str) {
		super(str);
	}
	
	public static SonyInquiryQuery inquiry() {
		return new SonyInquiryQuery();
	}
	
	public static SonyPtzCommandQuery ptzCommand() {
		return new SonyPtzCommandQuery();
	}
}
