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
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "enabled", "parktime", "action", "extention" })
@XmlRootElement(name = "ParkAction")
public class ParkAction {

    // enabled has no explicit name, so it maps to lowercase "enabled". Parktime and Action are
    // named with a capital first letter, and the names must stay exactly as written to match the
    // XML.
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // Parktime is bound as IntegerCap. This class applies no unit or range check to it.
    @XmlElement(name = "Parktime", required = true)
    protected IntegerCap parktime;
    // Action is a nested static type without XmlRootElement. It can be marshalled as part of
    // ParkAction, but not on its own as a document root unless it is wrapped in a JAXBElement.
    @XmlElement(name = "Action", required = true)
    protected Action action;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the enabled property.
     * 
     * @return
     *             possible object is
     *             {@link BooleanCap }
     * 
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     * 
     * @param value
     *            allowed object is
     *            {@link BooleanCap }
     * 
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the parktime property.
     * 
     * @return
     *             possible object is
     *             {@link IntegerCap }
     * 
     */
    public IntegerCap getParktime() {
        return parktime;
    }

    /**
     * Sets the value of the parktime property.
     * 
     * @param value
     *            allowed object is
     *            {@link IntegerCap }
     * 
     */
    public void setParktime(IntegerCap value) {
        this.parktime = value;
    }

    /**
     * Gets the value of the action property.
     * 
     * @return
     *             possible object is
     *             {@link Action }
     * 
     */
    public Action getAction() {
        return action;
    }

    /**
     * Sets the value of the action property.
     * 
     * @param value
     *            allowed object is
     *            {@link Action }
     * 
     */
    public void setAction(Action value) {
        this.action = value;
    }

    /**
     * Gets the value of the extention property.
     * 
     * @return
     *             possible object is
     *             {@link Extention }
     * 
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     * 
     * @param value
     *            allowed object is
     *            {@link Extention }
     * 
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *             possible object is
     *             {@link String }
     * 
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     * 
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "actionType", "actionNum" })
    public static class Action {

        // Inside Action, ActionType is written before ActionNum, as propOrder says. ActionType is
        // marked required, while ActionNum is optional and null when absent.
        @XmlElement(name = "ActionType", required = true)
        protected ActionType actionType;
        // ActionNum extends IntegerCap and ActionType extends StringCap. Neither adds members;
        // they only give these elements their own Java types. Both are static so JAXB can create
        // them without an enclosing Action.
        @XmlElement(name = "ActionNum")
        protected ActionNum actionNum;

        /**
         * Gets the value of the actionType property.
         * 
         * @return
         *             possible object is
         *             {@link ActionType }
         * 
         */
        public ActionType getActionType() {
            return actionType;
        }

        /**
         * Sets the value of the actionType property.
         * 
         * @param value
         *            allowed object is
         *            {@link ActionType }
         * 
         */
        public void setActionType(ActionType value) {
            this.actionType = value;
        }

        /**
         * Gets the value of the actionNum property.
         * 
         * @return
         *             possible object is
         *             {@link ActionNum }
         * 
         */
        public ActionNum getActionNum() {
            return actionNum;
        }

        /**
         * Sets the value of the actionNum property.
         * 
         * @param value
         *            allowed object is
         *            {@link ActionNum }
         * 
         */
        public void setActionNum(ActionNum value) {
            this.actionNum = value;
        }

        /**
         * <p>
         * Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class ActionNum
            extends IntegerCap
        {

        }

        /**
         * <p>
         * Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class ActionType
            extends StringCap
        {

        }

    }

}
