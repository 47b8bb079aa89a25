/*
 * Turns live-usage log rows into a list that holds one inner list, with an entry for each row that
 * passes the user ID filter. Each row is read by position and cast, so elements of other types
 * throw ClassCastException. toString reports only the row count.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class RspGetLoggingOfCameraLiveUsage
{
   static final String MethodName = "GetLoggingOfCameraLiveUsage";
   private final Object[] loggingEntries;

   public RspGetLoggingOfCameraLiveUsage(Object[] loggingEntries)
   {
      this.loggingEntries = loggingEntries;
   }

   public GObject createGObject()
   {
      // each entry: { videoSource, userID, userName, startOfStreaming, endOfStreaming }
      GObject goResponse = GObject.createList();
      GObject goLoggingEntries = GObject.createList();
      goResponse.addChild(goLoggingEntries);
      for (Object loggingEntrie : loggingEntries)
      {
         Object[] loggingEntry = (Object[])loggingEntrie;
         Long userID = (Long)loggingEntry[1];
         Long videoSource = (Long)loggingEntry[0];
         String userName = (String)loggingEntry[2];
         Long startOfStreaming = (Long)loggingEntry[3];
         Long endOfStreaming = (Long)loggingEntry[4];
         if (isUserIdSet(userID))
         {
            GObject goLoggingEntry = GObject.createList();
            goLoggingEntries.addChild(goLoggingEntry);
            goLoggingEntry.addChild(videoSource);
            // A null ID that passed the filter is sent as -1, and a null name is sent as an empty
            // string.
            goLoggingEntry.addChild(userID == null ? -1L : userID);
            goLoggingEntry.addChild(userName == null ? "" : userName);
            goLoggingEntry.addChild(startOfStreaming);
            goLoggingEntry.addChild(endOfStreaming);
         }
      }
      return goResponse;
   }

   /**
    * Drops rows with a negative user ID: -1 is skipped, while 0 and null pass.
    */
   private boolean isUserIdSet(Long userID)
   {
      return userID == null || userID >= 0;
   }

   private Object[] getLoggingEntries()
   {
      // Lets toString print a count of 0 when no array was given.
      if (loggingEntries == null)
      {
         return new Object[0];
      }
      return loggingEntries;
   }

   @Override
   public String toString()
   {
      return "[" + MethodName + ", LoggingEntries=["
            + getLoggingEntries().length + "]]";
   }
}
