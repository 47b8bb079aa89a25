/*
 * List wrapper for RestrictedEntity elements, declared as a named type without a root element, so
 * it appears as a child element, such as inside RestrictingInformation, rather than as a document
 * root.
 */
package de.talrator.v5.shared.configuration.restrictinginformation;

import de.talrator.v5.shared.configuration.restrictedentity.RestrictedEntity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RestrictedEntities", propOrder = {
	"restrictedEntity"
})
public class RestrictedEntities
{

	@XmlElement(name = "RestrictedEntity")
	protected List<RestrictedEntity> restrictedEntity;

	public RestrictedEntities()
	{
	}

	public RestrictedEntities(List<RestrictedEntity> restrictedEntity)
	{
		super();
		this.restrictedEntity = restrictedEntity;
	}

	// Replaces a null list, whether unset or passed to the constructor, with an empty one and
	// returns the live list for in-place edits.
	public List<RestrictedEntity> getRestrictedEntity()
	{
		if (restrictedEntity == null) {
			restrictedEntity = new ArrayList<RestrictedEntity>();
		}
		return this.restrictedEntity;
	}

}
