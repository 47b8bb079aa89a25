/*
 * Abstract Sony subtype of IOHandler that adds no behaviour; its only member is an unused
 * class-name constant.
 */
package de.talrator.v5.re.cm.device.video.sony;

import de.talrator.v5.re.cm.device.shared.io.IOHandler;

public abstract class SonyIOHandler extends IOHandler {
	
	// -------------------------------------------------------------------------
	// static fields
	
	@SuppressWarnings("unused")
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sony.SonyIOHandler";

}
