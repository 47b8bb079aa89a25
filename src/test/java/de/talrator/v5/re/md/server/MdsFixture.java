package de.talrator.v5.re.md.server;

import de.talrator.v5.re.md.shared.MDSProxy;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.DatabaseProxyListener;
import de.talrator.v5.shared.net.srpc.re.ReqStatusContent;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A media database server core over one zone in a temporary directory, as the server sets it up
 * from its configuration file.
 */
final class MdsFixture implements AutoCloseable {

  final Path dir;
  final Core core;

  private MdsFixture(Path dir, Core core) {
    this.dir = dir;
    this.core = core;
  }

  /** Starts a core whose zone and database lie below the directory; extra elements go into the configuration. */
  static MdsFixture start(Path dir, String extraConfiguration) throws IOException {
    System.setProperty("derby.stream.error.file", dir.resolve("derby.log").toString());
    Path zone = dir.resolve("zone");
    Path cnf = dir.resolve("mds.conf.xml");
    Files.writeString(cnf, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TalraTor name=\"MDS\" version=\"1\">\n"
        + "  <EntityID>4711</EntityID>\n  <WriteCache>4096</WriteCache>\n"
        + "  <DatabasePath>" + dir.resolve("db") + "</DatabasePath>\n"
        + "  <Zones><Zone Path=\"" + zone + "\" Size=\"" + (1L << 40) + "\"/></Zones>\n"
        + extraConfiguration + "</TalraTor>\n", StandardCharsets.UTF_8);
    MDSCnfMgr cnfMgr = new MDSCnfMgr();
    if (cnfMgr.init(cnf.toString()) != 0) {
      throw new IllegalStateException("configuration not readable");
    }
    Core core = new Core();
    int result = core.initArchive(cnfMgr);
    if (result != 0) {
      throw new IllegalStateException("initArchive failed with " + result);
    }
    return new MdsFixture(dir, core);
  }

  /**
   * A client connected through the server's own dispatch: the connection header is read as the
   * SRPC dispatcher reads it, then the core takes the socket.
   */
  MDSProxy connect() throws IOException {
    return connect(null);
  }

  /** A client of a connection with the access policy given, or the core's own if null. */
  MDSProxy connect(AccessPolicy policy) throws IOException {
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      Thread acceptor = new Thread(() -> {
        try {
          Socket socket = server.accept();
          new DataInputStream(socket.getInputStream()).readFully(new byte[64]);
          if (policy == null) {
            core.handleRequest(socket);
          }
          else {
            MediaDataHandler handler = new MediaDataHandler();
            handler.init(99);
            handler.initialize(core, socket, policy);
          }
        }
        catch (IOException ex) {
          throw new IllegalStateException(ex);
        }
      });
      acceptor.start();
      MDSProxy proxy = new MDSProxy();
      DatabaseProxyListener listener = new DatabaseProxyListener() {
        @Override
        public void sendContentStatus(ReqStatusContent status) {
        }

        @Override
        public de.talrator.v5.re.shared.DatabaseProxyInformation getDatabaseProxyInformation() {
          return null;
        }
      };
      if (proxy.init(listener, "127.0.0.1", server.getLocalPort(), 4712L) != 0) {
        throw new IOException("MDSProxy not connected");
      }
      acceptor.join(10_000);
      return proxy;
    }
    catch (InterruptedException ex) {
      throw new IOException(ex);
    }
  }

  File zone() {
    return dir.resolve("zone").toFile();
  }

  /** Frame data that tells the frame's timestamp apart. */
  static byte[] data(long timestamp, int size) {
    byte[] data = new byte[size];
    for (int i = 0; i < size; i++) {
      data[i] = (byte) (timestamp >> (8 * (i % 8)));
    }
    return data;
  }

  /** A full video frame (33) every <code>gop</code> frames, P frames (35) between them. */
  static ContentFrame frame(long timestamp, int index, int gop) {
    int mediatype = index % gop == 0 ? 33 : 35;
    return new ContentFrame(mediatype, 0, timestamp, timestamp + 39, data(timestamp, 64 + index % 7));
  }

  /** Records <code>count</code> frames, one every <code>step</code> ms from <code>start</code>, as one sequence. */
  int record(long contentId, long start, int count, long step, int gop) {
    ContentWriter writer = (ContentWriter) core.getArchiveMgr().openContent(contentId, "cam" + contentId, 3);
    try {
      for (int i = 0; i < count; i++) {
        int result = writer.writeFrame(frame(start + i * step, i, gop), 3);
        if (result != 0) {
          return result;
        }
      }
      return writer.finalizeCurrentSequence();
    }
    finally {
      writer.shutdown();
    }
  }

  @Override
  public void close() {
    core.shutdown();
  }
}
