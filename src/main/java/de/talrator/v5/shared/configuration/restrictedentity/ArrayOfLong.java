/*
 * Named XML type wrapping a repeated long element as a list of Long values, used for the group ids
 * of a restricted entity.
 */
package de.talrator.v5.shared.configuration.restrictedentity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfLong", propOrder = { "_long" })
public class ArrayOfLong
{

	@XmlElement(name = "long", type = Long.class)
	protected List<Long> _long;

	public ArrayOfLong()
	{
	}

	// Keeps the given list itself, not a copy; passing null is allowed because getLong then
	// creates an empty list.
	public ArrayOfLong(List<Long> _long)
	{
		this._long = _long;
	}

	public List<Long> getLong()
	{
		if (_long == null) {
			_long = new ArrayList<Long>();
		}
		return this._long;
	}

}
