/*
 * Carries a StartExport request to and from the list form of GObject: content ID, track selection,
 * password, time range, split size, export path and optional trailing fields. createGObject writes
 * the fields in a fixed order, and parseGObject reads them back by position. parseGObject then
 * picks up the trailing privacy-mask flag, additional path, server-side timestamp and byte data by
 * checking the type of each next child. The UUID sits between the path and the trailing fields
 * only in inter-server messages. Because the message carries no marker for it, the caller must
 * pass parseGObject the same flag the sender used.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcDataType;

import java.util.Date;
import java.util.List;

public class ReqStartExport {
	private final long contentID;
	private final boolean standardTrack;
	private final boolean alarmTrack;
	private final String password;
	private long fromTimestamp;
	private long toTimestamp;
	private long splitSize;
	private String path;
	/**
	 * Stays empty unless the inter-server constructor is used. It is written to the message only
	 * when interServerCommunication is true.
	 */
	private String uuid = "";
	private final boolean includePrivacyMasks;
	private final String additionalPath;
	private final Long serverSideExportTimestamp;
	private final byte[] additionalData;

	/**
	 * Controls whether createGObject writes the UUID and whether toString shows it. The
	 * inter-server constructor sets it, and setInterServerCommunication can change it later.
	 */
	private boolean interServerCommunication = false;

	public ReqStartExport(Long contentID, boolean standardTrack, boolean alarmTrack, String password, long fromTimestamp, long toTimestamp, long splitSize, String path, boolean includePrivacyMasks, String additionalPath, Long serverSideExportTimestamp, byte[] additionalData) {
		super();
		this.contentID = contentID;
		this.standardTrack = standardTrack;
		this.alarmTrack = alarmTrack;
		this.password = password;
		this.fromTimestamp = fromTimestamp;
		this.toTimestamp = toTimestamp;
		// Any value under 1 MiB, negatives included, is replaced by 0 just below. For example,
		// 524288 is stored as 0, while 1048576 is kept.
		this.splitSize = splitSize;

		// Reminder: Per definition do not set a splitsize smaller than 1 MB.
		if (splitSize < 0x100000) this.splitSize = 0;

		this.path = path;
		this.includePrivacyMasks = includePrivacyMasks;
		this.additionalPath = additionalPath;
		this.serverSideExportTimestamp = serverSideExportTimestamp;

		if (additionalData != null) {
			// Copies the array so that later changes to the caller's buffer do not alter the
			// request.
			this.additionalData = additionalData.clone();
		} else {
			this.additionalData = null;
		}
	}

	public ReqStartExport(Long contentID, boolean standardTrack, boolean alarmTrack, String password, long fromTimestamp, long toTimestamp, long splitSize, String path, String uuid, boolean includePrivacyMasks, String additionalPath, Long serverSideExportTimestamp, byte[] additionalData) {
		this(contentID, standardTrack, alarmTrack, password, fromTimestamp, toTimestamp, splitSize, path, includePrivacyMasks, additionalPath, serverSideExportTimestamp, additionalData);
		// A null UUID is stored as an empty string, so createGObject and toString always get a
		// string.
		this.uuid = uuid == null ? "" : uuid;
		this.interServerCommunication = true;
	}

	public static ReqStartExport parseGObject(GObject goRequest) {
		return parseGObject(goRequest, false);
	}

	public static ReqStartExport parseGObject(GObject goRequest, boolean interServerCommunication) {
		// Starts at -1 so that each pre-increment reads the next child. After the fixed fields,
		// index points at the last child consumed: the path (7), or the UUID (8) in inter-server
		// messages.
		int index = -1;
		List<GObject> children = goRequest.getChildren();
		long contentID = children.get(++index).getAsLong();
		boolean standardTrack = children.get(++index).getAsBoolean();
		boolean alarmTrack = children.get(++index).getAsBoolean();
		String password = children.get(++index).getAsString();
		long from = children.get(++index).getAsLong();
		long to = children.get(++index).getAsLong();
		long splitSize = children.get(++index).getAsLong();
		String path = children.get(++index).getAsString();
		String uuid = "";
		if (interServerCommunication) {
			uuid = children.get(++index).getAsString();
		}
		// optional trailing fields, recognized by their type
		boolean includePrivacyMasks = true;
		// Each optional field is taken only if a child remains and has the expected type, so a
		// shorter message still parses. A missing flag defaults to true, a missing path to an
		// empty string, and a missing timestamp to null.
		if (children.size() > index+1 && children.get(index+1).isType(SrpcDataType.BOOLEAN.getType())) {
			includePrivacyMasks = children.get(++index).getAsBoolean();
		}

		String additionalPath = "";
		if (children.size() > index+1 && children.get(index+1).isType(SrpcDataType.STRING.getType())) {
			additionalPath = children.get(++index).getAsString();
		}
		Long asyncServersideExport = null;
		if (children.size() > index+1 && children.get(index+1).isType(SrpcDataType.INT8.getType())) {
			asyncServersideExport = children.get(++index).getAsLong();
		}
		byte[] additionalData = null;
		// Whatever child remains after those checks is read as the byte data, without a type
		// check.
		if (children.size() > index+1) {
			additionalData = children.get(++index).getAsArrayOfByte();
		}
		if (interServerCommunication) {
			return new ReqStartExport(contentID, standardTrack, alarmTrack, password, from, to, splitSize, path, uuid, includePrivacyMasks, additionalPath, asyncServersideExport, additionalData);
		} else {
			return new ReqStartExport(contentID, standardTrack, alarmTrack, password, from, to, splitSize, path, includePrivacyMasks, additionalPath, asyncServersideExport, additionalData);
		}
	}

	public GObject createGObject() {
		GObject go = GObject.createList();
		go.addChild(contentID);
		go.addChild(standardTrack);
		go.addChild(alarmTrack);
		go.addChild(password);
		go.addChild(fromTimestamp);
		go.addChild(toTimestamp);
		go.addChild(splitSize);
		go.addChild(path);
		// The UUID goes in this position only for inter-server messages, matching the index
		// parseGObject uses when given the same flag.
		if (interServerCommunication) {
			go.addChild(uuid);
		}
		// The flag and the additional path are always written, the path as an empty string when
		// null. The timestamp and byte data are written only when set.
		go.addChild(includePrivacyMasks);
		if (additionalPath != null) {
			go.addChild(additionalPath);
		} else {
			go.addChild("");
		}
		if (serverSideExportTimestamp != null) {
			go.addChild(serverSideExportTimestamp);
		}
		if (additionalData != null) {
			go.addChild(additionalData);
		}
		return go;
	}

	public long getContentID() {
		return contentID;
	}

	public boolean getStandardTrack() {
		return standardTrack;
	}

	public boolean getAlarmTrack() {
		return alarmTrack;
	}

	public String getPassword() {
		return password;
	}

	public long getFrom() {
		return fromTimestamp;
	}

	public void setFrom(long from) {
		this.fromTimestamp = from;
	}

	public long getTo() {
		return toTimestamp;
	}

	public void setTo(long to) {
		this.toTimestamp = to;
	}

	public long getSplitSize() {
		return splitSize;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public String getUuid() {
		return uuid;
	}

	public void setInterServerCommunication(boolean value) {
		this.interServerCommunication = value;
	}

	public boolean isServerSideExport() {
		// A path that is null, empty or only whitespace means the export is not server-side.
		return path !=null && !path.trim().isEmpty();
	}

	/**
	 * {@code true} means to include privacy masks while exporting.
	 * Otherwise {@code false} means to export without applying privacy masks.
	 * @return {@code true} if privacy masks are to be included while exporting otherwise {@code false}.
	 */
	public boolean getIncludePrivacyMasks() {
		return includePrivacyMasks;
	}

	public String getAdditionalPath() {
		return additionalPath;
	}

	public Long getServerSideExportTimestamp() {
		return serverSideExportTimestamp;
	}

	public byte[] getAdditionalData() {
		return additionalData;
	}

	@Override
	public String toString() {
		String from = "__undefined__";
		String to = from;
		String additionalDataLength = "__undefined__";
		// Timestamps of zero or below print as __undefined__ instead of a date.
		if (fromTimestamp > 0) {
			from = new Date(fromTimestamp).toString();
		}
		if (toTimestamp > 0) {
			to = new Date(toTimestamp).toString();
		}
		if (additionalData != null) {
			additionalDataLength = Basic.longToFormattedString(additionalData.length) + " B";
		}
		// Shifting the split size by 20 shows whole mebibytes, rounded down. For example, 3145728
		// bytes prints as 3 MB, and a stored 0 prints as 0 MB.
		return	"[" + Methods.MD_REQ_STARTEXPORT.methodName() +
				", ContentID=[" + contentID +
				"], StandardTrack=[" + standardTrack +
				"], AlarmTrack=[" + alarmTrack +
				"], From=[" + from +
				"], To=[" + to +
				"], SplitSize=[" + Basic.longToFormattedString(splitSize >> 20) + " MB" +
				"], Path=[" + path +
				"]" + (interServerCommunication ?
					", UUID=[" + uuid +
					"]" :
					"") +
				", IncludePrivacyMaks=[" + includePrivacyMasks +
				"], AdditionalPath=[" + additionalPath +
				"], ServersideExportTimestamp=[" + (getServerSideExportTimestamp() != null ? new Date(getServerSideExportTimestamp()) : null) +
				"], AdditionalData=[" + additionalDataLength +
				"]]";
	}
}
