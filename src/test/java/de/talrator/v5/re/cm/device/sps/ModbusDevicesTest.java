package de.talrator.v5.re.cm.device.sps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.sps.advantech.AdvantechDevice;
import de.talrator.v5.re.cm.device.sps.wago.WagoDevice;

import org.junit.jupiter.api.Test;

/**
 * Wago and Advantech PLCs, created by the device factory from their entity types, read their
 * digital inputs and set their outputs over Modbus/TCP (a stand-in PLC on loopback).
 */
class ModbusDevicesTest {

    private static final long INPUT = 1001L;
    private static final long OUTPUT = 1002L;

    @Test
    void wagoReportsARisingInputAndSwitchesAnOutput() throws Exception {
        try (ModbusTcpStandIn plc = new ModbusTcpStandIn()) {
            // input 3 is coil 2, output 5 is coil 4 of the PLC
            Device device = createDevice(2202L, plc, 3, 5);
            try {
                assertInstanceOf(WagoDevice.class, device);
                assertInputEventAndOutput(device, plc, 2, 4);
            } finally {
                device.shutdown();
            }
        }
    }

    @Test
    void advantechReportsARisingInputAndSwitchesAnOutput() throws Exception {
        try (ModbusTcpStandIn plc = new ModbusTcpStandIn()) {
            // input 3 is coil 2; the outputs start at coil 16, so output 2 is coil 17
            Device device = createDevice(220100L, plc, 3, 2);
            try {
                assertInstanceOf(AdvantechDevice.class, device);
                assertInputEventAndOutput(device, plc, 2, 17);
            } finally {
                device.shutdown();
            }
        }
    }

    @Test
    void wagoReportsAnOutputWhoseAddressSuffixIsNoNumberAsNotSet() throws Exception {
        try (ModbusTcpStandIn plc = new ModbusTcpStandIn()) {
            // after "%%" the output's name gives its register address, here mistyped
            Device device = new DeviceTestCore(2202L,
                    "<Cnf><HardwareHost>127.0.0.1</HardwareHost><HardwarePort>" + plc.getPort() + "</HardwarePort></Cnf>")
                    .service(OUTPUT, "output%%x4", 9911L, "<Cnf><OutputNumber>5</OutputNumber><HoldTime>0</HoldTime></Cnf>")
                    .createDevice();
            try {
                assertNotEquals(0, device.triggerAction(OUTPUT, 1L, 1L, 0L, null, 0L, 0L));
            } finally {
                device.shutdown();
            }
        }
    }

    private static Device createDevice(long type, ModbusTcpStandIn plc, int inputNumber, int outputNumber) throws Exception {
        DeviceTestCore core = new DeviceTestCore(type,
                "<Cnf><HardwareHost>127.0.0.1</HardwareHost><HardwarePort>" + plc.getPort() + "</HardwarePort></Cnf>")
                .service(INPUT, "input", 9801L, "<Cnf><InputNumber>" + inputNumber + "</InputNumber><DeadTime>0</DeadTime></Cnf>")
                .service(OUTPUT, "output", 9911L, "<Cnf><OutputNumber>" + outputNumber + "</OutputNumber><HoldTime>0</HoldTime></Cnf>");
        return core.createDevice();
    }

    private static void assertInputEventAndOutput(Device device, ModbusTcpStandIn plc, int inputCoil, int outputCoil) throws Exception {
        DeviceTestCore core = (DeviceTestCore) device.getCore();
        // the first poll only takes the input's state; the rising edge after it is the event
        Thread.sleep(1000);
        plc.setCoil(inputCoil, true);
        assertEquals(INPUT, core.nextApplicationEvent());

        assertEquals(0, device.triggerAction(OUTPUT, 1L, 1L, 0L, null, 0L, 0L));
        assertTrue(plc.getCoil(outputCoil));
        assertTrue(core.awaitEntityState(OUTPUT, 1));
    }
}
