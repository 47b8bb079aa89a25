package de.talrator.v5.re.md.server;

/**
 * Types a sequence hands to its tiles for storing frames: how the frames are encrypted and
 * scrambled.
 */
public final class SequenceTile {

  private SequenceTile() {
  }

  /** Encryption of the frames and the index of a tile. */
  public enum EncryptionType {
    DES, AES
  }

  /** Encrypts and decrypts tile data. */
  public interface Encryption {
    EncryptionType getType();

    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] data);
  }

  /** An encryption whose key length is read back from the tile file. */
  public interface KeyLengthAware {
    void setKeyLength(int keyLength);
  }

  /** Scrambles (and unscrambles) frame data with the key of a tile. */
  public interface Scrambler {
    byte[] apply(byte[] data, byte[] key);
  }
}
