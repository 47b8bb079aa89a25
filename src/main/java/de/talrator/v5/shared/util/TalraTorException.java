package de.talrator.v5.shared.util;

import de.talrator.v5.shared.net.HTTPStatusCode;

/**
 * Exception to throw when major errors occured in a service or something like this. Contains an
 * error code associated with it.
 */
public class TalraTorException extends Exception {
    /**
     * Keep this value unchanged so serialized exceptions stay readable across builds.
     */
    private static final long serialVersionUID = 109853493365516452L;

    /** Classname */
    @SuppressWarnings("unused")
    private final String ClassName = "de.talrator.v5.shared.util.TalraTorException";

    /** Errorcode */
    private int errorCode = 0;

    /** Data */
    private byte[] data = null;

    /** Network status */
    private HTTPStatusCode networkStatus = HTTPStatusCode.HTTP_OK; // No error

    /**
     * Create a new exception with the given error code
     * @param errorCode
     * @param errorMessage
     */
    public TalraTorException(final int errorCode, final String errorMessage) {
        super(errorMessage);

        // The other constructors chain to this one, so errorCode is always set before data and
        // networkStatus.
        this.errorCode = errorCode;
    }

    /**
     * Create a new exception with the given error code and data
     * @param errorCode
     * @param errorMessage
     * @param data
     */
    public TalraTorException(final int errorCode, final String errorMessage, final byte[] data) {
        this(errorCode, errorMessage);
        this.data = data;
    }

    /**
     * Create a new exception with the given error code and cause
     * @param errorCode
     * @param errorMessage
     * @param cause
     */
    public TalraTorException(final int errorCode, final String errorMessage, final Throwable cause) {
        super(errorMessage, cause);
        this.errorCode = errorCode;
    }

    /**
     * Create an exception including <code>networkStatus</code>
     * @param errorCode
     * @param errorMessage
     * @param networkStatus
     */
    public TalraTorException(final int errorCode, final String errorMessage, final HTTPStatusCode networkStatus) {
        this(errorCode, errorMessage, null, networkStatus);
    }

    /**
     * Create an exception including <code>data</code> and <code>networkStatus</code>
     * @param errorCode
     * @param errorMessage
     * @param data
     * @param networkStatus
     */
    public TalraTorException(final int errorCode, final String errorMessage, final byte[] data, final HTTPStatusCode networkStatus) {
        this(errorCode, errorMessage, data);
        // Only the constructors taking a status change networkStatus. With the other constructors it
        // stays HTTP_OK.
        this.networkStatus = networkStatus;
    }

    /**
     * @return the error code
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @return the data or <code>null</code>.
     */
    public byte[] getData() {
        // Returns the array as it was passed in; null unless one of the data constructors was
        // used.
        return data;
    }

    /**
     * @return the network status
     */
    public HTTPStatusCode getNetworkStatus() {
        return networkStatus;
    }
}
