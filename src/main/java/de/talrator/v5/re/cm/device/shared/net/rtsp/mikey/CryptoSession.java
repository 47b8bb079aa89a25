package de.talrator.v5.re.cm.device.shared.net.rtsp.mikey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The Crypto Session of the MIKEY Packet.
 */
public class CryptoSession {
    private int policyNumber;
    /**
     * Used to differentiate different RTP streams in a session.
     */
    private byte[] synchronizationSource;
    private byte[] rollOverCounter;

    public CryptoSession() throws Exception {
        this.policyNumber = 0;
        this.synchronizationSource = new byte[4];
        this.rollOverCounter = new byte[4];
    }

    public CryptoSession(byte[] input) throws Exception {
        if (input.length != 9) {
            throw new Exception("Input data not valid for CryptoSession");
        }
        this.policyNumber = input[0];
        this.synchronizationSource = new byte[4];
        System.arraycopy(input, 1, this.synchronizationSource, 0, 4);
        this.rollOverCounter = new byte[4];
        System.arraycopy(input, 5, this.rollOverCounter, 0, 4);
    }

    /**
     * The Policy number for the SecurityPolicy payload
     *
     * @return the Policy number.
     */
    public int getPolicyNumber() {
        return policyNumber;
    }

    /**
     * The synchronization source of the SecurityPolicy payload.
     *
     * @return the synchronization source.
     */
    public byte[] getSynchronizationSource() {
        return synchronizationSource;
    }

    /**
     * The roll over counter of the crypto session.
     *
     * @return the rollOverCounter.
     */
    public byte[] getRollOverCounter() {
        return rollOverCounter;
    }

    /**
     * Returns the data of the CryptoSession.
     *
     * @return crypto session data.
     * @throws IOException
     */
    public byte[] getData() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(policyNumber);
        baos.write(synchronizationSource);
        baos.write(rollOverCounter);
        return baos.toByteArray();
    }

    public void setSsrc(byte[] ssrc) {
        this.synchronizationSource = ssrc;
    }
}
