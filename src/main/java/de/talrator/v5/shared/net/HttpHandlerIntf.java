package de.talrator.v5.shared.net;

public interface HttpHandlerIntf {
    void deliverContent(byte[] boundaryContent);

    void sendStatusService(int statusService);

    /**
     * Network problems of a server push stream; HttpHandlerImpl reports them through
     * sendStatusService, so a handler needs nothing more.
     */
    default void notifyForNetworkProblems() {
    }
}
