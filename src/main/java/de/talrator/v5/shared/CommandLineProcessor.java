package de.talrator.v5.shared;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class processes the command line from the startup of the application.
 */
public class CommandLineProcessor {

   /**
    * This method processes the command line from the startup of the application.
    * @param saCommandLine the arguments on command line from startup of the application.
    * @param validCommandLineArgs the command line arguments that are allowed
    * @return The valid arguments in lower case with their values; an empty HashMap if there are none.
    */
   public static Map<String, String> parse(String[] saCommandLine, String[] validCommandLineArgs) {

      Map<String, String> result = new HashMap<String, String>();
      int nIndex;
      List<String> validArguments = Arrays.asList(validCommandLineArgs);

      // parse all command line arguments and save all found ones into the result HashMap
      for (String sCmdLineArg : saCommandLine) {

         // The value is lower-cased as well as the key, so valid argument names must be given in
         // lower case to match.
         String sParameter = sCmdLineArg.toLowerCase();
         if ((nIndex = sParameter.indexOf('=')) < 0) {
            result.put(sParameter.toLowerCase(), "");
         } else {
            // The split is at the first '=', so "a=b=c" gives key "a" and value "b=c". A later
            // duplicate overwrites an earlier one, and an argument without '=' gets "".
            result.put(sParameter.substring(0, nIndex), sParameter.substring(nIndex + 1));
         }
      }

      // remove all invalid arguments from the result HashMap that are not contained in the valid command line arguments list
      Iterator<String> iterator = result.keySet().iterator();
      while (iterator.hasNext()) {
         if (!validArguments.contains(iterator.next())) {
            iterator.remove();
         }
      }

      return result;
   }
}
