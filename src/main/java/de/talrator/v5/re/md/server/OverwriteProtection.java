package de.talrator.v5.re.md.server;

/**
 * While active, the ArchiveMgr neither trims nor ages data, so nothing recorded is overwritten.
 */
public class OverwriteProtection {

  private volatile boolean active = false;

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }
}
