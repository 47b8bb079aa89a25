package de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.interfaces;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.util.Arrays;
import java.util.List;

/**
 * JNA binding of the gateway DLL; each method name must match an exported native symbol. Callbacks
 * passed to the register methods must stay strongly referenced by the caller, because JNA cannot
 * call back into an object that has been garbage collected.
 */
public interface SiPassTalraTorGatewayInterface extends Library {
    /**
     * Loaded when the interface is first used. If the DLL cannot be loaded, initialization of this
     * interface fails and no gateway method can be called.
     */
    SiPassTalraTorGatewayInterface INSTANCE = Native.loadLibrary("SiPassTalraTorGateway.dll", SiPassTalraTorGatewayInterface.class);

    // ------------------------------------------------------------------------------------
    // logging
    /**
     * Registers the given callback method.
     *
     * @param logCallback The logging callback method to be registered.
     */
    void gateway_RegisterLogCallback(LogCallback logCallback);

    /**
     * Registers the given callback method.
     *
     * @param alarmStateCallback The callback method to be registered.
     */
    void gateway_RegisterAlarmStateCallback(AlarmStateCallback alarmStateCallback);

    /**
     * Registers the given callback method.
     *
     * @param alarmAccessCallback The callback method to be registered.
     */
    void gateway_RegisterAlarmAccessCallback(AlarmAccessCallback alarmAccessCallback);

    /**
     * Registers the given callback method.
     *
     * @param genericEventCallback The callback method to be registered.
     */
    void gateway_RegisterGenericEventCallback(GenericEventCallback genericEventCallback);

    /**
     * Registers the given callback method.
     *
     * @param disconnectCallback The callback method to be registered.
     */
    void gateway_RegisterDisconnectCallback(DisconnectCallback disconnectCallback);

    // ------------------------------------------------------------------------------------
    // init / etc.
    /**
     * Initialize the gateway.
     *
     * @param userName Name of the account for login.
     * @param password The user's password.
     *
     * @return <code>true</code> if successfully connected, otherwise <code>false</code>.
     */
    boolean gateway_Init(WString userName, WString password);

    void gateway_setDropDuration(int iInDropDurationTimeout);

    /**
     * Ping the gateway to see if it is still connected.
     */
    int gateway_Ping(int timeout);

    /**
     * Closes the connection to the server.
     */
    boolean gateway_Close();

    // ------------------------------------------------------------------------------------
    // meta data
    class PointState extends Structure {
        /**
         * The ByReference and ByValue variants let the same layout be passed either as a pointer
         * or inline by value.
         */
        public static class ByReference extends PointState implements Structure.ByReference { }
        public static class ByValue extends PointState implements Structure.ByValue { }

        public int objState;
        public int stateType;
        /**
         * A Java long is always 64 bits, so the native field must be a 64-bit integer on every
         * platform.
         */
        public long timestamp;
        /**
         * Raw native pointers, not Java strings; JNA neither converts nor frees what they point
         * to.
         */
        public Pointer location;
        public Pointer description;

        @Override
        protected List<String> getFieldOrder() {
            // Must list every public field in native declaration order, because JNA derives
            // offsets and padding from this list.
            return Arrays.asList("objState", "stateType", "timestamp", "location", "description");
        }
    }

    class PointDefinition extends Structure {
        public static class ByReference extends PointDefinition implements Structure.ByReference { }
        public static class ByValue extends PointDefinition implements Structure.ByValue { }

        public NativeLong id;
        public Pointer name;
        /**
         * A nested Structure field is embedded inline, so the whole PointState lies inside
         * PointDefinition rather than behind a pointer.
         */
        public PointState state;

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("id", "name", "state");
        }
    }

    class Doorset extends Structure {
        public static class ByReference extends Doorset implements Structure.ByReference { }
        public static class ByValue extends Doorset implements Structure.ByValue { }

        public NativeLong doorNumber;
        /**
         * All five PointDefinitions are embedded inline in declaration order, and each carries its
         * inline PointState.
         */
        public PointDefinition reader1;
        public PointDefinition reader2;
        public PointDefinition doorFrame;
        public PointDefinition passback;
        public PointDefinition latch;

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("doorNumber", "reader1", "reader2", "doorFrame", "passback", "latch");
        }
    }

    class Device extends Structure {
        public static class ByReference extends Device implements Structure.ByReference { }

        public NativeLong id;
        public Pointer name;
        public int doorCount;
        /**
         * Declared as ByReference, so this field is a native pointer, not an embedded Doorset.
         */
        public Doorset.ByReference doorsets;

        /**
         * Auto-read is off, so JNA does not refresh the fields from native memory after calls;
         * callers must call read() themselves.
         */
        public Device() {
            this.setAutoRead(false);
        }

        /**
         * Wraps existing native memory at p and reads it once explicitly, since auto-read is
         * disabled.
         */
        public Device(Pointer p) {
            super(p);
            this.setAutoRead(false);
            this.read();
        }

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("id", "name", "doorCount", "doorsets");
        }
    }

    /**
     * Out parameters: native code writes an array pointer and an item count through the reference
     * holders.
     */
    boolean gateway_getAllDoors(PointerByReference doorSets, IntByReference nItems);

    void gateway_cleanupDoorArray(Device[] doors, int length);

    void gateway_cleanupDoorset(Doorset[] doors, int length);

    // ------------------------------------------------------------------------------------

    void gateway_cleanupPointDefinition(PointDefinition pointDefinition);

    boolean gateway_controlDoor(int doorReaderNumber, NativeLong id, int command);

    /**
     * Caller allocates pointState and native code fills it; JNA reads the fields back after the
     * call because auto-read is on for this type.
     */
    void gateway_getPointState(NativeLong pointId, PointState.ByReference pointState);

}
