package de.talrator.v5.re.md.tools.mdbservicetoolclient.models.treeicons;

import javax.swing.ImageIcon;

/**
 * Icon provider for the camera tree.
 */
public class TreeIconProvider {

    /* zombie camera icon */
    public static ImageIcon IC_ZOMBIE = new ImageIcon(
                               TreeIconProvider.class.getResource("052.16.gif"));

    /* standard camera icon */
    public static ImageIcon IC_CAMERA = new ImageIcon(
                               TreeIconProvider.class.getResource("055.16.gif"));

}
