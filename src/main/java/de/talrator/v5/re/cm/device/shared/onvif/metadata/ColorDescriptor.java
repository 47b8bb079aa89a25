/*
 * Collects the colour clusters found under one XML element, in document order, into a list that
 * Jackson writes under the key ColorCluster.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class ColorDescriptor extends JsonObject {

	/**
	 * Initialised up front so the list is empty, never null, when the element has no ColorCluster
	 * children, and addColorCluster can append at once.
	 */
	private List<ColorCluster> colorCluster = new ArrayList<ColorCluster>();
	
	public ColorDescriptor(){
	}
	
	ColorDescriptor(Element element) {
		List<?> colorClusters = element.getChildren("ColorCluster", getNamespaceOnvifVersion1());
		for(Object colorClusterObj: colorClusters){
			ColorCluster cluster =  new ColorCluster((Element)colorClusterObj);
			colorCluster.add(cluster);
		}
	}

	@JsonProperty("ColorCluster")
	public List<ColorCluster> getColorCluster() {
		return this.colorCluster;
	}

	public void addColorCluster(ColorCluster colorCluster) {
		this.colorCluster.add(colorCluster);
	}
}
