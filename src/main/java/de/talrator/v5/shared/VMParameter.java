/*
 * Reads the JVM's launch options and extracts the maximum heap size from them. getVMParameters
 * joins every input argument that starts with a dash into one space-separated string. getMaxMemory
 * parses the first -Xmx value out of such a string into bytes.
 */
package de.talrator.v5.shared;

import de.talrator.v5.shared.util.TalraTorException;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;

public class VMParameter {
	
    public static String getVMParameters() {
        String vmParameters;
        try {
            final RuntimeMXBean runtimemxBean = ManagementFactory.getRuntimeMXBean();
            final StringBuilder vmTMP = new StringBuilder();
            runtimemxBean.getInputArguments().stream().
                    filter(parameter -> parameter.startsWith("-")).
                    forEach(parameter -> vmTMP.append(parameter).append(" "));

            vmParameters = vmTMP.toString();

        } catch (Throwable t) {
            // Any Throwable from the management bean yields an empty string, so callers get text
            // instead of an error.
            vmParameters = "";
        }

        return vmParameters;
    }

    public static long getMaxMemory(String vmParameters) throws TalraTorException {
        final String xmxParameter = "-xmx";
        if (vmParameters == null) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Input value null");
        } else {
            // Lowercasing lets -Xmx and -xmx match alike, and the unit letters M and G as well.
            vmParameters = vmParameters.toLowerCase();
            final int startOfMarker = vmParameters.indexOf(xmxParameter);
            if( startOfMarker >= 0 ) {
                int startOfValue = startOfMarker + xmxParameter.length();
                int endOfValue = startOfValue;
                try {
                    // Scans digits after the marker, and the first non-digit picks the unit.
                    // Example: "-Xmx512m -Dx" gives 512 << 20 = 536870912 bytes, and "-Xmx2g"
                    // gives 2 << 30.
                    while (true) {
                        final char c = vmParameters.charAt(endOfValue);
                        if (!Character.isDigit(c)) {
                            final long value = Long.parseLong(vmParameters.substring(startOfValue, endOfValue));
                            final long xmxValue;
                            switch (c) {
                                case 'm':
                                    xmxValue = value << 20;
                                    break;
                                case 'g':
                                    xmxValue = value << 30;
                                    break;
                                default:
                                    // Only m and g are accepted, so a k suffix, or digits followed
                                    // directly by a space, end here.
                                    throw new TalraTorException(SSLConstantsIntf.ERR_SSL_CNF_VALUE_INVALID,
                                                "Cannot parse xmx parameter!");
                            }
                            return xmxValue;
                        }
                        ++endOfValue;
                    }
                } catch (final NumberFormatException | IndexOutOfBoundsException nfe) {
                    throw new TalraTorException(SSLConstantsIntf.ERR_SSL_CNF_VALUE_INVALID,
                            "Cannot parse xmx parameter!");
                }
            }
            // Reached only when no -xmx marker occurs anywhere in the string.
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_CNF_VALUE_INVALID,
                    "Maximum memory value not set for VM.");
        }
    }
}
