// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SearchScope")
public class SearchScope {
    @XmlElement(name = "RecordingInformationFilter")
    protected String recordingInformationFilter;
    @XmlElement(name = "Extension")
    protected SearchScopeExtension extension;

    public String getRecordingInformationFilter() { return recordingInformationFilter; }
    public void setRecordingInformationFilter(String value) { this.recordingInformationFilter = value; }
    public SearchScopeExtension getExtension() { return extension; }
    public void setExtension(SearchScopeExtension value) { this.extension = value; }
}
