/*
 * Accepts only a request that is a LIST with exactly one STRING child, the firmware file name, and
 * stores that name. Any other shape is rejected with a TalraTorException carrying
 * ERR_SSL_ARG_INVALID.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.SrpcDataType;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Used to parse DeleteFirmware.
 * For Description of DeleteFirmware, see documentation of ControlManager.
 */
public final class ReqDeleteFirmware {

	// Parameter
	private final String fileName;

	/**
	 * private Constructor of DeleteFirmware
	 */
	private ReqDeleteFirmware(String fileName) {
		super();
		this.fileName = fileName;
	}

	public static ReqDeleteFirmware parseGObject(GObject goRequest)	throws TalraTorException {
		// The checks run in this order because each relies on the one before. getType needs a
		// non-null object, and child 0 is only read once the count check has shown it exists.
		if(goRequest == null){
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "GObject is null");
		}
		if(goRequest.getType() != SrpcDataType.LIST.getType()){
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "GObject is not of type LIST");
		}
		if(goRequest.getChildren().size() != 1){
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "GObject children count is not correct");
		}
		// The message numbers children from 1, so child 1 means index 0.
		if(goRequest.getChildAt(0).getType() != SrpcDataType.STRING.getType()){
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "GObject child 1 is not of type STRING");
		}
		return new ReqDeleteFirmware(goRequest.getChildAt(0).getAsString());
	}

	public String getFilename() {
		return fileName;
	}
}
