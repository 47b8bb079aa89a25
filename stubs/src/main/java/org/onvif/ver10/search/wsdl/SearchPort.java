// Stand-in for the generated web-service API (ONVIF ver10 search service); only the members the project calls.
package org.onvif.ver10.search.wsdl;

import org.apache.cxf.annotations.EndpointProperty;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * Unlike the ONVIF search service interface, this stub declares only five operations, so others
 * such as GetRecordingSummary, GetRecordingInformation, GetSearchState, FindPTZPosition and
 * FindMetadata cannot be called through a proxy built from it.
 */
@WebService(targetNamespace = "http://www.onvif.org/ver10/search/wsdl", name = "SearchPort")
@EndpointProperty(key = "set-jaxb-validation-event-handler", value = "false")
public interface SearchPort {

    @WebMethod(operationName = "FindRecordings")
    @RequestWrapper(localName = "FindRecordings", targetNamespace = "http://www.onvif.org/ver10/search/wsdl")
    @ResponseWrapper(localName = "FindRecordingsResponse", targetNamespace = "http://www.onvif.org/ver10/search/wsdl")
    @WebResult(name = "SearchToken", targetNamespace = "http://www.onvif.org/ver10/search/wsdl")
    String findRecordings(@WebParam(name = "Scope", targetNamespace = "http://www.onvif.org/ver10/search/wsdl") org.onvif.ver10.schema.SearchScope scope, @WebParam(name = "MaxMatches", targetNamespace = "http://www.onvif.org/ver10/search/wsdl") Integer maxMatches, @WebParam(name = "KeepAliveTime", targetNamespace = "http://www.onvif.org/ver10/search/wsdl") javax.xml.datatype.Duration keepAliveTime);

    @WebMethod(operationName = "GetRecordingSearchResults")
    @RequestWrapper(localName = "GetRecordingSearchResults", targetNamespace = "http://www.onvif.org/ver10/search/wsdl")
    @ResponseWrapper(localName = "GetRecordingSearchResultsResponse", targetNamespace = "http://www.onvif.org/ver10/search/wsdl")
    @WebResult(name = "ResultList", targetNamespace = "http://www.onvif.org/ver10/search/wsdl")
    org.onvif.ver10.schema.FindRecordingResultList getRecordingSearchResults(@WebParam(name = "SearchToken", targetNamespace = "http://www.onvif.org/ver10/search/wsdl") String searchToken, @WebParam(name = "MinResults", targetNamespace = "http://www.onvif.org/ver10/search/wsdl") Integer minResults, @WebParam(name = "MaxResults", targetNamespace = "http://www.onvif.org/ver10/search/wsdl") Integer maxResults, @WebParam(name = "WaitTime", targetNamespace = "http://www.onvif.org/ver10/search/wsdl") javax.xml.datatype.Duration waitTime);

    @WebMethod(operationName = "FindEvents")
    @RequestWrapper(localName = "FindEvents", targetNamespace = "http://www.onvif.org/ver10/search/wsdl")
    @ResponseWrapper(localName = "FindEventsResponse", targetNamespace = "http://www.onvif.org/ver10/search/wsdl")
    @WebResult(name = "SearchToken", targetNamespace = "http://www.onvif.org/ver10/search/wsdl")
    String findEvents(@WebParam(name = "StartPoint", targetNamespace = "http://www.onvif.org/ver10/search/wsdl") javax.xml.datatype.XMLGregorianCalendar startPoint, @WebParam(name = "EndPoint", targetNamespace = "http://www.onvif.org/ver10/search/wsdl") javax.xml.datatype.XMLGregorianCalendar endPoint, @WebParam(name = "Scope", targetNamespace = "http://www.onvif.org/ver10/search/wsdl") org.onvif.ver10.schema.SearchScope scope, @WebParam(name = "SearchFilter", targetNamespace = "http://www.onvif.org/ver10/search/wsdl") org.onvif.ver10.schema.EventFilter searchFilter, @WebParam(name = "IncludeStartState", targetNamespace = "http://www.onvif.org/ver10/search/wsdl") boolean includeStartState, @WebParam(name = "MaxMatches", targetNamespace = "http://www.onvif.org/ver10/search/wsdl") Integer maxMatches, @WebParam(name = "KeepAliveTime", targetNamespace = "http://www.onvif.org/ver10/search/wsdl") javax.xml.datatype.Duration keepAliveTime);

    @WebMethod(operationName = "GetEventSearchResults")
    @RequestWrapper(localName = "GetEventSearchResults", targetNamespace = "http://www.onvif.org/ver10/search/wsdl")
    @ResponseWrapper(localName = "GetEventSearchResultsResponse", targetNamespace = "http://www.onvif.org/ver10/search/wsdl")
    @WebResult(name = "ResultList", targetNamespace = "http://www.onvif.org/ver10/search/wsdl")
    org.onvif.ver10.schema.FindEventResultList getEventSearchResults(@WebParam(name = "SearchToken", targetNamespace = "http://www.onvif.org/ver10/search/wsdl") String searchToken, @WebParam(name = "MinResults", targetNamespace = "http://www.onvif.org/ver10/search/wsdl") Integer minResults, @WebParam(name = "MaxResults", targetNamespace = "http://www.onvif.org/ver10/search/wsdl") Integer maxResults, @WebParam(name = "WaitTime", targetNamespace = "http://www.onvif.org/ver10/search/wsdl") javax.xml.datatype.Duration waitTime);

    @WebMethod(operationName = "EndSearch")
    @RequestWrapper(localName = "EndSearch", targetNamespace = "http://www.onvif.org/ver10/search/wsdl")
    @ResponseWrapper(localName = "EndSearchResponse", targetNamespace = "http://www.onvif.org/ver10/search/wsdl")
    @WebResult(name = "Endpoint", targetNamespace = "http://www.onvif.org/ver10/search/wsdl")
    javax.xml.datatype.XMLGregorianCalendar endSearch(@WebParam(name = "SearchToken", targetNamespace = "http://www.onvif.org/ver10/search/wsdl") String searchToken);
}
