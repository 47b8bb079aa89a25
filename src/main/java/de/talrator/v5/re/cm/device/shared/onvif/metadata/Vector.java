package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import de.talrator.v5.re.cm.device.shared.Resolution;

import org.jdom.Element;

/**
 * Point in screen coordinates; a missing or malformed coordinate stays 0.
 */
public class Vector extends JsonObject {
	private float x;
	private float y;

	/**
	 * Creates a vector object from an vector element.
	 * 
	 * @param vectorElement
	 *            describes a vector and has to have a x and y attribute.
	 * @param resolution
	 *            resolution of the screen
	 * @param transformation
	 *            contains parameters of expansion/shrinkage of the given vector.
	 * @param screenPositionType
	 *            describes the coordinate system (either center or original) in which the position is specified.
	 */
	Vector(Element vectorElement, Resolution resolution,Transformation transformation, ScreenPositionType screenPositionType) {
		boolean doTransform = false;
		ScreenPositionType calculatedScreenPositionType = screenPositionType;
		// As in Rectangle, any transformation other than the identity forces CENTER mapping.
		if (transformation.getScaleX() != 1.0
				|| transformation.getScaleY() != 1.0
				|| transformation.getTranslateX() != 0.0
				|| transformation.getTranslateY() != 0.0) {
			doTransform = true;
			calculatedScreenPositionType = ScreenPositionType.CENTER;
		}
		
		final String xString = vectorElement.getAttributeValue("x");
		if (xString != null) {
			// Each coordinate has its own try, so a malformed x does not stop y from being read.
			try {
				x = Float.parseFloat(xString);
				if (doTransform)
					x = x * transformation.getScaleX()
							+ transformation.getTranslateX();
				// x is mapped horizontally and y vertically (flipped). Example for CENTER at
				// 640x480: x 0, y 0.5 gives (320, 120).
				x = ShapeDescriptor.calculateScreenPosition(x, resolution,
						calculatedScreenPositionType, Direction.LEFT);
			
			} catch (NumberFormatException e) {}

		}

		final String yString = vectorElement.getAttributeValue("y");
		if (yString != null) {
			try {
				y = Float.parseFloat(yString);
				if (doTransform)
					y = y * transformation.getScaleY()
							+ transformation.getTranslateY();
				y = ShapeDescriptor.calculateScreenPosition(y, resolution,
						calculatedScreenPositionType, Direction.TOP);
			} catch (NumberFormatException e) {

			}
		}
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}
	
}
