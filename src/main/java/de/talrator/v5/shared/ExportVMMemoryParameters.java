/*
 * Finds the -Xmx heap setting in a whitespace-separated parameter string, taken from this VM
 * unless one is passed in, and keeps ./memParams.dat, resolved against the working directory, in
 * step with it. When a setting is found, the file is created, overwritten or left alone depending
 * on its trimmed content. When none is found, an existing file is deleted. Each outcome, including
 * failure, is reported as a VMParamsChangedStatus rather than thrown.
 */
package de.talrator.v5.shared;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class which provides logic to export the memory 
 * parameters to a file
 */
public class ExportVMMemoryParameters {

    /**
     * Outcome of export; ERROR covers any exception raised while reading parameters or writing the
     * file.
     */
    public static enum VMParamsChangedStatus {
        PARAMS_NOT_SET,
        PARAMS_FILE_WRITTEN,
        PARAMS_FILE_OVERWRITTEN,
        PARAMS_FILE_UNCHANGED,
        PARAMS_NOT_SET_FILE_DELETED,
        ERROR
    };

    /**
     * Exports only the -Xmx memory parameter of this VM to the file ./memParams.dat.
     */
    public static VMParamsChangedStatus export() {
        return export(null);

    }

    /**
     * Exports the -Xmx parameter found in the given parameters, or in those of this VM if null.
     * 
     * @param vmParams
     * @return
     */
    protected static VMParamsChangedStatus export(String vmParams) {
        String vmParameters, foundXmxParameter = null;
        Logger logger = LogManager.getLogger("de.talrator.v5.shared.SSLConstantsIntf");
        if (vmParams == null) {
            vmParameters = VMParameter.getVMParameters();
        } else {
            vmParameters = vmParams;
        }
        try {
            // An empty parameter string is handled like a string without -Xmx and removes any
            // existing file.
            if (!vmParameters.isEmpty()) {
                StringTokenizer tokenizer = new StringTokenizer(vmParameters);
                while (tokenizer.hasMoreTokens()) {
                    String parameter = tokenizer.nextToken();
                    parameter = parameter.trim();
                    // Every token is checked and a later match replaces an earlier one, so
                    // "-Xms512m -Xmx1g -Xmx2g" stores "-Xmx2g".
                    if (parameter.startsWith("-Xmx")) {
                        foundXmxParameter = parameter;
                    }
                }
                if (foundXmxParameter != null) {
                    String oldContent = null;
                    if (new File("./memParams.dat").exists()) {
                        try {
                            // A file that exists but cannot be read is treated like a missing one,
                            // so it is rewritten and PARAMS_FILE_WRITTEN is returned.
                            oldContent = new String(Files.readAllBytes(Paths.get("./memParams.dat")));
                        } catch (Exception e) {
                            oldContent = null;
                        }
                    }
                    if (oldContent == null) {
                        try (PrintWriter out = new PrintWriter("./memParams.dat")) {
                            // print adds no line separator, so the file holds exactly the token,
                            // e.g. "-Xmx2g".
                            out.print(foundXmxParameter);
                        }
                        return VMParamsChangedStatus.PARAMS_FILE_WRITTEN;
                    } else {
                        // Trimming keeps a trailing newline from counting as a change, so an
                        // unchanged setting does not trigger a rewrite.
                        oldContent = oldContent.trim();
                        if (oldContent.equals(foundXmxParameter)) {
                            return VMParamsChangedStatus.PARAMS_FILE_UNCHANGED;
                        } else {
                            try (PrintWriter out = new PrintWriter("./memParams.dat")) {
                                out.print(foundXmxParameter);
                            }
                            return VMParamsChangedStatus.PARAMS_FILE_OVERWRITTEN;
                        }
                    }
                } else {
                    if (deleteVMParametersFile()) {
                        return VMParamsChangedStatus.PARAMS_NOT_SET_FILE_DELETED;
                    } else {
                        return VMParamsChangedStatus.PARAMS_NOT_SET;
                    }
                }
            } else {
                if (deleteVMParametersFile()) {
                    return VMParamsChangedStatus.PARAMS_NOT_SET_FILE_DELETED;
                } else {
                    return VMParamsChangedStatus.PARAMS_NOT_SET;
                }
            }
        } catch (IOException ioe) {
            logger.error("Error while processing file './memParams.dat': ", ioe);
            return VMParamsChangedStatus.ERROR;
        } catch (Exception ioe) {
            logger.error("Error while processing memory parameters: " + ioe.getMessage());
            return VMParamsChangedStatus.ERROR;
        }
    }

    /**
     * Returns true when the file existed before the delete call. export uses this to choose
     * between PARAMS_NOT_SET_FILE_DELETED and PARAMS_NOT_SET.
     */
    private static boolean deleteVMParametersFile() {
        if (new File("./memParams.dat").exists()) {
            new File("./memParams.dat").delete();
            return true;
        }
        return false;
    }

}
