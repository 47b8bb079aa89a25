package de.talrator.v5.shared.interfaces;

import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * This Ping needs a session ID and returns an Entity, unlike the connector's int-returning Ping.
 */
public interface BasicProxyIntf
{
	/**
	 * 
	 * @return an entity describing the proxy side
	 * @throws TalraTorException
	 */
	public Entity Ping(long sessionId) throws TalraTorException;
}
