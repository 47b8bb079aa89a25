/*
 * Orders BoschResolution values by width, then by height when widths are equal, comparing each
 * through its own compareTo. Being Serializable lets collections that hold it be serialized.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import java.io.Serializable;
import java.util.Comparator;

class ResolutionComparator implements Comparator<BoschResolution>, Serializable
{

	private static final long serialVersionUID = 4200627220671332212L;


	@Override
	public int compare(final BoschResolution res1, final BoschResolution res2)
	{
		int result = res1.getWidth().compareTo(res2.getWidth());
		if(result==0)
		{
			result = res1.getHeight().compareTo(res2.getHeight());
		}
		return result;
	}

}
