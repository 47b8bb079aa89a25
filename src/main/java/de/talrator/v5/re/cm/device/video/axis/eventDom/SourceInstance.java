package de.talrator.v5.re.cm.device.video.axis.eventDom;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Node;

/**
 * SourceInstance.java used to parse Topic/MessageInstance/SourceInstance from the digestDom tree of a Axis Device
 *
 */
public class SourceInstance {
	/** logger */
	protected Logger logger = null;

	/** Holds all SimpleItemInstance's of one AxisTopic **/
	public List<SimpleItemInstance> simpleItemInstances;

	/**
	 * Constructor
	 * 
	 * @param sourceInstanceNode from which this object is created
	 */
	public SourceInstance(Node sourceInstanceNode) {
		logger = LogManager.getLogger(getClass().getName());
		simpleItemInstances = new ArrayList<SimpleItemInstance>();

		// Every child node is tried, whitespace text nodes included. A child that
		// SimpleItemInstance rejects is logged at debug level and skipped, so the list holds only
		// the children that built without an exception.
		for (int i = 0; i < sourceInstanceNode.getChildNodes().getLength(); i++) {
			try {
				simpleItemInstances.add(new SimpleItemInstance(sourceInstanceNode.getChildNodes().item(i)));
			} catch (Exception e) {
				logger.debug("unable to build simpleItem Instance from Node: " + sourceInstanceNode + " " + e.getMessage());
			}
		}
	}

	/**
	 * converts this object back to DigestDom XML like text
	 * 
	 * @param prettyPrint formats the text with line breaks.
	 * @return converted text
	 */
	public String getText(boolean prettyPrint) {
		// Pretty printing adds a line break only after this element's own tags. Each child adds
		// its own break.
		StringBuilder sb = new StringBuilder();
		sb.append("<SourceInstance>");
		if (prettyPrint) {
			sb.append("\n");
		}
		for (SimpleItemInstance aSimpleItemInstance : simpleItemInstances) {
			sb.append(aSimpleItemInstance.getText(prettyPrint));
		}
		sb.append("</SourceInstance>");
		if (prettyPrint) {
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Converts this Object in a list of simple string values, represented by XML topics in the config so<br>
	 * that it can directly compared to the idf in the configuration
	 * 
	 * @return list of possible identifier strings by given XML SOURCE for a trigger
	 */
	public List<String> getAllIdentifierString() {
		// Builds the cross product of every item's identifier strings, in item order. It starts
		// from one empty string so the first item's strings are taken unchanged. Example: items
		// giving ["a","b"] and ["x","y"] produce ["ax","ay","bx","by"]. With no items the result
		// is [""]. An item giving an empty list empties the whole result.
		ArrayList<String> twoDimensionalList = new ArrayList<String>();
		twoDimensionalList.add("");

		for (SimpleItemInstance simpleItemInstance : simpleItemInstances) {
			ArrayList<String> newTwoDimensionalList = new ArrayList<String>();

			// get possible list of all simpleItemInstances (be aware: these SimpleItemInstances
			// can have up to an depth layer elements)
			for (String stringThatAlreadyExists : twoDimensionalList) {
				// The result is the same for every prefix, yet it is asked for again on each pass
				// of this loop.
				List<String> newTempExpandedList = simpleItemInstance.getAllIdentifierString();

				// now append all current valid twoDimensionalList values with all new values and store
				// it to the new Temp 2D List
				for (String stringToAppended : newTempExpandedList) {
					newTwoDimensionalList.add(stringThatAlreadyExists + stringToAppended);
				}
			}

			// now set new expanded list as valid list
			twoDimensionalList = newTwoDimensionalList;
		}
		return twoDimensionalList;
	}
}
