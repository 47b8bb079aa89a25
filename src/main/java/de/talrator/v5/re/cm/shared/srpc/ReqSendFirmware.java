/*
 * Accepts only a LIST of exactly two children, a STRING file name followed by a BYTE_ARRAY
 * payload, and keeps both for the getters. Each failed check throws a TalraTorException with
 * ERR_SSL_ARG_INVALID, so an instance exists only for a request of that shape.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.SrpcDataType;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Used to parse SendFirmware.
 * For Description of SendFirmware, see documentation of ControlManager.
 */
public final class ReqSendFirmware {

	// Parameter
	private final String fileName;
	private final byte[] firmwareData;

	/**
	 * private Constructor of SendFirmware
	 */
	private ReqSendFirmware(String fileName, byte[] data) {
		super();
		this.fileName = fileName;
		this.firmwareData = data;
	}

	public static ReqSendFirmware parseGObject(GObject goRequest)	throws TalraTorException {
		// Checks go from the outer shape down to each child, so no child is read before the count
		// has been confirmed as two.
		if(goRequest == null){
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "GObject is null");
		}
		if(goRequest.getType() != SrpcDataType.LIST.getType()){
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "GObject is not of type LIST");
		}
		if(goRequest.getChildren().size() != 2){
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "GObject children count is not correct");
		}
		if(goRequest.getChildAt(0).getType() != SrpcDataType.STRING.getType()){
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "GObject child 1 is not of type STRING");
		}
		if(goRequest.getChildAt(1).getType() != SrpcDataType.BYTE_ARRAY.getType()){
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "GObject child 2 is not of type BYTE_ARRAY");
		}
		return new ReqSendFirmware(goRequest.getChildAt(0).getAsString(),	goRequest.getChildAt(1).getAsArrayOfByte());
	}

	public String getFilename() {
		return fileName;
	}
	
	/**
	 * Returns the stored byte array itself, so a caller that changes it changes the data held by
	 * this request.
	 */
	public byte[] getFirmwareData() {
		return firmwareData;
	}
}
