package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 *
 * This class contain helper methods to work with Jpeg encoded RTP streams. <br>
 */
public class StreamingHelperJpeg extends StreamingHelper {


	private static final Logger LOGGER = LogManager.getLogger(StreamingHelperJpeg.class);

	    /**
	     * @param rtpPayloadData
	     *            First bytes for a JPG believe. Checking the begin and the end of the data is not realy possible, as we do not
	     *            know if we maybe started not at the begin
	     * @return true if the data starts with the JPEG marker FF D8
	     */
	    public static final boolean isJpeg(byte[] rtpPayloadData) throws TalraTorException {
	        // Fewer than two bytes throws instead of returning false. Below, -1 and -40 are the
	        // signed byte values of FF D8.
	        if (rtpPayloadData == null || rtpPayloadData.length < 2) {
	            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Invalid data");
	        }
	        // Check first bits
	        if (rtpPayloadData[0] == -1 && rtpPayloadData[1] == -40) {
				return true;
			}
	        return false;
	    }

	    /**
	     * @param rtpPayloadData
	     *            JPEG data to extract the dimensions from
	     * @param isJpegOverRtp
	     *            true if width is stored before height
	     * @return integer array where the first value is the width and the second value is the height of the video stream.
	     */
	    public static final int[] extractJpegResolution(byte[] rtpPayloadData, boolean isJpegOverRtp) throws TalraTorException {
	        // Throws for null data, fewer than six bytes, a missing FF D8 or no FFC0 reached.
	        // Sizes of zero or less throw -21710.
	        if (rtpPayloadData == null || rtpPayloadData.length < 6) {
	            throw new TalraTorException(DMConstantsIntf.ERR_CM_INVALID_IMAGE, "No valid JPEG image data");
	        }
	        if (!isJpeg(rtpPayloadData)) {
	            throw new TalraTorException(DMConstantsIntf.ERR_CM_INVALID_IMAGE, "No valid JPEG image");
	        }
	        // jump FF D8
	        int lengthAfterFF = 2; // first marker is 2 width (of FFD8)
	        // +2: because of length uint2
	        while (lengthAfterFF + 3 < rtpPayloadData.length && rtpPayloadData[lengthAfterFF] == -1 && rtpPayloadData[lengthAfterFF + 1] != -64) { // for FFC0
	            // the length field follows the 2 marker bytes
	            int diff = (Basic.byteArrayToInt4(new byte[] { 0, 0, rtpPayloadData[lengthAfterFF + 2], rtpPayloadData[lengthAfterFF + 3] }));
	            // A segment length running past the end of the data ends the walk with an
	            // exception.
	            if (diff < 0 || diff > rtpPayloadData.length - lengthAfterFF) {
	                throw new TalraTorException(DMConstantsIntf.ERR_CM_INVALID_IMAGE, "No valid JPEG image, length after 0xFF is < 0");
	            }
	            // +2 because of byte count within the length field
	            lengthAfterFF += (diff + 2);
	        }
	        // Now we expect to be at the FFC0 field
	        if (lengthAfterFF + 9 > rtpPayloadData.length || rtpPayloadData[lengthAfterFF] != -1 || rtpPayloadData[lengthAfterFF + 1] != -64) {
	            throw new TalraTorException(DMConstantsIntf.ERR_CM_INVALID_IMAGE, "No valid JPEG image, no FFC0 found or no FF after last length field");
	        }
	        // Now move to the resolution data
	        int height;
	        int width;
	        // After the FFC0 marker and its two length bytes come one precision byte and then two
	        // 2-byte size fields. isJpegOverRtp decides which one is the width.
	        if (isJpegOverRtp) {
	            width = Basic.byteArrayToInt4(Arrays.copyOfRange(rtpPayloadData, lengthAfterFF + 2 + 3, lengthAfterFF + 2 + 5));
	            height = Basic.byteArrayToInt4(Arrays.copyOfRange(rtpPayloadData, lengthAfterFF + 2 + 5, lengthAfterFF + 2 + 7));
	        } else {
	            height = Basic.byteArrayToInt4(Arrays.copyOfRange(rtpPayloadData, lengthAfterFF + 2 + 3, lengthAfterFF + 2 + 5));
	            width = Basic.byteArrayToInt4(Arrays.copyOfRange(rtpPayloadData, lengthAfterFF + 2 + 5, lengthAfterFF + 2 + 7));
	        }
	        if (width > 0 && height > 0) {
	            return new int[] { width, height };
	        } else {
	            throw new TalraTorException(DMConstantsIntf.ERR_CM_INVALID_RESOLUTION, "Resolution invalid (" + width + "x" + height + ")");
	        }
	    }
}
