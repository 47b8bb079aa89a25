/*
 * Checks that SiPassAlarmHandler.init reports a failure code instead of throwing when the gateway
 * cannot register its callbacks. It builds a gateway proxy whose every method throws
 * UnsatisfiedLinkError, and passes it to init with an empty service list.
 */
package de.talrator.v5.re.cm.device.accesscontrol.sipass;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.interfaces.SiPassTalraTorGatewayInterface;
import de.talrator.v5.shared.proxy.ent.Entity;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/**
 * The alarm handler of a SiPass device registers its callbacks at the gateway library.
 */
class SiPassAlarmHandlerTest {

    @Test
    void initFailsWhenTheGatewayRefusesTheCallbacks() {
        DeviceTestCore testCore = new DeviceTestCore(236L, "<Cnf/>");
        // The anonymous subclass only overrides getCore, so the device reports to the test core.
        SiPassDevice device = new SiPassDevice() {
            @Override
            public Core getCore() {
                return testCore;
            }
        };
        device.setDeviceEntity(new Entity(DeviceTestCore.DEVICE_ID, "device", 236L, 0L, true, 0, new byte[0], 0L, 0L, 0L, 0L));
        SiPassTalraTorGatewayInterface gateway = (SiPassTalraTorGatewayInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { SiPassTalraTorGatewayInterface.class }, (proxy, method, args) -> {
                    throw new UnsatisfiedLinkError(method.getName());
                });

        // Any gateway call inside init throws, and init must turn that into
        // ERR_CM_TCP_NOT_REACHABLE.
        assertEquals(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE, new SiPassAlarmHandler().init(testCore, device, gateway, new SiPassSrv[0]));
    }
}
