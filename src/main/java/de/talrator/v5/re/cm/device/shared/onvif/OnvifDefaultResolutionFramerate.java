/*
 * Reduces the video encoder options of a media (v1) or media2 device to one common shape: a list
 * of v1 VideoResolution objects and an integer frame rate range.
 */
package de.talrator.v5.re.cm.device.shared.onvif;

import java.util.Collections;
import java.util.List;

import org.onvif.ver10.schema.IntRange;
import org.onvif.ver10.schema.VideoEncoder2ConfigurationOptions;
import org.onvif.ver10.schema.VideoEncoderConfigurationOptions;
import org.onvif.ver10.schema.VideoResolution;
import org.onvif.ver10.schema.VideoResolution2;

public class OnvifDefaultResolutionFramerate
{

	private List<VideoResolution> videoResolutions;
	private IntRange frameRateRange;

	/**
	 * Uses the first codec block present in the order H264, JPEG, MPEG4. If none is present, both
	 * fields stay null.
	 */
	public OnvifDefaultResolutionFramerate(VideoEncoderConfigurationOptions videoEncoderConfigurationOptions)
	{
		if (videoEncoderConfigurationOptions == null)
		{
			throw new IllegalArgumentException("No valid videoEncoderConfigurationOptions");
		}

		if (videoEncoderConfigurationOptions.getH264() != null)
		{
			videoResolutions = videoEncoderConfigurationOptions.getH264().getResolutionsAvailable();
			frameRateRange = videoEncoderConfigurationOptions.getH264().getFrameRateRange();
		}
		else if (videoEncoderConfigurationOptions.getJPEG() != null)
		{
			videoResolutions = videoEncoderConfigurationOptions.getJPEG().getResolutionsAvailable();
			frameRateRange = videoEncoderConfigurationOptions.getJPEG().getFrameRateRange();
		}
		else if (videoEncoderConfigurationOptions.getMPEG4() != null)
		{
			videoResolutions = videoEncoderConfigurationOptions.getMPEG4().getResolutionsAvailable();
			frameRateRange = videoEncoderConfigurationOptions.getMPEG4().getFrameRateRange();
		}
	}

	public OnvifDefaultResolutionFramerate(VideoEncoder2ConfigurationOptions videoEncoderConfigurationOptions)
	{
		if (videoEncoderConfigurationOptions == null)
		{
			throw new IllegalArgumentException("No valid videoEncoderConfigurationOptions");
		}

		List<VideoResolution2> videoResolutions2 = videoEncoderConfigurationOptions.getResolutionsAvailable();
		// Media2 resolutions are copied into v1 objects so that callers handle both versions
		// alike.
		videoResolutions = OnvifHelper.convertResolution2ToResolution(videoResolutions2);

		List<Float> framerates = videoEncoderConfigurationOptions.getFrameRatesSupported();
		// Collections.min and max throw NoSuchElementException on an empty list. Rates are
		// truncated by intValue, so [12.5, 25.0] gives min 12 and max 25.
		Float min = Collections.min(framerates);
		Float max = Collections.max(framerates);

		frameRateRange = new IntRange();
		frameRateRange.setMax(max.intValue());
		frameRateRange.setMin(min.intValue());
	}

	/**
	 * May be null when the v1 options held none of the three codecs.
	 */
	public List<VideoResolution> getResolutionsAvailable()
	{
		return videoResolutions;
	}

	public IntRange getFrameRateRange()
	{
		return frameRateRange;
	}

}
