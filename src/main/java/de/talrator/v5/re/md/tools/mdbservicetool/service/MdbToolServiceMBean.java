/*
 * Management interface of MdbToolService; JMX takes its operations from the extended contract.
 */
package de.talrator.v5.re.md.tools.mdbservicetool.service;

import de.talrator.v5.re.md.tools.mdbservicetool.interfaces.MdbToolServiceContract;

public interface MdbToolServiceMBean extends MdbToolServiceContract
{
	
}
