/*
 * Reads event declarations from a topic set and builds one MessageInstance per declared message.
 * It walks down from each child of the topic set and joins the element local names into a "/"
 * path, plus a prefixed copy of that path. The walk stops at an element that carries a topic
 * attribute, and each element child of that element becomes an instance. Each instance splits its
 * children into SourceInstance and DataInstance lists. getAllIdentifierString multiplies their
 * value lists into every identifier string, each ending in a property suffix.
 */
package de.talrator.v5.re.cm.device.video.axis.eventDom;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.oasis_open.docs.wsn.t_1.TopicSetType;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MessageInstance {

	
	/**
	 * Holds the topic path built from local names, such as "VideoSource/MotionAlarm". nameNS keeps
	 * the prefixes, such as "tns1:VideoSource/tnsaxis:MotionAlarm".
	 */
	protected String name;
	protected String nameNS;
	/**
	 * Set only when the aev:isProperty attribute equals "true".
	 */
	private boolean isProperty;

	/**
	 * Public accessor for the same flag that the private isProperty() returns.
	 */
	public boolean isStatefull(){
		return isProperty;
	}
	private boolean isProperty(){
		return isProperty;
	}

	private List<SourceInstance> sourceInstances = new ArrayList<>();
	private List<DataInstance> dataInstances = new ArrayList<>();

	/**
	 * Collects the identifiers of all instances without duplicates, in the order they are first
	 * seen. The contains check is a linear scan, so the cost grows with the square of the count.
	 */
	public static List<String> getAllIdentifierFromContentString(String xml) {

		List<String> allIdentifier = new ArrayList<>();
		List<MessageInstance> list = getAllMessageInstanceFromContentString(xml);

		for(MessageInstance instance : list){
			for(String identifier : instance.getAllIdentifierString()){
				if(!allIdentifier.contains(identifier)){
					allIdentifier.add(identifier);
				}
			}
		}
		return allIdentifier;
		
	}
	
	/**
	 * Entries of getAny that are not DOM nodes are skipped. Each node starts a fresh path with
	 * empty prefixes. Unlike the string-based path, this does not move RuleEngine entries to the
	 * front.
	 */
	public static List<MessageInstance> getAllMessageInstanceFromTopicSet(TopicSetType ts){
		List<MessageInstance> list= new ArrayList<>();
		for(Object test : ts.getAny()){
			if(test instanceof Node){
				Node node= (Node)test;
				List<MessageInstance> templist = getMessageFromAnyNodeTree(node,"","");
				templist.stream().forEach(entry -> list.add(entry));
			}
		}
		return list;
	}

	
	/**
	 * Never returns null. A parse error, or a document with no wstop:TopicSet, gives an empty
	 * list.
	 */
	public static List<MessageInstance> getAllMessageInstanceFromContentString(String xml){
		Document doc;
		final boolean dtdValidate = false;
		final boolean xsdValidate = false;

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		dbf.setValidating(dtdValidate || xsdValidate);
		try{
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			InputSource stream = new InputSource(new StringReader(xml));
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(stream);
		}catch (Exception e) {
			return new ArrayList<>();
		}

		List<MessageInstance> result = getAllMessageInstanceFromAnyNodeTree(doc);
		return result != null ? result : new ArrayList<>();
	}
	
	/**
	 * Returns null on a parse error. The document's first child is taken as the message element,
	 * with an empty name and an empty nameNS.
	 */
	public static MessageInstance getMessageInstanceFromMessageInstanceXml(String xml){
		Document doc;
		final boolean dtdValidate = false;
		final boolean xsdValidate = false;

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		dbf.setValidating(dtdValidate || xsdValidate);
		try{
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			InputStream stream = new ByteArrayInputStream(xml.getBytes());
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(stream);
		}catch (Exception e) {
			return null;
		}

		return new MessageInstance(doc.getChildNodes().item(0), "", "");
	}

	/**
	 * Finds the first element whose qualified name is "wstop:TopicSet", searching depth-first. It
	 * returns null when there is none.
	 */
	private static List<MessageInstance> getAllMessageInstanceFromAnyNodeTree(Node node){
		if(node.getNodeName().equals("wstop:TopicSet")){
			return getAllMessageInstanceFromTopicSet(node);
		}
		for(int i=0; i< node.getChildNodes().getLength();i++){
			List<MessageInstance> m = getAllMessageInstanceFromAnyNodeTree(node.getChildNodes().item(i));
			if(m != null){
				return m;
			}
		}
		return null;
	}

	/**
	 * Each child of the topic set starts its own path. Entries whose name starts with "RuleEngine"
	 * are inserted at index 0, so they come before all others in reverse order: RuleEngine/A then
	 * RuleEngine/B ends as [B, A, ...].
	 */
	private static List<MessageInstance> getAllMessageInstanceFromTopicSet(Node topicSet) {
		NodeList childs = topicSet.getChildNodes();
		List<MessageInstance> list = new ArrayList<>();
		for(int i=0;i<childs.getLength();i++){
			List<MessageInstance> templist=getMessageFromAnyNodeTree(childs.item(i),"","");
		
			for(MessageInstance entry: templist){
				if(entry.name.startsWith("RuleEngine")){
					list.add(0,entry);
				}else{
					list.add(entry);
				}
			}
		}
		return list;
	}

	/**
	 * Adds this element to both paths and then either stops or descends with "/" appended. For
	 * example, tns1:VideoSource, then tnsaxis:MotionAlarm with a wstop:topic attribute, then one
	 * element child, gives name "VideoSource/MotionAlarm". Non-element nodes, such as text, return
	 * an empty list.
	 */
	public static List<MessageInstance> getMessageFromAnyNodeTree(Node item, String type, String typeNS) {
		
		ArrayList<MessageInstance> list = new ArrayList<>();
		if(item.getNodeType() != Node.ELEMENT_NODE){
			return list;
		}
		
		String prefix =item.getPrefix();

		type+=item.getLocalName();

		typeNS += (prefix==null?"":prefix + ":") + item.getLocalName();

		
		NodeList childs =item.getChildNodes();
		// An element with a wstop:topic attribute or an unprefixed topic attribute ends the path.
		// Each of its child elements becomes an instance under that path.
		if(item.getAttributes().getNamedItem("wstop:topic") != null||item.getAttributes().getNamedItem("topic") != null){
			for(int i = 0; i < childs.getLength(); i++){
				if(childs.item(i).getNodeType() == Node.ELEMENT_NODE)
				list.add(new MessageInstance(childs.item(i), type,typeNS));
			}
		}else{
			for(int i = 0; i < childs.getLength(); i++){
				List<MessageInstance> templist= getMessageFromAnyNodeTree(childs.item(i),type + "/", typeNS + "/");
				templist.stream().forEach(entry -> list.add(entry));
			}

		}
		return list;

	}

	/**
	 * An element with no children keeps empty source and data lists.
	 */
	public MessageInstance(Node node, String eventName,String eventNameNS) {

		name =eventName;
		nameNS=  eventNameNS;
		// The check needs the literal qualified name "aev:isProperty" and the exact value "true".
		isProperty = node.getAttributes().getNamedItem("aev:isProperty") != null && node.getAttributes().getNamedItem("aev:isProperty").getNodeValue().equals("true");
		NodeList childElements = node.getChildNodes();
		if(childElements.getLength() == 0){
			return;
		}

		if(!"SourceInstance".equals(childElements.item(0).getLocalName())){
			for(int i=1;i<childElements.getLength();i++){
				if("SourceInstance".equals(childElements.item(i).getLocalName()))break;
			}
		}

		// Children named SourceInstance go to sourceInstances. Every other child element becomes a
		// DataInstance.
		for(int i=0;i<childElements.getLength();i++){
			if(childElements.item(i).getNodeType() != Node.ELEMENT_NODE)continue;

			if(childElements.item(i).getLocalName().equals("SourceInstance")){
				sourceInstances.add(new SourceInstance(childElements.item(i)));
			}else{
				dataInstances.add(new DataInstance(childElements.item(i)));
			}

		}
	}

	/**
	 * Uses the prefix-free path. The WithNS variant uses the prefixed one.
	 */
	public List<String> getAllIdentifierString() {
			return getAllIdentifierString(name);
	}
	public List<String> getAllIdentifierStringWithNS() {
		return getAllIdentifierString(nameNS);
	}
	/**
	 * Builds the cartesian product, starting from the event type, over every source's list and
	 * then every data's list. For example, "X" with a source Channel [0,1] and a data State
	 * [true,false] gives four strings, such as "X|Channel:0|State:true".
	 */
	private List<String> getAllIdentifierString(String eventType) {

		ArrayList<String> list = new ArrayList<>();
		list.add(eventType);

		for(SourceInstance source:sourceInstances){
			ArrayList<String> listTemp = new ArrayList<>();
			for(String anfang:list){
				List<String> sourceStringList=source.getAllIdentifierString();
				sourceStringList.stream().forEach(ende -> listTemp.add(anfang+ende));
			}
			list=listTemp;
		}

		for(DataInstance data:dataInstances){
			ArrayList<String> listTemp = new ArrayList<>();
			for(String anfang:list){
				List<String> sourceStringList=data.getAllIdentifierString();
				for(String ende:sourceStringList){
					listTemp.add(anfang+ende);
				}
			}
			list=listTemp;
		}

		// Each string ends with "|isProperty:" plus the property item name when the flag is set,
		// and "false" otherwise. A property message that has no flagged item therefore also ends
		// in "|isProperty:false".
		ArrayList<String> listTemp = new ArrayList<>();
		for(String entry:list){
			if(isProperty){
				listTemp.add(entry + "|isProperty:"+getPropertyAttributeName());
			}
			else{
				listTemp.add(entry + "|isProperty:false");
			}
		}
		list=listTemp;
		return list;
	}




    @Override
	public String toString(){
		return getText(false);
	}

	/**
	 * The isProperty attribute is written only when the flag is true.
	 */
	public String getText(boolean linefeed){
		StringBuilder builder = new StringBuilder();
		builder.append("<MessageInstance");
		if(isProperty())
		builder.append(" isProperty=\"true\"");
		builder.append(">");
		if(linefeed)builder.append("\n");
		for(SourceInstance sourceInstance:sourceInstances){
			builder.append(sourceInstance.getText(linefeed));
		}
		for(DataInstance dataInstance:dataInstances){
			builder.append(dataInstance.getText(linefeed));
		}
		builder.append("</MessageInstance>");
		if(linefeed)builder.append("\n");
		return builder.toString();
	}


	/**
	 * Returns the first non-"false" answer from the data instances, or "false" when none has a
	 * flagged item.
	 */
	private String getPropertyAttributeName() {
		
		for(DataInstance dataInstance : dataInstances){
			String attributeName = dataInstance.getPropertyAttributeName();
			if(!attributeName.equals("false")){
				return attributeName;
			}
		}
		return "false";
	}
}
