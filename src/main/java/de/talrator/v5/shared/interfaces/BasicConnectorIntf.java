package de.talrator.v5.shared.interfaces;

/**
 * Basic function names and functions offered by every connector.
 * 
 */
public interface BasicConnectorIntf
{

    /**
     * Inherited by ENTConnectorIntf, so "Ping" is also an entity proxy function name.
     */
    String BASIC_FUNCTION_PING = "Ping";

    /**
     * A very basic function that just confirms the ability to connect at this
     * time.
     */
    int Ping();

}
