/*
 * Configures the camera's encoder over HTTP, then consumes its push stream and turns it into video
 * frames, motion events and digital input events. init maps the profile fields onto a
 * SetMultimedia.cgi request, then opens GetStream.cgi through an HttpStreamHandler in asynchronous
 * server-push mode. Raw chunks arrive in deliverRawContent, which cuts them at the MAGIC marker
 * and keeps incomplete data in previousPacket between calls. It dispatches each packet on the byte
 * after the marker, sending motion and I/O packets to the handlers owned by the video server and
 * its device.
 */
package de.talrator.v5.re.cm.device.video.cbc.mpeg;

import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelperMpeg4;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClient;
import de.talrator.v5.re.cm.device.video.cbc.CBCHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.cbc.CBCIOHandler;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class CBCMPEGVideoSourceClient extends StreamingVideoSourceClient implements HttpStreamListenerIntf {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.cbc.mpeg.CBCMPEGVideoSourceClient";
    /**
     * Five-byte marker that opens every packet; packets are cut from one marker to the next, and
     * MAGIC.length appears in all offset arithmetic of deliverRawContent.
     */
    private final byte[] MAGIC = new byte[] { 0x33, 0x32, 0x39, 0x37, 0x14 };
    private HttpStreamHandler   httpStreamHandler = null;
    // remainder of a packet split across two received chunks
    private byte[] previousPacket = null;

/**
 * Returns early with super.init()'s code before anything is sent to the camera. fps, quality,
 * bandwidth and iFrameDist are then overwritten in place with camera values.
 */
@Override
public int init() {
        logger.info("init started for" + getVideoSrv());
        completeFrame = new ByteArrayOutputStream();

        if((errorCode = super.init()) != 0){
        	logger.error("Error while initializing. Code: " + errorCode + " for " + this);
        	return errorCode;
        }
        
        // setting I-Frame distance
        if (iFrameDistMS <= 750) {
            // iFrameDistMS up to 750 selects GOPSelect 0, up to 1500 selects 1, anything larger 2;
            // for example 1000 sends GOPSelect=1.
            iFrameDist = 0;
        } else if (iFrameDistMS <= 1500) {
            iFrameDist = 1;
        } else {
            // default case
            iFrameDist = 2;
        }

        // setting frames per second
        fps = (fps + 999) / 1000;
        // fps has just been divided by 1000 rounding up, so 12500 becomes 13;
        // convertToCameraValues then fits it to this list.
        int[] allowedValues = { 5, 10, 15, 20, 25, 30 };
        fps = Tools.convertToCameraValues(allowedValues, (int) fps);
        
        // get resolution setting for camera API
        String resolutionString = null;
        // Only the width picks the resolution name, except that 1280 is sent as 1280x960 when the
        // height is exactly 960 and as sxga otherwise; 704 and 640 both become vga.
        if (width == 1280) {
            if (height == 960) {
                resolutionString = width + "x" + height;
            } else {
                resolutionString = "sxga";
            }
        } else if (width == 720) {
            resolutionString = "d1";
        } else if (width == 704 || width == 640) {
            resolutionString = "vga";
        } else if (width == 352) {
            resolutionString = "cif";
        } else if (width == 320) {
            resolutionString = "qvga";
        } else if (width == 176) {
            resolutionString = "qcif";
        } else if (width == 160) {
            resolutionString = "qqvga";
        }

        
        StringBuilder sb = new StringBuilder(256);
        if (videoCodec == Codec.MPEG4) {
            
            // building command parameters for camera API
            sb.append("/SetMultimedia.cgi?Mode=mpeg4");
            sb.append("&GOPSelect=");
            sb.append(iFrameDist);
            sb.append("&Compression_Type=");
            if (!isConstantBitrateUsed) {   //Var Bitrate
                // transform the old quality parameter to NEW API values
                quality = quality / 10000;
                quality = (quality < 1 ? 1 : quality);
                // After dividing by 10000 and raising to at least 1, level j selects values[10 -
                // j]. For example, 55000 gives VBR=17, 100000 gives VBR=4, and 0 gives VBR=28.
                // Levels above 10 match no j and keep the default 4.
                int[] values = { 4, 5, 7, 10, 14, 17, 19, 21, 24, 28 };
                int apiValue = 4;
                for (int j = 1; j <= 10; j++) {
                    if (j == quality) {
                        apiValue = values[10 - j];
                        break;
                    }
                }
                sb.append("1");
                sb.append("&VBR=");
                sb.append(apiValue);
            } else {    // Constant Bitrate
                int[] allowedBitrateValues = { 64, 96, 128, 192, 256, 320, 384, 448, 512, 576, 640, 704, 768, 1000, 1500, 2000, 2500, 3000, 3500, 4000 };
                // bandwidth is divided by 1000 before fitting, so 512000 becomes 512, and the
                // fitted value is written back into bandwidth.
                bandwidth = Tools.convertToCameraValues(allowedBitrateValues, bandwidth / 1000);

                sb.append("0");
                sb.append("&Bitrate=");
                sb.append(bandwidth);
            }
        } else { // MJPEG
            
            // building command parameters for camera API
            quality = quality / 20000;
            // Divided by 20000 with a lower bound of 1 and no upper bound, so 100000 sends
            // Jpeg_Quality=5.
            quality = (quality < 1 ? 1 : quality);
            sb.append("/SetMultimedia.cgi?Mode=mjpeg");
            sb.append("&Jpeg_Quality=");
            sb.append(quality);
        }
        
        sb.append("&Resolution=");
        sb.append(resolutionString);
        sb.append("&Fps=");
        sb.append(fps);
        // No Audio parameter is sent when audio is enabled.
        if (!isAudioEnabled) {
            sb.append("&Audio=0");
        }
        
        // Only exactly 180 sends Flip=1; every other angle sends Flip=0.
        if(rotationAngle == 180){
            sb.append("&Flip=1");
        }else{
            sb.append("&Flip=0");
        }
        
        
        try {
            NetworkHelper.readGetRequest(networkParameter, sb.toString(), Integer.MAX_VALUE);
        }
        catch (TalraTorException ex) {
            logger.error("Error setting camera parameters for " + this.getVideoSrv().getDevice());
            logger.error("URL used: " + sb.toString());
            logger.error("Exception occured setting camera parameters: " + ex.getMessage());
            return ex.getErrorCode();
        }
        
        try{
            String sURL = "/GetStream.cgi?Video=0&Audio=0";
            boolean bAsynchronous = true;
            httpStreamHandler = new HttpStreamHandler();
            // The 5000 timeout is set on the shared networkParameter object before it is handed to
            // the stream handler.
            networkParameter.setSoTimeout(5000);
            if((errorCode = httpStreamHandler.init(this, networkParameter, sURL)) != 0){
                logger.error("Error ["+errorCode+"] with " + httpStreamHandler + " for " + this.getVideoSrv());
                return errorCode;
            }
            if((errorCode = httpStreamHandler.startServerPush(bAsynchronous)) != 0){
                logger.warn("ServerPush of " + httpStreamHandler + " terminated with error [" + errorCode + "] for "+this.getVideoSrv());
                return errorCode;
            }
        }catch (Exception e) {
            // A nonzero code already set by the handler calls is kept; otherwise the exception is
            // reported as ERR_CM_ACTION_UNKNOWN.
            errorCode = ((errorCode != 0) ? errorCode : DMConstantsIntf.ERR_CM_ACTION_UNKNOWN);
            logger.error("HTTPHandler.init failed with errorCode: " + errorCode + " for " + this.getVideoSrv());
            return errorCode;
        }
        
    logger.info("init done for" + getVideoSrv());
    return 0;
}

    /**
     * Both paths return 0; the completion message is logged only when startShutdown(CLASS_NAME)
     * returns false.
     */
    public synchronized int shutdown() {
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        logger.info("shutdown done for " + getVideoSrv());
        return 0;
    }

    /**
     * Synchronized because previousPacket carries data from one call to the next. A packet is cut
     * only once the following marker has been seen, so the last packet of a chunk waits in
     * previousPacket for a later call.
     */
    public synchronized void deliverRawContent(byte[] rawHTTPContent) {
        try {
            if (rawHTTPContent == null) {
                return;
            } else if (rawHTTPContent.length >= 4 && rawHTTPContent[0] == 0x48 && rawHTTPContent[1] == 0x54 && rawHTTPContent[2] == 0x54 && rawHTTPContent[3] == 0x50) { // "HTTP"
                // Chunks beginning with the ASCII text HTTP are dropped without touching
                // previousPacket.
                return;
            }

            byte[] receivedBytes = null;
            // The carried-over remainder is placed in front of the new chunk and cleared, so each
            // remainder is used once.
            if (previousPacket != null) {
                // last chunk was split within the embedded data
                // e.g. incomplete MPEG-4 frame --> append remaining data
                receivedBytes = new byte[previousPacket.length + rawHTTPContent.length];
                System.arraycopy(previousPacket, 0, receivedBytes, 0, previousPacket.length);
                System.arraycopy(rawHTTPContent, 0, receivedBytes, previousPacket.length, rawHTTPContent.length);
                previousPacket = null;
            } else {
                receivedBytes = new byte[rawHTTPContent.length];
                System.arraycopy(rawHTTPContent, 0, receivedBytes, 0, rawHTTPContent.length);
            }
            int indexMagic = 0;
            int bytesProcessed = 0;
            while (bytesProcessed < receivedBytes.length) {
                indexMagic = Basic.indexOfByteArray(receivedBytes, MAGIC, bytesProcessed, true);
                if (indexMagic == -1) {
                    if (bytesProcessed == 0) {
                        // no marker in this chunk: remainder of a packet whose start was lost
                        return;
                    }
                    // end of chunk reached, copy current data to previous package
                    previousPacket = new byte[receivedBytes.length - (bytesProcessed - MAGIC.length)];
                    System.arraycopy(receivedBytes, bytesProcessed - MAGIC.length, previousPacket, 0, receivedBytes.length - (bytesProcessed - MAGIC.length));

                    return;
                } else if (indexMagic == 0 || bytesProcessed == 0) {
                    // The first marker only sets the starting point; any bytes before it are
                    // discarded.
                    bytesProcessed = indexMagic + MAGIC.length;
                    continue;
                }

                // A packet runs from the start of the previous marker to the start of this one and
                // includes that marker; with markers at 0 and 100 it is bytes 0 to 99, length 100.
                int lengthOfEmbeddedData = (indexMagic - (bytesProcessed - MAGIC.length));
                
                byte[] newPacket = new byte[lengthOfEmbeddedData];
                System.arraycopy(receivedBytes, bytesProcessed - MAGIC.length, newPacket, 0, lengthOfEmbeddedData);
                if (newPacket.length <= 5) {
                    bytesProcessed = indexMagic + MAGIC.length;
                    continue;
                }
                // The first byte after the marker selects the payload: 0x01 to 0x03 MPEG-4, 0x04
                // JPEG, 0x06 motion, 0x07 digital input; other values are ignored.
                byte proprietaryPayloadSpecifier = newPacket[5];
                
                if ((proprietaryPayloadSpecifier == 0x01 || proprietaryPayloadSpecifier == 0x02 || proprietaryPayloadSpecifier == 0x03) && newPacket.length >= 20) {
                    // The first 20 bytes, marker included, are stripped before the MPEG-4 data is
                    // examined.
                    byte[] mpegByteArray = new byte[newPacket.length - 20];
                    System.arraycopy(newPacket, 20, mpegByteArray, 0, newPacket.length - 20);

                    int mediaType = StreamingHelperMpeg4.checkForMPEG4Part2MediaType(mpegByteArray);
                    if (mediaType > 0) {
                        // For media type 33 the resolution read from the bitstream is stored in
                        // the width and height fields that MPEG-4 frame headers are built from.
                        if (mediaType == 33) {
                            int[] currentResolution = StreamingHelperMpeg4.extractMPEG4Part2Resolution(mpegByteArray);
                            if (currentResolution != null) {
                                width = currentResolution[0];
                                height = currentResolution[1];
                            }
                        }
                        MediaFrame mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(Codec.MPEG4, width, height, mpegByteArray);
                        deliverFrameCreateServerTimestamp(mediaType, mediaFrame);
                    }
                } else if (proprietaryPayloadSpecifier == 0x04) {
                    // The JPEG is taken from the first FF D8 start-of-image marker up to where the
                    // following FF D9 end-of-image marker begins.
                    int indexFFD8 = Basic.indexOfByteArray(newPacket, new byte[] { (byte) 0xFF, (byte) 0xD8 }, 0, true);
                    if(indexFFD8 != -1){
                        int indexFFD9 = Basic.indexOfByteArray(newPacket, new byte[] { (byte) 0xFF, (byte) 0xD9 }, indexFFD8);
                        if(indexFFD9 != -1){
                            byte[] jpegByteArray = new byte[indexFFD9 - indexFFD8];
                            System.arraycopy(newPacket, indexFFD8, jpegByteArray, 0, indexFFD9 - indexFFD8);
                            try {
                                MediaFrame mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(Codec.MJPEG, jpegByteArray, false);
                                deliverFrameCreateServerTimestamp(0, mediaFrame);
                            } catch(TalraTorException ex) {
                                logger.error("Exception while creating video frame for " + this + " : " + ex.getMessage());
                            }
                        }
                    }
                } else if (proprietaryPayloadSpecifier == 0x06) {
                    // Byte 20 carries the motion bits; the cast requires the video server's motion
                    // detection to be a CBCHardwareMotionDetection.
                    if (this.getVideoSrv().getHardwareMotionDetection() != null && newPacket.length > 20) {
                        byte[] motionDetection = new byte[] { newPacket[20] };
                        ((CBCHardwareMotionDetection) this.getVideoSrv().getHardwareMotionDetection()).getMotionDetectionHandler().processContent(motionDetection);
                    }
                } else if (proprietaryPayloadSpecifier == 0x07) {
                    // Bytes 20 and 23 become the input index and its value for
                    // CBCIOHandler.processContent; shorter packets are ignored.
                    if (this.getVideoSrv().getDevice().getIOHandler() != null && newPacket.length > 23) {
                        byte[] io = new byte[] { newPacket[20], newPacket[23] };
                        ((CBCIOHandler) this.getVideoSrv().getDevice().getIOHandler()).processContent(io);
                    }
                }
                bytesProcessed = indexMagic + MAGIC.length;
            }
            // The loop can only end this way when the last marker reaches the chunk end, because
            // an unfinished packet returns from inside it; an empty chunk leaves bytesProcessed at
            // 0 and stores nothing.
            if (bytesProcessed >= MAGIC.length) {
                // chunk ended right after a marker: keep the marker for the next chunk
                previousPacket = new byte[MAGIC.length];
                System.arraycopy(receivedBytes, bytesProcessed - MAGIC.length, previousPacket, 0, MAGIC.length);
            }

        } catch (Exception e) {
            // A parsing failure is logged with the chunk length and at most its first 100 bytes in
            // hex.
            logger.error("Content length: " + rawHTTPContent.length + " for " + this.getVideoSrv(), e);
            if (rawHTTPContent.length < 100) {
                logger.error("Content: " + Basic.byteArrayToHexString(rawHTTPContent, 0, rawHTTPContent.length));
            } else {
                logger.error("Content: " + Basic.byteArrayToHexString(rawHTTPContent, 0, 100));
            }
        }
    }

    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    /**
     * Sends ERR_CM_NETWORK to the listener, forwards the notification to it, then shuts this
     * client down, in that order.
     */
    public void notifyForNetworkProblems() {

        this.sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
        listener.notifyForNetworkProblems();
        shutdown();
    }

    public void sendStatusService(int nStatusCode){
        listener.sendStatusService(nStatusCode);
    }
}
