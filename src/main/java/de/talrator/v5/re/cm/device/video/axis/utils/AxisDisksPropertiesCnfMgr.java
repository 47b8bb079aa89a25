/*
 * Parses a disks XML configuration given as bytes and hands out its disk elements wrapped as
 * AxisDisk. Call init with the XML first; the getters then read the root element of the parsed
 * configuration.
 */
package de.talrator.v5.re.cm.device.video.axis.utils;

import de.talrator.v5.re.shared.ConfigurationElement;
import de.talrator.v5.re.shared.ConfigurationManager;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * This class implements a disk parser to separate each disk from the disks group of the 'properties.cgi'.
 * The following XML element is expected:
 *
 * <pre>
 * {@code
 *   <disks numberofdisks="1">
 *     <disk diskid="SD_DISK" name="SD Card" status="Failure" totalsize="0" freesize="0"/>
 *   </disks>
 * }
 * </pre>
 *
 */
public class AxisDisksPropertiesCnfMgr extends ConfigurationManager {

  private static final String DISKS_TAGNAME = "disks";
  private static final String DISK_TAGNAME = "disk";

  private final Logger logger = LogManager.getLogger(getClass().getName());

  /**
   * Null input or a failed parse returns FATAL_ERROR, success returns 0; on failure the raw bytes
   * are logged as a list of numbers.
   */
  @Override
  public int init(final byte[] cnf) {
    if (cnf == null)
      return SSLConstantsIntf.FATAL_ERROR;

    if (super.init(cnf) != 0) {
      logger.info("Could not use the given xml conf: " + Arrays.toString(cnf));
      return SSLConstantsIntf.FATAL_ERROR;
    }
    return 0;
  }

  /**
   * The count comes from the numberofdisks attribute, not from counting disk children, so the two
   * can differ; a missing attribute makes Integer.parseInt throw.
   */
  public int getNumberOfDisks() {
    return Integer.parseInt(getRootElement().getChild(DISKS_TAGNAME).getAttributeValue("numberofdisks"));
  }

  /**
   * The index is a zero-based position in the list of disk elements; an index outside it throws
   * IndexOutOfBoundsException.
   */
  public AxisDisk getDisk(final int index) throws TalraTorException {
    final List<ConfigurationElement> disks = getRootElement().getChildren(DISKS_TAGNAME, DISK_TAGNAME);
    return new AxisDisk(disks.get(index));
  }

  /**
   * The diskid comparison ignores case, so "sd_disk" finds diskid="SD_DISK"; the first match is
   * returned, or null if none matches.
   */
  public AxisDisk getDisk(final String diskId) throws TalraTorException {
    final List<ConfigurationElement> disks = getRootElement().getChildren(DISKS_TAGNAME, DISK_TAGNAME);
    for (final ConfigurationElement disk : disks) {
      if (disk.getAttributeValue("diskid").equalsIgnoreCase(diskId)) {
        return new AxisDisk(disk);
      }
    }
    return null;
  }

}
