/*
 * Reports a failed password persist along with the previous clear-text password, which
 * changeDevicePassword reads back to restore it on the device.
 */
package de.talrator.v5.re.cm.device.shared.cameraadministration;

import de.talrator.v5.shared.util.TalraTorException;

/**
 * The password modification failure.
 *
 */
public class PasswordModificationException extends TalraTorException {

    private static final long serialVersionUID = -31072467455849163L;
    private final String oldPassword;

    /**
     * The old password is kept apart from the message text.
     */
    public PasswordModificationException(int errorCode, String message, String oldPassword) {
        super(errorCode, message);
        this.oldPassword = oldPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }
}
