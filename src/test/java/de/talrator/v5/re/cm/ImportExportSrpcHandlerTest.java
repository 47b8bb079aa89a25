/*
 * Runs the export/import handler on the server end of a loopback socket pair and calls it
 * directly, without a remote client speaking the protocol. The first test backs the handler with
 * an ExportTestBed core, passes it a StartExport request carrying a user token, and collects the
 * reply through a callback that feeds a queue. The second test gives the handler a core without
 * any media database proxy and checks both the constructor's error code and that the client end
 * sees the socket closed.
 */
package de.talrator.v5.re.cm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.md.shared.srpc.RspStartExport;
import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.DatabaseProxyListener;
import de.talrator.v5.re.shared.srpc.ReqStartExport;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The export/import handler of a connection answers a StartExport request: the export of the
 * recorded range is started at the DM's media database and its sequence id and path come back.
 */
class ImportExportSrpcHandlerTest {

    @TempDir
    Path dir;

    @Test
    void startExportIsAnswered() throws Exception {
        // The bed records 40 frames, one a second from START, so the 30-second range requested
        // below lies inside the recording.
        try (ExportTestBed bed = new ExportTestBed(dir);
                ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                Socket client = new Socket()) {
            SocketAddress address = server.getLocalSocketAddress();
            client.connect(address);
            // The client connects before accept is called, which the backlog of one allows, so
            // accept returns at once with the server end that the handler owns.
            Socket socket = server.accept();
            ImportExportSrpcHandler handler = new ImportExportSrpcHandler(bed.core, socket,
                    (closed, closedHandler) -> { }, new ConfigurationProvider());
            handler.init();
            try {
                Path target = Files.createDirectories(dir.resolve("export"));
                // The range runs from START to START + 30,000 ms, i.e. frames 0 to 30 of the
                // recording, and the export is aimed at a directory created just above.
                ReqStartExport request = new ReqStartExport(ExportTestBed.CONTENT, true, true, "",
                        ExportTestBed.START, ExportTestBed.START + 30_000L, 0L, target.toString(), true, "", 0L, null);
                BlockingQueue<SrpcMessage> answers = new LinkedBlockingQueue<>();
                // The reply arrives through this callback rather than as a return value, so the
                // test waits on the queue for it.
                RequestHandlerCallback callback = (req, response) -> answers.add(response);
                // token() signs with the same secret and installation as the bed's token value
                // provider, so the handler can read the user from it.
                handler.handleRequest(SrpcMessage.createRequest(Methods.MD_REQ_STARTEXPORT, request.createGObject(), ExportTestBed.token()), callback);

                SrpcMessage answer = answers.poll(30, TimeUnit.SECONDS);
                assertNotNull(answer, "no answer to StartExport");
                RspStartExport started = RspStartExport.parseGObject(answer.getPayload());
                assertEquals(0, started.getResultCode());
                assertNotNull(started.getIdExportedSequence());
                // The exported sequence must be written under the requested target directory.
                assertTrue(new File(started.getPathExportedSequence()).toPath().startsWith(target));
                // a server-side export is announced to the core service on behalf of the user
                assertEquals(EventType.EVENTTYPE_MANUAL_EXPORT_STARTED, bed.events.poll(10, TimeUnit.SECONDS));
            } finally {
                // The handler and its socket are closed here; the bed, server and client are
                // closed by the try-with-resources.
                handler.shutdown();
                socket.close();
            }
        }
    }

    @Test
    void aConnectionRefusedForWantOfTheMediaDatabaseIsClosed() throws Exception {
        // Two empty slots stand for the productive and the failover media database, the same shape
        // the bed returns.
        Core core = new Core() {
            @Override
            public DatabaseProxy[] createDatabaseProxies(DatabaseProxyListener listener) {
                // the media database cannot be reached
                return new DatabaseProxy[2];
            }
        };
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                Socket client = new Socket()) {
            client.connect(server.getLocalSocketAddress());
            Socket socket = server.accept();
            TalraTorException refused = assertThrows(TalraTorException.class, () -> new ImportExportSrpcHandler(core,
                    socket, (closed, closedHandler) -> { }, new ConfigurationProvider()));
            assertEquals(-21601, refused.getErrorCode());

            // The timeout keeps a still-open socket from blocking the test; a read of -1 means the
            // server end was closed.
            client.setSoTimeout(10_000);
            assertEquals(-1, client.getInputStream().read(), "the refused connection is still open");
        }
    }
}
