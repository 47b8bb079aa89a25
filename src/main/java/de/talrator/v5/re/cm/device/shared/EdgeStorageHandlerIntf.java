/*
 * Import priorities, with higher queued first, plus the completion and gap-limit methods handlers
 * implement.
 */
package de.talrator.v5.re.cm.device.shared;

public interface EdgeStorageHandlerIntf {
  int MANUAL_IMPORT_PRIORITY = 0;
  int RESUMED_IMPORT_PRIORITY = 1;

  void importFinished(final Long videoSourceId);

  long getLimitForGapSearching();
}
