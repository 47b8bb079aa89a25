/*
 * Callback through which the failover runner reports each gap's export start, polled volume and
 * completion.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.re.md.shared.srpc.RspStartExport;

/**
 * Receives progress and results from NativeExportFailoverRunner.
 */
public interface NativeExportFailoverStatus {
  void started(final RspStartExport rspStartExport);

  /**
   * Also called once with only an error code when a gap fails.
   */
  void finished(final RspStartExport rspStartExport);

  void updatedExportedVolume(final long sequenceId,final long exportedVolume);

}
