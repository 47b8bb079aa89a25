package de.talrator.v5.shared.networking.srpc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Generic type Object Class. Represents a Property that is used for communication over a SRPC
 * channel. Normally you won't need to serialize such a property yourself. Once you have received
 * such a property you can use convenience methods like {@link #getAsLong()} to retrieve the value.
 * It can be of various types. If the type is array the getter methods return arrays. If the Type
 * is LIST it returns a list of properties.
 */
public class GObject {

    private static Logger logger = Logger.getLogger(GObject.class);

    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    private static final String ADD_CHILD_NOT_TYPE_LIST =
            "Tried to add a child to a GObject that is not of type LIST!";

    private static final String REMOVE_CHILD_NOT_TYPE_LIST =
            "Tried to remove a child from a GObject that is not of type LIST!";

    private static final String ACCESS_CHILD_NOT_TYPE_LIST =
            "Tried to access a child on a GObject that is not of type LIST!";

    private static final String ERR_ILLEGAL_TYPE =
            "No valid type argument. Use one of GObject.TYPE";

    public static final class TYPE {

        public static final byte BOOLEAN = 0x00;
        public static final byte INT4 = 0x01;
        public static final byte INT8 = 0x02;
        public static final byte BYTE = 0x06;
        public static final byte BOOLEAN_ARRAY = 0x40;
        public static final byte INT4_ARRAY = 0x41;
        public static final byte INT8_ARRAY = 0x42;
        public static final byte STRING = 0x45;
        public static final byte BYTE_ARRAY = 0x46;
        public static final byte LIST = 0x4F;

        private static byte[] TYPES =
                new byte[] {BOOLEAN, INT4, INT8, BYTE, BOOLEAN_ARRAY, INT4_ARRAY, INT8_ARRAY, STRING,
                        BYTE_ARRAY, LIST};

        /**
         * Check if the given byte is one of the Types defined in {@link TYPE}.
         * @param specimen the byte to check
         * @return the matching type represented by a byte or -1 if no such type was found
         */
        public static byte isType(byte specimen) {
            specimen &= 0x7F; // clean the header bit

            for (byte b : TYPES) {
                if (specimen == b) {
                    return specimen;
                }
            }
            return -1;
        }

        /**
         * Retrieve the String representation of {@code type}.
         * Is the given {@code type} is invalid, returns "UNKNOWN".
         * @param type the type to be converted
         * @return the string representation of the type or "UNKNOWN"
         */
        public static String toString(int type) {
            switch (type & 0x7F) {
                case BOOLEAN:
                    return "BOOLEAN";
                case INT4:
                    return "INT4";
                case INT8:
                    return "INT8";
                case BYTE:
                    return "BYTE";
                case BOOLEAN_ARRAY:
                    return "BOOLEAN_ARRAY";
                case INT4_ARRAY:
                    return "INT4_ARRAY";
                case INT8_ARRAY:
                    return "INT8_ARRAY";
                case STRING:
                    return "STRING";
                case BYTE_ARRAY:
                    return "BYTE_ARRAY";
                case LIST:
                    return "LIST";
                default:
                    return "UNKNOWN";
            }
        }
    }

    private static final byte[] TRUE = new byte[] {0x01};
    private static final byte[] FALSE = new byte[] {0x00};

    private byte type;
    private int sizeOfValue;
    private byte[] value;
    private List<GObject> children = null;

    // only used if type is of value type LIST
    private void ensureChildList() {
        if (null == children && isType(TYPE.LIST)) {
            children = new ArrayList<GObject>();

            if (null != value) {
                ByteArrayInputStream bais = new ByteArrayInputStream(value);
                try {
                    GObject child;
                    while ((child = GObject.fromBytes(bais)) != null) {
                        children.add(child);
                    }
                } catch (IOException ioe) {
                    logger.error(ioe, ioe);
                    throw new RuntimeException("Could not do it!"); // TODO unchecked exception?
                } finally {
                    value = null; // needed after reading everything from it
                }
            }
        }
    }

    /**
     * Create a GObject deserialized from an InputStream. After reading a GObject, the InputStream
     * must be ready for reading the next. Otherwise its undefined wich bytes are taken for a new
     * object.
     *
     * @param stream the InputStream from wich deserialize
     * @return the deserialized GObject or {@code null} if the stream is at its end
     * @throws IOException if an error occurs
     */
    public static GObject fromBytes(InputStream stream) throws IOException {
        int firstByte = stream.read(); // read type
        if (firstByte < 0) {
            return null; // doesn't make sense to go further here
        }

        GObject resultObject;
        int size = 0;// default value
        byte theType = (byte) (firstByte & 0xff);
        if ((theType & 0x80) == 0x80) { // null flag set
            resultObject = new GObject(theType, null); // we have no value if type says null
        } else if ((theType & 0x40) == 0x40) { // array flag set
            byte[] sizeBytes = readValue(stream, 4);
            size = ByteBuffer.wrap(sizeBytes).getInt();
            if (size < 0) {
                throw new IOException(String.format("Invalid array size [%s]", size));
            }
            byte[] value = readValue(stream, size); // empty if size is 0
            resultObject = new GObject(theType, value);
        } else {
            switch (theType & 0x7f) {
                case TYPE.BOOLEAN:
                    size = 1;
                    break;
                case TYPE.BYTE:
                    size = 1;
                    break;
                case TYPE.INT4:
                    size = 4;
                    break;
                case TYPE.INT8:
                    size = 8;
                    break;
            }
            byte[] value = readValue(stream, size);
            resultObject = new GObject(theType, value);

        }
        return resultObject;
    }

    private static byte[] readValue(InputStream stream, int size) throws IOException {
        if (size == 0) {
            return new byte[0];
        }
        int chunkSize = Math.min(size, 8192);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = size;
        while (remaining > 0) {
            int read = stream.read(chunk, 0, Math.min(remaining, chunk.length));
            if (read < 0) {
                break;
            }
            buffer.write(chunk, 0, read);
            remaining -= read;
        }
        byte[] value = buffer.toByteArray();
        if (value.length != size) {
            throw new IOException(String.format("Size should be [%s] but read only [%s]", size,
                    value.length));
        }
        return value;
    }

    // PUBLIC FACTORY METHODS
    public static GObject create(String value) {
        if (null == value) {
            return createNull(TYPE.STRING);
        }

        return new GObject(TYPE.STRING, value.getBytes(UTF8_CHARSET));
    }

    public static GObject create(long value) {
        return new GObject(TYPE.INT8, ByteBuffer.allocate(8).putLong(value).array());
    }

    public static GObject create(int value) {
        return new GObject(TYPE.INT4, ByteBuffer.allocate(4).putInt(value).array());
    }

    public static GObject create(boolean value) {
        return new GObject(TYPE.BOOLEAN, value ? TRUE : FALSE);
    }

    public static GObject create(byte value) {
        return new GObject(TYPE.BYTE, new byte[] {value});
    }

    public static GObject create(long[] value) {
        if (null == value) {
            return createNull(TYPE.INT8_ARRAY);
        }
        ByteBuffer buffer = ByteBuffer.allocate(value.length * 8);
        for (long v : value) {
            buffer.putLong(v);
        }
        return new GObject(TYPE.INT8_ARRAY, buffer.array());
    }

    public static GObject create(int[] value) {
        if (null == value) {
            return createNull(TYPE.INT4_ARRAY);
        }
        ByteBuffer buffer = ByteBuffer.allocate(value.length * 4);
        for (int v : value) {
            buffer.putInt(v);
        }
        return new GObject(TYPE.INT4_ARRAY, buffer.array());
    }

    public static GObject create(boolean[] value) {
        if (null == value) {
            return createNull(TYPE.BOOLEAN_ARRAY);
        }
        ByteBuffer buffer = ByteBuffer.allocate(value.length);
        for (boolean v : value) {
            buffer.put(v ? TRUE : FALSE);
        }
        return new GObject(TYPE.BOOLEAN_ARRAY, buffer.array());
    }

    public static GObject create(byte[] value) {
        if (null == value) {
            return createNull(TYPE.BYTE_ARRAY);
        }
        return new GObject(TYPE.BYTE_ARRAY, value);
    }

    public static GObject createList() {
        return new GObject(TYPE.LIST, new byte[0]);
    }

    /**
     * Creates a null value of the given SRPC data type.
     */
    public static GObject createNull(SrpcDataType type) {
        return createNull(type.getType());
    }

    /**
     * Create a GObject of the given type whose value is {@code null}.
     *
     * @param type the type of the object. One of the {@link TYPE} values
     * @return the new GObject
     */
    public static GObject createNull(byte type) {

        if (TYPE.isType(type) < 0) {
            throw new IllegalArgumentException("Not a valid type!");
        }
        return new GObject(type, null);
    }

    // ***************************************************************
    // IMPL

    /**
     * Creates a new GObject. Protected so only internal code may use it.
     * The Constructor must be used by factory methods only.
     *
     * @param type the type (must be one of {{@link TYPE}})
     * @param value the value, or {@code null} to mark the object as null
     */
    protected GObject(byte type, byte[] value) {
        if (TYPE.isType(type) < 0) {
            throw new IllegalArgumentException(ERR_ILLEGAL_TYPE);
        }

        this.type = type;
        if (null == value) {
            this.type |= 0x80;
        }

        this.sizeOfValue = null != value ? value.length : 0;
        this.value = value;
        if (TYPE.isType(type) == TYPE.LIST) {
            ensureChildList();
        }
    }

    /**
     * Is the value of this object {@code null}.
     *
     * @return {@code true}, if the value is null
     */
    public boolean isNull() {
        return (type & 0x80) == 0x80;
    }

    /**
     * The type of this object.
     * One of {@link GObject.TYPE}
     *
     * @return the type
     */
    public byte getType() {
        return (byte) (type & 0x7f); // ignore null bits
    }

    /**
     * The size of the value part of this object (without the type and size).
     * @return the size of the value
     * @see #size()
     */
    public int valueSize() {
        // only if this is a list we have childs in which we need the size to calculate the parent's
        // size.
        if (isType(TYPE.LIST)) {
            ensureChildList();
            int size = 0;
            if (!children.isEmpty()) {
                for (GObject child : children) {
                    size += child.size();
                }
            }
            sizeOfValue = size;
        }

        return sizeOfValue;
    }

    /**
     * The size of this object, when serialized.
     *
     * @return size of this object
     */
    public int size() {
        if (isNull()) {
            return 1; // null type only
        }
        if (isArray()) {
            return 1 + 4 + valueSize();// type, size of array, size of value
        }
        switch (getType() & 0x7f) {
            case TYPE.BOOLEAN:
                return 2; // type + 1byte
            case TYPE.BYTE:
                return 2; // type + 1byte
            case TYPE.INT4:
                return 5; // type + 4byte
            case TYPE.INT8:
                return 9; // type + 8byte
        }

        return -1;
    }


    /**
     * Determine if this object is of one of the array types.
     *
     * @return {@code true}, if the object is one of those array types
     */
    public boolean isArray() {
        return (type & 0x40) == 0x40;
    }

    /**
     * Determine if {@code type} is this objects type.
     * @param type the type to check
     * @return {@code true} if this object is of the given {@code type}
     */
    public boolean isType(byte type) {
        byte checked = TYPE.isType(type);
        if (checked < 0) {
            throw new IllegalArgumentException("Argument must be one of GObject.TYPE");
        }

        return checked == getType();
    }

    /**
     * Wrap the given value in a GObject and add it as a child of this LIST.
     * @param childVal the value to add, may be {@code null}
     */
    // convenience overloads that wrap the value in a new GObject
    public void addChild(Long childVal) {
        if (null == childVal) {
            addChild(createNull(TYPE.INT8));
        } else {
            addChild(create((long) childVal));
        }
    }

    /**
     * Wrap the given value in a GObject and add it as a child of this LIST.
     * @param childVal the value to add, may be {@code null}
     */
    public void addChild(Integer childVal) {
        if (null == childVal) {
            addChild(createNull(TYPE.INT4));
        } else {
            addChild(create((int) childVal));
        }
    }

    /**
     * Wrap the given value in a GObject and add it as a child of this LIST.
     * @param childVal the value to add, may be {@code null}
     */
    public void addChild(Boolean childVal) {
        if (null == childVal) {
            addChild(createNull(TYPE.BOOLEAN));
        } else {
            addChild(create((boolean) childVal));
        }
    }

    /**
     * Wrap the given value in a GObject and add it as a child of this LIST.
     * @param childVal the value to add, may be {@code null}
     */
    public void addChild(Byte childVal) {
        if (null == childVal) {
            addChild(createNull(TYPE.BYTE));
        } else {
            addChild(create((byte) childVal));
        }
    }

    /**
     * Wrap the given value in a GObject and add it as a child of this LIST.
     * @param childVal the value to add, may be {@code null}
     */
    public void addChild(long[] childVal) {
        addChild(create(childVal));
    }

    /**
     * Wrap the given value in a GObject and add it as a child of this LIST.
     * @param childVal the value to add, may be {@code null}
     */
    public void addChild(int[] childVal) {
        addChild(create(childVal));
    }

    /**
     * Wrap the given value in a GObject and add it as a child of this LIST.
     * @param childVal the value to add, may be {@code null}
     */
    public void addChild(boolean[] childVal) {
        addChild(create(childVal));
    }

    /**
     * Wrap the given value in a GObject and add it as a child of this LIST.
     * @param childVal the value to add, may be {@code null}
     */
    public void addChild(byte[] childVal) {
        addChild(create(childVal));
    }

    /**
     * Wrap the given value in a GObject and add it as a child of this LIST.
     * @param childVal the value to add, may be {@code null}
     */
    public void addChild(String childVal) {
        addChild(create(childVal));
    }

    /**
     * Add the given GObject as-is as a child of this LIST.
     * @param child the child to add
     */
    public void addChild(GObject child) {
        if (!isType(TYPE.LIST)) {
            throw new IllegalStateException(ADD_CHILD_NOT_TYPE_LIST);
        }

        ensureChildList();
        children.add(child);
    }

    /**
     * Unpack all elements of the give {@code children} List and add them as direct children to this
     * List.
     *
     * @param children the objects to be added as direct children of this list
     */
    public void addAllChildren(Collection<GObject> children) {
        if (!isType(TYPE.LIST)) {
            throw new IllegalStateException(ADD_CHILD_NOT_TYPE_LIST);
        }

        ensureChildList();
        this.children.addAll(children);
    }


    /**
     * Create a new LIST containing all elements of the given {@code children} and add it as a
     * single child to this List.
     *
     * @param children this objects children to be added as children of the newly created child
     */
    public void addAll(Collection<GObject> children) {
        if (!isType(TYPE.LIST)) {
            throw new IllegalStateException(ADD_CHILD_NOT_TYPE_LIST);
        }

        ensureChildList();
        GObject node = GObject.createList();
        node.addAllChildren(children);
        this.children.add(node);
    }

    /**
     * Add given GObject at given position.
     *
     * @param index position of the new child
     * @param value the child to add
     */
    public void addChildAt(int index, GObject value) {
        if (!isType(TYPE.LIST)) {
            throw new IllegalStateException(REMOVE_CHILD_NOT_TYPE_LIST);
        }

        ensureChildList();
        children.add(index, value);
    }

    /**
     * Remove the given GObject Object from this list
     * @param child the child to be removed
     * @return true if the child was removed
     */
    public boolean removeChild(GObject child) {
        if (!isType(TYPE.LIST)) {
            throw new IllegalStateException(REMOVE_CHILD_NOT_TYPE_LIST);
        }

        ensureChildList();
        return children.remove(child);
    }

    /**
     * Remove the GObject Object from this list at the given Position
     * @param index the position of the child to be removed
     *
     * @return the removed child
     */
    public GObject removeChildAt(int index) {
        if (!isType(TYPE.LIST)) {
            throw new IllegalStateException(REMOVE_CHILD_NOT_TYPE_LIST);
        }

        ensureChildList();
        return children.remove(index);
    }

    /**
     * Retrieve a child, using positional index
     *
     * @param index the position in the childList
     * @return the child at the given index
     */
    public GObject getChildAt(int index) {
        if (!isType(TYPE.LIST)) {
            throw new IllegalStateException(ACCESS_CHILD_NOT_TYPE_LIST);
        }

        ensureChildList();
        return children.get(index);
    }

    /**
     * Get the internal list of children if this GObject is of type {@link TYPE#LIST}.
     *
     * @return the List containing the children or {@code null}
     */
    public List<GObject> getChildren() {
        return children;
    }

    /**
     * Retrive the value as a long. Only if the object is of type INT8 or INT4.
     *
     * @return the primitive long value
     * @throws RuntimeException if the type was neither INT8 nor INT4
     * @throws NullPointerException if the value is {@code null}
     */
    public long getAsLong() {
        if (isNull()) {
            // insert a nullpointer to warn the caller that this value is null immediately
            throw new NullPointerException("Value is null!");
        }

        if (!(isType(TYPE.INT8) || isType(TYPE.INT4))) {
            throw new RuntimeException(String.format("Type mismatch! was %s, expected %s ",
                    getType(), TYPE.INT8));
        }

        if (isType(TYPE.INT4)) {
            return ByteBuffer.wrap(value).getInt();
        }

        return ByteBuffer.wrap(value).getLong();
    }

    /**
     * Try to retrieve the value as long. A type mismatch still throws a RuntimeException.
     *
     * @return the primitive long value or {@code null} if the value is {@code null}
     */
    public Long tryGetAsLong() {
        try {
            return getAsLong();
        } catch (NullPointerException npe) {
            return null;
        }
    }

    /**
     * Retrive the values of an array as an array of primitive Object Long. Only of the object
     * is of type INT8_ARRAY.
     *
     * @return the values as Long array
     * @throws RuntimeException if the type wasn't INT8_ARRAY
     * @throws NullPointerException if the value is {@code null}
     */
    public Long[] getAsArrayOfBoxedLong() {
        if (!isType(TYPE.INT8_ARRAY)) {
            throw new RuntimeException("Type mismatch!");
        }

        if (isNull() || value == null) {
            // insert a nullpointer to warn the caller that this value is null immediately
            throw new NullPointerException("Value is null!");
        }


        Long[] result = new Long[sizeOfValue / 8];
        ByteBuffer buffer = ByteBuffer.wrap(value);
        for (int i = 0; i < result.length; i++) {
            result[i] = buffer.getLong(i * 8); // the index must be a multiple of 8
        }

        return result;
    }

    /**
     * Retrive the values of an array as an array of primitive long. Only of the object
     * is of type INT8_ARRAY.
     *
     * @return the values as primitive long array
     * @throws RuntimeException if the type wasn't INT8_ARRAY
     * @throws NullPointerException if the value is {@code null}
     */
    public long[] getAsArrayOfLong() {
        if (!isType(TYPE.INT8_ARRAY)) {
            throw new RuntimeException("Type mismatch!");
        }

        if (isNull() || value == null) {
            // insert a nullpointer to warn the caller that this value is null immediately
            throw new NullPointerException("Value is null!");
        }

        long[] result = new long[sizeOfValue / 8];
        ByteBuffer buffer = ByteBuffer.wrap(value);
        for (int i = 0; i < result.length; i++) {
            result[i] = buffer.getLong(i * 8); // the index must be a multiple of 8
        }

        return result;
    }

    /**
     * Try to retrive the values of an array as an array of primitive longs. Only of the object
     * is of type INT8_ARRAY. A type mismatch still throws a RuntimeException.
     *
     * @return the values as primitive long array or {@code null} if the value was {@code null}
     */
    public long[] tryGetAsArrayOfLong() {
        try {
            return getAsArrayOfLong();
        } catch (NullPointerException npe) {
            return null;
        }
    }

    /**
     * Try to retrive the values of an array as an array of primitive Object Long.
     * Only if the object is of type INT8_ARRAY. A type mismatch still throws a RuntimeException.
     *
     * @return the values as Long array or {@code null} if the value was {@code null}
     */
    public Long[] tryGetAsArrayOfBoxedLong() {
        try {
            return getAsArrayOfBoxedLong();
        } catch (NullPointerException npe) {
            return null;
        }
    }

    /**
     * Retrieve the value as a primitive int.
     * Only if the object is of type INT4 or INT8.
     *
     * @return the value as a primitive int
     * @throws RuntimeException if the type was neither INT4 nor INT8
     * @throws NullPointerException if the value is {@code null}
     */
    public int getAsInt() {

        if (!(isType(TYPE.INT8) || isType(TYPE.INT4))) {
            throw new RuntimeException("Type mismatch!");
        }

        if (isNull()) {
            // insert a nullpointer to warn the caller that the value is null already here
            throw new NullPointerException("Value is null!");
        }

        if (isType(TYPE.INT8)) {
            return (int) ByteBuffer.wrap(value).getLong();
        }

        return ByteBuffer.wrap(value).getInt();
    }

    /**
     * Try to retrieve the value as int. A type mismatch still throws a RuntimeException.
     *
     * @return the int value or {@code null} if the value was not present
     */
    public Integer tryGetAsInt() {
        try {
            return getAsInt();
        } catch (NullPointerException npe) {
            return null;
        }
    }

    /**
     * Retrieve the value as an int array. Only if the object is of type
     * INT4_ARRAY.
     *
     * @return the value as an array of primitive int.
     * @throws RuntimeException if the type wasn't INT4_ARRAY.
     * @throws NullPointerException if the value is {@code null}
     */
    public int[] getAsArrayOfInt() {
        if (!isType(TYPE.INT4_ARRAY)) {
            throw new RuntimeException("Type mismatch!");
        }

        if (isNull()) {
            // insert a nullpointer to warn the caller that the value is null already here
            throw new NullPointerException("Value is null!");
        }

        int[] result = new int[sizeOfValue / 4];
        ByteBuffer buffer = ByteBuffer.wrap(value);
        for (int i = 0; i < result.length; i++) {
            result[i] = buffer.getInt(i * 4); // the index must be a multiple of 4
        }

        return result;
    }

    /**
     * Try to retrieve the value as an int array or {@code null}. Only if the object is of type
     * INT4_ARRAY.
     * If the value was not present, it will return {@code null}; a type mismatch still throws.
     *
     * @return the value as an array of primitive int or {@code null}
     *
     */
    public int[] tryGetAsArrayOfInt() {
        try {
            return getAsArrayOfInt();
        } catch (NullPointerException npe) {
            return null;
        }
    }

    /**
     * Retrieve the value as a primitive byte object.
     * Only if the object is of type BYTE.
     *
     * @return the value as a primitive byte
     * @throws RuntimeException if the type wasn't BYTE
     * @throws NullPointerException if the value is {@code null}
     */
    public byte getAsByte() {
        if (!isType(TYPE.BYTE)) {
            throw new RuntimeException("Type mismatch!");
        }

        if (isNull()) {
            // insert a nullpointer to warn the caller that the value is null already here
            throw new NullPointerException("Value is null!");
        }

        if (null != value && value.length > 0) {
            return value[0];
        }

        throw new RuntimeException("IndexOutOfBounds!");
    }

    /**
     * Try to retrieve the value as a byte object.
     * If the value was {@code null}, it will return {@code null}; a type mismatch still throws.
     *
     * @return the value as a byte object or {@code null}
     */
    public Byte tryGetAsByte() {
        try {
            return getAsByte();
        } catch (NullPointerException npe) {
            return null;
        }
    }

    /**
     * Retrieve the value as an array of byte.
     * Only if the object is of type BYTE_ARRAY.
     *
     * @return the value as an array of primitive byte
     * @throws RuntimeException if the type wasn't BYTE_ARRAY
     * @throws NullPointerException if the value is {@code null}
     */
    public byte[] getAsArrayOfByte() {
        if (!isType(TYPE.BYTE_ARRAY)) {
            throw new RuntimeException("Type mismatch!");
        }

        if (isNull()) {
            // insert a nullpointer to warn the caller that the value is null already here
            throw new NullPointerException("Value is null!");
        }
        return value;
    }

    /**
     * Try to retrieve the value as a byte array or {@code null}.
     * Only if the object is of type BYTE_ARRAY.
     * If the value was not present, it will return {@code null}; a type mismatch still throws.
     *
     * @return the value as an array of primitive byte or {@code null}
     */
    public byte[] tryGetAsArrayOfByte() {
        try {
            return getAsArrayOfByte();
        } catch (NullPointerException npe) {
            return null;
        }
    }

    /**
     * Retrieve the value as a ByteBuffer.
     * The ByteBuffer is read-only.
     * Only if the object is of type BYTE_ARRAY.
     *
     * @return the value as an read-only ByteBuffer
     * @throws RuntimeException if the type wasn't BYTE_ARRAY
     * @throws NullPointerException if the value is {@code null}
     */
    public ByteBuffer getArrayOfByteAsByteBuffer() {
        if (!isType(TYPE.BYTE_ARRAY)) {
            throw new RuntimeException("Type mismatch!");
        }

        if (isNull()) {
            // insert a nullpointer to warn the caller that the value is null already here
            throw new NullPointerException("Value is null!");
        }

        return ByteBuffer.wrap(value).asReadOnlyBuffer();
    }

    /**
     * Try to retrieve the value as a ByteBuffer or {@code null}.
     * If the value is {@code null}, it returns {@code null}; a type mismatch still throws.
     * The ByteBuffer is read-only.
     * Only if the object is of type BYTE_ARRAY.
     *
     * @return the value as an read-only ByteBuffer or {@code null}
     */
    public ByteBuffer tryGetArrayOfByteAsByteBuffer() {
        try {
            return getArrayOfByteAsByteBuffer();
        } catch (NullPointerException npe) {
            return null;
        }
    }

    /**
     * Retrieve the value as a primitive boolean object.
     * Only if the object is of type BOOLEAN.
     *
     * @return the value as a primitive boolean value
     * @throws RuntimeException if the type wasn't BOOLEAN
     * @throws NullPointerException if the value is {@code null}
     */
    public boolean getAsBoolean() {
        if (!isType(TYPE.BOOLEAN)) {
            throw new RuntimeException("Type mismatch!");
        }

        if (isNull()) {
            // insert a nullpointer to warn the caller that the value is null already here
            throw new NullPointerException("Value is null!");
        }

        if (null != value && value.length > 0) {
            return ByteBuffer.wrap(value).get() > 0;
        }

        throw new RuntimeException("IndexOutOfBounds!");
    }

    /**
     * Try to retrieve the value as a primitive boolean object or {@code null}.
     * Only if the object is of type BOOLEAN.
     * If the value was {@code null}, it returns {@code null}; a type mismatch still throws.
     *
     * @return the value as a primitive boolean value or {@code null}
     */
    public Boolean tryGetAsBoolean() {
        try {
            return getAsBoolean();
        } catch (NullPointerException npe) {
            return null;
        }
    }

    /**
     * Retrieve the value as an array of boolean.
     * Only if the object is of type BOOLEAN_ARRAY.
     *
     * @return the value as an array of boolean values
     * @throws RuntimeException if the type wasn't BOOLEAN_ARRAY
     * @throws NullPointerException if the value is {@code null}
     */
    public boolean[] getAsArrayOfBoolean() {
        if (!isType(TYPE.BOOLEAN_ARRAY)) {
            throw new RuntimeException("Type mismatch!");
        }

        if (isNull()) {
            // insert a nullpointer to warn the caller that the value is null already here
            throw new NullPointerException("Value is null!");
        }

        boolean[] result = new boolean[sizeOfValue];
        ByteBuffer buffer = ByteBuffer.wrap(value);
        for (int i = 0; i < result.length; i++) {
            result[i] = buffer.get(i) > 0;
        }

        return result;
    }

    /**
     * Try to retrieve the value as an array of booleans or {@code null}.
     * Only if the object is of type BOOLEAN_ARRAY.
     * If the value was {@code null}, it returns {@code null}; a type mismatch still throws.
     *
     * @return the value as an array of primitive boolean values or {@code null}
     */
    public boolean[] tryGetAsArrayOfBoolean() {
        try {
            return getAsArrayOfBoolean();
        } catch (NullPointerException npe) {
            return null;
        }
    }

    /**
     * Retrieve the value as a String. Only of the object is of type STRING.
     * The value is always UTF8 decoded.
     *
     * @return the value as string
     * @throws RuntimeException if the type was not STRING
     * @throws NullPointerException if the value is {@code null}
     */
    public String getAsString() {
        if (isNull()) {
            // insert a nullpointer to warn the caller that the value is null immediately
            throw new NullPointerException("Value is null!");
        }

        if (!isType(TYPE.STRING)) {
            throw new RuntimeException(String.format("Type mismatch! was %s, expected %s ",
                    getType(), TYPE.STRING));
        }

        return new String(value, UTF8_CHARSET);
    }

    /**
     * Try to retrieve the value as a String or {@code null}. Only if the object is of type STRING.
     * The value is always UTF8 decoded.
     * If the value was not present, it will return {@code null}; a type mismatch still throws.
     *
     * @return the value as string or {@code null}
     */
    public String tryGetAsString() {
        return tryGetAsString(null);
    }

    /**
     * Try to retrieve the value, a String or {@code defaultVal}. Only if the object is of type STRING.
     * The value is always UTF8 decoded.
     * If the value was not present, it will return {@code defaultVal}; a type mismatch still
     * throws.
     *
     * @param defaultVal the value returned if this object's value is {@code null}
     * @return the value as string or {@code defaultVal}
     */
    public String tryGetAsString(String defaultVal) {
        try {
            return getAsString();
        } catch (NullPointerException npe) {
            return defaultVal;
        }
    }

    /**
     * Write this object to the given stream.
     *
     * The resulting byte stream contains a byte treated as type, followed by 4 bytes
     * holding the size (only for non-null array and list types) and the actual value.
     *
     * @param stream the OutputStream to wich to serialize
     * @throws IOException if an serializiation error occurs
     *
     */
    public void serialize(OutputStream stream) throws IOException {
        stream.write(type);

        // null type has no more parts
        if (isNull()) {
            return;
        }

        // serialize a list
        if (isType(TYPE.LIST)) {
            stream.write(ByteBuffer.allocate(4).putInt(valueSize()).array());
            if (!children.isEmpty()) {
                for (GObject child : children) {
                    child.serialize(stream);
                }
            }
            return;
        }

        if (isArray()) {
            // a size field is present only when the type is an array or list type
            stream.write(ByteBuffer.allocate(4).putInt(valueSize()).array());
        }
        stream.write(value);
    }

    /**
     * Create a read-only list from the given array. This view reflects modifications on that array.
     * This list does not permit adding elements. This list does not permit changing elements either
     * (its a view of an array) ! Note:When iterating over this List e.g. in a for-each loop, every
     * returned value will be boxed.
     *
     * @param l the array to be handled as list
     * @return a read-only view of the array.
     */
    public static List<Long> asList(final long[] l) {
        if (null == l) {
            return null;
        }

        return Collections.unmodifiableList(new AbstractList<Long>() {

            @Override
            public Long get(int index) {
                return l[index];
            }

            @Override
            public Long set(int index, Long val) {
                throw new UnsupportedOperationException();
            }

            @Override
            public int size() {
                return l.length;
            }

        });
    }

    /**
     * Create a modifyable lsit from the given array. The List will be a complet new copy of the
     * given arary.
     *
     * @param l the array to be handled as list
     * @return the Object, containing all values, which can be modified
     */
    public static List<Long> asModifyableList(final long[] l) {
        if (null == l) {
            return null;
        }

        ArrayList<Long> list = new ArrayList<Long>();
        for (long el : l) {
            list.add(el);
        }
        return list;
    }

    /**
     * Create a read-only list from the given array. This list does not permit adding
     * elements. This list does not permit changing elements either (its a view of an array) !
     * Note:When iterating over this List e.g. in a for-each loop, every returned value will
     * be boxed.
     *
     * @param l the array to be handled as list
     * @return a read-only view of the array.
     */
    public static List<Integer> asList(final int[] l) {
        if (null == l) {
            return null;
        }

        return Collections.unmodifiableList(new AbstractList<Integer>() {

            @Override
            public Integer get(int index) {
                return l[index];
            }

            @Override
            public Integer set(int index, Integer val) {
                throw new UnsupportedOperationException();
            }

            @Override
            public int size() {
                return l.length;
            }
        });
    }

    /**
     * Create a modifyable lsit from the given array. The List will be a complet new copy of the
     * given arary.
     *
     * @param l the array to be handled as list
     * @return the Object, containing all values, which can be modified
     */
    public static List<Integer> asModifyableList(final int[] l) {
        if (null == l) {
            return null;
        }

        ArrayList<Integer> list = new ArrayList<Integer>();
        for (int el : l) {
            list.add(el);
        }
        return list;
    }

    /**
     * Create a primitive array from the given list.
     *
     * @param l the list to be converted
     * @return a primitive array copy of the given list, empty if the list is {@code null}
     */
    public static long[] fromListLong(List<Long> l) {
        if (null == l) {
            return new long[0];
        }

        long[] arr = new long[l.size()];
        int index = 0;
        for (Long value : l) {
            arr[index] = value;
            index++;
        }

        return arr;
    }

    /**
     * Create a primitive array from the given list.
     *
     * @param l the list to be converted
     * @return a primitive array copy of the given list, empty if the list is {@code null}
     */
    public static int[] fromListInt(List<Integer> l) {
        if (null == l) {
            return new int[0];
        }

        int[] arr = new int[l.size()];
        int index = 0;
        for (Integer value : l) {
            arr[index] = value;
            index++;
        }

        return arr;
    }

    /**
     * Box a primitive array of long.
     *
     * @param arr the array to be boxed
     * @return an array of boxed long values.
     */
    public static Long[] boxLongArray(long[] arr) {
        if (null == arr) {
            return null;
        }

        Long[] boxed = new Long[arr.length];
        for (int i = 0; i < arr.length; i++) {
            boxed[i] = Long.valueOf(arr[i]);
        }
        return boxed;
    }

    /**
     * Unbox a primitve array of long.
     *
     * @param array the array to be unboxed
     * @return an array of unboxed long values
     */
    public static long[] unBoxLongArray(Long[] array) {
        if (array == null) {
            return null;
        }

        if (array.length == 0) {
            return new long[0];
        }

        long[] result = new long[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    public String printGObjectTreeToLog() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);

        printGObjectTree(ps, true);

        return baos.toString();
    }

    public void printGObjectTreeBytes(final PrintStream ps) throws IOException {
        ps.println();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        serialize(os);
        final byte[] array = os.toByteArray();

        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < array.length; i++) {
            sb.append(String.format("%02x, ", array[i]));
            if (sb.length() > 99 && i < (array.length - 1)) {
                sb.append("...");
                ps.println(sb.toString());
                sb = new StringBuilder(" ");
            }
        }

        sb.replace(sb.lastIndexOf(","), sb.length(), "]");
        ps.println(sb.toString());
    }

    public void printGObjectTree(final PrintStream ps, final boolean printArrayValues) {
        ps.println();
        printGObjectTree(ps, printArrayValues, "");
    }

    protected final void printGObjectTree(final PrintStream ps, final boolean printArrayValues,
            final String offset) {
        ps.format("%s%s", offset, toExtendedString());
        ps.println();

        if (printArrayValues && isArray() && !isType(GObject.TYPE.STRING)
                && !isType(GObject.TYPE.LIST)) {
            ps.format("%s%s", offset, getArrayString());
            ps.println();
        }

        if (isType(GObject.TYPE.LIST)) {
            final String childOffset = offset + "  ";
            for (GObject child : getChildren()) {
                child.printGObjectTree(ps, printArrayValues, childOffset);
            }
        }
    }

    private String getArrayString() {
        switch (type) {
            // null-flagged types fall through to the default case
            case GObject.TYPE.BOOLEAN:
                return String.format("%s", tryGetAsBoolean());
            case GObject.TYPE.INT4:
                return String.format("%s", tryGetAsInt());
            case GObject.TYPE.INT8:
                return String.format("%s", tryGetAsLong());
            case GObject.TYPE.BYTE:
                return String.format("%s", tryGetAsByte());
            case GObject.TYPE.BOOLEAN_ARRAY:
                return Arrays.toString(tryGetAsArrayOfBoolean());
            case GObject.TYPE.INT4_ARRAY:
                return Arrays.toString(tryGetAsArrayOfInt());
            case GObject.TYPE.INT8_ARRAY:
                return Arrays.toString(tryGetAsArrayOfLong());
            case GObject.TYPE.STRING:
                return String.format("%s", tryGetAsString());
            case GObject.TYPE.BYTE_ARRAY:
                return Arrays.toString(tryGetAsArrayOfByte());
            case GObject.TYPE.LIST:
                return String.format("List<GObject>(elms %s)", getChildren().size());
            default:
                return "";
        }
    }

    private String getString() {
        switch (type) {
            // null-flagged types fall through to the default case
            case GObject.TYPE.BOOLEAN:
                return String.format("%s", tryGetAsBoolean());
            case GObject.TYPE.INT4:
                return String.format("%s", tryGetAsInt());
            case GObject.TYPE.INT8:
                return String.format("%s", tryGetAsLong());
            case GObject.TYPE.BYTE:
                return String.format("%s", tryGetAsByte());
            case GObject.TYPE.BOOLEAN_ARRAY:
                return String.format("%s (elms %s)", tryGetAsArrayOfBoolean(),
                        tryGetAsArrayOfBoolean() == null ? 0 : tryGetAsArrayOfBoolean().length);
            case GObject.TYPE.INT4_ARRAY:
                return String.format("%s (elms %s)", tryGetAsArrayOfInt(),
                        tryGetAsArrayOfInt() == null ? 0 : tryGetAsArrayOfInt().length);
            case GObject.TYPE.INT8_ARRAY:
                return String.format("%s (elms %s)", tryGetAsArrayOfLong(),
                        tryGetAsArrayOfLong() == null ? 0 : tryGetAsArrayOfLong().length);
            case GObject.TYPE.STRING:
                return String.format("%s", tryGetAsString());
            case GObject.TYPE.BYTE_ARRAY:
                return String.format("%s (elms %s)", tryGetAsArrayOfByte(),
                        tryGetAsArrayOfByte() == null ? 0 : tryGetAsArrayOfByte().length);
            case GObject.TYPE.LIST:
                return String.format("List<GObject>(elms %s)", getChildren().size());
            default:
                return "";
        }
    }

    public String toExtendedString() {
        return String.format("GObj%s<Type (0x%02X) %s> Value [%s] , Nullflag [%s], Size [%s]",
                Integer.toHexString(hashCode()), (this.type & 0xff), TYPE.toString(this.type),
                getString(), isNull(), size());
    }

    @Override
    public String toString() {
        return String.format("GObj%s<(0x%02X) %s> [%s]", Integer.toHexString(hashCode()),
                (this.type & 0xff), TYPE.toString(this.type), getString());
    }
}
