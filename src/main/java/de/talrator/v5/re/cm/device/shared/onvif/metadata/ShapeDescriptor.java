package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.talrator.v5.re.cm.device.shared.Resolution;

import org.jdom.Element;

/**
 * Shape of a detected object; the box or the center stays null when its element is absent.
 */
public class ShapeDescriptor extends JsonObject {
	private Rectangle boundingBox;
	private Vector centerOfGravity;

	public ShapeDescriptor() {}

	/**
	* Create a shapeDescriptor object from a shape descriptor element.
	* 
	* @param shapeElement
	*            describes the bounding box and the center of gravity. If there is
	*            a bounding box then bottom, top, right and left are necessary.
	*            If there is a center of gravity then x and y are necessary.
	* @param resolution
	*            resolution of screen
	* @param transformation
	*            contains parameters of expansion/shrinkage of the given bounding
	*            box and center of gravity.
	*/
	ShapeDescriptor(Element shapeElement, Resolution resolution,Transformation transformation, ScreenPositionType screenPositionType) {
		// Both children are read from the ONVIF namespace, and the same transformation and
		// position type apply to each.
		final Element boundingBoxElement = shapeElement.getChild(
				"BoundingBox", getNamespaceOnvifVersion1());
		if (boundingBoxElement != null)
			boundingBox = new Rectangle(boundingBoxElement, resolution, transformation, screenPositionType);

		final Element centerOfGravityElement = shapeElement.getChild(
				"CenterOfGravity", getNamespaceOnvifVersion1());
		if (centerOfGravityElement != null)
			centerOfGravity = new Vector(centerOfGravityElement, resolution, transformation, screenPositionType);

	}

	@JsonProperty("BoundingBox")
	public Rectangle getBoundingBox() {
		return boundingBox;
	}

	public void setBoundingBox(Rectangle boundingBox) {
		this.boundingBox = boundingBox;
	}

	@JsonProperty("CenterOfGravity")
	public Vector getCenterOfGravity() {
		return centerOfGravity;
	}

	public void setCenterOfGravity(Vector centerOfGravity) {
		this.centerOfGravity = centerOfGravity;
	}

	/**
	 * Returns the input unchanged for ORIGINAL. Example for CENTER with width 640: LEFT 0.5 gives
	 * 320 + 0.5 * 320 = 480.
	 */
	public static float calculateScreenPosition(float position, Resolution resolution, ScreenPositionType screenPositionType, Direction direction){
		if (screenPositionType == ScreenPositionType.ORIGINAL)
			return position;
		float value = 0;
		// Dimensions are taken as whole numbers before halving, so a height of 481 gives an offset
		// of 240.5.
		float yOffset = resolution.getHeight().intValue() / 2.0f;
		float xOffset = resolution.getWidth().intValue() / 2.0f;
		// The vertical axis is flipped: with height 480, position 1 maps to 0 and -1 maps to 480.
		if (direction == Direction.BOTTOM || direction == Direction.TOP && screenPositionType == ScreenPositionType.CENTER)
			value = yOffset - position * yOffset;
		else if (direction == Direction.LEFT ||direction == Direction.RIGHT && screenPositionType == ScreenPositionType.CENTER)
			value = xOffset + position * xOffset;		
		return value;
	}
}
