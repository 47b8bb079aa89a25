package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für URLParameters complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="URLParameters">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}QueryStringParameterList"/>
 *         &lt;element name="inboundData" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="returnResult" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="function" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="notes" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;any processContents='lax' minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "URLParameters", namespace = "urn:ISAPIlliance-org", propOrder = { "queryStringParameterList", "inboundData", "returnResult", "function", "notes", "any" })
public class URLParameters {

	// All five of these elements are required by the schema, yet unmarshalling without validation
	// leaves a missing one as null.
	@XmlElement(name = "QueryStringParameterList", required = true)
	protected QueryStringParameterList queryStringParameterList;
	// A plain String takes the element text as is: an empty element gives "", while a missing one
	// gives null.
	@XmlElement(required = true)
	protected String inboundData;
	@XmlElement(required = true)
	protected String returnResult;
	@XmlElement(required = true)
	protected String function;
	@XmlElement(required = true)
	protected String notes;
	// Collects any elements following notes. With lax = true, an element whose name maps to a
	// known root class becomes an instance of that class; any other stays a DOM Element.
	@XmlAnyElement(lax = true)
	protected List<Object> any;

	/**
	 * Ruft den Wert der queryStringParameterList-Eigenschaft ab.
	 * 
	 * @return possible object is {@link QueryStringParameterList }
	 * 
	 */
	public QueryStringParameterList getQueryStringParameterList() {
		return queryStringParameterList;
	}

	/**
	 * Legt den Wert der queryStringParameterList-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link QueryStringParameterList }
	 * 
	 */
	public void setQueryStringParameterList(QueryStringParameterList value) {
		this.queryStringParameterList = value;
	}

	/**
	 * Ruft den Wert der inboundData-Eigenschaft ab.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInboundData() {
		return inboundData;
	}

	/**
	 * Legt den Wert der inboundData-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setInboundData(String value) {
		this.inboundData = value;
	}

	/**
	 * Ruft den Wert der returnResult-Eigenschaft ab.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReturnResult() {
		return returnResult;
	}

	/**
	 * Legt den Wert der returnResult-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setReturnResult(String value) {
		this.returnResult = value;
	}

	/**
	 * Ruft den Wert der function-Eigenschaft ab.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFunction() {
		return function;
	}

	/**
	 * Legt den Wert der function-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFunction(String value) {
		this.function = value;
	}

	/**
	 * Ruft den Wert der notes-Eigenschaft ab.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNotes() {
		return notes;
	}

	/**
	 * Legt den Wert der notes-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNotes(String value) {
		this.notes = value;
	}

	/**
	 * Gets the value of the any property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the any property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAny().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Object }
	 * 
	 * 
	 */
	public List<Object> getAny() {
		// Created on first access. An empty list adds no extra elements after notes.
		if (any == null) {
			any = new ArrayList<Object>();
		}
		// Live list, so callers add or remove the trailing elements through it.
		return this.any;
	}

}
