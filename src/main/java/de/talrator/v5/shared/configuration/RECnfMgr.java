/*
 * Loads an XML configuration file through a ConfigurationManager and exposes its entries as typed
 * getters and setters. init must run first: it fills every element field by looking up a child of
 * the root and, for nearly all keys, creating the child with a default when it is absent, so later
 * accessors find an element. Setters change only the in-memory document, and a writeCnfFile call
 * persists it. A negative DaemonPort or SIPMessagePort makes init pick a random bindable port,
 * which the getter returns instead of the stored value. A negative StartupDelay is replaced by a
 * random delay.
 */
package de.talrator.v5.shared.configuration;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.configuration.ltesupport.LTESupportConfiguration;
import de.talrator.v5.shared.util.ConfigurationElement;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.ConfigurationManager;

import java.net.ServerSocket;
import java.nio.charset.Charset;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.output.XMLOutputter;

/**
 * Extends Basic, whose startShutdown guard and shared randomizer are used by shutdown and
 * getFreeTcpPort.
 */
public class RECnfMgr extends Basic {

/**
 * Passed to startShutdown as this class's identifier.
 */
private static final String ClassName = "de.talrator.v5.shared.configuration.RECnfMgr";
/**
 * Created from getClass() in the constructor, so a subclass logs under its own name.
 */
protected Logger            logger    = null;

/**
 * Holds the loaded document and stays null until init runs, so every accessor before a successful
 * init fails with a NullPointerException.
 */
private ConfigurationManager cnfMgr           = null;
private ConfigurationElement eRoot            = null;
private ConfigurationElement eEntityID        = null;
private ConfigurationElement eDaemonPort      = null;
private ConfigurationElement eEntMgrHost      = null;
private ConfigurationElement eEntMgrPort      = null;
private ConfigurationElement entMgrId         = null;
private ConfigurationElement coreServiceMasterHost         = null;
private ConfigurationElement coreServiceMasterPort        = null;
private ConfigurationElement coreServiceMainHost          = null;
private ConfigurationElement coreServiceMainPort          = null;
private ConfigurationElement eServerAddress   = null;
private ConfigurationElement eStartupDelay    = null;
private ConfigurationElement eMaxVideoQueueVolume = null;
private ConfigurationElement maxVideoQueueLength = null;
private ConfigurationElement failoverMdbID=null;
private ConfigurationElement edgeStorageSpeed=null;
private ConfigurationElement edgeStorageParallelImports=null;
private ConfigurationElement edgeStorageCheckTimerange=null;
private ConfigurationElement udpPacketSize=null;
private ConfigurationElement eSIPMessagePort  = null;

private ConfigurationElement eSimulation       = null;
private ConfigurationElement eSimulationActive = null;
private ConfigurationElement eMotionDetectionFrequence = null;

private ConfigurationElement eCommonDB         = null;
private ConfigurationElement eCommonDBPath     = null;

/**
 * -1 means no transient port was chosen; it is set only when an existing DaemonPort element is
 * negative and is never written into the document, so the file keeps the negative value and each
 * init picks a new port.
 */
private int transientDaemonPort    = -1 ;
/**
 * Same scheme as transientDaemonPort, applied to the SIPMessagePort element.
 */
private int transientSIPMessagePort = -1;

private ConfigurationElement eBackupLast24Hours     = null;

private ConfigurationElement extension = null;

// - LTE Support 
private ConfigurationElement eLTESupport = null;
/**
 * These five stay null when LTESupport or the matching child is missing, because init never
 * creates them; getLTEConfiguration checks each one.
 */
private ConfigurationElement eLTESupportHost = null;
private ConfigurationElement eLTESupportPort = null;
private ConfigurationElement eLTESupportTimeout = null;
private ConfigurationElement eLTESupportRetryInterval = null;
private ConfigurationElement eLTESupportRetryCount = null;

/**
 * <p>
 * Create a new RECnfMgr object.
 */
public RECnfMgr ( ) {
   logger = Logger.getLogger ( getClass ( ).getName ( ) );
}

/**
 * <p>
 * 
 * @param   sCnfFile
 * 
 * @return  int
 */
public int init ( String sCnfFile ) {
   // Hands on -1 as the default daemon port. The transient-port branch only runs for an element
   // that already exists, so a DaemonPort newly created with this default gets no transient port
   // during this call.
   return init ( sCnfFile, -1 );
}

/**
 * <p>
 * 
 * @param   sCnfFile
 * @param   nDefaultDaemonPort
 * 
 * @return  int
 */
public int init ( String sCnfFile, int nDefaultDaemonPort ) {
   // Returns 0 on success, the manager's own nonzero code when loading fails, or -20036 when any
   // Throwable escapes the lookups.
   int nErrorCode = 0;
   String sValue  = null;

   try {
      cnfMgr = new ConfigurationManager ( );
      // On failure this returns before eRoot is set, so all element fields stay null.
      if ( ( nErrorCode = cnfMgr.init ( sCnfFile ) ) != 0 ) {
         System.out.println ( "Initializing [ConfigurationManager] with file [" + sCnfFile + "] failed :-(" );
         logger.error ( "[ConfigurationManager::init] failed with ErrorCode [" + nErrorCode + "] :-(" );
         return nErrorCode;
      } // of if
      eRoot = cnfMgr.getRootElement ( );

      // Each key follows the same pattern: take the existing child, or create it with a default.
      // Existing values are kept as they are, except the negative-port and negative-delay cases
      // below.
      eEntityID = eRoot.getChild ( "EntityID" );
      if ( eEntityID == null ) {
         eEntityID = eRoot.createChild ( "EntityID" );
		 eEntityID.setAsInt8 ( - 1 );
      } // of if

      eDaemonPort = eRoot.getChild ( "DaemonPort" );
      if ( eDaemonPort == null ) {
		  eDaemonPort = eRoot.createChild ( "DaemonPort" );
		  eDaemonPort.setAsTcpPort ( nDefaultDaemonPort );
      } 
      else if ( eDaemonPort.getAsInt4 ( ) < 0 ) {
		  transientDaemonPort = getFreeTcpPort ( );
		  logger.info ( "Transient DaemonPort=[" + transientDaemonPort + "]" );
      } // of if

      eEntMgrHost = eRoot.getChild ( "EntMgrHost" );
      if ( eEntMgrHost == null ) {
		  eEntMgrHost = eRoot.createChild ( "EntMgrHost" );
		  eEntMgrHost.setAsTcpHost ( "localhost" );
      } // of if

      eEntMgrPort = eRoot.getChild ( "EntMgrPort" );
      if ( eEntMgrPort == null ) {
    	  eEntMgrPort = eRoot.createChild ( "EntMgrPort" );
    	  eEntMgrPort.setAsTcpPort ( 60001 );
      } // of if

      entMgrId = eRoot.getChild ( "EntMgrId" );
      if ( entMgrId == null ) {
    	  entMgrId = eRoot.createChild ( "EntMgrId" );
    	  entMgrId.setAsInt8 ( 2 );
      } // of if
      
      coreServiceMasterHost = eRoot.getChild ( "CoreServiceMasterHost" );
      if ( coreServiceMasterHost == null ) {
    	  coreServiceMasterHost = eRoot.createChild ( "CoreServiceMasterHost" );
    	  // Both core-service hosts and ports default to -1 when absent.
    	  coreServiceMasterHost.setAsTcpHost ( "-1" );
      } // of if
      
      coreServiceMasterPort = eRoot.getChild ( "CoreServiceMasterPort" );
      if ( coreServiceMasterPort == null ) {
    	  coreServiceMasterPort = eRoot.createChild ( "CoreServiceMasterPort" );
    	  coreServiceMasterPort.setAsTcpPort ( -1 );
      } // of if

      coreServiceMainHost = eRoot.getChild ( "CoreServiceMainHost" );
      if ( coreServiceMainHost == null ) {
    	  coreServiceMainHost = eRoot.createChild ( "CoreServiceMainHost" );
    	  coreServiceMainHost.setAsTcpHost ( "-1" );
      } // of if

      coreServiceMainPort = eRoot.getChild ( "CoreServiceMainPort" );
      if ( coreServiceMainPort == null ) {
    	  coreServiceMainPort = eRoot.createChild ( "CoreServiceMainPort" );
    	  coreServiceMainPort.setAsTcpPort ( -1 );
      } // of if

      eServerAddress = eRoot.getChild ( "ServerAddress" );
      if ( eServerAddress == null ) {
    	  eServerAddress = eRoot.createChild ( "ServerAddress" );
    	  eServerAddress.setAsString ( "" );
      } // of if

      eStartupDelay = eRoot.getChild ( "StartupDelay" );
      if ( eStartupDelay == null ) {
    	  eStartupDelay = eRoot.createChild ( "StartupDelay" );
    	  eStartupDelay.setAsInt8 ( 0 );
      }
      else if( eStartupDelay.getAsInt4() < 0 ){
    	  eStartupDelay.setAsInt4( ( int ) ( Math.random ( ) * Math.abs( eStartupDelay.getAsInt4() )) );
      }

      eMaxVideoQueueVolume = eRoot.getChild ( "MaxVideoQueueVolume" );
      if ( eMaxVideoQueueVolume == null ) {
    	  eMaxVideoQueueVolume = eRoot.createChild ( "MaxVideoQueueVolume" );
    	  // Default is 262144, which is 256 × 1024.
    	  eMaxVideoQueueVolume.setAsInt8 ( 262144L );
      } 

      maxVideoQueueLength = eRoot.getChild ( "MaxVideoQueueLength" );
      if ( maxVideoQueueLength == null ) {
    	  maxVideoQueueLength = eRoot.createChild ( "MaxVideoQueueLength" );
    	  maxVideoQueueLength.setAsInt8 ( 3000L );
      }

      failoverMdbID = eRoot.getChild ( "FailoverMdbID" );
      if ( failoverMdbID == null ) {
    	  failoverMdbID = eRoot.createChild ( "FailoverMdbID" );
    	  failoverMdbID.setAsInt8 ( -1 );
      }

      edgeStorageSpeed = eRoot.getChild ( "EdgeStorageSpeed" );
      if ( edgeStorageSpeed == null ) {
    	  edgeStorageSpeed = eRoot.createChild ( "EdgeStorageSpeed" );
    	  edgeStorageSpeed.setAsFloat8 ( -1 );
      }

      // 0 parallel imports and a negative speed are corrected by the edge storage handler
      edgeStorageParallelImports = eRoot.getChild ( "EdgeStorageParallelImports" );
      if ( edgeStorageParallelImports == null ) {
    	  edgeStorageParallelImports = eRoot.createChild ( "EdgeStorageParallelImports" );
    	  edgeStorageParallelImports.setAsInt4 ( 0 );
      }

      // seconds back from now in which the edge storage is searched for gaps again
      edgeStorageCheckTimerange = eRoot.getChild ( "EdgeStorageCheckTimerange" );
      if ( edgeStorageCheckTimerange == null ) {
    	  edgeStorageCheckTimerange = eRoot.createChild ( "EdgeStorageCheckTimerange" );
    	  // 86400 seconds is 24 hours.
    	  edgeStorageCheckTimerange.setAsInt4 ( 86400 );
      }

      // a value of 0 or less keeps the default packet size of the senders
      udpPacketSize = eRoot.getChild ( "UdpPacketSize" );
      if ( udpPacketSize == null ) {
    	  udpPacketSize = eRoot.createChild ( "UdpPacketSize" );
    	  udpPacketSize.setAsInt4 ( -1 );
      }

      eSIPMessagePort = eRoot.getChild ( "SIPMessagePort" );
      if ( eSIPMessagePort == null ) {
    	  eSIPMessagePort = eRoot.createChild ( "SIPMessagePort" );
    	  eSIPMessagePort.setAsTcpPort ( 60021 );
      }
      else if ( eSIPMessagePort.getAsInt4 ( ) < 0 ) {
    	  transientSIPMessagePort = getFreeTcpPort ( );
    	  logger.info ( "Transient SIPMessagePort=[" + transientSIPMessagePort + "]" );
      } 
      
      eBackupLast24Hours = eRoot.getChild ( "BackupLast24Hours" );
      if ( eBackupLast24Hours == null ) {
    	  eBackupLast24Hours = eRoot.createChild ( "BackupLast24Hours" );
    	  eBackupLast24Hours.setAsBoolean ( false );
      }

      eSimulation = eRoot.getChild ( "Simulation" );
      if ( eSimulation == null ) {
    	  // Simulation is only a container; the values live in its Active and
    	  // MotionDetectionFrequence children, which are looked up under it.
    	  eSimulation = eRoot.createChild ( "Simulation" );
      }            
      eSimulationActive = eSimulation.getChild ( "Active" );
      if ( eSimulationActive == null ) {
    	  eSimulationActive = eSimulation.createChild ( "Active" );
    	  eSimulationActive.setAsBoolean ( false );
      }         
      eMotionDetectionFrequence = eSimulation.getChild ( "MotionDetectionFrequence" );
      if ( eMotionDetectionFrequence == null ) {
    	  eMotionDetectionFrequence = eSimulation.createChild ( "MotionDetectionFrequence" );
    	  eMotionDetectionFrequence.setAsInt4 ( 0 );
      }
      
      eCommonDB = eRoot.getChild ( "CommonDB" );
      if ( eCommonDB == null ) {
    	  // Container only; its Path child carries the value and defaults to an empty string.
    	  eCommonDB = eRoot.createChild ( "CommonDB" );
      }
      eCommonDBPath = eCommonDB.getChild ( "Path" );
      if ( eCommonDBPath == null ) {
    	  eCommonDBPath = eCommonDB.createChild ( "Path" );
    	  eCommonDBPath.setAsString ( "" );
      }      

      extension = eRoot.getChild ( "Extension" );
      if ( extension == null ) {
    	  extension = eRoot.createChild ( "Extension" );
    	  extension.setAsString ( "" );
      } // of if
      
      // - LTE Support
      eLTESupport = eRoot.getChild("LTESupport");
      if (eLTESupport != null) {
         eLTESupportHost = eLTESupport.getChild("ResolveIPHost");
         eLTESupportPort = eLTESupport.getChild("ResolveIPPort");
         eLTESupportTimeout = eLTESupport.getChild("ResolveIPTimeout");
         eLTESupportRetryInterval = eLTESupport.getChild("ResolveIPRetryInterval");
         eLTESupportRetryCount = eLTESupport.getChild("ResolveIPRetryCount");
      }

      return 0;
   } // of try
   catch ( Throwable ex ) {
      // Catching Throwable also covers runtime errors, such as a RuntimeException from
      // getFreeTcpPort. Fields assigned before the failure keep their values.
      logger.error ( "Misconfiguration detected. Exception == [" + ex + "]" );
      logger.error ( "Application will be terminated :-(" );
      return - 20036;
   } // of catch
}

/**
 * <p>
 * 
 * @return  int
 */
@Override
public int shutdown ( ) {
   // When startShutdown returns true, this returns 0 straight away and skips the logging below.
   if ( startShutdown ( ClassName ) == true ) {
      return 0;
   } // of if

   int nErrorCode = 0;
   if ( logger.isDebugEnabled ( ) ) logger.info ( "Starting shutdown of [" + getClass ( ).getName ( ) + "] ..." );

   if ( logger.isDebugEnabled ( ) ) logger.info ( "... shutdown of [" + getClass ( ).getName ( ) + "] done :-)" );
   return 0;
}

/**
 * <p>
 * 
 * @return  Document
 */
public Document getDocument ( ) {
   // Returns the manager's live document, so the defaults init created and any setter changes are
   // part of it.
   return cnfMgr.getDocument ( );
}

public void dump ( ) {
   // Uses the JDOM constructor that takes an indent string (three spaces) and a newline flag, and
   // logs the whole pretty-printed document at info level.
   XMLOutputter outputter = new XMLOutputter ( "   ", true );
   logger.info ( outputter.outputString ( getDocument ( ) ) );
}

/**
 * <p>
 * 
 * @return  int
 */
public int writeCnfFile ( ) {
   // Delegates to the manager; this is the step that persists the in-memory changes and the
   // defaults added by init.
   return cnfMgr.writeCnfFile ( );
}

/**
 * <p>
 * 
 * @param   sCnfFile
 * 
 * @return  int
 */
public int writeCnfFile ( String sCnfFile ) {
   return cnfMgr.writeCnfFile ( sCnfFile );
}

/**
 * <p>
 * 
 * @param   cs
 * 
 * @return  int
 */
public int writeCnfFile ( Charset cs ) {
   return cnfMgr.writeCnfFile ( cs );
}

/**
 * <p>
 * 
 * @param   sCnfFile
 * @param   cs
 * 
 * @return  int
 */
public int writeCnfFile ( String sCnfFile, Charset cs ) {
   return cnfMgr.writeCnfFile ( sCnfFile, cs );
}

/**
 * <p>
 * 
 * @return  ConfigurationElement
 */
public ConfigurationElement getRoot ( ) {
   // Gives access to keys without their own accessor, as getObjectMetadataDebugLogging does.
   return eRoot;
}

/**
 * <p>
 * 
 * @return  long
 * 
 * @throws ConfigurationException
 */
public long getEntityID ( ) throws ConfigurationException {
   return eEntityID.getAsInt8 ( );
}

/**
 * <p>
 * 
 * @param   nEntityID
 */
public void setEntityID ( long nEntityID ) {
	eEntityID.setAsInt8 ( nEntityID );
}

/**
 * <p>
 * 
 * @return  int
 * 
 * @throws ConfigurationException
 */
public int getDaemonPort ( ) throws ConfigurationException {
   // A transient port chosen in init wins over the stored value whenever it is positive.
   if ( transientDaemonPort > 0 ) return transientDaemonPort;
   return eDaemonPort.getAsTcpPort ( );
}

/**
 * <p>
 * 
 * @param   nDaemonPort
 */
public void setDaemonPort ( int nDaemonPort ) {
   // Writes the element only; if init chose a transient port, getDaemonPort keeps returning that
   // port.
   eDaemonPort.setAsInt4 ( nDaemonPort );
}

/**
 * <p>
 * 
 * @return  String
 * 
 * @throws ConfigurationException
 */
public String getEntMgrHost ( ) throws ConfigurationException {
   return eEntMgrHost.getAsTcpHost ( );
}

/**
 * <p>
 * 
 * @param   sEntMgrHost
 */
public void setEntMgrHost ( String sEntMgrHost ) {
   // Stores a plain string, while getEntMgrHost reads it back through getAsTcpHost.
   eEntMgrHost.setAsString ( sEntMgrHost );
}

/**
 * <p>
 * 
 * @return  int
 * 
 * @throws ConfigurationException
 */
public int getEntMgrPort ( ) throws ConfigurationException {
   return eEntMgrPort.getAsTcpPort ( );
}

/**
 * <p>
 * 
 * @return  String
 * 
 * @throws ConfigurationException
 */
public String getExtension ( ) throws ConfigurationException {
   return extension.getAsString ( );
}

/**
 * <p>
 * 
 * @param   nEntMgrPort
 */
public void setEntMgrPort ( int nEntMgrPort ) {
   eEntMgrPort.setAsInt4 ( nEntMgrPort );
}

/**
 * <p>
 * 
 * @return  long
 * 
 * @throws ConfigurationException
 */
public long getEntMgrId ( ) throws ConfigurationException {
   return entMgrId.getAsInt8 ( );
} 

/**
 * <p>
 * 
 * @param   entMgrId
 */
public void setEntMgrId ( long entMgrId) {
	// The parameter shadows the field, so this. is needed to reach the ConfigurationElement.
	this.entMgrId.setAsInt8 (entMgrId);
}

/**
 * <p>
 * 
 * @return  String
 * 
 * @throws ConfigurationException
 */
public String getCoreServiceMasterHost ( ) throws ConfigurationException {
   return coreServiceMasterHost.getAsTcpHost ( );
}

/**
 * <p>
 * 
 * @param   coreServiceMasterHost
 */
public void setCoreServiceMasterHost ( String coreServiceMasterHost ) {
   this.coreServiceMasterHost.setAsString ( coreServiceMasterHost );
}

/**
 * <p>
 * 
 * @return  int
 * 
 * @throws ConfigurationException
 */
public int getCoreServiceMasterPort ( ) throws ConfigurationException {
   return coreServiceMasterPort.getAsTcpPort ( );
}

/**
 * <p>
 * 
 * @param   coreServiceMasterPort
 */
public void setCoreServiceMasterPort( int coreServiceMasterPort) {
   this.coreServiceMasterPort.setAsInt4(coreServiceMasterPort);
}

/**
 * <p>
 * 
 * @return  String
 * 
 * @throws ConfigurationException
 */
public String getCoreServiceMainHost ( ) throws ConfigurationException {
   return coreServiceMainHost.getAsTcpHost ( );
}

/**
 * <p>
 * 
 * @return  int
 * 
 * @throws ConfigurationException
 */
public int getCoreServiceMainPort ( ) throws ConfigurationException {
   return coreServiceMainPort.getAsTcpPort ( );
}

/**
 * <p>
 * 
 * @return  String
 * 
 * @throws ConfigurationException
 */
public String getServerAddress ( ) throws ConfigurationException {
   return eServerAddress.getAsString ( );
}

/**
 * <p>
 * 
 * @param   sServerAddress
 */
public void setServerAddress ( String sServerAddress ) {
   eServerAddress.setAsString ( sServerAddress );
}

/**
 * <p>
 * 
 * @return  long
 * 
 * @throws ConfigurationException
 */
public long getStartupDelay ( ) throws ConfigurationException {
   // After init, a negative configured value has already been replaced by a random value from 0 up
   // to |value|-1.
   return eStartupDelay.getAsInt8 ( );
}

/**
 * <p>
 * 
 * @return  long
 * 
 * @throws ConfigurationException
 */
public long getMaxVideoQueueVolume ( ) throws ConfigurationException {
   return eMaxVideoQueueVolume.getAsInt8 ( );
}

/**
 * <p>
 * 
 * @return  long
 * 
 * @throws ConfigurationException
 */
public long getMaxVideoQueueLength ( ) throws ConfigurationException {
   return maxVideoQueueLength.getAsInt8 ( );
} 

/**
 * <p>
 * 
 * @return  long
 * 
 * @throws ConfigurationException
 */
public long getFailoverMdbID ( ) throws ConfigurationException {
   return failoverMdbID.getAsInt8 ( );
} 

/**
 * <p>
 * 
 * @param   failoverMdbID
 */
public void setFailoverMdbID(final long failoverMdbID ) {
   this.failoverMdbID.setAsInt8 ( failoverMdbID );
} 

/**
 * <p>
 * 
 * @return  double
 * 
 * @throws ConfigurationException
 */
public double getEdgeStorageSpeed ( ) throws ConfigurationException {
   return edgeStorageSpeed.getAsFloat8( );
} 

/**
 * <p>
 * 
 * @param   edgeStorageSpeed
 */
public void setEdgeStorageSpeed(final double edgeStorageSpeed ) {
   this.edgeStorageSpeed.setAsFloat8( edgeStorageSpeed );
} 

/**
 * <p>
 * 
 * @return  int
 * 
 * @throws ConfigurationException
 */
public int getEdgeStorageParallelImports ( ) throws ConfigurationException {
   return edgeStorageParallelImports.getAsInt4 ( );
}

/**
 * <p>
 * 
 * @param   edgeStorageParallelImports
 */
public void setEdgeStorageParallelImports ( final int edgeStorageParallelImports ) {
   this.edgeStorageParallelImports.setAsInt4 ( edgeStorageParallelImports );
}

/**
 * <p>
 * 
 * @return  int  seconds
 * 
 * @throws ConfigurationException
 */
public int getEdgeStorageCheckTimerange ( ) throws ConfigurationException {
   // Defaults to 86400 seconds when the key was absent.
   return edgeStorageCheckTimerange.getAsInt4 ( );
}

/**
 * <p>
 * 
 * @return  int
 * 
 * @throws ConfigurationException
 */
public int getUdpPacketSize ( ) throws ConfigurationException {
   return udpPacketSize.getAsInt4 ( );
}

/**
 * <p>
 * 
 * @return  int
 * 
 * @throws ConfigurationException
 */
public int getSIPMessagePort ( ) throws ConfigurationException {
   // The stored value is read with getAsInt4 rather than getAsTcpPort, unlike getDaemonPort.
   if ( transientSIPMessagePort > 0 ) return transientSIPMessagePort;
   return eSIPMessagePort.getAsInt4 ( );
}

/**
 * On a ConfigurationException the exception is logged as a warning and the result falls back to
 * false.
 */
public boolean isSimulationActive ( ) {
   try {
      return eSimulationActive.getAsBoolean ( );
   } // of try
   catch ( ConfigurationException cex ) {
      logger.warn ( cex );
   } // of catch
   return false;
}

/**
 * On a ConfigurationException the exception is logged as a warning and the result falls back to 0.
 */
public int getMotionDetectionFrequence ( ) {
   try {
      return eMotionDetectionFrequence.getAsInt4 ( );
   } // of try
   catch ( ConfigurationException cex ) {
      logger.warn ( cex );
   } // of catch
   return 0;
}

public String getCommonDBPath( ) {
   // Declares no checked exception, unlike most getters; the default after init is an empty
   // string.
   return eCommonDBPath.getAsString( );
}

/**
 * <p>
 * Tries up to 1024 random ports in the range 10000..59999 and returns the
 * first one that can be bound.
 */
public int getFreeTcpPort ( ) {
   // nextInt(50000) yields 0..49999, so candidate ports run from 10000 to 59999. A port may be
   // drawn more than once across the 1024 attempts.
   for ( int i = 0; i < 1024; ++ i ) {
      int nPort    = 10000 + Basic.randomizer.nextInt ( 50000 );
      try {
         // Binding and then closing the socket at once shows only that the port was free at that
         // moment. Any Throwable from the bind moves on to the next candidate.
         ServerSocket ss  = new ServerSocket ( nPort );
         ss.close ( );
         return nPort;
      } // of try
      catch ( Throwable th ) {}
   } // of for
   // Reached after 1024 failed binds. Inside init this is caught by the Throwable handler, and
   // init returns -20036.
   throw new RuntimeException ( "No free tcp port found :-(" );
}

/**
 * Returns null when LTESupport is absent or when any present child fails to parse. A missing child
 * just skips its setter, leaving that field as LTESupportConfiguration initialises it.
 */
public LTESupportConfiguration getLTEConfiguration() {
   if (eLTESupport == null) {
      return null;
   }
   try {
      LTESupportConfiguration lteSupportConfiguration = new LTESupportConfiguration();
      if (eLTESupportHost != null) {
         lteSupportConfiguration.setResolveIPHost(eLTESupportHost.getAsString()); 
      }
      if (eLTESupportPort != null) {
         lteSupportConfiguration.setResolveIPPort(eLTESupportPort.getAsInt4());
      }
      if (eLTESupportTimeout != null) {
         lteSupportConfiguration.setResolveIPTimeout(eLTESupportTimeout.getAsInt4());
      }
      if (eLTESupportRetryInterval != null) {
         lteSupportConfiguration.setResolveIPRetryInterval(eLTESupportRetryInterval.getAsInt4());
      }
      if (eLTESupportRetryCount != null) {
         lteSupportConfiguration.setResolveIPRetryCount(eLTESupportRetryCount.getAsInt4());
      }
      
      return lteSupportConfiguration;
   } catch (ConfigurationException ex) {
      logger.warn("Can't parte configuration for LTE support: + " + ex.getMessage() +"! -> Don't use IP Mapping.");
      return null;
   }
}

/**
 * Whether each object-metadata item the DM reads from a camera is logged; false when the
 * configuration has no ObjectMetadataDebugLogging element.
 */
public Boolean getObjectMetadataDebugLogging ( ) throws ConfigurationException {
   ConfigurationElement eObjectMetadataDebugLogging = eRoot.getChild ( "ObjectMetadataDebugLogging" );
   // The child is looked up on every call rather than cached in init. The && short-circuits, so an
   // absent element gives false without parsing, and the primitive result is autoboxed to Boolean.
   return eObjectMetadataDebugLogging != null && eObjectMetadataDebugLogging.getAsBoolean ( );
}
}
