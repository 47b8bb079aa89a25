/*
 * Constants naming the functions of the entity proxy server, each a plain String. By extending
 * BasicConnectorIntf, the set also includes BASIC_FUNCTION_PING and requires an int Ping() from
 * any implementer. Most values match the name of a method in ENTProxyIntf, which declares the
 * typed parameters. The two EXT_ values at the end belong to functions the proxies call on each
 * other.
 */
package de.talrator.v5.shared.interfaces;

/**
 * Names of the functions offered by the entity proxy server.
 * 
 */
public interface ENTConnectorIntf extends BasicConnectorIntf
{

    /**
     * A client registration.
     */
    String ENT_FUNCTION_REGISTER                = "Register";
    /**
     * Deregister in ENTProxyIntf takes only a parent ID and the session ID.
     */
    String ENT_FUNCTION_DEREGISTER              = "Deregister";

    /**
     * StartDevice and StopDevice are also method names in REProxyIntf, with different parameters
     * there.
     */
    String ENT_FUNCTION_START_DEVICE            = "StartDevice";
    String ENT_FUNCTION_STOP_DEVICE             = "StopDevice";
    String ENT_FUNCTION_START_BACKUP            = "StartBackup";

    /**
     * The Locate functions return Location objects, one for an ID and a list for a type, while the
     * Get functions below return the entities themselves.
     */
    String ENT_FUNCTION_LOCATE_ENTITY_BY_ID     = "LocateEntityByID";
    String ENT_FUNCTION_LOCATE_ENTITIES_BY_TYPE = "LocateEntitiesByType";

    String ENT_FUNCTION_GET_TICKET              = "GetTicket";
    String ENT_FUNCTION_GET_ID_OFFSET           = "GetIDOffset";
    String ENT_FUNCTION_GET_LICENSE             = "GetLicense";
    String ENT_FUNCTION_SET_LICENSE             = "SetLicense";
    String ENT_FUNCTION_GET_MACHINE_ID          = "GetMachineID";
    String ENT_FUNCTION_GET_INSTALLATION_INFO   = "GetInstallationInfo";
    /**
     * GetTypeTree yields a Tree of EntityType rooted at a given ID, whereas GetEntitiesAsTree
     * yields a Tree of Entity.
     */
    String ENT_FUNCTION_GET_TYPE_TREE           = "GetTypeTree";
    String ENT_FUNCTION_SET_ENTITY              = "SetEntity";
    String ENT_FUNCTION_SET_STATUS              = "SetStatus";
    String ENT_FUNCTION_GET_ENTITY_BY_ID        = "GetEntityByID";
    String ENT_FUNCTION_GET_ENTITIES_BY_ID_LIST = "GetEntitiesByIDList";
    String ENT_FUNCTION_GET_ENTITIES_AS_LIST    = "GetEntitiesAsList";
    String ENT_FUNCTION_GET_ENTITIES_AS_TREE    = "GetEntitiesAsTree";
    String ENT_FUNCTION_DELETE_ENTITY           = "DeleteEntity";
    String ENT_FUNCTION_SET_BLOB                = "SetBlob";
    String ENT_FUNCTION_DELETE_BLOB             = "DeleteBlob";
    String ENT_FUNCTION_GET_BLOB_BY_ID          = "GetBlobByID";
    String ENT_FUNCTION_GET_BLOBS_BY_TYPE       = "GetBlobsByType";
    String ENT_FUNCTION_GET_BLOBS_BY_ID_LIST    = "GetBlobsByIDList";
    String ENT_FUNCTION_SEND_TEST_MAIL          = "SendTestMail";
    String ENT_FUNCTION_GET_STARTUP_TIME        = "GetStartupTime";
    String ENT_FUNCTION_GET_DB_ESTIMATION       = "GetDBEstimation";
    String ENT_FUNCTION_SEND_TEST_TRAP          = "SendTestTrap";
    String ENT_FUNCTION_GET_VERSION             = "GetVersion";
    String ENT_FUNCTION_GET_IMAGE_VERSION       = "GetImageVersion";

    /**
     * IsAuthorized checks user, password, host and application and returns a long.
     */
    String ENT_FUNCTION_IS_AUTHORIZED           = "IsAuthorized";
    String ENT_FUNCTION_SET_PASSWORD            = "SetPassword";

    /**
     * Subscribe, Announce and CoreAnnounce in ENTProxyIntf take no session ID.
     */
    String ENT_FUNCTION_SUBSCRIBE               = "Subscribe";
    String ENT_FUNCTION_UNSUBSCRIBE             = "UnSubscribe";
    String ENT_FUNCTION_ANNOUNCE                = "Announce";
    String ENT_FUNCTION_CORE_ANNOUNCE           = "CoreAnnounce";
    String ENT_FUNCTION_GET_EVENTS              = "GetEvents";
    String ENT_FUNCTION_GET_EVENT_SLICES        = "GetEventSlices";
    String ENT_FUNCTION_DELETE_EVENTS           = "DeleteEvents";

    String ENT_FUNCTION_GET_CLIENT_LIST         = "GetClientList";

    String ENT_FUNCTION_DELIVER_TRIGGERED_SCENARIO = "DeliverTriggeredScenario";
    String ENT_FUNCTION_TEST_SCENARIO              = "TestScenario"; 
    /**
     * This value is the same string as TriggerIntf.TRIGGER_FUNCTION_TRIGGER_ACTION.
     */
    String ENT_FUNCTION_TRIGGER_ACTION             = "TriggerAction";

    String ENT_FUNCTION_GET_SALT = "GetSalt";

    String ENT_FUNCTION_GET_DEFINITIONS = "GetDefinitions";

    String ENT_FUNCTION_SYNC_BLOB     = "SyncBlob";
    String ENT_FUNCTION_SYNC_ENTITY   = "SyncEntity";
    String ENT_FUNCTION_SYNC_PASSWORD = "SyncPassword";
    String ENT_FUNCTION_SYNC_STATUS   = "SyncStatus";
    String ENT_FUNCTION_SYNC_EVENT    = "SyncEvent";
    /**
     * Holds the same string as NotificationIntf.NOTIFICATION_FUNCTION_NOTIFY.
     */
    String ENT_FUNCTION_NOTIFY        = "Notify";

    /**
     * GetStatus is also the name of a method in REProxyIntf.
     */
    String ENT_FUNCTION_GET_STATUS = "GetStatus";

    String ENT_FUNCTION_SYNC_LPR_EVENT                = "SyncLprEvent";
    String ENT_FUNCTION_SYNC_LPR_HEADER_DATA          = "SyncLprHeaderData";
    String ENT_FUNCTION_SYNC_LPR_MASTER_DATA          = "SyncLprMasterData";
    /**
     * The matching ENTProxyIntf method is named SyncLprAssociatedCamsData.
     */
    String ENT_FUNCTION_SYNC_LPR_ASSOCIATED_CAMS      = "SyncLprAssociatedCams";

    String ENT_FUNCTION_GET_OPC_DATAPOINTS               = "GetOPCDataPoints";

    String ENT_FUNCTION_BULK_SET_ENTITY               = "BulkSetEntity";
    /**
     * RearrangeChildren takes a list of child IDs and a TreeTypes mode.
     */
    String ENT_FUNCTION_REARRANGE_CHILDREN                 = "RearrangeChildren";

    String ENT_FUNCTION_START_MANUAL_SUMMARY_LOG      = "StartManualSummaryLog"; 
    
    // additional functions proxies expose to each other, prefixed with EXT
    String EXT_FUNCTION_LPR_EXECUTE_QUERY  = "LPRExecuteQuery";
    /**
     * ENTProxyIntf declares handleLprQuery and handleLprUpdate, each taking a query string and the
     * session ID and returning a DataObject.
     */
    String EXT_FUNCTION_LPR_EXECUTE_UPDATE = "LPRExecuteUpdate";
    
    
}
