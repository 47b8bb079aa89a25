package de.talrator.v5.shared;

import de.talrator.v5.shared.util.MemoryFootprint;
import de.talrator.v5.shared.util.MemoryFootprintProvider;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Use this class to retrieve the header information for log files
 */
public final class LogHeaderProvider {

  /**
   * The year is read once, when the class initializes, using the default time zone. A process
   * running past New Year keeps printing the year it started in.
   */
  private static final String SSL_APP_COPYRIGHT = "(c) 2003-" + LocalDate.now().getYear()
          + " by Example Vendor";

  private LogHeaderProvider() {
  }

  /**
   * Get the generic log header information for the logfile.
   * 
   * @param sAppName
   *                            Name of the current application.
   * @param componentVersionNumberProvider
   *                            Provider of the app's version number.
   * @param sAppDate
   *                            Date of the current application version
   * @return String array with the header information for the log file.
   */
  public static String[] getLogHeader(final String sAppName,
      final ComponentVersionNumberProvider componentVersionNumberProvider,
      final String sAppDate) {

    // A null argument throws IllegalArgumentException without a message. The provider is checked
    // inline because checkArgument only accepts strings.
    checkArgument(sAppName);
    if (componentVersionNumberProvider == null) {
      throw new IllegalArgumentException();
    }
    checkArgument(sAppDate);

    final List<String> infos = new ArrayList<>();

    infos.add("********************************************************");
    infos.add("*");
    infos.add("* " + sAppName + " " + componentVersionNumberProvider.getReleaseVersion() + " / "
        + sAppDate);
    infos.add("*");
    infos.add("* " + SSL_APP_COPYRIGHT);
    infos.add("*");
    infos.add("********************************************************");
    infos.add("");
    // Passing null leaves out the registration address line.
    infos.addAll(getLogBody(null));
    // An array of exactly the list size is filled in place and returned.
    String[] info = new String[infos.size()];
    return infos.toArray(info);
  }

  /**
   * Get only the body part of the log header.
   * 
   * @param serverAddress
   *                            The registration address to log, or <code>null</code> to omit it
   * @return List of strings containing the body part.
   */
  public static List<String> getLogBody(final String serverAddress) {

    final List<String> infos = new ArrayList<>();

    final MemoryFootprint memoryFootprint = MemoryFootprintProvider.getMemoryFootprint();
    final SystemPropertyProvider systemPropertyProvider = new DefaultSystemPropertyProvider();

    infos.add("Environment:");
    infos.add("   Operating System:    [" + systemPropertyProvider.getProperty("os.name") + "]");
    infos.add("   Java Version:        [" + systemPropertyProvider.getProperty("java.version")
        + "]");
    infos.add("   Java VM:             [" + systemPropertyProvider.getProperty("java.vm.name")
        + "]");
    infos.add("   Java VM Parameter:   [" + VMParameter.getVMParameters() + "]");
    // Shifting by 10 divides by 1024 and truncates, e.g. 1,048,575 bytes shows as 1023 KB.
    infos.add("   Total Memory:        ["
        + Basic.longToFormattedString(memoryFootprint.getTotalMemory() >> 10) + " KB]");
    infos.add("   Free  Memory:        ["
        + Basic.longToFormattedString(memoryFootprint.getFreeMemory() >> 10) + " KB]");
    infos.add("   Used  Memory:        ["
        + Basic.longToFormattedString(memoryFootprint.getUsedMemory() >> 10) + " KB]");
    infos.add("   Max. Used Memory:    ["
        + Basic.longToFormattedString(memoryFootprint.getMaxUsedMemory() >> 10) + " KB]");
    infos
        .add("   Local Host Info:     [" + Basic.getLocalHostName() + "/"
            + Basic.getLocalHostAddress() + "]");

    if (serverAddress != null) {
      infos.add("   Registration address:[" + serverAddress + "]");
    }

    infos.add("   HomeDirectory:       [" + getHomeDirectory() + "]");
    infos.add("");

    return infos;
  }

  private static void checkArgument(final String argument) throws IllegalArgumentException {

    if (argument == null) {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Retrieves the application path.
   * 
   * @return The full canonical path of the working directory. If the canonical path cannot be
   *         determined, the absolute path will be returned
   */
  private static String getHomeDirectory() {

    String sHomeDirectory;

    try {
      // The canonical form resolves "." and symbolic links against the working directory. The
      // absolute fallback keeps the trailing ".", e.g. "/opt/app/.".
      sHomeDirectory = new File(".").getCanonicalPath().trim();
    } catch (IOException ex) {
      sHomeDirectory = new File(".").getAbsolutePath().trim();
    }

    return sHomeDirectory;
  }
}
