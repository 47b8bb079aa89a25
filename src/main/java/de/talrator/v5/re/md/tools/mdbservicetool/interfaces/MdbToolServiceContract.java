package de.talrator.v5.re.md.tools.mdbservicetool.interfaces;

import de.talrator.v5.re.md.tools.mdbservicetool.shared.CheckinResult;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.CheckoutResult;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.DeletionResult;

import java.util.List;

public interface MdbToolServiceContract
{
	/**
	 * Lists the cameras.
	 */
	public List<? extends CameraInfoIntf> listCameras();

	/**
	 * Deletes the recordings of the cameras passed.
	 */
	public List<DeletionResult> deleteRecordings( List<Long> camList );

	/**
	 * Checks out the cameras passed.
	 */
	public List<CheckoutResult> checkOut( List<Long> camList );

	/**
	 * Checks in the cameras staged.
	 */
	public List<CheckinResult> checkIn();
}
