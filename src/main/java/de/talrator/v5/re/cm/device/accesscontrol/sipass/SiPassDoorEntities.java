/*
 * Keeps door entities in a map keyed by a door ID built from the device number and the door
 * number. put(Entity) gets those numbers by unmarshalling the entity's XML configuration into a
 * SiPassDoorset.
 */
package de.talrator.v5.re.cm.device.accesscontrol.sipass;

import de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass.SiPassDoorset;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;

public class SiPassDoorEntities {
    
	private Map<Long, Entity> doorEntityMap = null;
	private Logger logger = null;
	
	/**
	 * Uses the given map itself, not a copy, so changes here and by the caller are shared.
	 */
	public SiPassDoorEntities(Map<Long, Entity> m_DoorEntities) {
		
		this.doorEntityMap = m_DoorEntities;
		logger = LogManager.getLogger(SiPassDoorEntities.class);
	}
	
	public SiPassDoorEntities() {
		this.doorEntityMap = new HashMap<Long, Entity>();
		logger = LogManager.getLogger(SiPassDoorEntities.class);
	}
	
	/**
	 * An unknown ID gives false, the same result as a disabled door.
	 */
	public boolean isDoorEnabled(Long iDoorID) {
		boolean isEnabled = false;
		
		Entity doorEntity = this.doorEntityMap.get(iDoorID);
		
		if (doorEntity != null) {
			isEnabled = doorEntity.isEnabled();
		}
		
		return (isEnabled);
	}
	
	public boolean doorExists(Long iDoorID) {
		return(this.doorEntityMap.containsKey(iDoorID));
	}
	
	public void put(Long iDoorID, Entity doorEntity) {
		this.doorEntityMap.put(iDoorID, doorEntity);
	}
	
	/**
	 * An entity whose configuration cannot be parsed gets ID -1, and a key of 0 is also rejected.
	 * Neither case is stored.
	 */
	public void put(Entity doorEntity) {
		Long iDoorID = buildDoorIdFromEntity(doorEntity);
		
		if (iDoorID > 0L) {
			this.doorEntityMap.put(iDoorID, doorEntity);
		}
	}
	
	private Long buildDoorIdFromEntity(Entity entity) {
		
		SiPassDoorset siPassDoorset = buildDoorSetFromEntity(entity);
		
		Long doorID = buildDoorIDFromDoorSet(siPassDoorset);
	
		return (doorID);
	}
	
			
	public Long buildDoorIDFromDoorSet(SiPassDoorset siPassDoorset) {
		
		// doorID is built through the combination of deviceId (upper 32 bits) + doorId
		Long doorID = -1L;
		
		if (siPassDoorset != null) {
			
			long deviceID = siPassDoorset.getDeviceId();
			long doorNumber = siPassDoorset.getDoorId();
						
			// The device number goes into the upper 32 bits. For example, device 2 and door 5 give
			// 2 × 4294967296 + 5 = 8589934597. Keys stay distinct only while the door number fits
			// in 0 to 2^32-1.
			doorID = (deviceID << 32) + doorNumber;			
		}

		return (doorID);
		
	}
	
	public SiPassDoorset buildDoorSetFromEntity(Entity entity) {
		
		SiPassDoorset siPassDoorset = null;
		
		byte[] doorConf = entity.getConfiguration();
		
		try {
			// Parse errors are only logged, and the method returns null. buildDoorIDFromDoorSet
			// then turns that null into -1.
			siPassDoorset = Basic.unmarshalXML(SiPassDoorset.class, doorConf);
		} catch (JAXBException jaxbException) {
			logger.warn("Can't deserialize doorset for " + this);
		} catch (SAXException saxException) {
			logger.warn("Can't deserialize doorset for " + this);
		}
		
		return (siPassDoorset);
	}
	
	public Entity get(Long doorID) {
		return this.doorEntityMap.get(doorID);
	}
	
	public int size() {
		return this.doorEntityMap.size();
	}
	
	public void clear() {
		this.doorEntityMap.clear();
	}
	
	@Override
	public String toString() {
		String toString = "SiPass Door Entities [" + this.doorEntityMap.size() + "]";
		return (toString);
	}		
}
