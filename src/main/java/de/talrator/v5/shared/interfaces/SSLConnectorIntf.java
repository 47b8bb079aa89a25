/*
 * Holds one function name string for fetching an encryption key.
 */
package de.talrator.v5.shared.interfaces;

/**
 * SSL specific functions.
 */
public interface SSLConnectorIntf
{

    String SSL_FUNCTION_GET_ENCRYPTION_KEY     = "GetEncryptionKey";

}
