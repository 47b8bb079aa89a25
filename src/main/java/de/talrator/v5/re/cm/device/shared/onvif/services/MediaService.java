package de.talrator.v5.re.cm.device.shared.onvif.services;

import de.talrator.v5.re.cm.device.shared.onvif.MultiStreamingInformation;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifHelper;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifService;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.ws.Holder;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.onvif.ver10.media.wsdl.Media;
import org.onvif.ver10.media.wsdl.VideoSourceMode;
import org.onvif.ver10.schema.AudioEncoderConfiguration;
import org.onvif.ver10.schema.AudioSourceConfiguration;
import org.onvif.ver10.schema.H264Options;
import org.onvif.ver10.schema.JpegOptions;
import org.onvif.ver10.schema.MediaUri;
import org.onvif.ver10.schema.Mpeg4Options;
import org.onvif.ver10.schema.Profile;
import org.onvif.ver10.schema.Rotate;
import org.onvif.ver10.schema.RotateMode;
import org.onvif.ver10.schema.StreamSetup;
import org.onvif.ver10.schema.StreamType;
import org.onvif.ver10.schema.Transport;
import org.onvif.ver10.schema.TransportProtocol;
import org.onvif.ver10.schema.VideoEncoderConfigurationOptions;
import org.onvif.ver10.schema.VideoResolution;
import org.onvif.ver10.schema.VideoSourceConfiguration;
import org.onvif.ver10.schema.VideoSourceConfigurationExtension;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Wraps the ONVIF Media port of one device. The multi-streaming information is cached per instance
 * after the first query.
 */
public final class MediaService extends OnvifService {

    private final Media onvifMediaService;
    private final String mediaServiceAddress;
    /**
     * Filled lazily by getMultiStreamingInformation and never reset, so the token used in the
     * first query decides the cached value for every later call, whatever token those calls pass.
     */
    private MultiStreamingInformation multiStreamingInformation = null;


    /**
     * Constructor.
     * 
     * @param factory factory
     * @param onvifDevice onvif device
     * @param mediaServiceAddress address of service
     * @throws Exception exception
     */
    public MediaService(final JaxWsProxyFactoryBean factory, final OnvifDevice onvifDevice, final String mediaServiceAddress) throws Exception {
        super(factory, onvifDevice);
        this.mediaServiceAddress = mediaServiceAddress;
        // The proxy is built once here, and getOnvifMediaService always returns this same
        // instance.
        this.onvifMediaService = createService(Media.class, this.mediaServiceAddress);
    }


    /**
     * Get Onvif media service.
     * 
     * @return Onvif media service
     */
    public Media getOnvifMediaService() {
        return onvifMediaService;
    }

    /**
     * Get address of service.
     * 
     * @return address of service
     */
    public String getMediaServiceAddress() {
        return mediaServiceAddress;
    }

    /**
     * Get profile for profileToken. If profile token is equal to default profile on device or to blank String, a specific one will be created or if it
     * exists, found again. That new profile uses the first available audio source and audio encoder.
     * 
     * @param profileToken requested profile token
     * @param profileTokenDefault default profile token
     * @param source source of TalraTor
     * @param stream stream of TalraTor
     * @return new or existing profile
     */
    public Profile getProfile(final String profileToken, final String profileTokenDefault, final int source, final int stream) {
        // A null or empty token, or the device's default token, is replaced by the profile named
        // talrator-source_stream, so this method never returns the device's default profile.
        if ((profileToken == null) || profileToken.equals("") || profileToken.equals(profileTokenDefault)) {
            return getTalraTorProfile(source, stream);
        }

        return onvifMediaService.getProfile(profileToken);
    }

    /**
     * Get new or existing TalraTor profile for source and stream. That new profile uses the first available audio source and audio encoder.
     * 
     * @param source source of TalraTor
     * @param stream stream of TalraTor
     * @return new or existing profile
     */
    public Profile getTalraTorProfile(final int source, final int stream) {
        // Example: source 2 and stream 1 give "talrator-2_1", which is used as both name and token
        // when the profile is created.
        final String profileToken = getProfileName(source, stream);

        // Check if profile already has been created
        if (isProfileExisting(profileToken)) { // profile already created
            // Reusing the existing profile keeps repeated calls for the same source and stream
            // from creating duplicates on the device.
            return onvifMediaService.getProfile(profileToken);
        }

        // create profile

        final Profile profile = onvifMediaService.createProfile(profileToken, profileToken);

        // if compatible audio configurations exist, remove the audio source from the profile,
        // then add the first available audio source to the profile again
        try {
            // The audio setup is best effort: any failure from here on is only logged at info
            // level, and the newly created profile is still returned, possibly without audio.
            List<AudioSourceConfiguration> compatibleAudioSourceConfigurations = onvifMediaService.getCompatibleAudioSourceConfigurations(profile.getToken());
            if (compatibleAudioSourceConfigurations.size() > 0) {
                // remove audio source from profile
                onvifMediaService.removeAudioSourceConfiguration(profileToken);
            }

            List<AudioSourceConfiguration> audioSourceConfigurations = onvifMediaService.getAudioSourceConfigurations();
            if (audioSourceConfigurations.size() > 0) {
                // add audio source again to profile
                onvifMediaService.addAudioSourceConfiguration(profile.getName(), audioSourceConfigurations.get(0).getToken());
            }

            // same for the audio encoder configuration

            List<AudioEncoderConfiguration> compatibleAudioEncoderConfigurations = onvifMediaService.getCompatibleAudioEncoderConfigurations(profile.getToken());
            if (compatibleAudioEncoderConfigurations.size() > 0) {
                // remove audio encoder from profile
                onvifMediaService.removeAudioEncoderConfiguration(profileToken);
            }
            List<AudioEncoderConfiguration> audioEncoderConfigurations = onvifMediaService.getAudioEncoderConfigurations();
            if (audioEncoderConfigurations.size() > 0) {
                // add audio encoder again to profile
                onvifMediaService.addAudioEncoderConfiguration(profile.getName(), audioEncoderConfigurations.get(0).getToken());
            }
        } catch (Exception ex) {
            getLogger().info("Exception while retrieving onvif capabilities. Will continue anyway for " + this);
        }

        return profile;
    }

    /**
     * Check if profile exists in media profiles.
     * 
     * @param profileToken profile token
     * @return true if found, false if not
     */
    private boolean isProfileExisting(final String profileToken) {
        final List<Profile> profiles = onvifMediaService.getProfiles();

        for (final Profile profile : profiles) {
            if (profile.getToken().equals(profileToken)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Get profile name for source and stream.
     * 
     * @param source - source of TalraTor used
     * @param stream - stream of TalraTor used
     * @return profile name
     */
    public static String getProfileName(final int source, final int stream) {
        // Changing this format means profiles created earlier on devices are no longer found by
        // isProfileExisting, so new ones get created next to them.
        return "talrator-" + source + "_" + stream;
    }

    /**
     * Get stream Url from media service.
     * 
     * @param profileToken profile token
     * @param streamType stream type
     * @param transportProtocols transport protocol
     * @return Url
     */
    public String getStreamUri(final String profileToken, final StreamType streamType, final TransportProtocol... transportProtocols) throws Exception {
        final StreamSetup streamSetup = getStreamSetup(streamType, transportProtocols);

        final MediaUri mediaUri = this.onvifMediaService.getStreamUri(streamSetup, profileToken);

        return mediaUri.getUri();
    }

    /**
     * Build the stream setup. The first transport protocol is the outermost transport, each following protocol is set as tunnel of the previous one.
     * 
     * @param streamType the required stream type.
     * @param transportProtocols the protocol order for multiple protocols
     * @return a configuration with stream type, multiple transport protocols and tunnel
     */
    protected static StreamSetup getStreamSetup(final StreamType streamType, final TransportProtocol... transportProtocols) {
        // Example: (HTTP, RTSP) gives an HTTP transport tunnelling RTSP. An empty protocol array
        // leaves the transport null.
        final StreamSetup streamSetup = new StreamSetup();
        streamSetup.setStream(streamType);

        Transport transport = null;

        // build from the last protocol to the head of the array, so that each protocol wraps the following one
        for (int i = transportProtocols.length - 1; i >= 0; i--) {
            final Transport temp = new Transport();

            temp.setProtocol(transportProtocols[i]);

            if (transport != null) {
                temp.setTunnel(transport);
            }

            transport = temp;
        }

        streamSetup.setTransport(transport);

        return streamSetup;
    }

    /**
     * Get Snapshot Uri.
     * 
     * @param profileToken profile token
     * @return snapshot uri
     */
    public String getSnapshotUri(final String profileToken) throws Exception {
        final MediaUri mediaUri = this.onvifMediaService.getSnapshotUri(profileToken);

        return mediaUri.getUri();
    }

    /**
     * Get multi streaming information.
     * 
     * @param videoSourceConfigurationToken token of video source. Necessary for query.
     * @return multi streaming information
     */
    public MultiStreamingInformation getMultiStreamingInformation(final String videoSourceConfigurationToken) {
        if (this.multiStreamingInformation == null) {
            final Holder<Integer> totalNumber = new Holder<Integer>();
            final Holder<Integer> numberJPEG = new Holder<Integer>();
            final Holder<Integer> numberH264 = new Holder<Integer>();
            final Holder<Integer> numberMPEG4 = new Holder<Integer>();

            try {
                // The four holders are output parameters filled by the device.
                this.onvifMediaService.getGuaranteedNumberOfVideoEncoderInstances(videoSourceConfigurationToken, totalNumber, numberJPEG, numberH264, numberMPEG4);
            } catch (Exception e) {
                // If the query fails, every count falls back to 1. The fallback is cached exactly
                // like a real answer.
                totalNumber.value = 1;
                numberJPEG.value = 1;
                numberH264.value = 1;
                numberMPEG4.value = 1;
            }

            this.multiStreamingInformation = new MultiStreamingInformation(totalNumber.value, numberJPEG.value, numberH264.value, numberMPEG4.value);
        }

        return this.multiStreamingInformation;
    }

    /**
     * Check if audio is available for device.
     * 
     * @return true if available, false if not
     */
    public boolean isAudioAvailable() {
        // True if the device lists at least one audio source.
        return (this.onvifMediaService.getAudioSources().size() > 0);
    }

    /**
     * Sets the rotate mode and degree of the device's first video source configuration.
     */

    public void rotateImage(final RotateMode rotateMode, final Integer degree) {
        final VideoSourceConfiguration videoSourceConfiguration = this.onvifMediaService.getVideoSourceConfigurations().get(0);

        final VideoSourceConfigurationExtension videoSourceConfigurationExtension = videoSourceConfiguration.getExtension();

        if (videoSourceConfigurationExtension != null) {
            final Rotate rotate = videoSourceConfiguration.getExtension().getRotate();

            if (rotate != null) {
                rotate.setMode(rotateMode);

                if (degree != null) {
                    rotate.setDegree(degree);
                }
                this.onvifMediaService.setVideoSourceConfiguration(videoSourceConfiguration, true);
            }
        }
    }

    /**
     * Set video source mode and wait for it.
     * 
     * @param videoSourceMode new video source mode
     * @param defaultVideoSourceIndexToken default video source index token given by device
     */
    public void setVideoSourceModeAndWait(final VideoSourceMode videoSourceMode, final String defaultVideoSourceIndexToken) throws TalraTorException {
        getLogger().info("Setting CaptureMode \"" + videoSourceMode.getToken() + "\" for " + getOnvifDevice());
        // True means the device reboots to apply the mode. In both cases the code then polls until
        // the mode is active.
        final boolean reboot = getOnvifMediaService().setVideoSourceMode(defaultVideoSourceIndexToken, videoSourceMode.getToken());
        if (reboot) {
            getLogger().info("Waiting for " + getOnvifDevice() + " to reboot and set the CaptureMode \"" + videoSourceMode.getToken() + "\"");
        } else {
            getLogger().info("Waiting for " + getOnvifDevice() + " to set the CaptureMode \"" + videoSourceMode.getToken() + "\"");
        }
        waitForCaptureMode(defaultVideoSourceIndexToken, videoSourceMode.getToken());
    }

    /**
     * Wait for capture mode. Will fail after 3 minutes. After that, exception is thrown.
     * 
     * @param videoSourceToken video source token for which the capture mode is used
     * @param videoSourceModeToken capture mode token
     * @throws TalraTorException will be thrown in case of not succeeding within 3 minutes
     */
    public void waitForCaptureMode(final String videoSourceToken, final String videoSourceModeToken) throws TalraTorException {
        // Both polling phases share one three-minute deadline counted from here. The first waits
        // until the mode is listed and enabled, and the second until the encoder options reflect
        // it.
        final long start = System.currentTimeMillis();
        final long maxWait = TimeUnit.MINUTES.toMillis(3);
        VideoSourceMode videoSourceModeTest = null;

        // errors while querying the video source modes are ignored
        // retry for max. 3 minutes

        while (videoSourceModeTest == null) {
            try {
                // Polls at most once per second. An interrupt is logged, the interrupt status is
                // kept and the wait ends with an exception.
                Thread.sleep(1000);
            } catch (final InterruptedException exception) {
                getLogger().warn("Exception while waiting for capture mode: " + exception.getMessage() + " for " + this);
                Thread.currentThread().interrupt();
                throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, "CaptureMode \"" + videoSourceModeToken + "\" could not be set for " + getOnvifDevice());
            }
            try {
                final List<VideoSourceMode> videoSourceModes = this.onvifMediaService.getVideoSourceModes(videoSourceToken);
                for (final VideoSourceMode vsm : videoSourceModes) {
                    if (vsm.getToken().equals(videoSourceModeToken) && vsm.isEnabled()) {
                        videoSourceModeTest = vsm;
                        break;
                    }
                }
            } catch (final Throwable t) {
                // ignore
            }

            // The deadline is checked after each attempt, so the total wait can pass three minutes
            // by one sleep plus one request.
            final long end = System.currentTimeMillis();
            if (videoSourceModeTest == null && (end - start) >= maxWait) {
                throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, "CaptureMode \"" + videoSourceModeToken + "\" could not be set for " + getOnvifDevice());
            }
        }

        // test if resolution and framerate is updated

        while (true) {
            try {
                Thread.sleep(1000);
            } catch (final InterruptedException exception) {
                getLogger().warn("Exception while waiting: " + exception.getMessage() + " for " + this);
                Thread.currentThread().interrupt();
                throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, "CaptureMode \"" + videoSourceModeToken + "\" could not be set for " + getOnvifDevice());
            }
            try {
                // Passing null for both tokens asks for options that are not tied to a particular
                // configuration or profile.
                final VideoEncoderConfigurationOptions videoEncoderConfigurationOptions = this.onvifMediaService.getVideoEncoderConfigurationOptions(null, null);

                final H264Options h264Options = videoEncoderConfigurationOptions.getH264();

                if (h264Options != null) {
                    // A codec matches when it offers the mode's maximum resolution, or the mode
                    // defines none, and its maximum frame rate is at most the mode's rounded up.
                    // Example: a 29.97 fps mode accepts an encoder maximum of 30.
                    if ((OnvifHelper.contains(h264Options.getResolutionsAvailable(), videoSourceModeTest.getMaxResolution()) || maxResolutionNotDefined(videoSourceModeTest
                            .getMaxResolution())) && (h264Options.getFrameRateRange().getMax() <= Math.ceil(videoSourceModeTest.getMaxFramerate()))) {
                        return;
                    }
                }

                // Each codec is checked on its own, and the first one that matches ends the wait.
                final JpegOptions jpegOptions = videoEncoderConfigurationOptions.getJPEG();

                if (jpegOptions != null) {
                    if ((OnvifHelper.contains(jpegOptions.getResolutionsAvailable(), videoSourceModeTest.getMaxResolution()) || maxResolutionNotDefined(videoSourceModeTest
                            .getMaxResolution())) && (jpegOptions.getFrameRateRange().getMax() <= Math.ceil(videoSourceModeTest.getMaxFramerate()))) {
                        return;
                    }
                }

                final Mpeg4Options mpeg4Options = videoEncoderConfigurationOptions.getMPEG4();

                if (mpeg4Options != null) {
                    if ((OnvifHelper.contains(mpeg4Options.getResolutionsAvailable(), videoSourceModeTest.getMaxResolution()) || maxResolutionNotDefined(videoSourceModeTest
                            .getMaxResolution())) && (mpeg4Options.getFrameRateRange().getMax() <= Math.ceil(videoSourceModeTest.getMaxFramerate()))) {
                        return;
                    }
                }
            } catch (final Throwable t) {
                // ignore
            }

            final long end = System.currentTimeMillis();
            if ((end - start) >= maxWait) {
                throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, "CaptureMode \"" + videoSourceModeToken + "\" could not be set for " + getOnvifDevice());
            }
        }
    }

    /**
     * Check if maximum resolution has not been defined.
     * 
     * @param maxResolution maximum resolution to check.
     * @return true if not defined, false if defined
     */
    private boolean maxResolutionNotDefined(final VideoResolution maxResolution) {
        // A 0x0 resolution counts as no maximum, so only the frame rate decides.
        return (maxResolution.getHeight() == 0) && (maxResolution.getWidth() == 0);
    }
}
