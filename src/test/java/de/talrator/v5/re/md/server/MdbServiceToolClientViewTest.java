/*
 * Launches the service tool client as its main method does, points it through the mdb.port system
 * property at a fixture server's tool service holding two recorded cameras, and then drives its
 * window. A free loopback port is reserved and released first, so the fixture can configure its
 * tool service on that port. The test finds the showing frame that holds a JTree, selects camera
 * nodes by their text and clicks action buttons found by their titles. popupOf reads each
 * resulting message and closes the dialog, so the next step never meets a stale popup. The tree's
 * child count after each action shows whether the client refreshed its camera list.
 */
package de.talrator.v5.re.md.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.talrator.v5.re.md.tools.mdbservicetoolclient.GuiMessages;
import de.talrator.v5.re.md.tools.mdbservicetoolclient.MdbServiceToolClientApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.jdesktop.application.Application;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The service tool's main window driven against a media database server on loopback: it lists the
 * server's cameras, and its delete, check-out and check-in actions act on them and say so in their
 * popups. Needs a display (CI runs it under Xvfb).
 */
class MdbServiceToolClientViewTest {

  /**
   * A fresh directory for each test, holding the fixture's configuration, zone and database.
   */
  @TempDir
  Path dir;

  /**
   * Depth-first search that checks the root itself first and returns the first component of the
   * type, or null when the tree holds none.
   */
  private static <T> T find(Component c, Class<T> type) {
    if (type.isInstance(c)) {
      return type.cast(c);
    }
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        T found = find(child, type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Runs the action on the event thread and returns the message of the popup it shows, closing it. */
  private static String popupOf(Runnable action) throws Exception {
    // invokeLater, not invokeAndWait: the action returns only once its modal popup closes, so
    // waiting for it here would never come back.
    SwingUtilities.invokeLater(action);
    // Polls every 50 ms for up to 30 s for any showing dialog.
    long end = System.currentTimeMillis() + 30_000;
    while (System.currentTimeMillis() < end) {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing()) {
          JOptionPane pane = find(w, JOptionPane.class);
          // String.valueOf turns a non-string message into its toString form, which is what
          // callers compare.
          String message = String.valueOf(pane.getMessage());
          // Disposing on the event thread closes the modal dialog, so the clicked action can
          // return.
          SwingUtilities.invokeAndWait(w::dispose);
          // An empty task queued behind the action's remaining work, so its follow-ups, such as
          // refilling the tree, have run before the caller reads the tree.
          SwingUtilities.invokeAndWait(() -> { });
          return message;
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no popup");
  }

  /**
   * Unlike find, this skips the root and matches a button only by exact text; it returns null if
   * no button matches.
   */
  private static JButton button(Container c, String text) {
    for (Component child : c.getComponents()) {
      if (child instanceof JButton && text.equals(((JButton) child).getText())) {
        return (JButton) child;
      }
      // When a child subtree holds the button, that subtree is searched a second time to return
      // it.
      if (child instanceof Container && button((Container) child, text) != null) {
        return button((Container) child, text);
      }
    }
    return null;
  }

  /**
   * Runs on the event thread and selects the root's direct child whose text is "cam" plus the id,
   * for example cam7. Nothing is selected when no child matches, and if several match, the last
   * one stays selected.
   */
  private static void select(JTree tree, long cameraId) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      Object root = tree.getModel().getRoot();
      for (int i = 0; i < tree.getModel().getChildCount(root); i++) {
        Object node = tree.getModel().getChild(root, i);
        if (node.toString().equals("cam" + cameraId)) {
          tree.setSelectionPath(new TreePath(new Object[] { root, node }));
        }
      }
    });
  }

  @Test
  void windowListsAndServicesTheCameras() throws Exception {
    // Without a display the test is skipped rather than failed.
    assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
    int port;
    // Port 0 lets the system pick a free port, and the socket is closed again so the fixture's
    // tool service can bind it.
    try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      port = socket.getLocalPort();
    }
    long start = System.currentTimeMillis() - 3_600_000L;
    try (MdsFixture mds = MdsFixture.start(dir, "  <ToolServicePort>" + port + "</ToolServicePort>\n")) {
      // Cameras 7 and 8 each get 20 frames, one a second, with a full frame every 10; 0 means
      // success.
      assertEquals(0, mds.record(7L, start, 20, 1000L, 10));
      assertEquals(0, mds.record(8L, start, 20, 1000L, 10));
      assertEquals(0, mds.core.initToolService());

      // the application as main() starts it, pointed at this server's tool service
      System.setProperty("mdb.port", String.valueOf(port));
      // launch returns without waiting for the window, so the frame is polled for below.
      Application.launch(MdbServiceToolClientApp.class, new String[0]);
      JFrame frame = null;
      // Polls for up to 30 s for a showing JFrame that contains a JTree; on timeout frame stays
      // null.
      for (long end = System.currentTimeMillis() + 30_000; frame == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
        for (Window w : Window.getWindows()) {
          if (w instanceof JFrame && w.isShowing() && find(w, JTree.class) != null) {
            frame = (JFrame) w;
          }
        }
      }
      JTree tree = find(frame, JTree.class);
      // Waits until the event-thread work queued so far has run, before the tree model is read.
      SwingUtilities.invokeAndWait(() -> { });
      // One node per camera under the root.
      assertEquals(2, tree.getModel().getChildCount(tree.getModel().getRoot()));

      select(tree, 7L);
      // cam7 stays listed after its recordings are deleted, since one node is still left after
      // cam8 is checked out below.
      assertEquals(GuiMessages.MSG_INFO_DELETION_SUCCESS, popupOf(button(frame, GuiMessages.TITLE_DELETION)::doClick));

      select(tree, 8L);
      // Only the start of the check-out message is fixed here.
      assertTrue(popupOf(button(frame, GuiMessages.TITLE_CHECKOUT)::doClick).startsWith("Checkout successful."));
      assertEquals(1, tree.getModel().getChildCount(tree.getModel().getRoot()), "cam8 is checked out");

      // Check-in needs no selection, because it takes back whatever was checked out.
      assertEquals(GuiMessages.MSG_INFO_CHECKIN_SUCCESS, popupOf(button(frame, GuiMessages.TITLE_CHECKIN)::doClick));
      assertEquals(2, tree.getModel().getChildCount(tree.getModel().getRoot()), "cam8 is back");
      SwingUtilities.invokeAndWait(frame::dispose);
    }
  }
}
