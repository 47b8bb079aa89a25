package de.talrator.v5.re.cm.device.shared.net.rtsp.mikey;

import de.talrator.v5.shared.Basic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Key Data Transport Payload KEMAC field of the MIKEY Packet.
 */
public class KeyDataTransportPayload extends MikeySegment {
    private EncryptionAlgorithm encryptionAlgorithm = EncryptionAlgorithm.AES_CM;
    /**
     * The length written to the packet is calculated from the size of the key data sub payload.
     */
    private final int encryptionDataLength;
    private List<KeyDataSubPayload> keyDataSubPayloads;


    public KeyDataTransportPayload() {
        this.encryptionAlgorithm = EncryptionAlgorithm.NULL;
        this.encryptionDataLength = 25;
        KeyDataSubPayload keyDataSubPayload = new KeyDataSubPayload();
        keyDataSubPayload.nextPayload = Payload.LAST;
        this.keyDataSubPayloads = new ArrayList<>();
        this.keyDataSubPayloads.add(keyDataSubPayload);
    }

    public KeyDataTransportPayload(byte[] input) {
        this.nextPayload = Payload.getPayloadByNumber(input[0]);
        if (EncryptionAlgorithm.getEncryptionAlgorithmByNumber(input[1]) != null)
            this.encryptionAlgorithm = EncryptionAlgorithm.getEncryptionAlgorithmByNumber(input[1]);
        this.encryptionDataLength = Basic.byteArrayToInt4(input, 2, 2);
        this.keyDataSubPayloads = new ArrayList<>();
        int pointer = 4;
        while (pointer < 4 + this.encryptionDataLength) {
            byte[] subPayloadData = new byte[input.length - pointer];
            System.arraycopy(input, pointer, subPayloadData, 0, subPayloadData.length);

            KeyDataSubPayload keyDataSubPayload = new KeyDataSubPayload(subPayloadData);
            this.keyDataSubPayloads.add(keyDataSubPayload);
            pointer += keyDataSubPayload.length;
        }
        this.length = pointer;
    }

    /**
     * Returns the algorithm used to encrypt the payload.
     *
     * @return the encryptionAlgorithm.
     */
    public EncryptionAlgorithm getEncryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    /**
     * Returns the total length of all keyDataSubPayloads.
     *
     * @return the keyDataSubPayloads size.
     */
    public int getEncryptionDataLength() {
        int length = 0;
        for (KeyDataSubPayload keyDataSubPayload : keyDataSubPayloads) {
            length += keyDataSubPayload.getLength();
        }
        return length;
    }

    /**
     * Returns all the keyDataSubPayloads.
     *
     * @return the keyDataSubPayloads.
     */
    public List<KeyDataSubPayload> getKeyDataSubPayloads() {
        return keyDataSubPayloads;
    }

    /**
     * Sets the Encryption Algorithm.
     *
     * @param encryptionAlgorithm the encryptionAlgorithm to set.
     */
    public void setEncryptionAlgorithm(EncryptionAlgorithm encryptionAlgorithm) {
        this.encryptionAlgorithm = encryptionAlgorithm;
    }

    /**
     * Sets the Key data sub payload data.
     *
     * @param keyDataSubPayloads the keyDataSubPayloads to set.
     */
    public void setKeyDataSubPayloads(List<KeyDataSubPayload> keyDataSubPayloads) {
        this.keyDataSubPayloads = keyDataSubPayloads;
    }

    @Override
    public byte[] getData() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        baos.write(nextPayload.getType());
        baos.write(encryptionAlgorithm.getType());
        baos.write(Basic.int4ToByteArray(getEncryptionDataLength(), 2));
        for (KeyDataSubPayload keyDataSubPayload : keyDataSubPayloads) {
            baos.write(keyDataSubPayload.getData());
        }

        return baos.toByteArray();
    }

    @Override
    public String toString() {
        String ret = "KEMAC: \r\n" +
                "\tNext Payload: " + nextPayload + "\r\n" +
                "\tEncryption Algorithm: " + encryptionAlgorithm + "\r\n" +
                "\tEncryption data length: " + getEncryptionDataLength() + "\r\n" +
                "\tKey Data Sub Payloads: " + "\r\n";

        for (KeyDataSubPayload keyDataSubPayload : keyDataSubPayloads) {
            ret += keyDataSubPayload.toString();
        }
        return ret;
    }
}
