package de.talrator.v5.re.cm.device.shared.net.rtsp.mikey;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Base64;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * MIKEY: Multimedia Internet KEYing
 */
public class Mikey {
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    private Header header;
    private Timestamp timestamp;
    private Rand rand;
    private SecurityPolicy securityPolicy;
    private KeyDataTransportPayload keyDataTransportPayload;
    private Logger logger = null;
    private String ip;

    /**
     * Generate the MIKEY object.
     * Generate the headers and the values for the MIKEY packet.
     *
     * @throws Exception
     */

    public Mikey(String ip) throws Exception {
        this.ip = ip;
        this.header = new Header();
        this.header.nextPayload= Payload.TIMESTAMP;

        this.timestamp = new Timestamp();
        this.timestamp.nextPayload= Payload.RAND;

        this.rand = new Rand();
        this.rand.nextPayload= Payload.SECURITY_POLICY;

        this.securityPolicy = new SecurityPolicy();
        this.securityPolicy.nextPayload= Payload.KEMAC;

        this.keyDataTransportPayload = new KeyDataTransportPayload();
        this.keyDataTransportPayload.nextPayload= Payload.LAST;

    }

    /**
     * Read the MIKEY packet from base64
     */

    public Mikey(String ip, String inputString) {
        this.ip = ip;
        try {
            logger = LogManager.getLogger(this.getClass().getName());
            byte[] mikeyData;

            mikeyData = Base64.getDecoder().decode(inputString.trim());

            int pointer = 0;
            this.header = new Header(mikeyData);
            pointer += header.getLength();
            Payload payload = header.getNextPayload();
            while (pointer < mikeyData.length && payload != Payload.LAST) {
                byte[] data = new byte[mikeyData.length - pointer];
                System.arraycopy(mikeyData, pointer, data, 0, data.length);
                switch (payload) {
                    case TIMESTAMP:
                        this.timestamp = new Timestamp(data);
                        pointer += this.timestamp.length;
                        payload = timestamp.getNextPayload();
                        break;

                    case RAND:
                        this.rand = new Rand(data);
                        pointer += this.rand.length;
                        payload = rand.getNextPayload();
                        break;

                    case SECURITY_POLICY:
                        this.securityPolicy = new SecurityPolicy(data);
                        pointer += this.securityPolicy.length;
                        payload = securityPolicy.getNextPayload();
                        break;

                    case KEMAC:
                        this.keyDataTransportPayload = new KeyDataTransportPayload(data);
                        pointer += this.keyDataTransportPayload.length;
                        payload = keyDataTransportPayload.getNextPayload();
                        break;
                    default:
                        // unsupported payload, stop reading
                        payload = Payload.LAST;
                }
            }
        } catch (Exception ex) {
            logger.warn("Exception while reading key for SRTP streaming for " + this.ip + " : " + ex.getMessage());
        }
    }

    /**
     * Generate the random key for the MIKEY packet
     *
     * @return random key
     */
    public static byte[] generateKey() {
        return generateRandomByteArray(30);
    }

    /**
     * Generate the random value of the MIKEY packet crypto session bundle
     *
     * @return crypto session bundle
     */
    public static byte[] generateCryptoSessionBundle() {
        return generateRandomByteArray(4);
    }

    /**
     * Generate the random SSRC used for the Security Policy
     *
     * @return Ssrc
     */
    public static byte[] generateSsrc() {
        return generateRandomByteArray(4);
    }

    /**
     * Generates a random byte array used as key
     *
     * @param length
     * @return key random string of bytes
     */
    public static byte[] generateRandomByteArray(int length) {
        byte[] key = new byte[length];
        SECURE_RANDOM.nextBytes(key);
        return key;
    }

    /**
     * The MIKEY header, which announces the following payloads
     *
     * @return mikey header
     */
    public Header getHeader() {
        return header;
    }

    /**
     * The timestamp of the MIKEY packet
     *
     * @return the mikey timestamp
     */
    public Timestamp getTimestamp() {
        return timestamp;
    }

    /**
     * Used to avoid reuse of data.
     *
     * @return rand
     */
    public Rand getRand() {
        return rand;
    }

    /**
     * Used for the Security Policy
     *
     * @return the securityPolicy
     */
    public SecurityPolicy getSecurityPolicy() {
        return securityPolicy;
    }

    /**
     * Transports encrypted key data
     *
     * @return keyDataTransportPayload
     */
    public KeyDataTransportPayload getKeyDataTransportPayload() {
        return keyDataTransportPayload;
    }

    /**
     * Returns the MIKEY object as a base64 String.
     *
     * @return Base64 String
     */
    public String toBase64String() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            MikeySegment mikeySegment = this.header;
            baos.write(this.header.getData());
            segments:
            while (mikeySegment.nextPayload != Payload.LAST) {
                switch (mikeySegment.nextPayload) {
                    case TIMESTAMP:
                        mikeySegment = this.timestamp;
                        break;

                    case RAND:
                        mikeySegment = this.rand;
                        break;

                    case SECURITY_POLICY:
                        mikeySegment = this.securityPolicy;
                        break;

                    case KEMAC:
                        mikeySegment = this.keyDataTransportPayload;
                        break;
                    default:
                        // unsupported payload, stop writing
                        break segments;
                }
                baos.write(mikeySegment.getData());
            }
            baos.write(0); //Last payload has no data
        } catch (Exception ex) {
            logger.error("Exception while converting MIKEY data to Base64 for " + this.ip);
        }
        return Base64.getEncoder().encodeToString(baos.toByteArray());
    }
}
