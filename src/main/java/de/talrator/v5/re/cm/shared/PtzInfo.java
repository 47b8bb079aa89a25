package de.talrator.v5.re.cm.shared;

/**
 * Last known absolute pan, tilt and zoom of a camera, as its camera control read it, with the
 * zoom range the device reports. LiveReader sends the position to live clients as camera
 * metadata. The values are in the units of the device; nothing here converts or checks them.
 */
public class PtzInfo
{
	private int pan = 0;
	private int tilt = 0;
	private int zoom = 0;
	private int minZoom = 0;
	private int maxZoom = 0;

	public int getPan()
	{
		return pan;
	}

	public void setPan(int pan)
	{
		this.pan = pan;
	}

	public int getTilt()
	{
		return tilt;
	}

	public void setTilt(int tilt)
	{
		this.tilt = tilt;
	}

	public int getZoom()
	{
		return zoom;
	}

	public void setZoom(int zoom)
	{
		this.zoom = zoom;
	}

	public void setMinZoom(int minZoom)
	{
		this.minZoom = minZoom;
	}

	public void setMaxZoom(int maxZoom)
	{
		this.maxZoom = maxZoom;
	}

}
