package de.talrator.v5.shared.util;

import de.talrator.v5.shared.SSLConstantsIntf;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;

/**
 * This class implements a basic DSA signature
 *
 */
public class DSA implements SSLConstantsIntf
{

    private static Logger logger = Logger.getLogger( DSA.class.getName());

    /**
     * This method returns a hex encoding in String
     *
     * @param aData byte array of input data
     * @return String of hex encoded data
     *
     */
    public static String hexEncoding( byte aData[])
    {
        try
        {

            String[] sHex =
            {
                    "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C",
                    "D", "E", "F"
            };
            StringBuilder aSecuredId = new StringBuilder( aData.length * 5);
            int b;
            for ( int counter = 0; counter < aData.length; counter++)
            {
                b = aData[counter];
                if ( b < 0) b += 256;
                aSecuredId.append( sHex[(int) (b / 16)]);
                aSecuredId.append( sHex[(int) (b % 16)]);
            }

            return aSecuredId.toString();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * This method will decode a hex encoded String to a byte Array
     *
     * @param sData is the hex encoded input
     * @return byte[] of decoded data
     */
    public static byte[] hexDecoding( String sData)
    {
        try
        {
            byte[] aSerial = new byte[sData.length() >> 1];
            for ( int i = 0; i < sData.length(); i += 2)
            {
                aSerial[i >> 1] = 0;
                char cHigh = sData.charAt( i);
                char cLow = sData.charAt( i + 1);
                if ( cHigh >= 'A' && cHigh <= 'F')
                    aSerial[i >> 1] = (byte) (( (cHigh - 'A') + 10) << 4);
                else
                    aSerial[i >> 1] = (byte) (( cHigh - '0') << 4);
                if ( cLow >= 'A' && cLow <= 'F')
                    aSerial[i >> 1] += (byte) ( (cLow - 'A') + 10);
                else
                    aSerial[i >> 1] += (byte) ( cLow - '0');
            }
            return aSerial;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * This method will verify a signature of the content with a given key
     *
     * @param content is the signed data to verify
     * @param signature is the signature to check
     * @param aPublicKey will set DSA public key
     * @return 0 = successful verification, -20000 = invalid signature,
     *         -20001 = error while verifying, -20002 = missing parameter
     */
    public static int verifySignature( byte []content, byte []signature, PublicKey aPublicKey)
    {
        if ((content != null) && (signature != null) && (aPublicKey != null))
        {
            try
            {
                Signature dsaSignature = Signature.getInstance( "SHA/DSA");
                dsaSignature.initVerify( aPublicKey);
                dsaSignature.update( content);
                if ( !dsaSignature.verify( signature))
                {
                    return FATAL_ERROR;
                }
            }
            catch (Exception ex)
            {
                logger.error( ex, ex);
                return ERR_SSL_UNKNOWN;
            }
        }
        else
        {
            return ERR_SSL_ARG_INVALID;
        }

        return 0;
    }

    /**
     * This method creates a signature with a passed private key
     *
     * @param aData is the byte array to sign
     * @param aPrivateKey use this key to sign data
     * @return an byte array containing the signature
     */
    public static byte[] createSignature( byte aData[], PrivateKey aPrivateKey)
    {
        byte[] aResult = null;
        try
        {
            Signature dsaSignature = Signature.getInstance( "SHA/DSA");
            dsaSignature.initSign( aPrivateKey);
            dsaSignature.update( aData);
            aResult = dsaSignature.sign();
        }
        catch (Exception ex)
        {
            logger.error( ex, ex);
        }
        return aResult;
    }

    /**
     * This method extracts and creates a regular key object from a byte Array
     *
     * @param aObjectKey zipped, serialized key object
     * @return Key object
     */
    public static Key createKey( byte[] aObjectKey)
    {
        try
        {
            ByteArrayInputStream bais = new ByteArrayInputStream( aObjectKey);
            ZipInputStream zis = new ZipInputStream( bais);
            zis.getNextEntry();

            ObjectInputStream ois = new ObjectInputStream( zis);
            Object aKey = ois.readObject();
            ois.close();
            return (Key) aKey;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
}
