/*
 * Pairs a status number with the ID held by the IDDataObject base and renders both as text.
 */
package de.talrator.v5.shared.interaction;

public class SyncStatusDataObject extends IDDataObject {

    private static final long serialVersionUID = -4398162756304273502L;

    /** C'tor */
    public SyncStatusDataObject(int code) {
        super(code);
    }

    /** C'tor */
    public SyncStatusDataObject(long entityID, int status) {
        super(entityID);
        this.status = status;
    }

    /**
     * Integer.MIN_VALUE marks an unset status, which the int-code constructor keeps. Field
     * initializers run before constructor bodies, so the two-argument constructor's assignment
     * wins.
     */
    private int status = Integer.MIN_VALUE;

    /***************************************************************************
     * GETTER
     **************************************************************************/
    public int getStatus() {
        return this.status;
    }

    @Override
    public String toString() {
        // For example, status 3 for ID 42 gives "Status 3 of entity 42".
        return String.format("Status %s of entity %s", this.status, getID());
    }
}
