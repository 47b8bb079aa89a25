package de.talrator.v5.re.cm.device.shared.net.rtsp.mikey;

import de.talrator.v5.shared.Basic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The Header field of the MIKEY Packet.
 */
public class Header extends MikeySegment {
    /**
     * Represents the version of the MIKEY.
     */
    private byte version;
    /**
     * Represents the data type of the MIKEY.
     */
    private byte dataType;
    /**
     * Indicates if a verification from the outer client is needed.
     */
    private boolean verify;
    private byte pseudoRandomFunction;
    /**
     * A comparison value for different CryptoSessions
     */
    private byte[] cryptoSessionBundleId;
    private int numberOfCryptoSessions;
    /**
     * Describes the type of the Crypto Session
     */
    private byte cryptoSessionIdMapType;
    /**
     * List of all sessions
     */
    private List<CryptoSession> cryptoSessions;

    public Header() throws Exception {
        this.version = 1;
        this.dataType = 0;
        this.verify = false;
        this.pseudoRandomFunction = 0;
        this.cryptoSessionBundleId = new byte[4];
        Random r = new Random();
        r.nextBytes(cryptoSessionBundleId);
        this.numberOfCryptoSessions = 1;
        this.cryptoSessionIdMapType = 0;
        this.cryptoSessions = new ArrayList<>();
        CryptoSession cryptoSession = new CryptoSession();
        this.cryptoSessions.add(cryptoSession);
        this.length = 10 + 9 * this.numberOfCryptoSessions;
    }

    public Header(byte[] input) throws Exception {
        this.version = input[0];
        this.dataType = input[1];
        this.nextPayload = Payload.getPayloadByNumber(input[2]);
        this.verify = (input[3] & 0b10000000) == 0b10000000;
        this.pseudoRandomFunction = (byte) (input[3] & 0b01111111);
        this.cryptoSessionBundleId = new byte[4];
        System.arraycopy(input, 4, this.cryptoSessionBundleId, 0, 4);
        this.numberOfCryptoSessions = input[8];
        this.cryptoSessionIdMapType = input[9];
        this.cryptoSessions = new ArrayList<>();
        for (int i = 0; i < this.numberOfCryptoSessions; i++) {
            byte[] cryptoSessionData = new byte[9];
            System.arraycopy(input, 10 + i * 9, cryptoSessionData, 0, 9);
            CryptoSession cryptoSession = new CryptoSession(cryptoSessionData);
            this.cryptoSessions.add(cryptoSession);
        }
        this.length = 10 + 9 * this.numberOfCryptoSessions;
    }

    /**
     * Returns the version number of the MIKEY Packet.
     *
     * @return version.
     */
    public byte getVersion() {
        return version;
    }

    /**
     * Returns the data type of the MIKEY Packet.
     *
     * @return data type.
     */
    public byte getDataType() {
        return dataType;
    }

    /**
     * Returns if a verification of the MIKEY Packet on the other side is needed.
     *
     * @return verify.
     */
    public boolean isVerify() {
        return verify;
    }

    /**
     * The pseudo random function of the packet.
     *
     * @return the pseudoRandomFunction.
     */
    public byte getPseudoRandomFunction() {
        return pseudoRandomFunction;
    }

    /**
     * Comparison value for different CryptoSessions.
     *
     * @return the cryptoSessionBundleId.
     */
    public byte[] getCryptoSessionBundleId() {
        return cryptoSessionBundleId;
    }

    /**
     * Set the CryptoSessionBundleId for the packet.
     *
     * @param cryptoSessionBundleId the cryptoSessionBundleId to set
     */
    public void setCryptoSessionBundleId(byte[] cryptoSessionBundleId) {
        this.cryptoSessionBundleId = cryptoSessionBundleId;
    }

    /**
     * The number of crypto sessions.
     *
     * @return the numberOfCryptoSessions.
     */
    public int getNumberOfCryptoSessions() {
        return numberOfCryptoSessions;
    }

    /**
     * The type of the Crypto sessions.
     *
     * @return the cryptoSessionIdMapType.
     */
    public byte getCryptoSessionIdMapType() {
        return cryptoSessionIdMapType;
    }

    /**
     * @return the cryptoSessions.
     */
    public List<CryptoSession> getCryptoSessions() {
        return cryptoSessions;
    }

    @Override
    public byte[] getData() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        baos.write(version);
        baos.write(dataType);
        baos.write((byte) nextPayload.getType());
        baos.write(getPseudoRandomFunction() | (verify ? (byte) 0b10000000 : (byte) 0));
        baos.write(cryptoSessionBundleId);
        baos.write(numberOfCryptoSessions);
        baos.write(cryptoSessionIdMapType);
        for (CryptoSession cryptoSession : this.cryptoSessions) {
            baos.write(cryptoSession.getData());
        }

        return baos.toByteArray();
    }

    @Override
    public String toString() {
        String ret = "Header: \r\n" +
                "\tVersion: " + version + "\r\n" +
                "\tData type: " + dataType + "\r\n" +
                "\tNext Payload: " + nextPayload + "\r\n" +
                "\tVerify: " + verify + "\r\n" +
                "\tPseudo Random Function: " + pseudoRandomFunction + "\r\n" +
                "\tCrypto Session Bundle: " + Basic.byteArrayToHexString(cryptoSessionBundleId) + "\r\n" +
                "\tNumber of Crypto Sessions: " + numberOfCryptoSessions + "\r\n" +
                "\tCrypto Session ID map type: " + cryptoSessionIdMapType + "\r\n";

        for (CryptoSession cryptoSession : cryptoSessions) {
            ret += "Crypto session: \r\n" +
                    "\tPolicy Number: " + cryptoSession.getPolicyNumber() + "\r\n" +
                    "\tSSRC: " + Basic.byteArrayToHexString(cryptoSession.getSynchronizationSource()) + "\r\n" +
                    "\tRol over counter: " + Basic.byteArrayToHexString(cryptoSession.getRollOverCounter()) + "\r\n";
        }

        return ret;
    }
}
