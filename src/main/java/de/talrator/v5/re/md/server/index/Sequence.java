package de.talrator.v5.re.md.server.index;

import de.talrator.v5.re.md.server.ContentTile;
import de.talrator.v5.re.md.server.Core;
import de.talrator.v5.re.md.server.ImportItem;
import de.talrator.v5.re.md.server.RecordingCache;
import de.talrator.v5.re.md.server.RecordingSequence.AlarmInstance;
import de.talrator.v5.re.md.server.RecordingSequence.DataAgingSettings;
import de.talrator.v5.re.md.server.RecordingTimerange;
import de.talrator.v5.re.md.server.SequenceTile.EncryptionType;
import de.talrator.v5.re.md.server.storage.StorageConfig;
import de.talrator.v5.re.md.server.TileSession;
import de.talrator.v5.re.md.server.Zone;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.srpc.RspGetAlarmTimerange;
import de.talrator.v5.re.shared.srpc.RspMarkAsAlarmRecording;
import de.talrator.v5.shared.net.srpc.re.TrackType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Sequence extends de.talrator.v5.re.md.server.Sequence {

	// ********************************************************************
	// *** PRIVATE STUFF ***
	// ********************************************************************

	private static final String sequenceClassName = "de.talrator.v5.md.server.v516.Sequence516";

	/**
	 * Guards only createTile; the other methods read and change fields without it.
	 */
	private final Object lock = new Object();

	private final Logger log;

	private Core core = null;
	private String path = null;
	private ImportItem sequenceInfo = null;
	private SecondaryIndex index = null;
	private boolean writing = false;

	private TileSession zone = null;

	private TileFile currentTile = null;

	private StorageConfig config;
	private RecordingCache cache = null;

	// **********************************************************
	// *** PROTECTED STUFF ***
	// **********************************************************

	/**
	 * Creates a sequence that uses the given SecondaryIndex.
	 *
	 * @param si
	 *            implementation of SecondaryIndex to use
	 */
	protected Sequence(SecondaryIndex si) {
		this();
		index = si;
	}

	/**
	 * Initializes an <CODE>index.Sequence</CODE> instance.
	 */
	public Sequence() {
		super();

		log = LogManager.getLogger(getClass().getName());
	}

	/**
	 * opens an existing <CODE>index.sequence</CODE> instance.
	 *
	 */
	@Override
	public int open(Core core, TileSession zone, String path, ImportItem sequenceInfo, StorageConfig cfg) {

		// Each argument is stored before it is checked, so a -23102 return can leave earlier
		// fields set. The config is not null-checked.
		this.core = core;
		if (this.core == null) {
			return -23102;
		}

		this.zone = zone;
		if (this.zone == null) {
			return -23102;
		}

		this.path = path;
		if (this.path == null) {
			return -23102;
		}

		this.sequenceInfo = sequenceInfo;
		if (this.sequenceInfo == null) {
			return -23102;
		}

		writing = false;

		// An index passed to the protected constructor is kept and opened here; create() always
		// replaces it with a new one.
		if (index == null) {
			index = new SecondaryIndex();
		}

		this.config = cfg;
		// A RecordingCache is made only without a config or with DES encryption; create() makes
		// one only without a config.
		if (cfg == null || cfg.getEncryptionType() == EncryptionType.DES) {
			cache = new RecordingCache();
		}
		int error = index.open(core, this, getPath(), false, cfg);
		if (error != 0) {
			log.error("Initializing [SecondaryIndex] failed with error [" + error + "]");
			return error;
		}

		return 0;
	}

	/**
	 * creates a new <CODE>index.sequence</CODE> instance.
	 *
	 */
	public int create(Core core, TileSession zone, String path, long startTimestamp, long ctimestamp, String label) {
		return create(core, zone, path, startTimestamp, ctimestamp, label, -1, -1, null);
	}

	/**
	 * creates a new <CODE>index.sequence</CODE> instance.
	 *
	 */
	public int create(Core core, TileSession zone, String path, long startTimestamp, long ctimestamp, String label,
	           long mstr, long maltr, StorageConfig cfg) {

		this.core = core;
		if (this.core == null) {
			return -23102;
		}

		this.zone = zone;
		if (this.zone == null) {
			return -23102;
		}

		this.path = path;
		if (this.path == null) {
			return -23102;
		}

		writing = true;

		// mkdir fails if the directory already exists or its parent is missing; either case
		// returns -23124.
		File sequenceDir = new File(this.path);
		if (!sequenceDir.mkdir()) {
			log.error("Cannot create sequence directory [" + this.path + "] :-(");
			return -23124;
		}

		this.config = cfg;
		if (cfg == null) {
			cache = new RecordingCache();
		}

		ImportItem si = new ImportItem();
		int error = si.init(this.path, startTimestamp, ctimestamp, label, mstr, maltr, cfg);
		if (error != 0) {
			log.error("Initializing [SequenceInfo] failed with error [" + error + "] :-(");
			return error;
		}

		sequenceInfo = si;

		SecondaryIndex index = new SecondaryIndex();
		error = index.open(core, this, getPath(), true, cfg);
		if (error != 0) {
			log.error("Initializing [SecondaryIndex] failed with error [" + error + "] :-(");
			return error;
		}

		// The field is set only after the index opens without error, so a failed create leaves the
		// previous index in place.
		this.index = index;
		return 0;
	}

	/**
	 * Checks if the management thread of this segment is in shutdown.
	 *
	 * @return <CODE>true</CODE> if the management thread of this segment is in
	 *         shutdown, otherweise <CODE>false</CODE>.
	 */
	@Override
	public boolean isShuttingDown() {
		return isShutdown(Sequence.sequenceClassName);
	}

	/**
	 * Shuts down this sequence, its current tile and its index.
	 */
	@Override
	public int shutdown() {

		// Shutdown current active tile
		try {
			// The current tile is closed first, and only if it is still writing. A failure there
			// is logged and shutdown goes on.
			if (currentTile != null && currentTile.isWriting()) {
				currentTile.shutdown();
				currentTile = null;
			}
		} catch (Throwable t) {
			log.warn(t, t);
			log.warn("Trouble shutting down " + currentTile + " of " + this + " :-(");
		}

		// Initiate thread immediate shutdown
		if (startShutdown(Sequence.sequenceClassName) == true) {
			// When startShutdown reports true, the method returns at once, without update() and
			// without shutting down the index.
			return 0;
		}

		// Mark updateInfo as stored
		if (writing) {
			update();
		}

		// Release sequence info
		if (sequenceInfo != null) {
			sequenceInfo = null;
		}

		if (index != null) {
			int error;
			if ((error = index.shutdown()) != 0) {
				log.warn("Shutting down " + index + " failed with error [" + error + "]");
			}

			index = null;
		}

		return 0;
	}

	/**
	 * @return <code>true</code>, if this sequence is opened for writing
	 */
	@Override
	public boolean isWritable() {
		return writing;
	}

	@Override
	public boolean hasCache() {
		return cache != null;
	}

	/**
	 * @return <code>TimeStamp</code> timestamp of sequence
	 */
	@Override
	public long getFirstTimestamp() {
		return this.sequenceInfo != null ? this.sequenceInfo.getFirstTimestamp() : -1L;
	}

	@Override
	public long getFirstFrameTimestamp() {
		return this.sequenceInfo != null ? this.sequenceInfo.getFirstFrameTimestamp() : -1L;
	}

	/**
	 * @return <code>String</code> label of sequence
	 */
	@Override
	public String getLabel() {
		return this.sequenceInfo != null ? this.sequenceInfo.getLabel() : "<undefined>";
	}

	/**
	 * @return <code>String</code> path of sequence
	 */
	@Override
	public String getPath() {
		return path;
	}

	/**
	 * @return <code>int</code> the next tile id of the sequence
	 */
	private int allocateTileId() {
		return index.allocateId();
	}

	/**
	 * @return <code>long</code> disk space of sequence in bytes
	 */
	@Override
	public long getSize() {
		if (index == null) {
			return -1;
		}

		long b = index.totalSize();

		// Add size of currentTile
		if (currentTile != null && currentTile.hasRoom()) {
			b += currentTile.getSize();
		}

		return b;
	}

	/**
	 * get total sequence track size in bytes
	 *
	 * @param track
	 * @return
	 */
	@Override
	public long getTrackSize(int track) {
		if (index == null) {
			return -1;
		}

		// getTrackStats returns, by the uses in this class, [0] first timestamp, [1] last
		// timestamp, [2] frame count and [3] size in bytes.
		long b = index.getTrackStats(track)[3];

		// Add size of currentTile
		if (currentTile != null && currentTile.hasRoom() && currentTile.getTrack() == track) {
			b += currentTile.getSize();
		}

		return b;
	}

	/**
	 * @return <code>long</code> number of frames stored in this sequence
	 */
	@Override
	public long getUsedSize() {
		if (index == null) {
			return -1;
		}

		long fc = index.totalEntries();

		// Add frame count of currentTile
		if (currentTile != null && currentTile.hasRoom()) {
			fc += currentTile.getFrameCount();
		}

		return fc;
	}

	/**
	 * get number of frames stored in a sequence track
	 *
	 * @param track
	 * @return
	 */
	@Override
	public long getTrackUsedSize(int track) {
		if (index == null) {
			return -1;
		}

		long fc = index.getTrackStats(track)[2];

		// Add frame count of currentTile
		if (currentTile != null && currentTile.hasRoom() && currentTile.getTrack() == track) {
			fc += currentTile.getFrameCount();
		}

		return fc;
	}

	/**
	 * get the start of track index data.
	 *
	 * @param track
	 * @return
	 */
	public long getTrackInfo(int track) {
		if (index == null) {
			return -1L;
		}

		return index.getStartOfTrack(track);
	}

	/**
	 * @return <code>TimeStamp</code> of first recorded frame
	 */
	@Override
	public long getFirstFrameTimestampAll() {
		if (index == null) {
			return -1;
		}

		long ts = index.getFirstTimestamp();

		// Check if it has to be adjusted by current tile
		if (currentTile != null && currentTile.hasRoom()) {
			long tmpTS = currentTile.getStartTime();

			// A negative index timestamp means no value, so the current tile's start is taken. A
			// non-positive tile start never replaces a valid one.
			if ((tmpTS > 0 && tmpTS < ts) || ts < 0) {
				ts = tmpTS;
			}
		}

		return ts;
	}

	@Override
	public long getTrackFirstTimestamp(int track) {
		if (index == null) {
			return -1;
		}

		long ts = index.getTrackStats(track)[0];

		// Check if it has to be adjusted by current tile
		if (currentTile != null && currentTile.hasRoom() && currentTile.getTrack() == track) {
			long tmpTS = currentTile.getStartTime();

			if ((tmpTS > 0 && tmpTS < ts) || ts < 0) {
				ts = tmpTS;
			}
		}

		return ts;
	}

	/**
	 * @return <code>TimeStamp</code> of last recorded frame
	 */
	@Override
	public long getLastFrameTimestamp() {
		if (index == null) {
			return -1;
		}

		long ts = index.getLastTimestamp();

		// Check if it has to be adjusted by current tile
		if (currentTile != null && currentTile.hasRoom()) {
			long tmpTS = currentTile.getEndTime();

			if (tmpTS > ts) {
				ts = tmpTS;
			}
		}

		return ts;
	}

	@Override
	public long getTrackLastTimestamp(int track) {
		if (index == null) {
			return -1;
		}

		long ts = index.getTrackStats(track)[1];

		// Check if it has to be adjusted by current tile
		if (currentTile != null && currentTile.hasRoom() && currentTile.getTrack() == track) {
			long tmpTS = currentTile.getEndTime();

			if (tmpTS > ts) {
				ts = tmpTS;
			}
		}

		return ts;
	}

	@Override
	public ContentTile createTile() {
		if (isShuttingDown()) {
			log.warn(this + " is already shutting down!");
			return null;
		}

		// The lock serialises id allocation and the checks below, so concurrent callers do not get
		// the same tile id.
		synchronized (lock) {

			// Check if input is valid
			int tileid = allocateTileId();

			// Ids come from index.allocateId(), and a sequence takes at most 16384 tiles, so id
			// 16384 and above is refused.
			if (tileid >= 16384) {
				log.warn("Cannot create new tile for " + this + ", because there are already ["
				         + 16384 + "] tiles stored in " + this);
				return null;
			}

			if (zone.isOversized()) {
				log.warn(zone + " of " + this + " is oversized");
				log.warn("   ZoneSize      = [" + Basic.longToFormattedString(zone.getZoneSize() >> 20) + " MB]");
				log.warn("   ZoneSizeMax   = [" + Basic.longToFormattedString(zone.getMaxZoneSize() >> 20) + " MB]");
				log.warn("   SpaceLeft     = [" + Basic.longToFormattedString(zone.getSpaceLeft() >> 20) + " MB]");
				return null;
			}

			// Check the state of the disk
			// - Sequence can only be written, if there is at least 1 GB of free disk space
			try {
				long b = core.getFreeDiskSpace(zone.getPath()).getFreeSpace();

				// 1L << 30 is 1 GB; below that, update() ends writing for this sequence for good
				// before null is returned. An exception while querying free space is only logged
				// and creation goes on.
				if (b < (1L << 30)) {
					log.warn("Disk space of " + this + " is below limit [" + Basic.longToFormattedString(1024)
					         + " MB] :-(");
					log.warn("Writing access to path [" + path + "] will be terminated!");
					log.warn("   ZoneSize      = [" + Basic.longToFormattedString(zone.getZoneSize() >> 20) + " MB]");
					log.warn("   ZoneSizeMax   = [" + Basic.longToFormattedString(zone.getMaxZoneSize() >> 20) + " MB]");
					log.warn("   SpaceLeft     = [" + Basic.longToFormattedString(zone.getSpaceLeft() >> 20) + " MB]");
					log.warn("   FreeDiskSpace = [" + Basic.longToFormattedString(b >> 20) + " MB]");

					update();
					return null;
				}

				if (log.isDebugEnabled()) {
					log.info(this);
					log.info("   ZoneSize      = [" + Basic.longToFormattedString(zone.getZoneSize() >> 20) + " MB]");
					log.info("   ZoneSizeMax   = [" + Basic.longToFormattedString(zone.getMaxZoneSize() >> 20) + " MB]");
					log.info("   SpaceLeft     = [" + Basic.longToFormattedString(zone.getSpaceLeft() >> 20) + " MB]");
					log.info("   FreeDiskSpace = [" + Basic.longToFormattedString(b >> 20) + " MB]");
				}

			} catch (Exception e) {
				log.warn(e.getMessage());
			}

			// Shutdown is checked again because the disk query may take time after the first
			// check.
			if (isShuttingDown()) {
				log.warn(this + " is already shutting down!");
				return null;
			}

			// Generate new tile
			TileFile tile = new TileFile();

			int error;
			if ((error = tile.open(core, this, tileid, true)) != 0) {
				tile.shutdown();

				log.error("Creating new tile with id [" + tileid + "] failed with error [" + error + "] :-(");
				return null;
			}

			// Set the new tile as current one
			if (!isShuttingDown() && writing) {
				// The tile becomes current only if the sequence is still writable. A failure to
				// register it with the zone is ignored, but the tile stays current.
				currentTile = tile;

				try {
					((Zone) zone).addTileFile(tile.getFilePath());
				} catch (Throwable t) {
					// ignored
				}
			} else {
				// update() may have cleared writing in the meantime; the opened tile is then
				// closed and null is returned.
				log.warn(this + " has is no longer in writing access, so discarding the created " + tile + " ...");
				tile.shutdown();
				tile = null;
			}

			return tile;
		}
	}

	/**
	 * Unlike createTile, this skips the lock, the 16384 cap, the zone and disk checks, and does
	 * not make the tile current.
	 */
	public ContentTile createUnguardedTile() {
		int tileid = allocateTileId();

		TileFile tile = new TileFile();

		int error;
		if ((error = tile.open(core, this, tileid, true)) != 0) {
			tile.shutdown();

			log.error("Creating new tile with id [" + tileid + "] failed with error [" + error + "] :-(");
			return null;
		}

		return tile;
	}

	/**
	 * Creates a new TileFile and assigns it a unique ID.
	 *
	 * @return the created TileFile
	 */
	public TileFile createLazyTile() {
		// Ids here come from index.nextTileId() rather than allocateId(); such tiles are never
		// made current.
		int tileid = index.nextTileId();

		TileFile tile = new TileFile();

		int error;
		if ((error = tile.open(core, this, tileid, true)) != 0) {
			tile.shutdown();

			log.error("Creating new tile with id [" + tileid + "] failed with error [" + error + "] :-(");
			return null;
		}

		return tile;
	}

	public int deleteTiles(int[] tiles) {
		return index.removeTiles(tiles);
	}

	@Override
	public int insert(ContentTile tile) {
		return index.insert(tile);
	}

	/**
	 * @return <code>int</code> error state
	 */
	@Override
	public int update() {
		log.info("Updating " + this + " ...");

		writing = false;

		if (currentTile != null) {
			// Shutdown the current tile
			if (!currentTile.isShuttingDown()) {
				log.info("Discarding " + currentTile + " ...");

				currentTile.shutdown();
			}

			currentTile = null;
		}

		if (index != null && !index.isShuttingDown()) {
			index.compact();
			return index.save();
		}

		return 0;
	}

	@Override
	public ContentTile getTileAt(long ts) {
		ContentTile tile = null;
		if (index != null && !index.isShuttingDown()) {
			tile = index.getTileFrom(ts);
		}
		// The tile being written is not indexed yet and follows every indexed tile.
		TileFile current = currentTile;
		if (tile == null && current != null && current.isWriting() && current.getEndTime() >= ts) {
			tile = current;
		}
		return tile;
	}

	@Override
	public ContentTile getTileFrom(long ts) {
		ContentTile tile = null;
		TileFile current = currentTile;
		if (current != null && current.isWriting() && !current.isInvalid() && current.getStartTime() < ts) {
			return current;
		}
		if (index != null && !index.isShuttingDown()) {
			tile = index.getTileBefore(ts);
		}
		return tile;
	}

	@Override
	public int sizeByTrack(long[] sizes) {
		return index.sizeByTrack(sizes);
	}

	/**
	 * Frees the disk space of all Tiles, which are older than the given
	 * timestamps NewestTileIndexTimestamp !
	 *
	 * @param timestamps delivers the NewestTileIndexTimestamp for each distinct track
	 * @return
	 */
	@Override
	public int markForDeletion(long[] timestamps) {
		int markedForDeletion = 0;
		if (isShuttingDown()) {
			log.warn(this + " is already shutting down!");
			return -23104;
		}

		// Nothing is marked while the zone is unreachable, and 0 is returned as if nothing had
		// expired.
		if (!getZone().getState().isReachable()) {
			log.info(Basic
			         .generateIndentedMultiLineLog("Zone of this sequence is not reachable, do not mark anything to delete for "
			                                       + getZone().getPath()));
			return 0;
		}

		for (int i = 0; i < timestamps.length && markedForDeletion == 0; i++) {
			// removeExpired is called only if some track timestamp is positive and newer than the
			// first frame, since only then can anything be older than it.
			if (timestamps[i] > 0 && timestamps[i] > getFirstFrameTimestampAll()) {
				markedForDeletion = 1;
			}
		}
		if (markedForDeletion != 0) {
			return index.removeExpired(timestamps);
		}
		return 0;
	}

	@Override
	public int delete() {
		log.info("Delete " + this + " ...");

		// Order: the info is deleted, the index cleared and the directory queued for deletion
		// before the zone forgets this sequence. A zone failure is only logged.
		sequenceInfo.delete();

		index.clear();

		core.addFileToDelete(path);

		try {
			getZone().removeSequence(this);
		} catch (Throwable t) {
			log.warn(t, t);
		}

		return 0;
	}

	@Override
	public TileSession getZone() {
		return zone;
	}

	@Override
	public void ageData(DataAgingSettings settings) throws TalraTorException {
		log.info("Starting DataAging for " + this + " ...");
		log.info("   " + settings);

		Boolean includeStandard = settings.includeStandard;
		Boolean includeAlarm = settings.includeAlarm;

		Integer maximumSeconds = settings.maximumSeconds;

		Long from = settings.from;
		Long until = settings.until;
		long nanos = System.nanoTime();
		long time_before_aging = getSize();
		long tmpTs = -1L;
		ContentTile newTile = null;
		do {
			if (isShuttingDown()) {
				throw new TalraTorException(-23223, "DataAging interrupted for "
				                                  + this);
			}
			TileFile currentTile = (TileFile) index.getTileFrom(tmpTs);
			if (currentTile == null) {
				break;
			}

			int oldIndex = currentTile.getIndex();

			try {
				// Stop data aging if useless tile was found
				if (currentTile.getEndTime() < 0L) {
					log.warn("Useless tile " + currentTile + " found, so stop data aging for " + this);
					break;
				}
				// The next lookup starts one past this tile's end, so tiles are visited in time
				// order and none is visited twice. This is set before any skip check so that
				// skipped tiles also advance the cursor.
				tmpTs = currentTile.getEndTime() + 1;

				// Skip Tiles which are newer than Until
				if (currentTile.getStartTime() >= until) {
					// A skipped tile is still shut down by the finally block, but continue jumps
					// straight to the loop test, so deleteTiles is never reached and the tile
					// stays in the index untouched.
					continue;
				}

				// Skip Tiles which belong to the Standard-Track
				if (currentTile.getTrack() == TrackType.STANDARD.getNumericType() && !includeStandard.booleanValue()) {
					continue;
				}

				// Skip Tiles which belong to the Alarm-Track
				if (currentTile.getTrack() == TrackType.ALARM.getNumericType() && !includeAlarm.booleanValue()) {
					continue;
				}

				/*
				 * Skip Tiles marked for protection in Alarm-Timeranges
				 */
				if (index.hasProtectedTile(currentTile.getIndex())) {
					continue;
				}

				// The previous target tile is reused only if all four hold: same track, the
				// current tile starts no later than the target's end plus maximumSeconds, the
				// combined frame count stays under 8192, and the current tile's end is less than
				// 1200000 timestamp units from the target's start. Example: target frames 5000
				// plus current 3000 gives 8000, so reuse is allowed; 5000 plus 3200 gives 8200, so
				// a new lazy tile is started.
				if ((newTile != null) && (newTile.getTrack() == currentTile.getTrack())
				    && (currentTile.getStartTime() <= newTile.getEndTime() + maximumSeconds.intValue())
				    && (newTile.getFrameCount() + currentTile.getFrameCount() < 8192)
				    && (Math.abs(currentTile.getEndTime() - newTile.getStartTime()) < 1200000)) {

					log.info("Use TargetTile " + newTile + " again for next aging of " + this);
					log.info("   CurrentTile " + currentTile + " for next aging of " + this);
				} else {
					// Shut down the temporary TileFile
					if (newTile != null) {
						newTile.shutdown();
					}

					// Failing to create a target tile stops aging entirely, and the current tile
					// is left undeleted.
					newTile = createLazyTile();
					if (newTile != null) {
						newTile.setTrack(currentTile.getTrack());
					} else {
						log.error("Cannot create lazy tile for " + this);
						break;
					}
				}

				// add the frames of the old TileFile to the temporary TileFile.
				currentTile.fillTile(maximumSeconds, from, until, newTile);
			} finally {
				// Each source tile is shut down whether it was merged, skipped or caused a break.
				currentTile.shutdown();
			}

			// Reached only when the tile's frames were handed to fillTile; every break and
			// continue above leaves the old tile in place.
			deleteTiles(new int[]{oldIndex});

		} while (true);

		// the last temporary TileFile also has to be closed
		if (newTile != null) {
			newTile.shutdown();
		}

		// Compaction runs before the second getSize so the reported saving reflects the compacted
		// index.
		index.compact();

		// get the size of the sequence after the data aging
		long time_after_aging = getSize();

		long spaceSaved = time_before_aging - time_after_aging;

		if (spaceSaved > 0) {
			// Elapsed nanoseconds are truncated to whole seconds, so a run of 1.9 s logs as 1 s.
			long timeneeded = (System.nanoTime() - nanos) / 1_000_000_000;
			// Integer arithmetic truncates the result. Example: before 1000 and after 250 gives
			// 100 - 25 = 75%; before 3 and after 2 gives 100 - 66 = 34%. Because spaceSaved > 0
			// was checked first, before is larger than after.
			long percentageSavedSpace = 100 - ((time_after_aging * 100) / time_before_aging);

			log.info("DataAging finished. [" + Basic.longToFormattedString(spaceSaved >> 20) + " MB]/["
			         + percentageSavedSpace + "%] reduced within [" + timeneeded + " s] for " + this);
		} else {
			log.info("DataAging finished. No reduction for " + this);
		}
	}

	@Override
	public int markAsAlarmRecording(Long alarmId, Long alarmStart, Long alarmEnd,
	                                RspMarkAsAlarmRecording markAsAlarm) {
		// Closing the writing state first makes update() shut down and save the current tile
		// before the index is searched for tiles.
		if (writing) {
			update();
		}

		try {
			/*
			 * - find all the TileFiles
			 */
			LinkedList<TileFile> foundTile = index.getTiles(alarmStart, alarmEnd);

			boolean alarmSequence = false;
			// 4611686018427387904 (2^62) and 1 are sentinels meaning "not found yet". Both are
			// checked again further down to fall back to the first and last full frame.
			long tsFirstFullFrame = 4611686018427387904L;
			long tsLastFullFrame = 1L;

			Long effectiveStartTimestamp = 1L;
			Long effectiveEndTimestamp = 4611686018427387904L;

			for (int i = 0; i < foundTile.size(); i++) {
				if (foundTile.get(i).getTrack() == 1) {
					alarmSequence = true;
				}

				// This local variable hides the index field for the rest of the loop body.
				Log index = foundTile.get(i).getPrimaryIndex();

				for (int j = 0; j < index.getEntryCount(); j++) {
					// Only frame types 0 and 33 take part in choosing timestamps; frames of any
					// other type are ignored here.
					if (index.getFrameType(j) == 0 || index.getFrameType(j) == 33) {
						long t = index.getTimestamp(j);

						if (tsFirstFullFrame >= t) {
							tsFirstFullFrame = t;
						}

						if (tsLastFullFrame <= t) {
							tsLastFullFrame = t;
						}

						// effectiveStart becomes the latest qualifying frame at or before
						// alarmStart, and effectiveEnd becomes the earliest one at or after
						// alarmEnd. Example: frames at 100, 200, 300 and 400 with an alarm of
						// 250..320 give 200..400.
						if (t >= effectiveStartTimestamp && t <= alarmStart) {
							effectiveStartTimestamp = t;
						}

						if (t <= effectiveEndTimestamp && t >= alarmEnd) {
							effectiveEndTimestamp = t;
						}
					}
				}
			}

			log.info("tsFirstFullFrame=[" + Basic.longToFormattedString(tsFirstFullFrame) + "]"
			         + ", tsLastFullFrame=[" + Basic.longToFormattedString(tsLastFullFrame) + "]");
			log.info("   effectiveStartTimestamp=[" + Basic.longToFormattedString(effectiveStartTimestamp) + "]"
			         + ", effectiveEndTimestamp=[" + Basic.longToFormattedString(effectiveEndTimestamp) + "]");

			// With no qualifying frame before alarmStart the range starts at the first full frame.
			// If no qualifying frame exists at all, start stays 2^62 and end stays 1, and
			// AsyncMarkAsRecording.start then rejects that pair with -23101.
			if (effectiveStartTimestamp == 1L) {
				effectiveStartTimestamp = Long.valueOf(tsFirstFullFrame);
			}

			if (effectiveEndTimestamp == 4611686018427387904L) {
				effectiveEndTimestamp = Long.valueOf(tsLastFullFrame);
			}

			log.info("   effectiveStartTimestamp=[" + Basic.longToFormattedString(effectiveStartTimestamp) + "]"
			         + ", effectiveEndTimestamp=["
			         + Basic.longToFormattedString(effectiveEndTimestamp)
			         + "]");

			// The tiles are split in the background only when at least one found tile is on track
			// 1. The database entry and the response are written either way.
			if (alarmSequence) {
				AsyncMarkAsRecording t = new AsyncMarkAsRecording();

				int error;
				if ((error = t.start(effectiveStartTimestamp, effectiveEndTimestamp, foundTile)) != 0) {
					log.error("Initializing " + t + " failed with error [" + error + "]");
					return error;
				}

			} else {
				log.info("No need for <markAsAlarmRecording> for " + this);
			}

			// save mark as recording in database
			try {
				// A failure to store the alarm instance is only logged, so the method still
				// returns 0 and fills in the response.
				AlarmInstance alarmDbInfo = new AlarmInstance(getContentId(), -1L, alarmId, effectiveStartTimestamp, effectiveEndTimestamp);
				log.info("Adding " + alarmDbInfo);

				core.getSQLDatabaseHandler().addAlarmInstance(alarmDbInfo);
			} catch (Throwable t) {
				log.warn(t, t);
				log.warn("Error storing AlarmInstance of " + this);
			}

			markAsAlarm.setStartTimestamp(effectiveStartTimestamp);
			markAsAlarm.setEndTimestamp(effectiveEndTimestamp);

			return 0;
		} catch (TalraTorException ex) {
			log.error(ex, ex);
			return ex.getErrorCode();
		}
	}

	// Request recording infos
	@Override
	public int writeTimeranges(long startTimestamp, long endTimestamp, long maximumGap, ByteArrayOutputStream out)
	throws IOException {
		// Check if request is still valid
		if (isShuttingDown()) {
			log.warn(this + " is already shutting down!");
			return -23104;
		}

		// Get the timeranges
		List<RecordingTimerange> timeranges = new ArrayList<>();

		int error;
		if ((error = collectTimeranges(startTimestamp, endTimestamp, maximumGap, timeranges)) != 0) {
			log.warn("Determing recording infos for " + this + " failed with error [" + error + "] :-(");
			return error;
		}

		if (timeranges.size() > 1) {

			RecordingTimerange oldTimeRange = timeranges.get(0);
			// Look for intersections of timeranges
			// A intersection exists if the startTime of the recording is between
			// start and endTime of the oldTimeRange
			// and the endTime of the recording is greater than the endTime of the
			// oldTimeRange
			for (int i = 1; i < timeranges.size(); i++) {
				RecordingTimerange currTimeRange = timeranges.get(i);

				// Only neighbouring ranges are compared. When a range starts strictly inside the
				// previous one and ends after it, the track-1 range is shortened or moved so the
				// two no longer overlap. Example: old track 1 is [100,200] and current track 0 is
				// [150,250], so old becomes [100,149]. Old track 0 is [100,200] and current track
				// 1 is [150,250], so current becomes [201,250].
				if (currTimeRange.getStart() > oldTimeRange.getStart()
				    && currTimeRange.getStart() < oldTimeRange.getEnd()
				    && currTimeRange.getEnd() > oldTimeRange.getEnd()) {
					if (oldTimeRange.getTrack() == 1
					    && currTimeRange.getTrack() == 0) {
						oldTimeRange.setEnd(currTimeRange.getStart() - 1);
					}
					if (oldTimeRange.getTrack() == 0
					    && currTimeRange.getTrack() == 1) {
						currTimeRange.setStart(oldTimeRange.getEnd() + 1);
					}
				}

				oldTimeRange = currTimeRange;
			}
			// Now finally fill the gap between the elements
			RecordingTimerange previousTimeRange = null;
			// A gap of at most maximumGap is closed by stretching the earlier range to the later
			// range's start. Example: [100,200] followed by [250,300] with a maximumGap of 60
			// makes the first range [100,250]. A gap of 0 or an overlap is left as it is.
			for (RecordingTimerange currTimeRange : timeranges) {
				if (previousTimeRange != null) {
					long diff = currTimeRange.getStart() - previousTimeRange.getEnd();
					if ((diff > 0) && (diff <= maximumGap)) {
						previousTimeRange.setEnd(currTimeRange.getStart());
					}
				}

				previousTimeRange = currTimeRange;
			}
		}

		for (RecordingTimerange info : timeranges) {
			info.write(startTimestamp, out);
		}

		if (log.isDebugEnabled()) {
			log.info("[" + Basic.longToFormattedString(timeranges.size()) + "]"
			         + " recording timeranges of " + this + " delievered :-)");
		}

		return 0;
	}

	@Override
	protected int collectTimeranges(long startTimestamp, long endTimestamp, long maximumGap,
	                                List<RecordingTimerange> timeranges) throws IOException {
		// Check if request is still valid
		if (isShuttingDown()) {
			log.warn(this + " is already shutting down!");
			return -23104;
		}

		// Get the timeranges
		int error;
		if ((error = index.collectSegments(startTimestamp, endTimestamp, maximumGap, timeranges)) != 0) {
			log.warn("Determing recording infos for " + index + " failed with error [" + error + "] :-(");
			return error;
		}

		// The range of the tile still being written is appended after the index ranges. It is used
		// only when its start is positive and not after its end.
		if (currentTile != null && !currentTile.isShuttingDown()) {
			if (currentTile.isWriting()) {
				long currentStartTime = currentTile.getStartTime();
				long currentEndTime = currentTile.getEndTime();
				int currentTrack = currentTile.getTrack();

				if (currentStartTime > 0 && currentStartTime <= currentEndTime) {
					if (timeranges.size() > 0) {
						RecordingTimerange lastRecordingInfo = timeranges.get(timeranges.size() - 1);

						if (lastRecordingInfo.getEnd() <= currentEndTime) {
							// If the current tile starts within maximumGap of the last range, the
							// new range begins at that range's end. Otherwise it begins at the
							// latest track-STANDARD range's end, if that one is close enough, or
							// else at the tile's own start.
							if (currentStartTime - lastRecordingInfo.getEnd() > maximumGap) {
								RecordingTimerange standardTimeRange = null;

								for (int i = timeranges.size(); i > 0; i--) {
									RecordingTimerange tmp = timeranges.get(i - 1);

									if (tmp.getTrack() == TrackType.STANDARD.getNumericType()) {
										standardTimeRange = tmp;
										break;
									}
								}

								// If no standardTimeRange or no maximumGap
								// between standardTimeRange and
								// currentStartime is available, add a new
								// timerange for alarmsection
								if (standardTimeRange == null
								    || currentStartTime - standardTimeRange.getEnd() > maximumGap) {
									timeranges.add(new RecordingTimerange(currentTrack, currentStartTime,
									                                      currentEndTime));
								} else {
									timeranges.add(new RecordingTimerange(currentTrack, standardTimeRange.getEnd(),
									                                      currentEndTime));
								}
							} else {
								timeranges.add(new RecordingTimerange(currentTrack, lastRecordingInfo.getEnd(),
								                                      currentEndTime));
							}
						} else {
							log.warn("Timerange of " + currentTile + " is not behind previous recordings!");
							log.warn("   Last RecordingInfo: " + lastRecordingInfo);
							log.warn("   Last created Tile:  " + currentTile);

							index.logTiles();
						}
					} else {
						// The current tile starts before the requested
						// timestamp
						if (endTimestamp > currentStartTime) {
							log.warn("Timerange of " + currentTile + " older than other recordings!");
							log.warn("   StartFrom:          ["
							         + Basic.longToFormattedString(endTimestamp)
							         + "]/[" + new Date(endTimestamp) + "]");
							log.warn("   Last created Tile:  " + currentTile);
						} else {
							if (currentStartTime - endTimestamp > maximumGap) {
								// If no previous timerange is available for
								// current tile add new one
								timeranges.add(new RecordingTimerange(currentTrack, currentStartTime, currentEndTime));
							} else {
								// Use requested timestamp if currentTile
								// is not older

								timeranges.add(new RecordingTimerange(currentTrack, endTimestamp, currentEndTime));
							}
						}
					}
				} else {
					log.warn("Timerange of " + currentTile + " isn't valid and will be ignored!");
				}
			}
		}

		return 0;
	}

	/**
	 * The Method requires a timestamp (t) and a width (dt). The Method checks
	 * if the timestamp (t) lays within an existing alarmTimerange.
	 * 1.) if FALSE -> return (-1,-1)
	 * 2.) if TRUE -> (TS_Start, TS_End)
	 */
	@Override
	public int getAlarmTimerange(Long timestampOfEvent, long width, RspGetAlarmTimerange result) throws IOException {

		// Check if request is still valid
		if (isShuttingDown()) {
			log.warn(this + " is already shutting down!");
			return -23104;
		}

		log.info("Requesting AlarmTimerange for [" + Basic.longToFormattedString(timestampOfEvent) + "]"
		         + "/[" + new Date(timestampOfEvent) + "] for " + this);

		// Get the timeranges
		List<RecordingTimerange> timeranges = new ArrayList<>();

		int error;
		if ((error = collectTimeranges(getFirstFrameTimestampAll(), getFirstFrameTimestampAll(), width, timeranges)) != 0) {
			log.warn("Determing recording infos for " + this + " failed with error [" + error + "] :-(");
			return error;
		}
		Long newArmStartTS = null;
		Long newArmEndTS = null;
		RecordingTimerange timeRange;

		for (int i = 0; i < timeranges.size(); i++) {
			timeRange = timeranges.get(i);
			log.info("   " + timeRange);

			if (timeRange != null) {
				// only alarm timeranges are candidates for gap fusion
				if (timeRange.getTrack() == TrackType.ALARM.getNumericType()) {

					// Alarm ranges whose start lies less than width after the running end are
					// merged into one group. Ranges of other tracks are ignored.
					if (newArmStartTS == null) {
						// no alarmTS available yet, therefore use current
						// Timestamp
						newArmStartTS = Long.valueOf(timeRange.getStart());
						newArmEndTS = Long.valueOf(timeRange.getEnd());
					} else if (timeRange.getStart() - newArmEndTS.longValue() < width) {
						// check if close to last recording -> declare gap
						// tolerance
						// -> use end timestamp
						newArmEndTS = timeRange.getEnd();
					} else {
						// recording is not close to the one detected
						// previously -> check whether to use new or old
						// recording
						if (newArmStartTS.longValue() <= timestampOfEvent.longValue() + width
						    && newArmEndTS.longValue() >= timestampOfEvent.longValue() - width) {
							// check if the alarm time of the event lays inside
							// of the alarmrange
							if (log.isDebugEnabled()) {
								log.info("Gotcha : [" + Basic.longToFormattedString(newArmStartTS.longValue()) + "]"
								         + "/[" + new Date(newArmStartTS.longValue()) + "]"
								         + "-["
								         + Basic.longToFormattedString(newArmEndTS.longValue())
								         + "]"
								         + "/["
								         + new Date(newArmEndTS.longValue()) + "]");
							}

							// The first merged group that overlaps [event - width, event + width]
							// wins. Otherwise the next alarm range starts a new group, and the
							// last group is checked again after the loop.
							break;
						}

						newArmStartTS = timeRange.getStart();
						newArmEndTS = timeRange.getEnd();
					}
				}
			}
		}

		log.info("   lastCreatedTile=" + currentTile);
		// An alarm-track tile still being written can supply the range on its own when either of
		// its ends is within width of the event. It can also widen the found group's ends by at
		// most width.
		if (currentTile != null
		    && !currentTile.isShuttingDown()
		    && currentTile.getTrack() == TrackType.ALARM.getNumericType()) {

			if (newArmStartTS == null) {
				// Check if GapToleance of the detected Event has to be
				// regarded.
				// Therefore check whether the end or the start timestamp of
				// the currentTile
				// lays inside the gap of the event.
				// gapTolerance is used as distance between the event and the
				// currentTile
				if (Math.abs(timestampOfEvent.longValue() - currentTile.getStartTime()) <= width
				    || Math.abs(timestampOfEvent.longValue() - currentTile.getEndTime()) <= width) {
					newArmStartTS = Long.valueOf(currentTile.getStartTime());
					newArmEndTS = Long.valueOf(currentTile.getEndTime());
				}
			} else {
				if (currentTile.getStartTime() < newArmStartTS.longValue()) {
					if (Math.abs(newArmStartTS.longValue() - currentTile.getStartTime()) <= width) {
						newArmStartTS = Long.valueOf(currentTile.getStartTime());
					}
				}
				if (currentTile.getEndTime() > newArmEndTS.longValue()) {
					if (Math.abs(newArmEndTS.longValue() - currentTile.getEndTime()) <= width) {
						newArmEndTS = Long.valueOf(currentTile.getEndTime());
					}
				}

			}
		}

		if (newArmStartTS != null && log.isDebugEnabled()) {
			log.info("After loop: [" + Basic.longToFormattedString(newArmStartTS) + "]"
			         + "/[" + new Date(newArmStartTS.longValue()) + "]"
			         + "-["
			         + Basic.longToFormattedString(newArmEndTS.longValue())
			         + "]"
			         + "/["
			         + new Date(newArmEndTS.longValue()) + "]");
		}
		if (newArmStartTS != null
		    && newArmStartTS.longValue() <= timestampOfEvent.longValue() + width
		    && newArmEndTS.longValue() >= timestampOfEvent.longValue() - width) {
			log.info("   Got timerange : FTS=["
			         + Basic.longToFormattedString(newArmStartTS.longValue()) + "]"
			         + "/["
			         + new Date(newArmStartTS.longValue()) + "]"
			         + "-"
			         + "LTS=["
			         + Basic.longToFormattedString(newArmEndTS.longValue()) + "]"
			         + "/["
			         + new Date(newArmEndTS.longValue()) + "]");

			result.setStartTimestamp(newArmStartTS);
			result.setEndTimestamp(newArmEndTS);
		} else {
			// -1/-1 is the "no alarm range" answer; the method still returns 0.
			result.setStartTimestamp(-1L);
			result.setEndTimestamp(-1L);
		}
		return 0;
	}

	public Long[] markAlarmRange(long from, long until) throws TalraTorException {
		if (index == null || index.isShuttingDown()) {
			return null;
		}
		return index.markAlarmRange(from, until);

	}

	@Override
	public int removeTimerange(long tsStart, long tsEnd, int noOfAlarmsWindow, LinkedList<Long[]> skippedTiles)
	throws TalraTorException {
		log.info("Removing timerange [" + Core.getUniformFormattedDateTime(tsStart) + "], "
		         + "tsEnd=[" + Core.getUniformFormattedDateTime(tsEnd) + "], "
		         + "track=[" + noOfAlarmsWindow + "] from " + this);

		if (index == null || index.isShuttingDown()) {
			return 0;
		}
		return index.removeTimerange(tsStart, tsEnd, noOfAlarmsWindow, skippedTiles);
	}

	@Override
	public int protectRange(long tsStart, long tsEnd, long[] sizes, LinkedList<Long[]> skippedTiles)
	throws TalraTorException {
		if (index == null || index.isShuttingDown()) {
			return 0;
		}
		return index.protectRange(tsStart, tsEnd, sizes, skippedTiles);
	}

	@Override
	public int unprotectRange(long tsStart, long tsEnd, LinkedList<Long[]> skippedTiles) throws TalraTorException {
		if (index == null || index.isShuttingDown()) {
			return 0;
		}
		return index.unprotectRange(tsStart, tsEnd, skippedTiles);
	}

	@Override
	public int getProtectedRanges(long from, long until, LinkedList<Long[]> protectedRanges) throws TalraTorException {
		if (index == null || index.isShuttingDown()) {
			return 0;
		}
		return index.getProtectedRanges(from, until, protectedRanges);
	}

	@Override
	public int protectedSizeByTrack(long[] sizes) throws TalraTorException {
		if (index == null || index.isShuttingDown()) {
			return 0;
		}
		return index.protectedSizeByTrack(sizes);
	}

	@Override
	public int getMarkedTileCount() {
		return index != null ? index.countValidTiles() : 0;
	}

	public StorageConfig getStorageConfig() {
		return config;
	}

	public RecordingCache getCache() {
		return cache;
	}

	/**
	 * Prepare output of <code>Sequence</code>
	 *
	 * @return <CODE>String</CODE> description for {@link Sequence}
	 */
	@Override
	public String toString() {
		// lastIndexOf(46) finds the last '.', so the output starts with the simple class name,
		// such as "Sequence516@1a2b".
		String str = sequenceClassName + "@" + Integer.toHexString(hashCode());
		return "[" + str.substring(str.lastIndexOf(46) + 1)
		       + ", Path=[" + path
		       + "], ReadOnly=[" + super.isReadOnly() + "]"
		       + ", " + this.sequenceInfo
		       + ", " + index + "]";
	}

	/**
	 * Worker that redistributes the frames of the given tiles into three new tiles (before, inside
	 * and after the alarm range) on its own thread, then deletes the originals.
	 */
	public class AsyncMarkAsRecording
	implements Runnable {

		private static final String threadName = sequenceClassName + ".AsynchronousMarkAsRecordung";

		private Thread thread = null;

		private Long startTimestamp = null;
		private Long endTimestamp = null;

		private LinkedList<TileFile> tiles = null;

		private AsyncMarkAsRecording() {
		}

		/**
		 * Starts the thread that splits the given tiles.
		 */
		public int start(Long startTimestamp, Long endTimestamp, LinkedList<TileFile> tiles) {
			// Returns -23101 without starting a thread if the start is null or negative, the end
			// is null or before the start, or the tile list is null.
			this.startTimestamp = startTimestamp;
			if (this.startTimestamp == null
			    || this.startTimestamp.longValue() < 0) {
				return -23101;
			}

			this.endTimestamp = endTimestamp;
			if (this.endTimestamp == null
			    || this.endTimestamp.longValue() < this.startTimestamp
			                                       .longValue()) {
				return -23101;
			}

			this.tiles = tiles;
			if (this.tiles == null) {
				return -23101;
			}

			// Start the worker thread
			this.thread = new Thread(this, toString());
			this.thread.start();

			return 0;
		}

		@Override
		public void run() {
			try {

				ContentTile beforeTile = createLazyTile();
				ContentTile markAlarm = createLazyTile();
				ContentTile afterTile = createLazyTile();

				beforeTile.setTrack(tiles.getFirst()
				                    .getTrack());
				// The middle tile is always set to track 0. The outer tiles keep the track of the
				// first and last source tile.
				markAlarm.setTrack(0);
				afterTile.setTrack(tiles.getLast()
				                   .getTrack());
				int error = 0;
				long tmpTs = -1;

				Vector<ContentFrame> frames = new Vector<>();

				// Distribute the frames of every found tile
				for (int i = 0; i < tiles.size(); i++) {
					log.info("foundTile[" + (i + 1) + "/" + tiles.size() + "] : " + tiles.get(i));
					tmpTs = -1;

					do {
						// tmpTs restarts for each tile. Each read starts one
						// unit past the start of the last frame seen, which is what lets the loop
						// advance through the tile.
						tmpTs++;

						frames.clear();
						// Reads from tmpTs up to 2^60, with a limit of 1024 * 1024. The inner loop
						// ends only when a read returns no frames.
						error = tiles.get(i)
						         .readFilteredRange(null, null, tmpTs, 1152921504606846976L,
						                                1024 * 1024, frames);
						if (error != 0) {
							throw new TalraTorException(error, "Reading multiple frames from " + tiles.get(i)
							                                 + " failed");
						}

						// Extract all Frames of the Tile
						if (frames.size() > 0) {
							for (int j = 0; j < frames.size(); j++) {
								ContentFrame frame = frames.get(j);

								// Set the timestamp where the next reading has
								// to start
								tmpTs = frame.getStartTimestamp();

								// Write all frames which are smaller as
								// alarmStart it to the beforeTile
								if (tmpTs < startTimestamp.longValue()) {
									beforeTile.writeFrame(frame);
								} else
								// Write all frames which are greater as
								// alarmEnd it to the afterTile
								if (tmpTs > endTimestamp.longValue()) {
									afterTile.writeFrame(frame);
								} else
								// all frames between alarmStart and alarmEnd
								// has to be written to the
								// markAlarmTile only
								{
									// Frames exactly at startTimestamp or endTimestamp fall into
									// this branch, so both alarm bounds are inclusive.
									markAlarm.writeFrame(frame);
								}
							}
						} else {
							break;
						}
					} while (true);
				}

				log.info("Finished!");
				log.info("   tileLeft=" + beforeTile);
				log.info("   tileMarkedRecording=" + markAlarm);
				log.info("   tileRight=" + afterTile);

				// The three new tiles are shut down before the source tiles are deleted. A
				// Throwable anywhere above skips the deletion, so the source tiles survive a
				// failed split.
				beforeTile.shutdown();
				markAlarm.shutdown();
				afterTile.shutdown();

				int[] indexArray = new int[tiles.size()];
				for (int i = 0; i < tiles.size(); i++) {
					indexArray[i] = tiles.get(i)
					                 .getIndex();
					tiles.get(i)
					     .shutdown();
				}

				deleteTiles(indexArray);

			} catch (Throwable t) {
				log.error(t, t);
			}

			log.info("Thread of " + this + " finished :-)");
		}

		/**
		 * Generates a string description for this instance.
		 *
		 * @return String description of this instance
		 */
		@Override
		public String toString() {
			String str = threadName + "@" + Integer.toHexString(hashCode());
			return "[" + str.substring(str.lastIndexOf(46) + 1) + "]";
		}
	}
}
