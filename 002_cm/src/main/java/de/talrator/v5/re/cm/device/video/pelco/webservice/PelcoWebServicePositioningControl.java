package de.talrator.v5.re.cm.device.video.pelco.webservice;

import com.pelco.schemas.service.positioningcontrol._1.PositioningControlPortType;
import com.pelco.schemas.service.positioningcontrol._1.Velocity;
import com.pelco.schemas.service.positioningcontrol._1.VelocityLimits;
import com.pelco.schemas.service.positioningcontrol._1.Xyz;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Webservice implementation for WS PositoningControl
 *
 */
public final class PelcoWebServicePositioningControl
{
	private final PositioningControlPortType positioningControlService;

	/**
	 * Creates an instance of PositionContol-Object
	 * 
	 * @param pelcoDevice The device
	 */
	public PelcoWebServicePositioningControl(final PelcoWebServiceDevice pelcoDevice)
	{
		positioningControlService = pelcoDevice.getPositioningControlService();
	}

	/**
	 * Moves the camera by the translation and rotation values
	 * 
	 * @param rotationX The x size rotation
	 * @param rotationY The y size rotation
	 */
	public void move(final int rotationX, final int rotationY)
	{
		// Translation is always zero, so only the x and y rotation speeds come from the caller.
		// Rotation z stays 0.
		final Xyz translationValues = new Xyz();
		translationValues.setX(0);
		translationValues.setY(0);
		translationValues.setZ(0);
		final Xyz rotationValues = new Xyz();
		rotationValues.setX(rotationX);
		rotationValues.setY(rotationY);
		rotationValues.setZ(0);

		final Velocity velocity = new Velocity();
		// The raw JAXBElement constructor needs the unchecked suppression. The QName local part
		// gives the element name sent for this value.
		@SuppressWarnings("unchecked")
		final JAXBElement<Xyz> translation = new JAXBElement(new QName("translation"), Xyz.class, translationValues);
		velocity.setTranslation(translation);
		@SuppressWarnings("unchecked")
		final JAXBElement<Xyz> rotation = new JAXBElement(new QName("rotation"), Xyz.class, rotationValues);
		velocity.setRotation(rotation);

		positioningControlService.setVelocity(velocity);
	}

	/**
	 * Stops any motion
	 */
	public void stop()
	{
		// Stopping is the same request as move with zero rotation on both axes.
		move(0, 0);
	}

	/**
	 * Returns the maximum speed of pan and tilt
	 * 
	 * @return The limits of pan and tilt speed at the current moment
	 */
	public VelocityLimits getLimits()
	{
		// The limits are queried from the device on every call, not cached.
		final VelocityLimits velocityLimits = positioningControlService.getVelocityLimits();
		
		return velocityLimits;
	}


	/**
	 * Moves the camera to the object, seen in the area with the angle x and y
	 * 
	 * @param positionX The angle left/right
	 * @param positionY The angle up/down
	 */
	public void setViewObject(final int positionX, final int positionY)
	{
		// This builds the same Velocity shape as move, but with translation z fixed at 100 and the
		// rotation taken from the angles.
		final Xyz translationValues = new Xyz();
		translationValues.setX(0);
		translationValues.setY(0);
		translationValues.setZ(100);
		final Xyz rotationValues = new Xyz();
		rotationValues.setX(positionX);
		rotationValues.setY(positionY);
		rotationValues.setZ(0);

		final Velocity velocity = new Velocity();
		@SuppressWarnings("unchecked")
		final JAXBElement<Xyz> translation = new JAXBElement(new QName("translation"), Xyz.class, translationValues);
		velocity.setTranslation(translation);
		@SuppressWarnings("unchecked")
		final JAXBElement<Xyz> rotation = new JAXBElement(new QName("rotation"), Xyz.class, rotationValues);
		velocity.setRotation(rotation);

		// The radius is fixed at 1 for every call.
		final long radius = 1;
		positioningControlService.viewObject(velocity, radius);
	}
}
