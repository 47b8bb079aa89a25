package de.talrator.v5.shared;

import de.talrator.v5.shared.util.MemoryFootprint;
import de.talrator.v5.shared.util.MemoryFootprintProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Provides the output of the log file header. Usually the header is the beginning of the log file as well as printed
 * to the console.
 */
public class LogHeaderProvider {
    
    /**
     * Printed as its own line in the banner that getLogHeader builds.
     */
    private static final String SSL_APP_COPYRIGHT = "(c) 2003-2021 by Examplesoft";
    
    /**
     * Only static methods are offered, so instances are never created.
     */
    private LogHeaderProvider() { }

    /**
     * This method generates an string array containing the logfile header. You can use this as a header message.
     * 
     * @param sAppName application name, must be not null
     * @param componentVersionNumberProvider object to get version numbers, must be not null
     * @param sAppDate application date, must be not null
     * @return the log file header
     */
    public static String[] getLogHeader(String sAppName, ComponentVersionNumberProvider componentVersionNumberProvider, String sAppDate) {
        // All three arguments are checked before any line is built, so a null never shows up as
        // the text "null" in the banner.
        checkArgument(sAppName);
        if (componentVersionNumberProvider == null) {
            throw new IllegalArgumentException();
        }
        checkArgument(sAppDate);
        
        List<String> infos = new ArrayList<>();
        
        infos.add("********************************************************");
        infos.add("*");
        infos.add("* " + sAppName + " " + componentVersionNumberProvider.getReleaseVersion() + " (" + componentVersionNumberProvider.getRawVersion() + ") / " + sAppDate);
        infos.add("*");
        infos.add("* " + SSL_APP_COPYRIGHT);
        infos.add("*");
        infos.add("********************************************************");
        infos.add("");
        
        // Passing null leaves out the "Registration address" line.
        infos.addAll(getLogBody(null));
        
        // The array is sized to match the list, so toArray fills and returns this same array.
        String[] info = new String[infos.size()];
        return infos.toArray(info);
    }

    /**
     * This method generates a list containing the environment information of the logfile header.
     * 
     * @param serverAddress optional registration address
     * @return the environment lines of the log file header
     */
    public static List<String> getLogBody(String serverAddress) {
        MemoryFootprint memoryFootprint = MemoryFootprintProvider.getMemoryFootprint();
        SystemPropertyProvider propertyproivder = new DefaultSystemPropertyProvider();
        
        List<String> infos = new ArrayList<>();
        infos.add("Environment:");
        infos.add("   Date:                [" + new Date() + "]");
        infos.add("   Operating System:    [" + propertyproivder.getProperty("os.name") + "]");
        infos.add("   Java Version:        [" + propertyproivder.getProperty("java.version") + "]");
        infos.add("   Java VM:             [" + propertyproivder.getProperty("java.vm.name") + "]");
        infos.add("   Java VM Parameter:   [" + VMParameter.getVMParameters() + "]");
        // Shifting right by 10 turns bytes into whole kilobytes and drops the rest, e.g. 1536
        // bytes gives 1 KB.
        infos.add("   Total Memory:        [" + Basic.longToFormattedString(memoryFootprint.getTotalMemory() >> 10) + " KB]");
        infos.add("   Free  Memory:        [" + Basic.longToFormattedString(memoryFootprint.getFreeMemory() >> 10) + " KB]");
        infos.add("   Used  Memory:        [" + Basic.longToFormattedString(memoryFootprint.getUsedMemory() >> 10) + " KB]");
        infos.add("   Max. Used Memory:    [" + Basic.longToFormattedString(memoryFootprint.getMaxUsedMemory() >> 10) + " KB]");
        infos.add("   Local Host Info:     [" + Basic.getLocalHostName() + "/" + Basic.getLocalHostAddress() + "]");
        
        // Only added when an address is given, so getLogHeader never prints this line.
        if (serverAddress != null) {
            infos.add("   Registration address:[" + serverAddress + "]");
        }
        
        infos.add("   HomeDirectory:       [" + getHomeDirectory() + "]");
        infos.add("");
        return infos;
    }
    
    private static void checkArgument(String argument) throws IllegalArgumentException {
        if (argument == null) {
            throw new IllegalArgumentException();
        }
    }
    
    /**
     * Resolves the working directory ".". The canonical form removes links and "." parts. If
     * building it throws IOException, the absolute path is used instead, so a directory is always
     * printed.
     */
    private static String getHomeDirectory() {
        String sHomeDirectory;
        try {
            sHomeDirectory = new File(".").getCanonicalPath().trim();
        }
        catch (IOException ex) {
            sHomeDirectory = new File(".").getAbsolutePath().trim();
        }
        return sHomeDirectory;
    }
}
