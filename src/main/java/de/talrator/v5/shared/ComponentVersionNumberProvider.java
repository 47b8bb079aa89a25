/*
 * Exposes a component's version as raw strings, with and without the patch part, as byte tuples,
 * and as a release version.
 */
package de.talrator.v5.shared;

import de.talrator.v5.shared.util.TalraTorException;

public interface ComponentVersionNumberProvider {

    /**
     * @return Version
     */
    String getRawVersion();

    /**
     * @return Version ohne Patchversion
     */
    String getRawVersionWithoutPatch();

    public byte[] getVersionTupel() throws TalraTorException;

    public byte[] getVersionWithoutPatchTupel() throws TalraTorException;

    public String getReleaseVersion();

}
