/*
 * Declares a component that is set up with a request-handler factory, host, port and destination
 * ID, triggers actions for entities, and is shut down.
 */
package de.talrator.v5.shared.proxy.general;

import de.talrator.v5.shared.networking.srpc.SrpcRequestHandlerFactoryIntf;
import de.talrator.v5.shared.util.TalraTorException;

public interface TriggerIntf {

    int init(SrpcRequestHandlerFactoryIntf reqHandlerFactory, String host, int port, long dwDstID);

    int shutdown();

    /**
     * Reports failure by throwing TalraTorException, while init and shutdown return an int.
     */
    void TriggerAction(Long nEntityTypeID, Long nEntityID, Long nAlarmScriptID, Long nEventType, Long dwTime,
            byte[] buffer, Long ptzPriority, Long ptzPriorityTimeout) throws TalraTorException;

}
