package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

public class ReqChangeDevicePassword {
	private final long entityId; // Camera entity ID
	private final String newPassword; // New password

	private ReqChangeDevicePassword(long entityId, String newPassword) {
		super();
		this.entityId = entityId;
		this.newPassword = newPassword;
	}

	/**
	 * Expects the entity ID at child 0 and the new password at child 1. Any error while reading
	 * either one, including a missing child, becomes a TalraTorException with code -20002.
	 */
	public static ReqChangeDevicePassword parseGObject(final GObject goRequest) throws TalraTorException {
		ReqChangeDevicePassword req = null;
		try {
			req = new ReqChangeDevicePassword(goRequest.getChildAt(0).getAsLong(), goRequest.getChildAt(1).getAsString());
		} catch (final Exception e) {
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Error while reading request: " + e.getMessage());
		}
		return req;
	}

	/**
	 * @return the entityId
	 */
	public long getEntityId() {
		return entityId;
	}

	/**
	 * @return the newPassword
	 */
	public String getNewPassword() {
		return newPassword;
	}

}
