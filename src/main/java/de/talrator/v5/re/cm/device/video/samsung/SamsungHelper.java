package de.talrator.v5.re.cm.device.video.samsung;

import de.talrator.v5.re.cm.shared.AbsolutePTZCapabilities;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Helper methods for Samsung devices
 */
public final class SamsungHelper
{
    /*
     * Default Constructor of SamsungHelper
     */
    private  SamsungHelper ()
    {
    }
    /**
     *
     * @param eventName the event name from EventMessage
     * @return the channel number after "channel." plus one, or null if it cannot be read
     */
    public static Integer getSourceNumber (final String eventName)
    {

        // The "channel" prefix is case-insensitive. Example: "Channel.2.MotionDetection" gives 3.
        // The result is null when the second dot-separated part is missing or not an integer.
        if ((eventName != null)&&(eventName.toLowerCase().startsWith("channel")))
        {
            final String[] eventNameParts = eventName.split("\\.");
            if (eventNameParts.length > 1)
            {
                try
                {
                    return Integer.parseInt(eventNameParts[1]) + 1;
                }
                catch (NumberFormatException ex)
                {
                    // ignore
                }
            }
        }
        return null;
    }

    /**
     * Returns the PTZ capabilities parsed from the samsung camera settings XML File.
     * @param attributes the XML Document which contains the attributes of a samsung device
     * @param videoSource the corresponding video source for the ptz capabilities
     * @return the PTZ capabilities parsed from the samsung camera settings XML File
     * @throws TalraTorException if the attributes could not be read
     */
    public static AbsolutePTZCapabilities getAbsolutePTZCapabilities(Document attributes, int videoSource) throws TalraTorException
    {
        // videoSource only selects the support flags. The min and max ranges are read without
        // regard to channel and may be null if absent or unparsable.
        AbsolutePTZCapabilities absolutePTZCapabilities = new AbsolutePTZCapabilities();
        absolutePTZCapabilities.setSupportsAbsolutePan(isSupportsAbsolutePan(attributes, videoSource));
        absolutePTZCapabilities.setSupportsAbsoluteTilt(isSupportsAbsoluteTilt(attributes, videoSource));
        absolutePTZCapabilities.setSupportsAbsoluteZoom(isSupportsAbsoluteZoom(attributes, videoSource));
        absolutePTZCapabilities.setAbsolutePanMin(getAbsolutePanMin(attributes));
        absolutePTZCapabilities.setAbsolutePanMax(getAbsolutePanMax(attributes));
        absolutePTZCapabilities.setAbsoluteTiltMin(getAbsoluteTiltMin(attributes));
        absolutePTZCapabilities.setAbsoluteTiltMax(getAbsoluteTiltMax(attributes));
        absolutePTZCapabilities.setAbsoluteZoomMin(getAbsoluteZoomMin(attributes));
        absolutePTZCapabilities.setAbsoluteZoomMax(getAbsoluteZoomMax(attributes));
        return absolutePTZCapabilities;
    }

    /**
     * Converts the given input list into one Integer containing the first element of the list.
     * @param input the input list which is to be transformed
     * @return one Integer containing the first element of the list.
     */
    public static Integer getFirstFromListAsInt(List<String> input)
    {
        return getElementFromListAsInt(input, 0);
    }

    /**
     * Converts the first element of the given input list into a String array.
     * Multiple values in that element are separated by commmas.
     * @param input the input list which is to be transformed
     * @return a String array if the input list is not empty, otherwise an empty String array
     */
    public static String[] getListAsStringArray(List<String> input)
    {
        if (input != null && !input.isEmpty()){
            String inputString = input.get(0);
            // Only the first list element is used. Example: " a, b ,c" gives ["a", "b", "c"].
            String[] lines = inputString.split(",");
            for (int i=0; i<lines.length; i++){
                lines[i] = lines[i].trim();
            }
            return lines;
        }
        return new String[0];
    }

    private static Integer getElementFromListAsInt(List<String> input, int position)
    {
        // Returns null for a null or empty list, or for text that is not a number. A value with
        // a fraction such as "359.99" is truncated toward zero, so the result is 359.
        if (input != null && !input.isEmpty() && input.size() >= position){
            try
            {
                return (int) Double.parseDouble(input.get(position).trim());
            }
            catch (NumberFormatException ex)
            {
                return null;
            }
        }
        return null;
    }

    private static boolean getFirstBoolean(List<String> input)
    {
        // Case-sensitive: only the exact text "True" gives true. "true" and an empty list give
        // false.
        return input.size() > 0 && input.get(0).equals("True");
    }

    private static List<String> getAttributes(String path, Document attributesDoc) throws TalraTorException
    {
        List<String> resultList = new ArrayList<>();
        // A null or empty path returns an empty list without evaluating anything.
        if (path != null && !path.isEmpty()){
            XPath xPath = XPathFactory.newInstance().newXPath();
            try
            {
                NodeList nodeList = (NodeList) xPath.compile(path).evaluate(attributesDoc, XPathConstants.NODESET);
                for (int i = 0; i < nodeList.getLength(); i++) {
                    String value = nodeList.item(i).getTextContent();
                    resultList.add(value);
                }
                return resultList;
            }
            catch (Exception ex)
            {
                // Any evaluation failure, including a malformed expression, becomes a
                // TalraTorException with code -20001, and the cause is not attached.
                throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Could not read attributes");
            }
        }
        return resultList;
    }

    private static boolean isSupportsAbsolutePan(Document attributes, int videoSource) throws TalraTorException
    {
        // videoSource is inserted as text into the channel number match. Example: 0 selects
        // channel[@number='0'].
        String xPath = "//attributes/group[@name='PTZSupport']/category[@name='Support']/channel[@number='"+videoSource+"']/attribute[@name='Absolute.Pan']/@value";
        return getFirstBoolean(getAttributes(xPath, attributes));
    }

    private static boolean isSupportsAbsoluteTilt(Document attributes, int videoSource) throws TalraTorException
    {
        String xPath = "//attributes/group[@name='PTZSupport']/category[@name='Support']/channel[@number='"+videoSource+"']/attribute[@name='Absolute.Tilt']/@value";
        return getFirstBoolean(getAttributes(xPath, attributes));
    }

    private static boolean isSupportsAbsoluteZoom(Document attributes, int videoSource) throws TalraTorException
    {
        String xPath = "//attributes/group[@name='PTZSupport']/category[@name='Support']/channel[@number='"+videoSource+"']/attribute[@name='Absolute.Zoom']/@value";
        return getFirstBoolean(getAttributes(xPath, attributes));
    }

    private static Integer getAbsolutePanMin(Document attributes) throws TalraTorException
    {
        // When the document has several matches, the first one wins.
        String xPath = "//cgis/cgi[@name='ptzcontrol']/submenu[@name='absolute']/action[@name='control']/parameter[@name='Pan']/dataType/float/@min";
        return getFirstFromListAsInt(getAttributes(xPath, attributes));
    }

    private static Integer getAbsolutePanMax(Document attributes) throws TalraTorException
    {
        String xPath = "//cgis/cgi[@name='ptzcontrol']/submenu[@name='absolute']/action[@name='control']/parameter[@name='Pan']/dataType/float/@max";
        return getFirstFromListAsInt(getAttributes(xPath, attributes));
    }

    private static Integer getAbsoluteTiltMin(Document attributes) throws TalraTorException
    {
        String xPath = "//cgis/cgi[@name='ptzcontrol']/submenu[@name='absolute']/action[@name='control']/parameter[@name='Tilt']/dataType/float/@min";
        return getFirstFromListAsInt(getAttributes(xPath, attributes));
    }

    private static Integer getAbsoluteTiltMax(Document attributes) throws TalraTorException
    {
        String xPath = "//cgis/cgi[@name='ptzcontrol']/submenu[@name='absolute']/action[@name='control']/parameter[@name='Tilt']/dataType/float/@max";
        return getFirstFromListAsInt(getAttributes(xPath, attributes));
    }

    private static Integer getAbsoluteZoomMin(Document attributes) throws TalraTorException
    {
        String xPath = "//cgis/cgi[@name='ptzcontrol']/submenu[@name='absolute']/action[@name='control']/parameter[@name='Zoom']/dataType/float/@min";
        return getFirstFromListAsInt(getAttributes(xPath, attributes));
    }

    private static Integer getAbsoluteZoomMax(Document attributes) throws TalraTorException
    {
        String xPath = "//cgis/cgi[@name='ptzcontrol']/submenu[@name='absolute']/action[@name='control']/parameter[@name='Zoom']/dataType/float/@max";
        return getFirstFromListAsInt(getAttributes(xPath, attributes));
    }
}
