/*
 * Turns a bounding box element's bottom, top, right and left attributes into screen positions,
 * scaling and shifting them first when a Transformation asks for it. Each edge is parsed,
 * transformed if needed, then mapped through ShapeDescriptor.calculateScreenPosition with its own
 * Direction, so top and bottom use the height and left and right use the width.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import de.talrator.v5.re.cm.device.shared.Resolution;

import org.jdom.Element;

public class Rectangle extends JsonObject {
	private float bottom;
	private float top;
	private float right;
	private float left;
	
	public Rectangle (){}

	/**
	 * Creates a rectangle object from a rectangle element.
	 * 
	 * @param rectangleElement
	 *            describes a rectangle and has to have an bottom, top, right and
	 *            left attribute.
	 * @param resolution
	 *            resolution of screen
	 * @param transformation
	 *            contains parameters of expansion/shrinkage of the given
	 *            rectangle.
	 */
	Rectangle(Element rectangleElement, Resolution resolution,
			Transformation transformation, ScreenPositionType screenPositionType) {
		try {
			boolean doTransform = false;
			ScreenPositionType calculatedScreenPositionType = screenPositionType;
			// The values are compared exactly with the identity (scale 1, translate 0). Any other
			// value turns on the transformation and forces CENTER mapping, even when the caller
			// asked for ORIGINAL.
			if (transformation.getScaleX() != 1.0
					|| transformation.getScaleY() != 1.0
					|| transformation.getTranslateX() != 0.0
					|| transformation.getTranslateY() != 0.0) {
				doTransform = true;
				calculatedScreenPositionType = ScreenPositionType.CENTER;
			}
			
			// A missing attribute leaves that edge at 0 and does not affect the others.
			String bottomString = rectangleElement.getAttributeValue("bottom");
			if (bottomString != null) {
				bottom = Float.parseFloat(bottomString);
				if (doTransform)
					bottom = bottom * transformation.getScaleY()
							+ transformation.getTranslateY();
				// With CENTER and a height of 480 the offset is 240, so a bottom of 0.5 becomes
				// 240 - 0.5 * 240 = 120; with ORIGINAL the value passes through unchanged.
				bottom = ShapeDescriptor.calculateScreenPosition(bottom, resolution,
						calculatedScreenPositionType, Direction.BOTTOM);
			}
			String topString = rectangleElement.getAttributeValue("top");
			if (topString != null) {
				top = Float.parseFloat(topString);
				if (doTransform)
					top = top * transformation.getScaleY()
							+ transformation.getTranslateY();
				top = ShapeDescriptor.calculateScreenPosition(top, resolution,
						calculatedScreenPositionType, Direction.TOP);
			}
			String rightString = rectangleElement.getAttributeValue("right");
			if (rightString != null) {
				right = Float.parseFloat(rightString);
				if (doTransform)
					right = right * transformation.getScaleX()
							+ transformation.getTranslateX();
				right = ShapeDescriptor.calculateScreenPosition(right, resolution,
						calculatedScreenPositionType, Direction.RIGHT);
			}
			String leftString = rectangleElement.getAttributeValue("left");
			if (leftString != null) {
				left = Float.parseFloat(leftString);
				// Example: scale x 2 and translate x 0.1 turn a left of 0.2 into 0.5, which with a
				// width of 640 maps to 320 + 0.5 * 320 = 480.
				if (doTransform)
					left = left * transformation.getScaleX()
							+ transformation.getTranslateX();
				left = ShapeDescriptor.calculateScreenPosition(left, resolution,
						calculatedScreenPositionType, Direction.LEFT);
			}
		} catch (NumberFormatException e) {
			// Edges parsed before the malformed attribute keep their converted values; that edge
			// and every later one stay 0.
			getLogger().warn("Exception while creating bounding box for " + this);
		}
	}

	public float getBottom() {
		return bottom;
	}

	public void setBottom(float bottom) {
		this.bottom = bottom;
	}

	public float getTop() {
		return top;
	}

	public void setTop(float top) {
		this.top = top;
	}

	public float getRight() {
		return right;
	}

	public void setRight(float right) {
		this.right = right;
	}

	public float getLeft() {
		return left;
	}

	public void setLeft(float left) {
		this.left = left;
	}

}
