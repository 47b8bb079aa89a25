/*
 * Declares a download client that is closed after use, whose init starts the download
 * asynchronously and returns a Future holding its integer result.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.re.shared.ExportDirectoryEntry;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.Closeable;
import java.util.List;
import java.util.concurrent.Future;

public interface NativeExportDownloadHandlerClient extends Closeable {

  Future<Integer> init(final long exportedSequenceId,
                       final List<ExportDirectoryEntry> fileList) throws TalraTorException;

  @Override
  String toString();

}
