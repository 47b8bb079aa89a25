/*
 * Holds one declared event item: its name, optional NiceName, Type, property-state flag and the
 * list of allowed Values. Its identifier pieces, one per value, feed the combinations that
 * DataInstance and MessageInstance build.
 */
package de.talrator.v5.re.cm.device.video.axis.eventDom;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Node;

public class SimpleItemInstance {

	protected Logger logger = null;
	private String name=null;
	private String niceName=null;
	private String type=null;
	private boolean isPropertyState;
	
	private ArrayList<Value> values = new ArrayList<>();


	public SimpleItemInstance(Node node) {

		logger = LogManager.getLogger(getClass().getName());



		if(node.getAttributes().getNamedItem("NiceName") != null){
			niceName = node.getAttributes().getNamedItem("NiceName").getNodeValue();

		}
		if(node.getAttributes().getNamedItem("Name") != null){
			name = node.getAttributes().getNamedItem("Name").getNodeValue();
		}	

		// Name is preferred and NiceName is the fallback. When both are missing it throws, and
		// DataInstance logs the node and skips it.
		if(name == null && niceName != null){
			name = niceName;
		}else if(name == null && niceName == null){
			throw new RuntimeException("Simple Instance is not named: "+ node);
		}
		

		// Only the exact value "true" sets the flag.
		isPropertyState = node.getAttributes().getNamedItem("isPropertyState") != null
				&& node.getAttributes().getNamedItem("isPropertyState").getNodeValue().equals("true");


		if(node.getAttributes().getNamedItem("Type") != null){
			type = node.getAttributes().getNamedItem("Type").getNodeValue();

		}

		// Each child is tried as a Value. Children whose Value construction throws are logged at
		// debug level and left out.
		for(int i=0; i<node.getChildNodes().getLength();i++){
			try{
				values.add(new Value(node.getChildNodes().item(i)));
			}catch (Exception e) {
				logger.debug("unable to add node as Value "+node.getChildNodes().item(i));
			}
		}
		// The defaults true and false are added only when the node has no child nodes at all. A
		// whitespace-only text child is enough to prevent them.
		if(node.getChildNodes().getLength() ==0 && type != null && type.equals("xsd:boolean") ){
			values.add(new Value(true));
			values.add(new Value(false));		
		}
	}
	public boolean hasNiceName(){
		return niceName != null;
	}
	public String getNiceName() {
		return niceName;
	}
	public String getName() {
		return name;
	}

	public boolean isPropertyState(){
		return isPropertyState;
	}
	public List<Value> getValues(){
		return values;
	}

	/**
	 * The Name attribute is always written and may hold the NiceName fallback.
	 */
	public String getText(boolean linefeed){
		StringBuilder builder = new StringBuilder();
		builder.append("<SimpleItemInstance");
		builder.append(" Name=\""+getName()+"\"");
		
		if(hasNiceName())builder.append(" NiceName=\""+getNiceName()+"\"");
		if(type !=null){
			builder.append(" Type=\""+type+"\"");
		}
		if(isPropertyState()){
			builder.append(" isPropertyState=\"true\"");
		}
		builder.append(">");
		if(linefeed)builder.append("\n");
			for(Value value:values){
				builder.append(value.getText(linefeed));
			}
		builder.append("</SimpleItemInstance>");
		if(linefeed)builder.append("\n");
		return builder.toString();
	}


	/**
	 * With no values it returns [""], which adds nothing to a combination but keeps it. Name State
	 * with values true and false gives "|State:true" and "|State:false".
	 */
	public List<String> getAllIdentifierString() {


		ArrayList<String> list = new ArrayList<>();
		if(values.isEmpty()){
			list.add("");
			return list;
		}
		for(Value value:values){
			list.add("|"+name+":"+value.getValue());
		}
		return list;


	}

}
