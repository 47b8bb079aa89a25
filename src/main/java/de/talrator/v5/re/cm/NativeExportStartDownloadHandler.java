package de.talrator.v5.re.cm;

import de.talrator.v5.re.md.shared.srpc.ReqStartExportDownload;
import de.talrator.v5.shared.util.TalraTorException;

public interface NativeExportStartDownloadHandler {
    /**
     * Starts the download of an export through the given client; failures are reported as
     * TalraTorException.
     */
    void start(ReqStartExportDownload request, NativeExportDownloadHandlerClient nativeExportDownloadHandlerClient) throws TalraTorException;
}
