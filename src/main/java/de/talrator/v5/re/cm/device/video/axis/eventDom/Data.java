/*
 * Parses one event data element into the SimpleItem name/value pairs under it and turns them back
 * into text for Message. Child nodes that cannot become a SimpleItem are logged at debug level and
 * skipped. Such nodes include whitespace text nodes, which have no attributes, and elements that
 * lack Name or Value.
 */
package de.talrator.v5.re.cm.device.video.axis.eventDom;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Node;

public class Data {

	protected Logger logger = null;


	public  List<SimpleItem> simpleItems;

	public Data(Node node) {
		logger = LogManager.getLogger(getClass().getName());
		// A wrong element name only logs a warning, and parsing of the children goes on.
		if(!node.getLocalName().equals("Data")){
			logger.warn("the node: "+node+" is not a Data");
		}

		simpleItems = new ArrayList<SimpleItem>();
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
		builder.append("<tt:Data>");
		if(linefeed)builder.append("\n");
		for(SimpleItem simpleItem:simpleItems){
			builder.append(simpleItem.getText(linefeed));
		}
		builder.append("</tt:Data>");
		if(linefeed)builder.append("\n");
		return builder.toString();
	}

	/**
	 * Joins the "|name:value" pieces of all items in document order, so items State=true and Id=3
	 * give "|State:true|Id:3". With no items the result is "".
	 */
	public String getIdentifierString() {
		StringBuilder result = new StringBuilder("");


		for(SimpleItem simple:simpleItems){
			result.append(simple.getIdentifierString());
		}
		return result.toString();
	}

	/**
	 * Both the name and the value must match exactly. Message.hasNameValuePair asks each Data and
	 * Source in turn.
	 */
	boolean hasNameValuePair(String name, String value) {

		for(SimpleItem simpleItem : simpleItems){
			if(simpleItem.getName().equals(name) && simpleItem.getValue().equals(value))return true;
		}

		return false;
	}


}
