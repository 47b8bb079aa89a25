package de.talrator.v5.re.cm;

import java.net.Socket;

/**
 * ImportExportHandler implements this and ignores null arguments.
 */
public interface ImportExportSrpcShutdownListener {

    /** this method is called, when another ImportExportSrpcHandler dies.<br>
     * the implementation can remove the ImportExportSrpcHandler from its
     * internal container.
     */
    void onShutdown(Socket socket, ImportExportSrpcHandler importExportSrpcHandler);
}
