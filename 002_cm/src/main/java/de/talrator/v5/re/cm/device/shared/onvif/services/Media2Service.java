package de.talrator.v5.re.cm.device.shared.onvif.services;

import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifService;

import java.util.ArrayList;
import java.util.List;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.onvif.ver10.schema.Rotate;
import org.onvif.ver10.schema.RotateMode;
import org.onvif.ver10.schema.StreamSetup;
import org.onvif.ver10.schema.StreamType;
import org.onvif.ver10.schema.Transport;
import org.onvif.ver10.schema.TransportProtocol;
import org.onvif.ver10.schema.VideoSourceConfiguration;
import org.onvif.ver10.schema.VideoSourceConfigurationExtension;
import org.onvif.ver20.media.wsdl.Media2;
import org.onvif.ver20.media.wsdl.MediaProfile;

/**
 * <p>
 * OnvifService for the Onvif media2 service.
 * </p>
 */
public final class Media2Service extends OnvifService {

    /** Service for the Onvif media2 API. */
    private final Media2 onvifMediaService;

    /** Address for the Onvif Media Service. */
    private final String mediaServiceAddress;

    /**
     * <p>
     * Creates a new service object for the media2 service of the given device with the given ip.
     * </p>
     * 
     * @param proxyFactory the Proxy Factory for the webservices
     * @param device the device the service belongs to
     * @param mediaServiceAddress the address of the service
     * @throws Exception General Exception
     */
    public Media2Service(JaxWsProxyFactoryBean proxyFactory, OnvifDevice device, String mediaServiceAddress) throws Exception {
        super(proxyFactory, device);

        this.mediaServiceAddress = mediaServiceAddress;
        onvifMediaService = createService(Media2.class, this.mediaServiceAddress);

    }

    /**
     * Getter method for 'onvifMedia2Service'.
     * 
     * @return onvifMedia2Service
     */
    public Media2 getOnvifMedia2Service() {
        return onvifMediaService;
    }

    /**
     * Getter method for 'mediaServiceAddress'.
     * 
     * @return mediaServiceAddress
     */
    public String getMediaServiceAddress() {
        return mediaServiceAddress;
    }

    /**
     * Returns the ONVIF Profile to use.
     * If a profile token is assigned, the corresponding Profile is returned.
     * If no token is assigned, the TalraTor Profile of the respective source is returned 
     *
     * @param token profile token, can be null to use talrator default
     * @param defaultToken the profile, which is declared as default on the device
     * @param source source to select
     * @param stream stream number to select
     * @return a profile that fits the TalraTor token
     */
    public MediaProfile getProfile(String token, String defaultToken, int source, int stream) {
        MediaProfile mediaProfile = null;
        
        //Use default profile or all Profiles
        if (token != null && !token.equals("") && !token.equals(defaultToken)) {
            List<String> types = new ArrayList<String>();
            types.add("All");
            // Type All asks the device to include every configuration of the profile. The first
            // entry of the result is returned.
            mediaProfile = onvifMediaService.getProfiles(token, types).get(0);
        } else {
            mediaProfile = getTalraTorProfile(source, stream);           
        }        
        return mediaProfile;
    }
    
    /**
     * <p>
     * Get the TalraTor profile with the given parameters or create a new one if not
     * existing.
     * </p>
     * 
     * @param source source to select     
     * @param stream stream number to select
     * @return a profile that fits the TalraTor token
     */
    public MediaProfile getTalraTorProfile(int source, int stream) {
        // The token comes from MediaService.getProfileName, so it follows that class's naming.
        String token = MediaService.getProfileName(source, stream);
               
        if (isProfileExisting(token)) {
            List<String> types = new ArrayList<String>();
            types.add("All");
            for (MediaProfile mediaProfile : onvifMediaService.getProfiles(null, types)) {
                if (token.equals(mediaProfile.getName())) {
                    return mediaProfile;
                }
            }
            return null;
        } else {
            // The string is passed as the new profile's name, with no configurations. The token
            // the device assigns is what is used to read the profile back.
            String mediaProfileToken = onvifMediaService.createProfile(token, null);
            List<String> types = new ArrayList<String>();
            types.add("All");
            return onvifMediaService.getProfiles(mediaProfileToken, types).get(0);
        }
    }

    /**
     * <p>
     * Check if a talrator profile exists or not.
     * </p>
     * 
     * @param token to check if it's an existing talrator token
     * @return true if is an existing talrator token
     */
    private boolean isProfileExisting(String token) {
        // A null token and null types list every profile. Profile names are compared exactly and
        // case-sensitively, and each lookup costs one round trip.
        List<MediaProfile> mediaProfiles = onvifMediaService.getProfiles(null, null);
        for (MediaProfile mediaProfile : mediaProfiles) {
            if (token.equals(mediaProfile.getName())) {
                return true;
            }
        }
        return false;
    }   
    
    /**
     * <p>
     * Get the TalraTor profile ID for the given parameters.
     * </p>
     * @param source source to select
     * @param stream stream to select
     * @return ID of talrator profile that is given to the ONVIF
     */
    public static String getProfileName(int source, int stream) {
        // Source 2 and stream 1 give a name ending in -2_1. Existing device profiles are found by
        // this format, so it must stay stable.
        return "talrator-" + source + "_" + stream;
    }    
    
    /**
     * <p>
     * Create StreamSetup for Media Requests.
     * </p>
     * @param streamType for selection of streaming type (StreamType.RTP_UNICAST or similar)
     * @param transportProtocols for selection of protocol (TransportProtocol.RTSP or similar), each following one is tunnel to the previous one
     * @return streamSetup containing the needed information
     */
    protected static StreamSetup getStreamSetup(StreamType streamType, TransportProtocol... transportProtocols) {
        StreamSetup streamSetup = new StreamSetup();
        streamSetup.setStream(streamType);        
        Transport transport = null;
        // Protocols are wrapped from last to first, so the first one becomes the outermost
        // transport. For example, RTSP followed by HTTP yields RTSP tunnelled over HTTP. With no
        // protocols the transport stays null.
        for (int i = transportProtocols.length - 1; i >= 0; i--) {
            Transport temp = new Transport();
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
     * <p>
     * Set the rotate mode and degree of the camera image.
     * </p>
     * 
     * @param rotateMode the rotate mode
     * @param degree of the camera
     */        
    public void rotateImage(RotateMode rotateMode, Integer degree) {
        VideoSourceConfiguration videoSourceConfiguration = onvifMediaService.getVideoSourceConfigurations(null, null).get(0);
        VideoSourceConfigurationExtension videoSourceConfigurationExtension = videoSourceConfiguration.getExtension();
        if (videoSourceConfigurationExtension != null) {
            Rotate rotate = videoSourceConfiguration.getExtension().getRotate();
            if (rotate != null) {                
                rotate.setMode(rotateMode);
                if (degree != null) {
                    rotate.setDegree(degree);
                }
                onvifMediaService.setVideoSourceConfiguration(videoSourceConfiguration);
            }
        }        
    }    
}
