/*
 * Shared SRPC constants: one type code and negative error codes, all in the -202xx range,
 * inherited by any implementing class.
 */
package de.talrator.v5.shared.networking.srpc;

public interface SrpcConstantsIntf {
    int SRPC_TYPE_INT8 = 12;

    int ERR_SRPC_UNKNOWN = -20200;
    int ERR_SRPC_INTERNAL = -20201;
    int ERR_SRPC_TIMEOUT = -20203;
    int ERR_SRPC_WRONG_TYPE_EXCEPTION = -20204;
    int ERR_SRPC_FATAL = -20208;
    int ERR_SRPC_IOEXCEPTION = -20210;
    int ERR_SRPC_NOT_CONNECTED = -20214;
    int ERR_SRPC_CONNECTION_CLOSED = -20219;
    int ERR_SRPC_ENCRYPTION_FAILED = -20231;
    int ERR_SRPC_DECRYPTION_FAILED = -20232;
}
