package de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GenericStatusBlobIdMapping complex type.
 * 
 * Maps a door status to the ID of the image (media ID) that shows it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GenericStatusBlobIdMapping", propOrder = {
    "status",
    "blobID"
})
public class GenericStatusBlobIdMapping {

    @XmlElement(name = "Status", required = true)
    protected SiPassDoorStates status;
    @XmlElement(name = "BlobID")
    protected long blobID;

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link SiPassDoorStates }
     *     
     */
    public SiPassDoorStates getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     */
    public void setStatus(SiPassDoorStates value) {
        this.status = value;
    }

    /**
     * Gets the value of the blobID property.
     */
    public long getBlobID() {
        return blobID;
    }

    /**
     * Sets the value of the blobID property.
     * 
     */
    public void setBlobID(long value) {
        this.blobID = value;
    }

}
