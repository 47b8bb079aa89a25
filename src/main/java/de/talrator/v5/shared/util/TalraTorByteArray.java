package de.talrator.v5.shared.util;

import de.talrator.v5.shared.Basic;

import java.util.Arrays;
import java.util.List;

/**
 * Special class for changing bytearrays. Values can be added, extracted... etc..
 * @see #extract(int, int)
 * @see #append(TalraTorByteArray)
 * @see #secondIndex(byte[])
 */
public class TalraTorByteArray extends Basic {
    /**
     * The wrapped bytes. The byte[] constructor and toByteArray() share this array without
     * copying. Every changing method assigns a new array here instead of writing into the old one.
     */
    private byte[] data = null;

    /**
     * Create a new TalraTorByteArray with the given bytes
     * @param data
     */
    public TalraTorByteArray(final byte[] data) {
        // Only the reference is kept. Later writes to the caller's array show up here until a
        // method replaces the field.
        this.data = data;
    }

    /**
     * Create a new TalraTorByteArray with the given bytes
     * @param data
     */
    public TalraTorByteArray(final List<Byte> data) {
        // Copies element by element. A null element in the list throws NullPointerException when
        // it is unboxed.
        this.data = new byte[data.size()];
        for (int i = 0; i < data.size(); i++)
            this.data[i] = data.get(i);
    }

    /**
     * Create a new (empty) TalraTorByteArray
     */
    public TalraTorByteArray() {
        data = new byte[0];
    }

    /**
     * @return the length of the byte array.
     */
    public int length() {
        return data.length;
    }

    /**
     * Remove the bytes from the given start (inclusive) to end (exclusive)
     * @param start
     * @param end
     * @throws TalraTorException with error code -20001
     */
    public void removeBytes(final int start, final int end) throws TalraTorException {
        // Since end >= start is checked first, start >= 0 also makes end >= 0.
        // All checks run before any copying, so a rejected call leaves the array unchanged.
        if (end < start)
            throw new TalraTorException(ERR_SSL_UNKNOWN, "End smaller than beginning");
        if (start < 0)
            throw new TalraTorException(ERR_SSL_UNKNOWN, "Startpoint < 0 ");
        if (end > data.length)
            throw new TalraTorException(ERR_SSL_UNKNOWN, "Index out of bounds ");

        // Example: length 10, removeBytes(2, 5) gives 7 bytes. Bytes 0..1 stay in place and bytes
        // 5..9 move to positions 2..6.
        final byte[] ret = new byte[data.length - (end - start)];
        System.arraycopy(data, 0, ret, 0, start);
        System.arraycopy(data, end, ret, start, data.length - end);
        // Constructor and toByteArray() both pass the array through, so this stores ret itself.
        data = new TalraTorByteArray(ret).toByteArray();
    }

    /**
     * extracts an region from the current array. Endpoint = exclusive!
     * Example: extract(0,1) extracts only the element[0].
     * @param start
     * @param end    == exclusive!
     * @return the extracted bytes ({byte}[startpoint] to {byte}[endpoint]), endpoint is not included. array is changed.
     * @throws TalraTorException -20001
     */
    public TalraTorByteArray extract(final int start, final int end) throws TalraTorException {
        // Takes the bytes out of this array. Use get() to leave the array unchanged.
        return new TalraTorByteArray(extractBytes(start, end));
    }

    /**
     * extracts an region from the current array. Endpoint = exclusive! array is changed
     * @param start
     * @param end    == exclusive!
     * @return the extracted bytes ({byte}[startpoint] to {byte}[endpoint]), endpoint is not included
     * @throws TalraTorException -20001
     */
    public byte[] extractBytes(final int start, final int end) throws TalraTorException {
        // Same checks as removeBytes, repeated so an invalid range throws TalraTorException before
        // copyOfRange can throw its own exception.
        if (end < start)
            throw new TalraTorException(ERR_SSL_UNKNOWN, "End smaller then beginning");
        if (start < 0)
            throw new TalraTorException(ERR_SSL_UNKNOWN, "Startpoint < 0 ");
        if (end > data.length)
            throw new TalraTorException(ERR_SSL_UNKNOWN, "Index out of bounds ");

        // The copy must come before removeBytes, because removeBytes replaces the data field.
        final byte[] ret = Arrays.copyOfRange(data, start, end);
        removeBytes(start, end);
        return ret;
    }

    /**
     * gets an region from the current array. Endpoint = exclusive! e.g.
     * get (0,1) - get only [element 0]. The array stays unchanged.
     * @param start
     * @param end    == exclusive!
     * @return the selected bytes ({byte}[startpoint] to {byte}[endpoint]), endpoint is not included. array stays unchanged.
     * @throws TalraTorException -20001
     */
    public TalraTorByteArray get(final int start, final int end) throws TalraTorException {
        return new TalraTorByteArray(getBytes(start, end));
    }

    /**
     * gets an region from the current array. Endpoint = exclusive!
     * e.g. get (0,1) - get only [element 0].
     * array stays unchanged
     * @param start
     * @param end    == exclusive!
     * @return the selected bytes ({byte}[startpoint] to {byte}[endpoint]), endpoint is not included
     * @throws TalraTorException -20001
     */
    public byte[] getBytes(final int start, final int end) throws TalraTorException {
        // Same range rules as extractBytes, but nothing is removed.
        if (end < start)
            throw new TalraTorException(ERR_SSL_UNKNOWN, "End smaller then beginning");
        if (start < 0)
            throw new TalraTorException(ERR_SSL_UNKNOWN, "Startpoint < 0 ");
        if (end > data.length)
            throw new TalraTorException(ERR_SSL_UNKNOWN, "Index out of bounds ");

        // copyOfRange returns a new array, so changing the result does not touch this object.
        return Arrays.copyOfRange(data, start, end);
    }

    /**
     * removes all bytes from the class.
     */
    public void reset() {
        data = new byte[0];
    }

    /**
     * Inserts the given single byte at the end of the current byte array.
     * @param dataToAppend
     */
    public void append(final byte dataToAppend) {
        append(new byte[] { dataToAppend });
    }

    /**
     * Inserts the given byte array at the end of the current byte array.
     * @param dataToAppend
     */
    public void append(final byte[] dataToAppend) {
        // A null argument throws NullPointerException. Example: 3 current bytes plus 2 appended
        // gives a new 5-byte array.
        final byte[] ret = new byte[data.length + dataToAppend.length];
        System.arraycopy(data, 0, ret, 0, data.length);
        System.arraycopy(dataToAppend, 0, ret, data.length, dataToAppend.length);
        data = ret;
    }

    /**
     * Inserts the given bytes at the end of the current byte array.
     * @param dataToAppend
     */
    public void append(final TalraTorByteArray dataToAppend) {
        // Appending an instance to itself works and doubles its content, because both copies read
        // the old array before the field is replaced.
        append(dataToAppend.toByteArray());
    }

    /**
     * Static method to invert a byte array. The least significant byte gets the highes number of the
     * array, the most significant the least.
     * @param bytesToInvert
     * @return the inverted array
     */
    private static byte[] invert(final byte[] bytesToInvert) {
        // Always returns a new array. Example: {1, 2, 3} becomes {3, 2, 1}. An empty input gives
        // an empty result.
        final byte[] ret = new byte[bytesToInvert.length];
        for (int i = 0; i < ret.length; i++)
            ret[i] = bytesToInvert[bytesToInvert.length - 1 - i];
        return ret;
    }

    /**
     * Invert the current byte array.
     * The least significant byte gets the higest number of the
     * array, the most significant the least.
     * @return the inverted byte array. The array itself remains unchanged.
     */
    public byte[] invert() {
        return invert(data);
    }

    /**
     * Searches for the first appearance of the given array and returns the index where this array starts.
     * @param searchExpression
     * @return the index or -1, if nothing was found.
     */
    public int index(final byte[] searchExpression) {
        return Basic.indexOfByteArray(data, searchExpression, 0, true);
    }

    /**
     * Searches for the first and then for the second appearance of the given array and returns the index where this array starts.
     * @param searchExpression
     * @return the index or -1, if nothing was found.
     */
    public int secondIndex(final byte[] searchExpression) {
        // The second search starts at firstIndex + searchExpression.length, so a match overlapping
        // the first one is not counted.
        final int firstIndex = index(searchExpression);
        if (firstIndex >= 0)
            return Basic.indexOfByteArray(data, searchExpression, firstIndex + searchExpression.length, true);
        return -1;
    }

    /**
    * Searches for the last appearance of the given array and returns the index where this array starts.
    * @param searchExpression
    * @return the index or -1, if nothing was found.
    */
    public int lastIndex(final byte[] searchExpression) {
        // Reversing both the data and the pattern turns the last occurrence into the first one
        // found from offset 0.
        final byte[] dataInverted = invert();
        final byte[] searchExpressionInverted = invert(searchExpression);
        return Basic.indexOfByteArray(dataInverted, searchExpressionInverted, 0, false);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Decodes with the platform default charset, so the text can differ between machines.
        return new String(data);
    }

    /**
     * @return the current byte array, displayed as an hex string
     */
    public String toHexString() {
        return Basic.byteArrayToHexString(data);
    }

    /**
     * @return the current byte array, displayed as a binary string
     */
    public String toBinaryString() {
        // Each byte is written as two nibbles with one space between them, and each byte ends with
        // two spaces. Example: 0xA5 gives "1010 0101  ".
        final StringBuilder ret = new StringBuilder("");
        for (int i = 0; i < data.length; i++) {
            final byte b = data[i];

            ret.append((b & 0x80) == 0x80 ? "1" : "0");
            ret.append((b & 0x40) == 0x40 ? "1" : "0");
            ret.append((b & 0x20) == 0x20 ? "1" : "0");
            ret.append((b & 0x10) == 0x10 ? "1" : "0");
            ret.append(" ");
            ret.append((b & 0x08) == 0x08 ? "1" : "0");
            ret.append((b & 0x04) == 0x04 ? "1" : "0");
            ret.append((b & 0x02) == 0x02 ? "1" : "0");
            ret.append((b & 0x01) == 0x01 ? "1" : "0");
            ret.append("  ");
        }
        return ret.toString();
    }

    /**
     * @return the byte array, handled in this class.
     */
    public byte[] toByteArray() {
        // Returns the internal array, not a copy. Writes into it change this object.
        return data;
    }

    /* (non-Javadoc)
     * @see de.talrator.v5.shared.Basic#shutdown()
     */
    @Override
    public int shutdown() {
        // Nothing to release; always returns 0.
        return 0;
    }

    /**
     * get a byte at the desired index
     * @param index
     * @return the byte
     */
    public byte getByte(final int index) {
        // An index outside 0..length()-1 throws ArrayIndexOutOfBoundsException.
        return data[index];
    }

    /**
     * Insert the given bytes to the desired index
     * @param data
     * @param index
     */
    public void insert(final byte[] data, final int index) {
        // index must lie in 0..length(). Example: {1, 2, 3} with {9, 9} inserted at 1 gives {1, 9,
        // 9, 2, 3}.
        final byte[] totalData = new byte[length() + data.length];
        System.arraycopy(this.data, 0, totalData, 0, index);
        System.arraycopy(data, 0, totalData, index, data.length);
        // Copies the old tail, shifted right by the number of inserted bytes.
        for (int i = index + data.length; i < totalData.length; i++)
            totalData[i] = this.data[i - data.length];

        this.data = totalData;
    }

    /**
     * Insert the given byte to the desired index
     * @param data
     * @param index
     */
    public void insert(final byte data, final int index) {
        // Same as the array version, with a shift of one. index must lie in 0..length().
        final byte[] totalData = new byte[length() + 1];

        System.arraycopy(this.data, 0, totalData, 0, index);
        totalData[index] = data;
        for (int i = index + 1; i < totalData.length; i++)
            totalData[i] = this.data[i - 1];

        this.data = totalData;
    }

    /**
     * Replaces the first appearance of the given byte array with the replacement, if the given array exists.
     * A <code>null</code> replacement just removes the found bytes.
     * @param searchArray
     * @param replacement
     * @throws TalraTorException
     */
    public void replace(final byte[] searchArray, final byte[] replacement) throws TalraTorException {
        // Only the first occurrence is replaced. A null or empty replacement simply removes the
        // match. If nothing is found, the array is unchanged.
        final int index = index(searchArray);
        if (index != -1) {
            removeBytes(index, index + searchArray.length);
            if (replacement != null)
                insert(replacement, index);
        }
    }

}
