/*
 * Holds one LPR event as plain mutable fields. Nothing is validated or converted, so each getter
 * returns exactly the value last stored by the constructor or by its setter.
 */
package de.talrator.v5.shared.interaction;

/**
 * Data class containing the information of an LPR event: the read plate, where and when it was
 * read, and how sure the reading is.
 */
public class LprEventDataDataObject extends DataObject {

	private static final long serialVersionUID = 2279120407761046135L;

	private String licensePlateText;
	/**
	 * Each id and its name, here and for lane and country, are stored separately, and nothing
	 * keeps the pair consistent with each other.
	 */
	private long cameraID;
	private String cameraName;
	private long laneID;
	private String laneName;
	private long triggerID;
	private int countryCode;
	private String countryName;
	private long time;
	private int confidence;

	/**
	 * Leaves every field at its Java default, so the text and names are null and the ids, codes,
	 * time and confidence are 0 until the setters fill them.
	 */
	public LprEventDataDataObject() {
		super();
	}

	/**
	 * cameraID, laneID and triggerID are all long, and countryCode and confidence are both int, so
	 * swapping arguments of the same type still compiles and is stored silently.
	 */
	public LprEventDataDataObject(String licensePlateText, long cameraID, String cameraName,
			long laneID, String laneName, long triggerID, int countryCode, String countryName,
			long time, int confidence) {
		super();
		this.licensePlateText = licensePlateText;
		this.cameraID = cameraID;
		this.cameraName = cameraName;
		this.laneID = laneID;
		this.laneName = laneName;
		this.triggerID = triggerID;
		this.countryCode = countryCode;
		this.countryName = countryName;
		this.time = time;
		this.confidence = confidence;
	}

	public String getLicensePlateText() {
		return this.licensePlateText;
	}
	public void setLicensePlateText(String licensePlateText) {
		this.licensePlateText = licensePlateText;
	}
	public long getCameraID() {
		return this.cameraID;
	}
	public void setCameraID(long cameraID) {
		this.cameraID = cameraID;
	}
	public String getCameraName() {
		return this.cameraName;
	}
	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}
	public long getLaneID() {
		return this.laneID;
	}
	public void setLaneID(long laneID) {
		this.laneID = laneID;
	}
	public String getLaneName() {
		return this.laneName;
	}
	public void setLaneName(String laneName) {
		this.laneName = laneName;
	}
	public long getTriggerID() {
		return this.triggerID;
	}
	public void setTriggerID(long triggerID) {
		this.triggerID = triggerID;
	}
	public int getCountryCode() {
		return this.countryCode;
	}
	public void setCountryCode(int countryCode) {
		this.countryCode = countryCode;
	}
	public String getCountryName() {
		return this.countryName;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	public long getTime() {
		return this.time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getConfidence() {
		return this.confidence;
	}
	public void setConfidence(int confidence) {
		this.confidence = confidence;
	}
}
