package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.UUID;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Request to store archive restrictions.
 */
public final class ReqStoreArchiveRestrictions {

	private final UUID uuid;
	private final long contentId;

	/**
	 * Construct request.
	 * @param uuid the UUID, must not be {@code null}
	 * @param contentId the Content ID
	 * @throws TalraTorException if {@code uuid} is {@code null}.
	 */
	public ReqStoreArchiveRestrictions(UUID uuid, long contentId) throws TalraTorException {
		this.uuid = uuid;
		// A null uuid is rejected with code -20002, so createGObject can call uuid.toString()
		// without a null check.
		if (uuid == null) {
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Argument null");
		}
		this.contentId = contentId;
	}

	/**
	 * Parse request from GObject.
	 */
	public static ReqStoreArchiveRestrictions parseGObject(GObject goRequest) throws TalraTorException {
		// UUID.fromString throws IllegalArgumentException on a malformed string, not
		// TalraTorException. Child 0 is the uuid and child 1 the content ID, as createGObject writes
		// them.
		UUID uuid = UUID.fromString(goRequest.getChildAt(0).getAsString());
		long contentId = goRequest.getChildAt(1).getAsLong();
		return new ReqStoreArchiveRestrictions(uuid, contentId);
	}

	/**
	 * Create GObject.
	 */
	public GObject createGObject() {
		GObject gobject = GObject.createList();
		gobject.addChild(uuid.toString());
		gobject.addChild(contentId);
		return gobject;
	}

	public UUID getUuid() {
		return uuid;
	}

	public long getContentId() {
		return contentId;
	}

	@Override
	public String toString() {
		return
			"[" + Methods.MD_REQ_STOREARCHIVERESTRICTIONS.methodName() +
				", UUID=[" + uuid +
				"], ContentId=[" + contentId +
				"]]";
	}
}
