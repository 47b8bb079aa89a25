package de.talrator.v5.shared.util;

import de.talrator.v5.shared.SSLConstantsIntf;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Element;

/** ********************************************************************* */
/* class CnfElement */
/* ================ */
/** The CnfElement class implements a simple container to store the basic type information of a CnfMgr element. */
/* ********************************************************************** */
public class CnfElement implements SSLConstantsIntf {
    // /////////////////////////////////////////////////////////
    // M E M B E R D E F I N I T I O N //
    // /////////////////////////////////////////////////////////

    /**
     * Member that holds the appender responsible for outputting all information regarding the behaviour
     * for this class
     */
    private Appender appender = null;

    /** Member that holds the logger for this class */
    private Logger logger = null;

    /** Holds the Element reference of this object */
    private Element eNode = null;

    /** Holds the name of this object */
    private String sName = null;

    /** Holds the type name of this object */
    private String sType = null;

    // /////////////////////////////////////////////////////////
    // O P E R A T I O N S R E A L I S A T I O N //
    // /////////////////////////////////////////////////////////

    /** Class constructor (not accessible) */
    // /-----------------------------------------------------------------------*/
    private CnfElement() {
    }

    /**
     * Class constructor
     *
     * @param appender sets the appender instance of this class
     * @param element sets the element instance of this class
     */
    /*--local-----------------------------------------------------------------*/
    public CnfElement(Appender appender, Element element) {

        // Logger.getLogger returns one logger shared by every CnfElement. Each new instance,
        // including those made by getChild, getChildren and createChild, attaches its appender to
        // that same logger.
        this.logger = Logger.getLogger(getClass().getName());
        this.logger.addAppender(this.appender = appender);
        // The INFO level is set again on every construction. It overrides any level configured
        // elsewhere for this logger name.
        this.logger.setLevel(Level.INFO);

        this.eNode = element;
        // Name and type are captured once here. The setters check sType, while getType reads the
        // attribute live, so later changes to the "type" attribute do not affect validation.
        this.sName = eNode.getAttributeValue("name");
        // If the "type" attribute is absent, sType is null and the typed setters throw
        // NullPointerException. setValue turns that into -20037.
        this.sType = eNode.getAttributeValue("type");
    }

    /** Returns the name of this element */
    // /-----------------------------------------------------------------------*/
    public String getName() {
        return this.sName;
    }

    /** Detaches this CnfElement object from its parent. */
    // /-----------------------------------------------------------------------*/
    public void detach() {
        this.eNode.detach();
    }

    /** Returns the string value of this element */
    // /-----------------------------------------------------------------------*/
    public String getStringValue() {
        // Try to get the value
        String sValue = this.eNode.getText().trim();
        // Text is trimmed, so whitespace-only content counts as empty and falls back to the
        // "default" attribute. Null is returned only when neither text nor default is present.
        if (sValue.length() > 0) {
            return sValue;
        }

        // No value in the element avaliabe.
        // Look if a default value can be found.
        String sDefaultValue = this.eNode.getAttributeValue("default");
        if (sDefaultValue != null) {
            return sDefaultValue.trim();
        }

        // -- No idea anymore.
        return null;
    }

    /** Returns the boolean value of this element */
    // /-----------------------------------------------------------------------*/
    public boolean getBoolValue() {
        // new Boolean(String) is true only for "true" in any letter case. Any other text, and
        // null, gives false.
        return new Boolean(getStringValue());
    }

    /** Returns the integer value of this element */
    // /-----------------------------------------------------------------------*/
    public int getInt4Value() {
        // Throws NumberFormatException when the value is missing or not numeric. There is no
        // fallback to a default number.
        return Integer.parseInt(this.getStringValue());
    }

    /** Returns the integer value of this element */
    // /-----------------------------------------------------------------------*/
    public long getInt8Value() {
        return Long.parseLong(this.getStringValue());
    }

    /** Returns the float value of this element */
    // /-----------------------------------------------------------------------*/
    public float getFloat4Value() {
        // A missing value throws NullPointerException and non-numeric text throws
        // NumberFormatException.
        return new Float(getStringValue());
    }

    /** Returns the float value of this element */
    // /-----------------------------------------------------------------------*/
    public double getFloat8Value() {
        return new Double(getStringValue());
    }

    /** Returns the tcp host value of this element */
    // /-----------------------------------------------------------------------*/
    /**
     * Returns the TCP hostname
     *
     * @return String TCP hostname
     */
    public String getTcpHostValue() {
        return getStringValue();
    }

    /** Returns the tcp port value of this element */
    // /-----------------------------------------------------------------------*/
    /**
     * Returns the TCP port
     *
     * @return int TCP port
     */
    public int getTcpPortValue() {
        return getInt4Value();
    }

    /** Returns the default value of this element */
    // /-----------------------------------------------------------------------*/
    public String getDefaultValue() {
        return this.eNode.getAttributeValue("default");
    }

    /** Set the default value of this element */
    // /-----------------------------------------------------------------------*/
    public int setDefaultValue(String sValue) {
        // A null value throws NullPointerException on trim.
        this.eNode.setAttribute("default", sValue.trim());
        return 0;
    }

    /** Returns the defined attribiute value of this element */
    // /-----------------------------------------------------------------------*/
    public String getAttributeValue(String sKey) {
        return this.eNode.getAttributeValue(sKey);
    }

    /** Returns the min value of this element */
    // /-----------------------------------------------------------------------*/
    public String getMinValue() {
        return this.eNode.getAttributeValue("minvalue");
    }

    /** Sets the min value of this element */
    // /-----------------------------------------------------------------------*/
    public int setMinValue(String sValue) {
        if (sValue == null) {
            // Null stores an empty bound. The setters skip empty minvalue and maxvalue attributes,
            // so this removes the limit.
            this.eNode.setAttribute("minvalue", "");
        } else {
            this.eNode.setAttribute("minvalue", sValue.trim());
        }
        return 0;
    }

    /** Returns the max value of this element */
    // /-----------------------------------------------------------------------*/
    public String getMaxValue() {
        return this.eNode.getAttributeValue("maxvalue");
    }

    /** Sets the max value of this element */
    // /-----------------------------------------------------------------------*/
    public int setMaxValue(String sValue) {
        if (sValue == null) {
            this.eNode.setAttribute("maxvalue", "");
        } else {
            this.eNode.setAttribute("maxvalue", sValue.trim());
        }
        return 0;
    }

    /** Returns the type of this element */
    // /-----------------------------------------------------------------------*/
    public String getType() {
        return this.eNode.getAttributeValue("type");
    }

    /**
     * Set the value of this element dependent on the type of this element
     *
     * @param sValue New value of this element
     * @return int Defined return value
     */
    // /-----------------------------------------------------------------------*/
    public int setValue(String sValue) {
        // Dispatches on the type captured at construction. Return codes are 0 for success, -20032
        // for unknown type, -20033 for type mismatch, -20034 below min, -20035 above max, -20036
        // for invalid characters or port range, and -20037 for any exception, such as a parse
        // failure.
        try {
            if (sType.equals("string")) {
                return this.setStringValue(sValue);
            }
            if (sType.equals("int4")) {
                return this.setInt4Value(Integer.parseInt(sValue));
            }
            if (sType.equals("int8")) {
                return this.setInt8Value(Long.parseLong(sValue));
            }
            if (sType.equals("float4")) {
                return this.setFloat4Value(new Float(sValue).floatValue());
            }
            if (sType.equals("float8")) {
                return this.setFloat8Value(new Double(sValue).doubleValue());
            }
            if (sType.equals("bool")) {
                return this.setBoolValue((new Boolean(sValue)).booleanValue());
            }
            if (sType.equals("tcphost")) {
                return this.setTcpHostValue(sValue);
            }
            if (sType.equals("tcpport")) {
                return this.setTcpPortValue(Integer.parseInt(sValue));
            }

            // Log error
            this.logger.error("Type [" + sType + "] is unknown :-(");

            // Return defined value
            return ERR_SSL_CNF_TYPE_UNKNOWN;
        } catch (Exception ex) {
            ex.printStackTrace();
            this.logger.error("Exception [" + ex + "] occured :-(");
            return ERR_SSL_CNF_SETTING_VALUE;
        }
    }

    /**
     * Set the string value of this element
     *
     * @param sValue New string value of this element
     * @return int Defined return value
     */
    // /-----------------------------------------------------------------------*/
    public int setStringValue(String sValue) {
        // Check the type
        if (!sType.equals("string")) {
            this.logger.error("Type [" + sType + "] doesn't match with [" + "string" + "] :-(");
            return ERR_SSL_CNF_WRONG_TYPE;
        }

        // Check if the value is greater or equal to the minvalue
        String sMinValue = this.eNode.getAttributeValue("minvalue");
        // For strings the bounds limit the length, not the content: with minvalue "3", "ab" is
        // rejected with -20034. Bounds are inclusive. A non-numeric bound or a null value throws
        // out of this method.
        if ((sMinValue != null) && (sMinValue.length() > 0) && (sValue.length() < Integer.parseInt(sMinValue))) {
            this.logger.error("Value [" + sValue + "] is smaller than [" + sMinValue + "] :-(");
            return ERR_SSL_CNF_MINVALUE;
        }

        // Check if the value is less or equal to the maxvalue
        String sMaxValue = this.eNode.getAttributeValue("maxvalue");
        // Maximum is also a length: with maxvalue "5", "abcdef" is rejected and "abcde" is
        // accepted.
        if ((sMaxValue != null) && (sMaxValue.length() > 0) && (sValue.length() > Integer.parseInt(sMaxValue))) {
            this.logger.error("Value [" + sValue + "] is greater than [" + sMaxValue + "] :-(");
            return ERR_SSL_CNF_MAXVALUE;
        }

        // If the value is acceptable, store it
        this.eNode.setText(sValue);

        // Return defined value
        return 0;
    }

    /**
     * Set the boolean value of this element
     *
     * @param nValue New boolean value of this element
     * @return int Defined return value
     */
    // /-----------------------------------------------------------------------*/
    public int setBoolValue(boolean nValue) {
        // Check the type
        if (!sType.equals("bool")) {
            this.logger.error("Type [" + sType + "] doesn't match with [" + "bool" + "] :-(");
            return ERR_SSL_CNF_WRONG_TYPE;
        }

        // If the value is acceptable, store it
        this.eNode.setText("" + nValue);

        // Return defined value
        return 0;
    }

    /**
     * Set the integer value of this element
     *
     * @param nValue New integer value of this element
     * @return int Defined return value
     */
    // /-----------------------------------------------------------------------*/
    public int setInt4Value(int nValue) {
        // Check the type
        if (!sType.equals("int4")) {
            this.logger.error("Type [" + sType + "] doesn't match with [" + "int4" + "] :-(");
            return ERR_SSL_CNF_WRONG_TYPE;
        }

        // Check if the value is greater or equal to the minvalue
        String sMinValue = this.eNode.getAttributeValue("minvalue");
        // Both bounds are inclusive, so a value equal to minvalue or maxvalue is stored.
        if ((sMinValue != null) && (sMinValue.length() > 0) && (nValue < Integer.parseInt(sMinValue))) {
            this.logger.error("Value [" + nValue + "] is smaller than [" + sMinValue + "] :-(");
            return ERR_SSL_CNF_MINVALUE;
        }

        // Check if the value is less or equal to the maxvalue
        String sMaxValue = this.eNode.getAttributeValue("maxvalue");
        if ((sMaxValue != null) && (sMaxValue.length() > 0) && (nValue > Integer.parseInt(sMaxValue))) {
            this.logger.error("Value [" + nValue + "] is greater than [" + sMaxValue + "] :-(");
            return ERR_SSL_CNF_MAXVALUE;
        }

        // If the value is acceptable, store it
        this.eNode.setText("" + nValue);

        // Return defined value
        return 0;
    }

    /**
     * Set the integer value of this element
     *
     * @param nValue New integer value of this element
     * @return int Defined return value
     */
    // /-----------------------------------------------------------------------*/
    public int setInt8Value(long nValue) {
        // Check the type
        if (!sType.equals("int8")) {
            this.logger.error("Type [" + sType + "] doesn't match with [" + "int8" + "] :-(");
            return ERR_SSL_CNF_WRONG_TYPE;
        }

        // Check if the value is greater or equal to the minvalue
        String sMinValue = this.eNode.getAttributeValue("minvalue");
        // Bounds are parsed as long, so they may exceed the int range.
        if ((sMinValue != null) && (sMinValue.length() > 0) && (nValue < Long.parseLong(sMinValue))) {
            this.logger.error("Value [" + nValue + "] is smaller than [" + sMinValue + "] :-(");
            return ERR_SSL_CNF_MINVALUE;
        }

        // Check if the value is less or equal to the maxvalue
        String sMaxValue = this.eNode.getAttributeValue("maxvalue");
        if ((sMaxValue != null) && (sMaxValue.length() > 0) && (nValue > Long.parseLong(sMaxValue))) {
            this.logger.error("Value [" + nValue + "] is greater than [" + sMaxValue + "] :-(");
            return ERR_SSL_CNF_MAXVALUE;
        }

        // If the value is acceptable, store it
        this.eNode.setText("" + nValue);

        // Return defined value
        return 0;
    }

    /**
     * Set the float value of this element
     *
     * @param nValue New float value of this element
     * @return int Defined return value
     */
    // /-----------------------------------------------------------------------*/
    public int setFloat4Value(float nValue) {
        // Check the type
        if (!sType.equals("float4")) {
            this.logger.error("Type [" + sType + "] doesn't match with [" + "float4" + "] :-(");
            return ERR_SSL_CNF_WRONG_TYPE;
        }

        // Check if the value is greater or equal to the minvalue
        String sMinValue = this.eNode.getAttributeValue("minvalue");
        // Comparisons with NaN are always false, so NaN passes both bound checks.
        if ((sMinValue != null) && (sMinValue.length() > 0) && (nValue < new Float(sMinValue).floatValue())) {
            this.logger.error("Value [" + nValue + "] is smaller than [" + sMinValue + "] :-(");
            return ERR_SSL_CNF_MINVALUE;
        }

        // Check if the value is less or equal to the maxvalue
        String sMaxValue = this.eNode.getAttributeValue("maxvalue");
        if ((sMaxValue != null) && (sMaxValue.length() > 0) && (nValue > new Float(sMaxValue).floatValue())) {
            this.logger.error("Value [" + nValue + "] is greater than [" + sMaxValue + "] :-(");
            return ERR_SSL_CNF_MAXVALUE;
        }

        // If the value is acceptable, store it
        this.eNode.setText("" + nValue);

        // Return defined value
        return 0;
    }

    /**
     * Set the double value of this element
     *
     * @param nValue New double value of this element
     * @return int Defined return value
     */
    // /-----------------------------------------------------------------------*/
    public int setFloat8Value(double nValue) {
        // Check the type
        if (!sType.equals("float8")) {
            this.logger.error("Type [" + sType + "] doesn't match with [" + "float8" + "] :-(");
            return ERR_SSL_CNF_WRONG_TYPE;
        }

        // Check if the value is greater or equal to the minvalue
        String sMinValue = this.eNode.getAttributeValue("minvalue");
        if ((sMinValue != null) && (sMinValue.length() > 0) && (nValue < new Double(sMinValue).doubleValue())) {
            this.logger.error("Value [" + nValue + "] is smaller than [" + sMinValue + "] :-(");
            return ERR_SSL_CNF_MINVALUE;
        }

        // Check if the value is less or equal to the maxvalue
        String sMaxValue = this.eNode.getAttributeValue("maxvalue");
        if ((sMaxValue != null) && (sMaxValue.length() > 0) && (nValue > new Double(sMaxValue).doubleValue())) {
            this.logger.error("Value [" + nValue + "] is greater than [" + sMaxValue + "] :-(");
            return ERR_SSL_CNF_MAXVALUE;
        }

        // If the value is acceptable, store it
        this.eNode.setText("" + nValue);

        // Return defined value
        return 0;
    }

    /**
     * Set the tcp host value of this element
     *
     * @param sValue New tcp host value of this element
     * @return int Defined return value
     */
    // /-----------------------------------------------------------------------*/
    public int setTcpHostValue(String sValue) {
        // Check the type
        if (!sType.equals("tcphost")) {
            this.logger.error("Type [" + sType + "] doesn't match with [" + "tcphost" + "] :-(");
            return ERR_SSL_CNF_WRONG_TYPE;
        }

        // Check if the value is greater or equal to the minvalue
        String sMinValue = this.eNode.getAttributeValue("minvalue");
        // As for strings, the bounds apply to the host name's length.
        if ((sMinValue != null) && (sMinValue.length() > 0) && (sValue.length() < Integer.parseInt(sMinValue))) {
            this.logger.error("Value [" + sValue + "] is small :-(");
            return ERR_SSL_CNF_MINVALUE;
        }

        // Check if the value is less or equal to the maxvalue
        String sMaxValue = this.eNode.getAttributeValue("maxvalue");
        if ((sMaxValue != null) && (sMaxValue.length() > 0) && (sValue.length() > Integer.parseInt(sMaxValue))) {
            this.logger.error("Value [" + sValue + "] is greater than [" + sMaxValue + "] :-(");
            return ERR_SSL_CNF_MAXVALUE;
        }

        // Check that the value only contains characters allowed in an IP-address or hostname
        for (int x = 0; x < sValue.length(); x++) {
            char c = sValue.charAt(x);
            if (c != '.' && c != '-' && (c < '0' || c > '9') && (c < 'a' || c > 'z') && (c < 'A' || c > 'Z')) {
                this.logger.error("Character [" + c + "] is invalid :-(");
                return ERR_SSL_CNF_VALUE_INVALID;
            }
        }

        // If the value is acceptable, store it
        this.eNode.setText(sValue);

        // Return defined value
        return 0;
    }

    /**
     * Set the tcp port value of this element
     *
     * @param nValue New tcp port value of this element
     * @return int Defined return value
     */
    // /-----------------------------------------------------------------------*/
    public int setTcpPortValue(int nValue) {
        // Check the type
        if (!sType.equals("tcpport")) {
            this.logger.error("Type [" + sType + "] doesn't match with [" + "tcpport" + "] :-(");
            return ERR_SSL_CNF_WRONG_TYPE;
        }

        // Check if the value is an valid port number
        if (nValue <= 0 || nValue >= 65535) {
            // The accepted range is 1 to 65534 inclusive and is checked before minvalue and
            // maxvalue, so those can only narrow it. 0 and 65535 both return -20036.
            this.logger.error("Value [" + nValue + "] is out of bound [1:65534] :-(");
            return ERR_SSL_CNF_VALUE_INVALID;
        }

        // Check if the value is greater or equal to the minvalue
        String sMinValue = this.eNode.getAttributeValue("minvalue");
        if ((sMinValue != null) && (sMinValue.length() > 0) && (nValue < Integer.parseInt(sMinValue))) {
            this.logger.error("Value [" + nValue + "] is smaller than [" + sMinValue + "] :-(");
            return ERR_SSL_CNF_MINVALUE;
        }

        // Check if the value is less or equal to the maxvalue
        String sMaxValue = this.eNode.getAttributeValue("maxvalue");
        if ((sMaxValue != null) && (sMaxValue.length() > 0) && (nValue > Integer.parseInt(sMaxValue))) {
            this.logger.error("Value [" + nValue + "] is greater than [" + sMaxValue + "] :-(");
            return ERR_SSL_CNF_MAXVALUE;
        }

        // If the value is acceptable, store it
        this.eNode.setText("" + nValue);

        // Return defined value
        return 0;
    }

    /** Create a new child of this element */
    // /-----------------------------------------------------------------------*/
    public CnfElement createChild(String sName, String sType) {
        // Check the given arguments
        if ((sName == null) || (sType == null)) {
            return null;
        }

        // Create child element
        Element eElement = new Element("element");
        // Children are always "element" tags identified by their "name" attribute. Duplicate names
        // are not checked, so a second child with the same name is added as a sibling, and lookups
        // find only the first.
        eElement.setAttribute("name", sName);
        eElement.setAttribute("type", sType);

        // Add new element
        this.eNode.addContent(eElement);

        // Create an return the CnfElement object for the new element
        return new CnfElement(this.appender, eElement);
    }

    /** Remove a child of this element */
    // /-----------------------------------------------------------------------*/
    public boolean removeChild(String sName) {
        // Get the child object previously added.
        CnfElement eChild = this.getChild(sName);
        // Only the first child with that name is detached. Further children with the same name
        // remain.
        if (eChild != null) {
            // Detach the element
            eChild.detach();
            return true;
        }

        // If the element couldn't be found, return false
        return false;
    }

    /** Returns the specified child element of this element */
    // /-----------------------------------------------------------------------*/
    public CnfElement getChild(String sName) {
        // Looks up a single level below this element.
        return getChild(new String[] {sName});
    }

    /** Returns the specified child element of this element */
    // /-----------------------------------------------------------------------*/
    public CnfElement getChild(String[] path) {
        // Prepare the root element for the following look.
        Element eNextNode = this.eNode;

        // Now walk through all of the given names
        for (String pathPart : path) {
            // Get all children of the current node and walk through them to find the given name
            Element eChild = null;
            // Each path segment is matched only against direct children, and the first match wins.
            // A child without a "name" attribute throws NullPointerException here. An empty path
            // returns a new wrapper for this element.
            List<Element> lChildren = eNextNode.getChildren();
            for (int j = 0; j < lChildren.size(); j++) {
                eChild = lChildren.get(j);
                if (eChild.getAttributeValue("name").equals(pathPart)) {
                    break;
                }
                // Reset child element
                eChild = null;
            }

            // Check if the desired child was found.
            if (eChild == null) {
                return null;
            }

            // Use the found element as next base to search in.
            eNextNode = eChild;
        }

        // This is the searched element.
        return new CnfElement(this.appender, eNextNode);
    }

    /** Returns a list of child elements of this element */
    // /-----------------------------------------------------------------------*/
    public List<CnfElement> getChildren(String sPath, String sName) {
        // A null path lists the direct children of this element.
        if (sPath != null) {
            return getChildren(new String[] {sPath}, sName);
        }

        return getChildren((String[]) null, sName);
    }

    /** Returns child elements of the given path */
    // /-----------------------------------------------------------------------*/
    public List<CnfElement> getChildren(String[] path, String sName) {
        // Prepare the root element for the following look.
        Element eNextNode = this.eNode;

        // Now walk through all of the given names
        if (path != null)
            for (String pathPart : path) {
                // Get all children of the current node and walk through them to find the given name
                Element eChild = null;
                List<Element> lChildren = eNextNode.getChildren();
                for (int j = 0; j < lChildren.size(); j++) {
                    eChild = lChildren.get(j);
                    if (eChild.getAttributeValue("name").equals(pathPart)) {
                        break;
                    }
                    // Reset child element
                    eChild = null;
                }

                // Check if the desired child was found.
                if (eChild == null) {
                    // A missing path segment returns null. An existing path with no matching
                    // children returns an empty list instead.
                    return null;
                }

                // Use the found element as next base to search in.
                eNextNode = eChild;
            }

        // The last element is not used, create a new container
        // and add all sub-elements of this node to prepare then for return.
        List<CnfElement> vChildren = new Vector<CnfElement>();
        List<Element> lChildren = eNextNode.getChildren();
        for (int j = 0; j < lChildren.size(); j++) {
            Element eChild = lChildren.get(j);
            // A null name selects every child. Otherwise a child without a "name" attribute throws
            // NullPointerException.
            if (sName == null || eChild.getAttributeValue("name").equals(sName)) {
                vChildren.add(new CnfElement(this.appender, eChild));
            }
        }

        // This is the searched elements.
        return vChildren;
    }

    /** Returns the underlying XML element of this element */
    // /-----------------------------------------------------------------------*/
    public Element getElement() {
        // This is the live node. Changes to it bypass the type and bound checks.
        return this.eNode;
    }
}
