/*
 * Configures an Axis camera for MPEG-4 streaming over RTSP and turns the incoming RTP packets into
 * MPEG-4 video frames. init first scales the stored parameters and, if audio is enabled, links an
 * audio stream. It then sets the RTSP port, sends one combined param.cgi update and waits briefly.
 * Last, it builds the RTSP URL and starts an RTSP handler obtained from RTSPStreamSettings.
 * processData adds packet payloads to completeFrame until a packet that is not a follow-up
 * arrives, then classifies and delivers the frame. An end-of-stream frame seen before shutdown
 * makes processData tear down the handler, rerun init and ask the camera for an I-frame, so init
 * must tolerate being called again.
 */
package de.talrator.v5.re.cm.device.video.axis.videosource;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelperMpeg4;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.axis.AxisDevice;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisAPIVersion;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.util.Arrays;

/**
 * Video source client for MPEG-4 streams of Axis devices received via RTSP.
 */
public  class AxisMPEGVideoSourceClient extends StreamingVideoSourceClientRTSP
{
    @SuppressWarnings("unused")
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.axis.mpeg.AxisMPEGVideoSourceClient";

    @SuppressWarnings("unused")
    @Override
    public int init()
    {
        // errorCode is not declared here, so it is an inherited field; each step's result stays
        // stored there after init returns.
        if ((errorCode = super.init()) != 0)
        {
            logger.error("Error while initializing. Code: " + errorCode + " for " + this);
            return errorCode;
        }
        /**
         * AxisDevice Network parameters used for all HTTP connections.
         */
        try 
        {
            networkParameter = getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
        }
        catch(ConfigurationException ce)
        {
            logger.error("Failed to get AxisDeviceNetworkParameter for " + this, ce);
            return FATAL_ERROR;
        }

        // The device is cast once and reused for the audio, RTSP-port and parameter requests
        // below.
        AxisDevice axisDevice = (AxisDevice) getVideoSrv().getDevice();

        // Get video parameters and scale them
        // framerate should be at least 1 fps
        this.fps = (this.fps < 1000)?1000:this.fps;
        // iFrames Distance in ms is computed into 'iFrameDist in frames'
        iFrameDist = (this.fps * iFrameDistMS) / 1000000;
        // Clamped to at least one frame. For example, fps 25000 with iFrameDistMS 2000 gives
        // 25000*2000/1000000 = 50, while fps 1000 with iFrameDistMS 500 gives 0, which becomes 1.
        // This happens before fps is divided by 1000, so the product uses the unscaled value.
        iFrameDist = (iFrameDist < 1)?1:iFrameDist;
        // AXIS Compression Scaling
        this.compression /= 1000;
        // AXIS Framerate endcoding
        this.fps /= 1000;
        // Bandwidth in kBits/s
        this.bandwidth /= 1024;

        // Do we have to check for an associated audio stream?
        if (this.isAudioEnabled)
        {
            // Only when audio is enabled, and spaces are the only characters escaped. A
            // TalraTorException returns its own code, anything else returns -20001, and init stops.
            StringBuilder url = AxisAudioSourceClient.generateAudioParameterURL (this.isAudioEnabled,
            		this.audioCodec, this.audioBitrate, this.videoSourceNr, 
            		(AxisDevice) getVideoSrv().getDevice());
            try
            {
            	String audioURL = url.toString().replace (" ", "%20");
                // Only a thrown exception counts as failure; the response of the audio request is
                // not inspected.
                axisDevice.getHttpHandler().readGetRequest (audioURL);
            }
            catch (TalraTorException ex)
            {
                logger.error("Exception while setting Audio association for " + getVideoSrv(), ex);
            	return (ex.getErrorCode());
            }
            catch (Exception ex)
            {
                logger.error("Exception while setting Audio association for " + getVideoSrv(), ex);
                return ERR_SSL_UNKNOWN;
            }
        }

        // A nonzero result from setRTSPPort stops init, but a ConfigurationException while reading
        // the port is only logged and setup continues.
        try
        {
            // and apply RTSP port now, if set and valid
            if ((errorCode = axisDevice.setRTSPPort(this.listener.getVideoSourceParameter().
                	getRtspPort())) != 0)
            {
            	return (errorCode);
            }
        }
        catch(ConfigurationException ce)
        {
            // only logged
            logger.warn("RTSP port could not be read", ce);
        }
        
        // Every parameter in the update request is prefixed with this string and an image index,
        // so all settings travel in a single GET.
        final String PARAMETERMIDDLEPART = "&root.Image.I";
        StringBuilder url;
        // API version 2 devices take the update under the admin path; every other version uses the
        // plain param.cgi path.
        if (axisDevice.getAxisAPIVersion() == AxisAPIVersion.VERSION_2)
        {
            url = new StringBuilder ("/axis-cgi/admin/param.cgi?action=update" + PARAMETERMIDDLEPART);
        }
        else
        {
            // all other API versions
            url = new StringBuilder ("/axis-cgi/param.cgi?action=update" + PARAMETERMIDDLEPART);
        }
        // The image index is videoSourceNr minus one. Source 2, for instance, yields
        // "&root.Image.I1.MPEG.ConfigHeaderInterval=1&root.Image.I1.Appearance.Resolution=640x480"
        // for a 640x480 source without a resolution tag.
        url.append (this.videoSourceNr - 1);
        // Parameters for MPEG 4 streaming via RTSP
        url.append(".MPEG.ConfigHeaderInterval=1");
        url.append(PARAMETERMIDDLEPART);
        url.append (this.videoSourceNr - 1);
        // Check if a resolution would be supported by the video source
        if (resolutionTag != null && resolutionTag.trim().length() > 0)
        {
            // A non-blank resolution tag takes precedence over width and height and is sent
            // trimmed.
            url.append (".Appearance.Resolution=");
            url.append (resolutionTag.trim());
        }
        else
        {
            url.append(".Appearance.Resolution=");
            url.append(this.width);
            url.append("x");
            url.append(this.height);
        }
        url.append(PARAMETERMIDDLEPART);
        url.append (this.videoSourceNr - 1);
        url.append(".Appearance.Compression=");
        // compression here is already divided by 1000 above.
        url.append(this.compression);
        url.append(PARAMETERMIDDLEPART);
        url.append (this.videoSourceNr - 1);
        url.append(".MPEG.ICount=1");
        url.append(PARAMETERMIDDLEPART);
        url.append(this.videoSourceNr - 1);
        url.append(".MPEG.PCount=");
        // PCount takes the frame count computed from the I-frame distance, which is at least 1.
        url.append(this.iFrameDist);
        url.append(PARAMETERMIDDLEPART);
        url.append(this.videoSourceNr - 1);
        // Only in constant-bitrate mode is MaxBitrate sent, using bandwidth after its division by
        // 1024.
        if(this.isConstantBitrateUsed)
        {
            url.append(".RateControl.Mode=cbr");
            // append Max. Bandwidth (Bitrate) to URL if "use constant bitrate" is checked
            url.append(PARAMETERMIDDLEPART);
            url.append(this.videoSourceNr - 1);
            url.append(".RateControl.MaxBitrate=");
            url.append(this.bandwidth);
        }
        else
        {
            url.append(".RateControl.Mode=vbr");
        }
        url.append(PARAMETERMIDDLEPART);
        url.append(this.videoSourceNr - 1);
        url.append(".Stream.FPS=");
        url.append(this.fps);
        // Unlike the other entries, the RTSP timeout is a network-wide setting and has no image
        // index.
        url.append("&root.Network.RTSP.Timeout=60");
        // Append useDateTime property
        url.append(PARAMETERMIDDLEPART);
        url.append(this.videoSourceNr - 1);
        url.append(".text.DateEnabled=");
        // Date and clock both follow useDateTime and are sent as yes/no, while TextEnabled below
        // is sent as 1/0.
        url.append(this.useDateTime ? "yes" : "no");
        url.append(PARAMETERMIDDLEPART);
        url.append(this.videoSourceNr - 1);
        url.append(".text.ClockEnabled=");
        url.append(this.useDateTime ? "yes" : "no");
        // append rotation
        url.append(PARAMETERMIDDLEPART);
        url.append(this.videoSourceNr - 1);
        url.append(".Appearance.Rotation=");
        url.append(this.rotationAngle);
        // Append useTitle property
        url.append(PARAMETERMIDDLEPART);
        url.append(this.videoSourceNr - 1);
        url.append(".text.TextEnabled=");
        url.append(this.useTitle ? "1" : "0");
        // Text colours are only sent along with a title that is non-blank after trimming.
        if(title != null && title.trim().length() > 0)
        {
            // Append title property
            url.append(PARAMETERMIDDLEPART);
            url.append(this.videoSourceNr - 1);
            url.append(".text.String=");
            url.append(this.title);
            // Use white text on black
            url.append(PARAMETERMIDDLEPART);
            url.append(this.videoSourceNr - 1);
            url.append(".text.Color=white");
            url.append(PARAMETERMIDDLEPART);
            url.append(this.videoSourceNr - 1);
            url.append(".text.BGColor=black");
        }
        try
        {
            // All settings above reach the camera in this one request; a TalraTorException passes
            // its own code back as init's result.
            axisDevice.getHttpHandler().readGetRequest (url.toString());
        }
        catch (TalraTorException ex)
        {
            logger.error("Exception while setting initial parameters for " + getVideoSrv(), ex);
            return (ex.getErrorCode());
        }
        catch (Exception ex)
        {
            logger.error("Exception while setting initial parameters for " + getVideoSrv(), ex);
            return (ERR_SSL_UNKNOWN);
        }

        // wait a few ms for configure changes to take effect
        try
		{
			// An interrupt ends the wait early and is swallowed, so init continues with the RTSP
			// setup.
			Thread.sleep(400);
		}
		catch (InterruptedException e)
		{
			// do nothing
		}

        // Now start RTSP-Handler
        this.rtspUrl = "rtsp://" + getHost() +
            ((this.videoSourceNr == Integer.MIN_VALUE) ? "/mpeg4/media.amp" :
                "/mpeg4/" + this.videoSourceNr + "/media.amp");

        // begin with initializing RTSPStreamSettings
        this.rtspSettings = new RTSPStreamSettings();
        // The device flag is passed boxed as the last argument of rtspSettings.init.
        boolean useNewHttp = ((AxisDevice) videoSrv.getDevice()).useNewHttp;
        try
        {
        	 // The settings receive the same network parameters and RTSP port used above, plus the
        	 // socket timeout from the network parameters.
        	 if ((errorCode = this.rtspSettings.init (this, 
        			 this.audioSourceClient,
                     networkParameter,
                     this.listener.getVideoSourceParameter().getRtspPort(),
        			 this.rtspUrl,
        			 this.printDebug,
        			 this.transmissionID,
                     networkParameter.getSoTimeout(), this.isAudioEnabled,
                     4,
                     "*", 
                     Boolean.valueOf(useNewHttp))) != 0)
        	 {
                logger.error("Initialization of RTSPSettings failed with errorCode: " +
         			errorCode + " for " + getVideoSrv());
         		return (errorCode);
        	 }
        }
        catch(ConfigurationException ce)
        {
            logger.warn("Could not initialize rtspSettings for " + this, ce);
            return ERR_SSL_UNKNOWN;
        }
        try
        {
            // The handler comes from the settings object, so rtspSettings.init must have succeeded
            // before this call.
            this.rtspHandler = this.rtspSettings.getRTSPHandler();
            // A nonzero start result, or a TalraTorException's code, becomes init's result.
            if ((errorCode = this.rtspHandler.start()) != 0)
            {
                logger.error("RTSPHandler start failed with errorCode: " +
                    errorCode + " for " + getVideoSrv());
                return (errorCode);
            }            
        }
        catch (TalraTorException talraTorException)
        {
            logger.error ("Exception while starting RTSP Handling for " + getVideoSrv() + " : " +
            	talraTorException.getMessage());
            return (talraTorException.getErrorCode());
        }

		// Zero means the camera was configured and the RTSP handler started.
		return (0);
	}

	@Override
    public synchronized int shutdown()
	{
		// When startShutdown returns true, 0 is returned without calling super.shutdown. The same
		// class-name string keys isShutdown.
		if (super.startShutdown ("de.talrator.v5.re.cm.device.video.axis.mpeg.AxisMPEGVideoSourceClient"))
		{
			return (0);
		}
		return (super.shutdown());
	}

	@Override
	public void onNetworkError (int error)
	{
        // Errors arriving after shutdown are ignored. Otherwise the error is first reported to the
        // listener and then the client shuts itself down.
        if (isShutdown())
        {
           return;
        }
        logger.warn("Shutting down : " + error);
        listener.sendStatusService(error);
        shutdown();
	}

    @Override
    public synchronized void processData (byte[] data)
    {
        if (isShutdown())
        {
            return;
        }
        if (data == null)
        {
            this.logger.error("Incoming data is null for " + this.getVideoSrv());
            return;
        }
        try
        {
	    	try
			{
				// discard metadata info
				if (data.length >= 2 && (data[0] & ~63) == (byte) 0x80 && data[1] == (byte) 0xc8)
				{
					// (data[0] & ~63) keeps only the top two bits, so a match means RTP version 2.
					// A second byte of 0xc8 is RTCP packet type 200 (sender report), and such
					// packets are dropped before touching the frame buffer.
					return;
				}

				// Each packet is checked for sequence gaps before its payload, minus the fixed
				// 12-byte RTP header, is appended to completeFrame.
				checkForPacketLoss (data);
				// Collect Frame data WITHOUT RTP Header
				completeFrame.write (data, 12, data.length - 12);
				completeFrame.flush();
			}
			catch (IOException e)
			{
				this.logger.error("Error cummulating data for a frame.", e);
			}
            // Wait for the last fragment's packet which handles the next complete frame
            if (!StreamingHelper.isFollowUp (data))
            {
                // The buffer holds the payloads of every packet since the last complete frame. It
                // is reset right away, so a frame discarded below leaves nothing behind for the
                // next one.
                byte[] completeFrameAsByteArray = completeFrame.toByteArray();
                completeFrame.reset();
                // Now lets check for an MPEG-4 media header ...
                int mediaType = StreamingHelperMpeg4.checkForMPEG4Part2MediaType(completeFrameAsByteArray);
                // A negative type drops the whole frame without delivery.
                if (mediaType < 0)
                {
                    // A MPEG-4 error
                    return;
                }
                // end of stream
                if (mediaType == 36)
                {
                    this.logger.info("!End of stream signal received! for " +
                        this.getVideoSrv());
                    // End of stream before shutdown means the connection is rebuilt in place.
                    if (!isShutdown())
                    {
                        this.logger.info("End of Stream signal reached, but no shutdown,so retry.");
                        // End of Stream Signal arrived, but Shutdown() was not called,
                        // that means: retry the current connection!
                        // Then do an shutdown of RTSP Handler / Init the connection
    	                if (this.rtspHandler != null)
    	                {
    	                	this.rtspHandler.shutdown();
    	                }
    	                this.rtspHandler = null;
    	                // init resends every camera parameter and creates fresh RTSP settings and
    	                // handler. Its result is ignored, and because processData is synchronized,
    	                // other packets wait meanwhile.
    	                this.init();
    	                // enforce I-Frame, cause the GOP-Structure is not known during
    	                // the init phase
    	                this.enforceIFrame();
                    }
                    return;
                }

                MediaFrame talraTorVideoFrameHeader;
                // I-Frame
                if (mediaType == 33)
                {
                    // with every I-Frame update the resolution
                    int[] resolutionCheck =
                        StreamingHelperMpeg4.extractMPEG4Part2Resolution(completeFrameAsByteArray);
                    // A null result keeps the previous width and height for this and later frames.
                    if (resolutionCheck != null)
                    {
                        this.width = resolutionCheck[0];
                        this.height = resolutionCheck[1];
                    }
                    // extract Configuration Header, the first part of the I-Frame
                    int lengthOfConfigHeader = Integer.MIN_VALUE;
                    try
                    {
                        // Offsets 0 to 64 are scanned and each check reads up to index i+3. A
                        // frame shorter than 68 bytes can throw ArrayIndexOutOfBoundsException,
                        // which is handled below as a short frame.
                        for (int i = 0; i <= 64; i++)
                        {
                            if (completeFrameAsByteArray[i] == (byte) 0x00 &&
                                completeFrameAsByteArray[i+1] == (byte) 0x00 &&
                                completeFrameAsByteArray[i+2] == (byte) 0x01 &&
                                completeFrameAsByteArray[i+3] == (byte) 0xb3)
                            {
                                // header found
                                lengthOfConfigHeader = i;
                                // The first match wins. A start code at offset 18, for example,
                                // makes bytes 0 to 17 the configuration header.
                                break;
                            }
                        }
                        if (lengthOfConfigHeader == Integer.MIN_VALUE)
                        {
                            this.logger.warn("No start of I-Frame in an C/I-Frame found. Strange.");
                            this.logger.warn("Discard frame.");
                            return;
                        }

                    }
                    catch (Exception ex)
                    {
                        this.logger.warn("Strange I-FRAME, shorter than 67 bytes.");
                        this.logger.warn("Discard frame.");
                        return;
                    }
                    // A match at offset 0 gives an empty configuration header. The stored header
                    // is replaced on every I-frame.
                    this.configHeader = Arrays.copyOf (completeFrameAsByteArray, lengthOfConfigHeader);
                    talraTorVideoFrameHeader = StreamingHelper.createTalraTorVideoFrameHeader(
                    		Codec.MPEG4, this.width, this.height,
                    		completeFrameAsByteArray, this.configHeader);
                }
                else
                {
                    // P- or SH-Frame
                    talraTorVideoFrameHeader = StreamingHelper.createTalraTorVideoFrameHeader(
                    		Codec.MPEG4, this.width, this.height,
                    		completeFrameAsByteArray);
                }
                // The timestamp comes from the RTP header of this last packet of the frame.
                long timestamp = calculateTimestampFromRTP (data, mediaType);
                deliverFrame(mediaType, talraTorVideoFrameHeader, timestamp);
            }
        }
        catch (Throwable ex)
        {
            // Throwable is caught so a bad packet never propagates to the caller.
            this.logger.error("Ignoring packet due to unexpected error: " + ex.getMessage(), ex);
        }
    }

	@Override
    public final boolean isShutdown()
	{
		// The key string matches the one used in shutdown, so both refer to the same shutdown
		// state.
		return (super.isShutdown ("de.talrator.v5.re.cm.device.video.axis.mpeg.AxisMPEGVideoSourceClient"));
	}

	// Private functions

	/**
	 * I-Frame on demand function (re-triggers the I-Frame injection process)
	 */
	private int enforceIFrame()
	{
	    // Issue an I-frame from camera
    	String enforceIFrameURL = "/axis-cgi/mpeg4/restart_stream.cgi?camera="+videoSourceNr;
        // Returns 0 on success, the TalraTorException's code, or -20001 for any other failure.
        try
        {
            ((AxisDevice) getVideoSrv().getDevice()).getHttpHandler().readGetRequest (enforceIFrameURL);
    		// Success only means the request did not throw; the camera's response is not checked.
    		return (0);
        }
        catch (TalraTorException ex)
        {
            // The logged value is the errorCode field, not the exception's own code.
            logger.error("Exception while restarting stream [" + this.errorCode + "] for "
            		+ getVideoSrv());
        	return (ex.getErrorCode());
        }
        catch (Exception ex)
        {
            logger.error("Exception while restarting stream [" + this.errorCode + "] for "
            		+ getVideoSrv());
        	return (ERR_SSL_UNKNOWN);
        }
	}

	@Override
	public void sendStatusService(int errorCode)
	{
		// Status codes are passed to the listener unchanged.
		listener.sendStatusService(errorCode);
	}


}
