package de.talrator.v5.re.cm.device.video.axis.utils;

import de.talrator.v5.re.shared.ConfigurationElement;
import de.talrator.v5.re.shared.ConfigurationManager;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * reads an AxisCgiXML file
 * 
 *
 * @see AxisCaptureModeCnfMgr#tagFound
 * @see de.talrator.v5.re.shared.ConfigurationManager
 */
public class AxisCaptureModeCnfMgr extends ConfigurationManager {
	/**
	 * logger
	 * 
	 * @see Logger
	 */
	private final Logger logger;

	/** group tag */
	private static final String GROUP = "group";
	/** name attribute */
	private static final String NAME = "name";
	/** tag found */
	private String tagFound = null;

	/**
	 * Constructor
	 */
	public AxisCaptureModeCnfMgr() {
		logger = LogManager.getLogger(getClass().getName());
	}

	/**
	 * @see ConfigurationManager#init(byte[])
	 */
	@Override
	public int init(byte[] cnf) {
		// A null buffer and a failed parse both give -20000. Only 0 means the configuration can be
		// used.
		if (cnf == null)
			return SSLConstantsIntf.FATAL_ERROR;

		if (super.init(cnf) != 0) {
			logger.info("Could not use the given file: " + Arrays.toString(cnf));
			return SSLConstantsIntf.FATAL_ERROR;
		}
		return 0;
	}

	/**
	 * Returns the tag where the CaptureMode values were found in the configuration file.
	 * 
	 * @return tagFound "Sensor" or "Video" or null
	 */
	public String getTagFound() {
		return tagFound;
	}

	/**
	 * Returns the CaptureMode value of the first entry matching the given resolution and frame rate or null if no value could be find.<br>
	 * The CaptureMode value is device depending. Some devices CaptureMode value is only the number from niceValue, on most devices the<br>
	 * value is a number together with some letters.
	 * 
	 * @param width of the desired resolution
	 * @param height of the desired resolution
	 * @param resolution in string format or can be null
	 * @param captureModeFPSmillis the wanted frame rate in millis
	 * @return CaptureMode value
	 * @see AxisResolution#getResolution(String)
	 */
	public String getCaptureModeValue(int width, int height, String resolution, int captureModeFPSmillis) {
		// Expected path: group root / ImageSource / I0 / Sensor or Video / parameter CaptureMode /
		// type / enum entries. At each level only the single element returned by getChild is
		// checked. A sibling group with the wanted name is not reached, and the method returns
		// null.
		ConfigurationElement node = null;

		// format specification axis device
		// <group name="root"/>
		// <group name="ImageSource"></group>
		// <group name="I0">
		// <group name="Sensor">
		// <parameter name="CaptureMode">

		if ((node = getRootElement().getChild(GROUP)) != null) {
			if (node.getElement().getAttributeValue(NAME).equalsIgnoreCase("root")) {
				if ((node = node.getChild(GROUP)) != null) {
					if (node.getElement().getAttributeValue(NAME).equalsIgnoreCase("ImageSource")) {
						if ((node = node.getChild(GROUP)) != null) {
							if (node.getElement().getAttributeValue(NAME).equalsIgnoreCase("I0")) {
								if ((node = node.getChild(GROUP)) != null) {
									boolean found = false;
									if (node.getElement().getAttributeValue(NAME).equalsIgnoreCase("Sensor")) {
										found = true;
										// tagFound is set as soon as the group name matches, even
										// if no entry matches later. If the path is not reached,
										// tagFound keeps its earlier value.
										tagFound = "Sensor";
									} else if (node.getElement().getAttributeValue(NAME).equalsIgnoreCase("Video")) {
										found = true;
										tagFound = "Video";
									}
									if (found && (node = node.getChild("parameter")) != null) {
										if (node.getElement().getAttributeValue("name").equalsIgnoreCase("CaptureMode")) {
											if ((node = node.getChild("type")) != null) {
												// Entries are checked in document order and the
												// first fitting one wins. Entries with a missing or
												// empty niceValue are skipped.
												List<ConfigurationElement> list = node.getChildren("enum", null);
												Iterator<ConfigurationElement> itr = list.iterator();
												while (itr.hasNext()) {
													ConfigurationElement el = itr.next();
													if (el.getName().equals("entry")) {
														String niceValue = el.getElement().getAttributeValue("niceValue");
														if (niceValue != null && !niceValue.isEmpty()) {
															boolean fits = matchCaptureMode(niceValue, width, height, resolution, captureModeFPSmillis);
															if (fits) {
																// The logged rate uses integer division, so 29970
																// millis shows as 29.
																logger.debug(
																		width + "x" + height + " " + (resolution != null ? resolution : "") + " @ " + captureModeFPSmillis / 1000 + "fps fits to value '" + el.getElement().getAttributeValue("value") + "' for " + this);
																return el.getElement().getAttributeValue("value");
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Matches the niceValue to the given parameter.
	 * 
	 * @param niceValue value of the configuration
	 * @param width of the desired resolution
	 * @param height of the desired resolution
	 * @param resolution in string format or can be null
	 * @param captureModeFPSmillis desired capture mode in millis
	 * @return true if it matches false if not
	 */
	protected boolean matchCaptureMode(String niceValue, int width, int height, String resolution, int captureModeFPSmillis) {
		boolean resLength = false;
		boolean resLengthRight = false;
		boolean frameRate = false;
		boolean frameRateRight = false;
		boolean resStringRight = false;
		boolean resStringLength = false;

		// Matching ignores case. A null resolution becomes "", which never equals a non-empty
		// niceValue.
		String nice = niceValue.toLowerCase();
		String res = resolution != null ? resolution.toLowerCase() : "";

		// exactly equals
		if (nice.equals(res)) {
			return true;
		}

		// check sizes
		if (nice.contains("x")) {
			resLength = true;
			if (nice.contains(width + "x" + height))
				resLengthRight = true;
		}

		// check fps
		String[] split = nice.split("@");
		if (nice.contains("hz") || nice.contains("fps") || split.length > 1) {
			frameRate = true;
			// The rate is compared in whole frames per second. Example: 25000 millis is looked for
			// as "25" after "@", or as "25fps" or "25hz" with spaces removed.
			if ((split.length > 1 && containsWholeNumber(split[1], String.valueOf(captureModeFPSmillis / 1000)))
					|| containsWholeNumber(nice.replace(" ", ""), String.valueOf(captureModeFPSmillis / 1000) + "fps")
					|| containsWholeNumber(nice.replace(" ", ""), String.valueOf(captureModeFPSmillis / 1000) + "hz")) {
				frameRateRight = true;
			}
		}

		if (!res.isEmpty()) {
			if (nice.contains(res)) {
				resStringRight = true;
				resStringLength = true;
			}
		}

		// if no resString get resolution from niceValue
		if (split.length >= 1 && (!resStringLength && !resLength)) {
			String tempres = AxisResolution.getResolution(split[0]);
			if (!tempres.isEmpty()) {
				resLength = true;
				if (tempres.contains(width + "x" + height))
					resLengthRight = true;
			}
		}

		// check if niceValue was empty or something other than res @ frame rate
		if (frameRate) {
			if (frameRateRight) {
				// resString
				if (resStringLength) {
					if (resStringRight) {
						return true;
					}
				}
				// resolution
				else if (resLength) {
					if (resLengthRight) {
						return true;
					}
				}
				// frame rate only
				else {
					return true;
				}
			}
		} else {
			// resString
			if (resStringLength) {
				if (resStringRight) {
					return true;
				}
			}
			// resolution
			if (resLength) {
				if (resLengthRight) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks whether the text contains the given value not preceded by a digit or dot and not followed by a digit.
	 * 
	 * @param text text to search
	 * @param value value to look for
	 * @return true if found as a whole number
	 */
	private static boolean containsWholeNumber(String text, String value) {
		return Pattern.compile("(?<![\\d.])" + Pattern.quote(value) + "(?!\\d)").matcher(text).find();
	}
}
