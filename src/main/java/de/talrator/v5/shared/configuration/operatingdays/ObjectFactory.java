/*
 * Registry that JAXB consults to build the operating-days configuration classes and to wrap single
 * values as top-level XML elements with no namespace. Each no-argument create method returns a
 * fresh empty instance, which JAXB can use when unmarshalling. Each annotated method pairs an
 * element name with one of the static QNames below and wraps the given value in a JAXBElement,
 * whose null scope marks it as a global element.
 */
package de.talrator.v5.shared.configuration.operatingdays;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory
{

	private final static QName _Version_QNAME = new QName("", "Version");
	private final static QName _UseForRetentionTime_QNAME = new QName("", "UseForRetentionTime");
	private final static QName _Enabled_QNAME = new QName("", "Enabled");
	private final static QName _Long_QNAME = new QName("", "long");

	public OperatingDaysConfiguration createOperatingDaysConfiguration()
	{
		return new OperatingDaysConfiguration();
	}

	public OperatingDays createOperatingDays()
	{
		return new OperatingDays();
	}

	public OperatingDay createOperatingDay()
	{
		return new OperatingDay();
	}

	public OperatingHours createOperatingHours()
	{
		return new OperatingHours();
	}

	public AdditionalDaysFromCalendarIds createAdditionalDaysFromCalendarIds()
	{
		return new AdditionalDaysFromCalendarIds();
	}

	public ExcludedDaysFromCalendarIds createExcludedDaysFromCalendarIds()
	{
		return new ExcludedDaysFromCalendarIds();
	}

	@XmlElementDecl(namespace = "", name = "Version")
	public JAXBElement<String> createVersion(String value)
	{
		return new JAXBElement<String>(_Version_QNAME, String.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "UseForRetentionTime")
	public JAXBElement<Boolean> createUseForRetentionTime(Boolean value)
	{
		return new JAXBElement<Boolean>(_UseForRetentionTime_QNAME, Boolean.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "Enabled")
	public JAXBElement<Boolean> createEnabled(Boolean value)
	{
		return new JAXBElement<Boolean>(_Enabled_QNAME, Boolean.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "long")
	public JAXBElement<Long> createLong(Long value)
	{
		return new JAXBElement<Long>(_Long_QNAME, Long.class, null, value);
	}

}
