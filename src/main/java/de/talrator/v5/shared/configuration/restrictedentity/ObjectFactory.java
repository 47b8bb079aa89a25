/*
 * JAXB registry that supplies empty RestrictedEntity and ArrayOfLong instances for this package's
 * bindings.
 */
package de.talrator.v5.shared.configuration.restrictedentity;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory
{

	public ObjectFactory()
	{
	}

	public RestrictedEntity createRestrictedEntity()
	{
		return new RestrictedEntity();
	}

	public ArrayOfLong createArrayOfLong()
	{
		return new ArrayOfLong();
	}

}
