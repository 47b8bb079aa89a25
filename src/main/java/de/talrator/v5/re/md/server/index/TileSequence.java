package de.talrator.v5.re.md.server.index;

import de.talrator.v5.re.md.server.SequenceTile;
import de.talrator.v5.re.md.server.TileSession;

/**
 * What a {@link TileFile} needs of the sequence that holds it.
 */
public interface TileSequence {

  /** Directory of the sequence; the tiles lie in numbered subdirectories of it. */
  String getPath();

  /** True if the index of each tile is scrambled with a random key of the tile. */
  boolean isScrambled();

  /** The encryption of frames and index, or <code>null</code> for plain tiles. */
  SequenceTile.Encryption getEncryption();

  /** The scrambler of frame data, or <code>null</code> for unscrambled frames. */
  SequenceTile.Scrambler getScrambler();

  /** True once the sequence shuts down; finished tiles are then discarded. */
  boolean isClosing();

  /** Takes a finished tile into the index of the sequence. */
  int addTile(TileFile tile);

  /** The zone that holds the sequence. */
  TileSession getSession();
}
