package de.talrator.v5.re.cm.device.video.dahua;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.talrator.v5.re.cm.device.shared.onvif.metadata.Bottoms;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.Clothing;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.ColorCluster;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.ColorDescriptor;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.Hat;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.Tops;

public final class DahuaClothing extends Clothing {

	public DahuaClothing(final String jsonData) {
		super();

		//
		// Process the JSONized content of data.
		//
		try {
			//
			// Create the Jackson JSON tree from input data.
			//
			final ObjectMapper objectMapper = new ObjectMapper();
			final JsonFactory factory = objectMapper.getFactory();
			final JsonParser jsonParser = factory.createParser(jsonData);
			final JsonNode metadata = objectMapper.readTree(jsonParser);

			//
			// Data objects.
			//
			final JsonNode humanAttributes = metadata.get("HumanAttributes");
			// findValue also searches nested objects. A missing HumanAttributes throws a
			// NullPointerException, which the catch below turns into a warning, leaving tops,
			// bottoms and hat unset.
			final JsonNode coatColor = humanAttributes.findValue("CoatColor");
			final JsonNode coatType = humanAttributes.findValue("CoatType");
			final JsonNode upperPattern = humanAttributes.findValue("UpperPattern");
			final JsonNode trousersColor = humanAttributes.findValue("TrousersColor");
			final JsonNode trousersType = humanAttributes.findValue("TrousersType");
			final JsonNode hasHat = humanAttributes.findValue("HasHat");

			//
			// Add detected clothings.
			//
			setTops(createTops(coatColor, coatType, upperPattern));
			setBottoms(createBottoms(trousersType, trousersColor));
			setHat(createHat(hasHat));
		} catch (final Exception ex) {
			getLogger().warn("Exception while creating Humanbody/Clothing metadata: " + ex.getMessage() + " Input data was: "
					+ jsonData);
		}
	}

	/**
	 * Creates a hat instance containing the hat data or null, if no hat was detected.
	 *
	 * @param hasHat The {@link JsonNode} containing the data from the JSON metadata entry.
	 *
	 * @return A {@link Hat} instance containing the hat data or null, if no hat was detected.
	 */
	private Hat createHat(final JsonNode hasHat) {
		if (hasHat == null) {
			return null;
		}

		// Zero, negative values and non-numbers give no Hat. Any positive value other than 2 gives
		// a Hat with wear set to false.
		if (hasHat.isNumber() && hasHat.asInt() > 0) {
			final Hat ht = new Hat();
			// 2 Means someone wears a hat
			// 1 Means No hat
			// 0 Unknown or not detected
			ht.setWear(hasHat.asInt() == 2);
			return ht;
		}

		return null;
	}

	/**
	 * Creates a bottoms instance containing the clothing data or null, if no clothing data were detected.
	 *
	 * @param trousersType The {@link JsonNode} containing the data from the JSON metadata entry.
	 * @param trousersColor The {@link JsonNode} containing the data from the JSON metadata entry.
	 *
	 * @return A {@link Bottoms} instance containing the clothing data or null, if no clothing data were detected.
	 */
	private Bottoms createBottoms(final JsonNode trousersType, final JsonNode trousersColor) {
		if (trousersType == null) {
			return null;
		}

		// A numeric type outside 1 to 3 still returns Bottoms, only without a category, so the
		// colour may be its sole content.
		if (trousersType.isNumber()) {
			final Bottoms bottms = new Bottoms();

			// 1 Trousers
			// 2 Shorts
			// 3 Skirt
			final int number = trousersType.asInt();
			switch (number) {
			case 1:
				bottms.setBottomsCategory("Trousers");
				break;

			case 2:
				bottms.setBottomsCategory("Shorts");
				break;

			case 3:
				bottms.setBottomsCategory("Skirt");
				break;

			default:
				break;
			}

			// Colour is taken only from a JSON string, and its text is passed unchanged as a
			// single colour cluster.
			if (trousersColor != null && trousersColor.isTextual()) {
				final ColorDescriptor colorDescriptor = new ColorDescriptor();
				final ColorCluster colorCluster = new ColorCluster();
				colorCluster.setColorString(trousersColor.asText());
				colorDescriptor.addColorCluster(colorCluster);

				bottms.setColor(colorDescriptor);
			}

			return bottms;
		}

		return null;
	}

	/**
	 * Creates a tops instance containing the clothing data or null, if no clothing data were detected.
	 *
	 * @param coatColor The {@link JsonNode} containing the data from the JSON metadata entry.
	 * @param coatType The {@link JsonNode} containing the data from the JSON metadata entry.
	 * @param upperPattern The {@link JsonNode} containing the data from the JSON metadata entry.
	 *
	 * @return A {@link Tops} instance containing the clothing data or null, if no clothing data were detected.
	 */
	private Tops createTops(final JsonNode coatColor, final JsonNode coatType, final JsonNode upperPattern) {
		if (coatType == null) {
			return null;
		}

		// There is no isNumber guard here, so numeric text such as "1" also passes, because
		// Jackson parses it. Non-numeric text yields 0 and no Tops.
		if (coatType.asInt() > 0) {
			final Tops top = new Tops();
			// Every Tops gets style Overcoat, whatever its type.
			top.setStyle("Overcoat");

			if (coatColor != null && coatColor.isTextual()) {
				final ColorDescriptor colorDescriptor = new ColorDescriptor();
				final ColorCluster colorCluster = new ColorCluster();
				colorCluster.setColorString(coatColor.asText());
				colorDescriptor.addColorCluster(colorCluster);

				top.setColor(colorDescriptor);
			}

			// Pattern values outside 1 to 5 leave the grain unset.
			if (upperPattern != null && upperPattern.isNumber() && upperPattern.asInt() > 0) {
				int coatTypeInt = upperPattern.asInt();
				switch (coatTypeInt) {
					case 1: //Grain=PureColour
						top.setGrain("PureColour");
						break;
					case 2: //Grain=Stria
						top.setGrain("Stria");
						break;
					case 3: //Grain=Pattern
						top.setGrain("Pattern");
						break;
					case 4: //Grain=Gap
						top.setGrain("Gap");
						break;
					case 5: //Grain=Grid
						top.setGrain("Grid");
						break;
					default: {
						//ignore
					}
				}
			}

			// The sleeve category is set only for a numeric coat type of 1 or 2. Other accepted
			// types keep only style, colour and grain.
			if (coatType.isNumber()) {
				if (coatType.asInt() == 1) {
					top.setCategory("LongSleeve");
				} else if (coatType.asInt() == 2) {
					top.setCategory("ShortSleeve");
				}
			}

			return top;
		}

		return null;
	}
}
