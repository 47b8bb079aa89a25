/*
 * Turns one event notification into a Message. The XML is parsed namespace-aware, and the first
 * wsnt:Topic text is found depth-first. The first tt:Message element is then built with that topic
 * as its name. The constructor shortens the topic and splits the element's children into Source
 * and Data parts. getIdentifierString, getText and hasNameValuePair then work over those two
 * lists.
 */
package de.talrator.v5.re.cm.device.video.axis.eventDom;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Message {

	protected Logger logger = null;
	protected String name ;


	private List<Source> sources = new ArrayList<>();
	private List<Data> datas = new ArrayList<>();

	/**
	 * Returns null if parsing throws or if no topic or message element is found.
	 */
	public static Message getMessageFromXML(String xml){
			try{
			final boolean dtdValidate = false;
			final boolean xsdValidate = false;

			// Now use JAXP to build the document
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed because the constructor switches on getLocalName,
			// which is null for nodes parsed without namespaces.
			dbf.setNamespaceAware(true);
			dbf.setValidating(dtdValidate || xsdValidate);
			// These features stop the parser from expanding external entities and from loading an
			// external DTD.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			InputSource stream = new InputSource(new StringReader(xml));
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(stream);
			return getMessageFromAnyNodeTree(doc);
			}catch(Exception e){
				return null;
			}
	}

	/**
	 * Searches depth-first in pre-order, and the first match wins. It compares the qualified name,
	 * so the prefix must be exactly "wsnt". The topic text is read from the element's first child.
	 */
	private static String getTopicForMessageFromAnyNodeTree(Node node) {	
		if(node.getNodeName().equals("wsnt:Topic")){
			return node.getFirstChild().getNodeValue();
		}
		for(int i=0; i< node.getChildNodes().getLength();i++){
			String m = getTopicForMessageFromAnyNodeTree(node.getChildNodes().item(i));
			if(m != null){
				return m;  
			}
		}
		return null;
	}

	/**
	 * If no topic is found, it returns null without looking for a message element.
	 */
	public static Message getMessageFromAnyNodeTree(Node node) {
		String type = getTopicForMessageFromAnyNodeTree(node);
		if(type == null){
			return null;
		}
		return getMessageFromAnyNodeTree(node,type);
	}


	/**
	 * Matches on the qualified name "tt:Message" and returns the first one found depth-first.
	 */
	private static Message getMessageFromAnyNodeTree(Node item, String type) {

		if(item.getNodeName().equals("tt:Message")){
			return new Message(item,type);
		}
		for(int i=0; i< item.getChildNodes().getLength();i++){
			Message m;
			if((m = getMessageFromAnyNodeTree(item.getChildNodes().item(i),type)) != null){
				return m;  
			}
		}
		return null;
	}

	public Message(Node node,String eventName) {
		logger = LogManager.getLogger(getClass().getName());
		// Each "/" segment keeps only the part after its last colon. For example,
		// "tns1:VideoSource/tnsaxis:MotionAlarm" becomes "VideoSource/MotionAlarm".
		String[] eventTopicNames = eventName.split("/");
		for(int i=0;i<eventTopicNames.length;i++){
			String[] nameInstances=eventTopicNames[i].split(":");
			eventTopicNames[i]=nameInstances[nameInstances.length-1];
		}
		name=eventTopicNames[0];
		for(int i=1;i<eventTopicNames.length;i++){
			name+="/"+eventTopicNames[i];
		}

		NodeList childElements = node.getChildNodes();
		if(!"Source".equals(childElements.item(0).getLocalName())){
			for(int i=0;i<childElements.getLength();i++){
				if("Source".equals(childElements.item(i).getLocalName()))break;
			}
		}

		// Non-element children are skipped. Key elements are only logged. Any other element, not
		// just Data, is built as a Data, and Data warns when the name differs.
		for(int i=0;i<childElements.getLength();i++){
			if(childElements.item(i).getNodeType() != Node.ELEMENT_NODE)continue;
			switch(childElements.item(i).getLocalName()){
			case "Source":
				sources.add(new Source(childElements.item(i)));
				break;
			case "Key":
				logger.debug("Key Found");
				break;
			default:
				datas.add(new Data(childElements.item(i)));
				break;
			}
		}
	}

	/**
	 * Appends the identifiers of all sources and then all data to the name. Name
	 * "VideoSource/MotionAlarm" with source Channel=1 and data State=true gives
	 * "VideoSource/MotionAlarm|Channel:1|State:true".
	 */
	public String getIdentifierString() {
		StringBuilder result = new StringBuilder(name);

		for(Source source1:sources){
			result.append(source1.getIdentifierString());
		}
		for(Data data:datas){
			result.append(data.getIdentifierString());
		}
		return result.toString();
	}

	@Override
	public String toString(){
		return getText(false);
	}

	/**
	 * The outer tag has no prefix, while Source and Data write tt:-prefixed tags.
	 */
	public String getText(boolean linefeed){
		StringBuilder builder = new StringBuilder();
		builder.append("<Message");
		builder.append(">");
		if(linefeed)builder.append("\n");
		for(Source source:sources){
			builder.append(source.getText(linefeed));
		}

		for(Data data:datas){
			builder.append(data.getText(linefeed));
		}
		builder.append("</Message>");
		if(linefeed)builder.append("\n");
		return builder.toString();
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns true as soon as any SimpleItem in any Source or Data matches both the name and the
	 * value.
	 */
	public boolean hasNameValuePair(String name, String value) {
		for(Source source:sources){
			if(source.hasNameValuePair(name, value))return true;
		}

		for(Data data:datas){
			if(data.hasNameValuePair(name, value))return true;
		}
		return false;
	}

}
