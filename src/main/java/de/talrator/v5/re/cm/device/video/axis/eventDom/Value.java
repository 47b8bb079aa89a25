package de.talrator.v5.re.cm.device.video.axis.eventDom;

import org.w3c.dom.Node;

/**
 * Value.java used to parse the value attribute from the digestDom tree of a Axis Device. Holds niceName and the value itself<br>
 * of a Value node from a DigestDom Tree.
 * 
 *
 */
public class Value {
	/** Holds the value in String format */
	private final String value;

	/** Holds the niceName **/
	private String niceName = null;

	/**
	 * Constructor.
	 * 
	 * @param valueNode typically "Value".
	 */
	public Value(Node valueNode) {
		// The value is the text of the first child node. NiceName is optional and stays null when
		// the attribute is absent.
		value = valueNode.getFirstChild().getNodeValue();

		if (valueNode.getAttributes().getNamedItem("NiceName") != null) {
			niceName = valueNode.getAttributes().getNamedItem("NiceName").getNodeValue();
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param value boolean value from which this objects value is created.
	 */
	public Value(boolean value) {
		// The boolean form always has a nice name, "true" or "false", so hasNiceName() is true for
		// it. The value is "1" or "0".
		this.value = (value ? "1" : "0");
		niceName = (value ? "true" : "false");
	}

	/**
	 * Test if NiceName is parsed.
	 * 
	 * @return true if valueName is set.
	 */
	public boolean hasNiceName() {
		return niceName != null;
	}

	/**
	 * Getter niceName.
	 * 
	 * @return the niceName.
	 */
	public String getNiceName() {
		return niceName;
	}

	/**
	 * Getter value
	 * 
	 * @return the value.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Converts this node back to a DigestDom XML like text.
	 * 
	 * @param prettyPrint format the text with line breaks.
	 * @return converted text
	 */
	public String getText(boolean prettyPrint) {
		StringBuilder sb = new StringBuilder();
		sb.append("<Value");
		if (hasNiceName()) {
			sb.append(" NiceName=\"").append(getNiceName()).append("\"");
		}
		sb.append(">");
		sb.append(getValue());
		sb.append("</Value>");
		if (prettyPrint)
			sb.append("\n");
		return sb.toString();
	}
}
