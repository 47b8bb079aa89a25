/*
 * Motion detection for generic ONVIF cameras built on the shared hardware motion detection base.
 * It creates a new GenericOnvifMotionDetectionHandler whenever the base asks for one. It answers
 * reported network problems by reinitializing detection. Its shutdown state is recorded under its
 * own class name.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public final class GenericOnvifHardwareMotionDetection extends HardwareMotionDetection<GenericOnvifMotionDetectionHandler> 
{
	//---------------------------------------------------------------------------
	//
	// CONSTANTS
	//
	//---------------------------------------------------------------------------
	private static final String CLASS_NAME = GenericOnvifHardwareMotionDetection.class.getName();

	//---------------------------------------------------------------------------
	//
	// MEMBER VARIABLES
	//
	//---------------------------------------------------------------------------

	//---------------------------------------------------------------------------
	//
	// CONSTRUCTION / DESTRUCTION / INITIALIZATION
	//
	//---------------------------------------------------------------------------
	public GenericOnvifHardwareMotionDetection() 
	{
		super();
	}

	//---------------------------------------------------------------------------
	//
	// METHODS
	//
	//---------------------------------------------------------------------------


	//---------------------------------------------------------------------------
	//
	// GETTER / SETTER
	//
	//---------------------------------------------------------------------------
	@Override
	public GenericOnvifMotionDetectionHandler getMotionDetectionHandlerInstance() {
		// Returns a new handler on every call rather than reusing one.
		return new GenericOnvifMotionDetectionHandler();
	}
	@Override
	public int shutdown() 
	{	
		// When startShutdown returns true the base shutdown is skipped; otherwise super.shutdown
		// runs. Either way the result is 0.
		if(startShutdown(CLASS_NAME)) {
			return 0;
		}
		super.shutdown();
		return 0;
	}
	@Override
	public void notifyForNetworkProblems() 
	{
		// Network problems are handled only by reinitializing motion detection.
		this.reinitializeMD();
	}
	@Override
	protected boolean isShutdown() 
	{
		// Uses the same class-name key that shutdown passes to startShutdown.
		return isShutdown(CLASS_NAME);
	}
}
