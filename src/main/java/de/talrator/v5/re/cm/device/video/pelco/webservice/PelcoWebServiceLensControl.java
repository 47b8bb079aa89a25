/*
 * Passes lens commands for zoom, focus and iris straight to the device's lens-control web service,
 * turning the auto-focus and auto-iris switches into 1 for on and 0 for off.
 */
package de.talrator.v5.re.cm.device.video.pelco.webservice;

import com.pelco.schemas.service.lenscontrol._1.LensControlPortType;

public final class PelcoWebServiceLensControl
{
	final private LensControlPortType lensControlService;
	
	public PelcoWebServiceLensControl(PelcoWebServiceDevice pelcoDevice)
	{
		this.lensControlService = pelcoDevice.getLensControlService();
	}
	
	public void zoom(int zoom)
	{
		this.lensControlService.zoom(zoom);
	}

	public final void focus(int focus)
	{
		this.lensControlService.focus(focus);
	}
	
	public final void autoFocus(boolean on)
	{
		if (on)
			this.lensControlService.autoFocus(1);
		else
			this.lensControlService.autoFocus(0);
	}

	public final void iris(int iris)
	{
		this.lensControlService.iris(iris);
	}
	
	public final void autoIris(boolean on)
	{
		if (on)
			this.lensControlService.autoIris(1);
		else
			this.lensControlService.autoIris(0);
	}
}
