package de.talrator.v5.shared.interaction;

/**
 * A simple class carrying encrypted keys.
 */
public class KeyDataObject extends DataObject {

   private static final long serialVersionUID = -2715413730717454647L;

   private boolean isEnabled = false;
   private String method = null;
   private byte[] key = null;
   private String token = null;

   /**
    * Extended constructor
    * @param isEnabled
    * @param method
    * @param key
    */
   public KeyDataObject(boolean isEnabled, String method, byte[] key) {
      // Delegates method and key first. The two-argument constructor leaves isEnabled false.
      this(method, key);
      this.isEnabled = isEnabled;
   }

   public KeyDataObject(String method, byte[] key) {
      this.method = method;
      // The key array is stored as given, so later changes to the caller's array show through
      // getKey.
      this.key = key;
   }

   /**
    * Constructor with the access token the key server hands out with the key
    * @param method
    * @param key
    * @param token
    */
   public KeyDataObject(String method, byte[] key, String token) {
      this(method, key);
      this.token = token;
   }

   /**Returns the encrypted key.
    * @return encrypted key
    */
   public byte[] getKey() {
      return key;
   }
   
   /**Returns the used encryption type (digest, symmetric and asymmetric).
    * @return Name of the used encryption type
    */
   public String getEncryptionMethod() {
      return method;
   }
   
   /** Returns whether key-encryption is used.
    * @return True if encrypted, otherwise False.
    */
   public boolean isEnabled() {
      return isEnabled;
   }

   /** Returns the access token that came with the key.
    * @return the token, or null if the key server sent none
    */
   public String getToken() {
      return token;
   }
}
