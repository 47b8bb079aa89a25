/*
 * Reads the object type, alarm object ID, event group ID and root element name from a service
 * entity's configuration. The enabled flag comes from the entity itself, not from the
 * configuration.
 */
package de.talrator.v5.re.cm.device.accesscontrol.sipass;

import de.talrator.v5.re.shared.EntityCnf;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;

public class SiPassSrvCnf extends EntityCnf {

  private Entity entity = null;

  public SiPassSrvCnf() {};

  @Override
  public int init(Entity entity) {
    // The entity is stored before super.init, so isEnabled works even when super.init fails.
    // Calling isEnabled before init finds no entity.
    this.entity = entity;

    return super.init(entity);
  }

  @Override
  public boolean isEnabled() throws ConfigurationException {
    return (entity.isEnabled());
  }

  public int getObjectType() throws ConfigurationException {
    return (getRoot().getChild("ObjectType").getAsInt4());
  }

  public int getAlarmObjectID() throws ConfigurationException {
    return (getRoot().getChild("AlarmObjectID").getAsInt4());
  }

  public long getEventGroupID() throws ConfigurationException {
    return (getRoot().getChild("EventGroupID").getAsInt8());
  }

  public String getName() throws ConfigurationException {
    return (getRoot().getName());
  }
  
}
