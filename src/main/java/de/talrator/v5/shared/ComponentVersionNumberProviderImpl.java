/*
 * Holds one version string and derives several views of it: the raw text, the text before the
 * first underscore, byte tuples of its dotted parts and a display form. Both tuple getters route
 * through getTupel, and every view is computed anew from the stored string on each call.
 */
package de.talrator.v5.shared;

import de.talrator.v5.shared.util.TalraTorException;

public class ComponentVersionNumberProviderImpl implements ComponentVersionNumberProvider {
    private final String version;
    
    /**
     * The string may be null; getRawVersionWithoutPatch then returns null and getReleaseVersion
     * returns "n/a", while both tuple getters throw.
     */
    protected ComponentVersionNumberProviderImpl(String version) {
        this.version=version;
    }

    @Override
    public String getRawVersion() {
        return version;
    }
    
    @Override
    public String getRawVersionWithoutPatch() {
        if (version == null) {
            return null;
        }
        // For "5.2.3_7" this yields "5.2.3"; a string without an underscore comes back whole.
        return version.split("_")[0];
    }

    /**{@inheritDoc}*/
    @Override
    public byte[] getVersionTupel () throws TalraTorException {
        return getTupel(getRawVersion());
    }

    /**{@inheritDoc}*/
    @Override
    public byte[] getVersionWithoutPatchTupel() throws TalraTorException {
        return getTupel(getRawVersionWithoutPatch());
    }
    
    /**
     * Darstellen des Versionsstring als byte-tupel.
     * @param version zu konvertierender String
     * */
    public byte[] getTupel(String version) throws TalraTorException {
        byte[] back = null;

        // version set?

        if (version == null) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Version number is null");
        }

        // parse the version string to three tupel

        String[] tupel = version.split("\\.");
        if (tupel.length == 3) {
            try {
                if (tupel[2].contains("_")) {
                    // The limit -1 keeps a trailing empty part, so "5.2.3_" yields an empty patch
                    // that fails parsing; parts after a second underscore are ignored.
                    String[] patchLevel = tupel[2].split("_", -1);
                    // "5.2.3_7" becomes {5, 2, 3, 7}; each part must fit a signed byte, so
                    // "5.200.0" fails as a number format error.
                    back = new byte[] { 
                            Byte.parseByte(tupel[0]),
                            Byte.parseByte(tupel[1]),
                            Byte.parseByte(patchLevel[0]),
                            Byte.parseByte(patchLevel[1]) 
                    };
                } else {
                    back = new byte[] {
                            Byte.parseByte(tupel[0]),
                            Byte.parseByte(tupel[1]),
                            Byte.parseByte(tupel[2]) 
                    };
                }
            } catch (NumberFormatException nfe) {
                throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Version number contains characters");
            }
        } else {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Version number not parseable");
        }

        return back;
    }
    
    

    @Override
    public String getReleaseVersion() {
        String result = "n/a";
        String patchString = "";
        if (version != null) {
            String[] tupel = version.split("\\.");
            if (tupel.length == 3) {   
                try {
                    // parsed only to make sure the parts are numeric
                    @SuppressWarnings("unused")
                    int minor = Integer.parseInt(tupel[1]);         
                    // Only the minor part and the patch are parsed here; the major part is copied
                    // as text and the third part's leading number is dropped.
                    if (tupel[2].contains("_")) {
                        String[] patchLevel = tupel[2].split("_", -1);
                        @SuppressWarnings("unused")
                        int patch = Integer.parseInt(patchLevel[1]);
                        patchString = " (Patch " + patchLevel[1] + ")";
                    }
                    // "5.2.3_7" gives "5.2 (Patch 7)" and "5.2.3" gives "5.2"; any parse failure
                    // leaves "n/a".
                    result = tupel[0] + "." + tupel[1] + patchString;
                } catch (NumberFormatException nfe) {
                    // not numeric: keep "n/a"
                }
            }
        }
        return result;
    }
}
