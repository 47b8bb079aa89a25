package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameter informations for shoes of {@link ClothingCapabilities}.
 * 
 * 
 */
public class ShoesCapabilities extends Capability {
	
	/**
	 * Color of the shoes.
	 */
	private Parameter color;
	
	/**
	 * Category of the shoes.
	 */
	private Parameter category;
	
	/**
	 * Constructor.
	 * @param initialize boolean = True if all parameters should be initialized.<br> False if none parameters
	 * should be initialized.
	 */
	public ShoesCapabilities(boolean initialize) {
		super();
		// With initialize false nothing below runs and both fields stay null until setters assign
		// them.
		if (initialize) {
			this.color = new Parameter();
			this.category = new Parameter();
			
			this.color.setDataType(DataType.COLOR);
			this.color.setName("Shoe color");
			this.color.setColorType(ColorDescriptorType.ColorString);
			// This color path ends in plain Color, unlike the ColorCluster paths of tops and
			// bottoms.
			this.color.setPath("Object.Appearance.HumanBody.Clothing.Shoes.Color");
			
			this.category.setDataType(DataType.STRING);
			this.category.setName("Shoe category");
			String[] categoryTypes = { "LeatherShoes", "Sneakers", "Sandal",
					"Slipper", "Other" };
			this.category.addAvailableStringValues(categoryTypes);
			this.category.setPath("Object.Appearance.HumanBody.Clothing.Shoes.Category");
		}
	}

	/**
	 * 
	 * @return the color
	 */
	public Parameter getColor() {
		return color;
	}

	/**
	 * 
	 * @param color Parameter
	 */
	public void setColor(final Parameter color) {
		this.color = color;
	}

	/**
	 * 
	 * @return the category
	 */
	public Parameter getCategory() {
		return category;
	}

	/**
	 * 
	 * @param category Parameter
	 */
	public void setCategory(final Parameter category) {
		this.category = category;
	}

	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.metadata.capabilities.Capability#listParameters()
	 */
	@Override
	public List<Parameter> listParameters() {
	    // The order is category, then color, then extensions. Fields are added without a null
	    // check, so an uninitialized instance gives two null entries.
	    List<Parameter> allParameters = new ArrayList<Parameter>();
	    allParameters.add(category);
	    allParameters.add(color);
	    allParameters.addAll(getExtensions());
	    return allParameters;
	}
	
}
