package de.talrator.v5.re.cm.device.video.dahua;

import de.talrator.v5.re.cm.device.shared.onvif.metadata.HumanFace;

/**
 * Human face metadata is not extracted from Dahua data.
 */
public class DahuaHumanFace extends HumanFace {

	/**
	 * The constructor of this object.
	 *
	 * @param input
	 *            The input string (ignored).
	 */
	public DahuaHumanFace(final String input) {

	}
}
