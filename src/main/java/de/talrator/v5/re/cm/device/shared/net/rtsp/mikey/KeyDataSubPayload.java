package de.talrator.v5.re.cm.device.shared.net.rtsp.mikey;

import de.talrator.v5.shared.Basic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

/**
 * The Key Data sub Payload of the KEMAC payload of the MIKEY Packet.
 */
public class KeyDataSubPayload extends MikeySegment {
    private final KeyType keyType;
    private KeyValidityIntervall keyValidityIntervall;
    private final int keyDataLength;
    private byte[] key;
    private int mkiLength = 0;
    private byte[] mki = null;

    public KeyDataSubPayload() {
        this.keyType = KeyType.getKeyTypeByNumber(2);
        this.keyValidityIntervall = KeyValidityIntervall.SPI;
        this.keyDataLength = 30;
        this.key = new byte[this.keyDataLength];
        SecureRandom r = new SecureRandom();
        r.nextBytes(key);
        if (keyValidityIntervall != KeyValidityIntervall.NULL) {
            mkiLength = 4;
            mki = new byte[mkiLength];
            length += 1 + mkiLength;
        }
    }

    public KeyDataSubPayload(byte[] input) {
        this.nextPayload = Payload.getPayloadByNumber(input[0]);
        this.keyType = KeyType.getKeyTypeByNumber(input[1] >>> 4); //define high 4 bit as number
        this.keyValidityIntervall = KeyValidityIntervall.getKeyValidityIntervallByNumber(input[1] & 0b00001111); //define low 4 bit as number
        this.keyDataLength = Basic.byteArrayToInt4(input, 2, 2);
        this.key = new byte[this.keyDataLength];
        System.arraycopy(input, 4, this.key, 0, this.key.length);
        this.length = 4 + this.keyDataLength;
        if (keyValidityIntervall != KeyValidityIntervall.NULL) {
            mkiLength = input[4 + this.keyDataLength];
            mki = new byte[mkiLength];
            System.arraycopy(input, 4 + this.keyDataLength + 1, this.mki, 0, this.mki.length);
            length += 1 + mkiLength;
        }
    }

    /**
     * Returns the type of the key.
     *
     * @return the TGK with the corresponding salt or the TEK with the corresponding salt
     */
    public KeyType getKeyType() {
        return keyType;
    }

    /**
     * contains the key validity\n 0: NULL; 1: SPI; 2: Interval
     *
     * @return the keyValidityIntervall
     */
    public KeyValidityIntervall getKeyValidityIntervall() {
        return keyValidityIntervall;
    }

    /**
     * Returns the length of keyData.
     *
     * @return the keyDataLength.
     */
    public int getKeyDataLength() {
        return keyDataLength;
    }

    /**
     * @return the key.
     */
    public byte[] getKey() {
        return key;
    }

    /**
     * Used to encrypt the SRTP packets.
     *
     * @param key the key to set.
     */
    public void setKey(byte[] key) {
        this.key = key;
    }

    /**
     * The length of the mki.
     *
     * @return the mki Length.
     */
    public int getMkiLength() {
        return mkiLength;
    }

    /**
     * The SPI/MKI value of the key.
     *
     * @return the mki.
     */
    public byte[] getMki() {
        return mki;
    }

    /**
     * Set the value of the MKI and its length.
     *
     * @param mki the mki to set.
     */
    public void setMki(byte[] mki) {
        this.mki = mki;
        this.keyValidityIntervall = KeyValidityIntervall.SPI;
        mkiLength = mki.length;
    }

    /**
     * Returns the masterKey (first 16 byte of the "key")
     *
     * @return the masterKey
     */
    public byte[] getMasterKey() {
        byte[] masterKey = new byte[16];
        System.arraycopy(this.key, 0, masterKey, 0, 16);
        return masterKey;
    }

    /**
     * Returns the masterSalt (16-30 byte of the "key")
     *
     * @return the masterSalt
     */
    public byte[] getMasterSalt() {
        byte[] masterSalt = new byte[14];
        System.arraycopy(this.key, 16, masterSalt, 0, 14);
        return masterSalt;
    }

    @Override
    public byte[] getData() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        baos.write(nextPayload.getType());
        baos.write((byte) ((byte) ((byte) keyType.getType() << 4) | (byte) keyValidityIntervall.getType()));
        baos.write(Basic.int4ToByteArray(key.length, 2));
        baos.write(key);
        if (mki != null) {
            baos.write(mki.length);
            baos.write(mki);
        }

        return baos.toByteArray();
    }

    @Override
    public int getLength() {
        return 4 + key.length + (mki != null ? 1 + mki.length : 0);
    }

    @Override
    public String toString() {
        String ret = "\tKey Data Sub Payload: \r\n" +
                "\t\tNext Payload: " + nextPayload + "\r\n" +
                "\t\tType: " + keyType + "\r\n" +
                "\t\tKV: " + keyValidityIntervall + "\r\n" +
                "\t\tKey Data Length: " + keyDataLength + "\r\n";

        if (mki != null) {
            ret += "\t\tSPI/MKI length: " + mki.length + "\r\n" +
                    "\t\tSPI/MKI Value: " + Basic.byteArrayToHexString(mki) + "\r\n";
        }

        return ret;
    }
}
