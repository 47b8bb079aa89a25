package de.talrator.v5.shared.net;

public interface HttpHandlerIntf {
    void deliverContent(byte[] boundaryContent);

    void sendStatusService(int statusService);

    void notifyForNetworkProblems();
}
