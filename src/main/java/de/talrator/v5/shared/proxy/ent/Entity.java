/*
 * Holds one entity record as EntMgrProxy hands it out: ID, name, type, MID, enabled flag, status,
 * raw configuration bytes, and parent and order in a physical and a logical tree. The three
 * constructors fill more and more fields, and whatever they leave out stays null until a setter
 * fills it. toString gives a short form, and toStringExtended appends MID, status, configuration
 * size and both tree positions.
 */
package de.talrator.v5.shared.proxy.ent;

import de.talrator.v5.shared.Basic;

public class Entity {

	private Long					nEntityID		= null;
	private String             		sEntityName     = null;
	private Long					nEntityType     = null;
	private Long					nMID            = null;
	private Boolean					bEnabled        = null;
	private Integer					nStatus			= null;
	private byte[]					configuration   = null;		// Custom configuration information
	private Long					physicalParent  = null;		// Physical Parent Entity
	private Long					physicalOrder   = null;		// Order in Physical Parent
	private Long					logicalParent   = null;		// Logical Parent Entity
	private Long					logicalOrder    = null;		// Order in Logical Parent
	private String					description     = null;		// Free text, null unless set

	/**
	 * Sets only ID and status; name, type, configuration and all four tree fields stay null.
	 */
	public Entity(
			Long nEntityID,
			Integer nStatus) {
		this.nEntityID = nEntityID;
		this.nStatus = nStatus;
	}
	
	public Entity(
			Long nEntityID,
			String sEntityName,
			Long nEntityType,
			Long nMID,
			Boolean bEnabled,
			Integer nStatus,
			byte [] configuration) {
		this.nEntityID = nEntityID;
		this.sEntityName = sEntityName;
		this.nEntityType = nEntityType;
		this.nMID = nMID;
		this.bEnabled = bEnabled;
		this.nStatus = nStatus;
		this.configuration = configuration;
	}

	public Entity(
			Long nEntityID,
			String sEntityName,
			Long nEntityType,
			Long nMID,
			Boolean bEnabled,
			Integer nStatus,
			byte [] configuration,
			Long physicalParent,
			Long physicalOrder,
			Long logicalParent,
			Long logicalOrder) {
		// Reuses the seven-argument constructor, then adds the four tree fields.
		this(nEntityID, sEntityName, nEntityType,nMID, bEnabled, nStatus, configuration);
		this.physicalParent = physicalParent;
		this.physicalOrder = physicalOrder;
		this.logicalParent = logicalParent;
		this.logicalOrder = logicalOrder;
	}

	public Long getEntityID() {
		return nEntityID;
	}

	public String getEntityName() {
		return sEntityName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getEntityType() {
		return nEntityType;
	}

	public Long getMID() {
		return nMID;
	}

	public Boolean isEnabled() {
		return bEnabled;
	}

	public Integer getStatus() {
		return nStatus;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller show up in this entity.
	 */
	public byte [] getConfiguration() {
		return configuration;
	}

	/**
	 * Unboxes the Long field, so physicalParent must be non-null; the two- and seven-argument
	 * constructors leave it null, and the same holds for the other three tree getters.
	 */
	public long getPhysicalParent() {
		return physicalParent;
	}

	public long getPhysicalOrder() {
		return physicalOrder;
	}

	public long getLogicalParent() {
		return logicalParent;
	}

	public long getLogicalOrder() {
		return logicalOrder;
	}


	public void setStatus(Integer nStatus){
		this.nStatus = nStatus;
	}

	public void setEnabled(Boolean bEnabled) {
		this.bEnabled = bEnabled;
	}

	/**
	 * Builds the shared prefix without its closing bracket, which toString and toStringExtended
	 * add. A null ID or type prints "n/a", a null name prints empty, and enabled prints as
	 * ENABLED, DISABLED or n/a.
	 */
	private String getBasicInfo() {
		return "[" +
        Basic.getClassNameAndHash(this) +
        ", ID=[" + (nEntityID == null ? "n/a" : nEntityID) + "]" +
        ", Name=[" + (sEntityName == null ? "" : sEntityName) + "]" +
        ", Type=[" + (nEntityType == null ? "n/a" : nEntityType) + "]" +
        ", [" +  (bEnabled == null ? "n/a" : (bEnabled ? "ENABLED" : "DISABLED")) + "]";
	}

	public void setEntityID(Long nEntityID) {
		this.nEntityID = nEntityID;
	}

	public void setEntityName(String sEntityName) {
		this.sEntityName = sEntityName;
	}

	public void setEntityType(Long nEntityType) {
		this.nEntityType = nEntityType;
	}

	public void setMID(Long nMID) {
		this.nMID = nMID;
	}

	public void setConfiguration(byte [] configuration) {
		this.configuration = configuration;
	}

	public void setPhysicalParent(Long physicalParent) {
		this.physicalParent = physicalParent;
	}

	public void setPhysicalOrder(Long physicalOrder) {
		this.physicalOrder = physicalOrder;
	}

	public void setLogicalParent(Long logicalParent) {
		this.logicalParent = logicalParent;
	}

	public void setLogicalOrder(Long logicalOrder) {
		this.logicalOrder = logicalOrder;
	}



	@Override
	public String toString() {
		return getBasicInfo() + "]";
	}

	public String toStringExtended() {
		// Shows only the configuration's length; the tree fields are concatenated raw, so unset
		// ones print "null".
		return getBasicInfo()
		+ ", MID=[" + (nMID == null ? "n/a" : nMID) + "]"
		+ ", Status=[" + (nStatus == null ? "n/a" : nStatus) + "]"
		+ ", Size of configuration =[" + (configuration == null ? "n/a" : configuration.length) + "]"
		+ ", PhysicalTree Parent -> Order=[" + physicalParent + " -> " + physicalOrder + "]"
		+ ", LogicalTree Parent -> Order=[" + logicalParent + " -> " + logicalOrder + "]" + "]";
	}

	

}
