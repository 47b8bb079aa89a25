/*
 * Configures an ONVIF camera's media profile for one video source, then opens an RTSP stream to
 * the URI the camera returns. init runs in two phases. The first optionally switches the capture
 * mode, then binds the video source and video encoder configurations to the chosen profile. When
 * the device definition allows audio, it also binds the audio configurations, and it requests the
 * stream URI that matches the transmission type. The second phase builds RTSP settings from that
 * URI and starts the handler. Multicast streaming is started on the device during init and stopped
 * in shutdown, both through multicastStreaming, which looks up the profile again from the same
 * listener parameters. Most device write failures are only logged, so init carries on with
 * whatever the camera already holds.
 */
package de.talrator.v5.re.cm.device.video.onvif.sistore;

import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MpegProfile;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.onvif.ver10.media.wsdl.Media;
import org.onvif.ver10.schema.AudioEncoderConfiguration;
import org.onvif.ver10.schema.AudioEncoderConfigurationOption;
import org.onvif.ver10.schema.AudioEncoding;
import org.onvif.ver10.schema.AudioSource;
import org.onvif.ver10.schema.AudioSourceConfiguration;
import org.onvif.ver10.schema.H264Configuration;
import org.onvif.ver10.schema.H264Profile;
import org.onvif.ver10.schema.IPAddress;
import org.onvif.ver10.schema.IPType;
import org.onvif.ver10.schema.IntRange;
import org.onvif.ver10.schema.Mpeg4Configuration;
import org.onvif.ver10.schema.Mpeg4Profile;
import org.onvif.ver10.schema.MulticastConfiguration;
import org.onvif.ver10.schema.Profile;
import org.onvif.ver10.schema.StreamType;
import org.onvif.ver10.schema.TransportProtocol;
import org.onvif.ver10.schema.VideoEncoderConfiguration;
import org.onvif.ver10.schema.VideoEncoderConfigurationOptions;
import org.onvif.ver10.schema.VideoEncoding;
import org.onvif.ver10.schema.VideoRateControl;
import org.onvif.ver10.schema.VideoResolution;
import org.onvif.ver10.schema.VideoSource;
import org.onvif.ver10.schema.VideoSourceConfiguration;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * ONVIF RTSP stream from Sistore device
 */
public final class SistoreOnvifVideoSourceClient extends StreamingVideoSourceClientRTSP {

    /**
     * Key passed to both startShutdown and isShutdown, so both calls track shutdown state under
     * the same name.
     */
    private static final String CLASS_NAME = SistoreOnvifVideoSourceClient.class.getCanonicalName();

    /**
     * Returns 0 on success and an error code otherwise; a nonzero code from super.init stops it
     * before the device is touched. In the ONVIF phase the code depends on what was caught:
     * ERR_CM_CNF_INVALID for a ConfigurationException, the carried code for another
     * TalraTorException, and ERR_CM_RTSP_NOT_REACHABLE for any other Throwable.
     */
    @Override
    public int init() {
        // Fallbacks for the URL parsing below: rtspHost is replaced whenever that step runs, while
        // port 554 is kept only if parsing the port digits throws NumberFormatException.
        String rtspHost = "";
        int rtspPort = 554;

        //initialize super
        if ((errorCode = super.init()) != 0) {
            logger.error("Error while initializing. Code: " + errorCode + " for " + this);
            return errorCode;
        }

        try {
            // Server entry numbers start at 1 while the ONVIF source lists are indexed from 0, so
            // entry 1 selects getVideoSources().get(0); an entry of 0 gives -1, the list lookup
            // throws, and init returns ERR_CM_RTSP_NOT_REACHABLE.
            int videoSourceNumber = listener.getVideoSourceParameter().getServerEntryNo() - 1;
            int videoStreamNumber = listener.getDynamicVideoProfileID();
            // Both audio indexes are fixed at 0, so the first audio source, audio source
            // configuration and audio encoder configuration in the device lists are used.
            int audioSourceNumber = 0; // currently, only one audio source is supported
            int audioStreamNumber = 0; // currently, only one audio source is supported
            
            //get ONVIF core service
            SistoreOnvifDevice onvifDevice = (SistoreOnvifDevice) getVideoSrv().getDevice();
            OnvifCore onvifCore = onvifDevice.getOnvifCore();
            // May be null; the audio block checks it before reading the audio capabilities.
            DeviceDefinition deviceDefinition = onvifDevice.getDeviceDefinitionFromConfiguration();
            //get ONVIF media service
            Media mediaService = onvifCore.getMediaService().getOnvifMediaService();

            //set the VideoSource mode only if the capturemode selection is set
            setVideoSourceModeIfSelected(onvifCore, mediaService, videoSourceNumber);

            //get ONVIFProfile and StreamName to use
            String[] selectedOnvifProfileAndStreamName = OnvifHelper.extractOnvifProfileAndStreamName(listener.getVideoSourceParameter().getStreamName());
            // Element 0 names the ONVIF profile to fetch; element 1 is passed as the token for the
            // video encoder configuration and its options further down.
            String selectedOnvifProfile = selectedOnvifProfileAndStreamName[0];
            String selectedStreamName = selectedOnvifProfileAndStreamName[1];

            //get ONVIF media profile
            Profile profile = onvifCore.getMediaService().getProfile(selectedOnvifProfile, "VMS default", videoSourceNumber, videoStreamNumber);

            //get VideoSourceConfiguration to use
            VideoSourceConfiguration videoSourceConfiguration = mediaService.getVideoSourceConfigurations().get(videoSourceNumber);
            //set videoSourceConfiguration SourceToken, it has to be the same
            videoSourceConfiguration.setSourceToken(mediaService.getVideoSources().get(videoSourceNumber).getToken());
			
            //set the videoSourceConfiguration
            try{
                // The source configuration is given the token of the source at the same index
                // before being written; a failed write is only logged, and the profile binding
                // below is still attempted.
                mediaService.setVideoSourceConfiguration(videoSourceConfiguration, true);
            }catch(Throwable ce){
                logger.warn("Error while trying to set VideoSourceConfiguration [" + videoSourceConfiguration.getToken() + "] for " + this);
            }
            try {
                // Binds the configuration only when the profile has none or has one with a
                // different token, so running init again on an already prepared profile makes no
                // add call; a bound configuration with a null token throws here and is logged like
                // any other failure.
                if (profile.getVideoSourceConfiguration() == null
                        || (profile.getVideoSourceConfiguration() != null && !profile.getVideoSourceConfiguration().getToken().equals(
                                videoSourceConfiguration.getToken()))) {
                    mediaService.addVideoSourceConfiguration(profile.getToken(), videoSourceConfiguration.getToken());
                }
            } catch (Throwable ce) {
                logger.warn("Error while trying to add VideoSourceConfiguration [" + videoSourceConfiguration.getToken() + "] to Profile:["
                        + profile.getToken() + "] for " + this);
            }

            //do the (video) encoder configuration only in the case that videoCodec is not RTSP, so not JPEG-RTSP
            VideoEncoderConfiguration videoEncoderConfiguration = null;
            // With the RTSP codec, the device's first encoder configuration is bound unchanged,
            // leaving encoding, quality, resolution, rate and multicast settings as the camera has
            // them.
            if (videoCodec == Codec.RTSP) {
                //for the RTSPCodec get always the first VideoEncoderConfiguration
                videoEncoderConfiguration = mediaService.getVideoEncoderConfigurations().get(0);
            } else {
                //get VideoEncoderConfiguration to use
                videoEncoderConfiguration = mediaService.getVideoEncoderConfiguration(selectedStreamName);
                // The options supply the quality range and the per-codec GOV length ranges that
                // the values below are fitted into.
                VideoEncoderConfigurationOptions videoEncoderConfigurationOptions = mediaService.getVideoEncoderConfigurationOptions(selectedStreamName, null);
                
                IntRange qualityRange = videoEncoderConfigurationOptions.getQualityRange();
                IntRange govLengthRange = null;
                MpegProfile mpegProfile = listener.getVideoSourceParameter().getMpegProfile();
                VideoEncoding videoEncoding = null;
                //set the right encoding
                if (videoCodec == Codec.MJPEG) {
                    // Clearing both codec-specific blocks means no H264 or MPEG4 settings fetched
                    // from the camera are written back together with a JPEG encoding.
                    videoEncoding = VideoEncoding.JPEG;
                    //be sure the others will set later
                    videoEncoderConfiguration.setMPEG4(null);
                    videoEncoderConfiguration.setH264(null);
                } else {
                    if (videoCodec == Codec.H264) {
                        videoEncoding = VideoEncoding.H_264;
                        
                        H264Configuration h264Configuration = new H264Configuration();
                        // If the device options carry no H264 entry, this line throws and init
                        // returns ERR_CM_RTSP_NOT_REACHABLE; otherwise fps and iFrameDistMS are
                        // converted by the Tools helper, with the device's H264 GOV length minimum
                        // and maximum passed along.
                        govLengthRange = videoEncoderConfigurationOptions.getH264().getGovLengthRange();
                        h264Configuration.setGovLength(Tools.convertIFrameDistMStoFrameCount(fps, iFrameDistMS, govLengthRange.getMin(),
                                govLengthRange.getMax()));
                        
                        // Only the four H264 profiles are mapped; any other value, including null
                        // or the MPEG4 profiles SP and ASP, leaves the H264 profile null.
                        if (mpegProfile == MpegProfile.BASELINE) {
                        	h264Configuration.setH264Profile(H264Profile.BASELINE);
                        } else if (mpegProfile == MpegProfile.EXTENDED) {
                        	h264Configuration.setH264Profile(H264Profile.EXTENDED);
                        } else if (mpegProfile == MpegProfile.HIGH) {
                        	h264Configuration.setH264Profile(H264Profile.HIGH);
                        } else if (mpegProfile == MpegProfile.MAIN) {
                        	h264Configuration.setH264Profile(H264Profile.MAIN);
                        } else {
                        	h264Configuration.setH264Profile(null);
                        }
                        
                        // A freshly built H264Configuration replaces whatever the camera had, and
                        // MPEG4 is cleared so that only the block matching the chosen encoding is
                        // sent.
                        videoEncoderConfiguration.setH264(h264Configuration);
                        //be sure the other will set later
                        videoEncoderConfiguration.setMPEG4(null);
                    } else if (videoCodec == Codec.MPEG4) {
                        videoEncoding = VideoEncoding.MPEG_4;
                        
                        Mpeg4Configuration mpeg4Configuration = new Mpeg4Configuration();
                        // Same conversion as for H264, but bounded by the MPEG4 GOV length range,
                        // and it throws in the same way when the options have no MPEG4 entry.
                        govLengthRange = videoEncoderConfigurationOptions.getMPEG4().getGovLengthRange();
                        mpeg4Configuration.setGovLength(Tools.convertIFrameDistMStoFrameCount(fps, iFrameDistMS, govLengthRange.getMin(),
                                govLengthRange.getMax()));
                        // Only SP and ASP are mapped; H264 profiles or no profile leave the MPEG4
                        // profile null.
                        if (mpegProfile == MpegProfile.SP) {
                        	mpeg4Configuration.setMpeg4Profile(Mpeg4Profile.SP);
                        } else if (mpegProfile == MpegProfile.ASP) {
                        	mpeg4Configuration.setMpeg4Profile(Mpeg4Profile.ASP);
                        } else {
                        	mpeg4Configuration.setMpeg4Profile(null);
                        }
                        
                        videoEncoderConfiguration.setMPEG4(mpeg4Configuration);
                        //be sure the other will set later
                        videoEncoderConfiguration.setH264(null);
                    }
                }                
                // If videoCodec is none of MJPEG, H264 or MPEG4, videoEncoding is still null here,
                // and the H264 and MPEG4 blocks stay as fetched from the device.
                videoEncoderConfiguration.setEncoding(videoEncoding);
                
                //scale the quality into the quality range of the device
                quality = quality / 1000;
                // The integer division by 1000 just above is stored back into the field, and the
                // result is used as a percentage spread linearly over the device range. For
                // example, 75000 becomes 75, and with a range of 1 to 10 that gives 75 * 9 / 100 =
                // 6, plus 1, so 7.
                int calculatedQuality = quality * (qualityRange.getMax() - qualityRange.getMin()) / 100 + qualityRange.getMin();
                videoEncoderConfiguration.setQuality(calculatedQuality);
               
                //set VideoResolution
                VideoResolution videoResolution = new VideoResolution();
                // Width and height are sent as configured, without being compared against the
                // resolutions listed in the options.
                videoResolution.setWidth(width);
                videoResolution.setHeight(height);
                videoEncoderConfiguration.setResolution(videoResolution);
                
                //set VideoRateControl
                VideoRateControl videoRateControl = new VideoRateControl();
                // bandwidth is divided by 1024, so 2097152 gives a limit of 2048; the encoding
                // interval and fps are each divided by 1000 in integer form, so an fps of 25000
                // gives 25.
                videoRateControl.setBitrateLimit(bandwidth / 1024);
                videoRateControl.setEncodingInterval(listener.getVideoSourceParameter().getEncodingInterval() / 1000);
                //in fps
                videoRateControl.setFrameRateLimit((int)(fps / 1000));
                videoEncoderConfiguration.setRateControl(videoRateControl);
                
                //set MulticastConfiguration if configured
                if (transmissionID == TransmissionType.RTP_OVER_UDP_MULTICAST) {
                	// These defaults are used when the video source parameter carries no multicast
                	// configuration: the default address literal, port 0, TTL 0 and no auto start.
                	String multicastAddress = "0.0.0.0";//minimum default
                    int multicastPort = 0;//default
                    int multicastTTL = 0;//default
                    boolean multicastAutoStart = false;//default
	                // The array is read by position: element 0 is the address, 1 the port and 2
	                // the TTL.
	                String[] sDeviceMulticastConfiguration = listener.getVideoSourceParameter().getDeviceMulticastConfiguration();
	                if (sDeviceMulticastConfiguration != null) { //multicaststreaming configured
	                	multicastAddress =sDeviceMulticastConfiguration[0]; 
	                	// A missing or non-numeric port throws here and is not caught locally, so
	                	// init returns ERR_CM_RTSP_NOT_REACHABLE.
	                	multicastPort = Integer.parseInt(sDeviceMulticastConfiguration[1]);
	                	// Once a multicast configuration exists, the TTL falls back to 1 instead
	                	// of 0 whenever element 2 is absent or unparsable; the catch of Throwable
	                	// below covers both a short array and a non-numeric value.
	                	multicastTTL = 1;//default
	                	try {
	                		multicastTTL = Integer.parseInt(sDeviceMulticastConfiguration[2]); 
	                	} catch(Throwable t){
	                		//keep the default TTL
	                	}
	                }
	            	MulticastConfiguration onvifMulticast = new MulticastConfiguration();
	                IPAddress onvifMulticastAddress = new IPAddress();
	                // The address is always sent as IPv4, whatever string the configuration holds.
	                onvifMulticastAddress.setType(IPType.I_PV_4);
	                onvifMulticastAddress.setIPv4Address(multicastAddress);
	                onvifMulticast.setAddress(onvifMulticastAddress);
	                onvifMulticast.setPort(multicastPort);
	                onvifMulticast.setTTL(multicastTTL);
	                // Auto start stays false; init starts multicast streaming itself through
	                // startMulticastStreaming after the encoder configuration has been written and
	                // bound.
	                onvifMulticast.setAutoStart(multicastAutoStart);
                	videoEncoderConfiguration.setMulticast(onvifMulticast);
                }
            }
           
            //set the videoEncoderConfiguration
            try{
                 // Written on every codec path, including the unchanged first configuration used
                 // for RTSP; as with the source configuration, a failure is logged and init
                 // continues.
                 mediaService.setVideoEncoderConfiguration(videoEncoderConfiguration, true);
            }catch(Throwable ce){
                logger.warn("Error while trying to set VideoEncoderConfiguration [" + videoEncoderConfiguration.getToken() + "] for " + this);
            }
            try {
                // Uses the same binding rule as the video source configuration: the add call
                // happens only if the profile has no encoder configuration or holds one with a
                // different token.
                if (profile.getVideoEncoderConfiguration() == null
                        || (profile.getVideoEncoderConfiguration() != null && !profile.getVideoEncoderConfiguration().getToken().equals(
                                videoEncoderConfiguration.getToken()))) {
                    mediaService.addVideoEncoderConfiguration(profile.getToken(), videoEncoderConfiguration.getToken());
                }
            } catch (Throwable ce) {
                logger.warn("Error while trying to add VideoEncoderConfiguration [" + videoEncoderConfiguration.getToken() + "] to Profile:["
                        + profile.getToken() + "] for " + this);
            }

            //set the audio stuff only in the case that audio is activated and the device has audio support
            try {
                // The whole audio block sits inside one catch of Throwable, so any audio failure
                // is logged and the video stream still starts. When the device definition is
                // missing or reports no audio capability, the profile's audio configurations are
                // not touched at all.
                if (deviceDefinition !=null && deviceDefinition.getAudioCapabilities() !=null 
                		&& deviceDefinition.getAudioCapabilities().isCanAudio()) {
                     // With audio disabled or the codec unknown, the audio encoder and audio
                     // source configurations are removed from the profile instead of being set up.
                     if (isAudioEnabled && audioCodec != Codec.UNKNOWN) {
                        // Follows the video pattern: point the configuration at the source's
                        // token, write it, then bind it to the profile; an empty source or
                        // configuration list throws here and ends the audio block.
                        AudioSourceConfiguration audioSourceConfiguration = mediaService.getAudioSourceConfigurations().get(audioSourceNumber);
                        audioSourceConfiguration.setSourceToken(mediaService.getAudioSources().get(audioSourceNumber).getToken());                      
                        //set the audioSourceConfiguration
                        try{
                            mediaService.setAudioSourceConfiguration(audioSourceConfiguration, true);
                        }catch(Throwable ce){
                            logger.warn("Error while trying to set AudioSourceConfiguration [" + audioSourceConfiguration.getToken() + "] for " + this);
                        }
                        try {
	                        if (profile.getAudioSourceConfiguration() == null
	                        		|| (profile.getAudioSourceConfiguration() != null && !profile.getAudioSourceConfiguration().getToken()
	                        				.equals(audioSourceConfiguration.getToken()))) {
	                            mediaService.addAudioSourceConfiguration(profile.getToken(), audioSourceConfiguration.getToken());
	                        }
                        } catch (Throwable ce) {
                            logger.warn("Error while trying to add AudioSourceConfiguration [" + audioSourceConfiguration.getToken() + "] to Profile:["
                                    + profile.getToken() + "] for " + this);
                        }
                        
                        //do the audio encoder configuration
                        AudioEncoderConfiguration audioEncoderConfiguration = mediaService.getAudioEncoderConfigurations().get(audioStreamNumber);                      
                        AudioEncoding audioEncoding = null;
                        // Both G.711 variants map to the single ONVIF G_711 encoding; any codec
                        // not listed leaves the encoding null.
                        if (audioCodec == Codec.G711U || audioCodec == Codec.G711A) {
                        	audioEncoding = AudioEncoding.G_711;
                        } else if (audioCodec == Codec.G726) { 
                        	audioEncoding = AudioEncoding.G_726;
                        } else if (audioCodec == Codec.AAC) {
                        	audioEncoding = AudioEncoding.AAC;
                        } 
                        audioEncoderConfiguration.setEncoding(audioEncoding);
                        //use biggest bitrate
                        int bitrate = 0;
                        // The options are fetched once, for this encoder configuration and
                        // profile, and are used by both the bitrate and the sample rate searches
                        // below.
                        List<AudioEncoderConfigurationOption> audioEncoderConfigurationOptions = 
                        		mediaService.getAudioEncoderConfigurationOptions(
                        				audioEncoderConfiguration.getToken(), 
                        				profile.getToken()).getOptions();
                        for (AudioEncoderConfigurationOption audioEncoderConfigurationOption: audioEncoderConfigurationOptions) {
                        	// Takes the first option whose encoding equals the one just set, and
                        	// uses the value that OnvifHelper.getBiggestIntValueAndConvert returns
                        	// for its bitrate list; if no option matches, the bitrate stays 0.
                        	if (bitrate == 0 && audioEncoderConfigurationOption.getEncoding() ==  audioEncoderConfiguration.getEncoding()) {
                        		bitrate = OnvifHelper.getBiggestIntValueAndConvert(
                        				audioEncoderConfigurationOption.getBitrateList(), false);
                        		break;
                        	}
                        }
                        audioEncoderConfiguration.setBitrate(bitrate);
                        //use biggest samplerate 
                        int samplerate = 0;
                        // Same search over the same options for the sample rate; with no matching
                        // option it stays 0.
                        for (AudioEncoderConfigurationOption audioEncoderConfigurationOption: audioEncoderConfigurationOptions) {
                        	if (samplerate == 0 && audioEncoderConfigurationOption.getEncoding() ==  audioEncoderConfiguration.getEncoding()) {
                        		samplerate = OnvifHelper.getBiggestIntValueAndConvert(
                        				audioEncoderConfigurationOption.getSampleRateList(), false);
                        		break;
                        	}
                        }
                        audioEncoderConfiguration.setSampleRate(samplerate);
                        
                        //set the audioEncoderConfiguration
                        try{
                            // Written only after encoding, bitrate and sample rate are all set, so
                            // the device receives all three in a single configuration.
                            mediaService.setAudioEncoderConfiguration(audioEncoderConfiguration, true);
                        }catch(Throwable ce){
                            logger.warn("Error while trying to set AudioEncoderConfiguration [" + audioEncoderConfiguration.getToken() + "] for " + this);
                        }
                        try {
                            // Same binding rule as the other configurations: added only when the
                            // profile has none or has one with a different token.
                            if (profile.getAudioEncoderConfiguration() == null
                                    || (profile.getAudioEncoderConfiguration() != null && !profile.getAudioEncoderConfiguration().getToken()
                                            .equals(audioEncoderConfiguration.getToken()))) {
                                mediaService.addAudioEncoderConfiguration(profile.getToken(), audioEncoderConfiguration.getToken());
                            }
                        } catch (Throwable ce) {
                            logger.warn("Error while trying to add AudioEncoderConfiguration [" + audioEncoderConfiguration.getToken() + "] to Profile:["
                                    + profile.getToken() + "] for " + this);
                        }
                    } else {
                        //remove the audio configurations from the profile
                        try {
                            // The encoder removal comes first and each removal has its own catch,
                            // so a failed encoder removal still lets the source removal run; no
                            // call is made for a configuration the profile does not hold.
                            if (profile.getAudioEncoderConfiguration() != null) {
                                mediaService.removeAudioEncoderConfiguration(profile.getToken());
                            }
                        } catch (Throwable ce) {
                            logger.warn("Error while trying to remove AudioEncoderConfiguration from Profile: [" + profile.getToken() + "] for " + this);
                        }
                        try {
                            if (profile.getAudioSourceConfiguration() != null) {
                                mediaService.removeAudioSourceConfiguration(profile.getToken());
                            }
                        } catch (Throwable ce) {
                            logger.warn("Error while trying to remove AudioSourceConfiguration from Profile: [" + profile.getToken() + "] for " + this);
                        }
                    }
                }
            } catch (Throwable ce) {
                // Catches failures not handled inside, such as empty audio lists or a null options
                // result; init then continues with the stream URI.
                logger.warn("Error while trying to deal with ONVIF audio for " + this);
            }
            
            //get the stream uri for the selected transmission type
            if (transmissionID == TransmissionType.RTP_OVER_UDP_UNICAST) {
                // Each transmission type maps to a stream type and transport pair: UDP unicast to
                // RTP unicast over UDP, multicast to RTP multicast over UDP, RTSP over TCP to RTP
                // unicast over RTSP, and the HTTP tunnel to RTP unicast over HTTP. Any other type
                // requests no URI, so rtspUrl keeps its earlier value. For multicast, device
                // streaming is started before the URI is requested.
                rtspUrl = onvifCore.getMediaService().getStreamUri(profile.getToken(), StreamType.RTP_UNICAST,
                        TransportProtocol.UDP);
            } else if (transmissionID == TransmissionType.RTP_OVER_UDP_MULTICAST) {
            	//start multicast streaming
            	startMulticastStreaming();
                //set the rtsp uri with UDP multicast
            	rtspUrl = onvifCore.getMediaService().getStreamUri(profile.getToken(), StreamType.RTP_MULTICAST, TransportProtocol.UDP);
            } else if (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_TCP) {
                rtspUrl = onvifCore.getMediaService().getStreamUri(profile.getToken(), StreamType.RTP_UNICAST, TransportProtocol.RTSP);
            } else if (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST) {
                rtspUrl = onvifCore.getMediaService().getStreamUri(profile.getToken(), StreamType.RTP_UNICAST, TransportProtocol.HTTP);
            }
            logger.info("Use following ONVIF Profile: " + profile.getToken() +"and following RTSP URL: " + rtspUrl + " for " + this);
            
            // The regex captures the host characters after the double slash, then the digits
            // following an optional colon, up to the first slash. A URI with host cam and port
            // 8554 gives cam and 8554; without a port the second group is empty. An empty host or
            // no match falls back to the device's network host, and an empty port falls back to
            // the video source parameter's RTSP port.
            try {
            	//extract host and port from the stream uri
            	String regex = "(?:rtsp|http)://([a-zA-Z0-9.-]+)[:]?([\\p{Digit}]*)/";
    	    	String result1 ="";
    	    	String result2 ="";
    	    	Pattern pattern = Pattern.compile(regex);
    	    	Matcher matcher = pattern.matcher(rtspUrl);
    	    	// find searches anywhere in the string, so leading text before the scheme does not
    	    	// prevent a match; a null rtspUrl throws outside this catch and ends init with
    	    	// ERR_CM_RTSP_NOT_REACHABLE.
    	    	if (matcher.find()) { 
    				result1 = matcher.group(1);
    				result2 = matcher.group(2);
    	    	} 
        		// The host is assigned before the port is parsed, so a digit string too long for
        		// an int throws only on the next line, leaving the host from the URI together with
        		// the 554 default port.
        		rtspHost = (result1 == null || result1.equals("")) ? getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter().getHost(): result1;
            	rtspPort = (result2 == null || result2.equals("")) ? listener.getVideoSourceParameter().getRtspPort() : Integer.parseInt(result2);
                logger.info("Use following RTSP host: " + rtspHost + " for " + this);
                logger.info("Use following RTSP port: " + rtspPort + " for " + this);
            } catch (NumberFormatException e) {
                logger.warn("RTSP port could not be read from given URL, so we use the default port (" + rtspPort + ")");
            }

        } catch (ConfigurationException e) {
            logger.error("There are problems while setting parameters via ONVIF on the device " + this, e);
            // A ConfigurationException maps to the fixed code -21602. Other TalraTorExceptions keep
            // their own code.
            return DMConstantsIntf.ERR_CM_CNF_INVALID;
        } catch (TalraTorException e) {
            logger.error("There are problems while setting parameters via ONVIF on the device " + this, e);
            return e.getErrorCode();
        } catch (Throwable t) {
            // Covers runtime failures from the ONVIF calls and list lookups, such as an index out
            // of range or a missing codec options entry.
            logger.error("There are problems while setting parameters via ONVIF on the device " + this, t);
            return DMConstantsIntf.ERR_CM_RTSP_NOT_REACHABLE;
        }
        
        
        // generates the needed RTSP parameters:
        // RTSP-Stream: direct (RTP/UDP), RTP multicasting, RTSP over TCP
        try {
            // The socket timeout is set on networkParameter first, and rtspSettings.init receives
            // it back through getSoTimeout.
            networkParameter.setSoTimeout(5000);
            
            rtspSettings = new RTSPStreamSettings();
            // Keepalive method 3 is used unless the HTTP tunnel is selected, which switches to
            // method 2 and enables a persistent duplex tunnel.
            int keepaliveMethod = 3;
            boolean useHTTPPersistentDuplexTunnel = false;
            if (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST) {
                // For the HTTP tunnel, the http scheme prefix is replaced by rtsp and the rest of
                // the URI is kept; host and port were extracted before this rewrite, so they come
                // from the original URI.
                if (rtspUrl.startsWith("http")) {
                	rtspUrl = "rtsp" + rtspUrl.substring("http".length());
                }
                keepaliveMethod = 2;
                useHTTPPersistentDuplexTunnel = true;//use Persistent Duplex Tunnel
            }

            // rtspUrl is passed twice, once in the URL slot and again before the tunnel flag.
            // After init succeeds, rtspHost from the URI step is set on the settings, the UDP
            // buffer is set to 65500 + 0x23, which is 65535 bytes, and the user agent is set.
            if ((errorCode = rtspSettings.init(
                    this,
                    audioSourceClient,
                    networkParameter,
                    rtspPort,
                    rtspUrl,
                    printDebug,
                    transmissionID,
                    networkParameter.getSoTimeout(),
                    isAudioEnabled,
                    keepaliveMethod,
	            	rtspUrl,
	            	useHTTPPersistentDuplexTunnel)) != 0) {
                logger.error("Error while setting RTSP parameters for " + getVideoSrv());
                return errorCode;
            }

            // set the RTSP host determined above
            rtspSettings.setHost(rtspHost);

            //configure the udp buffer needed, use maximum of 65 kbyte
            rtspSettings.setUdpBuffer(65500 + 0x23);
            // set the UserAgent
            rtspSettings.setUserAgent("Java");
            
            // Receiver reports are switched off only for the HTTP tunnel; every other transport
            // keeps the settings' default.
            if (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST) {
            	rtspSettings.setReceiverReportsEnabled(false);
            }

            // The handler is taken from the settings only after host, buffer, user agent and
            // receiver reports are set; a nonzero code from start is returned unchanged.
            rtspHandler = rtspSettings.getRTSPHandler();

            if ((errorCode = rtspHandler.start()) != 0) {
                logger.error("Error while starting RTSP stream for " + getVideoSrv());
                return errorCode;
            }
        } catch (TalraTorException e) {
            logger.error("Error while first RTSP request. errorCode: " + e.getErrorCode() + " for " + getVideoSrv(), e);
            return e.getErrorCode();
        } catch (Exception e) {
            // A runtime failure in the RTSP setup lands here; with errorCode still 0 from the
            // earlier successful steps, ERR_CM_RTSP_NOT_REACHABLE is returned.
            logger.error("Error while first RTSP request. errorCode: " + errorCode + " for " + getVideoSrv(), e);
            return errorCode != 0 ? errorCode : DMConstantsIntf.ERR_CM_RTSP_NOT_REACHABLE;
        }
        // Connection established, start streaming
        logger.info("init done for" + getVideoSrv());
        // Zero means the RTSP handler has started.
        return 0;
    }

    /**
     * clean up
     */
    @Override
    public synchronized int shutdown() {
        // When startShutdown reports true for CLASS_NAME, 0 is returned without stopping multicast
        // or calling super.shutdown; synchronized keeps two callers on this instance from running
        // this check at the same time.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        
        try {
	        // Multicast streaming is stopped on the device before super.shutdown; a failure,
	        // including a TalraTorException, is logged and the rest of the shutdown still runs.
	        if (transmissionID == TransmissionType.RTP_OVER_UDP_MULTICAST) {
	        	//stop multicast streaming
	        	stopMulticastStreaming();
	        }
        } catch(Exception e) {
        	logger.error(e.getMessage(), e);
        }

        return super.shutdown();
    }
    
    /**
     * starts the multicast streaming
     * @throws TalraTorException
     */
    private void startMulticastStreaming() throws TalraTorException {
    	// The direction flag is the only argument to multicastStreaming; stopMulticastStreaming
    	// below passes false.
    	multicastStreaming(true);
    }
    
    /**
     * stops the multicast streaming
     * @throws TalraTorException
     */
    private void stopMulticastStreaming() throws TalraTorException {
    	multicastStreaming(false);
    }

    /**
     * starts or stops the multicast streaming 
     * @param  start 
     * @throws TalraTorException
     */
    private void multicastStreaming(boolean start) throws TalraTorException {
        // Like init, this assumes the video service's device is a SistoreOnvifDevice; a
        // ClassCastException is not wrapped and passes to the caller.
        SistoreOnvifDevice onvifDevice = (SistoreOnvifDevice) getVideoSrv().getDevice();
        try {
	        // The profile is looked up again with the same index arithmetic, names and default
	        // profile name as in init, so start and stop reach the profile init configured only
	        // while the listener returns the same values.
	        int videoSourceNumber = listener.getVideoSourceParameter().getServerEntryNo() - 1;
	        int videoStreamNumber = listener.getDynamicVideoProfileID();
	        //get ONVIF core service
	        OnvifCore onvifCore = onvifDevice.getOnvifCore();
	        //get ONVIFProfile
            String[] selectedOnvifProfileAndStreamName = OnvifHelper.extractOnvifProfileAndStreamName(listener.getVideoSourceParameter().getStreamName());
            String selectedOnvifProfile = selectedOnvifProfileAndStreamName[0];
	        //get ONVIF media profile
	        Profile profile = onvifCore.getMediaService().getProfile(selectedOnvifProfile, "VMS default", videoSourceNumber, videoStreamNumber);
	        // Both branches act on the same profile token; only the media service call differs.
	        if (start) {
	        	onvifCore.getMediaService().getOnvifMediaService().startMulticastStreaming(profile.getToken());
	        }
	        else {
	        	onvifCore.getMediaService().getOnvifMediaService().stopMulticastStreaming(profile.getToken());
	        }
        } catch (ConfigurationException e) {
            // A ConfigurationException becomes a TalraTorException carrying ERR_CM_CNF_INVALID;
            // the original exception is not attached, and the message gives only the start or stop
            // wording.
            throw new TalraTorException(DMConstantsIntf.ERR_CM_CNF_INVALID,
                    "Error when " + (start ? "start" : "stop") + " multicast streaming for " + this);
        } catch (TalraTorException e){
            // A TalraTorException is rethrown as a new one that keeps its error code but replaces
            // the message; runtime exceptions are not caught here.
            throw new TalraTorException(e.getErrorCode(),
                    "Error when " + (start ? "start" : "stop") + " multicast streaming for " + this);
        }
    }

    /**
     * The capture mode name is the first bracketed part of the display resolution, so "1920x1080
     * [ModeA]" gives "ModeA". An empty name or "TalraTorDefaultCaptureMode" leaves the device
     * untouched.
     */
    private void setVideoSourceModeIfSelected(OnvifCore onvifCore, Media mediaService, int videoSourceNumber) throws ConfigurationException, TalraTorException {
        // get the capturemode name from the displayresolution config variable on the device configuration, it is in between [ and ] so fetch it by java regex
        String regex = "\\[([a-zA-Z0-9.-_\\-]+)\\]";
        // result stays empty when the display resolution has no bracketed part, which skips the
        // mode change; only the first bracketed group found is used.
        String result = "";
        // A null capture mode or display resolution throws here, and init reports it as
        // ERR_CM_RTSP_NOT_REACHABLE.
        String displayResolution = getVideoSrv().getDevice().getDeviceCnf().getCaptureMode().getDisplayResolution();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(displayResolution);
        if (matcher.find()) {
            result = matcher.group(1);
        }
        
        if (!result.equals("")
            && !result.equals("TalraTorDefaultCaptureMode")){
            logger.info("Setting CaptureMode \"" + result + "\" for " + ((SistoreOnvifDevice) getVideoSrv().getDevice()).getOnvifCore().getOnvifDevice());

            // set the video source mode
            boolean reboot = mediaService.setVideoSourceMode(mediaService.getVideoSources().get(videoSourceNumber).getToken(), result);

            // The reboot flag returned by setVideoSourceMode only selects the log message;
            // waitForCaptureMode is called in both cases with the same source token and mode name,
            // and init waits until it returns or throws.
            if (reboot) {
                logger.info("Waiting for "+ ((SistoreOnvifDevice) getVideoSrv().getDevice()).getOnvifCore().getOnvifDevice() 
                		+ " to reboot and set the CaptureMode \"" + result + "\"");
            } else {
                logger.info("Waiting for " + ((SistoreOnvifDevice) getVideoSrv().getDevice()).getOnvifCore().getOnvifDevice() 
                		+ " to set the CaptureMode \"" + result + "\"");
            }

            //wait for the device to set the video source mode
            onvifCore.getMediaService().waitForCaptureMode(mediaService.getVideoSources().get(videoSourceNumber).getToken(), result);
        } 
    }

    /**
     * A network error is ignored once shut down. Otherwise the listener first receives the error
     * as a status, and only then is shutdown run, which also stops multicast streaming when that
     * transmission type is in use.
     */
    @Override
    public void onNetworkError(int error) {
        if (isShutdown())
            return;
        logger.warn("Shutting down : " + error);
        listener.sendStatusService(error);
        shutdown();

    }

    /**
     * Reads the shutdown state under CLASS_NAME, the same key that shutdown passes to
     * startShutdown.
     */
    @Override
    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    /**
     * Incoming data is passed straight to processRtpData, with no buffering or checks at this
     * level.
     */
    @Override
    public void processData(byte[] data)
    {
        processRtpData(data);
    }
    
    /**
     * Forwards the status code to the listener unchanged, the same path that onNetworkError uses
     * before shutting down.
     */
    @Override
    public void sendStatusService(int errorCode)
    {
        listener.sendStatusService(errorCode);
    }
}
