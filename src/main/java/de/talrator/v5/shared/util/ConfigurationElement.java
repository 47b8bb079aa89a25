/*
 * Wraps one JDOM element of a configuration tree and reads or writes its trimmed text as strings,
 * booleans, integers, floats, host names and ports. It throws ConfigurationException when text
 * does not convert or a value is rejected. Children are found by walking a path of element names,
 * taking the first match at each level. Each wrapper made for a child or descendant gets the same
 * log appender as its parent. Edits go straight into the underlying element, so wrappers over the
 * same element see each other's changes.
 */
package de.talrator.v5.shared.util;

import de.talrator.v5.shared.SSLConstantsIntf;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Comment;
import org.jdom.Element;

public class ConfigurationElement implements SSLConstantsIntf
{
	/**
	 * Kept so that child wrappers made by createChild, getChild and getChildren can be given the
	 * same appender.
	 */
	private Appender appender = null;

	private Logger logger = null;
	
	private Element eNode = null;

	private ConfigurationElement() 
	{
	}

	public ConfigurationElement(Appender loggerAppender, Element eNode)
	{
		// log4j returns one shared logger per name, so the appender and level set here apply to
		// every ConfigurationElement.
		this.logger = Logger.getLogger(this.getClass().getName());
		if (loggerAppender != null) {
			this.appender  = loggerAppender;
			this.logger.addAppender(loggerAppender);
		}
		this.logger.setLevel(Level.INFO);
		
		this.eNode = eNode;
	}

	public String getName()
	{
		return this.eNode.getName();
	}

	public void detach()
	{
		this.eNode.detach();
	}
	
	public String getAsString()	{
		// Returns the trimmed text, so "  true " reads as "true"; every typed getter below parses
		// this value.
		return this.eNode.getText().trim();
	}

	public void setAsString(String sValue) {
		this.eNode.setText(sValue.trim());
	}

	public boolean getAsBoolean() throws ConfigurationException {
		// Case is ignored, so "TRUE" and "False" pass, while "yes" or empty text throws.
		if (!getAsString().toLowerCase().equals("false") && !getAsString().toLowerCase().equals("true")) {
			throw new ConfigurationException("[" + getAsString() + "] is not a valid boolean value");
		}
		return (new Boolean(getAsString())).booleanValue();
	}

	public void setAsBoolean(boolean nValue) {
		this.eNode.setText("" + nValue);
	}

	public int getAsInt4() throws ConfigurationException {
		try  {
			// Accepts only a decimal int such as "-42"; "4.0" or an out-of-range value such as
			// "2147483648" fails with NumberFormatException, which is rethrown as
			// ConfigurationException.
			return Integer.parseInt(getAsString());
		}
		catch (NumberFormatException nfe) {
			throw new ConfigurationException("[" + getAsString() + " cannot converted to [int4]");
		}
	}

	public void setAsInt4(int nValue) {
		this.eNode.setText("" + nValue);
	}

	public long getAsInt8() throws ConfigurationException {
		try  {
			return Long.parseLong(getAsString());
		}
		catch (NumberFormatException nfe) {
			throw new ConfigurationException("[" + getAsString() + " cannot converted to [int8]");
		}
	}

	public void setAsInt8(long nValue) {
		this.eNode.setText("" + nValue);
	}

	public float getAsFloat4() throws ConfigurationException {
		try  {
			// Accepts what Float.valueOf accepts, such as "1e3" or "NaN"; a value too large
			// becomes Infinity rather than failing.
			return (new Float(getAsString())).floatValue();
		}
		catch (NumberFormatException nfe) {
			throw new ConfigurationException("[" + getAsString() + " cannot converted to [float4]");
		}
	}

	public void setAsFloat4(float nValue) {
		this.eNode.setText("" + nValue);
	}

	public double getAsFloat8() throws ConfigurationException {
		try  {
			// Parsed the same way as getAsFloat4, but with double range and precision.
			return (new Double(getAsString())).doubleValue();
		}
		catch (NumberFormatException nfe) {
			throw new ConfigurationException("[" + getAsString() + " cannot converted to [float8]");
		}
	}
	
	public void setAsFloat8(double nValue) {
		this.eNode.setText("" + nValue);
	}

	public String getAsTcpHost() throws ConfigurationException {
		// Returns the stored text unchecked; the character check is done only in setAsTcpHost.
		return getAsString();
	}

	public void setAsTcpHost(String sValue) throws ConfigurationException {
		sValue = sValue.trim();
		// A value that is blank after trimming is rejected before any character is checked.
		if (sValue.length()==0) throw new ConfigurationException("Host has no value");
		for (int i=0; i < sValue.length(); i++) {
			char c = sValue.charAt(i);
			// Allows only ASCII letters, digits, dots and hyphens, so "my-host.example" passes
			// while "host_1" fails on '_'.
			if ((c!='.')&&(c!='-')&&((c < '0'||c > '9')&&(c < 'a'||c > 'z')&&(c < 'A'||c > 'Z'))) {
				throw new ConfigurationException("Character [" + c + "] is invalid");
			}
		}
		this.eNode.setText(sValue);
	}

	public int getAsTcpPort() throws ConfigurationException {
		// Reads any int; the 1..0xfffe range is checked only when writing.
		return getAsInt4();
	}
	
	public void setAsTcpPort(int nValue) throws ConfigurationException {
		int nMinValue = 1;
		// 0xfffe is 65534, so 65535 is rejected, as are 0 and every negative other than -1.
		int nMaxValue = 0xfffe;
		// -1 is kept: it marks a port that is not set, as in RECnfMgr's defaults.
		if (nValue != -1 && (nValue < nMinValue || nValue > nMaxValue)) {
			throw new ConfigurationException("Value [" + nValue + "] is out of bound [" + nMinValue + ":" + nMaxValue + "]");	
		}
		this.eNode.setText("" + nValue);
	}
	
	public ConfigurationElement createChild(String sName)
	{
		// A null name yields null and leaves the tree unchanged.
		if (sName == null) return null;
		
		Element eElement = new Element(sName);
		// The child is appended after existing content, so several children may share a name, and
		// getChild finds the earliest one.
		this.eNode.addContent(eElement);

		return new ConfigurationElement(this.appender, eElement);
	}

	public boolean removeChild(String sName)
	{
		// Only the first child with this name is detached; later children of the same name stay.
		ConfigurationElement eChild = this.getChild(sName);
		if (eChild != null) {
			eChild.detach();
			return true;
		}
		return false;
	}
	
	public ConfigurationElement getChild(String sName)
	{
		return this.getChild(new String[] {sName});
	}
	
	public ConfigurationElement getChild(String[] path)
	{
		Element eChild = null;
		// With an empty path the loop never runs, and a new wrapper of this same element is
		// returned.
		Element eNextNode = this.eNode;
		
		// Each name descends one level; for the path {"a","b"} the first "a" child is taken and
		// its first "b" child returned, even if a later "a" holds a "b".
		for (String path1 : path) {
			eChild = null;
			List<Element> lChildren = eNextNode.getChildren();
			int j = 0;
			while (j < lChildren.size()) {
				eChild  = lChildren.get(j);
				if (eChild.getName().equals(path1)) {
					break;
				}
				eChild = null;
				j++;
			}
			if (eChild == null) {
				// Any missing step ends the walk with null.
				return null;
			}
			eNextNode = eChild;
		}
		
		return new ConfigurationElement(this.appender, eNextNode);
	}
	
	public List<ConfigurationElement> getChildren(String sPath, String sName)	{
		// A null path means the children are taken directly from this element.
		if (sPath != null) {
			return this.getChildren(new String[] {sPath}, sName);
		}
		else {
			return this.getChildren((String[]) null, sName);
		}
	}
	
	public List<ConfigurationElement> getChildren(String[] path, String sName)
	{
		Element eNextNode = this.eNode;
		if (path != null) {
			for (String path1 : path) {
				Element eChild = null;
				List<Element> lChildren = eNextNode.getChildren();
				int j = 0;
				while (j < lChildren.size()) 	{
					 eChild  = lChildren.get(j);
					if (eChild.getName().equals(path1)) {
						break;
					}
					eChild = null;
					j++;
				}
				if (eChild == null)  {
					// Returns null, not an empty list, when a path step is missing; an existing
					// parent with no matching children gives an empty list.
					return null;
				}
				eNextNode = eChild;
			}
		}

		List<ConfigurationElement> vChildren = new Vector<ConfigurationElement>();
		List<Element> lChildren = eNextNode.getChildren();
		for (int j=0; j < lChildren.size(); j++) {
			Element eChild  = lChildren.get(j);
			// A null name collects every element child.
			if (sName != null) {
				if (eChild.getName().equals(sName)) {
					vChildren.add(new ConfigurationElement(this.appender, eChild));
				}
			}
			else {
				vChildren.add(new ConfigurationElement(this.appender, eChild));
			}
		}
		
		return vChildren;
	}

	public Element getElement()
	{
		return this.eNode;
	}
	
	public String getAttributeValue(String sKey)
	{
		// JDOM returns null when the attribute is absent.
		return this.eNode.getAttributeValue(sKey);
	}
	
	public int setAttributeValue(String sKey, String sValue) {
		// Returns 0 on success; any exception, whether from trimming or from JDOM rejecting the
		// name or value, is logged and reported as FATAL_ERROR instead of being thrown.
		try {
			this.eNode.setAttribute(sKey.trim(), sValue.trim());
		}
		catch (Exception ex) {
			logger.error("Trouble to set value [" + sValue + "] of key [" + sKey + "] :-(");
			return FATAL_ERROR;
		}
		return 0;
	}
	
	public void addComment(String sComment)
	{
		// The comment is appended, so it follows any children already added.
		this.eNode.addContent(new Comment(sComment));
	}

	/*
	 * Removes the first comment with the given text; comments are
	 * compared by their text since JDOM content uses identity equality.
	 */
	public void removeComment(String sComment)
	{
		List<?> lContent = this.eNode.getContent();
		for (int i = 0; i < lContent.size(); i++) {
			Object content = lContent.get(i);
			if (content instanceof Comment && ((Comment) content).getText().equals(sComment)) {
				this.eNode.removeContent((Comment) content);
				// Returning right after the removal keeps the loop from stepping through the list
				// it has just changed.
				return;
			}
		}
	}
}
