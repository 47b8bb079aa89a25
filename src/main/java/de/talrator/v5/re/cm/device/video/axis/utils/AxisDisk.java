/*
 * Wraps one disk element and reads its name, status and sizes from that element's attributes on
 * every call, so nothing is cached. Instances are created only within this package, and the
 * constructor throws a TalraTorException on a null element so the getters never work on null.
 */
package de.talrator.v5.re.cm.device.video.axis.utils;

import de.talrator.v5.re.shared.ConfigurationElement;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Read a disk element out of an Axis device XML file.
 * The following XML element is expected:
 *
 * <pre>
 * {@code
 *  <disks numberofdisks="1">
 *   <disk diskid="SD_DISK" name="SD Card" status="Failure" totalsize="0" freesize="0" />
 *  </disks>
 * }
 * </pre>
 *
 */
public class AxisDisk {

  private ConfigurationElement root;
  private static final String NAME_ATTR = "name";
  private static final String STATUS_ATTR = "status";
  private static final String TOTAL_SIZE_ATTR = "totalsize";
  private static final String FREE_SIZE_ATTR = "freesize";

  AxisDisk(final ConfigurationElement disk) throws TalraTorException {
    if (disk == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "AxisDisk cannot accept null values.");
    }
    this.root = disk;
  }

  public String getName() {
    return root.getAttributeValue(NAME_ATTR);
  }

  public String getStatus() {
    return root.getAttributeValue(STATUS_ATTR);
  }

  /**
   * A missing totalsize attribute yields 0, while a present value that is not a whole number makes
   * Long.parseLong throw NumberFormatException; for example totalsize="2048" returns 2048.
   */
  public Long getTotalSize() {
    String totalsize = root.getAttributeValue(TOTAL_SIZE_ATTR);

    if (totalsize == null) {
      return 0L;
    }

    return Long.parseLong(totalsize);
  }

  /**
   * Same rule as the total size: no freesize attribute gives 0, a non-numeric value throws.
   */
  public Long getFreeSize() {
    String freesize = root.getAttributeValue(FREE_SIZE_ATTR);

    if (freesize == null) {
      return 0L;
    }

    return Long.parseLong(freesize);
  }

  @Override
  public String toString() {
    // Every getter is called here, so a disk with a non-numeric size attribute makes toString
    // throw as well.
    return new StringBuilder()
        .append("AxisDisk\n\t{\n\t")
        .append(NAME_ATTR).append(" = ").append(getName()).append("\n\t")
        .append(TOTAL_SIZE_ATTR).append(" = ").append(getTotalSize()).append("\n\t")
        .append(FREE_SIZE_ATTR).append(" = ").append(getFreeSize()).append("\n\t")
        .append(STATUS_ATTR).append(" = ").append(getStatus()).append("\n\t")
        .append("}")
        .toString();
  }

}
