package de.talrator.v5.re.cm.device.video.videofile;

import de.talrator.v5.shared.util.TalraTorException;

/**
 * Exception for import errors while reading from a videofile.
 */
public class VideoFileReaderException extends TalraTorException {

    private static final long serialVersionUID = 8292556967536963662L;

    /**
     * Create a new exception with an errorcode and a message.
     *
     * @param errorCode error code.
     * @param errorMessage human readable error message.
     */
    public VideoFileReaderException(int errorCode, String errorMessage) {
        // Used when there is no underlying exception to attach.
        super(errorCode, errorMessage);
    }

    /**
     * Create a new exception with an errorcode, a message, and a cause.
     *
     * @param errorCode error code.
     * @param errorMessage human readable error message.
     * @param cause The cause
     */
    public VideoFileReaderException(int errorCode, String errorMessage, Throwable cause) {
        // The cause keeps the earlier failure, for example the import error when deleting the
        // temporary folder fails as well.
        super(errorCode, errorMessage, cause);
    }

}
