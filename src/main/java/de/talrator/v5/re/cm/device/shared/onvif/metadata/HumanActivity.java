package de.talrator.v5.re.cm.device.shared.onvif.metadata;

public enum HumanActivity {

	Walking, Running, Fallen, Squatting, Sitting, Standing, Driving, Other;

	/**
	 * Case-insensitive match on the constant name. Unknown or null input returns null.
	 */
	static HumanActivity getByValue(String _value) {
		HumanActivity ret = null;
		for (HumanActivity humanActivity : HumanActivity.values()) {
			if (humanActivity.toString().equalsIgnoreCase(_value)) {
				ret = humanActivity;
				break;
			}
		}
		return ret;
	}

}
