// Stand-in for the generated web-service API (ONVIF ver20 media service); only the members the project calls.
package org.onvif.ver20.media.wsdl;

import org.apache.cxf.annotations.EndpointProperty;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://www.onvif.org/ver20/media/wsdl", name = "Media2")
@EndpointProperty(key = "set-jaxb-validation-event-handler", value = "false")
public interface Media2 {

    @WebMethod(operationName = "GetServiceCapabilities")
    @RequestWrapper(localName = "GetServiceCapabilities", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @ResponseWrapper(localName = "GetServiceCapabilitiesResponse", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @WebResult(name = "Capabilities", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    Capabilities2 getServiceCapabilities();

    @WebMethod(operationName = "GetProfiles")
    @RequestWrapper(localName = "GetProfiles", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @ResponseWrapper(localName = "GetProfilesResponse", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @WebResult(name = "Profiles", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    java.util.List<MediaProfile> getProfiles(@WebParam(name = "Token", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String token, @WebParam(name = "Type", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") java.util.List<String> type);

    @WebMethod(operationName = "CreateProfile")
    @RequestWrapper(localName = "CreateProfile", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @ResponseWrapper(localName = "CreateProfileResponse", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @WebResult(name = "Token", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    String createProfile(@WebParam(name = "Name", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String name, @WebParam(name = "Configuration", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") java.util.List<ConfigurationRef> configuration);

    @WebMethod(operationName = "AddConfiguration")
    @RequestWrapper(localName = "AddConfiguration", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @ResponseWrapper(localName = "AddConfigurationResponse", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    void addConfiguration(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String profileToken, @WebParam(name = "Name", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String name, @WebParam(name = "Configuration", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") java.util.List<ConfigurationRef> configuration);

    @WebMethod(operationName = "GetVideoEncoderConfigurations")
    @RequestWrapper(localName = "GetVideoEncoderConfigurations", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @ResponseWrapper(localName = "GetVideoEncoderConfigurationsResponse", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @WebResult(name = "Configurations", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    java.util.List<org.onvif.ver10.schema.VideoEncoder2Configuration> getVideoEncoderConfigurations(@WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String configurationToken, @WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String profileToken);

    @WebMethod(operationName = "GetVideoEncoderConfigurationOptions")
    @RequestWrapper(localName = "GetVideoEncoderConfigurationOptions", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @ResponseWrapper(localName = "GetVideoEncoderConfigurationOptionsResponse", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @WebResult(name = "Options", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    java.util.List<org.onvif.ver10.schema.VideoEncoder2ConfigurationOptions> getVideoEncoderConfigurationOptions(@WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String configurationToken, @WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String profileToken);

    @WebMethod(operationName = "GetVideoSourceConfigurations")
    @RequestWrapper(localName = "GetVideoSourceConfigurations", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @ResponseWrapper(localName = "GetVideoSourceConfigurationsResponse", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @WebResult(name = "Configurations", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    java.util.List<org.onvif.ver10.schema.VideoSourceConfiguration> getVideoSourceConfigurations(@WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String configurationToken, @WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String profileToken);

    @WebMethod(operationName = "GetVideoSourceConfigurationOptions")
    @RequestWrapper(localName = "GetVideoSourceConfigurationOptions", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @ResponseWrapper(localName = "GetVideoSourceConfigurationOptionsResponse", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @WebResult(name = "Options", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    org.onvif.ver10.schema.VideoSourceConfigurationOptions getVideoSourceConfigurationOptions(@WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String configurationToken, @WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String profileToken);

    @WebMethod(operationName = "GetStreamUri")
    @RequestWrapper(localName = "GetStreamUri", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @ResponseWrapper(localName = "GetStreamUriResponse", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @WebResult(name = "Uri", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    String getStreamUri(@WebParam(name = "Protocol", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String protocol, @WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String profileToken);

    @WebMethod(operationName = "GetAudioSourceConfigurations")
    @RequestWrapper(localName = "GetAudioSourceConfigurations", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @ResponseWrapper(localName = "GetAudioSourceConfigurationsResponse", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @WebResult(name = "Configurations", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    java.util.List<org.onvif.ver10.schema.AudioSourceConfiguration> getAudioSourceConfigurations(@WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String configurationToken, @WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String profileToken);

    @WebMethod(operationName = "GetAudioEncoderConfigurations")
    @RequestWrapper(localName = "GetAudioEncoderConfigurations", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @ResponseWrapper(localName = "GetAudioEncoderConfigurationsResponse", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @WebResult(name = "Configurations", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    java.util.List<org.onvif.ver10.schema.AudioEncoder2Configuration> getAudioEncoderConfigurations(@WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String configurationToken, @WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String profileToken);

    @WebMethod(operationName = "GetAudioEncoderConfigurationOptions")
    @RequestWrapper(localName = "GetAudioEncoderConfigurationOptions", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @ResponseWrapper(localName = "GetAudioEncoderConfigurationOptionsResponse", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @WebResult(name = "Options", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    java.util.List<org.onvif.ver10.schema.AudioEncoder2ConfigurationOptions> getAudioEncoderConfigurationOptions(@WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String configurationToken, @WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String profileToken);

    @WebMethod(operationName = "StartMulticastStreaming")
    @RequestWrapper(localName = "StartMulticastStreaming", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @ResponseWrapper(localName = "StartMulticastStreamingResponse", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    void startMulticastStreaming(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String profileToken);

    @WebMethod(operationName = "StopMulticastStreaming")
    @RequestWrapper(localName = "StopMulticastStreaming", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @ResponseWrapper(localName = "StopMulticastStreamingResponse", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    void stopMulticastStreaming(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String profileToken);

    @WebMethod(operationName = "SetVideoSourceConfiguration")
    @RequestWrapper(localName = "SetVideoSourceConfiguration", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @ResponseWrapper(localName = "SetVideoSourceConfigurationResponse", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    void setVideoSourceConfiguration(@WebParam(name = "Configuration", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") org.onvif.ver10.schema.VideoSourceConfiguration configuration);

    @WebMethod(operationName = "SetVideoEncoderConfiguration")
    @RequestWrapper(localName = "SetVideoEncoderConfiguration", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @ResponseWrapper(localName = "SetVideoEncoderConfigurationResponse", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    void setVideoEncoderConfiguration(@WebParam(name = "Configuration", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") org.onvif.ver10.schema.VideoEncoder2Configuration configuration);

    @WebMethod(operationName = "SetAudioSourceConfiguration")
    @RequestWrapper(localName = "SetAudioSourceConfiguration", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @ResponseWrapper(localName = "SetAudioSourceConfigurationResponse", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    void setAudioSourceConfiguration(@WebParam(name = "Configuration", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") org.onvif.ver10.schema.AudioSourceConfiguration configuration);

    @WebMethod(operationName = "SetAudioEncoderConfiguration")
    @RequestWrapper(localName = "SetAudioEncoderConfiguration", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @ResponseWrapper(localName = "SetAudioEncoderConfigurationResponse", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    void setAudioEncoderConfiguration(@WebParam(name = "Configuration", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") org.onvif.ver10.schema.AudioEncoder2Configuration configuration);

    @WebMethod(operationName = "GetMetadataConfigurations")
    @RequestWrapper(localName = "GetMetadataConfigurations", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @ResponseWrapper(localName = "GetMetadataConfigurationsResponse", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    @WebResult(name = "Configurations", targetNamespace = "http://www.onvif.org/ver20/media/wsdl")
    java.util.List<org.onvif.ver10.schema.MetadataConfiguration> getMetadataConfigurations(@WebParam(name = "ConfigurationToken", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String configurationToken, @WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/media/wsdl") String profileToken);
}
