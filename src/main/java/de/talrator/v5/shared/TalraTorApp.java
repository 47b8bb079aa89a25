package de.talrator.v5.shared;

import java.util.HashMap;
import java.util.Map;

/** 
 * Basic class for any V5 application. 
 */
public abstract class TalraTorApp implements SSLConstantsIntf 
{   
  
  /**
   * Returns NO_ERROR, or ERR_SSL_MISSING_MANDATORY_ARG at the first absent mandatory name, by
   * which point htParameter may already hold earlier mandatory entries. Arguments in neither list
   * are dropped.
   */
  protected static final int parseCmdLineArgs(String[] sCmdLineArgs, Map<String,String> htParameter, String sMandatoryCmdLineArgs[], String sOptionalCmdLineArgs[])
  {
    String sParameter        = null;
    String sKey              = null;
    String sValue            = null;
    int nIndex               = -1;
    Map<String,String> htCmdLineArgs  = new HashMap<String, String>();

    // parse command line parameters
    for (int i = 0; i < sCmdLineArgs.length; i++)
    {
      // The value text is lowercased too, so "Port=ABC" gives key "port" and value "abc"; names in
      // the lists only match when written in lower case.
      sParameter = sCmdLineArgs[i].toLowerCase();
      sKey       = null;
      // A bare flag like "debug" keeps this empty value, which still passes the mandatory check
      // because only null counts as absent.
      sValue     = "";
      nIndex     = -1;
      
      // check if the parameter is a key without a value
      if ((nIndex = sParameter.indexOf((int)'=')) < 0)
      {
        // store the key
        sKey = sParameter;
      }
      else
      {
        // this is a key with a value
        sKey = sParameter.substring(0, nIndex);
        // The split is at the first '=', so "a=b=c" gives key "a" and value "b=c"; a repeated key
        // overwrites the earlier one.
        sValue = sParameter.substring(nIndex + 1);
      }

      // add the element
      htCmdLineArgs.put(sKey.toLowerCase(), sValue);
    }
    
    // check for the mandatory parameters
    for (int i = 0; i < sMandatoryCmdLineArgs.length; i++)
    {
      
      sKey = sMandatoryCmdLineArgs[i];
      sValue = htCmdLineArgs.get(sKey);
      
      if (sValue == null)
      {
        System.out.println("Parameter [" + sKey + "] not found :-(");
        return ERR_SSL_MISSING_MANDATORY_ARG;
      }
      htParameter.put(sKey, sValue);
    }
    
    // check for the optional parameters
    for (int i = 0; i < sOptionalCmdLineArgs.length; i++)
    {
      sKey = sOptionalCmdLineArgs[i];
      
      sValue = htCmdLineArgs.get(sKey);
      
      if (sValue != null)
      {
        htParameter.put(sKey, sValue);
      }
    }
    
    return NO_ERROR;
  }
  
  protected static final void printCopyrightToStandardOut(String sAppName, String sAppVersion, String sAppDate, String sAppCopyright, String sMandatoryCmdLineArgs[], String sOptionalCmdLineArgs[])
  {
    System.out.println("+----------------------------------------------------------"); 
    System.out.println("| " + sAppName + " V" + sAppVersion + " / " + sAppDate );
    System.out.println("| " + sAppCopyright);
    
    // Each argument section, with its separator line, prints only for a non-empty list.
    if (sMandatoryCmdLineArgs.length > 0)
    {
      System.out.println("| ");
      System.out.println("| Mandatory Arguments:");
      
      for (int i = 0; i < sMandatoryCmdLineArgs.length; i++)
      {
        System.out.println("|    [" + sMandatoryCmdLineArgs[i] + "]");
      }
    }
    
    if (sOptionalCmdLineArgs.length > 0)
    {
      System.out.println("| ");
      System.out.println("| Optional Arguments:");
      for (int i = 0; i < sOptionalCmdLineArgs.length; i++)
      {
        System.out.println("|    [" + sOptionalCmdLineArgs[i] + "]");
      }
    }
    System.out.println("+----------------------------------------------------------"); 
  }
}
