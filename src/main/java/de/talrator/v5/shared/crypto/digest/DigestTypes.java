package de.talrator.v5.shared.crypto.digest;

/**
 * The digest algorithms MessageDigestGenerator offers, each with its name for
 * java.security.MessageDigest.getInstance.
 */
public enum DigestTypes {
   MD5("MD5"),
   SHA256("SHA-256"),
   SHA512("SHA-512");

   private final String name;

   DigestTypes(String name) {
      this.name = name;
   }

   /**
    * @return the algorithm name, e.g. "SHA-256"
    */
   public String getName() {
      return name;
   }
}
