/*
 * Keeps active door sets keyed by door ID, plus a map from entity ID to door ID, so a door set can
 * be found either way. put fills both maps together and clear empties both. Entity lookups go
 * through the door ID. Iteration yields door IDs, and size counts door sets.
 */
package de.talrator.v5.re.cm.device.accesscontrol.sipass;

import de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass.SiPassDoorset;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SiPassActiveDoorSets implements Iterable<Long> {

	private Map<Long, SiPassDoorset> activeSiPassDoors = null;
	private Map<Long, Long> entityIdDoorIdMap = null;

	public SiPassActiveDoorSets() {
		this.activeSiPassDoors = new HashMap<>();
		this.entityIdDoorIdMap = new HashMap<>();
	}

	public SiPassDoorset getDoorSetByDoorID(Long doorId) {
		return this.activeSiPassDoors.get(doorId);
	}

	/**
	 * Returns null when the entity has no door ID or that door ID has no door set.
	 */
	public SiPassDoorset getDoorsetByEntityID(Long entityID) {
		SiPassDoorset siPassDoorset = null;
		Long doorID = this.entityIdDoorIdMap.get(entityID);
		if (doorID != null)
			siPassDoorset = this.activeSiPassDoors.get(doorID);
		return siPassDoorset;
	}

	public Long getDoorIdByEntityID(Long entityID) {
		return this.entityIdDoorIdMap.get(entityID);
	}

	public boolean containsDoorID(Long doorID) {
		return this.activeSiPassDoors.containsKey(doorID);
	}

	/**
	 * A repeated entity ID overwrites its earlier door mapping. A repeated door ID replaces the
	 * door set, while older entity IDs still point to that door ID.
	 */
	public void put(Long doorId, Long entityId, SiPassDoorset siPassDoorset) {
		if (doorId == null || entityId == null || siPassDoorset == null)
			throw new IllegalArgumentException("Arguments are not allowed to be null");
		this.entityIdDoorIdMap.put(entityId, doorId);
		this.activeSiPassDoors.put(doorId, siPassDoorset);
	}

	public int size() {
		return this.activeSiPassDoors.size();
	}

	public void clear() {
		this.entityIdDoorIdMap.clear();
		this.activeSiPassDoors.clear();
	}

	@Override
	public Iterator<Long> iterator() {
		return this.activeSiPassDoors.keySet().iterator();
	}

	@Override
	public String toString() {
		String toString = "Active doors [" + this.activeSiPassDoors.size() + "]";

		return toString;
	}

}
