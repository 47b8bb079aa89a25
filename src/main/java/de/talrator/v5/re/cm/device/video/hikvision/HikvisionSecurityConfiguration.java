/*
 * Parses the camera's security reply in its constructor into three immutable values: an iteration
 * count, a salt and an irreversibility flag, which the getters return unchanged.
 */
package de.talrator.v5.re.cm.device.video.hikvision;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class HikvisionSecurityConfiguration {
    private final int keyIterateNum;
    private final String salt;
    private final boolean isIrreversible;

    /**
     * All three elements must be direct children of the root in the root's namespace.
     */
    HikvisionSecurityConfiguration(String responseFromCamera) throws JDOMException, IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(responseFromCamera.getBytes());
        SAXBuilder saxBuilder = new SAXBuilder();
        // do not resolve external entities in data coming from the camera
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document document = saxBuilder.build(bais);
        Element root = document.getRootElement();
        Element keyIterateNumXml = root.getChild("keyIterateNum", root.getNamespace());
        // Non-numeric text throws NumberFormatException.
        keyIterateNum = Integer.parseInt(keyIterateNumXml.getText());
        Element saltXml = root.getChild("salt", root.getNamespace());
        salt = saltXml.getText();
        Element isIrreversibleXml = root.getChild("isIrreversible", root.getNamespace());
        // Case-insensitive, so "TRUE" gives true and any other text gives false.
        isIrreversible = isIrreversibleXml.getText().toLowerCase().equals("true");
    }

    public int getKeyIterateNum() {
        return keyIterateNum;
    }

    public String getSalt() {
        return salt;
    }

    public boolean isIsIrreversible() {
        return isIrreversible;
    }
}
