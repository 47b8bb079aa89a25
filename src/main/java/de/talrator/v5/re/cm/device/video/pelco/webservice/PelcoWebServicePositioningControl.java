/*
 * Drives a camera's pan and tilt through the positioning-control web service by building Velocity
 * messages from a translation vector and a rotation vector. move sends the given rotation with
 * zero translation as a velocity, and stop is move with zero rotation. setViewObject sends its
 * vectors as a viewObject request instead.
 */
package de.talrator.v5.re.cm.device.video.pelco.webservice;

import com.pelco.schemas.service.positioningcontrol._1.PositioningControlPortType;
import com.pelco.schemas.service.positioningcontrol._1.Velocity;
import com.pelco.schemas.service.positioningcontrol._1.VelocityLimits;
import com.pelco.schemas.service.positioningcontrol._1.Xyz;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public final class PelcoWebServicePositioningControl
{
	final private PositioningControlPortType positioningControlService;
	
	public PelcoWebServicePositioningControl(PelcoWebServiceDevice pelcoDevice)
	{
		this.positioningControlService = pelcoDevice.getPositioningControlService();
	}
	
	public final void setViewObject(int positionX, int positionY)
	{
		// Translation
		Xyz translation = new Xyz();
		translation.setX(0);
		translation.setY(0);
		translation.setZ(100);
		
		// Rotation
		Xyz rotation = new Xyz();
		rotation.setX(positionX);
		rotation.setY(positionY);
		rotation.setZ(0);
		
		// Velocity
		Velocity velocity = new Velocity();
		// Velocity takes its vectors as JAXBElement values, so each Xyz is wrapped under the
		// element name it is sent as.
		JAXBElement<Xyz> JAXBElementtranslation = new JAXBElement<Xyz>(new QName("translation"), Xyz.class, translation);
		velocity.setTranslation(JAXBElementtranslation);
		JAXBElement<Xyz> JAXBElementrotation = new JAXBElement<Xyz>(new QName("rotation"), Xyz.class, rotation);
		velocity.setRotation(JAXBElementrotation);
		
		int radius = 1;
		
		this.positioningControlService.viewObject(velocity, 1L);
	}

	final public void move(int rotationX, int rotationY)
	{
		// Translation
		Xyz translation = new Xyz();
		translation.setX(0);
		translation.setY(0);
		translation.setZ(0);
		
		// Rotation
		Xyz rotation = new Xyz();
		rotation.setX(rotationX);
		rotation.setY(rotationY);
		rotation.setZ(0);
		
		// Velocity
		Velocity velocity = new Velocity();
		JAXBElement<Xyz> JAXBElementtranslation = new JAXBElement<Xyz>(new QName("translation"), Xyz.class, translation);
		velocity.setTranslation(JAXBElementtranslation);
		JAXBElement<Xyz> JAXBElementrotation = new JAXBElement<Xyz>(new QName("rotation"), Xyz.class, rotation);
		velocity.setRotation(JAXBElementrotation);
		
		// rotationX and rotationY become rotation X and Y with Z 0; sending 0 and 0 is how stop
		// halts movement.
		this.positioningControlService.setVelocity(velocity);
	}

	final public void stop()
	{
		this.move(0, 0);
	}
	
	final public VelocityLimits getLimits()
	{
		// Returned exactly as the service delivers them.
		VelocityLimits velocityLimits = this.positioningControlService.getVelocityLimits();
		
		return velocityLimits;
	}
}
