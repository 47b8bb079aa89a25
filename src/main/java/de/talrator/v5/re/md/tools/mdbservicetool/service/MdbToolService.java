/*
 * Wraps a contract implementation as a JMX standard MBean. The class implements the interface
 * named after it plus MBean, and each operation hands its arguments unchanged to the wrapped
 * object and returns that object's result. MdbToolServiceManager creates and registers it.
 */
package de.talrator.v5.re.md.tools.mdbservicetool.service;

import de.talrator.v5.re.md.tools.mdbservicetool.interfaces.CameraInfoIntf;
import de.talrator.v5.re.md.tools.mdbservicetool.interfaces.MdbToolServiceContract;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.CheckinResult;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.CheckoutResult;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.DeletionResult;

import java.util.List;

class MdbToolService implements MdbToolServiceMBean
{
	/**
	 * Set once by the constructor; every operation forwards to it.
	 */
	private MdbToolServiceContract _contractImpl;
	
	MdbToolService( MdbToolServiceContract aImplementation)
	{
		_contractImpl = aImplementation;
	}
	
	@Override
	public List<? extends CameraInfoIntf> listCameras() {
		return _contractImpl.listCameras();
	}

	@Override
	public List<DeletionResult> deleteRecordings(List<Long> camList) {
		return _contractImpl.deleteRecordings(camList);
	}
	
	@Override
	public List<CheckoutResult> checkOut(List<Long> camList) {
		return _contractImpl.checkOut(camList);
	}

	@Override
	public List<CheckinResult> checkIn() {
		return _contractImpl.checkIn();
	}
}
