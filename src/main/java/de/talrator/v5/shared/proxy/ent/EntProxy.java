/*
 * Declares the client-side contract for an entity manager service. It covers entity registration
 * and lookup, entity configuration and blobs, licensing, mail and trap tests, authorization, event
 * queries, synchronization batches, and sharing or restricting entities. Results come back either
 * as plain values or as objects from the shared interaction package, or as tree and list
 * structures. The interface keeps no state and fixes no call order, so any ordering is left to
 * implementations and callers. Boxed and primitive parameters are mixed, so only the boxed ones
 * can carry null.
 */
package de.talrator.v5.shared.proxy.ent;

import de.talrator.v5.shared.SmtpEncryptionMethod;
import de.talrator.v5.shared.TreeTypes;
import de.talrator.v5.shared.configuration.restrictedentity.RestrictedEntity;
import de.talrator.v5.shared.interaction.AuthorizedDataObject;
import de.talrator.v5.shared.interaction.DataObject;
import de.talrator.v5.shared.interaction.EntityDataObject;
import de.talrator.v5.shared.interaction.EventDataObject;
import de.talrator.v5.shared.interaction.GetAccessEntityDataObject;
import de.talrator.v5.shared.interaction.LicenseDataObject;
import de.talrator.v5.shared.interaction.ReTriggerDataObject;
import de.talrator.v5.shared.interaction.SecondIDDataObject;
import de.talrator.v5.shared.interaction.SyncBlobDataObject;
import de.talrator.v5.shared.interaction.SyncEntityDataObject;
import de.talrator.v5.shared.interaction.SyncLprAssociatedCamsDataObject;
import de.talrator.v5.shared.interaction.SyncLprEventDataObject;
import de.talrator.v5.shared.interaction.SyncLprHeaderDataObject;
import de.talrator.v5.shared.interaction.SyncLprMasterDataObject;
import de.talrator.v5.shared.interaction.SyncPasswordDataObject;
import de.talrator.v5.shared.interaction.SyncStatusDataObject;
import de.talrator.v5.shared.interaction.VersionDataObject;
import de.talrator.v5.shared.tree.Tree;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;

/**
 * Remote operations of the entity manager, one method per request, with failures reported as
 * TalraTorException. Every method except Subscribe, Announce and CoreAnnounce takes a timeout,
 * though not always as the last argument.
 */
public interface EntProxy {
	/**
	 * Takes nothing but the timeout and returns an Entity.
	 */
	Entity Ping(long timeout) throws TalraTorException;

	/**
	 * Every argument except the timeout is boxed, so a caller can pass null for any identifier or
	 * flag without a compile error.
	 */
	void Register(Long entityId, Long entityType, String host, Integer port, Long sessionId, Boolean registerLoc,
			long timeout) throws TalraTorException;

	/**
	 * Needs only the entity id, not the host, port or session given to Register.
	 */
	void Deregister(Long entityId, long timeout) throws TalraTorException;

	Location LocateEntityByID(Long entityId, long timeout) throws TalraTorException;

	/**
	 * Looking up by id yields one Location, and looking up by type yields a List of them.
	 */
	List<Location> LocateEntitiesByType(Long entityType, long timeout) throws TalraTorException;

	/**
	 * The backup password travels as a plain String argument.
	 */
	void StartBackup(String target, String passwd, long timeout) throws TalraTorException;

	Ticket GetTicket(long timeout) throws TalraTorException;

	/**
	 * A primitive int return cannot be null, so no null result can signal that no offset exists.
	 */
	int GetIDOffset(long timeout) throws TalraTorException;

	int GetUsedCameraLicenses(long timeout) throws TalraTorException;

	LicenseDataObject GetLicense(long timeout) throws TalraTorException;

	/**
	 * Takes the license as raw bytes, while GetLicense returns a structured LicenseDataObject, so
	 * the two are not mirror images.
	 */
	void SetLicense(byte[] vSSL, long timeout) throws TalraTorException;

	String GetMachineID(long timeout) throws TalraTorException;

	/**
	 * entityID, entityType and active are primitives here. Boxed null values passed by a caller
	 * fail on unboxing before any request is made.
	 */
	void SetEntity(long entityID, String entityName, long entityType, Long mId, boolean active, byte[] configuration,
			String description, Long physParent, Long physOrder, Long logParent, Long logOrder, String token,
			long timeout) throws TalraTorException;

	/**
	 * The token follows the timeout here and in DeleteEntity, whereas SetEntity puts it before the
	 * timeout.
	 */
	List<DataObject> BulkSetEntity(List<EntityDataObject> entitiesToSet, long timeout, String token)
			throws TalraTorException;

	void SetStatus(Long entityId, Integer status, long timeout) throws TalraTorException;

	/**
	 * The boxed extended flag is passed as is and may be null.
	 */
	Entity GetEntityByID(Long entityId, Boolean extended, long timeout) throws TalraTorException;

	/**
	 * Returns an array, unlike the List-returning lookup methods.
	 */
	Entity[] GetEntitiesAsList(List<Long> entityTypes, Boolean extended, long timeout) throws TalraTorException;

	/**
	 * Narrows the tree by rootId, entity types and kind, and builds it with the generic Tree type
	 * from the shared tree package.
	 */
	Tree<Entity> GetEntitiesAsTree(Long rootId, List<Long> entityTypes, Boolean extended, Integer kind, long timeout)
			throws TalraTorException;

	/**
	 * The entity id is boxed here, while SetEntity takes it as a primitive long.
	 */
	void DeleteEntity(Long entityId, long timeout, String token) throws TalraTorException;

	/**
	 * A blob is given as a list of byte arrays with a type, but DeleteBlob identifies it by mid
	 * alone.
	 */
	void SetBlob(Long mid, Long type, List<byte[]> blob, long timeout) throws TalraTorException;

	void DeleteBlob(Long mid, long timeout) throws TalraTorException;

	/**
	 * Both the SMTP password and the encryption method are passed per call rather than read from
	 * stored configuration.
	 */
	void SendTestMail(String smtpHost, Integer smtpPort, SmtpEncryptionMethod encryptionMethod, String address,
			String password, String testAddress, long timeout) throws TalraTorException;

	void SendTestTrap(long timeout) throws TalraTorException;

	List<ReTriggerDataObject> DeliverTriggeredScenario(Long profile, long timeout) throws TalraTorException;

	VersionDataObject GetVersion(long timeout) throws TalraTorException;

	String GetSalt(long timeout) throws TalraTorException;

	/**
	 * SyncBlob, SyncEntity, SyncPassword and the three LPR sync getters below share the same
	 * (entityId, syncId, timeout) shape and each returns a typed list.
	 */
	List<SyncBlobDataObject> SyncBlob(Long entityId, Long syncId, long timeout) throws TalraTorException;

	List<SyncEntityDataObject> SyncEntity(Long entityId, Long syncId, long timeout) throws TalraTorException;

	List<SyncPasswordDataObject> SyncPassword(Long entityId, Long syncId, long timeout) throws TalraTorException;

	/**
	 * SyncEvent and SyncLprEvent push a list and return nothing.
	 */
	void SyncEvent(List<EventDataObject> eventList, long timeout) throws TalraTorException;

	void SyncLprEvent(List<SyncLprEventDataObject> eventList, long timeout) throws TalraTorException;

	List<SyncLprHeaderDataObject> SyncLprHeaderData(Long entityId, Long syncId, long timeout) throws TalraTorException;

	List<SyncLprMasterDataObject> SyncLprMasterData(Long entityId, Long syncId, long timeout) throws TalraTorException;

	List<SyncLprAssociatedCamsDataObject> SyncLprAssociatedCamsData(Long entityId, Long syncId, long timeout)
			throws TalraTorException;

	/**
	 * Sends a status list and gets a list of the same type back. The primitive delta flag cannot
	 * be null.
	 */
	List<SyncStatusDataObject> SyncStatus(List<SyncStatusDataObject> statusList, boolean delta, long timeout)
			throws TalraTorException;

	/**
	 * The overload with an ip returns a primitive long; the one without returns an
	 * AuthorizedDataObject.
	 */
	long IsAuthorized(String user, String password, String appl, String ip, long timeout) throws TalraTorException;

	AuthorizedDataObject IsAuthorized(String user, String password, String appl, long timeout) throws TalraTorException;

	/**
	 * The token comes before the timeout, in the same order SetEntity uses.
	 */
	void SetPassword(Long userId, String name, String password, String token, long timeout) throws TalraTorException;

	/**
	 * Takes no timeout. clientType is the numeric type value rather than the enum.
	 */
	int Subscribe(Long etyId, Long clientId, Integer clientType, List<Long> events, Boolean filter, String callback,
			List<Long> branchIds)
			throws TalraTorException;

	/**
	 * Takes no timeout, and neither does CoreAnnounce. CoreAnnounce differs only by one extra id
	 * before the data.
	 */
	void Announce(Long EID, Long ETID, Long SID, Long CID, Long time, byte[] data) throws TalraTorException;

	void CoreAnnounce(Long EID, Long ETID, Long SID, Long CID, Long time, Long entityId, byte[] data)
			throws TalraTorException;

	/**
	 * Takes one boxed event id and returns nothing, whereas deleteSingleEvent takes a primitive id
	 * and returns an int.
	 */
	void DeleteEvents(Long eventId, long timeout) throws TalraTorException;

	/**
	 * GetEvents and GetEventSlices take identical parameters. The from and to bounds and the limit
	 * are boxed, so any of them may be null.
	 */
	List<EventDataObject> GetEvents(List<Long> entityIds, List<Long> entityTypes, List<Long> sourceIds,
			List<Long> clientIds, List<Long> classifications, Long from, Long to, Integer limit, String filter, long timeout)
			throws TalraTorException;

	List<EventDataObject> GetEventSlices(List<Long> entityIds, List<Long> entityTypes, List<Long> sourceIds,
			List<Long> clientIds, List<Long> classifications, Long from, Long to, Integer limit, String filter, long timeout)
			throws TalraTorException;

	/**
	 * Both LPR handlers take the whole request as one string and return a generic DataObject.
	 */
	DataObject handleLprUpdate(String sql, long timeout) throws TalraTorException;

	DataObject handleLprQuery(String sql, long timeout) throws TalraTorException;

	/**
	 * Unlike the other delete methods, this returns an int.
	 */
	int deleteSingleEvent(long eventID, long timeout) throws TalraTorException;

	/**
	 * OPC data points come back as EventDataObject items, the same type used for events.
	 */
	List<EventDataObject> GetOPCDataPoints(long timeout) throws TalraTorException;

	/**
	 * The order of ids in the list is the only positional data passed, and treeType selects the
	 * tree they belong to.
	 */
	void RearrangeChildren(List<Long> ids, TreeTypes treeType, long timeout) throws TalraTorException;


	/**
	 * Takes one list of entities and one list of receivers with a primitive start and stop, and
	 * returns SecondIDDataObject results.
	 */
	List<SecondIDDataObject> CreateSharedEntities(List<Long> entitiesToShare, List<Long> receivers, long startAt,
			long stopAt, String token, long timeout) throws TalraTorException;

	/**
	 * Identifies the share by two primitive ids and passes new start and stop values.
	 * EditRestrictedEntity has the same shape.
	 */
	void EditSharedEntity(long sharedFor, long sharingId, long start, long stop, String token, long timeout)
			throws TalraTorException;

	/**
	 * Mirrors CreateSharedEntities parameter for parameter, with restriction bounds in place of
	 * share bounds.
	 */
	List<SecondIDDataObject> CreateRestrictedEntities(List<Long> entitiesToRestrict, List<Long> receivers,
			long startRestrictionAt, long stopRestrictionAt, String token, long timeout) throws TalraTorException;

	void EditRestrictedEntity(long restricedFor, long restrictionId, long start, long stop, String token,
			long timeout) throws TalraTorException;

	/**
	 * Only restricted entities have a getter here, and it returns them wrapped in
	 * GetAccessEntityDataObject.
	 */
	List<GetAccessEntityDataObject<RestrictedEntity>> GetRestrictedEntities(long timeout, String token)
			throws TalraTorException;

	/**
	 * Both personal layer methods put the token after the timeout.
	 */
	void SetPersonalLayer(EntityDataObject entityDataObject, long timeout, String token) throws TalraTorException;

	void DeletePersonalLayer(Long entityId, long timeout, String token) throws TalraTorException;
}
