package de.talrator.v5.re.shared;

import de.talrator.v5.shared.configuration.ltesupport.LTESupportConfiguration;
import de.talrator.v5.shared.net.NetworkParameterFactory;

/**
 * Resolves the address of a device behind an LTE network to the address it is reached at, through
 * the IP mapping service of the LTE support configuration (NetworkParameterFactory.resolveHost).
 */
public class LteHostResolver
{
	private final LTESupportConfiguration lteSupportConfiguration;

	/**
	 * @param lteSupportConfiguration LTE support configuration, or null: hosts then stay as they are
	 */
	public LteHostResolver(LTESupportConfiguration lteSupportConfiguration)
	{
		this.lteSupportConfiguration = lteSupportConfiguration;
	}

	public String resolve(String host)
	{
		return NetworkParameterFactory.resolveHost(this.lteSupportConfiguration, host);
	}
}
