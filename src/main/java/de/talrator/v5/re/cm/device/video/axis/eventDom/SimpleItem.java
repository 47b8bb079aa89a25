/*
 * Holds one name/value pair read from an element's Name and Value attributes. A missing attribute
 * throws a RuntimeException, which Data and Source catch to skip the node.
 */
package de.talrator.v5.re.cm.device.video.axis.eventDom;

import org.w3c.dom.Node;

public class SimpleItem {


	private String name = null;
	private String value = null;

	
	public SimpleItem(Node node) {
			if(node.getAttributes().getNamedItem("Name") != null){
				name = node.getAttributes().getNamedItem("Name").getNodeValue();
			}else{
				throw new RuntimeException("SimpleItem is not named: "+ node);
			}
			if(node.getAttributes().getNamedItem("Value") != null){
				value = node.getAttributes().getNamedItem("Value").getNodeValue();

			}else{
				throw new RuntimeException("SimpleItem has no value: "+ node);
			}
	}

	/**
	 * The linefeed flag has no effect here. The element is always written as self-closing.
	 */
	public String getText(boolean linefeed){
		StringBuilder builder = new StringBuilder();
		builder.append("<SimpleItem");
			builder.append(" Name=\""+name+"\"");
			builder.append(" Value=\""+value+"\"");
		builder.append("/>");
		return builder.toString();
	}


	/**
	 * Example: Name "State" and Value "true" give "|State:true".
	 */
	public String getIdentifierString() {
		return "|"+name+":"+value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

}
