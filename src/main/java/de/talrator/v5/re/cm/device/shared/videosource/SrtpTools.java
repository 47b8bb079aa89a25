package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.device.shared.net.rtsp.mikey.CryptoSession;
import de.talrator.v5.re.cm.device.shared.net.rtsp.mikey.KeyDataSubPayload;
import de.talrator.v5.re.cm.device.shared.net.rtsp.mikey.KeyType;
import de.talrator.v5.re.cm.device.shared.net.rtsp.mikey.Mikey;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.HmacAlgorithms;
import org.apache.commons.codec.digest.HmacUtils;

/**
 * This class hold tools for the use of SRTP
 *
 */
public class SrtpTools
{
    // Legal values of the label (part of key management procedure)
    /**
     * key derivation label for encryption key
     */
    private static final byte ENCRYPTION_KEY_LABEL = (byte) 0x00;
    /**
     * key derivation label for authentication key
     */
    private static final byte AUTHENTICATION_KEY_LABEL = (byte) 0x01;
    /**
     * key derivation label for salting key
     */
    private static final byte SALTING_KEY_LABEL = (byte) 0x02;

    /**
     * Encrypting these 16 zero bytes in CTR mode yields one raw AES keystream block for the
     * current IV.
     */
    private final byte[] empty = new byte[16];

    private Cipher cipherAesEncryption;
    private Cipher cipherAesCreateSessionKey;

    /**
     * The roll-over counter. It is incremented when the sequence-number rolls over. The value of the roll-over-counter
     * may be transmitted with the authentication tag as input to the authentication operation.
     */
    private int rollOverCounter;

    /**
     * Initially the highest received sequence number is set to -1, so the first packet's sequence number is taken as it is.
     * It is saved and compared to the actual sequence number and is used to decide if the sequence number has rolled over and the
     * rollOverCounter must be incremented
     */
    private long highestReceivedSequenceNumber = -1;

    private Mikey mikey;
    private byte[] sessionSalt;
    private byte[] masterKey;
    private byte[] masterSalt;

	private byte[] sessionAuthenticationKey;

    /**
     * The key derivation interval (packet index / key derivation rate) the session keys were derived for.
     */
    private long keyDerivationInterval = -1;

    /**
     * Sets the mikey object to create appropriate underlying values.
     *
     * @param mikey the <code>Mikey</code>
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     */
    public void setMikey(Mikey mikey) throws NoSuchAlgorithmException, NoSuchPaddingException
    {
        this.mikey = mikey;
        // session keys derived from an earlier master key must be derived again
        this.key = null;
        this.sessionSalt = null;
        this.sessionAuthenticationKey = null;

        // SRTP can do either null encryption and authentication or AES-CM and HMAC, so we can assume that this encryptedPayload contains AES-CM. Thus we know the correct length of the key and the salt
        byte[] masterKeyAndSalt = this.mikey.getKeyDataTransportPayload().getKeyDataSubPayloads().get(0).getKey();

        // AES-CM 128 : [0-15] -> key, [16-29] -> salt
        this.masterKey = new byte[16];
        System.arraycopy(masterKeyAndSalt, 0, this.masterKey, 0, 16);

        this.masterSalt = new byte[14];
        System.arraycopy(masterKeyAndSalt, 16, this.masterSalt, 0, 14);

        this.cipherAesEncryption = Cipher.getInstance("AES/CTR/NoPadding");
        this.cipherAesCreateSessionKey = Cipher.getInstance("AES/CTR/NoPadding");

        // get start roll-over-counter
        // for our SRTP connections, we assume that all values are the same for all streams and sources. So it is ok to use the first CryptoSession to get roc.
        // WARN: If you send multiple RTSP SETUP requests for different sources (Video, Audio) or (CAM or HPT), the roc for the different streams will not be handled in any specific manner.
        this.rollOverCounter = Basic.byteArrayToInt4(mikey.getHeader().getCryptoSessions().get(0).getRollOverCounter());
    }

    public byte[] decrypt(RtpPacket rtpPacket) throws Exception
    {
        dropSessionKeysOfOtherInterval(rtpPacket.getSequenceNumber());
        // stream to collect the result
        ByteArrayOutputStream result = new ByteArrayOutputStream();

        // The header is copied unencrypted. Only lengthOfEncryptedData content bytes follow, so
        // the trailing MKI and authentication tag are dropped from the result.
        result.write(rtpPacket.getHeader());

        int lengthOfEncryptedData = getLengthOfEncryptedData(rtpPacket);

        // the byte array of the generated key stream
        byte[] keyStream = createKeyStream(rtpPacket, lengthOfEncryptedData);

        // use XOR op with key stream and payload
        result.write(applyKeyStream(rtpPacket.getContent(), lengthOfEncryptedData, keyStream));

        // return the result
        return result.toByteArray();
    }
   
    protected int getLengthOfEncryptedData(RtpPacket rtpPacket)
    {
        // get authentication tag length
        int lengthOfAuthenticationTag = 0;
        // if not set, null authentication is used
        if (this.mikey.getSecurityPolicy().isIsSrtpAuthenticated())
        {
            // HMAC-SHA1 authentication selected, get the tag length
            lengthOfAuthenticationTag = this.mikey.getSecurityPolicy().getAuthenticationTagLength();
        }

        // get Master Key Index length
        // MKI is in the CryptoSession Payload, but we use a specific cryptosession payload here. As we already know that the same values are always transmitted,
        // we take the 0-th subpayload
        int mkiLength = 0;
        if (this.mikey.getKeyDataTransportPayload().getKeyDataSubPayloads().get(0).getKeyType().getType() == KeyType.TEK.getType())
        {
            // this is only needed when we here handle a real TEK key
            mkiLength = this.mikey.getKeyDataTransportPayload().getKeyDataSubPayloads().get(0).getMkiLength();
        }

        // get payload (may be encrypted)
        return (rtpPacket.getLength()
                        // - RTP header - lengthOfAuthenticationTag
                        - rtpPacket.getHeaderLength() - lengthOfAuthenticationTag
                        // Subtract the Master Key Index (MKI) Bytes if this is present
                        - mkiLength);
    }

    protected byte[] createKeyStream(RtpPacket rtpPacket, int length) throws Exception
    {
        byte[] iv = createInitializationVector(getSessionSalt(rtpPacket.getSequenceNumber()),
                        this.rollOverCounter,
                        rtpPacket);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Each pass adds one 16-byte block, so the stream is rounded up: 978 bytes need 62 blocks
        // (992 bytes). A length of 0 or less gives an empty stream.
        while (byteArrayOutputStream.size() < length)
        {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            this.cipherAesEncryption.init(Cipher.ENCRYPT_MODE,
                            getKey(rtpPacket.getSequenceNumber()),
                            ivParameterSpec);
            byteArrayOutputStream.write(this.cipherAesEncryption.doFinal(this.empty));
            // This mutates iv in place and steps only its last two bytes, so one packet's stream
            // can span at most 65536 distinct blocks.
            iv = increaseByteArrayValue(iv);
        }

        return byteArrayOutputStream.toByteArray();
    }

    private Key key;

    private Key getKey(long sequenceNumber) throws Exception
    {
        // The key is derived once per master key and key derivation interval, from the first
        // packet's sequence number and ROC in it.
        if (this.key == null)
        {
            byte[] sessionKey = generateSessionKey(this.mikey.getSecurityPolicy().getKeyDerivationRate() == null ? 0 : this.mikey.getSecurityPolicy().getKeyDerivationRate(),
                            ENCRYPTION_KEY_LABEL,
                            this.masterSalt,
                            this.masterKey,
                            this.rollOverCounter,
                            sequenceNumber,
                            this.mikey.getSecurityPolicy().getSessionEncryptionKeyLength());

            // use the first output of AES-CM as the key
            this.key = new SecretKeySpec(sessionKey, "AES");
        }
        return this.key;
    }

    private byte[] getSessionSalt(long sequenceNumber) throws Exception
    {
        if (this.sessionSalt == null)
        {
            // The salt is cached just like the key. A missing salt length
            // defaults to 14 bytes.
            this.sessionSalt = generateSessionKey(this.mikey.getSecurityPolicy().getKeyDerivationRate() == null ? 0 : this.mikey.getSecurityPolicy().getKeyDerivationRate(), SALTING_KEY_LABEL, this.masterSalt, this.masterKey, this.rollOverCounter, sequenceNumber,
                            this.mikey.getSecurityPolicy().getSessionSaltKeyLength() != null ? this.mikey.getSecurityPolicy().getSessionSaltKeyLength() : 14); // XXX hard coded, must be adapted to different encryption levels
        }
        return this.sessionSalt;
    }

    /**
     * Creates the initialization vector for the key stream.
     *
     * @param sessionSalt
     * @param roc
     * @param rtpPacket
     * @return
     * @throws Exception
     */
    protected byte[] createInitializationVector(byte[] sessionSalt, int roc, RtpPacket rtpPacket) throws Exception
    {
        // get Synchronization source from RTP header
        byte[] ssrc = rtpPacket.getRtpHeader().getSsrc();

        // This uses the current rollOverCounter, so updateIndex must run before decrypting a
        // packet for the ROC to take effect.
        byte[] index = getIndex(roc, rtpPacket.getSequenceNumber());

        // initialize the iv
        byte[] iv = new byte[16];

        // copy the 14 octets of the session salt k_s to the leftmost octets of the IV
        System.arraycopy(sessionSalt, 0, iv, 0, 14);

        // XOR the 4th to 7th octets of iv with ssrc
        for (int i = 4; i < 8; i++)
        {
            iv[i] ^= ssrc[i - 4];
        }

        // XOR the 8th to 13th octets of iv with index
        for (int i = 8; i < 14; i++)
        {
            iv[i] ^= index[i - 8];
        }

        return iv;
    }

    /**
     * The packet index is a 48-bit quantity, of which the 16 least significant bits are the sequence number SEQ, carried in the RTP header and the 32 most significant bits count the number of times the sequence number has
     * been reset to 0 after passing through 65,535, and is called the rollover counter (ROC)
     *
     * @param roc
     * @param rtpSequenceNumber
     * @return
     */
    protected byte[] getIndex(int roc, long rtpSequenceNumber)
    {
        // calculates the whole packet index
        long index = (roc << 16) + rtpSequenceNumber;

        // move the packet-index to a byte-array
        return Basic.int8ToByteArray(index, 6);
    }

    /**
     * derive a session encryption-key, session authentication-key or session salting key of length n_s from a master
     * key.
     *
     * @param keyDerivationRate
     * @param label
     * @param masterSalt
     * @param key
     * @param roc
     * @param seq
     * @param keyLength
     * @return
     * @throws Exception
     */
    protected byte[] generateSessionKey(int keyDerivationRate, byte label, byte[] masterSalt, byte[] key, int roc, long seq, int keyLength) throws Exception
    {
        long r = 0;

        // var is needed for calculation of r
        long index = (long) (roc * Math.pow(2, 16) + seq);

        // if keyderivationrate (aka. safety belt) is set, we calculate some kind of sequence number and use the result as a vector in the calculation of the session key
        if (keyDerivationRate > 0)
        {
            // we calculate this value as a sort of safety belt
            r = index / keyDerivationRate;
        }

        // prepare key_id
        byte[] keyId = new byte[16];
        // key_id puts the label in byte 7 and r in bytes 8-13, matching the salt and index
        // positions in the packet IV.
        keyId[7] = label;
        byte[] rAsByteArray = Basic.int8ToByteArray(r, 6);
        System.arraycopy(rAsByteArray, 0, keyId, 8, 6);

        // pad the master salt to 128 bit
        byte[] x = new byte[16];
        byte[] iv = new byte[16];

        byte[] usableMasterSalt = new byte[16];
        // A null master salt leaves usableMasterSalt all zero.
        if (masterSalt != null)
        {
            System.arraycopy(masterSalt, 0, usableMasterSalt, 0, 14);
        }

        for (int i = 0; i < usableMasterSalt.length; i++)
        {
            x[i] = (byte) (usableMasterSalt[i] ^ keyId[i]);
        }
        
        ByteArrayOutputStream partOfSessionKey = new ByteArrayOutputStream();

        //apply PRF
        partOfSessionKey.write(encrypt(key, iv, x));

        // increase x
        while (partOfSessionKey.size() < keyLength)
        {
            // we know x is a 16 byte buffer
            x = increaseByteArrayValue(x);
            // apply PRF
            partOfSessionKey.write(encrypt(key, iv, x));
        }

        // we need a copy, as we cannot afford to transfer the whole byte array of partOfSessionKey ()
        byte[] sessionKey = new byte[keyLength];
        System.arraycopy(partOfSessionKey.toByteArray(), 0, sessionKey, 0, keyLength);

        return sessionKey;
    }

    /**
     * <b>PRF</b>
     *
     * @param masterKey
     * @param iv
     * @param plaintext
     * @return
     * @throws Exception
     */
    protected byte[] encrypt(byte[] masterKey, byte[] iv, byte[] plaintext) throws Exception
    {

        // The first getSessionEncryptionKeyLength bytes of the key argument become the AES key.
        // That length must be a valid AES key size and no longer than the argument, or init or
        // arraycopy throws.
        int keyLength = this.mikey.getSecurityPolicy().getSessionEncryptionKeyLength();

        // The key does not have to be the same length. We assume that all subkeys are generated by substring of a big key.
        byte[] keyData = new byte[keyLength];
        System.arraycopy(masterKey, 0, keyData, 0, keyLength);

        // Here the argument named plaintext is the counter IV, and the one named iv is the data
        // encrypted. With an all-zero iv, the output is the raw AES block of plaintext.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(plaintext);

        Key secretKey = new SecretKeySpec(keyData, "AES");

        this.cipherAesCreateSessionKey.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);

        return this.cipherAesCreateSessionKey.doFinal(iv);
    }

    /**
     * increases the last two bytes of the "array of bytes as integer" in place and returns the result
     * e.g.
     * 1E FE FF -> 1E FF 00
     *
     * @param inputVector the value to increase
     * @return the increased value
     */
    protected byte[] increaseByteArrayValue(byte[] inputVector)
    {
        // No copy is made: the input array is changed and also returned. It needs at least two
        // bytes.
        byte[] result = inputVector;
        byte lastByte = inputVector[inputVector.length - 1];
        byte secondLastByte = inputVector[inputVector.length - 2];

        if (lastByte != (byte) 0xFF)
        {
            lastByte++;
        }
        else
        {
            lastByte = 0x0;
            if (secondLastByte != (byte) 0xFF)
            {
                secondLastByte++;
            }
            else
            {
                // The carry stops at the second-last byte, so FF FF wraps to 00 00 and leaves the
                // earlier bytes unchanged.
                secondLastByte = 0x0;
            }
        }
        // and set the result in the input variable
        result[result.length - 1] = lastByte;
        result[result.length - 2] = secondLastByte;
        return result;
    }

	/**
     * Verifies the authentication tag.
     *
     * @param rtpPacket the {@link RtpPacket} to verify
     * @return <code>true</code>, if the verification succeeded, otherwise <code>false</code>
     * @throws Exception
     */
    public boolean isAuthenticated(RtpPacket rtpPacket) throws Exception
    {
        dropSessionKeysOfOtherInterval(rtpPacket.getSequenceNumber());
        // get (initialize)
        int keyDerivationRate = (this.mikey.getSecurityPolicy().getKeyDerivationRate() == null ? 0 : this.mikey.getSecurityPolicy().getKeyDerivationRate());

        // variables
        int authenticationTagLength = this.mikey.getSecurityPolicy().getAuthenticationTagLength();

        // storages
        int authenticatedPortionLength = rtpPacket.getLength() - authenticationTagLength;
        // The HMAC input is the packet without its trailing tag, followed by the 4-byte ROC. A tag
        // longer than the packet gives a negative size, and the allocation throws.
        byte[] bytesToAuthenticate = new byte[authenticatedPortionLength + 4];
        byte[] authenticationTag = new byte[authenticationTagLength];
        byte[] rolloverCounterAsByteArray = Basic.int4ToByteArray(this.rollOverCounter, 4);

        // get the whole message without the authentication tag (which is at the end of the packet)

        // get the already authenticated bytes
        System.arraycopy(rtpPacket.getData(), 0, bytesToAuthenticate, 0, authenticatedPortionLength);
        // append ROC
        System.arraycopy(rolloverCounterAsByteArray, 0, bytesToAuthenticate, authenticatedPortionLength, 4);

        // get the authentication tag
        System.arraycopy(rtpPacket.getData(), (rtpPacket.getLength() - authenticationTagLength), authenticationTag, 0, authenticationTagLength);

        // Declare our own HMAC
        HmacUtils hmacUtils = new HmacUtils(HmacAlgorithms.HMAC_SHA_1, getSessionAuthenticationKey(keyDerivationRate, rtpPacket.getSequenceNumber()));

        byte[] convertme = hmacUtils.hmac(bytesToAuthenticate);

        // check if the authentication tag matches the calculated value
        return isIncluded(authenticationTag, convertme);
    }

	private byte[] getSessionAuthenticationKey(int keyDerivationRate, long sequenceNumber) throws Exception {
		if (this.sessionAuthenticationKey == null) {
			this.sessionAuthenticationKey = generateSessionKey(keyDerivationRate,
																AUTHENTICATION_KEY_LABEL,
																this.masterSalt,
																this.masterKey,
																this.rollOverCounter,
																sequenceNumber,
																this.mikey.getSecurityPolicy().getSessionAuthenticationKeyLength());
		}
		return this.sessionAuthenticationKey;
	}

	/**
	 * Drops the session keys when a positive key derivation rate puts the packet into another
	 * interval than the one they were derived for, so they are derived again.
	 */
	private void dropSessionKeysOfOtherInterval(long sequenceNumber) {
		int keyDerivationRate = this.mikey.getSecurityPolicy().getKeyDerivationRate() == null ? 0 : this.mikey.getSecurityPolicy().getKeyDerivationRate();
		long interval = keyDerivationRate > 0 ? (((long) this.rollOverCounter << 16) + sequenceNumber) / keyDerivationRate : -1;
		if (interval != this.keyDerivationInterval) {
			this.keyDerivationInterval = interval;
			this.key = null;
			this.sessionSalt = null;
			this.sessionAuthenticationKey = null;
		}
	}

	/**
     * Checks whether the superset starts with all bytes of the subset.
     *
     * @param subset the <code>byte[]</code> to check
     * @param superset the <code>byte[]</code> in which to search in
     * @return <code>true</code> if the whole subset is found at the start of superset
     */
    protected boolean isIncluded(byte[] subset, byte[] superset)
    {
        if (subset.length > superset.length)
        {
            return false;
        }
        int difference = 0;
        for (int i = 0; i < subset.length; i++)
        {
            // Differences are OR-ed over all bytes instead of returning early, so the time taken
            // does not depend on where the first mismatch is.
            difference |= subset[i] ^ superset[i];
        }
        return difference == 0;
    }

    /**
     * Xor the data with the SRTP keyStream. RTP header should not be included into the data.
     *
     * @param encryptedData the <code>byte[]</code> to decrypt
     * @param lengthOfEncryptedData the length of the encrypted data
     * @param keyStream the keyStream
     * @return the result as a <code>byte[]</code>
     * @throws Exception
     */
    private byte[] applyKeyStream(byte[] encryptedData, int lengthOfEncryptedData, byte[] keyStream) throws Exception
    {
        // Check the data
        if (encryptedData == null)
        {
            throw new Exception("Encrypted data is null");
        }
        if (keyStream == null)
        {
            throw new Exception("KeyStream is null");
        }
        if (lengthOfEncryptedData > keyStream.length)
        {
            throw new Exception("SRTP KeyStream is shorter then encrypted data. Length of data: " + encryptedData.length + ", length of KeyStream: " + keyStream.length);
        }

        // encryptedData must hold at least lengthOfEncryptedData bytes. The content passed in also
        // contains the MKI and tag, so it is longer.
        byte[] result = new byte[lengthOfEncryptedData];

        for (int i = 0; i < result.length; i++)
        {
            result[i] = (byte) (encryptedData[i] ^ keyStream[i]);
        }

        return result;
    }

    public void updateIndex(RtpPacket rtpPacket) throws TalraTorException
    {
        long sequenceNumber = rtpPacket.getSequenceNumber();

        // A sequence number more than 32768 below the highest received one means the sequence number has rolled over
        if (sequenceNumber < this.highestReceivedSequenceNumber - 32768)
        {
            this.rollOverCounter++;
            this.highestReceivedSequenceNumber = sequenceNumber;
        }
        // save a higher sequence number to be able to decide if a roll over has happened; a late packet, up to 32768 below
        // the highest or one from before the last roll over, leaves it
        else if (this.highestReceivedSequenceNumber < 0 || sequenceNumber > this.highestReceivedSequenceNumber && sequenceNumber <= this.highestReceivedSequenceNumber + 32768)
        {
            this.highestReceivedSequenceNumber = sequenceNumber;
        }
    }
}
