/*
 * JAXB consults this registry when a context is built for the package, and each method returns a
 * new default-valued instance of a bound type.
 */
package de.talrator.v5.shared.configuration.key;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public LicenseKey createLicenseKey() {
		return new LicenseKey();
	}

	public LicenseInfo createLicenseInfo() {
		return new LicenseInfo();
	}

	public Features createFeatures() {
		return new Features();
	}

	public Modules createModules() {
		return new Modules();
	}

}
