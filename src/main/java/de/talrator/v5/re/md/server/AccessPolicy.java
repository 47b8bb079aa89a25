package de.talrator.v5.re.md.server;

/**
 * What a client connection may do: a read-only connection neither writes frames nor removes
 * recordings.
 */
public class AccessPolicy {

  private final boolean readOnly;

  public AccessPolicy(boolean readOnly) {
    this.readOnly = readOnly;
  }

  public boolean isReadOnly() {
    return readOnly;
  }
}
