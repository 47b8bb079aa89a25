/*
 * Mutable holder for an inactivity action's enabled flag, action id, service id and timeout.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.shared.Basic;

class InactivityAction
{
  /**
   * Starts disabled, and each numeric field stays -1 until its setter is called.
   */
  private boolean enabled   = false;
  private long    actionID  = -1L;
  private long    serviceID = -1L;
  private long    timeout   = -1L;

  public InactivityAction()
  {
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public long getActionID()
  {
    return actionID;
  }

  public void setActionID(long actionID)
  {
    this.actionID = actionID;
  }

  public long getServiceID()
  {
    return serviceID;
  }

  public void setServiceID(long serviceID)
  {
    this.serviceID = serviceID;
  }

  public long getTimeout()
  {
    return timeout;
  }

  public void setTimeout(long timeout)
  {
    this.timeout = timeout;
  }

  @Override
  public String toString()
  {
    // The timeout goes through Basic.longToFormattedString, while the other fields print as raw
    // values.
    return "[" + super.toString() + ", Enabled=[" + enabled + "], ActionID=[" + actionID + "], ServiceID=[" + serviceID + "], Timeout=[" + Basic.longToFormattedString(timeout) + "]]";
  }

}
