/*
 * Checks the query that an operation mode type packet sends. A BoschDevice subclass records each
 * HTTP command instead of sending it and answers with an rcp result holding decimal 2. The test
 * then asserts that the write carried the type that was set as its payload.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.jupiter.api.Test;

/**
 * Writing the encoder's operation mode type sends the type that was set.
 */
class ConfEncBaseOperationModeTypeTest {

    @Test
    void writeSendsTheOperationModeTypeAsPayload() throws Exception {
        List<String> requests = new ArrayList<>();
        // Overriding getHttpResponseAsXml keeps the packet off the network; the recorded string is
        // the whole request the packet built.
        BoschDevice device = new BoschDevice() {
            @Override
            public Document getHttpResponseAsXml(String httpCommand) {
                requests.add(httpCommand);
                return new Document(new Element("rcp").addContent(new Element("result").addContent(new Element("dec").setText("2"))));
            }
        };
        ConfEncBaseOperationModeType packet = new ConfEncBaseOperationModeType();
        packet.setOperationModeType(2);
        packet.send(device, Direction.WRITE);

        // The first recorded request must have the payload right after direction=WRITE.
        assertTrue(requests.get(0).contains("direction=WRITE&payload=2"), requests.toString());
    }
}
