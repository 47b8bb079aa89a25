package de.talrator.v5.re.cm.device.video.pelco.webservice;

import com.pelco.schemas.service.lenscontrol._1.LensControlPortType;

/**
 * Webservice implementation pelcoWebServiceLenscontrol
 *
 */
public final class PelcoWebServiceLensControl
{
	private final LensControlPortType lensControlService;

	/**
	 * Creates an instance of PelcoWebServiceLenscontrol
	 * @param pelcoDevice The device
	 */
	public PelcoWebServiceLensControl(final PelcoWebServiceDevice pelcoDevice)
	{
		// The port is fetched once, when this object is built.
		lensControlService = pelcoDevice.getLensControlService();
	}

	/**
	 * Sets the zoom
	 * 
	 * @param zoom The zoom value
	 */
	public void zoom(final int zoom)
	{
		// The value goes to the device unchanged, with no range check.
		lensControlService.zoom(zoom);
	}

	/**
	 * Sets the focus
	 * 
	 * @param focus The focus value
	 */
	public void focus(final int focus)
	{
		lensControlService.focus(focus);
	}

	/**
	 * Set the autofocus on or off
	 * 
	 * @param on The focus switch
	 */
	public void autoFocus(final boolean on)
	{
		// The service takes an integer switch: 1 turns autofocus on, 0 turns it off.
		if (on)
		{
			lensControlService.autoFocus(1);
		}
		else
		{
			lensControlService.autoFocus(0);
		}
	}

	/**
	 * Sets the iris
	 * 
	 * @param iris The iris
	 */
	public void iris(final int iris)
	{
		lensControlService.iris(iris);
	}

	/**
	 * Sets the autoiris
	 * 
	 * @param on The autoiris
	 */
	public void autoIris(final boolean on)
	{
		// As with autoFocus, 1 turns auto-iris on and 0 turns it off.
		if (on)
		{
			lensControlService.autoIris(1);
		}
		else
		{
			lensControlService.autoIris(0);
		}
	}
}
