// Stand-in for the generated web-service API (ONVIF ver10 media service); only the members the project calls.
package org.onvif.ver10.media.wsdl;

import org.apache.cxf.annotations.EndpointProperty;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The public ONVIF media service also has operations such as DeleteProfile,
 * RemoveVideoEncoderConfiguration, RemovePTZConfiguration and GetMetadataConfigurations; this stub
 * declares only the operations below, so code built against it cannot call those.
 */
@WebService(targetNamespace = "http://www.onvif.org/ver10/media/wsdl", name = "Media")
@EndpointProperty(key = "set-jaxb-validation-event-handler", value = "false")
public interface Media {

    @WebMethod(operationName = "GetProfiles")
    @RequestWrapper(localName = "GetProfiles", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetProfilesResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "Profiles", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    java.util.List<org.onvif.ver10.schema.Profile> getProfiles();

    @WebMethod(operationName = "GetProfile")
    @RequestWrapper(localName = "GetProfile", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetProfileResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "Profile", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    org.onvif.ver10.schema.Profile getProfile(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String profileToken);

    @WebMethod(operationName = "CreateProfile")
    @RequestWrapper(localName = "CreateProfile", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "CreateProfileResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "Profile", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    org.onvif.ver10.schema.Profile createProfile(@WebParam(name = "Name", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String name, @WebParam(name = "Token", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String token);

    @WebMethod(operationName = "GetStreamUri")
    @RequestWrapper(localName = "GetStreamUri", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetStreamUriResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "MediaUri", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    org.onvif.ver10.schema.MediaUri getStreamUri(@WebParam(name = "StreamSetup", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") org.onvif.ver10.schema.StreamSetup streamSetup, @WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String profileToken);

    @WebMethod(operationName = "GetSnapshotUri")
    @RequestWrapper(localName = "GetSnapshotUri", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetSnapshotUriResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "MediaUri", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    org.onvif.ver10.schema.MediaUri getSnapshotUri(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String profileToken);

    @WebMethod(operationName = "GetGuaranteedNumberOfVideoEncoderInstances")
    @RequestWrapper(localName = "GetGuaranteedNumberOfVideoEncoderInstances", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetGuaranteedNumberOfVideoEncoderInstancesResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    void getGuaranteedNumberOfVideoEncoderInstances(@WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String configurationToken, @WebParam(name = "TotalNumber", targetNamespace = "http://www.onvif.org/ver10/media/wsdl", mode = WebParam.Mode.OUT) javax.xml.ws.Holder<Integer> totalNumber, @WebParam(name = "JPEG", targetNamespace = "http://www.onvif.org/ver10/media/wsdl", mode = WebParam.Mode.OUT) javax.xml.ws.Holder<Integer> jpeg, @WebParam(name = "H264", targetNamespace = "http://www.onvif.org/ver10/media/wsdl", mode = WebParam.Mode.OUT) javax.xml.ws.Holder<Integer> h264, @WebParam(name = "MPEG4", targetNamespace = "http://www.onvif.org/ver10/media/wsdl", mode = WebParam.Mode.OUT) javax.xml.ws.Holder<Integer> mpeg4);

    @WebMethod(operationName = "GetAudioSources")
    @RequestWrapper(localName = "GetAudioSources", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetAudioSourcesResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "AudioSources", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    java.util.List<org.onvif.ver10.schema.AudioSource> getAudioSources();

    @WebMethod(operationName = "GetVideoSources")
    @RequestWrapper(localName = "GetVideoSources", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetVideoSourcesResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "VideoSources", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    java.util.List<org.onvif.ver10.schema.VideoSource> getVideoSources();

    @WebMethod(operationName = "GetVideoSourceModes")
    @RequestWrapper(localName = "GetVideoSourceModes", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetVideoSourceModesResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "VideoSourceModes", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    java.util.List<VideoSourceMode> getVideoSourceModes(@WebParam(name = "VideoSourceToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String videoSourceToken);

    @WebMethod(operationName = "SetVideoSourceMode")
    @RequestWrapper(localName = "SetVideoSourceMode", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "SetVideoSourceModeResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "Reboot", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    boolean setVideoSourceMode(@WebParam(name = "VideoSourceToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String videoSourceToken, @WebParam(name = "VideoSourceModeToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String videoSourceModeToken);

    @WebMethod(operationName = "GetVideoSourceConfiguration")
    @RequestWrapper(localName = "GetVideoSourceConfiguration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetVideoSourceConfigurationResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "Configuration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    org.onvif.ver10.schema.VideoSourceConfiguration getVideoSourceConfiguration(@WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String configurationToken);

    @WebMethod(operationName = "GetVideoSourceConfigurations")
    @RequestWrapper(localName = "GetVideoSourceConfigurations", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetVideoSourceConfigurationsResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "Configurations", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    java.util.List<org.onvif.ver10.schema.VideoSourceConfiguration> getVideoSourceConfigurations();

    @WebMethod(operationName = "SetVideoSourceConfiguration")
    @RequestWrapper(localName = "SetVideoSourceConfiguration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "SetVideoSourceConfigurationResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    void setVideoSourceConfiguration(@WebParam(name = "Configuration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") org.onvif.ver10.schema.VideoSourceConfiguration configuration, @WebParam(name = "ForcePersistence", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") boolean forcePersistence);

    @WebMethod(operationName = "GetVideoEncoderConfiguration")
    @RequestWrapper(localName = "GetVideoEncoderConfiguration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetVideoEncoderConfigurationResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "Configuration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    org.onvif.ver10.schema.VideoEncoderConfiguration getVideoEncoderConfiguration(@WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String configurationToken);

    @WebMethod(operationName = "GetVideoEncoderConfigurations")
    @RequestWrapper(localName = "GetVideoEncoderConfigurations", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetVideoEncoderConfigurationsResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "Configurations", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    java.util.List<org.onvif.ver10.schema.VideoEncoderConfiguration> getVideoEncoderConfigurations();

    @WebMethod(operationName = "SetVideoEncoderConfiguration")
    @RequestWrapper(localName = "SetVideoEncoderConfiguration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "SetVideoEncoderConfigurationResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    void setVideoEncoderConfiguration(@WebParam(name = "Configuration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") org.onvif.ver10.schema.VideoEncoderConfiguration configuration, @WebParam(name = "ForcePersistence", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") boolean forcePersistence);

    @WebMethod(operationName = "GetVideoEncoderConfigurationOptions")
    @RequestWrapper(localName = "GetVideoEncoderConfigurationOptions", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetVideoEncoderConfigurationOptionsResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "Options", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    org.onvif.ver10.schema.VideoEncoderConfigurationOptions getVideoEncoderConfigurationOptions(@WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String configurationToken, @WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String profileToken);

    @WebMethod(operationName = "GetVideoSourceConfigurationOptions")
    @RequestWrapper(localName = "GetVideoSourceConfigurationOptions", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetVideoSourceConfigurationOptionsResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "Options", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    org.onvif.ver10.schema.VideoSourceConfigurationOptions getVideoSourceConfigurationOptions(@WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String configurationToken, @WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String profileToken);

    @WebMethod(operationName = "GetAudioSourceConfigurations")
    @RequestWrapper(localName = "GetAudioSourceConfigurations", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetAudioSourceConfigurationsResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "Configurations", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    java.util.List<org.onvif.ver10.schema.AudioSourceConfiguration> getAudioSourceConfigurations();

    @WebMethod(operationName = "GetAudioSourceConfiguration")
    @RequestWrapper(localName = "GetAudioSourceConfiguration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetAudioSourceConfigurationResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "Configuration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    org.onvif.ver10.schema.AudioSourceConfiguration getAudioSourceConfiguration(@WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String configurationToken);

    @WebMethod(operationName = "GetCompatibleAudioSourceConfigurations")
    @RequestWrapper(localName = "GetCompatibleAudioSourceConfigurations", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetCompatibleAudioSourceConfigurationsResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "Configurations", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    java.util.List<org.onvif.ver10.schema.AudioSourceConfiguration> getCompatibleAudioSourceConfigurations(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String profileToken);

    @WebMethod(operationName = "SetAudioSourceConfiguration")
    @RequestWrapper(localName = "SetAudioSourceConfiguration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "SetAudioSourceConfigurationResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    void setAudioSourceConfiguration(@WebParam(name = "Configuration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") org.onvif.ver10.schema.AudioSourceConfiguration configuration, @WebParam(name = "ForcePersistence", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") boolean forcePersistence);

    @WebMethod(operationName = "AddAudioSourceConfiguration")
    @RequestWrapper(localName = "AddAudioSourceConfiguration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "AddAudioSourceConfigurationResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    void addAudioSourceConfiguration(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String profileToken, @WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String configurationToken);

    @WebMethod(operationName = "RemoveAudioSourceConfiguration")
    @RequestWrapper(localName = "RemoveAudioSourceConfiguration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "RemoveAudioSourceConfigurationResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    void removeAudioSourceConfiguration(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String profileToken);

    @WebMethod(operationName = "GetAudioEncoderConfigurations")
    @RequestWrapper(localName = "GetAudioEncoderConfigurations", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetAudioEncoderConfigurationsResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "Configurations", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    java.util.List<org.onvif.ver10.schema.AudioEncoderConfiguration> getAudioEncoderConfigurations();

    @WebMethod(operationName = "GetAudioEncoderConfiguration")
    @RequestWrapper(localName = "GetAudioEncoderConfiguration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetAudioEncoderConfigurationResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "Configuration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    org.onvif.ver10.schema.AudioEncoderConfiguration getAudioEncoderConfiguration(@WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String configurationToken);

    @WebMethod(operationName = "GetCompatibleAudioEncoderConfigurations")
    @RequestWrapper(localName = "GetCompatibleAudioEncoderConfigurations", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetCompatibleAudioEncoderConfigurationsResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "Configurations", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    java.util.List<org.onvif.ver10.schema.AudioEncoderConfiguration> getCompatibleAudioEncoderConfigurations(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String profileToken);

    @WebMethod(operationName = "GetAudioEncoderConfigurationOptions")
    @RequestWrapper(localName = "GetAudioEncoderConfigurationOptions", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetAudioEncoderConfigurationOptionsResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "Options", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    org.onvif.ver10.schema.AudioEncoderConfigurationOptions getAudioEncoderConfigurationOptions(@WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String configurationToken, @WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String profileToken);

    @WebMethod(operationName = "SetAudioEncoderConfiguration")
    @RequestWrapper(localName = "SetAudioEncoderConfiguration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "SetAudioEncoderConfigurationResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    void setAudioEncoderConfiguration(@WebParam(name = "Configuration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") org.onvif.ver10.schema.AudioEncoderConfiguration configuration, @WebParam(name = "ForcePersistence", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") boolean forcePersistence);

    @WebMethod(operationName = "AddAudioEncoderConfiguration")
    @RequestWrapper(localName = "AddAudioEncoderConfiguration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "AddAudioEncoderConfigurationResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    void addAudioEncoderConfiguration(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String profileToken, @WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String configurationToken);

    @WebMethod(operationName = "RemoveAudioEncoderConfiguration")
    @RequestWrapper(localName = "RemoveAudioEncoderConfiguration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "RemoveAudioEncoderConfigurationResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    void removeAudioEncoderConfiguration(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String profileToken);

    @WebMethod(operationName = "AddPTZConfiguration")
    @RequestWrapper(localName = "AddPTZConfiguration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "AddPTZConfigurationResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    void addPTZConfiguration(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String profileToken, @WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String configurationToken);

    @WebMethod(operationName = "AddVideoEncoderConfiguration")
    @RequestWrapper(localName = "AddVideoEncoderConfiguration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "AddVideoEncoderConfigurationResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    void addVideoEncoderConfiguration(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String profileToken, @WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String configurationToken);

    @WebMethod(operationName = "AddVideoSourceConfiguration")
    @RequestWrapper(localName = "AddVideoSourceConfiguration", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "AddVideoSourceConfigurationResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    void addVideoSourceConfiguration(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String profileToken, @WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String configurationToken);

    @WebMethod(operationName = "GetCompatibleVideoSourceConfigurations")
    @RequestWrapper(localName = "GetCompatibleVideoSourceConfigurations", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "GetCompatibleVideoSourceConfigurationsResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @WebResult(name = "Configurations", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    java.util.List<org.onvif.ver10.schema.VideoSourceConfiguration> getCompatibleVideoSourceConfigurations(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String profileToken);

    @WebMethod(operationName = "StartMulticastStreaming")
    @RequestWrapper(localName = "StartMulticastStreaming", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "StartMulticastStreamingResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    void startMulticastStreaming(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String profileToken);

    @WebMethod(operationName = "StopMulticastStreaming")
    @RequestWrapper(localName = "StopMulticastStreaming", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    @ResponseWrapper(localName = "StopMulticastStreamingResponse", targetNamespace = "http://www.onvif.org/ver10/media/wsdl")
    void stopMulticastStreaming(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver10/media/wsdl") String profileToken);
}
