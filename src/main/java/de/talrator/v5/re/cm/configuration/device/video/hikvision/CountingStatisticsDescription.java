package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "statisticType", "reportType", "timeSpanList", "extention" })
@XmlRootElement(name = "CountingStatisticsDescription")
public class CountingStatisticsDescription {

    // Field access binds every field, and propOrder fixes the order in which elements are written.
    // A new element field not listed in propOrder makes JAXB context creation fail.
    @XmlElement(required = true)
    protected CountingStatisticsDescription.StatisticType statisticType;
    // ReportType and StatisticType only subclass StringCap. Each element gets its own anonymous
    // type while the content comes from StringCap.
    @XmlElement(required = true)
    protected CountingStatisticsDescription.ReportType reportType;
    // Without an annotation the element name is the field name as written, so this maps to a
    // lowercase timeSpanList element. Renaming the field changes the XML.
    protected TimeSpanList timeSpanList;
    // The element name keeps the Extention spelling. Changing it would stop matching documents
    // that use that name.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Attributes are not part of propOrder. Required here is a schema hint, so a missing attribute
    // still leaves this null.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the statisticType property.
     *
     * @return possible object is {@link CountingStatisticsDescription.StatisticType }
     *
     */
    public CountingStatisticsDescription.StatisticType getStatisticType() {
        return statisticType;
    }

    /**
     * Sets the value of the statisticType property.
     *
     * @param value
     *            allowed object is {@link CountingStatisticsDescription.StatisticType }
     *
     */
    public void setStatisticType(CountingStatisticsDescription.StatisticType value) {
        this.statisticType = value;
    }

    /**
     * Gets the value of the reportType property.
     *
     * @return possible object is {@link CountingStatisticsDescription.ReportType }
     *
     */
    public CountingStatisticsDescription.ReportType getReportType() {
        return reportType;
    }

    /**
     * Sets the value of the reportType property.
     *
     * @param value
     *            allowed object is {@link CountingStatisticsDescription.ReportType }
     *
     */
    public void setReportType(CountingStatisticsDescription.ReportType value) {
        this.reportType = value;
    }

    /**
     * Gets the value of the timeSpanList property.
     *
     * @return possible object is {@link TimeSpanList }
     *
     */
    public TimeSpanList getTimeSpanList() {
        return timeSpanList;
    }

    /**
     * Sets the value of the timeSpanList property.
     *
     * @param value
     *            allowed object is {@link TimeSpanList }
     *
     */
    public void setTimeSpanList(TimeSpanList value) {
        this.timeSpanList = value;
    }

    /**
     * Gets the value of the extention property.
     *
     * @return possible object is {@link Extention }
     *
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     *
     * @param value
     *            allowed object is {@link Extention }
     *
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     *
     * <p>
     * Java class for anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ReportType extends StringCap {

    }

    /**
     *
     * <p>
     * Java class for anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class StatisticType extends StringCap {

    }

}
