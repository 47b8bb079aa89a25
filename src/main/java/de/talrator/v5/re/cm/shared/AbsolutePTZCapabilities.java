package de.talrator.v5.re.cm.shared;

/**
 * Holder for a device's absolute pan, tilt and zoom support. Each flag and its range are set
 * independently. Nothing here ties a range to its flag or checks that min is not above max.
 */
public class AbsolutePTZCapabilities
{
	private boolean supportsAbsolutePan = false;
	private boolean supportsAbsoluteTilt = false;
	private boolean supportsAbsoluteZoom = false;

	/**
	 * Null means the bound was never set, so callers must check before unboxing into an int.
	 */
	private Integer absolutePanMin   = null;
	private Integer absolutePanMax   = null;
	private Integer absoluteTiltMin  = null;
	private Integer absoluteTiltMax  = null;
	private Integer absoluteZoomMin  = null;
	private Integer absoluteZoomMax  = null;

	/**
	 * @param supportsAbsolutePan the supportsAbsolutePan to set
	 */
	public void setSupportsAbsolutePan(boolean supportsAbsolutePan)
	{
		this.supportsAbsolutePan = supportsAbsolutePan;
	}

	/**
	 * @return the supportsAbsolutePan
	 */
	public boolean isSupportsAbsolutePan()
	{
		return supportsAbsolutePan;
	}

	/**
	 * @param supportsAbsoluteTilt the supportsAbsoluteTilt to set
	 */
	public void setSupportsAbsoluteTilt(boolean supportsAbsoluteTilt)
	{
		this.supportsAbsoluteTilt = supportsAbsoluteTilt;
	}

	/**
	 * @return the supportsAbsoluteTilt
	 */
	public boolean isSupportsAbsoluteTilt()
	{
		return supportsAbsoluteTilt;
	}

	/**
	 * @param supportsAbsoluteZoom the supportsAbsoluteZoom to set
	 */
	public void setSupportsAbsoluteZoom(boolean supportsAbsoluteZoom)
	{
		this.supportsAbsoluteZoom = supportsAbsoluteZoom;
	}

	/**
	 * @return the supportsAbsoluteZoom
	 */
	public boolean isSupportsAbsoluteZoom()
	{
		return supportsAbsoluteZoom;
	}

	/**
	 * @param absolutePanMin the absolutePanMin to set
	 */
	public void setAbsolutePanMin(Integer absolutePanMin)
	{
		this.absolutePanMin = absolutePanMin;
	}

	/**
	 * @return the absolutePanMin
	 */
	public Integer getAbsolutePanMin()
	{
		return absolutePanMin;
	}

	/**
	 * @param absolutePanMax the absolutePanMax to set
	 */
	public void setAbsolutePanMax(Integer absolutePanMax)
	{
		this.absolutePanMax = absolutePanMax;
	}

	/**
	 * @return the absolutePanMax
	 */
	public Integer getAbsolutePanMax()
	{
		return absolutePanMax;
	}

	/**
	 * @param absoluteTiltMin the absoluteTiltMin to set
	 */
	public void setAbsoluteTiltMin(Integer absoluteTiltMin)
	{
		this.absoluteTiltMin = absoluteTiltMin;
	}

	/**
	 * @return the absoluteTiltMin
	 */
	public Integer getAbsoluteTiltMin()
	{
		return absoluteTiltMin;
	}

	/**
	 * @param absoluteTiltMax the absoluteTiltMax to set
	 */
	public void setAbsoluteTiltMax(Integer absoluteTiltMax)
	{
		this.absoluteTiltMax = absoluteTiltMax;
	}

	/**
	 * @return the absoluteTiltMax
	 */
	public Integer getAbsoluteTiltMax()
	{
		return absoluteTiltMax;
	}

	/**
	 * @param absoluteZoomMin the absoluteZoomMin to set
	 */
	public void setAbsoluteZoomMin(Integer absoluteZoomMin)
	{
		this.absoluteZoomMin = absoluteZoomMin;
	}

	/**
	 * @return the absoluteZoomMin
	 */
	public Integer getAbsoluteZoomMin()
	{
		return absoluteZoomMin;
	}

	/**
	 * @param absoluteZoomMax the absoluteZoomMax to set
	 */
	public void setAbsoluteZoomMax(Integer absoluteZoomMax)
	{
		this.absoluteZoomMax = absoluteZoomMax;
	}

	/**
	 * @return the absoluteZoomMax
	 */
	public Integer getAbsoluteZoomMax()
	{
		return absoluteZoomMax;
	}

}
