// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindRecordingResultList")
public class FindRecordingResultList {
    @XmlElement(name = "SearchState")
    protected SearchState searchState;
    @XmlElement(name = "RecordingInformation")
    protected java.util.List<RecordingInformation> recordingInformation;

    public SearchState getSearchState() { return searchState; }
    public void setSearchState(SearchState value) { this.searchState = value; }
    public java.util.List<RecordingInformation> getRecordingInformation() { if (recordingInformation == null) recordingInformation = new java.util.ArrayList<>(); return recordingInformation; }
}
