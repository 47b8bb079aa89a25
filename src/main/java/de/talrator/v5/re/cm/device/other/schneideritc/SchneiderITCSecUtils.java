/*
 * Provides the two helpers for the intercom login. A password is folded into a two-byte hash, and
 * the reply to a server nonce is the MD5 digest of the nonce followed by that hash. Both methods
 * are static and keep no state.
 */
package de.talrator.v5.re.cm.device.other.schneideritc;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.logging.log4j.LogManager;

public class SchneiderITCSecUtils {
   /**
    * Multiplies each of the first eight characters by its weight, sums them, and folds the sum
    * into 16 bits by adding its high and low halves, stored low byte first. Example: "AB" gives
    * 65*1 + 66*32 = 2177 = 0x0881, so the hash is {0x81, 0x08}. Characters after the eighth are
    * ignored. Throws IllegalArgumentException for null or empty input.
    */
   public static byte[] calculatePasswordHash(final String password) {
      if ((null == password) || (password.isEmpty())) {
         throw new IllegalArgumentException("Argument password must not be null and not empty!");
      }

      final byte[] hash = { 0x00, 0x00 };

      // take a maximum of 8 characters
      final String choppedPassword = password.substring(0, Math.min(8, password.length()));


      final int[] weightVector = new int[] { 0x01, 0x20, 0x0400, 0x8000, 0x82, 0x0808, 0x2080, 0x1248 };
      long passwdSum = 0;

      for (int index = 0; index < choppedPassword.length(); index++) {
         int charCodeAtIndex = choppedPassword.charAt(index);
         passwdSum += (long) (weightVector[index] * charCodeAtIndex);
      }

      // With eight weights and 16-bit characters the sum stays below 2^32, so the two halves hold
      // all of it; the carry from adding them is dropped by the mask below.
      int lSum = (int) ((passwdSum >> 16) & 0xFFFF);
      int rSum = (int) (passwdSum & 0xFFFF);
      int sumsum = (lSum + rSum) & 0xFFFF;

      hash[0] = (byte) (sumsum & 0xFF);
      hash[1] = (byte) ((sumsum & 0xFF00) >> 8);

      return hash;
   }

   /**
    * Returns the 16-byte MD5 of the nonce followed by the first two bytes of pwHash, or null when
    * MD5 is unavailable. Throws IllegalArgumentException for a null argument; a pwHash shorter
    * than two bytes makes arraycopy throw.
    */
   public static byte[] calcChallangeResponse(final byte[] nonce, final byte[] pwHash) {
      byte[] reply = null;
      if (null == nonce) {
         throw new IllegalArgumentException("Argument 'nonce' must not be null.");
      }
      if (null == pwHash) {
         throw new IllegalArgumentException("Argument 'pwHash' must not be null.");
      }
      final byte[] nonceAndHash = new byte[nonce.length + 2];
      System.arraycopy(nonce, 0, nonceAndHash, 0, nonce.length);
      System.arraycopy(pwHash, 0, nonceAndHash, nonce.length, 2);

      try {
         MessageDigest hash = MessageDigest.getInstance("MD5");
         reply = hash.digest(nonceAndHash);
      } catch (NoSuchAlgorithmException nsae) {
         LogManager.getLogger(SchneiderITCSecUtils.class.getName()).error("", nsae);
      }
      return reply;
   }
}
