package de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GenericStatusBlobIdMappings complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GenericStatusBlobIdMappings", propOrder = {
    "genericStatusBlobIdMapping"
})
public class GenericStatusBlobIdMappings {

    @XmlElement(name = "GenericStatusBlobIdMapping")
    protected List<GenericStatusBlobIdMapping> genericStatusBlobIdMapping;

    /**
     * Gets the value of the genericStatusBlobIdMapping property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the genericStatusBlobIdMapping property.
     * 
     */
    public List<GenericStatusBlobIdMapping> getGenericStatusBlobIdMapping() {
        if (genericStatusBlobIdMapping == null) {
            genericStatusBlobIdMapping = new ArrayList<GenericStatusBlobIdMapping>();
        }
        return this.genericStatusBlobIdMapping;
    }

}
