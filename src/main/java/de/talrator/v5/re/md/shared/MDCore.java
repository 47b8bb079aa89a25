/*
 * Prepares the shared startup environment for a service module, given a module shortcut and a
 * table of startup parameters. init must be called first, because the getters only return values
 * that init has filled in. It resolves and checks the home directory, then works out the log4j
 * configuration path and the configuration file path, taking each from its parameter or building a
 * default from home. Finally it configures log4j from that path and quiets the console appender.
 */
package de.talrator.v5.re.md.shared;

import de.talrator.v5.shared.Basic;

import java.io.File;
import java.util.Hashtable;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public abstract class MDCore extends Basic implements Runnable {

  private final String ClassName = "de.talrator.v5.md.shared.MDCore";

  /**
   * Holds the caller's table as given, not a copy; init reads the home, logprops and cnffile keys
   * from it.
   */
  private Hashtable htParameter     = null;      //Saves the arguments
  private String    sHomeDirectory  = null;
  private String    sCnfFile        = null;
  private String    sLogProperties  = null;

  /**
   * Returns 0 on success, ERR_MD_ARG_INVALID for a null shortcut or a null table, and
   * ERR_MD_UNKNOWN for a bad home directory or a logger failure. The stored paths stay null until
   * the steps that set them are reached.
   */
  public int init(String sModuleShortcut, Hashtable htParams)
  {
    if (sModuleShortcut == null) return(MDConstantsIntf.ERR_MD_ARG_INVALID);
    //save arguments
    htParameter = htParams;
    if (htParams == null) return MDConstantsIntf.ERR_MD_ARG_INVALID;

    // The home directory may be given as parameter, otherwise the default is used

    String aHomeDirectory = (String)htParameter.get(MDConstantsIntf.MD_KEY_PARAM_HOME);
    if (aHomeDirectory == null) {
      aHomeDirectory      = MDConstantsIntf.MD_DEFAULT_HOME;
    }

    File fHomeDirectory = new File(aHomeDirectory);

    try {
        // The canonical form resolves "..", so the default home "..", run from /opt/x/bin, is
        // stored as /opt/x; the absolute path is kept only when canonicalization throws.
        sHomeDirectory = fHomeDirectory.getCanonicalPath().trim();
    }
    catch (Exception ex)
    {
      sHomeDirectory = fHomeDirectory.getAbsolutePath().trim();
    }

    // The checks use the File built from the raw argument, while the messages print the resolved
    // path.
    if (!fHomeDirectory.exists())
    {
      System.out.println("[MDCore::init] failed. HomeDirectory ["+sHomeDirectory+"] doesn't exists :-(");
      return MDConstantsIntf.ERR_MD_UNKNOWN;
    }

    if (!fHomeDirectory.isDirectory()) 
    { 
      System.out.println("[MDCore::init] failed. HomeDirectory ["+sHomeDirectory+"] isn't a directory :-(");
      return MDConstantsIntf.ERR_MD_UNKNOWN;
    }

    if (!fHomeDirectory.canRead()) 
    { 
      System.out.println("[MDCore::init] failed. HomeDirectory ["+sHomeDirectory+"] isn't readable :-(");
      return MDConstantsIntf.ERR_MD_UNKNOWN;
    }

    //
    //Now we look for the logger configuration file
    //

    if (htParameter.get(MDConstantsIntf.MD_KEY_PARAM_LOGPROPS) != null)
    {
      sLogProperties = (String)htParameter.get(MDConstantsIntf.MD_KEY_PARAM_LOGPROPS);
    } else {
        // With home /opt/x/bin and shortcut md, this gives /opt/x/bin/../../../conf/md.log4j.xml,
        // which the canonicalization below turns into /conf/md.log4j.xml.
        sLogProperties = sHomeDirectory+"/../../../"
                          +MDConstantsIntf.MD_DEFAULT_CNF_DIR
                          +"/"+ sModuleShortcut + "."
                          +MDConstantsIntf.MD_DEFAULT_LOGPROPS_FILE_EXT;
    }

    try {    //compress
        sLogProperties = new File(sLogProperties).getCanonicalPath().trim();
    }
    catch (Exception ex) 
    {
        sLogProperties = new File(sLogProperties).getAbsolutePath().trim();
    }

    if (htParameter.get(MDConstantsIntf.MD_KEY_PARAM_CNFFILE) != null)
    {
      sCnfFile = (String)htParameter.get(MDConstantsIntf.MD_KEY_PARAM_CNFFILE);
    }
    else
    {
      // Like the log path, the default configuration file path lies three levels above home,
      // but it is not canonicalized.
      sCnfFile = sHomeDirectory+"/../../../"+MDConstantsIntf.MD_DEFAULT_CNF_DIR+"/"+ sModuleShortcut
                 +"."+MDConstantsIntf.MD_DEFAULT_CNF_FILE_EXT;
    }

    try
    {

      if (createLogger(sLogProperties) == null)
      {
        System.out.println("[createLogger] failed :-(");
        return MDConstantsIntf.ERR_MD_UNKNOWN;
      }
      System.out.println("sLogProperties=[" + sLogProperties + "]");

      //We don't want to see all kind of debug- and info-stuff on the console
      if (Logger.getRootLogger() != null) {
          AppenderSkeleton consoleAppender = (AppenderSkeleton) Logger.getRootLogger().getAppender("stdout");
          // Only the root appender named stdout is raised to ERROR; other appenders keep the
          // levels set in the XML file.
          consoleAppender.setThreshold(Level.ERROR);
      }
      
      return 0;
    } 
    catch (Exception ex)
    {
      ex.printStackTrace();
      System.out.println("[createLogger] failed. Exception ["+ex+"] occured :-(");
      return MDConstantsIntf.ERR_MD_UNKNOWN;
    }
  }

  private Logger createLogger(String sLoggerProperties)
  {
    try
    {
      Logger aLogger = Logger.getRootLogger();
      // configureAndWatch also starts a log4j watchdog thread that reloads the file when it
      // changes. The method returns null only when an exception is thrown.
      DOMConfigurator.configureAndWatch(sLoggerProperties);
      return aLogger;
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      return null;
    }
  }

  public String getHomeDirectory()
  {
    return sHomeDirectory;
  }

  public String getLogDirectory()
  {
    // Not canonicalized, so home /opt/x yields /opt/x/../../log.
    return getHomeDirectory() + "/" + MDConstantsIntf.MD_DEFAULT_LOG_DIR;
  }

  public String getCnfDirectory()
  {
    return getHomeDirectory() + "/" + MDConstantsIntf.MD_DEFAULT_CNF_DIR;
  }

  public String getCnfFile()
  {
      return sCnfFile;
  }

  public String getCnfFile(String sDirectory, String sModuleShortcut)
  {
    // The local variable shadows the field, so the path init stored is left unchanged. The
    // platform separator is used here, where init uses "/".
    String sCnfFile = sDirectory +
    System.getProperty("file.separator") +
    sModuleShortcut + "." +
    MDConstantsIntf.MD_DEFAULT_CNF_FILE_EXT;

    try 
    {
      sCnfFile = new File(sCnfFile).getCanonicalPath().trim();
    }
    catch (Exception ex)
    {
      sCnfFile = new File(sCnfFile).getAbsolutePath().trim();
    }
    return sCnfFile;
  }



  public String getLogProperties()
  {
    return sLogProperties;
  }


}
