package de.talrator.v5.shared.interfaces;

import de.talrator.v5.shared.TreeTypes;
import de.talrator.v5.shared.interaction.BlobDataObject;
import de.talrator.v5.shared.interaction.DataObject;
import de.talrator.v5.shared.interaction.EntityDataObject;
import de.talrator.v5.shared.interaction.EventDataObject;
import de.talrator.v5.shared.interaction.LicenseDataObject;
import de.talrator.v5.shared.interaction.ReTriggerDataObject;
import de.talrator.v5.shared.interaction.SyncBlobDataObject;
import de.talrator.v5.shared.interaction.SyncEntityDataObject;
import de.talrator.v5.shared.interaction.SyncLprAssociatedCamsDataObject;
import de.talrator.v5.shared.interaction.SyncLprEventDataObject;
import de.talrator.v5.shared.interaction.SyncLprHeaderDataObject;
import de.talrator.v5.shared.interaction.SyncLprMasterDataObject;
import de.talrator.v5.shared.interaction.SyncPasswordDataObject;
import de.talrator.v5.shared.interaction.SyncStatusDataObject;
import de.talrator.v5.shared.interaction.VersionDataObject;
import de.talrator.v5.shared.net.mail.EncryptionMethod;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.proxy.ent.EntityType;
import de.talrator.v5.shared.proxy.ent.Location;
import de.talrator.v5.shared.proxy.ent.Ticket;
import de.talrator.v5.shared.tree.Tree;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;

/**
 * Every method may throw TalraTorException. Boxed parameters can arrive as null. Most methods take
 * the session ID as a trailing primitive long.
 */
public interface ENTProxyIntf extends BasicProxyIntf
{
    /**
     * @param clientID
     * @param parentID
     * @param description
     * @param eventID
     * @param sourceID
     */
    public void Register(final Long clientID, final Long parentID, final String description, final Integer eventID,
            final Long sourceID, final Boolean active, final long sessionId) throws TalraTorException;

    /**
     * @param parentID
     */
    public void Deregister(final Long parentID, final long sessionId) throws TalraTorException;

    /**
     * returns a Location DataObject to find the requested entity id.
     * 
     * @param id
     * @return the location of the requested entity (if available) or an
     *         exception as error code.
     */
    public Location LocateEntityByID(final Long id, final long sessionId) throws TalraTorException;

    /**
     * returns a list of Location DataObjects to find all instances of the
     * requested entity type.
     * 
     * @param type
     * @param sessionId
     * @return the locations of the requested entities (if available) or an
     *         exception as error code.
     */
    public List<Location> LocateEntitiesByType(final Long type, final long sessionId) throws TalraTorException;

    /**
     * starts a device.
     */
    public void StartDevice(final Long eventTypeID, final Long eventID, final long sessionId) throws TalraTorException;

    /**
     * stops a device.
     */
    public void StopDevice(final Long eventTypeID, final long sessionId) throws TalraTorException;

    /**
     * starts a backup process of the entity proxy.
     * 
     * @param path
     * @param password
     */
    public void StartBackup(final String path, final String password, final long sessionId) throws TalraTorException;

    public Ticket GetTicket(final long sessionId) throws TalraTorException;

    public int GetIDOffset(final long sessionId) throws TalraTorException;

    public LicenseDataObject GetLicense(final long sessionId) throws TalraTorException;

    /**
     * Takes the license as raw bytes, while GetLicense returns a LicenseDataObject. The two are
     * not symmetric.
     */
    public void SetLicense(final byte[] license, final long sessionId) throws TalraTorException;

    public String GetMachineID(final long sessionId) throws TalraTorException;

    /**
     * The parameter is spelled sessionID here but fills the same trailing session slot as
     * sessionId elsewhere.
     */
    public String GetImageVersion(final long sessionID) throws TalraTorException;

    public String GetInstallationInfo(final Boolean extended, final long sessionId) throws TalraTorException;

    public Tree<EntityType> GetTypeTree(final Long rootID, final long sessionId) throws TalraTorException;

    /**
     * Nine of the parameters are boxed IDs or flags of types Long or Boolean. Swapping two Long
     * arguments still compiles, so keep the order exactly as declared.
     */
    public void SetEntity(final Long id, final String description, final Long parent, final Long creator,
            final Boolean active, final byte[] typeInfo, final Long eventID, final Long sourceID, final Long ownerID,
            final Long triggerID, final long sessionId) throws TalraTorException;

    /**
     * Batch form of SetEntity. It takes EntityDataObject items in place of separate arguments and
     * returns plain DataObjects.
     */
    public List<DataObject> BulkSetEntity(final List<EntityDataObject> entities, final long sessionId)
            throws TalraTorException;

    public void SetStatus(final Long id, final Integer status, final long sessionId) throws TalraTorException;

    /**
     * depth is a Boolean flag, not a level count.
     */
    public Entity GetEntityByID(final Long id, final Boolean depth, final long sessionId) throws TalraTorException;

    /**
     * Returns an array, while most other query methods here return a List.
     */
    public Entity[] GetEntitiesAsList(final List<Long> types, final Boolean active, final long sessionId)
            throws TalraTorException;

    public Entity[] GetEntitiesByIDList(final List<Long> IDList, final long sessionId) throws TalraTorException;

    /**
     * ordering is a plain Integer code. includeRoot, being boxed, may also be null.
     */
    public Tree<Entity> GetEntitiesAsTree(final Long rootID, final List<Long> types, final Boolean includeRoot,
            final Integer ordering, final long sessionId) throws TalraTorException;

    public void DeleteEntity(final Long entityID, final long sessionId) throws TalraTorException;

    /**
     * typeInfo here is a list of byte arrays, unlike the single byte[] in SetEntity.
     */
    public void SetBlob(final Long altID, final Long id, final List<byte[]> typeInfo, final long sessionId)
            throws TalraTorException;

    public void DeleteBlob(final Long blobID, final long sessionId) throws TalraTorException;

    public BlobDataObject GetBlobByID(final Long ID, final long sessionId) throws TalraTorException;

    public List<BlobDataObject> GetBlobsByType(final Long type, final long sessionId) throws TalraTorException;

    /**
     * @param host
     * @param port
     * @param encryption
     * @param account
     * @param credential
     * @param address
     * @throws TalraTorException
     */
    public void SendTestMail(final String host, final Integer port, final EncryptionMethod encryption,
            final String account, final String credential, final String address, final long sessionId)
            throws TalraTorException;

    /**
     * @throws TalraTorException
     */
    public void SendTestTrap(final long sessionId) throws TalraTorException;

    public void TestScenario(final Long scenarioID, final long sessionId) throws TalraTorException;

    /**
     * Returns one ReTriggerDataObject list for the given event type ID.
     */
    public List<ReTriggerDataObject> DeliverTriggeredScenario(final Long eventTypeID, final long sessionId)
            throws TalraTorException;

    /**
     * @return the time of start for the entity proxy service.
     * @throws TalraTorException
     */
    public long GetStartupTime(final long sessionId) throws TalraTorException;

    public int GetDBEstimation(final long sessionId) throws TalraTorException;

    /**
     * @throws TalraTorException
     */
    public VersionDataObject GetVersion(final long sessionId) throws TalraTorException;

    /**
     * Returns the server specific salt.
     * 
     * @throws TalraTorException
     */
    public String GetSalt(final long sessionId) throws TalraTorException;

    /**
     * @throws TalraTorException
     */
    public List<SyncBlobDataObject> SyncBlob(final Long blobID, final Long ID, final long sessionId)
            throws TalraTorException;

    /**
     * @throws TalraTorException
     */
    public List<SyncEntityDataObject> SyncEntity(final Long blobID, final Long ID, final long sessionId)
            throws TalraTorException;

    /**
     * @throws TalraTorException
     */
    public List<SyncPasswordDataObject> SyncPassword(final Long blobID, final Long ID, final long sessionId)
            throws TalraTorException;

    /**
     * @param data
     * @throws TalraTorException
     */
    public void SyncEvent(final List<EventDataObject> data, final long sessionId) throws TalraTorException;

    /**
     * @param data
     * @throws TalraTorException
     */
    public void SyncLprEvent(final List<SyncLprEventDataObject> data, final long sessionId) throws TalraTorException;

    /**
     * @throws TalraTorException
     */
    public List<SyncLprHeaderDataObject> SyncLprHeaderData(final Long blobID, final Long ID, final long sessionId)
            throws TalraTorException;

    /**
     * @throws TalraTorException
     */
    public List<SyncLprMasterDataObject> SyncLprMasterData(final Long blobID, final Long ID, final long sessionId)
            throws TalraTorException;

    /**
     * @throws TalraTorException
     */
    public List<SyncLprAssociatedCamsDataObject> SyncLprAssociatedCamsData(final Long blobID, final Long ID,
            final long sessionId) throws TalraTorException;

    /**
     * @param data
     * @throws TalraTorException
     */
    public List<SyncStatusDataObject> SyncStatus(final List<SyncStatusDataObject> data, final boolean full,
            final long sessionId) throws TalraTorException;

    /**
     * Checks whether the given username/password is allowed to access the given host over the given application.
     * 
     * @param user
     * @param password
     * @param host
     * @param application
     * @throws TalraTorException
     */
    public long IsAuthorized(final String user, final String password, final String host, final String application,
            final long sessionId) throws TalraTorException;

    /**
     * Sets the password of an entity.
     * 
     * @param entity
     * @param ID
     * @param oldPassword
     * @param newPassword
     * @throws TalraTorException
     */
    public void SetPassword(final Long entity, final Long ID, final String oldPassword, final String newPassword,
            final long sessionId) throws TalraTorException;

    /**
     * Subscribe, Announce and CoreAnnounce take no session ID. Subscribe takes a token string
     * instead, and its expiry is given in seconds.
     */
    public int Subscribe(final Long clientID, final Long eventID, final Integer expirationInSeconds,
            final List<Long> triggerIDs, final Boolean useEntityTrigger, final String token) throws TalraTorException;

    /**
     * The argument order differs from CoreAnnounce. Here eventID comes second; there it comes
     * fourth after triggerID and actionID. All are Long, so the compiler will not catch a swap.
     */
    public void Announce(final Long clientID, final Long eventID, final Long triggerID, final Long sourceID,
            final Long targetID, final byte[] data) throws TalraTorException;

    public void CoreAnnounce(final Long clientID, final Long triggerID, final Long actionID, final Long eventID,
            final Long sourceID, final Long entityID, final byte[] data) throws TalraTorException;

    public void DeleteEvents(final Long filter, final long sessionId) throws TalraTorException;

    /**
     * Same signature as GetEventSlices. from, to and limit are boxed and may be null.
     */
    public List<EventDataObject> GetEvents(final List<Long> types, final List<Long> triggers,
            final List<Long> actions, final List<Long> sources, final Long from, final Long to, final Integer limit,
            final String condition, final long sessionId) throws TalraTorException;

    public List<EventDataObject> GetEventSlices(final List<Long> types, final List<Long> triggers,
            final List<Long> actions, final List<Long> sources, final Long from, final Long to, final Integer limit,
            final String condition, final long sessionId) throws TalraTorException;

    /**
     * handleLprUpdate and handleLprQuery take a raw query string and, unlike the rest, start with
     * a lowercase letter.
     */
    public DataObject handleLprUpdate(final String query, final long sessionId) throws TalraTorException;

    public DataObject handleLprQuery(final String query, final long sessionId) throws TalraTorException;

    /**
     * Takes a primitive row ID, so null is impossible here, and returns an int.
     */
    public int deleteSingleEvent(final long eventRowID, final long sessionId) throws TalraTorException;

    public List<EventDataObject> GetOPCDataPoints(final long sessionId) throws TalraTorException;

    /**
     * The TreeTypes mode decides how the given child ID list is applied.
     */
    public void RearrangeChildren(final List<Long> children, final TreeTypes mode, final long sessionId) throws TalraTorException;
}
