/*
 * Wraps a device's ONVIF Media2 port. It resolves a media profile either from a caller's token or
 * from a profile named after source and stream, creating that profile on the device when none
 * exists. It also builds nested stream transport setups and changes the rotation of the first
 * video source configuration.
 */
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

public class Media2Service extends OnvifService {

	private final Media2 onvifMediaService;
	private final String mediaServiceAddress;

	public Media2Service(JaxWsProxyFactoryBean factory,
			OnvifDevice onvifDevice,String mediaServiceAddress) throws Exception {
		super(factory, onvifDevice);
		this.mediaServiceAddress=mediaServiceAddress; 
		this.onvifMediaService = createService(Media2.class,
				this.mediaServiceAddress);
	}

	public Media2 getOnvifMedia2Service() {
		return onvifMediaService;
	}

	public String getMediaServiceAddress() {
		return mediaServiceAddress;
	}
	
	//Media2: Wenn schon passenden Token vom Aufrufer übergeben wird, mit diesem verwenden, sonst talrator-Profil source_stream
	public MediaProfile getProfile(String profileToken,String profileTokenDefault, int source, int stream) {
		
		// A null or empty token, or one equal to the default, falls back to the named profile; any
		// other token is fetched from the device with all configuration types, and the first
		// result is returned.
		if(profileToken==null || profileToken.equals("") || profileToken.equals(profileTokenDefault)) {
					
			return getTalraTorProfile(source,stream);
		
		} else {
			
			List<String> types=new ArrayList<String>();
			types.add("All");
	
			List<MediaProfile> profiles=this.onvifMediaService.getProfiles(profileToken,types);
			
			return profiles.get(0);

		}
		

	}
	
	public MediaProfile getTalraTorProfile(int source, int stream) {
			
			// The profile is looked up by name, but the device addresses it by the token it
			// returns.
			String profileToken = MediaService.getProfileName(source,stream);
			
			// Finding the profile takes two requests: the first, without types, only checks names;
			// the second fetches every configuration. If the profile is gone by the second
			// request, the method returns null.
			if(isProfileExisting(profileToken)) {
				
				List<String> types=new ArrayList<String>();
				types.add("All");
				
				for (MediaProfile mediaProfile : this.onvifMediaService.getProfiles(null,types)) {
					if(profileToken.equals(mediaProfile.getName())) return mediaProfile;
				}
				
				return null;
				
			} else {
				
				
				//Media2
				String mediaProfileToken=this.onvifMediaService.createProfile(profileToken,null);
				
							
				List<String> types=new ArrayList<String>();
				types.add("All");
						 
				List<MediaProfile> profiles=this.onvifMediaService.getProfiles(mediaProfileToken,types);
				
				return profiles.get(0);
			}
		}
	
	
	/**
	 * Lists all profiles and compares their names exactly, case included.
	 */
	private boolean isProfileExisting(String profileToken) {
		
		// Neither a token nor types are passed, so every profile is listed and only names are
		// compared.
		List<MediaProfile> mediaprofiles = this.onvifMediaService.getProfiles(null,null);
		
		for (MediaProfile mediaProfile : mediaprofiles) {
			if(profileToken.equals(mediaProfile.getName())) return true;
		}
		
		return false;
		
	}
	
	public static String  getProfileName(int source, int stream) {
		// Source 1, stream 0 gives "talrator-1_0".
		return "talrator-" + source + "_" + stream;
	}

	
	/**
	 * The loop runs from the last protocol to the first, so the first protocol ends up outermost
	 * and each following one is set as the tunnel of the one before. For example, (RTSP, HTTP)
	 * gives an RTSP transport whose tunnel is HTTP. With no protocols, the transport is null.
	 */
	protected static StreamSetup getStreamSetup(StreamType streamType, TransportProtocol... transportProtocols) {
		StreamSetup streamSetup = new StreamSetup();
		streamSetup.setStream(streamType);
		Transport transport = null;
		for (int i = transportProtocols.length -1; i >= 0; i--) {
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
	 * Only the first video source configuration is changed, and the device is updated only when
	 * that configuration has an extension with a rotate element; a null degree keeps the current
	 * value.
	 */
	public void rotateImage(RotateMode rotateMode, Integer degree) {
	  VideoSourceConfiguration vsc = this.onvifMediaService.getVideoSourceConfigurations(null, null).get(0);
	  VideoSourceConfigurationExtension ext = vsc.getExtension();
	  if (ext != null) {
	    Rotate rotate = vsc.getExtension().getRotate();
	    if (rotate != null) {
	      rotate.setMode(rotateMode);
	      if (degree != null) {			      
	        rotate.setDegree(degree);
	      }
	      this.onvifMediaService.setVideoSourceConfiguration(vsc);
	    }
	  }
	  
	}
	
}
