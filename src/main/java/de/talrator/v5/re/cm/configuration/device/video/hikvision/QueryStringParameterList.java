package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for QueryStringParameterList complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="QueryStringParameterList">
 *   &lt;sequence>
 *     &lt;element name="QueryStringParameter" type="{urn:ISAPIlliance-org}QueryStringParameter" maxOccurs="unbounded" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QueryStringParameterList", namespace = "urn:ISAPIlliance-org", propOrder = {
    "queryStringParameter"
})
public class QueryStringParameterList {

    // The type is placed in the urn:ISAPIlliance-org namespace through @XmlType and has no root
    // element, so it appears only as the type of another element. Each list entry marshals as one
    // QueryStringParameter element.
    @XmlElement(name = "QueryStringParameter")
    protected List<QueryStringParameter> queryStringParameter;

    /**
     * Gets the value of the queryStringParameter property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the queryStringParameter property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getQueryStringParameter().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link QueryStringParameter }
     * 
     * 
     */
    public List<QueryStringParameter> getQueryStringParameter() {
        // The list is created on first access, so this never returns null, and an empty list
        // writes no elements.
        if (queryStringParameter == null) {
            queryStringParameter = new ArrayList<QueryStringParameter>();
        }
        return this.queryStringParameter;
    }

}
