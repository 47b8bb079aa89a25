/*
 * A single JUnit test checks that capabilities built from an ONVIF human-body Behaviour with an
 * activity and a smoking value carry the metadata paths for both attributes.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.talrator.v5.re.cm.device.shared.metadata.capabilities.BehaviourCapabilities;

import org.junit.jupiter.api.Test;
import org.onvif.ver20.analytics.humanbody.Behaviour;

public class GenericOnvifMetadataCapabilitiesTest {

	/**
	 * A sample behaviour with an activity and a smoking attribute advertises both.
	 */
	@Test
	public void behaviourAdvertisesActivityAndSmoking() {
		Behaviour behaviour = new Behaviour();
		behaviour.setActivity("Walking");
		behaviour.setSmoking("Cigar");

		// The capabilities are built from the sample alone; no device is involved.
		BehaviourCapabilities capabilities = GenericOnvifMetadataCapabilities.createBehaviourCapabilities(behaviour);

		assertEquals("Object.Appearance.HumanBody.Behaviour.HumanActivity", capabilities.getHumanActivity().getPath());
		assertEquals("Object.Appearance.HumanBody.Behaviour.Smoking", capabilities.getSmoking().getPath());
	}
}
