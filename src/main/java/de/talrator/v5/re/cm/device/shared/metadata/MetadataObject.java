/*
 * Plain mutable holder for an object's id, speed, direction, orientation, size and confidence,
 * plus an image kept only as Base64 text.
 */
package de.talrator.v5.re.cm.device.shared.metadata;

import java.util.Base64;

public class MetadataObject {
	private String id;
	/**
	 * The Double values start at 0.0 rather than null, so getters return 0.0 until set.
	 */
	private Double speed = 0.0;
	private Double direction = 0.0;
	private Double orientation = 0.0;
	private Double size = 0.0;
	private Double confidence = 0.0;
	private String base64Image;
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public Double getSpeed() {
		return speed;
	}
	
	public void setSpeed(Double speed) {
		this.speed = speed;
	}
	
	public Double getDirection() {
		return direction;
	}
	
	public void setDirection(Double direction) {
		this.direction = direction;
	}
	
	public Double getOrientation() {
		return orientation;
	}
	
	public void setOrientation(Double orientation) {
		this.orientation = orientation;
	}
	
	public Double getSize() {
		return size;
	}
	
	public void setSize(Double size) {
		this.size = size;
	}
	
	public Double getConfidence() {
		return confidence;
	}
	
	public void setConfidence(Double confidence) {
		this.confidence = confidence;
	}
	
	public String getBase64Image() {
		return base64Image;
	}
	
	/**
	 * Encodes the bytes once and keeps only the text; a null array makes the encoder throw
	 * NullPointerException.
	 */
	public void setImageData(byte[] imgData) {
		this.base64Image = Base64.getEncoder().encodeToString(imgData);
	}
}
