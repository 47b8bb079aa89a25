/*
 * Binds a CMSearchResult element and a required version attribute. The children are a search ID, a
 * status flag, one or more status strings, a match count, an optional MatchList and an optional
 * Extension, written in that order.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "searchID",
    "responseStatus",
    "responseStatusStrg",
    "numOfMatches",
    "matchList",
    "extension"
})
@XmlRootElement(name = "CMSearchResult")
public class CMSearchResult {

    @XmlElement(required = true)
    protected String searchID;
    // Primitive, so a missing responseStatus element reads as false rather than null.
    protected boolean responseStatus;
    // Each responseStatusStrg child adds one string, in document order; the getter creates the
    // list on demand and returns it directly for callers to fill.
    @XmlElement(required = true)
    protected List<String> responseStatusStrg;
    // BigInteger holds the count without an upper bound.
    @XmlElement(required = true)
    protected BigInteger numOfMatches;
    protected MatchList matchList;
    // Mapped to the element named Extension, with CMSearchResultExtension as its type.
    @XmlElement(name = "Extension")
    protected CMSearchResultExtension extension;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public String getSearchID() {
        return searchID;
    }

    public void setSearchID(String value) {
        this.searchID = value;
    }

    public boolean isResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(boolean value) {
        this.responseStatus = value;
    }

    public List<String> getResponseStatusStrg() {
        if (responseStatusStrg == null) {
            responseStatusStrg = new ArrayList<String>();
        }
        return this.responseStatusStrg;
    }

    public BigInteger getNumOfMatches() {
        return numOfMatches;
    }

    public void setNumOfMatches(BigInteger value) {
        this.numOfMatches = value;
    }

    public MatchList getMatchList() {
        return matchList;
    }

    public void setMatchList(MatchList value) {
        this.matchList = value;
    }

    public CMSearchResultExtension getExtension() {
        return extension;
    }

    public void setExtension(CMSearchResultExtension value) {
        this.extension = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

}
