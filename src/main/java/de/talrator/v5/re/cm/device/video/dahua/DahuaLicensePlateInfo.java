package de.talrator.v5.re.cm.device.video.dahua;

import de.talrator.v5.re.cm.device.shared.onvif.metadata.LicensePlateInfo;

/**
 * License plate metadata is not extracted from Dahua data.
 */
public class DahuaLicensePlateInfo extends LicensePlateInfo {

	/**
	 * The constructor of this object.
	 *
	 * @param input
	 *            The input string (ignored).
	 */
	public DahuaLicensePlateInfo(final String input) {

	}
}
