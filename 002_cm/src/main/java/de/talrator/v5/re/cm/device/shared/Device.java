/*
 * Binds one configured device entity to the local Core. init loads the device's physical entity
 * subtree, builds its DeviceCnf, creates an IOHandler when the subclass supports IO, registers
 * with the SRPC dispatcher and the entity registry, and finally enters itself into the core's
 * action handler map. Incoming client sockets pass through handleRequest, which applies protocol,
 * shutdown and thread-limit checks before handing the connection to a DeviceClientRequestHandler;
 * those handlers live in one list guarded by a single lock object. Subclasses supply actions, IO
 * and reading definitions from the hardware, which getDefintions and
 * updateGenericEventTriggerDefintion merge into the entity's XML configuration and store back
 * through the entity manager proxy. shutdown undoes the registrations in a fixed order, and most
 * getters rely on the tree and device entity loaded in init.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.definition.camera.FeaturesType;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.GenericEventDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.OnvifEventDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.PtzCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.configuration.definition.device.VideoSourcesDefinitionType;
import de.talrator.v5.re.cm.device.DefinitionType;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.shared.ActionHandlerIntf;
import de.talrator.v5.re.shared.DeviceCnf;
import de.talrator.v5.re.shared.timerange.TimeRange;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.OpenProblemWrapper;
import de.talrator.v5.shared.TreeTypes;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.SRPCDispatcherListener;
import de.talrator.v5.shared.networking.srpc.NetworkDispatcherHeader;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.tree.Tree;
import de.talrator.v5.shared.tree.TreeNode;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.xml.bind.JAXBException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.SAXException;

/**
 * Bindeglied zu einem physischen Device wie beispielsweise einer IP-Kamera oder einem Encoder.
 * <br>
 * Es registriert sich bei der lokalen Weiterleitungsinstanz Core.
 */
public abstract class Device extends Basic implements SRPCDispatcherListener, ActionHandlerIntf
{
   /**
    * Prefix of the version to be included into the Device Instance of the Device Definition 
    */
   public static final String VERSION_PREFIX = "RE_APP_VERSION::";
   
   protected Logger logger = null;

   /**
    * Set only by init; every registration, entity lookup and event method in this class reaches
    * the rest of the system through it.
    */
   protected Core core = null;
   
   /**
    * Filled by getDefintions, first from the stored configuration XML and, after a successful
    * write-back, from the definition the device delivered.
    */
   protected DeviceDefinition deviceDefinitionFromConfiguration;
   
   /**
    * Set only when getDefintions runs with GenericDeviceType.VIDEO and either a stored camera
    * definition element exists or the device supplies one.
    */
   protected VideoCameraDefinition videoCameraDefinitionFromConfiguration;

   /**
    * Physical subtree rooted at the device entity, loaded by reloadEntityTree; its node map is
    * keyed by the entity id as a string, which hasNewVersionRelevantChanges and isSubEntity rely
    * on.
    */
   protected Tree<Entity> entityTree = null;

   /**
    * Not assigned in this class; checkDevice tolerates a null array and null entries, while
    * getService synchronizes on the array itself and so needs it set.
    */
   protected Service[] services = null;

   /**
    * The one lock for every read and change of deviceClientRequestHandlerList, including the loop
    * that shuts all handlers down.
    */
   private final Object CLIENT_REQUEST_HANDLER_SEMAPHORE = new Object();

   /**
    * Created empty by init and set to null by shutdown; adding a handler outside that window
    * reaches a null list.
    */
   private List<DeviceClientRequestHandler> deviceClientRequestHandlerList = null;

   /**
    * Data of the tree root; getDeviceID, getDeviceType, toString and shutdown all read it.
    */
   private Entity deviceEntity = null;

   /**
    * Extra ids that count as belonging to this device besides the tree nodes; keys equal values,
    * and the table is recreated on every reloadEntityTree with the device id as first entry.
    */
   private Map<Long, Long> htSubEntities = null;
   
   /**
    * Assigned only after DeviceCnf.init returned 0 and cleared by shutdown, so null means not yet
    * initialised or already shut down.
    */
   private DeviceCnf deviceCnf = null;

   /**
    * Present only when isSupportingIO returned true; shut down and cleared in shutdown.
    */
   private IOHandler ioHandler = null;

   /**
    * Creation time of the instance in epoch milliseconds, returned unchanged by getStartup.
    */
   private final long tsStartup = System.currentTimeMillis();

   /**
    * Created only by initLiveDevice when a service class is given.
    */
   private LiveDevice liveDevice = null;

   /**
    * Konstruktor.
    *
    */
   public Device()
   {
      super();

      // The logger is fetched per instance with getClass(), so its category is the concrete
      // subclass, not Device.
      this.logger = LogManager.getLogger(this.getClass().getName());
   }

   /**
    * Returns 0 without creating a LiveDevice when srvToStart is null; otherwise returns
    * LiveDevice.init's code, fed with the direct child entities of the device, so entityTree must
    * already be loaded.
    */
   public int initLiveDevice(Class<? extends VideoSrv> srvToStart)
   {
      if (srvToStart != null)
      {
         liveDevice = new LiveDevice();
         return liveDevice.init(this, getSrvEntities(), srvToStart);
      }

      logger.info("Don't start LiveDevice for " + this);

      return 0;
   }

   /*
    * Initialisiert die Device-Instanz.
    *
    * @param core
    * 
    * @param entityID
    * 
    * @return ErrorCode 0 -> Initialisierung fehlerfrei, ansonsten Initialisierung fehlgeschlagen.
    */
   protected int init(Core core, long entityID)
   {
      // Core is stored before the null check; with null the method returns -21601 and nothing else
      // is set up.
      this.core = core;

      if (this.core == null)
      {
         return -21601;
      }

      /*
       * Initialize list
       */
      this.deviceClientRequestHandlerList = new ArrayList<DeviceClientRequestHandler>(); 
      
      try
      {
         // Loads tree and device entity first. A disabled device then returns -21658 with
         // entityTree and deviceEntity set but nothing registered and no configuration built.
         this.reloadEntityTree(entityID);

         if (!this.deviceEntity.isEnabled())
         {
            logger.warn(this + " is deactivated and will now be discarded!");

            return -21658;
         }
      }
      catch (TalraTorException talraTorException)
      {
         // Codes of a TalraTorException are returned unchanged; any other throwable maps to -21600.
         logger.error(talraTorException.getMessage(), talraTorException);
         return talraTorException.getErrorCode();
      }
      catch (Throwable ex)
      {
         logger.error(ex, ex);

         return -21600;
      }

      // The device configuration is parsed from the device entity's configuration bytes; on a
      // non-zero code that code is returned and the deviceCnf field stays as it was.
      var deviceConfiguration = new DeviceCnf(this.core.getLTESupportConfiguration());

      int errorCode;
      if ((errorCode = deviceConfiguration.init(this.getDeviceEntity().getConfiguration())) != 0)
      {
         this.logger.error("Initializing " + deviceConfiguration + " failed with error [" + errorCode + "]");

         return errorCode;
      }

      // Yields the configured server address, else the local host address, else null; it is
      // published to NetworkParameter before any IO handler or registration is created, so later
      // networking code sees it.
      String serverHostAddressFromDMConf = this.getServerHostAddressFromDMConf();
      
      /*
       * Setting local server address
       */
      NetworkParameter.setLocalServerAddress(serverHostAddressFromDMConf);
      
      this.deviceCnf = deviceConfiguration;
      
      // The IO handler is created only for devices that report IO support. A non-zero init code
      // shuts the new handler down and returns that code; an exception from creation or init,
      // including a null handler from createIOHandler, returns -21600.
      if (this.isSupportingIO())
      {
         try
         {
            this.ioHandler = this.createIOHandler();
            if ((errorCode = this.ioHandler.init(this.core, this, this.getSrvEntities())) != 0)
            {
               this.ioHandler.shutdown();

               this.logger.error("Initializing " + this.ioHandler + " failed with error [" + errorCode + "]");

               return errorCode;
            }
         }
         catch(Exception ex)
         {
            this.logger.error("Creating [" + "IOHandler" + "] for " + this + " failed with [" + ex.getMessage() + "]", ex);

            return -21600;
         }
      }

      // Registration order is SRPC dispatcher first, then the entity registry, and only when
      // registerEntity returned 0 the core's action handler map, keyed by device id, through which
      // triggerAction is reached.
      this.core.registerToSRPCDispatcher(this, this.getDeviceID());

      if ((errorCode = this.core.registerEntity(this.getDeviceID(), this.getDeviceType())) != 0)
      {
         this.logger.error("Registering " + this + " failed with error [" + errorCode + "]");

         return errorCode;
      }

      
      this.getCore().actionHandler.put(this.getDeviceID(), this);
      // errorCode is 0 at this point, so success always returns 0.
      return errorCode;
   }

   /**
    * Always returns true; entityID is not consulted.
    */
   public boolean delete(long entityID)
   {
      return true;
   }

   protected void reloadEntityTree(long entityID) throws TalraTorException
   {
      // The sub-entity table is replaced before loading, so ids registered before a reload are
      // dropped; the requested id is registered first and survives even if loading then throws.
      this.htSubEntities = new Hashtable<Long, Long>();
      this.registerSubEntity(entityID);

      // Physical tree rooted at entityID, requested with a 30 second timeout. A null tree or a
      // root without data raises TalraTorException -21602.
      this.entityTree = this.core.getEntMgrProxy().getEntitiesAsTree(entityID, 
                                             new ArrayList<Long>(), 
                                             true,
                                             TreeTypes.PHYSICALTREE.getType(), 
                                             TimeUnit.SECONDS.toMillis(30));

      /*
       * Cannot determine tree
       */
      if (this.entityTree == null)
      {
         throw new TalraTorException(-21602, "Cannot determine entity tree for id [" + entityID + "]");
      }

      /*
       * Retrieve device entity from root node
       */
      if ((this.deviceEntity = this.entityTree.getRoot().getData()) == null)
      {
         throw new TalraTorException(-21602, "Cannot determine device entity for id [" + entityID + "]");
      }
   }

   /**
    * Compares the cached tree copy of entity id with a fresh copy from the entity manager fetched
    * with a 30000 ms timeout. A missing tree node, or a fetch that throws, leaves that side null,
    * and the decider then reports a change.
    */
   public boolean hasNewVersionRelevantChanges(Long id)
   {
      Entity currentVersion = null;
      Entity newVersion = null;
      
      if (this.entityTree != null)
      {
         TreeNode<Entity> treeNode = this.entityTree.getNodes().get("" + id);
         if (treeNode != null)
         {
            currentVersion = treeNode.getData();
         }   
      }
      
      try
      {
         newVersion = this.core.getEntMgrProxy().getEntityByID(id, true, 30000L);
      }
      catch (Exception ex)
      {
         // newVersion stays null
      }
      
      return this.hasNewVersionRelevantChangesDecider(currentVersion, newVersion);
   }

   /**
    * Returns false whenever either version has entity type 9814 or 270700, regardless of other
    * differences. With both versions present it reports a change when name, type, enabled flag or
    * configuration bytes differ, null against non-null included, and logs one line per change.
    * Example: names Cam 1 and Cam 2 with everything else equal give true and the line Name changed
    * from Cam 1 to Cam 2.
    */
   protected boolean hasNewVersionRelevantChangesDecider(Entity currentVersion, Entity newVersion)
   {
      boolean result = false;

      List<String> changedValues = new ArrayList<String>();
      String changedTemplate = "%s changed from %s to %s.";
      
      /*
       * AL virtuell no changes of entity
       */
      if ((currentVersion != null) && (currentVersion.getEntityType() != null) && ((currentVersion.getEntityType().longValue() == 9814L) || (currentVersion.getEntityType().longValue() == 270700L)))
      {
         return false;
      }

      /*
       * AL virtuell no changes of entity
       */
      if ((newVersion != null) && (newVersion.getEntityType() != null) && ((newVersion.getEntityType().longValue() == 9814L) || (newVersion.getEntityType().longValue() == 270700L)))
      {
         return false;
      }
      
      if ((currentVersion != null) &&
          (newVersion != null))
      {
         if (((currentVersion.getEntityName() == null) && (newVersion.getEntityName() != null)) || 
             ((currentVersion.getEntityName() != null) && (newVersion.getEntityName() == null)) ||
             !Objects.equals(currentVersion.getEntityName(), newVersion.getEntityName()))
         {
            changedValues.add(String.format(changedTemplate, "Name", currentVersion.getEntityName(), newVersion.getEntityName()));            
            
            result = true;
         }
         if (((currentVersion.getEntityType() == null) && (newVersion.getEntityType() != null)) || 
              ((currentVersion.getEntityType() != null) && (newVersion.getEntityType() == null)) ||
               !Objects.equals(currentVersion.getEntityType(), newVersion.getEntityType()))
         {
            changedValues.add(String.format(changedTemplate, "Type", currentVersion.getEntityType(), newVersion.getEntityType()));
            
            result = true;
         }
         if (((currentVersion.isEnabled() == null) && (newVersion.isEnabled() != null)) || 
               ((currentVersion.isEnabled() != null) && (newVersion.isEnabled() == null)) ||
               !Objects.equals(currentVersion.isEnabled(), newVersion.isEnabled()))
         {
            changedValues.add(String.format(changedTemplate, "Active", currentVersion.isEnabled(), newVersion.isEnabled()));
            
            result = true;
         }            
         // Configuration is compared by content with Arrays.equals, and the log only says that it
         // changed, not what changed.
         if (((currentVersion.getConfiguration() == null) && (newVersion.getConfiguration() != null)) || 
               ((currentVersion.getConfiguration() != null) && (newVersion.getConfiguration() == null)) ||
                !Arrays.equals(currentVersion.getConfiguration(), newVersion.getConfiguration()))
         {
            changedValues.add("Configuration changed.");
            
            result = true;
         }
         
         // The message starts with the entity id of currentVersion and puts each collected change
         // on its own indented line.
         if (result)
         {
            /*
             * Create Logging Output with all changed settings
             */
            StringBuilder changeInformation = new StringBuilder("Relevant changes to entity ");
            changeInformation.append(currentVersion.getEntityID());
            for (String line : changedValues)
            {
               changeInformation.append("\r\n");               
               changeInformation.append("   ");
               changeInformation.append(line);
            }

            /*
             * Log changes ...
             */
            logger.info(changeInformation);
         }
      }
      else
      {
         // One side unknown, for instance a failed fetch or an id absent from the cached tree,
         // counts as a change and is not logged.
         result = true;
      }
      
      return result;
   }
   
   /**
    * True only for the six device types listed; any other type gives false. The type is unboxed,
    * so deviceEntity must be loaded and carry a type.
    */
   public boolean hasMutableEntityTree()
   {
      Long deviceType = this.getDeviceType();

      boolean result = deviceType.longValue() == 209900 /*NV*/ ||
                       deviceType.longValue() == 230 /*Panasonic generic driver*/ ||
                       deviceType.longValue() == 231 /*Axis generic driver*/ ||
                       deviceType.longValue() == 232 /*Vivotek generic driver*/ ||
                       deviceType.longValue() == 234 /*IVD*/ ||
                       deviceType.longValue() == 235 /*Mobotix generic driver*/;

      return result;
   }

   /**
    * Beendet die Device-Instanz in allen ihren Aktivitäten.
    */
   @Override
   public int shutdown()
   {
      // Every failure below is only logged; the method returns 0 on all paths, both for the first
      // call and for repeated calls that startShutdown reports as already started.
      int errorCode;

      /*
       * Shutdown already initiated ...
       */
      if (this.startShutdown(Device.CLASS_NAME))
      {
         return 0;
      }

      /*
       * Set stop within InformationService
       */
      if ((errorCode = this.core.getDeviceLifeCycleInformation().setDeviceStopped(this)) != 0)
      {
         this.logger.warn("Removing " + this + " failed with error [" + errorCode + "]");
      }

      /*
       * Deregister entity
       */
      long ts = System.currentTimeMillis();
      // Deregistration time is measured from ts and added to the warning and, only with debug
      // enabled, to the success message, which is written at info level.
      try
      {
         if ((errorCode = this.core.deregisterEntity(this.getDeviceID())) != 0)
         {
            this.logger.warn("Deregistering " + this + " failed with error [" + errorCode + 
                             "] after [" + Basic.longToFormattedString(System.currentTimeMillis() - ts) + "ms]");
         }
         else
         {
            if (this.logger.isDebugEnabled())
            {
               this.logger.info("Deregistering " + this + " within [" + 
                                Basic.longToFormattedString(System.currentTimeMillis() - ts) + 
                                " ms] successful");
            }
         }
      }
      catch (Throwable ex)
      {
         this.logger.warn("Deregistering " + this + " failed with " + ex.getMessage() + 
                          " after [" + Basic.longToFormattedString(System.currentTimeMillis() - ts) + "ms]");
      }
      /*
       * Stopping and delete each DeviceClientRequestHandler
       */
      this.shutdownAllDeviceClientRequestHandlerAndSetListToNull();
      
      // The IO handler is stopped after the client handlers, then deviceCnf is dropped; the entity
      // status is cleared last using deviceEntity's id, so deviceEntity must still be set here.
      if (this.ioHandler != null)
      {
         this.ioHandler.shutdown();
         this.ioHandler = null;
      }

      this.deviceCnf = null;
      
      this.core.clearEntityStatus(this.deviceEntity.getEntityID());

      return 0;
   }

   /**
    * Shuts handlers down from the last index to the first. If a handler's shutdown removes it from
    * the list, for example via deregisterClientRequestHandler on the same thread (synchronized is
    * re-entrant), the list shrinks; the check compares i with size minus handlers known to stay.
    * Example with 3 handlers: i=2 removed gives size 2 and 2 == 2-0; if it stays, 2 != 3, a
    * warning and counter 1; then i=1 removed gives size 2 and 1 == 2-1.
    */
   private void shutdownAllDeviceClientRequestHandlerAndSetListToNull()
   {
      synchronized (this.CLIENT_REQUEST_HANDLER_SEMAPHORE)
      {
         if(this.deviceClientRequestHandlerList!=null)
         {
            int numberOfNotDeregisteredDeviceClientRequestHandler= 0;
            for(int i=this.deviceClientRequestHandlerList.size()-1;i>=0;i--)
            {
               DeviceClientRequestHandler deviceClientRequestHandler = this.deviceClientRequestHandlerList.get(i);
               int shutdownError;
               if((shutdownError=deviceClientRequestHandler.shutdown()) != 0)
               {
                  this.logger.warn("Shutting down ["+deviceClientRequestHandler+"] failed with error [" +shutdownError+ "] ");
               }
               if(i!=(this.deviceClientRequestHandlerList.size()-numberOfNotDeregisteredDeviceClientRequestHandler))
               {
                  this.logger.warn(" [" +deviceClientRequestHandler+ "] won't deregister from Device [ "+this.toString()+ " ] ");
                  numberOfNotDeregisteredDeviceClientRequestHandler++;
               }
            }
   
            // From here on the list is null, so later deregistrations return -21640 and
            // registrations meet a null list.
            this.deviceClientRequestHandlerList.clear();
            this.deviceClientRequestHandlerList=null;
         }
      }
   }

   /**
    * Behandelt einen eingehenden Request von einem Client. Nur das Protokoll 0 aus dem <code> networkDispatcherHeader </code> wird unterstützt.
    *
    * @param socketConnection
    *           zu behandelnde Socket
    * @param networkDispatcherHeader
    *           Steuerungsinformation
    * @return ErrorCode 0 -> Request fehlerfrei behandelt, ansonsten wird der Socket geschlossen und der Fehlercode zurück gegeben. (ERROR von SEE_TEC: -21005 unbekanntes Protokoll)
    */
   public int handleRequest(Socket socketConnection, NetworkDispatcherHeader networkDispatcherHeader)
   {
      // Only protocol 0 is served; any other protocol closes the socket, ignoring close errors,
      // and returns -21005.
      if (networkDispatcherHeader.getProtocol() != 0)
      {
         this.logger.error("Protocol [" + networkDispatcherHeader.getProtocol() + "] not supported :-(");

         try
         {
            socketConnection.close();
         }
         catch (Throwable ex)
         {
            ;
         }
         return -21005;
      }

      /*
       * And now, finally, handle request
       */
      return this.handleRequest(socketConnection);
   }

   public int handleRequest(Socket socketConnection)
   {
      int errorCode;
      
      /*
       * Shutdown already initiated ...
       */
      if (this.isShutdown(Device.CLASS_NAME))
      {
         this.logger.warn("... Client refused. Core is already shutting down");
         try
         {
            socketConnection.close();
         }
         catch (Throwable ex)
         {
            this.logger.warn(ex, ex);
         }
         // Same code checkDevice returns once shutdown has begun.
         return -21609;
      }

      /*
       * Refuse the client if too many threads are active
       */
      int activeThreads = Thread.activeCount();
      this.logger.info("New client from " + socketConnection + ". There are already [" + 
                        Basic.longToFormattedString(activeThreads) + "] threads active!");

      // Thread.activeCount is the estimated number of live threads in the current thread group; at
      // or above Core.getThreadLimit the socket is closed and -21680 returned. Example: with a
      // limit of 500, 500 active threads refuse the client, 499 admit it.
      if (activeThreads >= Core.getThreadLimit())
      {
         try
         {
            this.logger.error("There are already [" + Basic.longToFormattedString(activeThreads) +
                             "] threads active. So, the client connection " +
                             socketConnection + " will be refused!");

            socketConnection.close();
         }
         catch (Throwable ex)
         {
            this.logger.warn(ex, ex);
         }

         return -21680;
      }

      /*
       * Handle the new connection
       */
      try
      {
         // The new handler is not added to the list here; only registerClientRequestHandler adds
         // to it. On init failure the handler is shut down and init's code is returned; success
         // returns 0 and leaves the connection to the handler.
         DeviceClientRequestHandler deviceClientRequestHandler = 
            new DeviceClientRequestHandler(this, socketConnection);

         if ((errorCode = deviceClientRequestHandler.init()) != 0)
         {
            this.logger.error("Initializing " + deviceClientRequestHandler + " failed with error [" + errorCode + "]");

            /*
             * Shutdown DeviceClientRequestHandler  and the connection will be closed by the Handler!
             */
            int shutdownError;
            if ((shutdownError = deviceClientRequestHandler.shutdown()) != 0)
            {
               this.logger.warn("Shutting down " + deviceClientRequestHandler + " failed with error [" + shutdownError + "]");
            }
            return errorCode;
         }
      }
      catch (TalraTorException talraTorException)
      {
         // A TalraTorException from constructing or initialising the handler yields its error code.
         return talraTorException.getErrorCode();
      }

      return 0;
   }

   /*
    * Gibt die Instanz der Weiterleitungsinstanz Core zurück.
    * 
    * @return
    */
   public Core getCore()
   {
      return this.core;
   }

   /*
    * Liefert die Entities aller direkten Kinder des Device-Knotens zurück.
    * 
    * @return Entities der Services dieses Devices
    */
   public Entity[] getSrvEntities()
   {
      // Direct children of the tree root in tree order, one entity per child, possibly an empty
      // array; requires entityTree from a successful reloadEntityTree.
      List<TreeNode<Entity>> vChildren = this.entityTree.getRoot().getChildren();
      
      Entity[] srvEntities = new Entity[vChildren.size()];
      
      for (int i = 0; i < vChildren.size(); i++)
      {
         srvEntities[i] = vChildren.get(i).getData();
      }

      return srvEntities;
   }

   /**
    * Get number of video sources
    * @return Number of video sources;
    */
   public int getNumberOfVideoSources()
   {
      int numberOfVideoSources = 0;

      Entity[] srvEntities = this.getSrvEntities();
      for (Entity srvEntitie : srvEntities)
      {
         // Counts children whose type lies in the half-open range from 210000 to 220000: 210000
         // and 219999 count, 220000 does not.
         if (srvEntitie.getEntityType() >= 210000 &&
             srvEntitie.getEntityType() < 220000)
         {
            numberOfVideoSources++;

         }
      }
      
      return numberOfVideoSources;
   }   

   /*
    * Liefert eine Liste aller *enabled* Entities unterhalb des durch path angegebenen Pfades zurück.
    * 
    * @param path
    *           Pfad, unterhalb dessen die Entities gesucht werden sollen
    * @return Liste aller Entities unterhalb des pfades
    */
   public Entity[] getEnabledEntities(long[] path, long[] typeList)
   {
      return this.getEntities(path, typeList, true);
   }

   /*
    * Liefert eine Liste aller Entities unterhalb des durch path angegebenen Pfades zurück, unabhängig ob *enabled* oder nicht.
    * 
    * @param path
    *           Pfad, unterhalb dessen die Entities gesucht werden sollen
    * @return Liste aller Entities unterhalb des pfades
    */
   public Entity[] getAllEntities(long[] path, long[] typeList)
   {

      return this.getEntities(path, typeList, false);
   }

   /**
    * Walks from the root along path, at each level taking the child whose entity id equals
    * path[i]. With enabled set, a matching but disabled child ends the walk with an empty array.
    * If no child matches, the walk stays on the current node and continues with the next id, so
    * unknown ids are passed over. An empty path selects the root's own children.
    */
   private Entity[] getEntities(long[] path, long[] typeList, boolean enabled)
   {
      TreeNode<Entity> actualNode = this.entityTree.getRoot();

      for (int i = 0; i < path.length; i++)
      {
         if (actualNode == null)
         {

            this.logger.warn("Cannot find path :-(");

            return new Entity[0];
         }

         List<TreeNode<Entity>> children = actualNode.getChildren();

         for (int j = 0; j < children.size(); j++)
         {
            TreeNode<Entity> nextNode = children.get(j);
            Entity entity = nextNode.getData();

            if (entity.getEntityID().longValue() == path[i])
            {

               if (!enabled || entity.isEnabled())
               {
                  actualNode = nextNode;
                  break;
               }
               else
               {
                  this.logger.warn(nextNode + " not enabled");

                  /*
                   * Note: in the case that an entity on the path is not enabled, an empty list is returned
                   */
                  return new Entity[0];
               }
            }
         }
      }

      // Children of the reached node are filtered by the enabled flag when requested and by
      // typeList; a null typeList accepts every type, an empty one accepts none. Example: path {5,
      // 7} with typeList {300} returns the children of node 7 of type 300, in tree order.
      List<TreeNode<Entity>> vChildren = actualNode.getChildren();
      List<Entity> vEntities = new Vector<>();

      for (int i = 0; i < vChildren.size(); i++)
      {
         Entity entity = vChildren.get(i).getData();

         if (!enabled || entity.isEnabled())
         {
            if (typeList != null)
            {
               for (int j = 0; j < typeList.length; j++)
               {
                  if (entity.getEntityType().longValue() == typeList[j])
                  {
                     vEntities.add(entity);
                     break;
                  }
               }
            }
            else
            {
               vEntities.add(entity);
            }
         }
      }

      Entity[] entities = new Entity[vEntities.size()];

      for (int i = 0; i < vEntities.size(); i++)
      {
         entities[i] = vEntities.get(i);
      }

      return entities;
   }

   /*
    * Liefert das Configuration-Objekt des Devices zurück.
    * 
    * @return DeviceCnf-Objekt
    */
   public DeviceCnf getDeviceCnf()
   {
      return this.deviceCnf;
   }

   /*
    * Liefert die Entity des Devices zurück. Diese enthält u. a. den Device-Type, ein Flag, ob der Eintrag aktiviert oder deaktiviert ist, Name und einiges mehr ...
    * 
    * @return
    */
   public Entity getDeviceEntity()
   {
      return this.deviceEntity;
   }

   public void setDeviceEntity(Entity deviceEntity)
   {
      this.deviceEntity = deviceEntity;
   }

   /*
    * Liefert die DeviceID, also die ID der Device-Entity zurück.
    * 
    * @return
    */
   public Long getDeviceID()
   {
      // Needs deviceEntity, so it is usable only after reloadEntityTree has succeeded; the id is
      // the tree root's entity id.
      return this.deviceEntity.getEntityID();
   }

   /*
    * Liefert den Type dieses Devices zurück.
    * 
    * @return
    */
   public Long getDeviceType()
   {
      return this.deviceEntity.getEntityType();
   }

   public long getStartup()
   {
      return this.tsStartup;
   }

   public void registerSubEntity(Long entityID)
   {
      // The table exists only after the first reloadEntityTree; registering the same id twice
      // keeps a single entry.
      this.htSubEntities.put(entityID, entityID);
   }

   public boolean isSubEntity(Long entityID)
   {
      if (this.logger.isDebugEnabled())
      {
         this.logger.info("Looking for [" + entityID + "] within subentities " + this.entityTree.getNodes());

      }
      // Tree nodes are keyed by the id as a string and the extra table by the Long, so both
      // lookups are needed; the table is consulted only when the tree has no such node.
      boolean found = this.entityTree.getNodes().containsKey("" + entityID);

      found = (!found ? this.htSubEntities.containsKey(entityID) : found);
      return found;
   }

   public int checkDevice()
   {
      long tsStart;
      long duration;

      if (this.isShutdown(Device.CLASS_NAME))
      {
         this.logger.warn(this + " is already shutting down!");

         return -21609;
      }

      // A null array and null entries are skipped; each checkService call is timed and calls over
      // 60000 ms are logged at info. The result is 0 whenever shutdown has not begun, whatever the
      // services report.
      for (int i = 0; (this.services != null) && (i < this.services.length); i++)
      {
         if (this.services[i] != null)
         {
            tsStart = System.currentTimeMillis();

            this.services[i].checkService();

            duration = System.currentTimeMillis() - tsStart;

            if (duration > 60000)
            {
               this.logger.info("Checking " + this.services[i] + " lasts for [" + 
                                Basic.longToFormattedString(duration) + " ms]!");

            }
         }
      }

      return 0;
   }

   /**
    * Registiert den Handler des Threads, der die Aufträge eines angemeldeten Clients annimmt und diesen behandelt.
    * 
    * @param deviceClientRequestHandler
    * @throws NullPointerException
    */
   public int registerClientRequestHandler(DeviceClientRequestHandler deviceClientRequestHandler) throws NullPointerException
   {
      // Duplicates are appended again; deregistration removes only the first identical entry per
      // call.
      synchronized (this.CLIENT_REQUEST_HANDLER_SEMAPHORE)
      {
         this.deviceClientRequestHandlerList.add(deviceClientRequestHandler);
      }
      
      return 0;      
   }

   /**
    * Deregistiert den Handler des Threads, der die Aufträge eines angemeldeten Clients annimmt und diesen behandelt.
    * 
    * @param deviceClientRequestHandler
    */
   public int deregisterClientRequestHandler(DeviceClientRequestHandler deviceClientRequestHandler)
   {
      // Matches by identity (==), not by equals. Returns -21640 when the handler is not in the
      // list or shutdown has already set the list to null.
      synchronized (this.CLIENT_REQUEST_HANDLER_SEMAPHORE)
      {
         for (int i = 0; (this.deviceClientRequestHandlerList != null) && (i < this.deviceClientRequestHandlerList.size()); i++)
         {
            if (this.deviceClientRequestHandlerList.get(i) == deviceClientRequestHandler)
            {
               this.deviceClientRequestHandlerList.remove(i);

               return 0;
            }
         }
         return -21640;
      }
   }

   /**
    * Receives the ids and duration with null already replaced by -1 in triggerAction.
    */
   protected abstract int handleAction(Long actionID, Long alarmScriptID, Long alarmInstanceID, Long alarmDuration, byte[] genericData);
   
   /**
    * Triggert die Aktion actionID; fehlende IDs und Dauer werden durch -1 ersetzt.
    */
   @Override
   public int triggerAction(Long actionID, Long alarmScriptID, Long alarmInstanceID, Long alarmDuration, byte[] genericData, long ptzPriority, long ptzTimeout)
   {
      // Nulls become -1L so neither handleAction nor the log line below ever receives null.
      if (actionID == null)
      {
         actionID = -1L;
      }

      if (alarmScriptID == null)
      {
         alarmScriptID = -1L;
      }

      if (alarmInstanceID == null)
      {
         alarmInstanceID = -1L;
      }

      if (alarmDuration == null)
      {
         alarmDuration = -1L;
      }

      // The duration is shown as seconds with three digits after a comma: 2500 ms gives 2,500 s,
      // and the -1 default gives 0,-01 s.
      this.logger.info("Action [" + actionID + "] of scenario [" + alarmScriptID + "] with duration [" + 
            (alarmDuration.longValue() / 1000) + "," + String.format("%03d", alarmDuration.longValue() % 1000) + " s] is triggered on " + this + " ...");

      return this.handleAction(actionID, alarmScriptID, alarmInstanceID, alarmDuration, genericData);
   }

   public abstract int stopDevice();

   /**
    * Default for subclasses that cannot report a firmware version.
    */
   public String getFirmwareVersion()
   {
      return "<unknown>";
   }

   /**
    * Factory-Methode, um einen IOHandler des Devices zu erzeugen.
    * 
    * @return Erzeugte IOHandler-Instanz
    */
   protected abstract IOHandler createIOHandler();
   /**
    * Checked once in init; when true, createIOHandler is called and its result initialised
    * directly.
    */
   protected abstract boolean isSupportingIO();

   public IOHandler getIOHandler()
   {
      return this.ioHandler;
   }

   public Service getService(long id)
   {
      // Locks the services array itself, so it must be set; returns the first non-null service
      // with a matching id, or null.
      synchronized (this.services)
      {
         for (Service service : this.services)
         {
            if (service != null)
            {
               if (service.getServiceID() == id)
               {
                  return service;
               }
            }
         }

         return null;
      }
   }

   public abstract int initializeDevice(long mask);

   /**
    * Fixed name used as the shutdown key for startShutdown and isShutdown and as the prefix in
    * toString, the same for every subclass.
    */
   private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.Device";
   
   protected static final String VIDEO_CAMERA_DEFINITION_NAME = "VideoCameraDefinition";
   
   /**
    * VIDEO makes getDefintions also handle the video camera definition; ACCESS handles only the
    * device definition.
    */
   protected enum GenericDeviceType {VIDEO, ACCESS};
   
   /**
    * Unmarshal the definition element to the given definition class
    * @param <T> class of element to be extracted from Element
    * @param currentDefinitionElement to unmarshall
    * @param definitionClass class to store the element instance
    * @return Instance of definitionClass extracted from currentDefinitionElement
    * @throws TalraTorException in case of an unexpected error
    */
   public static <T> T unmarshalDefinition(Element currentDefinitionElement, Class<T> definitionClass) throws TalraTorException
   {
      try
      {
         // A null element and any XML or JAXB error both yield TalraTorException -20002.
         if (currentDefinitionElement != null)
         {
            /*
             * Unmarshal XML Definition object
             */            
            var definitionString = new XMLOutputter().outputString(currentDefinitionElement);
            
            // The element is serialised back to an XML string with XMLOutputter and that string is
            // unmarshalled by Basic.unmarshalXML into definitionClass.
            return Basic.unmarshalXML(definitionClass, definitionString);
         }
         throw new TalraTorException(-20002, 
                                   "Argument was null.");
      }
      catch (SAXException | JAXBException excpetion)
      {
         throw new TalraTorException(-20002, 
                                   "Not possible to unmarshal definition: " + excpetion.getMessage());
      }
   }

   /**
    * Reads the definitions from the device and writes them into the device configuration;
    * falls back to the definitions stored in the configuration if the device delivers none
    * @return error code, 0 on success
    */
   protected final int getDefintions(GenericDeviceType genericDeviceType)
   {
      // Holds the whole stored configuration document; in the device path it is edited in place
      // and written back as a whole, so elements other than the two definitions stay untouched.
      Document deviceConf;

      Element currentDeviceDefinitionsElement;
      Element currentVideoSourceDefinitionsElement = null;
      
      try
      {
         // The configuration bytes are turned into a String and back with the platform default
         // charset before JDOM parses them; a parse or IO failure returns -21601 before the device
         // is contacted.
         String xmlString = new String (this.getDeviceEntity().getConfiguration());
         ByteArrayInputStream bais = new ByteArrayInputStream(xmlString.getBytes());
         deviceConf = new SAXBuilder().build(bais);

         /*
          * Read DeviceDefinitions from existing configuration
          */
         Element root = deviceConf.getRootElement();
         // getChild returns null when the element is missing, which skips the stored-definition
         // block below.
         currentDeviceDefinitionsElement = root.getChild(DefinitionType.DEVICE.getName());
         
         if(genericDeviceType.equals(GenericDeviceType.VIDEO))
         {
            currentVideoSourceDefinitionsElement = root.getChild(DefinitionType.VIDEO_CAMERA.getName());            
         }
      }
      catch (JDOMException | IOException exception)
      {
         logger.error("No configuration available", exception);
         return -21601;
      }

      String signature = null;
      String manufacturer = null;
      String name = null;
      String comments = null;

      if (currentDeviceDefinitionsElement != null)
      {
         try
         {
            // A missing Signature, Manufacturer, Name or Comments element makes the next call
            // fail, which the outer catch only logs, leaving the remaining values null and the
            // stored definitions unread. Only the first Comments child whose text starts with
            // VERSION_PREFIX becomes comments.
            Element signatureElement = currentDeviceDefinitionsElement.getChild("Signature");
            signature = signatureElement.getText();
            Element manufacturerElement = currentDeviceDefinitionsElement.getChild("Manufacturer");
            manufacturer = manufacturerElement.getText();
            Element nameElement = currentDeviceDefinitionsElement.getChild("Name");
            name = nameElement.getText();
            Element commentsElement = currentDeviceDefinitionsElement.getChild("Comments");
            
            for(Object child:commentsElement.getChildren())
            {
               Element childElement = (Element)child;
               if(childElement.getText().startsWith(VERSION_PREFIX))
               {
                  comments = childElement.getText();
                  break;
               }
            }
            
            /*
             * Write definitions to corresponding variable
             */
            try
            {
               // Stored definitions go into the fields first, so they are in place even if the
               // device later delivers nothing; an unmarshal failure returns its code (-20002) at
               // once and the device is never asked.
               this.deviceDefinitionFromConfiguration = unmarshalDefinition(currentDeviceDefinitionsElement, 
                                                                            DeviceDefinition.class);
               
               if (currentVideoSourceDefinitionsElement != null)
               {
                  videoCameraDefinitionFromConfiguration = unmarshalDefinition(currentVideoSourceDefinitionsElement, 
                                                                               VideoCameraDefinition.class);
               }
            }
            catch (TalraTorException talraTorException)
            {
               return talraTorException.getErrorCode(); 
            }
         }
         catch (Exception exception)
         {
            /*
             * If an exception occurs, the configuration is overwritten
             */
            logger.error("Exception while reading device configuration for " + currentDeviceDefinitionsElement, exception);
         }
      }

      DeviceDefinition deviceDefinitionFromDevice;
      // The values read from the stored definition, each possibly null, are passed to the device
      // query; a TalraTorException from it is logged and its code returned below.
      try
      {
         /*
          * Read definitions from device
          */
         deviceDefinitionFromDevice = this.getDeviceDefinitionFromDevice(signature, manufacturer, 
                                                                         name, comments);
         
         // A non-null definition from the device replaces the stored one; null falls back to the
         // stored configuration in the else branch.
         if (deviceDefinitionFromDevice != null)
         {
            try
            {
               // Event listings are built only with debug enabled. Generic events are grouped
               // through EventsAndSources by source number, and the generic log line is written
               // only when the definition has generic events.
               if (logger.isDebugEnabled())
               {
                  String eventLog = "Generic Events for " + this + "\r\n";
                  if(deviceDefinitionFromDevice.getSupportedGenericEvents() != null)
                  {
                     EventsAndSources genericEvents = new EventsAndSources();
                     for (GenericEventDefinitionType genericEventDefinitionType : deviceDefinitionFromDevice.getSupportedGenericEvents().getGenericEventDefinition())
                     {
                        genericEvents.addElement(String.valueOf(genericEventDefinitionType.getSourceNumber()), genericEventDefinitionType.getEventType());
                     }
                     eventLog += genericEvents.toString();
                     logger.debug(eventLog);
                  }
                  if (deviceDefinitionFromDevice.getSupportedOnvifEvents() != null)
                  {
                     String onvifEventLog = "ONVIF Events for " + this + "\r\n";
                     for (OnvifEventDefinitionType onvifEventDefinitionType : deviceDefinitionFromDevice.getSupportedOnvifEvents().getOnvifEventDefinition())
                     {
                        onvifEventLog += onvifEventDefinitionType.getEventType() + "\r\n";
                     }
                     logger.debug(onvifEventLog);
                  }
               }
                  
               
               /*
                * Set the VideoSourcesDefinition read from the device
                */
               VideoSourcesDefinitionType videoSourcesDefinition = getVideoSourcesDefinitionFromDevice(deviceDefinitionFromDevice.getNoOfCams());
               // The device definition always gets the video sources definition built from its own
               // camera count; the base implementation supplies an empty one.
               deviceDefinitionFromDevice.setVideoSourcesDefinition(videoSourcesDefinition);
               
               /*
                * Marshall
                */
               String deviceDefinitionXml = Basic.marshalXML(deviceDefinitionFromDevice);

               /*
                * Build new XML device definitions element
                */
               ByteArrayInputStream bais = new ByteArrayInputStream(deviceDefinitionXml.getBytes());
               // The marshalled definition is reparsed into a JDOM document so its root element
               // can be detached and moved into deviceConf.
               Document deviceDefinitionDocument = new SAXBuilder().build(bais);
               

               Element root = deviceConf.getRootElement();
               /*
                * Remove old device defintions and add created ones
                */
               if (currentDeviceDefinitionsElement != null)
               {
                  // removeChild drops the first child with that name, and the new element is
                  // appended as the root's last child, so element order in the stored XML can
                  // change.
                  root.removeChild(DefinitionType.DEVICE.getName());
               }
               root.addContent(deviceDefinitionDocument.detachRootElement());
               
               // For VIDEO the camera definition is read from the device and swapped into the
               // document in the same way as the device definition.
               VideoCameraDefinition videoCameraDefinitionFromDevice = null;

               /*
                * If GenericDeviceType.VIDEO
                */
               if(genericDeviceType.equals(GenericDeviceType.VIDEO))
               {
                  /*
                   * Read definitions from device
                   */
                  videoCameraDefinitionFromDevice = getVideoCameraDefinitionFromDevice();
                  
                  /*
                   * Marshall
                   */
                  String videoCameraDefinitionXml = Basic.marshalXML(videoCameraDefinitionFromDevice);
                  
                  
                  /*
                   * Build new XML video camera definitions element
                   */
                  bais = new ByteArrayInputStream(videoCameraDefinitionXml.getBytes());
                  Document videoCameraDefinitionDocument = new SAXBuilder().build(bais);
            
            
                  /*
                   * Remove old video camera defintions and add created ones
                   */
                  if (currentVideoSourceDefinitionsElement != null)
                  {
                     root.removeChild(DefinitionType.VIDEO_CAMERA.getName());
                  }
                  root.addContent(videoCameraDefinitionDocument.detachRootElement());
               }

               /*
                * Serialize the whole Document
                */
               XMLOutputter outputter = new XMLOutputter();
               // The whole document, with both replaced elements, is serialised and stored with
               // the entity's current name, type, MID and enabled flag and a 30 second timeout.
               String xmlString = outputter.outputString(deviceConf);
            
               /*
                * Update MM entry
                */
               core.getEntMgrProxy().setEntity(this.getDeviceEntity().getEntityID(), 
                                               this.getDeviceEntity().getEntityName(), 
                                               this.getDeviceEntity().getEntityType(), 
                                               this.getDeviceEntity().getMID(), 
                                               this.getDeviceEntity().isEnabled(), 
                                               xmlString.getBytes(), 
                                               null /* already knwon */, 
                                               null /* already knwon */, 
                                               null /* already knwon */, 
                                               null /* already knwon */, 
                                               null /* already knwon */, 
                                               core.getCayugaToken(), 
                                               TimeUnit.SECONDS.toMillis(30L));

               /*
                * Set the newly read definitions
                */
               this.deviceDefinitionFromConfiguration = deviceDefinitionFromDevice;
               // The fields switch to the device values only after setEntity returned; any
               // exception before that leaves the stored values in them.
               if(genericDeviceType.equals(GenericDeviceType.VIDEO))
               {
                  this.videoCameraDefinitionFromConfiguration = videoCameraDefinitionFromDevice;
               }
            }
            catch (Exception exception)
            {
               logger.error("Exception while writing device configuration for " + this, exception);
            }

            // Exceptions while merging or storing are only logged in the catch above; the method
            // still returns 0.
            return 0;
         }
         else
         {
            // Fallback: the definitions are unmarshalled from the stored document. A missing
            // Device element gives null to unmarshalDefinition and so -20002; the camera
            // definition is read only if it existed at parse time, which happens only for VIDEO.
            Element root = deviceConf.getRootElement();
            try
            {
               this.deviceDefinitionFromConfiguration = 
                  unmarshalDefinition(root.getChild(DefinitionType.DEVICE.getName()), 
                                      DeviceDefinition.class);
               
               if (currentVideoSourceDefinitionsElement != null)
               {
                  this.videoCameraDefinitionFromConfiguration = 
                     unmarshalDefinition(root.getChild(DefinitionType.VIDEO_CAMERA.getName()), 
                                         VideoCameraDefinition.class);
               }
               
               return 0;
            }
            catch (TalraTorException talraTorException)
            {
               return talraTorException.getErrorCode(); 
            }
         }
      }
      catch (TalraTorException exception)
      {
         // The device query failed: the code is returned while the fields keep whatever the
         // stored-definition block loaded.
         logger.error(exception);
         
         return exception.getErrorCode();
      }
   }

   /**
    * Reads the device definition from device
    * @param signature signature of vendor, implementation in subclasses required
    * @param manufacturer manufacturer of this device
    * @param comments Comments
    * @param name Name of device
    * @return The read device definition
    * @throws TalraTorException - if any error occurs during refreshing the device definition
    */
   protected abstract DeviceDefinition getDeviceDefinitionFromDevice(String signature, 
                                                                     String manufacturer, 
                                                                     String name, 
                                                                     String comments) throws TalraTorException;
   
   /**
    * Reads the video camera definition from device
    * @return The read video camera definition
    * @throws TalraTorException - if any error occurs during refreshing the device definition
    */
   protected abstract VideoCameraDefinition getVideoCameraDefinitionFromDevice() 
   throws TalraTorException;
   
   /**
    * Returns the {@link VideoSourcesDefinitionType} from the device
    * @param sourcesNumber number of video sources
    * @return {@link VideoSourcesDefinitionType} of configured video sources
    * @throws TalraTorException
    */
   protected VideoSourcesDefinitionType getVideoSourcesDefinitionFromDevice(int sourcesNumber) throws TalraTorException
   {
      // Default ignores sourcesNumber and returns an empty definition.
      return new VideoSourcesDefinitionType();
   }
   
   /**
    * Receives the recording information / timeline events
    * @param startTimestamp timestamp of first video frame (Parameter will be ignored if set to 0)
    * @param endTimestamp timestamp of last video frame (Parameter will be ignored if set to 0)
    * @return List of {@link TimeRange} objects of timeline events within the given period of time
    */
   public List<TimeRange> getRecordingInfosFromDevice(long startTimestamp, long endTimestamp, int videoSourceNr)
   {
      // Default ignores all arguments and returns a new empty list.
      return new ArrayList<TimeRange>();
   }

   /**
    * Gets the currently in the device applied generic event trigger definition
    * @return the generic event trigger definition
    * @throws TalraTorException if unexpected internal problem occurs 
    * @throws ConfigurationException if configuration wasn't applicable
    */
   protected abstract SupportedGenericEventsType getGenericEventTrigger() throws TalraTorException, ConfigurationException;

   /**
    * Returns the Device Definition
    * @return
    */
   public final DeviceDefinition getDeviceDefinitionFromConfiguration()
   {
      return this.deviceDefinitionFromConfiguration;
   }
   
   /**
    * @return the videoCameraDefinitionFromConfiguration
    */
   public final VideoCameraDefinition getVideoCameraDefinitionFromConfiguration()
   {
      return videoCameraDefinitionFromConfiguration;
   }

   /**
    * Refreshes the event definition (serialized within the DeviceDefintion.GenericEventTrigger) <br/>
    * Will be used, if the trigger definition was changed manually over the UI.
    * @throws Exception
    */
   public final void updateGenericEventTriggerDefintion() throws Exception
   {
      /*
       * Read DeviceDefinitions from existing configuration
       */

      String deviceConfigurationXml = new String (this.getDeviceEntity().getConfiguration());
      // Parses the stored configuration and unmarshals its Device element; any parse, unmarshal or
      // storage error is thrown to the caller, since nothing is caught here.
      Document deviceDocument = new SAXBuilder().build(new ByteArrayInputStream(deviceConfigurationXml.getBytes()));
      Element currentDeviceDefinitionsElement = deviceDocument.getRootElement().getChild(DefinitionType.DEVICE.getName());
      
      XMLOutputter outputter = new XMLOutputter();
      String deviceDefinitionString = outputter.outputString(currentDeviceDefinitionsElement);
      DeviceDefinition deviceDefinition = Basic.unmarshalXML(DeviceDefinition.class, deviceDefinitionString);

      if (deviceDefinition != null)
      {
         /*
          * Remove old trigger settings
          */
         if (deviceDefinition.getSupportedGenericEvents() != null)
         {
            // Old entries are cleared and then the whole generic events part is replaced by what
            // getGenericEventTrigger returns, so the device's current triggers replace the stored
            // ones.
            deviceDefinition.getSupportedGenericEvents().getGenericEventDefinition().clear();
         }
         
         /*
          * Request the new trigger defintion from device
          */
         deviceDefinition.setSupportedGenericEvents(getGenericEventTrigger());
         
         /*
          * Marshall the deviceDefinition again to DeviceConfiguration
          */
         String deviceDefinitionXml = Basic.marshalXML(deviceDefinition);
         Document deviceDefinitionDocument = new SAXBuilder().build(new ByteArrayInputStream(deviceDefinitionXml.getBytes()));
         Element deviceDefintionRoot = deviceDocument.getRootElement();
         
         /*
          * Remove old trigger definition and add the new one
          */
         deviceDefintionRoot.removeChild(DefinitionType.DEVICE.getName());
         // The Device element is replaced and appended last, as in getDefintions; only the stored
         // entity changes, deviceDefinitionFromConfiguration is not updated here.
         deviceDefintionRoot.addContent(deviceDefinitionDocument.detachRootElement());
         
         String newConfiguration = outputter.outputString(deviceDocument);
         
         /*
          * Update MM entry
          */
         core.getEntMgrProxy().setEntity(this.getDeviceEntity().getEntityID(), 
                                         this.getDeviceEntity().getEntityName(), 
                                         this.getDeviceEntity().getEntityType(), 
                                         this.getDeviceEntity().getMID(), 
                                         this.getDeviceEntity().isEnabled(), 
                                         newConfiguration.getBytes(), 
                                         null /* already knwon */, 
                                         null /* already knwon */, 
                                         null /* already knwon */, 
                                         null /* already knwon */, 
                                         null /* already knwon */, 
                                         core.getCayugaToken(), 
                                         TimeUnit.SECONDS.toMillis(30L));
      }
      else
      {
         // A null unmarshal result only logs a warning and stores nothing.
         logger.warn("DeviceDefinition is null for " + this);
      }
   }
   
   public final void sendCannotEstablishConnectionLoggingEvent(int statusCode) throws ConfigurationException
   {
      String serverAddressDM = null;
      try
      {
         // The server address is read first; if it cannot be read a new ConfigurationException is
         // thrown and neither event is sent.
         serverAddressDM = this.getCore().getDmCnfMgr().getServerAddress();
      }
      catch (ConfigurationException ex)
      {
         throw new ConfigurationException("Could not read DM ServerAddress from configuration");
      }
      
      // Sends an error event and then a logging event for the device id, both of the connectivity
      // problem type; the logging event carries statusCode, the device name and the server
      // address.
      this.getCore().sendErrorEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM, 
                                    this.getDeviceID().longValue());

      this.getCore().sendLoggingEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM,
                                      this.getDeviceID(), 
                                      statusCode, 
                                      "Cannot establish connection to [" + this.getDeviceEntity().getEntityName() + "]", 
                                      "Cannot establish connection to [Name: " + this.getDeviceEntity().getEntityName() + "] from DM [" + serverAddressDM + "] because of error [" + statusCode + "]." );
   }
   
   public final void sendResolvedConnectionEvent(long id)
   {      
      // Both fall back to Unknown; since the address is read first, a failure there also leaves
      // the name as Unknown.
      String entityName = "Unknown";
      String localHostAddress = "Unknown";
      try
      {
         /*
          * Keep "Unknown" if address or name cannot be determined
          */
         localHostAddress = this.getCore().getDmCnfMgr().getServerAddress();
         entityName = this.getDeviceEntity().getEntityName();
      }
      catch (Throwable ex)
      {         
      }
         
      try
      {
         /*
          * Resolve the open connectivity problem, if there is one
          */
         OpenProblemWrapper openProblemWrapper;
         // Only an open connectivity problem stored for id is resolved, using that problem's own
         // source id and timestamp; when none is found nothing is sent, and lookup errors are just
         // logged.
         if ((openProblemWrapper = this.getCore().getSqlDatabaseHandler().getOpenProblem(id, EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM)) != null)
         {
            this.getCore().sendConnectivityProblemResolvedEvent(openProblemWrapper.getSourceId(),
                                                                openProblemWrapper.getTimestamp(),
                                                                "Connection established for [" + entityName + "]", 
                                                                "Connection established for [" + entityName + "] from [" + localHostAddress + "]." );
         }
      }
      catch (TalraTorException talraTorException)
      {
         this.logger.error("Error retrieving open problem for: " + id);
      }
   }
   
   @Override
   public String toString()
   {
      // Uses CLASS_NAME rather than the runtime class, so every subclass prints as Device with its
      // hash, for example [Device@1a2b3c, entity].
      String sThis = Device.CLASS_NAME + "@" + Integer.toHexString(this.hashCode());

      return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + this.deviceEntity + "]";
   }
   
   private String getServerHostAddressFromDMConf()
   {
      String localServerAddress;
      
      try
      {
         // Order of sources: configured server address; if unreadable or null, the local host's
         // address; if that lookup fails, null, which init still passes to NetworkParameter.
         localServerAddress = this.core.getDmCnfMgr().getServerAddress();
      }
      catch (ConfigurationException ce)
      {
         localServerAddress = null;
      }
      
      if (localServerAddress == null)
      {
         try
         {
            localServerAddress = InetAddress.getLocalHost().getHostAddress();
         }
         catch (UnknownHostException uhe)
         {
            logger.error("Retrieving IP/hostname failed with error " + this.toString());
            localServerAddress = null;
         }         
      }
      
      return localServerAddress;
   }

   /**
    * Convert definition type FeatureTypes to PTZType/Devices (CM)
    * 
    * @param featuresType PTZ features of the definition schema
    * @return PTZ capabilities converted from featuresType
    */
   protected PtzCapabilitiesType convertFeatureTypeToPtzCapabilitiesType(FeaturesType featuresType)
   {
      PtzCapabilitiesType ptzCapabilitiesType = null;
      
      // Null input gives null; otherwise every flag and limit is copied one to one into a new
      // PtzCapabilitiesType, without range checks or unit changes.
      if(featuresType != null)
      {
         ptzCapabilitiesType = new PtzCapabilitiesType();
         
         ptzCapabilitiesType.setCanAbsolutePan(featuresType.isCanAbsolutePan());
         ptzCapabilitiesType.setCanAbsoluteTilt(featuresType.isCanAbsoluteTilt());
         ptzCapabilitiesType.setCanAbsoluteZoom(featuresType.isCanAbsoluteZoom());
         ptzCapabilitiesType.setCanAutoFocus(featuresType.isCanAutoFocus());
         ptzCapabilitiesType.setCanAutoIris(featuresType.isCanAutoIris());
         ptzCapabilitiesType.setCanAutoNullLux(featuresType.isCanAutoNullLux());
         ptzCapabilitiesType.setCanCenterPT(featuresType.isCanCenterPT());
         ptzCapabilitiesType.setCanContinuousPan(featuresType.isCanContinuousPan());
         ptzCapabilitiesType.setCanContinuousTilt(featuresType.isCanContinuousTilt());
         ptzCapabilitiesType.setCanContinuousZoom(featuresType.isCanContinuousZoom());
         ptzCapabilitiesType.setCanFocus(featuresType.isCanFocus());
         ptzCapabilitiesType.setCanIris(featuresType.isCanIris());
         ptzCapabilitiesType.setCanNullLux(featuresType.isCanNullLux());
         ptzCapabilitiesType.setCanPreset(featuresType.isCanPreset());
         ptzCapabilitiesType.setCanRelativePan(featuresType.isCanRelativePan());
         ptzCapabilitiesType.setCanRelativeTilt(featuresType.isCanRelativeTilt());
         ptzCapabilitiesType.setCanRelativeZoom(featuresType.isCanRelativeZoom());
         ptzCapabilitiesType.setMaxAbsoluteZoom(featuresType.getMaxAbsoluteZoom());
         ptzCapabilitiesType.setMaxPan(featuresType.getMaxPan());
         ptzCapabilitiesType.setMaxSpeed(featuresType.getMaxSpeed());
         ptzCapabilitiesType.setMaxTilt(featuresType.getMaxTilt());
         ptzCapabilitiesType.setMaxZoom(featuresType.getMaxZoom());
         ptzCapabilitiesType.setMinAbsoluteZoom(featuresType.getMinAbsoluteZoom());
         ptzCapabilitiesType.setMinPan(featuresType.getMinPan());
         ptzCapabilitiesType.setMinSpeed(featuresType.getMinSpeed());
         ptzCapabilitiesType.setMinTilt(featuresType.getMinTilt());
         ptzCapabilitiesType.setMinZoom(featuresType.getMinZoom());
         ptzCapabilitiesType.setPTZContinuousSpeedFactor(featuresType.getPTZContinuousSpeedFactor());
         ptzCapabilitiesType.setPTZMaxContinuousLevel(featuresType.getPTZMaxContinuousLevel());
         ptzCapabilitiesType.setPTZMinContinuousLevel(featuresType.getPTZMinContinuousLevel());
      }
      
      return ptzCapabilitiesType;
   }
}
