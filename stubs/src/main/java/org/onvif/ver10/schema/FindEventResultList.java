// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindEventResultList")
public class FindEventResultList {
    @XmlElement(name = "SearchState")
    protected SearchState searchState;
    @XmlElement(name = "Result")
    protected java.util.List<FindEventResult> result;

    public SearchState getSearchState() { return searchState; }
    public void setSearchState(SearchState value) { this.searchState = value; }
    public java.util.List<FindEventResult> getResult() { if (result == null) result = new java.util.ArrayList<>(); return result; }
}
