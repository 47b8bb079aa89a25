/*
 * Checks that a MetadataReader forwards a classified object to the metadata receiver configured in
 * its manager. The receiver is a ROUTER socket bound to a random loopback port, and the manager is
 * handed to the reader through a repository whose other methods do nothing. The reader is
 * initialised with a device whose configuration points to loopback. An object without appearance
 * is delivered first and a classified one second, and the first message received must carry object
 * 2.
 */
package de.talrator.v5.re.cm.device.shared.metadata;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.QognifyMetadataManagerRepository;
import de.talrator.v5.re.cm.QognifyMetadataManagerRepositoryListener;
import de.talrator.v5.re.cm.configuration.qognifymetadatamanager.MetadataManager;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.Appearance;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.ClassDescriptor;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.MetadataObject;
import de.talrator.v5.re.cm.device.video.santec.SantecDevice;
import de.talrator.v5.re.shared.DeviceCnf;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;
import de.talrator.v5.shared.net.srpc.ReqNotify;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;
import org.zeromq.ZMsg;

/**
 * The metadata sender of a device forwards classified objects to the metadata receiver, a jeromq
 * ROUTER socket of the test on loopback.
 */
class MetadataReaderTest {

    @Test
    void sendsClassifiedObjectAfterObjectWithoutAppearance() {
        try (ZContext context = new ZContext()) {
            ZMQ.Socket receiver = context.createSocket(SocketType.ROUTER);
            // With a 5 s receive timeout, recvMsg returns null instead of blocking, so
            // assertNotNull fails when nothing is sent.
            receiver.setReceiveTimeOut(5000);
            MetadataManager manager = new MetadataManager();
            manager.setMetadataReceiverIp("127.0.0.1");
            // bindToRandomPort returns the port it chose, and the reader must send to that port.
            manager.setMetadataReceiverPort(receiver.bindToRandomPort("tcp://127.0.0.1"));
            MetadataReader reader = new MetadataReader(new QognifyMetadataManagerRepository() {
                public MetadataManager getMetadataManager() { return manager; }
                public void notify(ReqNotify notify) { }
                public void addListener(QognifyMetadataManagerRepositoryListener listener) { }
                public void removeListener(QognifyMetadataManagerRepositoryListener listener) { }
            });
            // The local server address is static, so it is set before init.
            NetworkParameter.setLocalServerAddress("127.0.0.1");
            DeviceCnf cnf = new DeviceCnf() {
                @Override
                public NetworkParameter getNetworkParameter() {
                    return NetworkParameterFactory.createNetworkParameter("127.0.0.1", 80, new String[] {"", ""});
                }
            };
            // The device subclass only supplies the configuration above.
            reader.init(new SantecDevice() {
                @Override
                public DeviceCnf getDeviceCnf() { return cnf; }
            });
            try {
                // Object 1 has no appearance.
                MetadataObject plain = new MetadataObject();
                plain.setObjectId(1);
                Metadata first = new Metadata();
                first.setObject(plain);
                reader.deliverMetadata(first);

                Appearance appearance = new Appearance();
                // An empty class list still gives the object a class descriptor.
                appearance.setClassDescriptor(new ClassDescriptor(new ArrayList<>()));
                MetadataObject classified = new MetadataObject();
                classified.setObjectId(2);
                classified.setAppearance(appearance);
                Metadata second = new Metadata();
                second.setObject(classified);
                reader.deliverMetadata(second);

                // A ROUTER socket puts the sender's identity frame in front, so the payload is
                // read from the last frame.
                ZMsg message = ZMsg.recvMsg(receiver);
                assertNotNull(message);
                // The spacing around the colon matches the JSON text the sender writes.
                assertTrue(message.getLast().getString(ZMQ.CHARSET).contains("\"ObjectId\" : 2"));
            } finally {
                // The reader shuts down before the context closes at the end of the
                // try-with-resources.
                reader.shutdown();
            }
        }
    }
}
