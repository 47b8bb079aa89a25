/*
 * Reads an entity's XML configuration and returns the bytes decoded from the Base64 text of the
 * root's PTZData child.
 */
package de.talrator.v5.re.cm.device.shared.cameracontrol;

import de.talrator.v5.shared.proxy.ent.Entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class PresetConfigurationExtractor {

    public byte[] extract(Entity entity) throws JDOMException, IOException {
		Document xmlConfiguration;
        // The stream is closed once parsing ends. Parse errors reach the caller as JDOMException
        // or IOException.
        try (ByteArrayInputStream bais = new ByteArrayInputStream(entity.getConfiguration())) {
            SAXBuilder builder = new SAXBuilder();
            // Do not resolve external entities or DTDs
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            xmlConfiguration = builder.build(bais);
        }

        // Newlines are stripped because the basic Base64 decoder rejects them. A missing PTZData
        // element makes getChild return null, so this line throws NullPointerException.
        String base64ConfigurationString = xmlConfiguration.getRootElement().getChild("PTZData").getText().replace("\n", "");

        return Base64.getDecoder().decode(base64ConfigurationString);
	}

}
