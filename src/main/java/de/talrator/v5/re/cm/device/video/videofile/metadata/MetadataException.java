package de.talrator.v5.re.cm.device.video.videofile.metadata;

import de.talrator.v5.shared.util.TalraTorException;

/**
 * Exception for metadata errors.
 */
public class MetadataException extends TalraTorException {

    private static final long serialVersionUID = 8292556967536963662L;

    /**
     * Create a new exception with an errorcode and a message.
     *
     * @param errorCode error code.
     * @param errorMessage human readable error message.
     */
    public MetadataException(int errorCode, String errorMessage) {
        // MetadataParser throws this with code -20000 for any error in the JSON content. A missing
        // folder or file is reported as IOException instead.
        super(errorCode, errorMessage);
    }
}
