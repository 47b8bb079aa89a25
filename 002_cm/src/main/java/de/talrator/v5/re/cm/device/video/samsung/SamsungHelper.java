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

/**
 * Static helpers for Samsung event topics and the parsed attribute document. The class holds no
 * state and cannot be instantiated.
 */
public final class SamsungHelper {

	private SamsungHelper() {
	}
	
	/**
	 * Get the source number from an event topic.<br>
	 * Results in the {@link Integer} following "channel." plus one if eventName
	 * starts with "channel", else null.
	 */
	public static Integer getSourceNumber(String eventName) {
		// The prefix test ignores case but the split is on ".", so "Channel.0.MotionDetection"
		// yields 1: the zero-based device channel becomes a one-based source number. "channel"
		// with no dot, or "channel.x", yields null.
		if ((eventName != null) && (eventName.toLowerCase().startsWith("channel"))) {
			String[] eventNameParts = eventName.split("\\.");
			if (eventNameParts.length > 1) {
				// take second element to determine the source number.
				try {
					int sourceNumber = Integer.parseInt(eventNameParts[1]) + 1;
					return sourceNumber;
				} catch (NumberFormatException nfe) {
					// no channel number after "channel.", event is ignored
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Generate Absolute PTZ capabilities from the samsung attributes.
	 * 
	 * @param attributes
	 *            parsed samsung attributes
	 * @param videoSource
	 *            channel number used to look up the support attributes
	 * @return {@link AbsolutePTZCapabilities}
	 * @throws TalraTorException
	 *             if an error occurs while parsing the attributes
	 */
	public static AbsolutePTZCapabilities getAbsolutePTZCapabilities(Document attributes, int videoSource)
			throws TalraTorException {
		// Support flags are looked up per channel. The range limits come from the ptzcontrol cgi
		// description and are the same for every channel. Any limit that is missing or not a whole
		// number stays null.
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
	 * Get first element of a list as an {@link Integer}, parsed from string.
	 */
	public static Integer getFirstFromListAsInt(List<String> input) {
		return getElementFromListAsInt(input, 0);
	}

	/**
	 * From a comma separated string (first item of the given list):
	 * abc,def,gh,ij
	 * 
	 * @return String array of the trimmed items
	 */
	public static String[] getListAsStringArray(List<String> input) {
		if ((input == null) || input.isEmpty()) {
			// Only the first list element is read. "a, b ,c" gives ["a","b","c"]. Split drops
			// trailing empty items, so "a,b," gives ["a","b"].
			return new String[] {};
		}
		String inputString = input.get(0);
		
		String[] lines = inputString.split(",");
		
		for (int i = 0; i < lines.length; i++) {
			lines[i] = lines[i].trim();
		}
		return lines;
	}

	/**
	 * Get element of a list at position <tt>position</tt> as an {@link Integer},
	 * parsed from string.
	 */
	private static Integer getElementFromListAsInt(List<String> input, int position) {
		// The only caller in this class passes position 0, which the empty check already covers.
		if ((input == null) || input.isEmpty() || input.size() < position) {
			return null;
		}

		try {
			// The limits are read from float attributes, and Integer.valueOf accepts only whole
			// numbers. So "-180" parses, while "-180.5" returns null.
			return Integer.valueOf(input.get(position));
		} catch (NumberFormatException nfe) {
			return null;
		}
	}

	/**
	 * Get first element of a list as a {@link Boolean}, parsed from string.
	 * <ul>
	 * <li>true{@link Boolean} if first list element is True (!)
	 * <li>false{@link Boolean} otherwise
	 * </ul>
	 * 
	 * @param input
	 *            string list
	 * @return {@link Boolean}
	 */
	protected static boolean getFirstBoolean(List<String> input) {
		// The match is exact and case-sensitive, so "true" or "TRUE" give false. An empty list, as
		// returned when the attribute is absent, also gives false.
		return !input.isEmpty() && input.get(0).equals("True");
	}

	private static List<String> getAttributes(String path, Document attributesDoc) throws TalraTorException {
		List<String> resultList = new java.util.ArrayList<>();
		if (path == null || path.isEmpty()) {
			return resultList;
		}
		// A new XPath is built per call because XPath instances are not thread-safe, so concurrent
		// calls never share one.
		XPath xPath = XPathFactory.newInstance().newXPath();
		try {
			NodeList nodeList = (NodeList) xPath.compile(path).evaluate(attributesDoc, XPathConstants.NODESET);
			for (int i = 0; i < nodeList.getLength(); i++) {
				// For an attribute node the text content is the attribute value. Values are added
				// in document order.
				String value = nodeList.item(i).getTextContent();
				resultList.add(value);
			}
		} catch (Exception ex) {
			// Compile and evaluation errors alike become TalraTorException -20001, and the cause is
			// not kept.
			throw new TalraTorException(-20001, "Could not read attributes");
		}
		return resultList;
	}

	private static boolean isSupportsAbsolutePan(Document attributes, int videoSource) throws TalraTorException {
		// videoSource is matched verbatim against the channel number attribute, with no offset
		// applied here.
		String xPath = "//attributes/group[@name='PTZSupport']/category[@name='Support']/channel[@number='" + videoSource
				+ "']/attribute[@name='Absolute.Pan']/@value";
		return getFirstBoolean(getAttributes(xPath, attributes));
	}

	private static boolean isSupportsAbsoluteTilt(Document attributes, int videoSource) throws TalraTorException {

		String xPath = "//attributes/group[@name='PTZSupport']/category[@name='Support']/channel[@number='" + videoSource
				+ "']/attribute[@name='Absolute.Tilt']/@value";
		return getFirstBoolean(getAttributes(xPath, attributes));
	}

	private static boolean isSupportsAbsoluteZoom(Document attributes, int videoSource) throws TalraTorException {
		String xPath = "//attributes/group[@name='PTZSupport']/category[@name='Support']/channel[@number='" + videoSource
				+ "']/attribute[@name='Absolute.Zoom']/@value";
		return getFirstBoolean(getAttributes(xPath, attributes));
	}

	private static Integer getAbsolutePanMin(Document attributes) throws TalraTorException {
		String xPath = "//cgis/cgi[@name='ptzcontrol']/submenu[@name='absolute']/action[@name='control']/parameter[@name='Pan']/dataType/float/@min";
		return getFirstFromListAsInt(getAttributes(xPath, attributes));
	}

	private static Integer getAbsolutePanMax(Document attributes) throws TalraTorException {
		String xPath = "//cgis/cgi[@name='ptzcontrol']/submenu[@name='absolute']/action[@name='control']/parameter[@name='Pan']/dataType/float/@max";
		return getFirstFromListAsInt(getAttributes(xPath, attributes));
	}

	private static Integer getAbsoluteTiltMin(Document attributes) throws TalraTorException {
		String xPath = "//cgis/cgi[@name='ptzcontrol']/submenu[@name='absolute']/action[@name='control']/parameter[@name='Tilt']/dataType/float/@min";
		return getFirstFromListAsInt(getAttributes(xPath, attributes));
	}

	private static Integer getAbsoluteTiltMax(Document attributes) throws TalraTorException {
		String xPath = "//cgis/cgi[@name='ptzcontrol']/submenu[@name='absolute']/action[@name='control']/parameter[@name='Tilt']/dataType/float/@max";
		return getFirstFromListAsInt(getAttributes(xPath, attributes));
	}

	private static Integer getAbsoluteZoomMin(Document attributes) throws TalraTorException {
		String xPath = "//cgis/cgi[@name='ptzcontrol']/submenu[@name='absolute']/action[@name='control']/parameter[@name='Zoom']/dataType/float/@min";
		return getFirstFromListAsInt(getAttributes(xPath, attributes));
	}

	private static Integer getAbsoluteZoomMax(Document attributes) throws TalraTorException {
		String xPath = "//cgis/cgi[@name='ptzcontrol']/submenu[@name='absolute']/action[@name='control']/parameter[@name='Zoom']/dataType/float/@max";
		return getFirstFromListAsInt(getAttributes(xPath, attributes));
	}

	/**
	 * Gets a value from a string list.<br/>
	 * Normally the key and value are separated with the character '=', the
	 * elements will be separated with the \r\n-Character Order of values is
	 * irrelevant
	 *
	 * <pre>
	 * char1=a
	 * char2=b
	 * char3=[x][y]
	 * </pre>
	 * 
	 * If only try to get the value of the key 'char1' pass "char1" as parameter
	 * and "a" will be returned.
	 * 
	 * @param list Liste
	 * @param key
	 *            Schlüssel
	 * @return Wert des Schlüssels 
	 */
	protected static String getValueFromList(String list, String key) {
		// Returns "" when no item matches. Items are split on "\r\n" only, so LF-separated input
		// forms a single item.
		String result = ""; //$NON-NLS-1$

		String[] listItems = list.split("\r\n"); //$NON-NLS-1$
		// Iterate over the items of the list, looking for the one that starts with the wanted key
		for (String item : listItems) {
			// Appending "=" keeps key "char" from matching "char1=a". If a key occurs twice, the
			// last item wins.
			if (item.startsWith(key + "=")) //$NON-NLS-1$
				result = item.replace(key + "=", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return result;
	}

}
