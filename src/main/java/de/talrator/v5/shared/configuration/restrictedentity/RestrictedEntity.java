/*
 * One restriction record, bound to a RestrictedEntity element whose children follow the propOrder
 * list: numeric ids and the start and stop values, then the restricting party's secure id, its
 * name and its group ids. JAXB fills the fields directly; the all-arguments constructor lets code
 * build a complete record in one step, and the accessors pass values through unchanged.
 */
package de.talrator.v5.shared.configuration.restrictedentity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "restrictionId", "entityId", "start", "stop", "restrictedBy", "restrictedBySecureId",
		"nameOfSecureId", "groupsOfSecureId" })
@XmlRootElement(name = "RestrictedEntity")
public class RestrictedEntity
{

	// The five long fields are primitives, so any of these elements missing from the XML reads as
	// 0; nothing here checks that start lies before stop.
	@XmlElement(name = "RestrictionId")
	protected long restrictionId;
	@XmlElement(name = "EntityId")
	protected long entityId;
	@XmlElement(name = "Start")
	protected long start;
	@XmlElement(name = "Stop")
	protected long stop;
	@XmlElement(name = "RestrictedBy")
	protected long restrictedBy;
	// Required only affects schema generation, so these strings stay null when their elements are
	// absent.
	@XmlElement(name = "RestrictedBySecureId", required = true)
	protected String restrictedBySecureId;
	@XmlElement(name = "NameOfSecureId", required = true)
	protected String nameOfSecureId;
	// Not required and may stay null; unlike ArrayOfLong.getLong, no accessor here replaces a null
	// with an empty value.
	@XmlElement(name = "GroupsOfSecureId")
	protected ArrayOfLong groupsOfSecureId;

	public RestrictedEntity()
	{
	}

	// Stores every argument as given; the groups object is shared with the caller, not copied.
	public RestrictedEntity(long restrictionId, long entityId, long start, long stop, long restrictedBy,
			String restrictedBySecureId, String nameOfSecureId, ArrayOfLong groupsOfSecureId)
	{
		super();
		this.restrictionId = restrictionId;
		this.entityId = entityId;
		this.start = start;
		this.stop = stop;
		this.restrictedBy = restrictedBy;
		this.restrictedBySecureId = restrictedBySecureId;
		this.nameOfSecureId = nameOfSecureId;
		this.groupsOfSecureId = groupsOfSecureId;
	}

	public long getRestrictionId()
	{
		return restrictionId;
	}

	public void setRestrictionId(long value)
	{
		this.restrictionId = value;
	}

	public long getEntityId()
	{
		return entityId;
	}

	public void setEntityId(long value)
	{
		this.entityId = value;
	}

	public long getStart()
	{
		return start;
	}

	public void setStart(long value)
	{
		this.start = value;
	}

	public long getStop()
	{
		return stop;
	}

	public void setStop(long value)
	{
		this.stop = value;
	}

	public long getRestrictedBy()
	{
		return restrictedBy;
	}

	public void setRestrictedBy(long value)
	{
		this.restrictedBy = value;
	}

	public String getRestrictedBySecureId()
	{
		return restrictedBySecureId;
	}

	public void setRestrictedBySecureId(String value)
	{
		this.restrictedBySecureId = value;
	}

	/**
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 *
	 */
	public String getNameOfSecureId()
	{
		return nameOfSecureId;
	}

	/**
	 * Sets the value of the nameOfSecureId property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *
	 */
	public void setNameOfSecureId(String value)
	{
		this.nameOfSecureId = value;
	}

	/**
	 *
	 * @return
	 *     possible object is
	 *     {@link ArrayOfLong }
	 *
	 */
	public ArrayOfLong getGroupsOfSecureId()
	{
		return groupsOfSecureId;
	}

	/**
	 * Sets the value of the groupsOfSecureId property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link ArrayOfLong }
	 *
	 */
	public void setGroupsOfSecureId(ArrayOfLong value)
	{
		this.groupsOfSecureId = value;
	}

}
