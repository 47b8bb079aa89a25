/*
 * Carries one detected-object record from a camera: source, ids, timestamp, resolution and an
 * attached object. Jackson turns it into pretty-printed JSON with type and trackingInfo written
 * first. The reader calls insertContentClass to flag records that hold only position data, checks
 * containsObjectClassification to decide whether to forward them, then calls toJson. Both checks
 * and toString read the attached object, so one must be set first.
 */
package de.talrator.v5.re.cm.device.shared.metadata;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.talrator.v5.re.cm.device.shared.onvif.metadata.MetadataObject;

import java.util.UUID;

@JsonPropertyOrder({"type", "trackingInfo"})
public class Metadata extends QmmData {
	
	private String source;
	private UUID messageId;
	private String timestamp;
	// Defaults to the empty string, so toJson still writes it unless it is set to null.
	private String place = "";
	private long cameraId;
	private long externalCameraId;
	private float vmsAssumedLikelihood;
	// Written by both setObject and setMetadataObject; stays null until one of them is called.
	private MetadataObject metadataObject = null;
	private int resolutionWidth;
	private int resolutionHeight;
	// A primitive, so the NON_NULL rule in toJson never drops it; it is written as trackingInfo
	// through isTrackingInfo.
	private boolean trackingInfo;


	public void setObject (MetadataObject metadataObject) {
		this.metadataObject = metadataObject;
	}
	
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public UUID getMessageId() {
		return messageId;
	}

	public void setMessageId(UUID messageId) {
		this.messageId = messageId;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public long getCameraId() {
		return cameraId;
	}

	public void setCameraId(long cameraId) {
		this.cameraId = cameraId;
	}

	public long getExternalCameraId() {
		return externalCameraId;
	}

	public void setExternalCameraId(long externalCameraId) {
		this.externalCameraId = externalCameraId;
	}

	public float getVmsAssumedLikelihood() {
		return vmsAssumedLikelihood;
	}

	public void setVmsAssumedLikelihood(float vmsAssumedLikelihood) {
		this.vmsAssumedLikelihood = vmsAssumedLikelihood;
	}


	// Fixed to metadata and written under the key type, which the class-level order puts first.
	@JsonProperty("type")
	@Override
	public QmmDataType getQmmDataType() {
		return QmmDataType.metadata;
	}


	// Serialised under the capitalised key Object.
	@JsonProperty("Object")
	public MetadataObject getMetadataObject() {
		return metadataObject;
	}


	public void setMetadataObject(MetadataObject metadataObject) {
		this.metadataObject = metadataObject;
	}
	
	@Override
	public String toString() {
	    // Reads the object's id, so it also needs the object to be set.
	    return "[ Object id = " + metadataObject.getObjectId() + " Timestamp = " + getTimestamp() + " Type = " + getQmmDataType() + "]";
	}
	

	public void setResolutionWidth(int resolutionWidth) {
		this.resolutionWidth = resolutionWidth;
	}
	
	public void setResolutionHeight(int resolutionHeight) {
		this.resolutionHeight = resolutionHeight;
	}
	
	public int getResolutionWidth() {
		return this.resolutionWidth;
	}

	public int getResolutionHeight() {
		return this.resolutionHeight;
	}

	// Builds a new mapper on each call. Null fields such as an unset source or messageId are left
	// out, while primitive fields are always written.
	public String toJson() throws JsonProcessingException {
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(this);
	}

	public boolean isTrackingInfo() {
		return trackingInfo;
	}

	public void setTrackingInfo(boolean trackinInfo) {
		this.trackingInfo = trackinInfo;
	}

	// Marks the data as pure tracking info when it carries no appearance details and no behaviour
	protected void insertContentClass() {
		// Requires an object to be non-null; an object without appearance has no appearance details.
		// This method only ever sets trackingInfo to true, so a flag already set stays set.
		MetadataObject metadataObj = getMetadataObject();
		// && binds tighter than ||, so this reads as (no appearance, or an appearance whose six
		// detail parts are all null) and no behaviour. An appearance with only a colour, or any
		// behaviour, leaves the flag unchanged.
		if((metadataObj.getAppearance() == null || metadataObj.getAppearance().getColor() == null && metadataObj.getAppearance().getHumanBody() == null
				&& metadataObj.getAppearance().getHumanFace() == null && metadataObj.getAppearance().getImage() == null
				&& metadataObj.getAppearance().getLicensePlateInfo() == null && metadataObj.getAppearance().getVehicleInfo() == null) &&
				metadataObj.getBehaviour() == null) {
			trackingInfo = true;
		}
	}

	// Throws NullPointerException when the object is null, as insertContentClass does. An object
	// without appearance has no classification.
	boolean containsObjectClassification() {
		return getMetadataObject().getAppearance() != null && getMetadataObject().getAppearance().getClassDescriptor() != null;
	}


	
	
	
	
}
