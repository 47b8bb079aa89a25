/*
 * Orders video profile handlers by the mode given at construction: by codec group and then by
 * pixel count, by pixel count alone, or by codec group alone. Each comparison reads codec and
 * image size from the handlers' video source parameters and falls back to defaults when that read
 * fails.
 */
package de.talrator.v5.re.cm.device.shared.videoprofile;

import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.util.ConfigurationException;

import java.io.Serializable;
import java.util.Comparator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VideoProfileComparator implements Comparator<VideoProfileHandler>, Serializable {
	private static final long serialVersionUID = 8659873936638310157L;


	public static enum ORDER_MODE {
		/**
		 * First order by codec, then according to resolution (descendent)
		 */
		CODEC_RESOLUTION,

		/**
		 * Order according to resolution (descendent) ignoring codec
		 */
		RESOLUTION_ONLY,
		
		
		/**
		 * Order according to codec only
		 */
		CODEC_ONLY
	}


	protected transient Logger logger = null;
	private ORDER_MODE orderMode = ORDER_MODE.CODEC_RESOLUTION;


	public VideoProfileComparator(final ORDER_MODE orderMode) {
		this.logger = LogManager.getLogger(getClass().getName());
		this.orderMode = orderMode;
	}


	@Override
	public int compare(final VideoProfileHandler vph1, final VideoProfileHandler vph2) {
		int result = 0;

		// These values remain when reading a handler's configuration throws, so a handler whose
		// codec read fails compares as H264 with zero pixels.
		Codec vph1Codec = Codec.H264;
		long vph1Res = 0;

		Codec vph2Codec = Codec.H264;
		long vph2Res = 0;

		try {
			vph1Codec = vph1.getVideoSourceParameter().getMediaCodec();
			// Resolution is the pixel count, width times height; for example, 1920 by 1080 gives
			// 2073600.
			vph1Res = vph1.getVideoSourceParameter().getImageSize()[0] * vph1.getVideoSourceParameter().getImageSize()[1];
		}
		catch (final ConfigurationException ex) {
			this.logger.error("Exception while getting camera configuration for " + vph1.getVideoProfileName(), ex);
		}

		try {
			vph2Codec = vph2.getVideoSourceParameter().getMediaCodec();
			vph2Res = vph2.getVideoSourceParameter().getImageSize()[0] * vph2.getVideoSourceParameter().getImageSize()[1];
		}
		catch (final ConfigurationException ex) {
			this.logger.error("Exception while getting camera configuration for " + vph2.getVideoProfileName(), ex);
		}

		if (this.orderMode == ORDER_MODE.CODEC_RESOLUTION) {
			// H264 and MPEG4 form one group that sorts before MJPEG. Any other codec sorts
			// after MJPEG.
			final int vph1Group = codecGroup(vph1Codec);
			final int vph2Group = codecGroup(vph2Codec);
			if (vph1Group < vph2Group) {
				result = -1;
			}
			else if (vph1Group > vph2Group) {
				result = 1;
			}
			else {
				// A higher pixel count sorts first: 2073600 against 921600 (1280 by 720) yields
				// -1.
				if (vph1Res > vph2Res) {
					result = -1;
				}
				else if (vph1Res < vph2Res) {
					result = 1;
				}
				else {
					result = 0;
				}
			}
		}
		else if (this.orderMode == ORDER_MODE.RESOLUTION_ONLY) {
			if (vph1Res > vph2Res) {
				result = -1;
			}
			else if (vph1Res < vph2Res) {
				result = 1;
			}
			else {
				result = 0;
			}
		}
		else {
			// Any other mode, including CODEC_ONLY, compares groups only, so H264 and MPEG4 tie at
			// 0.
			result = Integer.compare(codecGroup(vph1Codec), codecGroup(vph2Codec));
		}

		return result;
	}


	/**
	 * Maps H264 and MPEG4 to 0, MJPEG to 1, and every other value, including H265 or null, to 2;
	 * lower groups sort first.
	 */
	private static int codecGroup(final Codec codec) {
		if (codec == Codec.H264 || codec == Codec.MPEG4) {
			return 0;
		}
		return codec == Codec.MJPEG ? 1 : 2;
	}
}
