package de.talrator.v5.re.cm.device.video.dahua;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.talrator.v5.re.cm.device.shared.onvif.metadata.Bag;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.Belonging;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.Box;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.Umbrella;

public final class DahuaBelonging extends Belonging {

	public DahuaBelonging(String jsonData) {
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
			// findValue searches the whole HumanAttributes subtree and returns the first field
			// with that name, so nested entries count too. A missing HumanAttributes causes a
			// NullPointerException that the catch below turns into a warning, leaving all
			// belongings unset.
			final JsonNode bag = humanAttributes.findValue("Bag");
			final JsonNode hasBag = humanAttributes.findValue("HasBag");
			final JsonNode hasUmbrella = humanAttributes.findValue("HasUmbrella");

			//
			// Add detected belongings.
			//
			setUmbrella(createUmbrella(hasUmbrella));
			// The same Bag node feeds both results. Value 4 yields a Box and values 1 to 3 yield a
			// Bag, so at most one of them is set.
			setBox(createBox(bag));
			setBag(createBag(hasBag, bag));
		} catch (final Exception ex) {
			// Parse or lookup failures are only logged. Setters that ran before the failure keep
			// their values.
			getLogger().warn("Exception while creating Humanbody/Belonging metadata: " + ex.getMessage() + " Input data was: "
					+ jsonData);
		}
	}

	/**
	 * Creates an {@link Umbrella} instance containing the umbrella data or null, if no umbrella is detected.
	 *
	 * @param hasUmbrella
	 *            The {@link JsonNode} containing the data from the JSON metadata entry.
	 * @return An {@link Umbrella} instance containing the umbrella data or null, if no umbrella is detected.
	 */
	private Umbrella createUmbrella(final JsonNode hasUmbrella) {
		if (hasUmbrella == null) {
			return null;
		}

		// Only a numeric 2 yields an Umbrella. Text such as "2", or any other number, gives null.
		if (hasUmbrella.isNumber()) {
			if (hasUmbrella.asInt() == 2) {
				return new Umbrella();
			}
		}

		return null;
	}

	/**
	 * Creates a box instance or null, if no box was detected.
	 *
	 * @param bag
	 *            The {@link JsonNode} containing the data from the JSON metadata entry.
	 * @return A {@link Box} instance or null, if no box was detected.
	 */
	private Box createBox(final JsonNode bag) {
		if (bag == null) {
			return null;
		}

		if (bag.isNumber()) {
			if (bag.asInt() == 4) {
				return new Box();
			}
		}

		return null;
	}

	/**
	 * Creates a bag instance containing the bag data or null, if no bag was detected.
	 *
	 * @param hasBag
	 *            The {@link JsonNode} containing the data from the JSON metadata entry.
	 * @param bag
	 *            The {@link JsonNode} containing the data from the JSON metadata entry.
	 * @return A {@link Bag} instance containing the bag data or null, if no bag was detected.
	 */
	private Bag createBag(final JsonNode hasBag, final JsonNode bag) {
		if (hasBag == null) {
			return null;
		}

		if (hasBag.isNumber()) {
			if (hasBag.asInt() == 2) {
				// A Bag is only built when HasBag is 2 and Bag is 1 to 3. The range check means
				// the chain below always sets one of the three categories.
				if (bag != null && bag.isNumber() && bag.asInt() > 0 && bag.asInt() < 4) {
					final Bag simpleBag = new Bag();

					final int value = bag.asInt();
					if (value == 1) {
						simpleBag.setCategory("Handbag");
					} else if (value == 2) {
						simpleBag.setCategory("Shoulder Bag");
					} else if (value == 3) {
						simpleBag.setCategory("Backpack");
					}

					return simpleBag;
				}
			}
		}

		return null;
	}
}
