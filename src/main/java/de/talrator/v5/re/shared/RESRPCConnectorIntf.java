/*
 * Empty interface, declaring no members, that RESRPCConnector implements.
 */
package de.talrator.v5.re.shared;

public interface RESRPCConnectorIntf
{
}
