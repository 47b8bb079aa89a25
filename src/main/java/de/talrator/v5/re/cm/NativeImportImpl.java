package de.talrator.v5.re.cm;

import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.NativeImport;
import de.talrator.v5.re.md.shared.srpc.ReqGetImportInfo;
import de.talrator.v5.re.md.shared.srpc.ReqGetImportPaths;
import de.talrator.v5.re.md.shared.srpc.RspGetImportInfo;
import de.talrator.v5.re.md.shared.srpc.RspGetImportPaths;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.md.shared.MDConstantsIntf;

/**
 * NativeImportImpl.
 *
 *         Implementation for the NativeImport Class, responsible for sending
 *         the ReqGetImportInfo and ReqGetImportPaths SRPCs and retrieving the responses.
 *
 *
 */
public class NativeImportImpl implements NativeImport {

	private final DatabaseProxy databaseProxy;

	/**
	 * @param databaseProxy
	 * Reference to the database proxy. Used to send the import srpcs.
	 * @throws TalraTorException
	 * if databaseProxy is null.
	 *
	 */

	public NativeImportImpl(final DatabaseProxy databaseProxy)throws TalraTorException {

		// The constructor throws on null, so no instance with a null proxy is ever created.
		this.databaseProxy = databaseProxy;
		if (databaseProxy == null){
			throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "DatabaseProxy null");
		}
	}

	@Override
	public RspGetImportInfo getImportInfo(final ReqGetImportInfo req) throws TalraTorException {

		try {

			// The method id and timeout come from the request. Any exception, including a null
			// request or a payload that fails to parse, becomes TalraTorException -23032 with the
			// original as cause.
			SrpcMessage answer = databaseProxy.sendGenericRequest(
			                                      SrpcMessage.createRequest
				  (Methods.MD_REQ_GETIMPORTINFO, req.createGObject()) , req.getTimeout());
			return RspGetImportInfo.parseGObject(answer.getPayload());

		} catch (Exception ex){
			throw new TalraTorException(MDConstantsIntf.ERR_MD_REQ_FAILED ,"Sending request to Mds failed. " +
					"[" + ex.getMessage() + "]", ex);
		}
	}

	@Override
	public RspGetImportPaths getImportPaths(ReqGetImportPaths req) throws TalraTorException {

		try {
			// Same pattern as getImportInfo; only the method id and response type differ.
			SrpcMessage answer = databaseProxy.sendGenericRequest(
			                                      SrpcMessage.createRequest
				  (Methods.MD_REQ_GETIMPORTPATHS, req.createGObject()) , req.getTimeout());
			return RspGetImportPaths.parseGObject(answer.getPayload());

		} catch (Exception ex){
			throw new TalraTorException(MDConstantsIntf.ERR_MD_REQ_FAILED ,"Sending request to Mds failed. " +
					"[" + ex.getMessage() + "]", ex);
		}
	}


}
