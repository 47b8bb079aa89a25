/*
 * Reuses the Samsung device detection and relabels the resulting definition as Qognify, replacing
 * the supported API versions with just "2.0" and the video source entity types with a single fixed
 * value.
 */
package de.talrator.v5.re.cm.device.video.qognify;

import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.video.samsung.SamsungDevice;
import de.talrator.v5.shared.util.TalraTorException;

public class QognifyDevice extends SamsungDevice {

	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(final String signature, final String manufacturer, final String name, final String comments) throws TalraTorException {
		final DeviceDefinition definition = super.getDeviceDefinitionFromDevice(signature, manufacturer, name, comments);
		// A null definition from the base detection is passed through unchanged.
		if (definition != null) {
			definition.setManufacturer("Qognify");
			definition.getSupportedApiVersions().getString().clear();
			definition.getSupportedApiVersions().getString().add("2.0");
			definition.getSupportedVideoSourceEntityTypes().getLong().clear();
			definition.getSupportedVideoSourceEntityTypes().getLong().add(Long.valueOf(216800L));
		}
		return definition;
	}

}
