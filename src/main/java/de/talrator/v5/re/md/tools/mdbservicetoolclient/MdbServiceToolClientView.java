/*
 * Shows the cameras read over a JMX connection in a tree, with a filter box and action buttons
 * above it and a status line below it. Data enters only through refresh, which reconnects, lists
 * the cameras and swaps in a new tree model with the current filter. Delete and check out pass the
 * entity IDs of the selected camera nodes to the connection, while check in passes none. Every
 * action turns the results into a failure text, reports it in the status line and in a dialog, and
 * then calls refresh so the tree shows the new state.
 */
package de.talrator.v5.re.md.tools.mdbservicetoolclient;

import de.talrator.v5.re.md.tools.mdbservicetool.interfaces.CameraInfoIntf;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.CheckinResult;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.CheckoutResult;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.DeletionResult;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.MdbResult;
import de.talrator.v5.re.md.tools.mdbservicetool.tool.MdbJmxConnection;
import de.talrator.v5.re.md.tools.mdbservicetoolclient.models.CameraInfoTreeModel;
import de.talrator.v5.re.md.tools.mdbservicetoolclient.models.CameraInfoTreeModel.CameraInfoTreeFilter;
import de.talrator.v5.re.md.tools.mdbservicetoolclient.models.CameraTreeNode;
import de.talrator.v5.re.md.tools.mdbservicetoolclient.models.treeicons.TreeIconProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main window: the cameras of the media database in a tree, filtered by zombie state, and the
 * service actions (delete, check out, check in) on the selected cameras, through the JMX contract.
 */
public class MdbServiceToolClientView extends FrameView {

    private Logger log = Logger.getLogger(MdbServiceToolClientView.class);

    private final MdbJmxConnection connection;
    /**
     * The tree starts with a model built from a null list. The refresh at the end of the
     * constructor replaces it.
     */
    private final JTree tree = new JTree(new CameraInfoTreeModel((List<CameraInfoIntf>) null));
    private final JComboBox<CameraInfoTreeFilter> filter = new JComboBox<>(CameraInfoTreeFilter.values());
    private final JLabel status = new JLabel(" ");

    public MdbServiceToolClientView(SingleFrameApplication app) {
        // Host and port come from the system properties mdb.host and mdb.port. Integer.getInteger
        // falls back to the default port when the property is missing or not a valid int, e.g.
        // "abc".
        this(app, new MdbJmxConnection(System.getProperty("mdb.host", de.talrator.v5.re.md.tools.mdbservicetool.shared.Constants.DEFAULT_MDB_HOST),
                Integer.getInteger("mdb.port", de.talrator.v5.re.md.tools.mdbservicetool.shared.Constants.DEFAULT_MDB_PORT)));
    }

    public MdbServiceToolClientView(SingleFrameApplication app, MdbJmxConnection connection) {
        super(app);
        this.connection = connection;
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded,
                    boolean leaf, int row, boolean focus) {
                // The default renderer sets text and colours first. Only camera nodes with a
                // camera get their icon replaced, zombie or normal, and all other nodes keep the
                // default icon.
                super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, focus);
                if (value instanceof CameraTreeNode && ((CameraTreeNode) value).getCam() != null) {
                    setIcon(((CameraTreeNode) value).getCam().isZombie() ? TreeIconProvider.IC_ZOMBIE : TreeIconProvider.IC_CAMERA);
                }
                return this;
            }
        });
        tree.addTreeSelectionListener(e -> showVolume());
        filter.addActionListener(e -> {
            // Builds the new model from the current one and the chosen filter, so changing the
            // filter does not query the database again.
            tree.setModel(new CameraInfoTreeModel((CameraInfoTreeModel) tree.getModel(), (CameraInfoTreeFilter) filter.getSelectedItem()));
        });

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(filter);
        buttons.add(button("Refresh", this::refresh));
        buttons.add(button(GuiMessages.TITLE_DELETION, this::deleteSelected));
        buttons.add(button(GuiMessages.TITLE_CHECKOUT, this::checkOutSelected));
        buttons.add(button(GuiMessages.TITLE_CHECKIN, this::checkIn));
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(buttons, BorderLayout.NORTH);
        panel.add(new JScrollPane(tree), BorderLayout.CENTER);
        panel.add(status, BorderLayout.SOUTH);
        setComponent(panel);
        // Connects while the view is being built. A failure is only logged and shown in the status
        // line, it is not thrown.
        refresh();
    }

    private static JButton button(String text, Runnable action) {
        JButton b = new JButton(text);
        b.addActionListener(e -> action.run());
        return b;
    }

    /** Reads the camera list from the media database again. */
    public void refresh() {
        List<CameraInfoIntf> cams = null;
        try {
            // Reconnects on every refresh. An exception from connect or from listCameras leaves
            // cams null.
            connection.connect();
            cams = connection.listCameras();
        } catch (Exception ex) {
            log.error("Cannot connect to " + connection.getHost() + ":" + connection.getPort(), ex);
        }
        // For example, "12 cameras on host:port", or "Not connected to host:port" when the list
        // could not be read.
        status.setText(cams == null ? "Not connected to " + connection.getHost() + ":" + connection.getPort()
                : cams.size() + " cameras on " + connection.getHost() + ":" + connection.getPort());
        // A model is built even when cams is null, and the filter chosen in the combo box is kept
        // across refreshes.
        CameraInfoTreeModel model = new CameraInfoTreeModel(cams);
        model.setFilter((CameraInfoTreeFilter) filter.getSelectedItem());
        tree.setModel(model);
    }

    private List<Long> selectedCameras() {
        List<Long> ids = new ArrayList<>();
        TreePath[] paths = tree.getSelectionPaths();
        if (paths != null) {
            for (TreePath p : paths) {
                // Only paths that end in a camera node count, and other nodes are skipped. With no
                // selection the list is empty, and it is still passed to the connection.
                if (p.getLastPathComponent() instanceof CameraTreeNode) {
                    ids.add(((CameraTreeNode) p.getLastPathComponent()).getCam().getEntityId());
                }
            }
        }
        return ids;
    }

    private void showVolume() {
        TreePath p = tree.getSelectionPath();
        // Uses only the lead selection. When a non-camera node is selected, the status line stays
        // unchanged.
        if (p != null && p.getLastPathComponent() instanceof CameraTreeNode) {
            CameraInfoIntf cam = ((CameraTreeNode) p.getLastPathComponent()).getCam();
            status.setText(cam.getName() + ": " + cam.getNumSequences() + " sequences, "
                    + GuiMessages.getReadableVolume("%s %s", cam.getStandardStats().getUsedVol()) + " standard, "
                    + GuiMessages.getReadableVolume("%s %s", cam.getAlarmStats().getUsedVol()) + " alarm");
        }
    }

    /** The entities of the results that failed, or null when all succeeded. */
    private static String failures(List<? extends MdbResult> results) {
        StringBuilder sb = new StringBuilder();
        for (MdbResult r : results) {
            // Any non-zero error code counts as a failure. For example, the name Cam1 with ID 7
            // and code 3 adds "\nCam1 (7): 3". An empty result list gives null.
            if (r.getErrorCode() != 0) {
                sb.append("\n").append(r.getEntityName()).append(" (").append(r.getEntityID()).append("): ").append(r.getErrorCode());
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    public void deleteSelected() {
        List<DeletionResult> results = connection.deleteRecordings(selectedCameras());
        String failed = failures(results);
        message(GuiMessages.TITLE_DELETION, failed == null ? GuiMessages.MSG_INFO_DELETION_SUCCESS
                : String.format(GuiMessages.MSG_INFO_DELETION_FAILED, failed));
        refresh();
    }

    public void checkOutSelected() {
        List<CheckoutResult> results = connection.checkOut(selectedCameras());
        String failed = failures(results);
        // If any camera fails, only the failures are reported. Paths are listed only when every
        // checkout succeeded.
        if (failed != null) {
            message(GuiMessages.TITLE_CHECKOUT, String.format(GuiMessages.MSG_INFO_CHECKOUT_FAILED, failed));
        } else {
            StringBuilder paths = new StringBuilder();
            for (CheckoutResult r : results) {
                paths.append("\n").append(r.getPath());
            }
            String text = String.format(GuiMessages.MSG_INFO_CHECKOUT_SUCCESS, paths);
            // The status label gets the text on one line, with each newline turned into a space.
            status.setText(text.replace('\n', ' '));
            int choice = showOptions(text);
            // showOptionDialog returns the index of the chosen option, or -1 when the dialog is
            // closed. Index 1 opens only the first result's path, and any error from the desktop
            // is logged.
            if (choice == 1 && !results.isEmpty() && Desktop.isDesktopSupported()) {
                try {
                    Desktop.getDesktop().open(new File(results.get(0).getPath()));
                } catch (Exception ex) {
                    log.error("Cannot open " + results.get(0).getPath(), ex);
                }
            }
        }
        // Refreshes whether or not the checkout failed.
        refresh();
    }

    public void checkIn() {
        List<CheckinResult> results = connection.checkIn();
        String failed = failures(results);
        message(GuiMessages.TITLE_CHECKIN, failed == null ? GuiMessages.MSG_INFO_CHECKIN_SUCCESS
                : String.format(GuiMessages.MSG_INFO_CHECKIN_FAILED, failed));
        refresh();
    }

    private void message(String title, String text) {
        status.setText(text.replace('\n', ' '));
        // The status line is set before the modal dialog, which blocks until the user closes it.
        JOptionPane.showMessageDialog(getFrame(), text, title, JOptionPane.INFORMATION_MESSAGE);
    }

    private int showOptions(String text) {
        // The custom options replace the default buttons, and the first option is preselected.
        return JOptionPane.showOptionDialog(getFrame(), text, GuiMessages.TITLE_CHECKOUT, JOptionPane.DEFAULT_OPTION,
                JOptionPane.INFORMATION_MESSAGE, null, GuiMessages.CHECKOUT_SUCCESS_OPTIONS, GuiMessages.CHECKOUT_SUCCESS_OPTIONS[0]);
    }
}
