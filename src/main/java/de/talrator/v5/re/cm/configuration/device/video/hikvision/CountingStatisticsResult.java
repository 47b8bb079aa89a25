package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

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
@XmlType(name = "", propOrder = { "responseStatus", "responseStatusStrg", "numOfMatches", "matchList", "extention" })
@XmlRootElement(name = "CountingStatisticsResult")
public class CountingStatisticsResult {

    // Elements are written in the order responseStatus, responseStatusStrg, numOfMatches,
    // matchList, Extention. The first three are required only in the schema, so any of them can be
    // null after unmarshalling a document that omits it.
    @XmlElement(required = true)
    protected BooleanCap responseStatus;
    // The element name is the field name exactly, including the Strg abbreviation. Renaming the
    // field breaks the mapping.
    @XmlElement(required = true)
    protected StringCap responseStatusStrg;
    // This count is carried as received. Nothing here compares it with the number of entries in
    // matchList, so the two can disagree.
    @XmlElement(required = true)
    protected IntegerCap numOfMatches;
    // Optional and not created lazily, unlike the list getters. getMatchList returns null when the
    // element is absent, so callers must check before descending.
    protected CountingStatisticsResult.MatchList matchList;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Attributes sit outside propOrder. Required only affects the schema.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the responseStatus property.
     *
     * @return possible object is {@link BooleanCap }
     *
     */
    public BooleanCap getResponseStatus() {
        return responseStatus;
    }

    /**
     * Sets the value of the responseStatus property.
     *
     * @param value
     *            allowed object is {@link BooleanCap }
     *
     */
    public void setResponseStatus(BooleanCap value) {
        this.responseStatus = value;
    }

    /**
     * Gets the value of the responseStatusStrg property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getResponseStatusStrg() {
        return responseStatusStrg;
    }

    /**
     * Sets the value of the responseStatusStrg property.
     *
     * @param value
     *            allowed object is {@link StringCap }
     *
     */
    public void setResponseStatusStrg(StringCap value) {
        this.responseStatusStrg = value;
    }

    /**
     * Gets the value of the numOfMatches property.
     *
     * @return possible object is {@link IntegerCap }
     *
     */
    public IntegerCap getNumOfMatches() {
        return numOfMatches;
    }

    /**
     * Sets the value of the numOfMatches property.
     *
     * @param value
     *            allowed object is {@link IntegerCap }
     *
     */
    public void setNumOfMatches(IntegerCap value) {
        this.numOfMatches = value;
    }

    /**
     * Gets the value of the matchList property.
     *
     * @return possible object is {@link CountingStatisticsResult.MatchList }
     *
     */
    public CountingStatisticsResult.MatchList getMatchList() {
        return matchList;
    }

    /**
     * Sets the value of the matchList property.
     *
     * @param value
     *            allowed object is {@link CountingStatisticsResult.MatchList }
     *
     */
    public void setMatchList(CountingStatisticsResult.MatchList value) {
        this.matchList = value;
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
    @XmlType(name = "", propOrder = { "matchElement", "timeRange" })
    public static class MatchList {

        // With no annotation each entry is a repeated element literally named matchElement,
        // written before TimeRange as propOrder demands. The field is null until the getter runs
        // or one element is read.
        protected List<CountingStatisticsResult.MatchList.MatchElement> matchElement;
        // Required in the schema but not checked on unmarshal, so this is null when a result has
        // no TimeRange.
        @XmlElement(name = "TimeRange", required = true)
        protected TimeRange timeRange;

        /**
         * Gets the value of the matchElement property.
         *
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will
         * be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the matchElement property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         *
         * <pre>
         * getMatchElement().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link CountingStatisticsResult.MatchList.MatchElement }
         *
         *
         */
        public List<CountingStatisticsResult.MatchList.MatchElement> getMatchElement() {
            // Lazy creation gives callers a live, never-null list. Entries added to it are
            // marshalled, and an empty list writes no matchElement elements.
            if (matchElement == null) {
                matchElement = new ArrayList<CountingStatisticsResult.MatchList.MatchElement>();
            }
            return this.matchElement;
        }

        /**
         * Gets the value of the timeRange property.
         *
         * @return possible object is {@link TimeRange }
         *
         */
        public TimeRange getTimeRange() {
            return timeRange;
        }

        /**
         * Sets the value of the timeRange property.
         *
         * @param value
         *            allowed object is {@link TimeRange }
         *
         */
        public void setTimeRange(TimeRange value) {
            this.timeRange = value;
        }

        /**
         *
         * <p>
         * Java class for anonymous complex type.
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "timeSpan", "enterCount", "exitCount", "extention" })
        public static class MatchElement {

            // Only timeSpan is required for a match entry. Elements are written in the order
            // timeSpan, enterCount, exitCount, Extention.
            @XmlElement(required = true)
            protected TimeSpan timeSpan;
            // enterCount and exitCount are optional and independent. Either can be null for a
            // span, and null means absent, not zero.
            protected IntegerCap enterCount;
            protected IntegerCap exitCount;
            // Same Extention spelling as the outer types. The element name must stay as written.
            @XmlElement(name = "Extention")
            protected Extention extention;

            /**
             * Gets the value of the timeSpan property.
             *
             * @return possible object is {@link TimeSpan }
             *
             */
            public TimeSpan getTimeSpan() {
                return timeSpan;
            }

            /**
             * Sets the value of the timeSpan property.
             *
             * @param value
             *            allowed object is {@link TimeSpan }
             *
             */
            public void setTimeSpan(TimeSpan value) {
                this.timeSpan = value;
            }

            /**
             * Gets the value of the enterCount property.
             *
             * @return possible object is {@link IntegerCap }
             *
             */
            public IntegerCap getEnterCount() {
                return enterCount;
            }

            /**
             * Sets the value of the enterCount property.
             *
             * @param value
             *            allowed object is {@link IntegerCap }
             *
             */
            public void setEnterCount(IntegerCap value) {
                this.enterCount = value;
            }

            /**
             * Gets the value of the exitCount property.
             *
             * @return possible object is {@link IntegerCap }
             *
             */
            public IntegerCap getExitCount() {
                return exitCount;
            }

            /**
             * Sets the value of the exitCount property.
             *
             * @param value
             *            allowed object is {@link IntegerCap }
             *
             */
            public void setExitCount(IntegerCap value) {
                this.exitCount = value;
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

        }

    }

}
