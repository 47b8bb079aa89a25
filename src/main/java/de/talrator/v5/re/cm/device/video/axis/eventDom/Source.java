/*
 * Parses one event source element into SimpleItem name/value pairs and renders them as a tt:Source
 * fragment, working the same way as Data. It does not check the element name.
 */
package de.talrator.v5.re.cm.device.video.axis.eventDom;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Node;

public class Source {

	protected Logger logger = null;


	public  List<SimpleItem> simpleItems;


	public Source(Node node) {
		logger = LogManager.getLogger(getClass().getName());

		simpleItems = new ArrayList<SimpleItem>();
		// Children that cannot become a SimpleItem, such as whitespace text or items without Name
		// or Value, are logged at debug level and skipped.
		for(int i=0;i<node.getChildNodes().getLength();i++){
			try{
				simpleItems.add(new SimpleItem(node.getChildNodes().item(i)));
			}catch (Exception e) {
				logger.debug("unable to build simpleItem Instance from Node: "+node+" "+e.getMessage());
			}

		}

	}

	public String getText(boolean linefeed){
		StringBuilder builder = new StringBuilder();
		builder.append("<tt:Source>");
		if(linefeed)builder.append("\n");
		for(SimpleItem simpleItem:simpleItems){
			builder.append(simpleItem.getText(linefeed));
		}
		builder.append("</tt:Source>");
		if(linefeed)builder.append("\n");
		return builder.toString();
	}

	/**
	 * Concatenates "|name:value" for each item in order. An empty list gives "".
	 */
	public String getIdentifierString() {
		StringBuilder result = new StringBuilder("");


		for(SimpleItem simple:simpleItems){
			result.append(simple.getIdentifierString());
		}
		return result.toString();
	}

	/**
	 * Package-private. Both the name and the value must match exactly.
	 */
	boolean hasNameValuePair(String name, String value) {

		for(SimpleItem simpleItem : simpleItems){
			if(simpleItem.getName().equals(name) && simpleItem.getValue().equals(value))return true;
		}

		return false;
	}

}
