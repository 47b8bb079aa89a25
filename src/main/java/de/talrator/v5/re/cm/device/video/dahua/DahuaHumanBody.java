package de.talrator.v5.re.cm.device.video.dahua;

import de.talrator.v5.re.cm.device.shared.onvif.metadata.Belonging;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.Clothing;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.HumanBody;

public final class DahuaHumanBody extends HumanBody {

	/**
	 * The constructor of this object.
	 *
	 * @param jsonData
	 *            The JSONized representation of the human body data.
	 */
	public DahuaHumanBody(final String jsonData) {
		super();

		// Clothing and belongings are both parsed from the full JSON string. Each is attached only
		// when the helper finds matching data.
		if (DahuaMetadataHelper.containsClothingData(jsonData)) {
			//
			// Create a human clothing element.
			//
			final Clothing clothing = new DahuaClothing(jsonData);
			setClothing(clothing);
		}

		if (DahuaMetadataHelper.containsBelongingData(jsonData)) {
			//
			// Create a human belongings element.
			//
			final Belonging belonging = new DahuaBelonging(jsonData);
			setBelonging(belonging);
		}

		// Gender is matched on raw text with exactly one space on each side of the colon. Other
		// spacing or other values leave the gender unset.
		if (jsonData.contains("Sex")) {
			if (jsonData.contains("Sex\" : \"Woman")) {
				setGender("Female");
			} else if (jsonData.contains("Sex\" : \"Man")) {
				setGender("Male");
			}
		}
	}
}
