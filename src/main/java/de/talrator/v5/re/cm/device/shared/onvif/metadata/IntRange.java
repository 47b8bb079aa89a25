/*
 * Reads Min and Max integers from xs-namespace children and reduces them to one average, treating
 * zero as a missing bound.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

public class IntRange extends JsonObject{
	private int min;
	private int max;
	
	IntRange(Element element){
		Element minElement=element.getChild("Min", getNamespaceXmlSchema());
		Element maxElement=element.getChild("Max", getNamespaceXmlSchema());
		try{
			min = Integer.parseInt(minElement.getText());
			max = Integer.parseInt(maxElement.getText());
		} catch(NumberFormatException nfe){
			
		}	
	}
	
	@JsonProperty("Min")
	public int getMin(){
		return min;
	}
	
	public void setMin(int min){
		this.min = min;
	}
	
	@JsonProperty("Max")
	public int getMax(){
		return max;
	}
	
	public void setMax(int max){
		this.max = max;
	}
	
	/**
	 * Zero means unset. Min 18 with max 0 returns 18, min 0 with max 40 returns 40, both zero
	 * returns 0, and 20 with 31 returns 25 by integer division.
	 */
	protected Integer getAverage(){
		if(min != 0){
			if(max == 0){
				return min;
			}
		}else{
			if (max == 0){
				return 0;
			}
			return max;
		}		
		return (min+max)/2;
	}
}
