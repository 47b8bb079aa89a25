package de.talrator.v5.re.md.server;

import de.talrator.v5.re.md.server.export.ContentRequest;
import de.talrator.v5.re.md.server.export.ExportTask;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.DeviceCnf;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.re.shared.TimerangeCnf;
import de.talrator.v5.re.shared.VideoSourceCnf;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.CameraRecordingStatistic;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.ContentStatistic;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.Contents;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.TrackStatistic;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.ZoneStatistic;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.Zones;
import de.talrator.v5.re.shared.srpc.RspGetAlarmInstance;
import de.talrator.v5.re.shared.srpc.RspGetAlarmInstances;
import de.talrator.v5.re.shared.srpc.RspGetAlarmScenarioOccurrencies;
import de.talrator.v5.re.shared.srpc.RspGetAlarmTimerange;
import de.talrator.v5.re.shared.srpc.RspGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.RspMarkAsAlarmRecording;
import de.talrator.v5.shared.net.srpc.re.TrackType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.DefaultSystemTimeProvider;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.TreeTypes;
import de.talrator.v5.shared.net.srpc.ReqNotify;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.tree.Tree;
import de.talrator.v5.shared.tree.TreeNode;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.EntityType;

/**
 * This class manages the multimedia database.
 */
public class ArchiveMgr extends Basic implements Runnable
{
  /** The name of this manager. */
  private static final String ARCHIVE_MGR_NAME = "de.talrator.v5.re.md.server.ArchiveMgr";
  private final Logger                        logger;
  /** The core of this MediaDataBase-Server. */
  private Core core                            = null;
  /** Thread of this ArchiveMgr. */
  private Thread thread                        = null;
  /** zones list. */
  private Hashtable<String, Zone> zones        = null;
  /** import zone configurations. */
  private Hashtable<Long, LiveZone> liveZones = null;
  /** contents */
  private final ContentRegistry contents;
  /** Manager for export-functionality */
  private ExportMgr exportMgr                  = null;
  /** Manager for DataAging-functionality */
  private DataAgingMgr dataAgingMgr            = null;
  /** Manager for async-export-functionality */
  private AsyncExportMgr asyncExportMgr        = null;

  /**
   * While isActive() is true, the run loop skips trimming, full-frame checks, empty-directory
   * checks and data aging.
   */
  private OverwriteProtection serverState    = null;

  /**
   * Time of the last no-space event, used to send at most one such event per hour. The value -1
   * lets the first one through at once.
   */
  private volatile long lastNoSpaceEvent;

  /**
   * Set by the ring-buffer check when free disk space drops below its limit. While it is set,
   * trimming runs at a sixth of the normal interval.
   */
  private volatile boolean emergencyMode;

  /**
   * Constructor
   */
  public ArchiveMgr(ContentRegistry contents)
  {
    this.logger = LogManager.getLogger(getClass().getName());
    // Starting at -1 makes the first no-space condition raise its event at once.
    this.lastNoSpaceEvent = -1;
    this.emergencyMode = false;
    this.contents = contents;
  }

  /**
   * Initializes this ArchiveMgr.
   * 
   * @param core
   *          the Core of this MediaDataBase-Server.
   * 
   * @param zoneCnfs
   *          the ZoneCnfs scheme.
   * 
   * @return <code>int</code>
   *           &lt;0: Error&lt;/br>
   *           0   : success
   */
  public int initialize(Core core, List<ZoneConfig> zoneCnfs, OverwriteProtection protection)
  {
    int result;
 
    // All three arguments are required, and a null one returns -23101 before anything is created.
    this.core = core;
    if (this.core == null) {
      return -23101;
    }
    if (zoneCnfs == null) {
      return -23101;
    }
    this.serverState = protection;
    if(this.serverState == null) {
    	return -23101;
    }
    this.serverState.isActive();
    this.zones = new Hashtable<>();
    this.liveZones = new Hashtable<>();
    this.exportMgr = new ExportMgr();
    if ((result = this.exportMgr.initialize(core, this)) != 0) {
      this.logger.error("Creating [ExportMgr] failed with error code [" + result + "]");
      return result;
    }
    // iterate over configuration and create zones
    try {
      for (ZoneConfig zoneCnf : zoneCnfs) {
        String zonePath = zoneCnf.getPath();
        long zoneSize = zoneCnf.getSize();

        // get canonical path
        try {
          // Paths are compared in canonical form, so two configured spellings of the same
          // directory count as the same zone. If the path cannot be resolved, the configured path
          // is used unchanged.
          zonePath = new File(zonePath).getCanonicalPath().trim();
        }
        catch (IOException ioe) {
          // warning only
          this.logger.warn(ioe + " " + zoneCnf.getPath());
        }
        final Zone zone = createZone();
        if ((result = zone.initialize(this.core, this, zonePath, zoneSize, true)) != 0) {
          this.core.sendErrorEvent(EventType.MDB_EVENTTYPE_CANNOT_MOUNT_ZONE);
          this.core.sendLoggingEvent(EventType.MDB_EVENTTYPE_CANNOT_MOUNT_ZONE, this.core.getCnfMgr().getEntityID(),
                                     result, "Initializing [MultimediaDatabase] failed",
                                     "Cannot create zone [" + zonePath +
                                     "] for [MultimediaDatabase] at [" + Basic.getLocalHostName() + "/" +
                                     Basic.getLocalHostAddress() + "] because of error [" + result + "].");
          this.logger.warn("Mounting zone [" + zonePath + "] failed with error [" + result + "]");
          zone.shutdown();
          // A zone that fails to mount stops the whole manager. shutdown() also shuts down the
          // core.
          shutdown();
          return result;
        }

        // assign cnf to availability state
        zone.setAccessMode(zoneCnf.getAccessMode());
        zone.setAvailability(zoneCnf.getAvailability());
        // put into hashtable
        if (this.zones.get(zonePath) != null) {
          this.logger.error("zone [" + zonePath + "] already registered");
          zone.shutdown();
          return -23102;
        }
        this.zones.put(zonePath, zone);
      }  
    }
    catch (Throwable thr) {
      this.logger.error("Trouble with zones configuration", thr);
      return -23103;
    }

    // Import zones are optional. Any failure here is only logged, and initialization continues.
    try {
       List<Long> entityTypes = new ArrayList<>();
       entityTypes.add(209900L);
       List<Entity> archiveDevices = java.util.Arrays.asList(this.core.getEntMgrProxy().getEntitiesAsList(entityTypes, true, TimeUnit.SECONDS.toMillis(30)));
       for (Entity archiveDevice : archiveDevices) {
          if(archiveDevice.isEnabled()) {
            LiveZone liveZone = createImportZone(archiveDevice);
            if(liveZone != null) {
              LiveZone oldLiveZone = this.liveZones.put(archiveDevice.getEntityID(), liveZone);
              // Only one live zone is kept per archive device id, and a replaced one is shut down.
              if(oldLiveZone != null) {
                this.logger.warn("Previous import zone should not be existent!");
                oldLiveZone.shutdown();
              }
            }
          }
       }
    }
    catch (Throwable thr) {
       this.logger.warn(thr, thr);
    }
    // create the data aging mgr
    this.dataAgingMgr = new DataAgingMgr();
    if ((result = this.dataAgingMgr.initialize(this.core, this)) != 0) {
      this.logger.error("Creating [DataAgingMgr] failed with error code [" + result + "]");
      return result;
    }

    // create the async export mgr
    this.asyncExportMgr = new AsyncExportMgr();
    if ((result = this.asyncExportMgr.initialize(this.core, this)) != 0) {
      this.logger.error("Creating [AsyncExportMgr] failed with error code [" + result + "]");
      return result;
    }

    // start expiration management
    this.thread = new Thread(this, this.toString());
    this.thread.setPriority(Thread.MAX_PRIORITY);
    this.thread.start();

    return 0;
  }

  public Zone createZone()
  {
    return new Zone();
  }

  
  /**
   * This method is implementation of the <b><code>Runnable</code></b> -interface
   */
  @Override
  public void run()
  {
    super.setRunFinished(ARCHIVE_MGR_NAME, false);

    try {
      long infoTask = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20);
      long trimTask = System.currentTimeMillis() + ArchiveTimings.TRIM_INTERVAL;
      long checkForFullFrameTask = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(10);
      long checkForMissingEmptyDirectories = System.currentTimeMillis() + ArchiveTimings.EMPTY_DIRECTORY_CHECK_INTERVAL;
      long checkForBackups = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1);
      long statisticTask = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(10);
      long dataAgingTask = System.currentTimeMillis() + ArchiveTimings.DATA_AGING_CHECK_INTERVAL;
      long asyncExportTask = System.currentTimeMillis() + ArchiveTimings.ASYNC_EXPORT_CHECK_INTERVAL;
      int result;

      while (true) {
        // Each pass sleeps up to 5 s, or less if a shutdown starts. Task deadlines are checked
        // against the wall clock after that.
        doDelayBreakedByShutdown(ARCHIVE_MGR_NAME, 5000);
        if (isStopping()) {
          break;
        }

        if(statisticTask < System.currentTimeMillis()) {
            if (!this.core.getCnfMgr().isDirectoryStatisticActive()) {
                // Shifting the current time left by one roughly doubles it. That pushes the next
                // run far beyond any reachable time, so the directory statistic is not checked
                // again while this thread runs. The continue also skips the other tasks for this
                // pass.
                statisticTask = System.currentTimeMillis() << 1;
                continue;
            }
            // 1H from now
            statisticTask = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1);
            try {
               Zone zone;
               // iterate over all zones
               Enumeration<Zone> zones = this.zones.elements();
               while(zones.hasMoreElements()) {
                 zone = zones.nextElement();
                 if(zone.isStartup() || zone.isUnavailable()) {
                   // unavailable, so no check
                   this.logger.warn("Do not check for DirectoryStatistic : " + zone);
                   continue;
                 } 
                 // check directory statistic for every physical directory
                 // of available zones
                 zone.checkDirectoryStatistic();
               }
            }
            catch (Throwable thr) {
              this.logger.warn(thr, thr);
            }
        }
        if (infoTask < System.currentTimeMillis()) {
          // schedule info task
          infoTask = System.currentTimeMillis() + ArchiveTimings.INFO_INTERVAL;
          this.logger.info("Current database infos:\r\n\r\n" + getDatabaseInfos());
        }

        // While overwrite protection is active, trimming, the full-frame checks, the
        // empty-directory check and data aging are skipped. Backups, info logging and async
        // exports still run.
        if (trimTask < System.currentTimeMillis() && !this.serverState.isActive()) {
          // schedule trim task
          if (this.emergencyMode) {
          	// In emergency mode the ring buffer is checked six times as often.
          	trimTask = System.currentTimeMillis() + ArchiveTimings.TRIM_INTERVAL / 6;
          }
          else {
            trimTask = System.currentTimeMillis() + ArchiveTimings.TRIM_INTERVAL;
          }
          
          // trimTask has been triggered, so check ring buffer
          try {
            checkRingbufferFillLevel();
          }
          catch (Throwable thr) {
            this.logger.warn("Checking ringbuffer failed!", thr);
          }
          this.core.deleteQueuedFiles();
        }

        if (checkForFullFrameTask < System.currentTimeMillis() && !this.serverState.isActive()) {
          // schedule task
          checkForFullFrameTask = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1);
          // check for each content if enabled to request again full frame at import device
          checkMissingFullFrames();
          // check for each content, if enabled to request again full frame of alarm track at import device
          checkMissingAlarmFullFrames();
        }

        if (checkForMissingEmptyDirectories < System.currentTimeMillis() && !this.serverState.isActive()) {
          checkForMissingEmptyDirectories = System.currentTimeMillis() + ArchiveTimings.EMPTY_DIRECTORY_CHECK_INTERVAL;
          // check for each zone if empty directories are present
          Enumeration<Zone> zoneEnum = this.zones.elements();
          while(zoneEnum.hasMoreElements()) {
            Zone zone = zoneEnum.nextElement();
            if((result = zone.checkEmptyDirectories()) != 0) {
              this.logger.warn("Checking " + zone + " for empty directories failed with error [" + result + "]");
            }
          }
        }

        // check for backup tasks
        if (checkForBackups < System.currentTimeMillis()) {
          checkForBackups = System.currentTimeMillis() + ArchiveTimings.BACKUP_CHECK_INTERVAL;
          // check for backups
          if ((result = this.exportMgr.checkForBackups()) != 0) {
            this.logger.warn("Checking for backup failed with error [" + result + "]");
          }
        }

        // check for data aging tasks
        if (dataAgingTask < System.currentTimeMillis() && !this.serverState.isActive()) {
          dataAgingTask = System.currentTimeMillis() + ArchiveTimings.DATA_AGING_CHECK_INTERVAL;
          // check for dataaging
          if ((result = this.dataAgingMgr.checkForDataAging()) != 0) {
            this.logger.warn("Checking for DataAging failed with error [" + result + "]");
          }
        }

        // check for async-export tasks
        if (asyncExportTask < System.currentTimeMillis()) {
          asyncExportTask = System.currentTimeMillis() + ArchiveTimings.ASYNC_EXPORT_CHECK_INTERVAL;
          // check for async-export-tasks
          if ((result = this.asyncExportMgr.checkForAsyncExportJobs()) != 0) {
            this.logger.warn("Checking for AsyncExportJobs failed with error [" + result + "]");
          }        
        }
      }
    }
    catch (Throwable thr) {
      this.logger.error(thr, thr);
    }

    // finish manager thread
    super.setRunFinished(ARCHIVE_MGR_NAME, true);

    // shutdown me
    if (shutdown() != 0) {
      this.logger.error("[shutdown] failed");
    }
  }

  /**
   * Returns some informations of the ringbuffer.
   * 
   * @return <code>String</code>
   *           Database-infos.
   */
  private String getDatabaseInfos()
  {
    StringBuilder strInfos = new StringBuilder(8192);

    try {
      // append zone informations
      strInfos.append(buildZoneSummary());
      strInfos.append("\r\n");

      // list all contents
      for (Content content : getContentRegistry().getContents()) {
          
        strInfos.append("   ").append(content).append("\r\n");
        strInfos.append("      Priority:  [").append(content.getPriority() > 0 ? "yes" : "no").append("]\r\n");
        strInfos.append("      Sequences: [").append(Basic.longToFormattedString(content.getSequenceCount())).append(
            "]\r\n");
        strInfos.append("      Entries:   [").append(Basic.longToFormattedString(content.getEntryCount())).append(
            "]\r\n");
        strInfos.append("      Size:      [").append(Basic.longToFormattedString(content.getSize() >> 20)).append(" MB]\r\n");
        strInfos.append("      First TS:  [").append(Basic.longToFormattedString(content.getFirstTimestamp())).append("]/[").append(
            Core.getUniformFormattedDateTime(content.getFirstTimestamp())).append("]\r\n");
        strInfos.append("      Last  TS:  [").append(Basic.longToFormattedString(content.getLastTimestamp())).append("]/[").append(
            Core.getUniformFormattedDateTime(content.getLastTimestamp())).append("]\r\n");

        // loop thru tracks
        for (int trackType = 0; trackType < 2; trackType++) {
          // track entries and size
          long entries = content.getTrackEntries(trackType);
          long trackSize = content.getTrackSize(trackType);
          if (trackSize > 0 && entries > 0) {
            // The track fill level is divided by 100, which leaves tenths of a percent. Example:
            // 4567 becomes 45 and prints as "4.5". A value of 700 becomes 7 and prints as "0.7".
            long fillPercentage = content.getTrackFillLevel(trackType) / 100;
            String strPercentage;
            if (fillPercentage < 10) {
              strPercentage = "0." + fillPercentage;
            } else {
              strPercentage = "" + (fillPercentage / 10) + "." + (fillPercentage % 10);
            }
            strInfos.append("         Track[").append(trackType).append("]=[").append(Core.getUniformFormattedDateTime(content.getTrackFirstTimestamp(trackType))).append(
                "]-[").append(Core.getUniformFormattedDateTime(content.getTrackLastTimestamp(trackType))).append(
                "], entries=[").append(Basic.longToFormattedString(entries)).append("], size=[").append(Basic.longToFormattedString(
                trackSize >> 20)).append(" MB], avg. frame size=[").append(Basic.longToFormattedString(trackSize
                / entries >> 10)).append(" KB], fill level=[").append(strPercentage).append(" %]\r\n");
          }
          else {
            strInfos.append("         Track[").append(trackType).append("] is empty!\r\n");
          }
        }
        
        strInfos.append("\r\n");
      }
    }
    catch (Exception ignore) {
      // do nothing
    }

    return strInfos.toString();
  }

  /**
   * Returns true if manager thread should stop.
   *
   * @return <code>boolean</code>
   */
  public final boolean isStopping()
  {
    return isShutdown(ARCHIVE_MGR_NAME);
  }

  /**
   * Shutdown this ArchiveMgr.
   * 
   * @return <code>int</code>
   *           <code>lt;0 : Error</br>
   *          &gt;=0: Shutdown successfull completed</code>
   */
  @Override
  public int shutdown()
  {
    Enumeration<Zone> enumeration;

    //check if this ArchiveMgr already started shutdown
    if (startShutdown(ARCHIVE_MGR_NAME)) {
      return 0;
    }
    this.logger.info("Starting shutdown of " + this + " ...");
    if (this.thread != null) {
      // The wait for the run loop is capped at 30 s and polls every 10 ms. After a timeout, zones
      // are shut down anyway.
      long endSupervision = System.currentTimeMillis() + 30000;

      while(super.isRunFinished(ARCHIVE_MGR_NAME) == false) {
        //check for exceeding timeout of shutdown
        if (System.currentTimeMillis() > endSupervision) {
          this.logger.warn("Thread of " + this + " didn't finished in time");
          break;
        }
        try {
          Thread.sleep(10);
        }
        catch (InterruptedException ignore) {
          // ignore it
        }
      }
      this.thread = null;
    }

    // shutdown zones
    if (this.zones != null) {
      enumeration = this.zones.elements();
      while (enumeration.hasMoreElements()) {
        enumeration.nextElement().shutdown();
      }

      this.zones.clear();
      this.zones = null;
    }

    // clear contents entries
    getContentRegistry().clear();

    // shutdown export mgr
    if(this.exportMgr != null) {
      int result;
      if ((result = this.exportMgr.shutdown()) != 0) {
        this.logger.warn("Shutting down " + this.exportMgr + " failed with error [" + result + "]");
      }
      this.exportMgr = null;
    }
    this.logger.info("... " + this + " is down");
    if(this.core != null) {
      // Shutting down this manager always shuts down the core as well.
      this.core.shutdown();
    }
    return 0;
  }

  void startAsyncExecutor() {
    // A single-thread executor runs export tasks one at a time.
    this.exportMgr.setExecutor(Executors.newSingleThreadExecutor());
  }

  /**
   * Backup content, which are specified by the context parameter.
   *
   * @return int
   *         result code of backup process, 0 if terminated because of shutdown
   */
  public int backupContents(List<ContentRequest> requests, BackupParams backupParams,
                            boolean isExport, String autobackupID, String basePath, List<ExportTarget> exportTargets)
  {
    int result = 0;

    if (requests != null) {
      for (ContentRequest request : requests) {
        // check for managers shutdown
        if (isStopping() || this.core.isShutdown()) {
          this.logger.warn("Terminating backup because of shutdown!");
          return 0;
        }
        Content content = getContentRegistry().getContent(request.getContentId());
        if (content == null) {
          // I dont't know such a content
          this.logger.info("No content found for contentId=" + request.getContentId());
          continue;
        }
        // don't handle read only contents
        if (content.isReadOnly()) {
          this.logger.info("Do not handle ReadOnly " + content);
          continue;
        }
        // process backup
        this.logger.info("Doing backup for " + content + " ...");
        int currentResult = content.backup(backupParams, isExport, basePath, exportTargets, request);
        if (currentResult != 0) {
          this.logger.warn("Backup failed for " + content + " with error [" + currentResult + "]");
          // push to error
          result = currentResult;
          continue;
        }
      }
    }

    return result;
  }

  /**
   * Find required content request based on ArchiveQuery and existing automatic backups
   *
   * @param query archive query of requested header
   * @param asyncId id of initiating async job
   *
   * @return List of content requests
   *
   * @throws TalraTorException
   * @throws ConfigurationException
   */
  public List<ContentRequest> collectContentRequests(ArchiveQuery query, Long asyncId) throws TalraTorException, ConfigurationException
  {
    List<ContentRequest> automaticBackups = this.core.getSQLDatabaseHandler().getAutomaticBackups();
    List<ContentRequest> requests = new ArrayList<>();
    long startTimestamp = this.core.getMDDevice().getStartTimestamp();
    long endTimestamp = this.core.getMDDevice().getEndTimestamp();
    long backupTimestamp = computeMidnightStart(query, System.currentTimeMillis(), startTimestamp, endTimestamp, asyncId);
    boolean checkBackupExists;

    for (Content content : getContentRegistry().getContents())
    {
        // Check if the current content is already in a automatic backup
        checkBackupExists = automaticBackups.stream()
                        .anyMatch(backup -> backup.getContentId().longValue() == content.getContentId()
                                  && backup.getBackupTimestamp().longValue() == backupTimestamp);

        if (checkBackupExists)
        {
            continue;
        }

        ContentRequest contentRequest = content.createContentRequest(this.core.getEntMgrProxy(), query,
                startTimestamp, endTimestamp, backupTimestamp, asyncId);

        if (contentRequest != null)
        {
            requests.add(contentRequest);
        }
    }

    return requests;
  }

  /**
   * compute timestamp of midnight start
   *
   * @param query archive query of requested header
   *
   * @param now current time in miliseconds
   *
   * @param startTimestamp beginning time of video sources
   *
   * @param endTimestamp ending time of video sources
   *
   * @param asyncId id of initiating async job
   *
   * @return timestamp of midnight start
   *
   * @throws ConfigurationException
   */
  public long computeMidnightStart(ArchiveQuery query, long now, long startTimestamp, long endTimestamp, Long asyncId) throws ConfigurationException
  {
    long yesterday = TimerangeCnf.getMidnightTimestamp(now - TimeUnit.DAYS.toMillis(1));
    long today = TimerangeCnf.getMidnightTimestamp(now);
    long ret = yesterday;

    // Special logic for already running async jobs
    if (asyncId != null)
    {
      // For running async jobs only the source time range counts. Example: now is day D 10:00, so
      // today is D 00:00 and yesterday is D-1 00:00. If both timestamps lie before D 00:00 the
      // result is yesterday, otherwise today.
      ret = Math.max(startTimestamp, endTimestamp) < today ? yesterday : today;
    }
    else if (query.hasTimeOffset())
    {
      // The query offset is taken relative to the previous midnight. With an offset of 6 h the
      // first term is D-1 18:00, so the result is today only when endTimestamp reaches D 00:00 or
      // later.
      ret = Math.max(query.getTimeOffset() + today - TimeUnit.DAYS.toMillis(1), endTimestamp) < today? yesterday : today;
    }
    else if (endTimestamp != -1)
    {
      ret = endTimestamp < today ? yesterday : today;
    }

    return ret;
  }

  /**
   * Returns the next sequence object.
   * 
   * <b>Note</b>: Seachring for next zone is random-weighted!
   * 
   * @return <code>Sequence</code> object.
   */
  public Sequence selectSequence(long contentUid, String contentAlias)
  {
    // get zone with least data or maximum quota left
    Zone selectedZone = null;

    // find master (startup or writable zone)
    for (Enumeration<Zone> enumeration = this.zones.elements(); enumeration.hasMoreElements();) {
      Zone zone = enumeration.nextElement();
      
      // This is 2^60 bytes, used when the free space cannot be read. Such a zone then passes the 1
      // GiB check below and stays selectable.
      long freeSpaceLeft = 1152921504606846976L;
      // get current free disk space
      try {
        freeSpaceLeft = this.core.getFreeDiskSpace(zone.getPath()).getFreeSpace();
      }
      catch (Exception exc) {
        this.logger.warn("The freeDiskSpace cannot be read " + exc);
      }

      if (zone.isWritable() && !zone.isLocked() && freeSpaceLeft >= 1073741824L) {
        // no master yet selected
        if (selectedZone == null) {
          selectedZone = zone;
          continue;
        }

        // master selected
        if(selectedZone.isStartup() == zone.isStartup()) {
          if(selectedZone.getAvailableQuota() < zone.getAvailableQuota()) {
            selectedZone = zone;
          }
        }
        else {
          // check for startup zone
          if(zone.isStartup() == false) {
            // not a startup zone
            selectedZone = zone;
          }
        }
      }
    }

    // check for valid selection
    if(selectedZone == null) {
      // check for event because of free disk space
      if(this.lastNoSpaceEvent + 3600 * 1000 < System.currentTimeMillis()) {
        this.lastNoSpaceEvent = System.currentTimeMillis();
        this.core.sendErrorEvent(EventType.MDB_EVENTTYPE_NO_MORE_ZONE_SPACE);
        long entityID = Long.MIN_VALUE;
        try {
          entityID = this.core.getCnfMgr().getEntityID();
        }
        catch (Exception excp) {
          this.logger.warn("Could not read entity ID [" + excp.getMessage() + "]");
        }
        this.core.sendLoggingEvent(EventType.MDB_EVENTTYPE_NO_MORE_ZONE_SPACE, entityID,
                                   -23129,
                                   "Cannot write to [MultimediaDatabase]",
                                   "[MultimediaDatabase] at [" + Basic.getLocalHostName() + "/" +
                                   Basic.getLocalHostAddress() + "] has no writable zone.");
      }
      throw new RuntimeException("No writable zone available");
    }

    // build up vector of master zones (must contain at least currently selected zone !)
    Vector<Zone> vSelectedZones = new Vector<>();
    for (Enumeration<Zone> enumeration = this.zones.elements(); enumeration.hasMoreElements();) {
      Zone zone = enumeration.nextElement();

      // Only zones with the same startup state as the chosen master take part in the random
      // choice, so startup and non-startup zones are never mixed.
      if (zone.isWritable() && !zone.isLocked() && readFreeSpace(zone, 1152921504606846976L) >= 1073741824L &&
          selectedZone.isStartup() == zone.isStartup()) {
        vSelectedZones.addElement(zone);
      }
    }

    // check if there are more than one possible zones !
    if (vSelectedZones.size() > 1) {
      // select randomly zone
      selectedZone = vSelectedZones.elementAt((int) (new SecureRandom().nextDouble() * vSelectedZones.size()));

      // use weighted random to get the zone based on size average and free space
      long sum = 0;
      long[] weights = new long[vSelectedZones.size()];
      for (int i = 0; i < vSelectedZones.size(); i++) {
        Zone zone = vSelectedZones.elementAt(i);
        // weigth based on maxSize and free space
        weights[i] = zone.getMaxSize() + 2 * readFreeSpace(zone, 0L);
        sum += weights[i];
      }

      // This is a weighted pick over weights[]. Example: zone A weighs 200 and zone B weighs 400,
      // so sum = 600 and r falls in [0, 600). A is chosen when r <= 200, B otherwise, which gives
      // B about twice A's chance.
      long r = (long) (new SecureRandom().nextDouble() * sum);
      long partialSum = 0;
      for (int i = 0; i < weights.length; i++) {
        partialSum += weights[i];
        if (partialSum >= r) {
          selectedZone = vSelectedZones.elementAt(i);
          break;
        }
      }
    }

    return selectedZone.createSequence(contentUid, contentAlias);
  }

  private long readFreeSpace(Zone zone, long fallback)
  {
    try {
      return this.core.getFreeDiskSpace(zone.getPath()).getFreeSpace();
    }
    catch (Exception exc) {
      this.logger.warn("The freeDiskSpace cannot be read " + exc);
      return fallback;
    }
  }

  /**
   * Open content for writing access.
   * 
   * @return <code>ReaderBase</code>
   *           object for reading or <code>null</code> if anything failed. 
   */
  public ReaderBase openContentForWriting(long contentUid, String contentAlias, int trackType)
  {
    // writing access to alarm track, so check available space
    if (isAlarmTrackType(trackType) && (getTotalZoneSize() < -4294967296L)) {
      // no zone space available for me!
      this.logger.error("No free zone space for writing access to content [" +
                        Basic.longToFormattedString(contentUid) + "]/[" + contentAlias + "]");
      // check for event because of free zone space
      if (this.lastNoSpaceEvent + 3600 * 1000 < System.currentTimeMillis()) {
        this.lastNoSpaceEvent = System.currentTimeMillis();
        try {
          this.core.sendErrorEvent(EventType.MDB_EVENTTYPE_NO_MORE_ZONE_SPACE);
          long entityID = Long.MIN_VALUE;
          try {
            entityID = this.core.getCnfMgr().getEntityID();
          }
          catch(Exception ignore) {
            // do nothing
            this.logger.warn("Could not read entity ID.");
          }
          this.core.sendLoggingEvent(EventType.MDB_EVENTTYPE_NO_MORE_ZONE_SPACE, entityID,
                                     -23128,
                                     "[MultimediaDatabase] is full",
                                     "[MultimediaDatabase] at [" + Basic.getLocalHostName() + "/" +
                                     Basic.getLocalHostAddress() + "] has no more free zone space.");
        }
        catch (Throwable ignore) {
          this.logger.warn(ignore, ignore);
        }
      }
      try {
        // show info's about zones
        for (Enumeration<Zone> enumeration = this.zones.elements(); enumeration.hasMoreElements();) {
          Zone zone = enumeration.nextElement();
          String zonePath = zone.getPath();
          long nbrOfSequences = zone.getSequences().length;
          long zoneMaxSize = zone.getMaxSize();
          long zoneSize = zone.getUsedSize();
          long zoneQuota = zone.getAvailableQuota();
          long freeDiskSpace = this.core.getFreeDiskSpace(zonePath).getFreeSpace();
          long fillLevel = (zoneMaxSize > 0) ? ((zoneSize * 100) / zoneMaxSize) : 100;
          this.logger.info("Zone [" + zonePath + "]:");
          this.logger.info("   #Sequences:      [" + Basic.longToFormattedString(nbrOfSequences) + "]");
          if (zone.isWritable()) {
            this.logger.info("   Quota:           [" + Basic.longToFormattedString(zoneMaxSize >> 20) + " MB] / Fill Level: [" + fillLevel + "%]");
          }
          this.logger.info("   Current size:    [" + Basic.longToFormattedString(zoneSize >> 20) + " MB]");
          if (zone.isWritable()) {
            this.logger.info("   Available quota: [" + Basic.longToFormattedString(zoneQuota >> 20) + " MB]");
            this.logger.info("   Free disk space: [" + Basic.longToFormattedString(freeDiskSpace >> 20) + " MB]");
          }
        }
      }
      catch (Exception ignore) {
        // do nothing
      }
      return null;
    }

    try {
      // check if the free disk space of all zones is not big enough for the alarm track
      if (isAlarmTrackType(trackType)) {
        // initialize flag
        boolean hasReserveCapacity = false;
        // iterate over all zones, if at least one has reserve capacity left
        String zonePath;
        for (Enumeration<Zone> zoneEnum = this.zones.elements(); zoneEnum.hasMoreElements();) {
          zonePath = zoneEnum.nextElement().getPath();
          if (this.core.getFreeDiskSpace(zonePath).getFreeSpace() > 1073741824L) {
            hasReserveCapacity = true;
            break;
          }
        }
        // check for there is enough capacity
        if (hasReserveCapacity == false) {
          // check for event because of free disk space
          if (this.lastNoSpaceEvent + 3600 * 1000 < System.currentTimeMillis()) {
            this.lastNoSpaceEvent = System.currentTimeMillis();
            this.core.sendErrorEvent(EventType.MDB_EVENTTYPE_NO_MORE_ZONE_SPACE);
            long entityID = Long.MIN_VALUE;
            try {
              entityID = this.core.getCnfMgr().getEntityID();
            }
            catch(Exception ignore) {
              // do nothing
              this.logger.warn("Could not read entity ID.");
            }
            this.core.sendLoggingEvent(EventType.MDB_EVENTTYPE_NO_MORE_ZONE_SPACE, entityID,
                                       -23128,
                                       "[MultimediaDatabase] is full",
                                       "[MultimediaDatabase] at [" + Basic.getLocalHostName() + "/" +
                                       Basic.getLocalHostAddress() + "] has no more free zone space.");
          }            
          this.logger.error("No zone with at least [" + Basic.longToFormattedString(1024L) +
                            " MB] free disk space available");
          try {
            // show info's about zones
            for (Enumeration<Zone> enumeration = this.zones.elements(); enumeration.hasMoreElements();) {
              // get zone path
              Zone zone = enumeration.nextElement();
              zonePath = zone.getPath();
              long freeDiskSpace = this.core.getFreeDiskSpace(zonePath).getFreeSpace();
              this.logger.warn(zone);
              this.logger.warn("   ZoneSize      = [" + Basic.longToFormattedString(zone.getUsedSize() >> 20) + " MB]");
              this.logger.warn("   ZoneSizeMax   = [" + Basic.longToFormattedString(zone.getMaxSize() >> 20) + " MB]");
              this.logger.warn("   SpaceLeft     = [" + Basic.longToFormattedString(freeDiskSpace >> 20) + " MB]");
            }
          }
          catch (Exception exc) {
            this.logger.warn(exc, exc);
          }
          return null;
        }
      }
    }
    catch (Exception ignore) {
      // do nothing
    }
    
    // try to find content for specified uid
    Content content = getContentRegistry().getContent(contentUid);
    if (content == null) {
      // need to ensure content with this uid and alias
      content = getContentRegistry().ensureContent(contentUid, contentAlias);
      if (content == null) {
        // something went wrong
        this.logger.error("Cannot ensure content with id=[" + contentUid + "] and alias=[" + contentAlias + "]");
        return null;
      }
    }
    else {
      // An existing content takes the alias given by the writer.
      content.setAlias(contentAlias);
    }
    
    // create and return new ReaderBase object
    ContentAccessor contentAccessor = new ContentAccessor(content); 
    return contentAccessor.openTrack(trackType);
  }

  /**
   * assign a new UID for a sequence frame.
   *
   * @return uid;
   */
  public static long createUid()
  {
    return Core.createInt8UID(new DefaultSystemTimeProvider());
  }

  /**
   * Writes the given sequence to the database.
   *
   * @param sequence 
   *        sequence to be added to database
   *
   * @return int
   *         result code of writing sequence
   */
  public int addSequence(Sequence sequence)
  {
    int result = 0;

    // A null sequence also ends in the error branch and is logged as "null is not valid".
    if (sequence != null && !sequence.isInvalid()) {
      long contentUid = sequence.getContentId();
      String contentAlias = sequence.getContentAlias();
      // ATTENTION! ensureContent will search for content and create a
      // new content if no existing content was found.
      Content content = getContentRegistry().ensureContent(contentUid, contentAlias);
      if (content == null) {
        this.logger.error("Ensuring content " + "[" + Basic.longToFormattedString(contentUid) + "/" +
                          contentAlias + "] failed");
        return -23130;
      }
      else {
        // add sequence to content
        if ((result = content.addSequence(sequence)) != 0) {
          this.logger.error("Adding " + sequence + " to " + content + " failed with error " + "[" + result + "]");
          return result;
        }
      }
    }
    else {
      this.logger.error(sequence + " is not valid");
      return -23101;
    }
    
    return result;
  }

  /**
   * returns true if no zone is still starting up
   **/
  public boolean allZonesStarted()
  {
    try {
      // Before initialize, or after shutdown, zones is null. The exception is caught and the
      // result is false.
      for (Enumeration<Zone> enumerator = this.zones.elements(); enumerator.hasMoreElements();) {
        if(enumerator.nextElement().isStartup() == true) {
          return false;
        }
      }
      return true;
    }
    catch (Throwable thr) {
      this.logger.warn(thr, thr);
    }

    return false;
  }

  /**
   * <code>getRecordingInfos</code>
   *
   * @param contentID a <code>Long</code> value
   * @param timestamp a <code>Long</code> value
   * @param maxNbrOfInfos a <code>Long</code> value
   * @param rspRecInfos a <code>List&lt;RspGetRecordingInfos&gt;</code> value
   * @return an <code>int</code> value
   */
  public int getRecordingInfos(Long contentID, Long timestamp, Long maxNbrOfInfos,
                               List<? super RspGetRecordingInfos> rspRecInfos) 
  {
    // try to find content for specified uid
    Content content = getContentRegistry().getContent(contentID.longValue());
    if (content == null) {
      this.logger.error("Content " + "[" + Basic.longToFormattedString(contentID) + " doesn't exists");
      return -23130;
    }

    // A null or negative maximum falls back to 4999 infos.
    if(maxNbrOfInfos == null || maxNbrOfInfos < 0) {
      maxNbrOfInfos = 4999L;
    }

    RspGetRecordingInfos rgri = content.getRecordingInfos(maxNbrOfInfos.longValue());

    rspRecInfos.add(rgri);

    return 0;
  }

  /**
   * <code>getAlarmInstances</code>
   *
   * @param startTimetamp a <code>long</code> value
   * @param endTimestamp a <code>long</code> value
   * @param a
   *          <code>List&lt;RspGetAlarmInstance&gt;</code> value
   * @return an <code>int</code> value
   */
  public int getAlarmInstances(long startTimetamp, long endTimestamp, List<RspGetAlarmInstance> a) {
    long minTimestamp = -1L;
    long maxTimestamp = -1L;
    try {
        Long[] minMax = this.core.getSQLDatabaseHandler().getAlarmInstanceRange(startTimetamp, endTimestamp);
        if(minMax != null) {
          // With no alarm instances in the range, the response carries -1 for both bounds.
          minTimestamp = minMax[0];
          maxTimestamp = minMax[1];
        }
        // The output list is cleared first and then holds exactly one response.
        a.clear();
        a.add(new RspGetAlarmInstance(0, minTimestamp, maxTimestamp));
    } catch (Throwable thr) {
      this.logger.error(thr, thr);
      return -1;
    }
    return 0;
  }
  
  /**
   * <code>getAlarmScenarioOccurrences</code>
   *
   * @param alarmInstanceId a <code>Long</code> value
   * @param startTimetamp a <code>Long</code> value
   * @param endTimestamp a <code>Long</code> value
   * @param a a <code>List&lt;RspGetAlarmScenarioOccurrencies&gt;</code>
   * @return an <code>int</code> value
   */
  public int getAlarmScenarioOccurrences(Long alarmInstanceId, Long startTimestamp,
      Long endTimestamp, List<? super RspGetAlarmScenarioOccurrencies> a) 
  {
    try {
      LinkedList occurrences = this.core.getSQLDatabaseHandler()
          .getAlarmScenarioOccurrences(alarmInstanceId, startTimestamp, endTimestamp);
      a.clear();
      a.add(new RspGetAlarmScenarioOccurrencies(0, occurrences));
    } catch (Throwable thr) {
      // Unlike the other alarm queries, a failure still leaves one response in the list, with code
      // -1 and an empty list.
      a.clear();
      a.add(new RspGetAlarmScenarioOccurrencies(-1, new LinkedList<>()));
      this.logger.error(thr, thr);
      return -1;
    }
    return 0;
  }

  /**
   * <code>getAlarmInstancesInRange</code>
   *
   * @param uid
   *          a <code>Long</code> value
   * @param startTimestamp
   *          a <code>long</code> value
   * @param endTimestamp
   *          a <code>long</code> value
   * @param a
   *          a <code>List&lt;RspGetAlarmInstances&gt;</code> value
   * @return an <code>int</code> value
   */
  public int getAlarmInstancesInRange(Long uid, Long startTimestamp, Long endTimestamp,
      List<? super RspGetAlarmInstances> a) {
    try {
      // get content
      Content content = getContentRegistry().getContent(uid.longValue());
      if (content != null) {
        // The request is clamped to the content's recorded range. A negative end timestamp means
        // no end, and the content's last timestamp is used. An unknown content is queried with the
        // bounds unchanged.
        if (startTimestamp < content.getFirstTimestamp()) {
          startTimestamp = content.getFirstTimestamp();
        }
        if (endTimestamp > content.getLastTimestamp() || endTimestamp < 0) {
          endTimestamp = content.getLastTimestamp();
        }
      }
      long start = System.nanoTime();
      LinkedList instances = this.core.getSQLDatabaseHandler()
          .getAlarmInstances(uid, startTimestamp, endTimestamp);
      // nanoTime divided by 1000000 gives milliseconds.
      long delta = (System.nanoTime() - start) / 1000000;
      this.logger.info("Requesting AlarmInstances with [" + Basic.longToFormattedString(instances.size()) + "] entries lasts for [" + Basic.longToFormattedString(delta) + " ms]");
      a.clear();
      a.add(new RspGetAlarmInstances(0, instances));
    } catch (Throwable thr) {
      this.logger.error(thr, thr);
      return -1;
    }
    return 0;
  }

  /**
   * <code>writeAlarmInstances</code>
   * 
   * @param alarmInstances a <code>LinkedList&lt;Long[]&gt;</code> value
   * @return an <code>int</code> value
   */
  public int writeAlarmInstances(LinkedList<Long[]> alarmInstances) {
    int result;
    if ((result = this.core.getSQLDatabaseHandler().writeAlarmInstances(alarmInstances)) != 0) {
      this.logger.error("<writeAlarmInstances> failed with error [" + result + "]");
      return result;
    }
    return 0;
  }

  /**
   * <code>markAsAlarmRecording</code>
   * 
   * @param uid
   *          a <code>Long</code> value
   * @param alarmInstanceId
   *          a <code>Long</code> value
   * @param startTimestamp
   *          a <code>Long</code> value
   * @param endTimestamp
   *          a <code>Long</code> value
   * @param mar
   *          a
   *          <code>RspMarkAsAlarmRecording</code> value
   * @return an <code>int</code> value
   */
  public int markAsAlarmRecording(Long uid, Long alarmInstanceId, Long startTimestamp, Long endTimestamp,
      RspMarkAsAlarmRecording mar) {

    // try to find content for specified uid
    Content content = getContentRegistry().getContent(uid.longValue());
    if (content == null) {
      this.logger.error("Content " + "[" + Basic.longToFormattedString(uid) + " doesn't exists");
      return -23130;
    }
    int result;
    // On failure mar is returned untouched. The result code and instance id are set only on
    // success.
    if ((result = content.markAsAlarmRecording(alarmInstanceId, startTimestamp, endTimestamp, mar)) != 0) {
      return result;
    }
    mar.setResultCode(result);
    mar.setAlarmInstanceID(alarmInstanceId);

    return 0;
  }

  /**
   * Remove timerange of specified uid
   *
   * @param uid a <code>long</code> value
   * @param requestedTsBegin a <code>long</code> value
   * @param requestedTsEnd a <code>long</code> value
   * @param removedTimeranges a <code>LinkedList&lt;Long[]&gt;</code> value
   * @return an <code>int</code> value
   * @exception TalraTorException if an error occurs
   */
  public int removeTimerange(long uid, long requestedTsBegin,
			     long requestedTsEnd, LinkedList<Long[]> removedTimeranges) throws TalraTorException
  {   
    // get content for sequence uid
    Content content = getContentRegistry().getContent(uid);
    if (content == null) {
      // I dont't know such a content
      this.logger.error("Content " + "[" + Basic.longToFormattedString(uid) + " doesn't exists");
      return -23130;
    }
    // process remove
    this.logger.info("Removing timerange [" + Core.getUniformFormattedDateTime(requestedTsBegin) + "], tsEnd=[" +
		     Core.getUniformFormattedDateTime(requestedTsEnd) + "] from " + content);     
    return content.removeTimerange(requestedTsBegin, requestedTsEnd, -1, removedTimeranges);
  }

  /**
   * <code>findTimeranges</code> 
   *
   * @param uid
   *          a <code>Long</code> value
   * @param startTimestamp
   *          a <code>long</code> value
   * @param endTimestamp
   *          a <code>long</code> value
   * @param timeranges
   *          a
   *          <code>LinkedList&lt;Long[]&gt;</code> value , where each entry[0]=tsStart and
   *          entry[1]=tsEnd
   * @return an <code>int</code> value
   * @exception TalraTorException if an error occurs
   */
  public int findTimeranges(long uid, long startTimestamp, long endTimestamp, LinkedList<Long[]> timeranges) throws TalraTorException {
    // try to find content for specified uid
    Content content = getContentRegistry().getContent(uid);
    if (content == null) {
      this.logger.error("Content " + "[" + Basic.longToFormattedString(uid) + " does not exist");
      return -23130;
    }
    // finally find timeranges which match the time range
    return content.findTimeranges(startTimestamp, endTimestamp, timeranges);
  }

  /**
   * <code>collectTimeranges</code>
   * 
   * @param uid
   *          a <code>long</code> value
   * @param startTimestamp
   *          a <code>long</code> value
   * @param endTimestamp
   *          a <code>long</code> value
   * @param timeranges
   *          a <code>LinkedList&lt;Long[]&gt;</code> value
   * @return an <code>int</code> value
   * @exception TalraTorException if an error occurs
   */
  public int collectTimeranges(long uid, long startTimestamp, long endTimestamp,
      LinkedList<Long[]> timeranges) throws TalraTorException {

    // try to find content for specified uid
    Content content = getContentRegistry().getContent(uid);
    if (content == null) {
      this.logger.error("Content " + "[" + Basic.longToFormattedString(uid) + " doesn't exists");
      return -23130;
    }

    // finally collect timeranges which match the time range
    return content.collectTimeranges(startTimestamp, endTimestamp, timeranges);
  }

  /**
   * <code>ensureTimeranges</code>
   *
   * @param uid a <code>long</code> value
   * @param startTimestamp a <code>long</code> value
   * @param endTimestamp a <code>long</code> value
   * @param timeranges a <code>LinkedList&lt;Long[]&gt;</code> value
   * @return an <code>int</code> value
   * @exception TalraTorException if an error occurs
   */
  public int ensureTimeranges(long uid, long startTimestamp, long endTimestamp, LinkedList<Long[]> timeranges) throws TalraTorException
    {
        // need to ensure content with this uid
        Content content = getContentRegistry().ensureContentById(uid);
        if (content == null)
        {
            // something went wrong
            this.logger.error("Cannot ensure content with id=[" + uid + "]");

            return -23130;
        }

        // collect timeranges
        return content.ensureTimeranges(startTimestamp, endTimestamp, timeranges);
    }
    
    /**
     * <code>parseImportPath</code>
     * 
     * Returns the imports configured in the path
     * 
     * @param importInformation a <code>String</code> value
     * @return a <code>List&lt;String&gt;</code> value
     */
    public List<String> parseImportPath(String importInformation) {
        List<String> configuredImports = new ArrayList<String>();
        try {
            configuredImports = LiveZone.parseImportPath(importInformation);
        }
        catch (IOException ioe) {
            this.logger.info("Unable to parse import path : " + importInformation + " [" + ioe.getMessage() + "]");
        }
        
        return configuredImports;
    }

  /**
   * <code>parseImports</code>
   * 
   * Gets the List of available imports from the import directories
   * and adds the ones supporting the given format.
   * 
   * @param importInformation a <code>String</code> value
   * @param mdbImportFormatAlias a <code>String</code> value
   * @param availableImportsTable a <code>Hashtable&lt;String, ImportItem&gt;</code> value
   * @return an <code>int</code> value
   */
  public int parseImports(String importInformation, String mdbImportFormatAlias,
      Hashtable<String, ImportItem> availableImportsTable) {
    List<ImportItem> importItems = new ArrayList<ImportItem>();
    int result;
    if ((result = LiveZone.parseImports(logger, this.core, importInformation,
        new String[] { mdbImportFormatAlias }, importItems, null)) != 0) {
      this.logger.error("Parsing [" + importInformation + "] for imports failed with error [" + result + "]");
      return result;
    }

    // iterate over importItem result
    for (ImportItem importItem : importItems) {
      String uid = Long.toString(importItem.getUid());
      String key = importItem.getName() + ":" + uid;
      // The key is name:uid. Entries already in the table are never replaced, and the first
      // matching item for a key wins.
      if (availableImportsTable.get(key) == null) {
        if (importItem.supportsFormat(mdbImportFormatAlias)) {
          // add item
          availableImportsTable.put(key, importItem);
        }
      }
    }

    return 0;
  }

  /**
   * @param uid
   * @param timestamp
   * @param cumDist
   * @param response
   * @return
   */
  public int getAlarmTimerange(Long uid, Long timestamp, long cumDist, RspGetAlarmTimerange response) 
  {
    Content content = getContentRegistry().getContent(uid.longValue());

    this.logger.info("Executing GetAlarmTimerange with ContentID=[" + uid + "], Timestamp=[" + timestamp + "], CumulationDistance=[" + cumDist + "] ...");
    if(content == null) {
      this.logger.error("Content [" + Basic.longToFormattedString(uid) + " doesn't exists");
      return -23130;
    }
    
    int result = 0;
    if((result = content.getAlarmTimerange(timestamp, cumDist, response)) != 0) {
        this.logger.error("Requesting alarm timerange from " + content + " failed with error [" + result + "]");
        return -23100;
    }
    
    return 0;
  }

  public CameraRecordingStatistic getCameraRecordingStatistic(long granularity) throws Exception
  {
    // After shutdown the zones table is null, so statistics are refused once stopping starts.
    if (isStopping()) 
    {
      throw new Exception("MDS already shutting down.");
    }

    CameraRecordingStatistic ret = new CameraRecordingStatistic();
    ret.setGranularity(granularity);

    // fill zones
    Enumeration<Zone> zoneEnum = this.zones.elements();
    Zones zones = new Zones();
    List<ZoneStatistic> zoneList = zones.getZone();
    while (zoneEnum.hasMoreElements()) 
    {
      Zone zone = zoneEnum.nextElement();
      ZoneStatistic zoneStat = new ZoneStatistic();
      zoneStat.setZonePath(zone.getPath());
      zoneStat.setIsStartup(zone.isStartup());
      zoneStat.setIsWritable(zone.isWritable());
      zoneStat.setQuota(zone.getMaxSize());
      zoneStat.setUsedSpace(zone.getUsedSize());
      zoneList.add(zoneStat);
    }
    ret.setZones(zones);

    // fill content
    Content contents[] = getContentRegistry().getContents();
    Contents cs = new Contents();
    List<ContentStatistic> csList = cs.getContent();
    for (Content c : contents) 
    {
      csList.add(buildContentStatistic(c));
    }
    ret.setContents(cs);
    ret.setServerTimestamp(System.currentTimeMillis());
    return ret;
  }

  private ContentStatistic buildContentStatistic(Content content)
  {
    ContentStatistic contentStat = new ContentStatistic();
    contentStat.setCameraSourceID(content.getContentId());
    contentStat.setAmountOfSequences(content.getSequenceCount());

    //fill tracks
    fillTrackStatistic(content, TrackType.STANDARD.getNumericType(), contentStat);
    fillTrackStatistic(content, TrackType.ALARM.getNumericType(), contentStat);
    return contentStat;
  }

  private void fillTrackStatistic(Content content, int trackType, ContentStatistic contentStat)
          throws NumberFormatException
  {
    List<Long> limits = content.getTrackLimits(trackType);
    TrackStatistic trackStat = new TrackStatistic();
    trackStat.setMaxSize(limits.get(0));
    if(content.hasUnlimitedTimerange())
    {
      trackStat.setMaxTimerange(-1l);
    }
    else {
      trackStat.setMaxTimerange(limits.get(1));
    }
    trackStat.setSize(content.getTrackSize(trackType));
    trackStat.setAmountOfFrames(content.getTrackEntries(trackType));
    trackStat.setOldestTimestamp(content.getTrackFirstTimestamp(trackType));
    trackStat.setNewestTimestamp(content.getTrackLastTimestamp(trackType));

    //calculate age
    long oldest = 0;
    long newest = trackStat.getNewestTimestamp();
    try
    {
      // calculation requires raw index
      if (!content.isRawIndexMissing()) 
      {
        oldest = content.getRecordingStart(trackType);
        // Example: newest = 100000 and max timerange = 30000 give tsStart = 70000. A recording
        // start of 80000 lies after tsStart, so timeranges from 70000 to 100000 are fetched to
        // look for older data. With an unlimited range (-1), tsStart is newest + 1 and no lookup
        // is done.
        long tsStart = newest - trackStat.getMaxTimerange();
        if (tsStart < oldest) 
        {
          LinkedList<Long[]> timeranges = new LinkedList<>();
          content.ensureTimeranges(tsStart, newest, timeranges);
          oldest = findOldestTimestamp(oldest, tsStart, timeranges);
        }
      }
    }
    catch (TalraTorException e)
    {
      this.logger.warn("Unable to determine oldest timestamp in recording range for " + content.toString());
    }
    // An oldest value of 0 means it is unknown. The age then stays 0 instead of becoming newest -
    // 0.
    if (oldest != 0)
    {
      trackStat.setAgeOfOldestTimestampInTimeRange(newest - oldest);
    }
    else 
    {
      trackStat.setAgeOfOldestTimestampInTimeRange(oldest);
    }
    trackStat.setPercentageOfTimeUsedInTimeRange(calculateFillPercentage(trackStat));

    // fill frame info
    try
    {
      ContentFrame frame = null;
      if (trackType == 1)
      {
        frame = content.getStandardFrame();
      }
      else if (trackType == 0)
      {
        frame = content.getAlarmFrame();
      }
      // When the track type is neither 0 nor 1, frame stays null. The exception that follows is
      // caught below, and the -1 values are reported.
      MediaFrame mediaFrame = MediaFrame.deserialize(frame.getData());
      trackStat.setHeight(mediaFrame.getImageHeight());
      trackStat.setWidth(mediaFrame.getImageWidth());
      trackStat.setCodec(mediaFrame.getCodec());
    }
    catch (Exception e)
    {
      trackStat.setHeight(-1);
      trackStat.setWidth(-1);
      trackStat.setCodec(-1);
    }

    // These values are not collected here and are always reported as -1.
    trackStat.setVideoFramerate(-1l);
    trackStat.setAmountOfDroppedFrames(-1l);
    trackStat.setVideoBitrate(-1l);

    if (trackType == 1)
    {
      contentStat.setStandardTrack(trackStat);
    }
    else if(trackType == 0)
    {
      contentStat.setAlarmTrack(trackStat);
    }
  }

  /**
   * Finds the oldest timestamp in the given timeranges based on the given
   * timestamp in range and the current oldest timestamp. It also gives
   * preference to the timestamps which are part of the range.
   *
   * @param oldest the current oldest timestamp
   * @param tsStart the tsStart timestamp of the given range
   * @param timeranges the timeranges
   * @return the newly calculated oldest timestamp
   * @throws TalraTorException
   */
  protected long findOldestTimestamp(long oldest, long tsStart, LinkedList<Long[]> timeranges) throws TalraTorException
  {
    if(timeranges != null && timeranges.size() > 0)
    {
      long tempOldest;
      for(Long[] timerange : timeranges)
      {
        // time window starts in gap
        if(timerange[0] < tsStart && tsStart < timerange[1])
        {
          oldest = timerange[0];
          return oldest;
        }
        else if(timerange[0] < oldest && tsStart < timerange[1])
        {
          // tsStart is able to decrease oldest
          tempOldest = timerange[0];
          oldest = tempOldest;
        }
      }
    }
    return oldest;
  }

  protected long calculateFillPercentage(TrackStatistic trackStat)
  {
    // A zero age covers the case where no oldest timestamp was found, and it reports 0.
    if(trackStat == null || trackStat.getAgeOfOldestTimestampInTimeRange() == 0 || trackStat.getMaxTimerange() <= 0)
    {
      return 0L;
    }
    else
    {
      // The result is scaled so that 100 % equals 100000. Example: an age of 15000 ms in a 30000
      // ms window gives 15000 * 100000 / 30000 = 50000.
      return (trackStat.getAgeOfOldestTimestampInTimeRange() * 100L) * 1000L / trackStat.getMaxTimerange();
    }
  }

  /**
   * the method <b><code>isStandardTrackType</code></b> checks from the given track type i there is standard track attached
   * 
   * @param trackType as <b><code>int</code></b>
   * @return <b><code>boolean</code></b>
   */
  public static boolean isStandardTrackType(int trackType)
  {
      return (trackType == 1 || trackType == 2);
  }

  /**
   * the method <b><code>isAlarmTrackType</code></b> checks from the given track type i there is alarm track attached
   * 
   * @param trackType as <b><code>int</code></b>
   * @return <b><code>boolean</code></b>
   */
  public static boolean isAlarmTrackType(int trackType) 
  {
      // These track type values are a separate numbering from the 0/1 track indexes used in the
      // statistic and trim code.
      return (trackType == 3 || trackType == 4);
  }

  /**
   * This method is used for handle incoming Notify-objects
   * @param notify
   * @return
   */
  public int handleEntityNotify(ReqNotify notify) {
    long eventType = notify.getEventType();
    Long entityId = notify.getSourceID();
    //delete content
    if(eventType == EventType.ENT_EVENTTYPE_ENTITY_DELETED.getType()) {
      Content content = getContentRegistry().getContent(entityId.longValue());
      if(content != null) {
        this.logger.info("Removing " + content + " ...");
        // Returning here means the live-zone handling below does not run for this notify.
        return getContentRegistry().removeContent(content);
      }
    }
    //set content as not deleted
    if(eventType == EventType.ENT_EVENTTYPE_ENTITY_CHANGED.getType()) {
      Content content = getContentRegistry().getContent(entityId.longValue());
      if(content != null) {
        // Returning here also skips the live-zone handling for this notify.
        return content.markAsNotDeleted(TimeUnit.MINUTES.toMillis(5));
      }
    }
    //remove liveZone if deleted
    if(eventType == EventType.ENT_EVENTTYPE_ENTITY_DELETED.getType() ||
       eventType == EventType.ENT_EVENTTYPE_ENTITY_CHANGED.getType()) {
      try {
        //discard configuration
        LiveZone liveZone = this.liveZones.remove(entityId);
        if(liveZone != null) {
          this.logger.info("Discarding " + liveZone + " ...");
          liveZone.shutdown();
        }
      }
      catch (Throwable thr) {
        this.logger.error(thr, thr);
        this.logger.error("Discarding entity [" + entityId + "] failed");
      }
      // Create new live zone if entity is enabled
      if(eventType != EventType.ENT_EVENTTYPE_ENTITY_DELETED.getType()) {
        Entity archiveDevice;
        try {
          archiveDevice = this.core.getEntMgrProxy().getEntityByID(entityId, Boolean.TRUE, TimeUnit.SECONDS.toMillis(60));
          if(archiveDevice.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_ARCHIVE_ARCHIVE_ARCHIVE) {
            if(archiveDevice.isEnabled()) {
              // The 50 s wait blocks the thread that delivered the notify.
              this.logger.info("Waiting 50 seconds before requesting again archive device ...");
              // delay
              try {
                Thread.sleep(TimeUnit.SECONDS.toMillis(50));
              }
              catch (InterruptedException e) {
                // ignore
              }
              //request configuration again
              archiveDevice = this.core.getEntMgrProxy().getEntityByID(entityId, Boolean.TRUE, TimeUnit.SECONDS.toMillis(60));
              LiveZone liveZone = createImportZone(archiveDevice);
              if(liveZone != null) {
                this.liveZones.put(archiveDevice.getEntityID(), liveZone);
                assignEntityToContents(liveZone, archiveDevice);
                this.logger.info(liveZone + " created!");
              }
            }
          }
        }
        catch (TalraTorException e) {
          this.logger.error("Lookup for this failed with error [" + e.getErrorCode() + "]");
          return e.getErrorCode();
        }
      }
    }
    return 0;
  }

  private void assignEntityToContents(LiveZone liveZone, Entity archiveDevice) {
    Sequence[] importSequences = liveZone.getSequences();
    //use a set to avoid duplicate assignment
    Set<Long> contentIds = new HashSet<Long>();
    for (Sequence seq : importSequences) {
      long contentID = seq.getContentId();
      if(!contentIds.contains(contentID)) {
        Content descContent = getContentRegistry().getContent(contentID);
        descContent.assignEntity(archiveDevice);
        contentIds.add(contentID);
      }
    }
  }

  /**
   * Returns the available quota of all zones.
   * 
   * @return <code>long</code>
   *           overall available quota.
   */
  private long getTotalZoneSize()
  {
    long totalSize = 0;

    for (Enumeration<Zone> enumeration = this.zones.elements(); enumeration.hasMoreElements();) {
      totalSize += enumeration.nextElement().getAvailableQuota();
    }

    return totalSize;
  }

  /**
   * Returns a zone summary
   * 
   * @return <code>String</code> with zone summary informations
   */
  private String buildZoneSummary()
  {
    int totalContent = getContentRegistry().getContentCount();
    int totalSequences = 0;
    int totalTiles = 0;
    long totalQuota = 0;
    long totalSize = 0;
    long totalAvailableQuota = 0;
    long totalFreeDiskSpace = 0;
    StringBuilder strSummary = new StringBuilder(8192);

    // Without zones the banner is returned instead of any totals, and live zones are not listed.
    if (this.zones == null || this.zones.isEmpty()) {
      return "           **************************************************\r\n" +
             "           *                                                *\r\n" +
             "           *  ATTENTION!                                    *\r\n" +
             "           *                                                *\r\n" +
             "           *  NO LIVE ZONES AVAILABLE!                      *\r\n" +
             "           *                                                *\r\n" +
             "           *  Maybe there are no zones configured.          *\r\n" +
             "           *                                                *\r\n" +
             "           *  Storing new multimdedia data isn't possible!  *\r\n" +
             "           *                                                *\r\n" +
             "           **************************************************";
    }

    try {
      // show info's about zones
      for (Enumeration<Zone> zoneEnum = this.zones.elements(); zoneEnum.hasMoreElements();) {
        Zone zone = zoneEnum.nextElement();
        String zonePath = zone.getPath();
        int nbrOfSequences = 0;
        int nbrOfTiles = 0;
        long zoneQuota = zone.getMaxSize();
        long zoneSize = zone.getUsedSize();
        long zoneAvailableQuota = zone.getAvailableQuota();
        long freeDiskSpace = this.core.getFreeDiskSpace(zonePath).getFreeSpace();
        // A zone with no quota reports 100 % instead of dividing by zero.
        long fillLevel = (zoneQuota > 0) ? ((zoneSize * 100) / zoneQuota) : 100;
        // don't handle startup zones
        if(zone.isStartup()) {
          strSummary.append("   ").append(zone).append(" is still starting up ...\r\n");
          continue;
        }
        // add specific zone sequences/tiles
        Sequence[] seqs = zone.getSequences();
        if(seqs != null) {
          nbrOfSequences = seqs.length;
          for (Sequence seq : seqs) {
            nbrOfTiles += seq.getMarkedTileCount();
          }
        }
        strSummary.append("   ").append(zone).append("\r\n");
        strSummary.append("      Sequences:       [").append(Basic.longToFormattedString(nbrOfSequences)).append("]\r\n");
        strSummary.append("      Tiles:           [").append(Basic.longToFormattedString(nbrOfTiles)).append("]\r\n");
        strSummary.append("      Quota:           [").append(Basic.longToFormattedString(zoneQuota >> 20)).append(
                          " MB] / Fill Level : [").append(fillLevel).append(" %]\r\n");
        strSummary.append("      Current size:    [").append(Basic.longToFormattedString(zoneSize >> 20)).append(" MB]\r\n");
        strSummary.append("      Available quota: [").append(Basic.longToFormattedString(zoneAvailableQuota >> 20)).append(" MB]\r\n");
        strSummary.append("      Free disk space: [").append(Basic.longToFormattedString(freeDiskSpace >> 20)).append(" MB]\r\n");

        totalSequences += nbrOfSequences;
        totalTiles += nbrOfTiles;
        totalQuota += zoneQuota;
        totalSize += zoneSize;
        totalAvailableQuota += zoneAvailableQuota;
        totalFreeDiskSpace += freeDiskSpace;
      }

      // The totals are inserted at index 0 in reverse order, so they read top-down (header,
      // Contents, Sequences, Tiles, Quota, Current size, Available quota, Free disk space) above
      // the per-zone blocks appended in the loop.
      strSummary.insert(0, "      Free disk space: [" + Basic.longToFormattedString(totalFreeDiskSpace >> 20) + " MB]\r\n\r\n");
      strSummary.insert(0, "      Available quota: [" + Basic.longToFormattedString(totalAvailableQuota >> 20) + " MB]\r\n");
      strSummary.insert(0, "      Current size:    [" + Basic.longToFormattedString(totalSize >> 20) + " MB]\r\n");
      strSummary.insert(0, "      Quota:           [" + Basic.longToFormattedString(totalQuota >> 20) + " MB]\r\n");
      strSummary.insert(0, "      Tiles:           [" + Basic.longToFormattedString(totalTiles) + "]\r\n");
      strSummary.insert(0, "      Sequences:       [" + Basic.longToFormattedString(totalSequences) + "]\r\n");
      strSummary.insert(0, "      Contents:        [" + Basic.longToFormattedString(totalContent) + "]\r\n");
      strSummary.insert(0, "   *** Summary of all LiveZones ***\r\n");

      // show info's about live zones
      for (Enumeration<LiveZone> enumeration = this.liveZones.elements(); enumeration.hasMoreElements();) {
        LiveZone liveZone = enumeration.nextElement();
        int nbrOfSequences = 0;
        long zoneSize = liveZone.getSize();
        Sequence[] sequences = liveZone.getSequences();
        if(sequences != null) {
          nbrOfSequences = sequences.length;
        }
        strSummary.append("\r\n   ").append(liveZone).append("\r\n");
        strSummary.append("      Sequences:       [").append(Basic.longToFormattedString(nbrOfSequences)).append("]\r\n");
        strSummary.append("      Current size:    [").append(Basic.longToFormattedString(zoneSize >> 20)).append(" MB]\r\n");
      }
    }
    catch (Throwable ignore) {
      //do nothing
    }

    return strSummary.toString();
  }
  
  /**
   * Returns the physical parent entity of a given entity-id.
   *
   * @param entityID the entity-id.
   *
   * @return <code>Entity</code>
   *           the physical-parent entity.
   */
  public Entity getPhysicalParentEntity(long entityID)
  {
    Entity physicalParentEntity = null;

    try {
      Entity entity = this.core.getEntMgrProxy().getEntityByID(entityID, Boolean.FALSE, TimeUnit.SECONDS.toMillis(30));
      // An unknown entity or a lookup error gives null, so callers must handle a missing parent.
      if (entity != null) {
        physicalParentEntity = this.core.getEntMgrProxy().getEntityByID(entity.getPhysicalParent(), Boolean.TRUE, TimeUnit.SECONDS.toMillis(30));
      }
    }
    catch (Exception exc) {
      this.logger.error("Configuration of entity invalid", exc);
      return null;
    }

    return physicalParentEntity;
  }

  /**
   * Returns the logical parent entity of a given entity-id.
   *
   * @param entityID the entity-id.
   *
   * @return <code>Entity</code>
   *           the logical-parent entity.
   */
  public Entity getLogicalParentEntity(long entityID)
  {
    Entity logicalParentEntity = null;

    try {
      Entity entity = this.core.getEntMgrProxy().getEntityByID(entityID, Boolean.FALSE, TimeUnit.SECONDS.toMillis(30));
      if (entity != null) {
        logicalParentEntity = this.core.getEntMgrProxy().getEntityByID(entity.getLogicalParent(), Boolean.TRUE, TimeUnit.SECONDS.toMillis(30));
      }
    }
    catch (Exception exc) {
      this.logger.error("Configuration of entity invalid", exc);
      return null;
    }

    return logicalParentEntity;
  }

  private LiveZone createImportZone(Entity archiveDevice) {
    VideoSourceCnf availableImportAVC[] = new VideoSourceCnf[0];
    LiveZone liveZone;
    int result;

    if (archiveDevice == null) {
      return null;
    }
    DeviceCnf vsDevice = new DeviceCnf(this.core.getLTESupportConfiguration());
    // initialize VSDeviceaccessConfiguration
    if((result = vsDevice.init(archiveDevice.getConfiguration())) != 0) {
      this.logger.error("Initializing " + vsDevice + " failed with error [" + result + "]");
      return null;
    }
    try {
      Entity entity;
      
      // This check and the ones that follow sit inside the try. Any throwable here leaves
      // availableImportAVC empty, and the zone is still created below with no sources.
      if(vsDevice.getArchiveMDBID().longValue() != this.core.getCnfMgr().getEntityID()) {
        // this zone is destined for another MDB !
        return null;
      }
      if(vsDevice.getArchivePath() == null || vsDevice.getArchivePath().trim().length() <= 0) {
        // path not specified !!
        this.logger.warn("Configuration of " + vsDevice + " not complete, so ignoring it!");
        return null;
      }
      // entityTypes
      List<Long> entityTypes = new ArrayList<>();
      entityTypes.add(219800L);
      Tree entityTree = this.core.getEntMgrProxy().getEntitiesAsTree(archiveDevice.getEntityID(),
                                                                     entityTypes,
                                                                     Boolean.TRUE,
                                                                     TreeTypes.PHYSICALTREE.getType(),
                                                                     TimeUnit.SECONDS.toMillis(30));
      if(entityTree == null) {
        this.logger.error("Cannot determine entity tree for " + archiveDevice + "");
        return null;
      }
      List<TreeNode> childs =  entityTree.getRoot().getChildren();
      List<VideoSourceCnf> availableImportsList = new ArrayList<>();
      VideoSourceCnf tmpVSC;
      // Only enabled child entities become sources. A child whose configuration fails to
      // initialize is logged and left out.
      for (int i = 0; i < childs.size(); i++) {
        entity = (Entity) childs.get(i).getData();
        // check if this entity is enabled
        if(entity.isEnabled()) {
          tmpVSC = new VideoSourceCnf();
          if((result = tmpVSC.init(entity)) != 0) {
            this.logger.warn("Creating [VideoSourceCnf] failed with error [" + result + "]");
          }
          else {
            availableImportsList.add(tmpVSC);
          }
        }
      }
      availableImportAVC = new VideoSourceCnf[availableImportsList.size()];
      for (int i = 0; i < availableImportAVC.length; i++) {
        availableImportAVC[i] = availableImportsList.get(i);
      }
    }
    catch (Throwable thr) {
      this.logger.warn(thr, thr);
    }
      
    // now create
    try {
      liveZone = new LiveZone();
      // A live zone that fails to initialize is shut down before null is returned, so no
      // half-built zone is kept.
      if((result = liveZone.initialize(this.core, this, vsDevice, availableImportAVC)) != 0) {
        liveZone.shutdown();
        this.logger.error("Creating archive zone failed with error [" + result + "]");
        return null;
      }

      this.logger.info(liveZone + " created");
      return liveZone;
    } catch (Exception exc) {
      this.logger.error("Trouble with zones configuration", exc);
      return null;
    }
  }

    /**
     * <code>copyExportTool</code> used for copy of exportTool to toolPath
     * 
     * @param toolPath a <code>String</code> value
     */
    public void copyExportTool(String toolPath) {
        String toolName = "VMS_PortableViewer.exe";
        File exportTool = new File(System.getenv().get("TalraTorINSTALL"), "/tools/ExportTools/" + toolName);
        File toolTarget = new File(toolPath + Core.FileSeparator + toolName);
        
        try {
            Files.createDirectories(toolTarget.getParentFile().toPath());
            // An existing tool file at the target is replaced. A failed copy is only logged, so
            // the export itself goes on.
            Files.copy(exportTool.toPath(), toolTarget.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            this.logger.warn("Cannot copy [" + toolName + "] to [" + toolTarget.getPath() + "]", e);
        }
    }

    /**
     * <code>requestExport</code> composes ExportRequest with exportPathValidation and ExportTask
     * 
     * @param exportRequest a <code>ExportRequest</code> value
     * @throws TalraTorException if an error occurs
     */
    public void requestExport(ExportRequest exportRequest) throws TalraTorException {
        final Content content = getContentRegistry().getContent(exportRequest.getContentId().longValue());
        if (content == null) {
            throw new TalraTorException(-23130, "Content with id [" + exportRequest.getContentId() + "] unknown");
        }
        Core.isValidPath(exportRequest.getBasePath());
        exportRequest.setExportPath(resolveExportPath(exportRequest.getBasePath(), exportRequest.getDeviceSubfolder()));
        // The export runs later through the async export manager, and this method returns once the
        // task is queued.
        this.asyncExportMgr.addExportTask(new ExportTask(exportRequest, content.getExportSource()));
    }

    /**
     * 
     * <code>resolveExportPath</code>
     *
     * @param basePath a <code>String</code> value
     * @param deviceSubfolder a <code>String</code> value
     * @return a <code>String</code> value
     * @throws TalraTorException if an error occurs
     */
    private String resolveExportPath(String basePath, String deviceSubfolder) throws TalraTorException {
        String exportPath = basePath.trim();
        // A blank subfolder is ignored. Otherwise exactly one separator joins the two parts.
        // Example: with "/" as separator, "/data/exp/" and " cam1 " give "/data/exp/cam1".
        if (deviceSubfolder != null && deviceSubfolder.trim().length() > 0) {
            if (exportPath.endsWith(Core.FileSeparator)) {
                exportPath += deviceSubfolder.trim();
            } else {
                exportPath += Core.FileSeparator + deviceSubfolder.trim();
            }
        }

        // check file path
        Core.ensureFilePath(exportPath);

        // check if export path existent
        File expFile = new File(exportPath);
        // The export path must already exist. Only the check above runs before this point.
        if (!expFile.exists()) {
            throw new TalraTorException(-23192, "Export path [" + exportPath + "] not existent");
        }
        return exportPath;
    }

    /**
     * This method check the current status of all Zone and delete sequences if needed
     */
    private void checkRingbufferFillLevel()
    {
      if (this.core == null || this.core.isShutdown()) 
      {
        return;
      }
      long freeDiskSpace = 0L, maxSize = 0L, usedSize = 0L, minimumLimit, outOfOrderSpace = 0L;
      long percentageOfUsage = -1;
      try {
        this.logger.info("---------------------------------------------------------------------");
        // iterate over all zones to add freeDiskSpace and maxSize
        for (Enumeration<Zone> enumeration = this.zones.elements(); enumeration.hasMoreElements();) {
          Zone zone = enumeration.nextElement();
          freeDiskSpace += zone.getFreeDiskSpace().getFreeSpace();
          maxSize += zone.getMaxSize();
          usedSize += zone.getUsedSize();
          this.logger.info("Zone=" + zone);
          this.logger.info("   MaxSize        : [" + Basic.longToFormattedString(zone.getMaxSize() >> 20) + " MB]");
          this.logger.info("   AvailableQuota : [" + Basic.longToFormattedString(zone.getAvailableQuota() >> 20) + " MB]");
          this.logger.info("   UsedSize       : [" + Basic.longToFormattedString(zone.getUsedSize() >> 20) + " MB]");
          this.logger.info("   FreeDiskSpace  : [" + Basic.longToFormattedString(zone.getFreeDiskSpace().getFreeSpace() >> 20) + " MB]");
          this.logger.info("---------------------------------------------------------------------");
        }
        // minimum free disk space: 1 GB per zone plus 2 GB reserve
        minimumLimit = this.zones.size() * 1073741824L + 2147483648L;
        // check with respect to min limit
        if (freeDiskSpace < minimumLimit) 
        {
          // When free disk space is too low, the shortfall itself becomes the amount to trim.
          // percentageOfUsage stays -1 in that case, so the fill-level warnings below are not
          // raised.
          outOfOrderSpace = minimumLimit - freeDiskSpace;
          // Nothing in this class sets the flag back to false. Once set, the run loop keeps
          // scheduling trims at a sixth of the normal interval.
          this.emergencyMode = true;

          this.logger.info("Summary:");
          this.logger.info("   TotalMaxSize=[" + Basic.longToFormattedString(maxSize >> 20) +
              " MB]");
          this.logger.info("   TotalUsedSize=[" + Basic.longToFormattedString(usedSize >> 20) +
              " MB]");
          this.logger.info("   FreeDiskSpace  : [" + Basic.longToFormattedString(freeDiskSpace >> 20) +
              " MB]");
          this.logger.info("Available free disk space [" +
              Basic.longToFormattedString(freeDiskSpace >> 20) + " MB] below critical limit of [" +
              Basic.longToFormattedString(minimumLimit >> 20) +
              " MB]. Emergency mode will be triggered...");
          this.logger.info("---------------------------------------------------------------------");
        }
        else {
          // This is 95 % of the total quota. Example: maxSize 1000 GB and usedSize 980 GB give 980
          // - 950 = 30 GB to trim in emergency mode. Without emergency mode the result is 980 -
          // 1000 = -20 GB, so nothing is trimmed.
          long quota = (maxSize * 95L) / 100;
          //normally there is no free disk space problem (or this not detected)
          if (this.core.getCnfMgr().useEmergencyMode()) {
            // activated Emergency mode
            outOfOrderSpace = usedSize - quota;
            this.logger.info("Emergency mode activated : zonesOverflow=[" + Basic.longToFormattedString(outOfOrderSpace >> 20) +" MB]");
          }
          else {
            // not in scope of Emergency mode
            outOfOrderSpace = usedSize - maxSize;
            this.logger.info("Emergency mode deactivated : zonesOverflow=[" + Basic.longToFormattedString(outOfOrderSpace >> 20) +" MB]");
          }
          // A total max size of zero throws ArithmeticException here. The catch below then returns
          // before any trimming.
          percentageOfUsage = (usedSize * 100) / (maxSize);
          this.logger.info("Summary:");
          this.logger.info("   TotalMaxSize=[" + Basic.longToFormattedString(maxSize >> 20) +" MB]");
          this.logger.info("   TotalUsedSize=[" + Basic.longToFormattedString(usedSize >> 20) +" MB]");
          this.logger.info("   FreeDiskSpace  : [" + Basic.longToFormattedString(freeDiskSpace >> 20) +" MB]");
          this.logger.info("   PercentageOfUsage=[" + percentageOfUsage + "%]");
          this.logger.info("---------------------------------------------------------------------");
        }
      }
      catch (Throwable thr) {
        this.logger.error(thr, thr);
        return;
      }

      // check percentage of usage
      if (percentageOfUsage > 85) {
        long mdbID = -1;
        try {
          mdbID = this.core.getCnfMgr().getEntityID();
        }
        catch (Throwable thr) {
          this.logger.warn("Cannot determine entity id of MDS", thr);
        }        
        String strDetails = "MDS at address [" + Basic.getLocalHostName() + "/" +
                            this.core.getServerAddress() + "] has a fill level of [" + percentageOfUsage + "%]. ";
        // 86-89 % only logs. 90 % and above also sends an error event and a logging event, and
        // that is repeated on every trim run while the level stays there.
        if (percentageOfUsage < 90) {
          strDetails += "Pleace reduce the ringbuffer of cameras!";
          this.logger.info(strDetails);
        }
        else {
          strDetails += "Ringbuffer trimming will be handled in an emergency mode!";
          this.logger.info(strDetails);
          this.core.sendErrorEvent(EventType.MDB_EVENTTYPE_ZONE_ALMOST_FULL);
          this.core.sendLoggingEvent(EventType.MDB_EVENTTYPE_ZONE_ALMOST_FULL,
                                     mdbID, -23131,
                                     strDetails, strDetails);                              
        }
      }
      
      // trim contents by priority
      for(int i=0; i<=1; i++)
      {
        // Priority 0 is trimmed first, and only the overflow left over is passed on to priority 1.
        this.logger.info("Check ringbuffer for contents with priority [" + i + "], ZonesOverflow=[" + Basic.longToFormattedString(outOfOrderSpace >> 20) +" MB]");
        outOfOrderSpace = trimPriorityContents(i, outOfOrderSpace);
      }
    }

    /**
     * Trims contents with same priority to free some space.
     * 
     * @param contentPriority - priority which will be trimmed
     * @param outOfOrderZoneSpace - amount of space that is needed
     * @return outOfOrderZoneSpace - updated by trimmed space amount
     */
    private long trimPriorityContents(int contentPriority, long outOfOrderZoneSpace) {
      LinkedList<Content> existingContents = getContentRegistry().getContentsByPriority(contentPriority);
      // close all contents
      for (Content content : existingContents) {
        // check for valid content
        if (content == null) {
          continue;
        }
        long beforeSize = content.getSize();
        // Closing contents comes first. Any size drop from close() already counts against the
        // overflow before tracks are trimmed.
        content.close();
        long trimmedSize = beforeSize - content.getSize();
        if (trimmedSize > 0)
        {
          outOfOrderZoneSpace -= trimmedSize;
        }
      }
      // loop thru each "track"
      for (int i = 1; i >= 0; i--) {
        // get all contents which were found in the trim queue
        existingContents = getContentRegistry().getContentsByPriority(contentPriority);
        // loop until outOfOrderZoneSpace is less than 0
        while (outOfOrderZoneSpace > 0) {
          // initialize flag
          Content contentToTrim = null; // find the content with the highest fill level
          // The eligible content with the highest fill level on track i is picked. Deleted and
          // read-only contents are never trimmed.
          for (Content content : existingContents) {
            // handle only available contents
            if (content == null || content.isDeleted() || content.isReadOnly()) {
              continue;
            }
            if (contentToTrim == null) {
              contentToTrim = content;
            }
            if (content.getTrackFillLevel(i) > contentToTrim.getTrackFillLevel(i)) {
              contentToTrim = content;
            }
          }
          // now check if we have found content to delete data from ?!
          if (contentToTrim == null) {
            // there are no more contents to delete data from
            break;
          }
          long trimmedSize, beforeSize;
          beforeSize = contentToTrim.getSize();
          contentToTrim.trimTrack(i);
          trimmedSize = beforeSize - contentToTrim.getSize();
          if (trimmedSize > 0) {
            this.logger.info("Trimming for [" + Basic.longToFormattedString(trimmedSize >> 20) +
                " MB] : " + contentToTrim);
            this.logger.info("   zonesOverflow now [" + Basic.longToFormattedString(outOfOrderZoneSpace >> 20) +
                " MB]");
            outOfOrderZoneSpace -= trimmedSize;
          }
          else {
            // remove current content, because we won't get some space from it
            existingContents.remove(contentToTrim);
            this.logger.info("No trimming of content, so excluding it : " + contentToTrim);
          }
        }
      }
      return outOfOrderZoneSpace;
    }

  /**
   * This method is used to check for missing full frames
   */
  private void checkMissingFullFrames()
  {
    for (Content content : getContentRegistry().getContents()) {
      try {
        // check only contents of enabled entities
        if (content.getEntity().isEnabled()) {
          content.checkForMissingFullFrame();
        }
      }
      catch (Throwable thr) {
        this.logger.warn("Trouble with <checkForMissingFullFrame>"
                         + " for " + content + " [" + thr.getMessage() + "]");
      }
    }
  }

  /**
   * This method is used to check for missing alarm full frames
   */
  private void checkMissingAlarmFullFrames()
  {
    for (Content content : getContentRegistry().getContents()) {
      try {
        // check only contents of enabled entities
        if (content.getEntity().isEnabled()) {
          content.checkForMissingAlarmFullFrame();
        }
      }
      catch (Throwable thr) {
        this.logger.warn("Trouble with <checkForMissingAlarmFullFrame>"
                         + " for " + content + " [" + thr.getMessage() + "]");
      }
    }
  }

  /**
   * Returns the string-representation of the given <code>ArchiveMgr</code>
   *
   * @return
   */
  @Override
  public String toString()
  {
    String strRet = ARCHIVE_MGR_NAME + "@" + Integer.toHexString(this.hashCode());

    // Only the text after the last dot is kept, which gives "[ArchiveMgr@<hash>]".
    return "[" + strRet.substring(strRet.lastIndexOf('.') + 1) + "]";
  }

  /** The registry of contents, where a client looks up the content it records or reads. */
  public ContentRegistry getStorageMgr()
  {
    return getContentRegistry();
  }

  /**
   * Opens a content for a client: access modes 1 and 2 read, 3 to 5 write.
   *
   * @return the reader or writer, or <code>null</code> if the content cannot be opened
   */
  public ReaderBase openContent(long contentUid, String contentAlias, int accessMode)
  {
    if (accessMode >= 3 && accessMode <= 5) {
      return openContentForWriting(contentUid, contentAlias, accessMode);
    }
    Content content = getContentRegistry().getContent(contentUid);
    if (content == null) {
      this.logger.error("Content [" + Basic.longToFormattedString(contentUid) + "] doesn't exists");
      return null;
    }
    return new ContentAccessor(content).openReader();
  }

  /**
   * Looks up one alarm instance of a content; the list receives one {@link RspGetAlarmInstance}.
   */
  public int getAlarmInstance(long contentId, long alarmInstanceId, List<Object> a)
  {
    a.clear();
    try {
      Long[] range = this.core.getSQLDatabaseHandler().getAlarmInstance(contentId, alarmInstanceId);
      if (range == null) {
        a.add(new RspGetAlarmInstance(-23130, -1L, -1L));
        return -23130;
      }
      a.add(new RspGetAlarmInstance(0, range[0], range[1]));
      return 0;
    }
    catch (TalraTorException ex) {
      this.logger.error(ex, ex);
      a.add(new RspGetAlarmInstance(ex.getErrorCode(), -1L, -1L));
      return ex.getErrorCode();
    }
  }

  /** The import paths of an import setting. */
  public List<String> getImportPaths(String importInformation)
  {
    return parseImportPath(importInformation);
  }

  /**
   * Lists the sequences found below the import paths, of one content if an id is given, as rows of
   * id, name, video source type, video server type and hash, keyed name:id.
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public int getImportInfo(String importInformation, Long contentId, Hashtable importInfos)
  {
    List<ImportItem> importItems = new ArrayList<>();
    int result;
    if ((result = LiveZone.parseImports(this.logger, this.core, importInformation, null, importItems, contentId)) != 0) {
      return result;
    }
    for (ImportItem item : importItems) {
      String key = item.getName() + ":" + item.getUid();
      if (importInfos.get(key) == null) {
        Vector row = new Vector();
        row.add(Long.valueOf(item.getUid()));
        row.add(item.getName() != null ? item.getName() : "");
        row.add(Long.valueOf(-1L));
        row.add(Long.valueOf(-1L));
        row.add(Integer.toHexString(item.getPath().hashCode()));
        importInfos.put(key, row);
      }
    }
    return 0;
  }

  /** Write-protects the recordings of a content in the range; the protected ranges are listed. */
  public int setWriteProtection(long uid, long startTimestamp, long endTimestamp, LinkedList<Long[]> protectedTimeranges) throws TalraTorException
  {
    Content content = getContentRegistry().getContent(uid);
    if (content == null) {
      return -23130;
    }
    return content.setWriteProtection(startTimestamp, endTimestamp, protectedTimeranges);
  }

  /** Removes the write protection of the recordings of a content in the range. */
  public int removeWriteProtection(long uid, long startTimestamp, long endTimestamp, LinkedList<Long[]> timeranges) throws TalraTorException
  {
    Content content = getContentRegistry().getContent(uid);
    if (content == null) {
      return -23130;
    }
    return content.removeWriteProtection(startTimestamp, endTimestamp, timeranges);
  }

  /** Lists the write-protected ranges of a content within the range. */
  public int getWriteProtections(long uid, long startTimestamp, long endTimestamp, LinkedList<Long[]> protectedTimeranges) throws TalraTorException
  {
    Content content = getContentRegistry().getContent(uid);
    if (content == null) {
      return -23130;
    }
    return content.getWriteProtections(startTimestamp, endTimestamp, protectedTimeranges);
  }

  /**
   * Removes the recordings of a content in the range. Write-protected recordings stay; their ranges
   * are listed.
   */
  public int removeRecording(long uid, long startTimestamp, long endTimestamp, LinkedList<Long[]> protectedTimeranges) throws TalraTorException
  {
    Content content = getContentRegistry().getContent(uid);
    if (content == null) {
      return -23130;
    }
    int protResult = content.getWriteProtections(startTimestamp, endTimestamp, protectedTimeranges);
    if (protResult != 0) {
      return protResult;
    }
    if (protectedTimeranges.isEmpty()) {
      return removeTimerange(uid, startTimestamp, endTimestamp, new LinkedList<>());
    }
    // Only the gaps between the protected ranges are removed.
    long from = startTimestamp;
    int result;
    for (Long[] range : protectedTimeranges) {
      if (range[0] > from && (result = content.removeTimerange(from, range[0] - 1, -1, new LinkedList<>())) != 0) {
        return result;
      }
      from = Math.max(from, range[1] + 1);
    }
    if (from <= endTimestamp) {
      return content.removeTimerange(from, endTimestamp, -1, new LinkedList<>());
    }
    return 0;
  }

  /** Queues a server-side export a client asked for; it starts with {@link #startManualExport()}. */
  public void addManualExport(ExportJob job) throws TalraTorException
  {
    if (getContentRegistry().getContent(job.getContentID().longValue()) == null) {
      throw new TalraTorException(-23130, "Content with id [" + job.getContentID() + "] unknown");
    }
    Core.isValidPath(job.getPath());
    this.exportMgr.addManualExport(job);
  }

  /** Starts the queued server-side exports. */
  public void startManualExport()
  {
    if (!this.exportMgr.hasExecutor()) {
      startAsyncExecutor();
    }
    this.exportMgr.startManualExports();
  }

  /** The zones this server records to. */
  public Zone[] getZones()
  {
    Hashtable<String, Zone> current = this.zones;
    return current == null ? new Zone[0] : current.values().toArray(new Zone[0]);
  }

  public ContentRegistry getContentRegistry()
  {
    return contents;
  }
}
