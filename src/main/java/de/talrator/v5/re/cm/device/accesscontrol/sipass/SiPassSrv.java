/*
 * One service for each enabled entity of a SiPass device. init sets up the base service, reads the
 * service configuration and registers the service with the core. It then maps the service ID to
 * the owning device in the core's action handler and publishes status 0. Each step that fails ends
 * init with its error code.
 */
package de.talrator.v5.re.cm.device.accesscontrol.sipass;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.Service;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;

public class SiPassSrv extends Service {
  
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.talrator.SiPassSrv";
  
  private SiPassSrvCnf m_SiPassSrvCnf = null;

  public SiPassSrv() {}

  @Override
  public final int init(Core core, Device device, Entity entity) {
    int errorCode = 0;
    
    if ((errorCode = super.init(core, device, entity)) != 0) {
      logger.error("Initializing super class failed with error [" + errorCode + "] :-(");
      return (errorCode);
    }
    
    m_SiPassSrvCnf = new SiPassSrvCnf();
    
    if ((errorCode = m_SiPassSrvCnf.init(entity)) != 0) {
      logger.error("Creating [SiPassDeviceCnf] failed with error [" + errorCode + "] :-(");
      return errorCode;
    }
    
    if ((errorCode = core.registerEntity(getServiceID(), getServiceType())) != 0) {
      logger.error("Registering service " + this + " failed with error [" + errorCode + "] :-(");
      return (errorCode);
    }

    // This mapping sends actions addressed to this service ID to the owning device's handleAction.
    getCore().actionHandler.put(super.getServiceID(), this.device);
    
    try {
      // A failure to publish the status is only logged, and init still returns 0.
      super.publishServiceStatus(0);
    } catch (Throwable ex) {
      logger.warn(ex,ex);
    }
    
    return 0;
  }
  
  @Override
  public final int shutdown() {
    if (startShutdown(CLASS_NAME)) {
      return 0;
    }

    return super.shutdown();
  }
  
  @Override
  public final int checkService() {
    return (0);
  }
  
  public final long getActionID() {
    // If the service is shut down or has lost its entity, this shuts down the owning device before
    // returning. It then returns the entity ID, or 0 with no entity. toString calls this method,
    // so printing the service runs the same check.
    if ((isShutdown() || super.isShutdown() || (getEntity() == null)) && (getDevice() != null)) {
      getDevice().shutdown();
    }

    Entity entity = getEntity();
    return ((entity == null) ? 0L : entity.getEntityID());
  }
 
  public final SiPassSrvCnf getSiPassSrvCnf() {
	  return m_SiPassSrvCnf;
  }
  
  @Override
  public final String toString() {
    return (new StringBuilder()).append("[").append(super.toString()).append(", ActionID=[").append(Basic.longToFormattedString(getActionID())).append("]]").toString();
  }
  
}
