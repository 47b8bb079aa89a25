package de.talrator.v5.re.shared;

import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.util.ConfigurationException;

import java.util.List;
import java.util.Optional;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Wraps one JDOM element. Every child lookup returns a new wrapper around the same underlying
 * element, so a change made through any wrapper shows in the shared document.
 */
public class ConfigurationElement implements SSLConstantsIntf {

	private Logger logger = null;
	private Element eNode = null;

	// ------------ //
	// CONSTRUCTORS //
	// ------------ //

	private ConfigurationElement() {
	}

	/**
	 * Constructor - used internally only.
	 * 
	 * <p>To create a new configuration element, please use {@link ConfigurationElement#createChild(String)}.
	 * 
	 * @param eNode JDOM element
	 */
	public ConfigurationElement(Element eNode) {
		logger = Logger.getLogger(getClass().getName());
		// Each new wrapper forces this class's logger to INFO, overriding any level set by the log
		// configuration.
		logger.setLevel(Level.INFO);
		this.eNode = eNode;
	}

	// ----------------------- //
	// PERFORM CONFIG HANDLING //
	// ----------------------- //

	/**
	 * Returns node name.
	 */
	public String getName() {
		return eNode.getName();
	}

	private void detach() {
		eNode.detach();
	}

	// --------------------------------- //
	// GET CONTENT OF CONFIGURATION NODE //
	// --------------------------------- //

	/**
	 * Returns content of configuration element.
	 * 
	 * @return String
	 */
	public String getAsString() {
		// Leading and trailing whitespace is dropped on read, so every typed getter below parses
		// the trimmed text.
		return eNode.getText().trim();
	}

	/**
	 * Updates the content of configuration element.
	 * 
	 * @param sValue New string content for configuration node
	 */
	public void setAsString(String sValue) {
		// Text is also trimmed on write. A null value throws here before the element is changed.
		eNode.setText(sValue.trim());
	}

	/**
	 * Returns content of configuration element as boolean value.
	 * 
	 * @return boolean
	 * @throws ConfigurationException
	 */
	public boolean getAsBoolean() throws ConfigurationException {

		// Only "true" or "false" in any letter case is accepted. "yes", "1" or empty text throw,
		// whereas Boolean.parseBoolean alone would turn them into false.
		if (!getAsString().toLowerCase().equals("false") && !getAsString().toLowerCase().equals("true")) throw new ConfigurationException(
				"[" + getAsString() + "] is not a valid boolean value");

		return Boolean.parseBoolean(getAsString());
	}

	/**
	 * Returns content of configuration element as boolean value or <code>false</code> if value is not a boolean.
	 * 
	 * @return boolean
	 */
	public boolean getAsBooleanSafely() {
		try {
			return getAsBoolean();
		} catch (ConfigurationException e) {
			// Invalid or empty content gives false, which cannot be told apart from a stored
			// "false".
			return false;
		}
	}

	/**
	 * Adds a new boolean value as content to configuration element.
	 * 
	 * @param nValue New boolean content for configuration node
	 */
	public void setAsBoolean(boolean nValue) {
		eNode.setText(Boolean.toString(nValue));
	}

	/**
	 * Returns content of configuration element as int value.
	 * 
	 * @return int
	 * @throws ConfigurationException
	 */
	public int getAsInt4() throws ConfigurationException {

		try {
			// Accepts an optional sign and decimal digits only. "1.0", "0x10" or a value outside
			// the int range throws ConfigurationException.
			return Integer.parseInt(getAsString());
		} catch (java.lang.NumberFormatException nfe) {
			throw new ConfigurationException("[" + getAsString() + " cannot converted to [int4]");
		}
	}

	/**
	 * Adds a new integer value as content to configuration element
	 * 
	 * @param nValue New integer content for configuration node
	 */
	public void setAsInt4(int nValue) {
		eNode.setText(Integer.toString(nValue));
	}

	/**
	 * Returns content of configuration element as long value.
	 * 
	 * @return long
	 * @throws ConfigurationException
	 */
	public long getAsInt8() throws ConfigurationException {

		try {
			return Long.parseLong(getAsString());
		} catch (java.lang.NumberFormatException nfe) {
			throw new ConfigurationException("[" + getAsString() + " cannot converted to [int8]");
		}
	}

	/**
	 * Adds a new long integer value as content to configuration element
	 * 
	 * @param nValue New long integer content for configuration node
	 */
	public void setAsInt8(long nValue) {
		eNode.setText(Long.toString(nValue));
	}

	/**
	 * Returns content of configuration element as float value.
	 * 
	 * @return double
	 * @throws ConfigurationException
	 */
	public double getAsFloat8() throws ConfigurationException {
		try {
			return Double.valueOf(getAsString()).doubleValue();
		} catch (java.lang.NumberFormatException nfe) {
			throw new ConfigurationException("[" + getAsString() + " cannot converted to [float8]");
		}
	}

	/**
	 * Adds a new double value as content to configuration element
	 * 
	 * @param nValue New double content for configuration node
	 */
	public void setAsFloat8(double nValue) {
		eNode.setText(Double.toString(nValue));
	}

	// --------------------------- //
	// MANAGE CONFIGURATION TREE - //
	// --------------------------- //

	/**
	 * Creates a new node at current configurtion element.
	 * 
	 * @param sName name of the new node
	 */
	public ConfigurationElement createChild(String sName) {

		Element eElement;

		// A null name adds nothing and returns null instead of throwing.
		if (sName == null) return null;

		eElement = new Element(sName);
		// Appended as the last child. Existing children of the same name are kept, so duplicates
		// can occur, and name lookups return the first one.
		eNode.addContent(eElement);

		return new ConfigurationElement(eElement);
	}

	/**
	 * Removes a configuration node.
	 * <p>
	 * If node to be removed has any attributes assigned or sub nodes, ConfigurationElement behavior will be unpredictable.
	 * 
	 * @param sName
	 * @return true if a configuration node named sName exists
	 */
	public boolean removeChild(String sName) {

		ConfigurationElement eChild;

		eChild = getChild(sName);
		if (eChild != null) {
			// Only the first child with this name is removed; later children of the same name
			// stay.
			eChild.detach();
			return true;
		}
		return false;
	}

	/**
	 * Returns a child configuration element.
	 * 
	 * @param sName Name of the configuration node to get
	 * @return ConfigurationElement sub node or null if not exists
	 */
	public ConfigurationElement getChild(String sName) {
		return getChild(new String[] { sName });
	}

	/**
	 * Returns a child configuration element.
	 * 
	 * @param name of the child
	 * @return {@link Optional} with a ConfigurationElement if present or empty
	 */

	public Optional<ConfigurationElement> getChildNullSafe(String name) {
		return Optional.ofNullable(getChild(name));
	}

	/**
	 * Returns a child configuration element.
	 * 
	 * @param path Array of sub node names to get
	 * @return ConfigurationElement sub node or null if not exists
	 */
	@SuppressWarnings("unchecked")
	public ConfigurationElement getChild(String[] path) {
		Element eNextNode = eNode;
		Element eChild;
		List<Element> lChildren;

		// Each step descends into the first direct child whose name matches exactly, case
		// included. For {"A","B"}, a B is looked for only inside the first A, even if a later A
		// holds one. An empty path returns a new wrapper for this element itself.
		for (String element : path) {
			eChild = null;
			lChildren = eNextNode.getChildren();

			for (int j = 0; j < lChildren.size(); j++) {
				eChild = lChildren.get(j);
				if (eChild.getName().equals(element)) {
					break;
				}
				eChild = null;
			}
			// A single missing step ends the walk with null.
			if (eChild == null) return null;
			eNextNode = eChild;
		}

		return new ConfigurationElement(eNextNode);
	}

	/**
	 * Returns all sub nodes of a configuration element with a specific name.
	 * 
	 * @param sPath Name of the path containing the sub nodes to search for
	 * @param sName String name of the searched sub nodes (null matches all)
	 * @return Vector containing searched configuration elements - null if path doesn't exists
	 */

	public List<ConfigurationElement> getChildren(String sPath, String sName) {
		// A null path lists the children of this element itself.
		if (sPath != null) return getChildren(new String[] { sPath }, sName);
		return getChildren((String[]) null, sName);
	}

	/**
	 * Returns all sub nodes of a configuration element with a specific name.
	 * 
	 * @param path Array of sub node names to get
	 * @param sName String name of the searched sub nodes (null matches all)
	 * @return Vector containing searched configuration elements or null if path doesn't exits
	 */
	@SuppressWarnings("unchecked")
	public List<ConfigurationElement> getChildren(String[] path, String sName) {
		Element eNextNode = eNode;
		Element eChild;
		List<ConfigurationElement> vChildren;
		List<Element> lChildren;

		// Lookup the optional path
		if (path != null) {
			for (String element : path) {
				eChild = null;
				lChildren = eNextNode.getChildren();

				for (int j = 0; j < lChildren.size(); j++) {
					eChild = lChildren.get(j);
					if (eChild.getName().equals(element)) {
						break;
					}
					eChild = null;
				}
				// A missing step returns null, while an existing path with no matching children
				// returns an empty list.
				if (eChild == null) return null;
				eNextNode = eChild;
			}
		}

		vChildren = new Vector<ConfigurationElement>();

		lChildren = eNextNode.getChildren();
		for (int j = 0; j < lChildren.size(); j++) {
			eChild = lChildren.get(j);
			// A null name matches every child. Only direct children are listed, never deeper
			// descendants.
			if (sName != null && !eChild.getName().equals(sName)) {
				continue;
			}

			vChildren.add(new ConfigurationElement(eChild));
		}

		return vChildren;
	}

	/**
	 * Returns the underlying JDOM element of this configuration element.
	 */
	public Element getElement() {
		return eNode;
	}

	/**
	 * Get a certain attribute from this element.
	 * 
	 * @param sKey attribute
	 * @return String
	 */
	public String getAttributeValue(String sKey) {
		return eNode.getAttributeValue(sKey);
	}

}
