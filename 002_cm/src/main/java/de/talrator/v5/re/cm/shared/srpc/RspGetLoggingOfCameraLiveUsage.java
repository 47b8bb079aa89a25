/*
 * Builds the GetLoggingOfCameraLiveUsage reply from raw entry arrays. createGObject wraps a single
 * list of entry lists in an outer list. Entries without a usable user ID are left out. A null
 * entry array counts as empty in both createGObject and toString.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class RspGetLoggingOfCameraLiveUsage {
    static final String MethodName = "GetLoggingOfCameraLiveUsage";

    private final Object[] loggingEntries;

    public RspGetLoggingOfCameraLiveUsage(final Object[] loggingEntries) {
        this.loggingEntries = loggingEntries;
    }

    public GObject createGObject() {
        final GObject goResponse = GObject.createList();

        final GObject goLoggingEntries = GObject.createList();
        // The outer response has exactly one child, the list of entries, which is filled
        // afterwards.
        goResponse.addChild(goLoggingEntries);
        for (final Object loggingEntrie : getLoggingEntries()) {
            // Each entry must be an Object array holding video source, user ID, user name, start
            // and end at indices 0 to 4, with the matching types. Any other shape fails the casts.
            Object[] loggingEntry = (Object[]) loggingEntrie;
            Long userID = (Long) loggingEntry[1];
            Long videoSource = (Long) loggingEntry[0];
            String userName = (String) loggingEntry[2];
            Long startOfStreaming = (Long) loggingEntry[3];
            Long endOfStreaming = (Long) loggingEntry[4];
            // An entry with a null or negative user ID is skipped completely, so a source with ID
            // -1 produces no output.
            if (isUserIdSet(userID)) {
                final GObject goLoggingEntry = GObject.createList();
                goLoggingEntries.addChild(goLoggingEntry);
                goLoggingEntry.addChild(videoSource);
                goLoggingEntry.addChild(userID == null ? Long.valueOf(-1L) : userID);
                // A missing user name is sent as an empty string, so the receiver always gets a
                // string in that slot.
                goLoggingEntry.addChild(userName == null ? "" : userName);
                goLoggingEntry.addChild(startOfStreaming);
                goLoggingEntry.addChild(endOfStreaming);
            }
        }

        return goResponse;
    }

    private boolean isUserIdSet(final Long userID) {
        return userID != null && userID >= 0;
    }

    /**
     * Substituting an empty array lets both the loop and the length in toString handle a null
     * input without a special case.
     */
    private Object[] getLoggingEntries() {
        if (loggingEntries == null)
            return new Object[0];
        return loggingEntries;
    }

    @Override
    public String toString() {
        return "[" + MethodName + ", " + "LoggingEntries=[" + getLoggingEntries().length + "]]";
    }
}
