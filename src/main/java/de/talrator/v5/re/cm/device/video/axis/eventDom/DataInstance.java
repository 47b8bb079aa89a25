/*
 * Holds the declared items of one DataInstance element, one SimpleItemInstance for each child that
 * has a Name or NiceName. From their possible values it builds every identifier combination. It
 * can also report which item marks the property state.
 */
package de.talrator.v5.re.cm.device.video.axis.eventDom;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Node;

public class DataInstance {

	protected Logger logger = null;


	public List<SimpleItemInstance> simpleItemInstances;

	public DataInstance(Node node) {
		logger = LogManager.getLogger(getClass().getName());
		if(!node.getLocalName().equals("DataInstance")){
			logger.warn("the node: "+node+" is not a DataInstance");
		}

		simpleItemInstances = new ArrayList<SimpleItemInstance>();
		for(int i=0;i<node.getChildNodes().getLength();i++){
			try{
				simpleItemInstances.add(new SimpleItemInstance(node.getChildNodes().item(i)));
			}catch (Exception e) {
				logger.error("unable to build simpleItem Instance from Node: "+node+" "+e.getMessage());
			}

		}

	}

	public String getText(boolean linefeed){
		StringBuilder builder = new StringBuilder();
		builder.append("<DataInstance>");
		if(linefeed)builder.append("\n");
		for(SimpleItemInstance simpleItemInstance:simpleItemInstances){
			builder.append(simpleItemInstance.getText(linefeed));
		}
		builder.append("</DataInstance>");
		if(linefeed)builder.append("\n");
		return builder.toString();
	}

	/**
	 * Builds the cartesian product of the items' identifier lists. The seed "" gives the first
	 * item an empty prefix. For example, State with [true,false] and then Id with [1] gives
	 * "|State:true|Id:1" and "|State:false|Id:1". An item with no values adds only "", so it does
	 * not change the count. With no items the result is [""].
	 */
	public List<String> getAllIdentifierString() {
		ArrayList<String> list = new ArrayList<>();
		list.add("");
		for(SimpleItemInstance simple:simpleItemInstances){
			ArrayList<String> listTemp = new ArrayList<>();
			for(String anfang:list){
				List<String> sourceStringList=simple.getAllIdentifierString();
				for(String ende:sourceStringList){
					listTemp.add(anfang+ende);
				}
			}
			list=listTemp;
		}
		return list;
	}

	/**
	 * Returns the name of the first item flagged isPropertyState. The string "false" means none
	 * was found, and MessageInstance checks for that exact value.
	 */
	public String getPropertyAttributeName() {
		for(SimpleItemInstance simpleItemInstance:simpleItemInstances){
			if(simpleItemInstance.isPropertyState()){
				return simpleItemInstance.getName();
			}
		}
		return "false";
	}




}
