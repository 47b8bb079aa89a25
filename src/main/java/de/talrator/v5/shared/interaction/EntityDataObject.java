package de.talrator.v5.shared.interaction;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.Socket;
import java.util.Arrays;

/** This <code>EntityDataObject</code> represents an entity's basic attributes.
 * This object is used for server-client communication to transfer an entities basis.
 */
public class EntityDataObject extends TreeNodeDataObject implements Serializable {

   private static final long serialVersionUID = 7219362840446066865L;

   private String name = null;
   /**
    * Long.MIN_VALUE and Integer.MIN_VALUE below mark values that were never set. active starts
    * true and extent false.
    */
   private long type = Long.MIN_VALUE;
   private long MID = Long.MIN_VALUE;                                   // media ID
   private byte[] configuration = null;
   private boolean active = true;      // default value is true
   private int status = Integer.MIN_VALUE;
   private boolean extent = false;

   private transient Socket socket = null;

   private long serverTime = Long.MIN_VALUE;
   private long physicalParent = Long.MIN_VALUE;
   private long physicalOrder = Long.MIN_VALUE;
   private long logicalParent = Long.MIN_VALUE;
   private long logicalOrder = Long.MIN_VALUE;
   private String description = null;

   /**
    * Basic Constructor.
    */
   public EntityDataObject() {
   }

   /**
    * Error handling.
    * @param  code
    */
   public EntityDataObject(int code) {
      super(code);
   }

   /**
    * Extended error handling.
    * @param  code
    * @param desc: error description
    */
   public EntityDataObject(int code, String desc) {
      super(code, desc);
   }

   /**
    * Extended Constructor.
    * @param id
    * @param name
    * @param type
    */
   public EntityDataObject(long id, String name, long type) {
      super(id);
      this.name = name;
      this.type = type;
   }

   /** Constructor using direct attribute passing.
    * @param id: entity ID
    * @param name: entity's name
    * @param type: entity's type
    * @param serverTime: server time of this object
    * @param extent: True if entity's extent, False otherwise
    */
   public EntityDataObject(long id, String name, long type, long serverTime, boolean extent) {
      // Reuses the id/name/type constructor. MID, configuration, socket and the parent and order
      // fields stay unset.
      this(id, name, type);
      this.serverTime = serverTime;
      this.extent = extent;
   }

   /**
    * Extended Constructor to set the state error.
    * @param id
    * @param status
    */
   public EntityDataObject(long id, int status) {
      // Only ID and status are set; name stays null and type unset.
      super(id);
      this.status = status;
   }

   /**
    * Extended Constructor.
    * @param id
    */
   public EntityDataObject(long id) {
      super(id);
   }

   /**
    * Extended Constructor.
    * @param id
    * @param name
    * @param type
    * @param MID
    * @param active
    * @param configuration
    * @param socket
    */
   public EntityDataObject(long id, String name, long type, long MID, boolean active, byte[] configuration, Socket socket) {
      super(id);
      this.name = name;
      this.type = type;
      this.MID = MID;
      this.active = active;
      this.configuration = configuration;
      this.socket = socket;
   }

   /**
    * Extended Constructor.
    * @param id
    * @param name
    * @param type
    * @param MID
    * @param active
    * @param configuration
    * @param socket
    * @param physicalParent
    * @param physicalOrder
    * @param logicalParent
    * @param logicalOrder
    */
   public EntityDataObject(long id, String name, long type, long MID, boolean active, byte[] configuration, Socket socket, long physicalParent, long physicalOrder, long logicalParent, long logicalOrder) {
      // Delegates the basic attributes first, then adds the physical and logical tree position.
      this(id, name, type, MID, active, configuration, socket);

      this.physicalParent = physicalParent;
      this.physicalOrder = physicalOrder;
      this.logicalParent = logicalParent;
      this.logicalOrder = logicalOrder;
   }

   /** Constructor with all attributes an entity is set with.
    * @param id: entity ID
    * @param name: entity's name
    * @param type: entity's type
    * @param MID: media ID
    * @param active: True if active
    * @param configuration: entity's configuration
    * @param description: entity's description
    * @param status: entity's status, or null to leave it unset
    * @param physicalParent: physical parent ID
    * @param physicalOrder: order within the physical parent
    * @param logicalParent: logical parent ID
    * @param logicalOrder: order within the logical parent
    */
   public EntityDataObject(long id, String name, long type, long MID, boolean active, byte[] configuration, String description, Integer status, long physicalParent, long physicalOrder, long logicalParent, long logicalOrder) {
      this(id, name, type);
      this.MID = MID;
      this.active = active;
      this.configuration = configuration;
      this.description = description;
      if (status != null) {
         this.status = status.intValue();
      }
      this.physicalParent = physicalParent;
      this.physicalOrder = physicalOrder;
      this.logicalParent = logicalParent;
      this.logicalOrder = logicalOrder;
   }

   /** Encodes the entity as it is set: the fields in the order of a SetEntity request (ID, name,
    * type, media ID, active, configuration, physical parent and order, logical parent and order),
    * then the description. The status is left out.
    * @return the entity as a list GObject
    */
   public GObject createGObjectWithoutStatusInformation() {
      GObject entity = GObject.createList();
      entity.addChild(getID());
      entity.addChild(name);
      entity.addChild(type);
      entity.addChild(MID);
      entity.addChild(active);
      entity.addChild(configuration);
      entity.addChild(physicalParent);
      entity.addChild(physicalOrder);
      entity.addChild(logicalParent);
      entity.addChild(logicalOrder);
      entity.addChild(description);
      return entity;
   }

   /** Retrieve the description of this object.
    * @return the description, or null
    */
   public String getDescription() {
      return description;
   }

   /**Sets the name.
    * @param name the name to set
    */
   public void setName(String name) {
      this.name = name;
   }

   /**Returns the name.
    * @return the name
    */
   public String getName() {
      return name;
   }

   /**Sets the type.
    * @param type: current type to set
    */
   public void setType(long type) {
      this.type = type;
   }

   /**Returns the type.
    * @return the type
    */
   public long getType() {
      return type;
   }

   /**Sets the MID.
    * @param MID: current media ID to set
    */
   public void setMediaID(long MID) {
      this.MID = MID;
   }

   /**Returns the MID.
    * @return the MID
    */
   public long getMediaID() {
      return MID;
   }

   /**Sets the configuration.
    * @param configuration: current configuration to set
    */
   public void setConfiguration(byte[] configuration) {
      this.configuration = configuration;
   }

   /**Returns the configuration.
    * @return the configuration
    */
   public byte[] getConfiguration() {
      return configuration;
   }

   /**Returns the entity's status. Active == True, otherwise False.
    * @return the the entity's status
    */
   public boolean getActive() {
      return active;
   }

   /**Sets the entity's status.
    * @param active: this entity's status
    */
   public void setActive(boolean active) {
      this.active = active;
   }

   /**Returns the entity's error status.
    * @return the entity's error status
    */
   public int getStatus() {
      return status;
   }

   /**Sets the entity's error status.
    * @param status: the entity's error status
    */
   public void setStatus(int status) {
      this.status = status;
   }
   
   /**Returns the entity's extent flag. Extent == True, otherwise False.
    * @return the the entity's extent flag
    */
   public boolean getExtent() {
      return extent;
   }

   /**Sets the entity's extent flag.
    * @param extent: this entity's extent flag
    */
   public void setExtent(boolean extent) {
      this.extent = extent;
   }

   /**Returns the socket.
    * @return the socket
    */
   public Socket getSocket() {
      return socket;
   }

   /**Sets the socket.
    * @param socket: the socket to set
    */
   public void setSocket(Socket socket) {
      this.socket = socket;
   }

   /**
    * @return the serverTime
    */
   public long getServerTime() {
      return serverTime;
   }

   /**
    * @return the physicalParent
    */
   public long getPhysicalParent() {
      return physicalParent;
   }

   /** Set the physical parent of this object.
    * @param physicalParent the physicalParent to set
    */
   public void setPhysicalParent(long physicalParent) {
      this.physicalParent = physicalParent;
   }

   /** Retrieve the physical parent's order of this object.
    * @return the physicalOrder
    */
   public long getPhysicalOrder() {
      return physicalOrder;
   }

   /** Set the physical parent's order of this object.
    * @param physicalOrder the physicalOrder to set
    */
   public void setPhysicalOrder(long physicalOrder) {
      this.physicalOrder = physicalOrder;
   }

   /** Retrieve the logical parent of this object.
    * @return the logicalParent
    */
   public long getLogicalParent() {
      return logicalParent;
   }
   /** Sets the logical parent of this object.
    * @param logicalParent the logicalParent to set
    */
   public void setLogicalParent(long logicalParent) {
      this.logicalParent = logicalParent;
   }

   /** Retrieve the logical parent's order.
    * @return the logicalOrder
    */
   public long getLogicalOrder() {
      return logicalOrder;
   }

   /** Sets the logical parent's order of this object.
    * <p>This specifies were this object is logically inserted, i.e. the position within its logical parent.</p>
    * @param logicalOrder the logicalOrder to set
    */
   public void setLogicalOrder(long logicalOrder) {
      this.logicalOrder = logicalOrder;
   }

   /**Returns if the current differences made with the previous version of this entity have/has impact on the server license's validation.
    * @param previousVersion: the previous version of this entity
    * @return True if this change needs a license-validation, False otherwise
    * @throws IllegalArgumentException: if the given parameter is invalid.
    */
   public boolean isLicenseRelevantChange(EntityDataObject previousVersion) throws IllegalArgumentException {
      // Both versions must describe the same entity, so a null or a different ID is rejected with
      // IllegalArgumentException.
      if (previousVersion == null || previousVersion.getID() != getID()) {
         throw new IllegalArgumentException();
      }
      // Only three differences count: a type change, a switch from inactive to active, and
      // configuration bytes that differ. Arrays.equals treats two null configurations as equal.
      // Deactivating, renaming or moving the entity does not count.
      return previousVersion.getType() != getType() // type changed
              || (!previousVersion.getActive() && getActive()) // activated anything
              || !Arrays.equals(previousVersion.getConfiguration(), getConfiguration());
   }

   @Override
   public boolean equals(Object objectToCompare) {
      if (objectToCompare == null || !(objectToCompare instanceof EntityDataObject)) {
         return false;
      }
      EntityDataObject other = (EntityDataObject) objectToCompare;
      return getID() == other.getID()
              && (this.name == null ? other.name == null : this.name.equals(other.name))
              && this.type == other.type
              && this.MID == other.MID
              && Arrays.equals(this.configuration, other.configuration)
              && this.active == other.active
              && this.status == other.status
              && this.extent == other.extent
              && (this.socket == null ? other.socket == null : this.socket.equals(other.socket))
              && this.serverTime == other.serverTime
              && this.physicalParent == other.physicalParent
              && this.physicalOrder == other.physicalOrder
              && this.logicalParent == other.logicalParent
              && this.logicalOrder == other.logicalOrder;
   }

   @Override
   public int hashCode() {
      // Every field here is mutable, so the hash changes after any setter, and the ID is not part
      // of it. Each long is folded to an int as the XOR of its high and low halves: the unset
      // value Long.MIN_VALUE folds to 0x80000000.
      int hash = 5;
      hash = 61 * hash + (this.name != null ? this.name.hashCode() : 0);
      hash = 61 * hash + (int) (this.type ^ (this.type >>> 32));
      hash = 61 * hash + (int) (this.MID ^ (this.MID >>> 32));
      hash = 61 * hash + Arrays.hashCode(this.configuration);
      hash = 61 * hash + (this.active ? 1 : 0);
      hash = 61 * hash + this.status;
      hash = 61 * hash + (this.extent ? 1 : 0);
      hash = 61 * hash + (this.socket != null ? this.socket.hashCode() : 0);
      hash = 61 * hash + (int) (this.serverTime ^ (this.serverTime >>> 32));
      hash = 61 * hash + (int) (this.physicalParent ^ (this.physicalParent >>> 32));
      hash = 61 * hash + (int) (this.physicalOrder ^ (this.physicalOrder >>> 32));
      hash = 61 * hash + (int) (this.logicalParent ^ (this.logicalParent >>> 32));
      hash = 61 * hash + (int) (this.logicalOrder ^ (this.logicalOrder >>> 32));

      return hash;
   }

   public void serializeEntityToFile(String baseDir) throws IOException {
      // A null baseDir writes nothing and throws nothing.
      if (baseDir != null) {
         // The file is named after the entity with a backslash separator: baseDir "C:\data" and
         // name "cam1" give "C:\data\cam1.ser". A null name gives "null.ser", and an existing file
         // is overwritten.
         OutputStream file = new FileOutputStream(baseDir + "\\" + getName() + ".ser");
         OutputStream buffer = new BufferedOutputStream(file);
         ObjectOutput output = new ObjectOutputStream(buffer);
         try {
            output.writeObject(this);
         } finally {
            // Closing the ObjectOutputStream also flushes and closes the buffer and file streams
            // beneath it.
            output.close();
         }
      }
   }

   public String toStringShortest() {
      return String.format("%s, Name: %s", Basic.outputID(getID()), name);
   }

   public String toStringShort() {
      // Extends the shortest form with the type, so both share the same ID and name prefix.
      return String.format("%s, Type: %s", toStringShortest(), type);
   }

   @Override
   public String toString() {
      // Unlike hashCode, this output leaves out configuration, status, extent, socket and
      // serverTime.
      return String.format(
              "%s, Name: %s, Type: %s, MID: %s, Active: %s, PhysicalParent/-Order: %s/%s, LogicalParent/-Order: %s/%s",
              Basic.outputID(getID()), name, type, MID, active, physicalParent, physicalOrder, logicalParent, logicalOrder);
   }
}
