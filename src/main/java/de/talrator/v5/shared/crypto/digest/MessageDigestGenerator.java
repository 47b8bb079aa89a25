package de.talrator.v5.shared.crypto.digest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Use this method to create a message digest. Its purpose is mostly used to generate hashes to make passwords more
 * difficult to aquire.
 *
 */
public class MessageDigestGenerator {

   /**
    * use getDigest to create a message digest. The digest can be used to generate HASHes etc. e.g. for passwords etc.
    * Supported algorithms:
    * <ul>
    * <li>MD5</li>
    * <li>SHA-256</li>
    * <li>SHA-512</li>
    * </ul>
    *
    * @param digestTypes: the algorithm to be used
    * @param text: the text to create a hash for
    * @return the hash as string, specified by the algorithm
    * @throws NoSuchAlgorithmException if algorithm cannot be found
    * @throws NullPointerException if passed digest type is null
    */
   public static String getDigest(DigestTypes digestTypes, String text) throws NoSuchAlgorithmException, NullPointerException {
      MessageDigest md;
      // A null digestTypes fails here with a NullPointerException before any hashing. The name
      // goes to MessageDigest.getInstance, which throws NoSuchAlgorithmException when no provider
      // offers it.
      md = MessageDigest.getInstance(digestTypes.getName());

      // The text becomes bytes in UTF-8. A null text throws a
      // NullPointerException here.
      byte[] encMessage = md.digest(text.getBytes(StandardCharsets.UTF_8));
      StringBuilder sbPW = new StringBuilder();
      for (byte b : encMessage) {
         // Each byte becomes exactly two lowercase hex digits, with negative bytes shown unsigned:
         // byte -1 gives "ff" and byte 10 gives "0a". So MD5 (16 bytes) yields 32 characters,
         // SHA-256 64 and SHA-512 128.
         sbPW.append(String.format("%02x", b));
      }
      return sbPW.toString();
   }

   /**
    * Returns MD5 digest of text as string.
    *
    * @param text: the text to create a hash for
    * @return the hash as string
    * @throws NoSuchAlgorithmException if algorithm cannot be found
    * @throws NullPointerException if passed text is null
    * @see de.talrator.v5.shared.crypto.digest.MessageDigestGenerator used to create HASH for passed text
    */
   public static String getMD5Digest(String text) throws NoSuchAlgorithmException, NullPointerException {
      return getDigest(DigestTypes.MD5, text);
   }

   /**
    * Returns SHA256 digest of text as string.
    *
    * @param text: the text to create a hash for
    * @return the hash as string
    * @throws NoSuchAlgorithmException if algorithm cannot be found
    * @throws NullPointerException if passed text is null
    * @see de.talrator.v5.shared.crypto.digest.MessageDigestGenerator used to create HASH for passed text
    */
   public static String getSHA256Digest(String text) throws NoSuchAlgorithmException, NullPointerException {
      return getDigest(DigestTypes.SHA256, text);
   }

   /**
    * Returns SHA512 digest of text as string.
    *
    * @param text: the text to create a hash for
    * @return the hash as string
    * @throws NoSuchAlgorithmException if algorithm cannot be found
    * @throws NullPointerException if passed text is null
    * @see de.talrator.v5.shared.crypto.digest.MessageDigestGenerator used to create HASH for passed text
    */
   public static String getSHA512Digest(String text) throws NoSuchAlgorithmException, NullPointerException {
      return getDigest(DigestTypes.SHA512, text);
   }
}
