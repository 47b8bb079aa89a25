/*
 * Binds the SharingInformation XML root element, the top of a tree that runs from here to
 * SharedEntities, to a list of SharedEntity and, within each of those, to an ArrayOfLong of
 * groups. It holds only a version string and the SharedEntities wrapper.
 */
package de.talrator.v5.shared.configuration.sharinginformation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "version",
    "sharedEntities"
})
@XmlRootElement(name = "SharingInformation")
public class SharingInformation {
    @XmlElement(name = "Version")
    protected String version;
    @XmlElement(name = "SharedEntities")
    protected SharedEntities sharedEntities;

    // The no-argument constructor is what JAXB uses when unmarshalling.
    public SharingInformation() {
    }

    public SharingInformation(String version, SharedEntities sharedEntities) {
        this.version = version;
        this.sharedEntities = sharedEntities;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    // Returns null when the SharedEntities element was absent, so check it before calling
    // getSharedEntity on the result.
    public SharedEntities getSharedEntities() {
        return sharedEntities;
    }

    public void setSharedEntities(SharedEntities value) {
        this.sharedEntities = value;
    }
}
