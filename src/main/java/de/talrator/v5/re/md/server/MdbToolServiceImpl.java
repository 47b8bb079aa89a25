/*
 * Answers the tool interface through the core's ArchiveMgr. listCameras builds one entry per
 * non-deleted content from the statistics of its standard and alarm tracks, and flags cameras the
 * core service no longer knows. deleteRecordings removes each camera's whole time range and
 * reports a code per camera. checkOut shuts each sequence down, unregisters it from its content
 * and zone, then moves its directory out. checkIn moves such directories back below the zone's
 * content directory and has the zone load them.
 */
package de.talrator.v5.re.md.server;

import de.talrator.v5.re.md.shared.MDConstantsIntf;
import de.talrator.v5.re.md.tools.mdbservicetool.interfaces.CameraInfo;
import de.talrator.v5.re.md.tools.mdbservicetool.interfaces.CameraInfoIntf;
import de.talrator.v5.re.md.tools.mdbservicetool.interfaces.MdbToolServiceContract;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.CheckinResult;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.CheckoutResult;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.DeletionResult;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * The tool service of the media database server over its archive: lists the cameras with their
 * recordings, deletes them, and checks a camera's sequences out of the zones into the directory
 * "checkout" beside each zone, from where checkIn takes them back.
 */
public class MdbToolServiceImpl implements MdbToolServiceContract {

  /** Directory beside each zone that holds the checked-out sequences, one directory per camera. */
  public static final String CHECKOUT_DIR = "checkout";

  private final Logger logger = LogManager.getLogger(getClass().getName());
  private final Core core;

  public MdbToolServiceImpl(Core core) {
    this.core = core;
  }

  private ArchiveMgr archiveMgr() {
    return this.core.getArchiveMgr();
  }

  /** Whether the core service knows no entity of the camera any more. */
  private boolean isZombie(long entityID) {
    try {
      EntMgrProxy proxy = this.core.getEntMgrProxy();
      // A null proxy counts as not a zombie. Only a lookup that answers null within 30 seconds
      // marks the camera as one.
      return proxy != null && proxy.getEntityByID(entityID, Boolean.FALSE, TimeUnit.SECONDS.toMillis(30)) == null;
    }
    catch (TalraTorException ex) {
      // Only the "id not found" error means the entity is gone. Any other error leaves it counted
      // as existing.
      return ex.getErrorCode() == SSLConstantsIntf.ERR_SSL_ID_NOT_FOUND;
    }
    catch (RuntimeException ex) {
      // Not connected to the core service: whether the entity exists is unknown.
      return false;
    }
  }

  @Override
  public List<? extends CameraInfoIntf> listCameras() {
    List<CameraInfo> cameras = new ArrayList<>();
    for (Content content : archiveMgr().getContentRegistry().getContents()) {
      if (content.isDeleted()) {
        continue;
      }
      int s = MDConstantsIntf.MD_STANDARD_TRACK;
      int a = MDConstantsIntf.MD_ALARM_TRACK;
      // Index 0 and 1 of each limits list are read, so the list must hold at least two entries.
      List<Long> sLimits = content.getTrackLimits(s);
      List<Long> aLimits = content.getTrackLimits(a);
      cameras.add(CameraInfo.createCameraInfo(content.getContentId(), content.getAlias(), content.getSequenceCount(),
          content.getTrackEntries(s), content.getTrackSize(s), sLimits.get(0), content.getTrackSize(s), sLimits.get(1),
          timerange(content, s), content.getTrackFirstTimestamp(s), content.getTrackLastTimestamp(s),
          content.getTrackEntries(a), content.getTrackSize(a), aLimits.get(0), content.getTrackSize(a), aLimits.get(1),
          timerange(content, a), content.getTrackFirstTimestamp(a), content.getTrackLastTimestamp(a)));
      // The entry just added is replaced by one with the zombie flag set. The new entry keeps the
      // id, name, sequence count and both track statistics.
      if (isZombie(content.getContentId())) {
        CameraInfo last = cameras.remove(cameras.size() - 1);
        cameras.add(CameraInfo.createCameraInfo(last.getEntityId(), last.getName(), last.getNumSequences(),
            last.getStandardStats(), last.getAlarmStats(), true));
      }
    }
    return cameras;
  }

  /**
   * Span of a track, or 0 if its first timestamp is not positive. For example, first 1000 and last
   * 61000 give 60000.
   */
  private static long timerange(Content content, int track) {
    long first = content.getTrackFirstTimestamp(track);
    return first > 0 ? content.getTrackLastTimestamp(track) - first : 0;
  }

  @Override
  public List<DeletionResult> deleteRecordings(List<Long> camList) {
    List<DeletionResult> results = new ArrayList<>();
    for (Long cam : camList) {
      Content content = archiveMgr().getContentRegistry().getContent(cam);
      int result;
      try {
        // The range from 0 to Long.MAX_VALUE covers every recording of the camera.
        result = archiveMgr().removeRecording(cam, 0L, Long.MAX_VALUE, new LinkedList<>());
      }
      catch (TalraTorException ex) {
        // A thrown error's code is reported the same way as a returned one.
        result = ex.getErrorCode();
      }
      this.logger.info("Deleting the recordings of [" + cam + "] ended with [" + result + "]");
      // The content was looked up before removal, so its alias can still be reported. The alias is
      // null for an unknown camera.
      results.add(new DeletionResult(cam, content != null ? content.getAlias() : null, result));
    }
    return results;
  }

  @Override
  public List<CheckoutResult> checkOut(List<Long> camList) {
    List<CheckoutResult> results = new ArrayList<>();
    for (Long cam : camList) {
      Content content = archiveMgr().getContentRegistry().getContent(cam);
      if (content == null || content.isDeleted()) {
        // An unknown or deleted camera gets -23130 and no path.
        results.add(new CheckoutResult(cam, null, -23130, null));
        continue;
      }
      int result = 0;
      String path = null;
      for (Sequence sequence : content.getSequences()) {
        // The target is taken from the zone and the sequence's directory name. For example, zone
        // /data/z1 and sequence directory /data/z1/42/777 for camera 42 give
        // /data/checkout/42/777.
        File target = new File(checkoutDir((Zone) sequence.getZone(), cam), new File(sequence.getPath()).getName());
        // The sequence is shut down and unregistered before the rename moves its files away.
        sequence.shutdown();
        content.removeSequence(sequence);
        ((Zone) sequence.getZone()).removeSequence(sequence);
        // A failed mkdirs or rename sets -23184, and the code is never reset for that camera. The
        // loop still goes on with the other sequences, and path is set even after a failure.
        if (!target.getParentFile().isDirectory() && !target.getParentFile().mkdirs()
            || !new File(sequence.getPath()).renameTo(target)) {
          this.logger.error("Moving " + sequence + " to [" + target + "] failed");
          result = -23184;
        }
        path = target.getParent();
      }
      // The content leaves the registry even when some moves failed.
      archiveMgr().getContentRegistry().removeContent(content);
      results.add(new CheckoutResult(cam, content.getAlias(), result, path));
    }
    return results;
  }

  private static File checkoutDir(Zone zone, long cam) {
    // The checkout directory is a sibling of the zone directory, resolved from the zone's absolute
    // path.
    return new File(new File(new File(zone.getPath()).getAbsoluteFile().getParentFile(), CHECKOUT_DIR), Long.toString(cam));
  }

  @Override
  public List<CheckinResult> checkIn() {
    List<CheckinResult> results = new ArrayList<>();
    for (Zone zone : archiveMgr().getZones()) {
      File[] camDirs = new File(new File(zone.getPath()).getAbsoluteFile().getParentFile(), CHECKOUT_DIR).listFiles(File::isDirectory);
      // listFiles gives null when no checkout directory exists, and then the zone is skipped.
      if (camDirs == null) {
        continue;
      }
      for (File camDir : camDirs) {
        long cam;
        try {
          cam = Long.parseLong(camDir.getName());
        }
        catch (NumberFormatException ex) {
          // Directories whose name is not a number are left as they are.
          continue;
        }
        int result = 0;
        File contentDir = new File(zone.getPath(), camDir.getName());
        File[] sequenceDirs = camDir.listFiles(File::isDirectory);
        for (File sequenceDir : sequenceDirs != null ? sequenceDirs : new File[0]) {
          File target = new File(contentDir, sequenceDir.getName());
          int loaded;
          // A move failure gives -23184, and a load failure gives the zone's code. Later sequences
          // can overwrite an earlier code.
          if (!contentDir.isDirectory() && !contentDir.mkdirs() || !sequenceDir.renameTo(target)) {
            result = -23184;
          }
          else if ((loaded = zone.loadSequence(target)) != 0) {
            result = loaded;
          }
        }
        // File.delete removes only an empty directory, so sequences that failed to move stay for a
        // later checkIn.
        camDir.delete();
        Content content = archiveMgr().getContentRegistry().getContent(cam);
        if (content != null) {
          // A camera still in the registry is marked as not deleted again.
          content.markAsNotDeleted(0L);
        }
        this.logger.info("Checking in [" + camDir + "] ended with [" + result + "]");
        results.add(new CheckinResult(cam, content != null ? content.getAlias() : null, result));
      }
    }
    return results;
  }
}
