package de.talrator.v5.re.cm.device;

/**
 * The definitions stored in the configuration of a device entity, each under its own element of
 * the root. The element names are those of the bound definition classes.
 */
public enum DefinitionType {
	/** Definition of the device, element of DeviceDefinition. */
	DEVICE("DeviceDefinition"),
	/** Definition of the video sources of a camera, element of VideoCameraDefinition. */
	VIDEO_CAMERA("VideoCameraDefinition");

	private final String name;

	DefinitionType(String name) {
		this.name = name;
	}

	/**
	 * @return the name of the element that holds this definition
	 */
	public String getName() {
		return name;
	}
}
