package de.talrator.v5.re.md.server.storage;

import de.talrator.v5.re.md.server.SequenceTile.EncryptionType;

/**
 * How the tiles of a sequence are stored. Without an encryption type the frames are stored plain.
 */
public class StorageConfig {

  private final EncryptionType encryptionType;
  private final boolean scrambled;

  public StorageConfig(EncryptionType encryptionType, boolean scrambled) {
    this.encryptionType = encryptionType;
    this.scrambled = scrambled;
  }

  public EncryptionType getEncryptionType() {
    return encryptionType;
  }

  public boolean isScrambled() {
    return scrambled;
  }

  @Override
  public String toString() {
    return "[StorageConfig, Encryption=[" + encryptionType + "], Scrambled=[" + scrambled + "]]";
  }
}
