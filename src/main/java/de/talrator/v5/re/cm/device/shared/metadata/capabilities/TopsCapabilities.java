/*
 * Describes the attributes of a person's clothing top as four Parameter descriptors, each with a
 * data type, display name and dotted path. The three string-typed ones also get a fixed list of
 * allowed values. The constructor builds the descriptors only when asked to; otherwise they stay
 * null until the setters assign them. listParameters returns the four in a fixed order, then
 * appends whatever the base class's getExtensions yields.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

public class TopsCapabilities extends Capability {
	/**
	 * Category (sleeve length) of tops.
	 */
	private Parameter category;

	/**
	 * Color of tops.
	 */
	private Parameter color;

	/**
	 * Grain of tops.
	 */
	private Parameter grain;

	/**
	 * Style of tops.
	 */
	private Parameter style;

	/**
	 * Creates the tops capabilities; if {@code initialize} is set, all
	 * parameters are created with their default names, types and paths.
	 */
	public TopsCapabilities(boolean initialize) {
		// When initialize is false, every field stays null, and listParameters then returns null
		// entries unless the setters are called first.
		if (initialize) {

			color = new Parameter();
			category = new Parameter();
			grain = new Parameter();
			style = new Parameter();

			color.setDataType(DataType.COLOR);
			color.setName("Tops color");
			// Only the color parameter gets a color descriptor type; the string parameters get
			// value lists instead.
			color.setColorType(ColorDescriptorType.ColorString);
			color.setPath("Object.Appearance.HumanBody.Clothing.Tops.Color.ColorCluster");

			category.setDataType(DataType.STRING);
			category.setName("Tops category");
			// The allowed values are passed as one array, in the order they are listed here.
			String[] categoryTypes = { "LongSleeve", "ShortSleeve", "Other" };
			category.addAvailableStringValues(categoryTypes);
			category.setPath("Object.Appearance.HumanBody.Clothing.Tops.Length");

			grain.setDataType(DataType.STRING);
			grain.setName("Tops grain");
			String[] grainTypes = { "Stria", "Plaid", "PureColour", "Decal", "Other" };
			grain.addAvailableStringValues(grainTypes);
			grain.setPath("Object.Appearance.HumanBody.Clothing.Tops.Grain");

			style.setDataType(DataType.STRING);
			style.setName("Tops style");
			String[] styleTypes = { "Tailor", "Jacket", "Sweater", "Overcoat", "Dress", "Other" };
			style.addAvailableStringValues(styleTypes);
			style.setPath("Object.Appearance.HumanBody.Clothing.Tops.Style");
		}
	}

	public Parameter getColor() {
		return color;
	}

	public void setColor(Parameter color) {
		this.color = color;
	}

	public Parameter getCategory() {
		return category;
	}

	public void setCategory(Parameter category) {
		this.category = category;
	}

	public Parameter getGrain() {
		return grain;
	}

	public void setGrain(Parameter grain) {
		this.grain = grain;
	}

	public Parameter getStyle() {
		return style;
	}

	public void setStyle(Parameter style) {
		this.style = style;
	}

	@Override
	public List<Parameter> listParameters() {
		// A new list is built on each call, so adding to or removing from it leaves the fields
		// unchanged; the order is category, color, grain, style, then extensions.
		List<Parameter> allParameters = new ArrayList<>();
		allParameters.add(category);
		allParameters.add(color);
		allParameters.add(grain);
		allParameters.add(style);
		allParameters.addAll(getExtensions());
		return allParameters;
	}
}
