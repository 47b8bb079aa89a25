package de.talrator.v5.re.cm.device.video.videofile;

import de.talrator.v5.shared.util.TalraTorException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import de.talrator.v5.shared.SSLConstantsIntf;

public class NetworkFolderDetectorImpl implements NetworkFolderDetector {

    /*
     * Check if path is network drive folder.
     *
     * Paths starting with \\ are treated as network shares, paths on drive c: are not.
     *
     * Paths starting with any other drive letter are then checked with Windows OS if they represent a network share locally.
     *
     */
    @Override
    @SuppressFBWarnings(value = "COMMAND_INJECTION", justification = "No unfiltered input will be processed.")
    public boolean isNetworkShare(final Path pathToCheck) throws TalraTorException {
        try {

            if (pathToCheck.toString().startsWith("\\\\")) {
                return true;
            }

            if (pathToCheck.toString().toLowerCase().startsWith("c:")) {
                return false;
            }

            // A path shorter than two characters throws StringIndexOutOfBoundsException, which the
            // catch below wraps.
            final String driveLetter = pathToCheck.toString().substring(0, 2).toLowerCase();
            // only a plain drive letter is handed to the shell
            if (!driveLetter.matches("[a-z]:")) {
                return false;
            }
            // The argument list is passed without a single command string. "net use" with a drive
            // letter exits with 0 only when that letter is a mapped network connection.
            final List<String> cmd = Arrays.asList("cmd", "/c", "net", "use", driveLetter);
            Process process;
            process = new ProcessBuilder(cmd).start();
            try {

            // Waits at most 120 seconds. A command that hangs is killed and reported as a failure,
            // not taken as a no.
            if (!process.waitFor(120, TimeUnit.SECONDS)) {
                process.destroyForcibly();

                throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR,
                        "Checking if '" + driveLetter + "' is network letter is not coming back");
            }
            return process.exitValue() == 0;
            } finally {
                process.getOutputStream().close();
                process.getInputStream().close();
                process.getErrorStream().close();
            }

        } catch (TalraTorException | IOException | InterruptedException | NullPointerException | StringIndexOutOfBoundsException exception) {
            // Every failure, including the timeout thrown above, is rewrapped with the full path
            // in its message.
            throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR,
                    "Unable to check if '" + pathToCheck + "' is a network drive: " + exception.getMessage(), exception);
        }
    }
}
