package de.talrator.v5.shared;

import de.talrator.v5.shared.util.MemoryFootprint;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.util.TalraTorValidationEventHandler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.InetAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public abstract class Basic implements SSLConstantsIntf
{
    // ######################################################################################
    // constants
    // ######################################################################################

    // used tags for addRootTag
    private static final String TAG_ROOT = "root";

    private static final String TAG_ROOT_OPEN  = "<" + TAG_ROOT + ">";
    private static final String TAG_ROOT_CLOSE = "</" + TAG_ROOT + ">";

    // The Filename for VM-Parameter dump (see static method exportVMMemoryParameters())
    public static final String VM_PARAMETERS_FILE = "./memParams.dat";

    // ######################################################################################
    // vars
    // ######################################################################################

    // stores the Threads, which are ready to be shutdown
    private volatile Map<String, String> htShutdown = new Hashtable<String, String>();

    // stores the modules, where run-method is (not) fishished
    private volatile Map<String, String> htThreadAlive = new Hashtable<String, String>();

    // records peak of memory-usage
    public static long nMaxUsedMemory = -1;

    /**
     * The seed mixes the shifted wall clock with nano time, so instances started in the same
     * millisecond get different seeds.
     */
    public static final Random randomizer = new Random((System.currentTimeMillis() << 24) + System.nanoTime());

    // fill up UID, starts at init with realWorldClock counter
    public static Long uidCounter = -1L;
    
    /* Caches the JAXB context per class, used by the marshal and unmarshal methods
     * to avoid creating a new context on every call.
     */
    public static ConcurrentMap<Class<?>, JAXBContext> contextCache = new ConcurrentHashMap<Class<?>, JAXBContext>();

    // ######################################################################################
    // methods
    // ######################################################################################

    /**
     * Stops this module, as soon as possible. Returns zero, if no active parts are left in this
     * module, otherwise a non-zero value. isRunFinished(module) may be usable for finding out, if
     * there are parts left
     */
    public abstract int shutdown();

    /**
     * Has module been shutdowned? Do not use this for finding out, if a calling run method should
     * be finished. Maybe there are some items left. For such purpose, run methods' finishes should
     * call setRunFinished MODULE true
     * 
     * @param sClassName
     *            name of module
     * @return true, if module has been shutdown
     */
    public final boolean isShutdown(String sClassName)
    {
        // The maps use the name as both key and value, and only the presence of the key carries
        // meaning. Hashtable rejects null, so a null name throws a NullPointerException.
        return htShutdown.get(sClassName) != null;
    }

    /**
     * pushs shutdown of module
     * 
     * @param sClassName
     *            name of module
     * @return true, if module already has been shutdown
     */
    protected final synchronized boolean startShutdown(String sClassName)
    {
        // Returns true without changing anything when the module is already marked. Only the first
        // call marks it and returns false.
        if (isShutdown(sClassName)) return true;
        htShutdown.put(sClassName, sClassName);
        return false;
    }

    /**
     * Method for stating, if a run declared by sClassName is finished or not
     * 
     * @param sClassName
     *            name of module and its run, both has to be same name
     * @param bFlag
     *            true, if sClassName is finished, false for not finished
     */
    protected final void setRunFinished(String sClassName, boolean bFlag)
    {
        // Marking a run as not finished adds the name, and marking it finished removes it again.
        if (bFlag)
            htThreadAlive.remove(sClassName);
        else
            htThreadAlive.put(sClassName, sClassName);
    }

    /**
     * queries if a calling's run-method is finished
     * 
     * @param sClassName
     *            name of module
     * @return true, if module is finished. Do not use this for reading, if a module/run can be
     *         finished!
     */
    public final boolean isRunFinished(String sClassName)
    {
        // A module that was never marked as running is reported as finished.
        return htThreadAlive.get(sClassName) == null;
    }

    /**
     * Tries to detect, whether the current JVM is 32-Bit.
     * 
     * @return TRUE: JVM detected as 32-Bit or cannot detect, FALSE: 64-Bit
     */
    public final boolean is32Bit()
    {
        return is32Bit(false);
    }
    /**
     * Tries to detect, whether the current JVM is 32-Bit.
     * 
     * @param generateOutput try to generate an output
     * @return TRUE: JVM detected as 32-Bit or cannot detect, FALSE: 64-Bit
     */
    public final boolean is32Bit(boolean generateOutput)
    {
        // 32 or 64 bit attempt to recognize
        boolean is32Bit = true; // guess 32 bit
        Logger logger = null;
        try
        {
            logger = Logger.getLogger("de.talrator.v5.shared.SSLConstantsIntf");
            String sJavaVendorName = System.getProperty("java.vm.name");
            if (sJavaVendorName != null)
            {
                // The name is upper-cased with Locale.ENGLISH so locale-specific case rules cannot
                // change the match. Any name without "64-BIT" counts as 32-bit.
                if (sJavaVendorName.toUpperCase(Locale.ENGLISH).contains("64-BIT")) is32Bit = false;
                if (generateOutput) logger.info((is32Bit ? "32" : "64") + "-Bit VM detected.");
            }
            else if (generateOutput)
                logger.error("java.vm.name is null");
            
        }
        catch (Throwable ex)
        {
            if (generateOutput) logger.error(ex.getMessage());
        }
        return is32Bit;
    }

    /**
     * Creates a 63bit UID based on the real-world time
     * 
     * @return long 63bit UID
     */
    public static long createInt8UID()
    {
        // Do not change without knowing what u do
        synchronized (Basic.class)
        {
            // Only the low 39 bits of the wall clock are kept and moved above bit 23, so that part
            // alone stays within 63 bits. The nano time and the incremented counter are added on
            // top, so two calls in the same millisecond still differ.
            long l = ((System.currentTimeMillis() & 0x7fffffffffL) << 24) + (System.nanoTime() & 0xffffffffffffffffL)
                    + ++uidCounter;
            return l;
        }
    }

    /**
     * Creates a 63bit UID based on the time of the given clock
     * 
     * @param timeProvider
     *            the clock
     * @return long 63bit UID
     */
    public static long createInt8UID(SystemTimeProvider timeProvider)
    {
        long lUID = 0;
        synchronized (Basic.class)
        {
            // Millis masked to 40 bits are shifted left 24 to fill the high bits; nanoTime and the
            // incremented counter are added on top, and Math.abs keeps the usual result
            // non-negative.
            lUID = Math.abs((((timeProvider.currentTimeMillis() & 0x7FFFFFFFFFL) << 24) + (timeProvider.nanoTime() & 0xffffffffffffffffL) + ++uidCounter));
            return lUID;
        }
    }

    /**
     * This method "sleeps" for nDelay milliseconds, unless module is canceled or shutdown.
     * 
     * @param sClassName
     * @param nDelay
     */
    protected final void doDelayBreakedByShutdown(String sClassName, long nDelay)
    {
        long tsStart = System.currentTimeMillis();
        long tsFinish = tsStart + nDelay;

        // The loop ends on shutdown, once the clock passes tsFinish, or if the clock is set back
        // before tsStart. Without the last check, a backward clock change could stretch the wait.
        while (!isShutdown(sClassName) && (tsStart <= System.currentTimeMillis())
                && (tsFinish > System.currentTimeMillis()))
        {
            try
            {
                // A 50 ms poll means a shutdown is noticed within about 50 ms of being requested.
                Thread.sleep(50);
            }
            catch (InterruptedException ex)
            {
            }
        }
    }

    /**
     * Returns the "last changed" timestamp of the class file or of its containing jar entry as
     * Date.toString(), or "n/a" in nonexistent cases.
     * 
     * @param className
     * @return
     */
    public static String getLastChange(String className)
    {
        return getLastChange(className, false);
    }

    /**
     * Returns the "last changed" timestamp of the class file or of its containing jar entry, or
     * "n/a" in nonexistent cases.
     * 
     * @param className
     * @param oldStyle
     * @return
     */
    public static String getLastChange(String className, boolean oldStyle)
    {
        final String NOT_AVAILABLE = "n/a";

        long fileLastModified = 0;
        String lastChange = NOT_AVAILABLE;
        Logger logger = Logger.getLogger("de.talrator.v5.shared.SSLConstantsIntf");

        NumberFormat nf = NumberFormat.getInstance();
        // Two digits, padded with zeros: month 3 prints as "03", so the old style reads
        // "YYYY-MM-DD, HHhMM".
        nf.setMaximumIntegerDigits(2);
        nf.setMinimumIntegerDigits(2);
        nf.setGroupingUsed(false);

        try
        {
            // The leading slash makes getResource look up the path from the classpath root, not
            // relative to the class's package.
            String classNameAsPath = '/' + (className.replace('.', '/')) + ".class";
            URL url = Class.forName(className).getResource(classNameAsPath);

            // For a plain file the file's modification time is used. Inside a jar, the time of the
            // jar entry is used.
            if (url.getProtocol().equalsIgnoreCase("file"))
            {
                File file = new File(url.getFile());
                fileLastModified = file.lastModified();
            }
            else if (url.getProtocol().equalsIgnoreCase("jar"))
            {
                JarURLConnection conn = (JarURLConnection) url.openConnection();
                fileLastModified = conn.getJarEntry().getTime();
            }
            else
                return NOT_AVAILABLE;

            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(fileLastModified);

            if (oldStyle)
            {
                StringBuilder changeString = new StringBuilder();
                changeString.append(date.get(Calendar.YEAR));
                changeString.append("-");
                // Calendar months start at 0, so 1 is added.
                changeString.append(nf.format(date.get(Calendar.MONTH) + 1));
                changeString.append("-");
                changeString.append(nf.format(date.get(Calendar.DAY_OF_MONTH)));
                changeString.append(", ");
                changeString.append(nf.format(date.get(Calendar.HOUR_OF_DAY)));
                changeString.append("h");
                changeString.append(nf.format(date.get(Calendar.MINUTE)));

                lastChange = changeString.toString();
            }
            else
                lastChange = date.getTime().toString();

        }
        catch (Throwable e)
        {
            // Any failure, such as an unknown class or a missing resource, is logged and gives
            // "n/a".
            logger.error(e, e);
            lastChange = NOT_AVAILABLE;
        }
        return lastChange;
    }

    /**
     * hex-decimal format of the hash code, usable for global uniquity-test
     * 
     * @return String Hex for uniquity
     */
    public final String getObjectID()
    {
        // hashCode is widened to long before conversion, so a negative hash prints 16 digits: -1
        // gives "ffffffffffffffff", while 255 gives "ff".
        return Long.toHexString(hashCode());
    }

    /**
     * returns a readable String of a time range
     * 
     * @param nTimerange
     *            time in milliseconds
     * @return string readable time range
     */
    public static String getReadableTimerange(long nTimerange)
    {
        // invalid timerange
        if (nTimerange < 0) return "INVALID TIMERANGE";

        // Whole seconds only, and the seconds are not printed. 90061000 ms is 90061 s, which gives
        // "1 d, 1 h, 1 m".
        long nSeconds = TimeUnit.MILLISECONDS.toSeconds(nTimerange);
        long nDays = TimeUnit.SECONDS.toDays(nSeconds);
        long nHours = (nSeconds % TimeUnit.DAYS.toSeconds(1)) / TimeUnit.HOURS.toSeconds(1);
        long nMinutes = (nSeconds % TimeUnit.DAYS.toSeconds(1)) % TimeUnit.HOURS.toSeconds(1)
                / TimeUnit.MINUTES.toSeconds(1);

        return nDays + " d, " + nHours + " h, " + nMinutes + " m";
    }

    /**
     * Takes a given Integer and returns its String-representative formatted with thousand
     * seperators "," (USA format).
     * 
     * @see Basic#longToFormattedString(long)
     * @param nNumber
     *            Integer to format
     * @return String-representative of the Integer with thousand seperators
     */
    public static String longToFormattedString(Integer nNumber)
    {
        if (nNumber == null) return "#undefined#";
        // A null value gives "#undefined#". Otherwise the int is widened and formatted like a
        // long.
        return Basic.longToFormattedString(nNumber.intValue());
    }

    /**
     * Takes a given Long and returns its String-representative formatted with thousand seperators
     * "," (USA format).
     * 
     * @see Basic#longToFormattedString(long)
     * @param nNumber
     *            Long to format
     * @return String-representative of the Long with thousand seperators
     */
    public static String longToFormattedString(Long nNumber)
    {
        if (nNumber == null) return "#undefined#";
        return Basic.longToFormattedString(nNumber.longValue());
    }

    /**
     * Takes a given long and returns its String-representative formatted with thousand seperators
     * "," (USA format). It uses the nice %, representation of String.format.
     * 
     * @param nNumber
     *            long to format
     * @return String-representative of the long with thousand seperators
     */
    public static String longToFormattedString(long nNumber)
    {
        // With an English locale, 1234567 becomes "1,234,567".
        return String.format("%,d", nNumber);
    }

    /**
     * Returns the dotted IP (IPv4) of the current default route device
     * 
     * @return String ip-Address or null
     */
    public static String getLocalHostAddress()
    {
        try
        {
            // Any failure, such as a host name that cannot be resolved, gives null.
            return InetAddress.getLocalHost().getHostAddress();
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Returns the OS's name of the current computer, may return even the IP. Maybe pick the first
     * part of substring if text splited with '.'
     * 
     * @return String name or null
     */
    public static String getLocalHostName()
    {
        try
        {
            // Any failure gives null.
            return InetAddress.getLocalHost().getHostName();
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * writes text to file
     * 
     * @param filename
     *            name of filename
     * @param text
     *            text to write, maybe null
     * @return 0, if successfully written, <0 if error occurred
     */
    public static int writeTextToFile(String filename, String text)
    {
        Logger logger = Logger.getLogger("de.talrator.v5.shared.SSLConstantsIntf");
        // -20002 means no file name was given, and -20022 means writing failed. An existing file
        // is overwritten, using the platform's default charset.
        if (filename == null) return ERR_SSL_ARG_INVALID;

        // if text is null, an empty file is written
        text = text == null ? "" : text;

        try (FileWriter out = new FileWriter(filename))
        {
            out.write(text);
            out.flush();
            out.close();
        }
        catch (Exception e)
        {
            logger.error("Error while writing file '" + filename + "'.", e);
            return ERR_SSL_FILE_IO;
        }
        return 0;
    }

    /**
     * Describes the result of the memory-parameter exporting for debug purposes.
     **/
    public enum VMParamsChangedStatus
    {
        PARAMS_NOT_SET, PARAMS_FILE_WRITTEN, PARAMS_FILE_OVERWRITTEN, PARAMS_FILE_UNCHANGED,
        PARAMS_NOT_SET_FILE_DELETED, ERROR
    }

    /**
     * Extracts the "-Xmx" parameter of the given VM parameters and stores it in
     * VM_PARAMETERS_FILE for debug purposes. An existing file is overwritten if its content
     * differs and deleted if no "-Xmx" parameter is set.
     * 
     * @param vmParams
     *            VM parameters to inspect, or null for the parameters of the running VM
     * @return differentiates the status
     */
    protected static VMParamsChangedStatus exportVMMemoryParameters(String vmParams)
    {
        // xmx is maximum heap size to use
        // xmn is the heap size for the Young Generation
        // xss is stack size to use for each threads
        
        String foundXmxParameter = null;
        Logger logger = Logger.getLogger("de.talrator.v5.shared.SSLConstantsIntf");        
        // A null argument reads the running VM's arguments. getVMParameters returns "" on failure,
        // and the else branch treats that as no -Xmx set.
        String vmParameters = vmParams == null ? getVMParameters() : vmParams;
 
        try
        {
            if (!vmParameters.isEmpty())
            {
                // e.g. d -Xms256m -Xmx2g -Xss100m  (note: the first character, may be a space)
                StringTokenizer tokenizer = new StringTokenizer(vmParameters);                

                while (tokenizer.hasMoreTokens())
                {
                    String parameter = tokenizer.nextToken();
                    parameter = parameter.trim();
                    // If several -Xmx tokens are present, the last one is kept.
                    if (parameter.startsWith("-Xmx")) foundXmxParameter = parameter;
                }

                if (foundXmxParameter != null)
                {
                    String oldContent = null;
                    if ((new File(VM_PARAMETERS_FILE)).exists())
                        oldContent = getTextFileContent(VM_PARAMETERS_FILE);
                    if (oldContent == null)
                    {
                        logger.debug(String.format("Content for '%s' not existing. Write it.", VM_PARAMETERS_FILE));
                        // The value is written without a line break. Later reads append "\r\n",
                        // which the trim below removes again.
                        PrintWriter out = new PrintWriter(VM_PARAMETERS_FILE);
                        out.print(foundXmxParameter);
                        out.close();
                        return VMParamsChangedStatus.PARAMS_FILE_WRITTEN;
                    }
                    else
                    {
                        // The stored text is trimmed because getTextFileContent appends "\r\n"
                        // after every line, including the last. Without the trim the comparison
                        // would never match and the file would be rewritten on every call.
                        oldContent = oldContent.trim();
                        if (!oldContent.equals(foundXmxParameter))
                        {
                            logger.debug(String.format("Content for '%s' changed. Overwrite it.", VM_PARAMETERS_FILE));
                            PrintWriter out = new PrintWriter(VM_PARAMETERS_FILE);
                            out.print(foundXmxParameter);
                            out.close();
                            return VMParamsChangedStatus.PARAMS_FILE_OVERWRITTEN;
                        }
                        else
                        {
                            return VMParamsChangedStatus.PARAMS_FILE_UNCHANGED;
                        }
                    }
                }
                else
                {
                    // no value set, delete data file
                    if ((new File(VM_PARAMETERS_FILE)).exists())
                    {
                        logger.info(String.format("Delete '%s' cause no value set.", VM_PARAMETERS_FILE));
                        (new File(VM_PARAMETERS_FILE)).delete();
                        return VMParamsChangedStatus.PARAMS_NOT_SET_FILE_DELETED;
                    }
                    else
                        return VMParamsChangedStatus.PARAMS_NOT_SET;
                }
            }
            else
            {
                // no value set, delete data file
                if ((new File(VM_PARAMETERS_FILE)).exists())
                {
                    logger.info(String.format("Delete '%s' cause no value set.", VM_PARAMETERS_FILE));
                    (new File(VM_PARAMETERS_FILE)).delete();
                    return VMParamsChangedStatus.PARAMS_NOT_SET_FILE_DELETED;
                }
                else
                    return VMParamsChangedStatus.PARAMS_NOT_SET;
            }
        }
        catch (IOException ioe)
        {
            // FileNotFoundException from the PrintWriter also ends up here, because it is an
            // IOException.
            logger.error("Error while processing file './memParams.dat': ", ioe);
            return VMParamsChangedStatus.ERROR;
        }
        catch (Exception ioe)
        {
            logger.error("Error while processing memory parameters: " + ioe.getMessage());
            return VMParamsChangedStatus.ERROR;
        }
    }

    /**
     * called internal with current VMParameter from VM enviroment
     * 
     * @return
     */
    public static VMParamsChangedStatus exportVMMemoryParameters()
    {
        return exportVMMemoryParameters(null);
    }

    /**
     * Returns the VM Parameter (VM = Virtual Machine) at a time.
     * Hint: Call method again, cause configuration changes at runtime can occur
     * <p>
     * 
     * @return Java VM parameters or empty string
     */
    public static String getVMParameters()
    {
        String vmParameters;
        try
        {
            RuntimeMXBean RuntimemxBean = ManagementFactory.getRuntimeMXBean();
            StringBuilder vmTMP = new StringBuilder();
            // Only options starting with "-" are collected, each followed by a space. The result,
            // if not empty, ends with a space, as in "-Xms256m -Xmx2g ".
            for (String parameter : RuntimemxBean.getInputArguments())
                if (parameter.startsWith("-")) vmTMP.append(parameter).append(" ");
            vmParameters = vmTMP.toString();
        }
        catch (Throwable t)
        {
            // "" indicates, no params detected
            vmParameters = "";
        }
        return vmParameters;
    }

    /**
     * Returns some environment variables for writing to logged header. May use for log-file.
     * 
     * @param sAppName
     * @param sAppVersion
     * @param sAppDate
     * @param serverAddress maybe null
     * @return String[]
     */
    public static String[] getLogHeader(String sAppName, String sAppVersion, String sAppDate, String serverAddress)
    {
        // first init memory stats
        long nFreeMemory = Runtime.getRuntime().freeMemory();
        long nTotalMemory = Runtime.getRuntime().totalMemory();
        long nUsedMemory = nTotalMemory - nFreeMemory;
        // nMaxUsedMemory starts at -1, so the first sample always becomes the peak. Only this
        // method and getMemoryFootprint update it.
        nMaxUsedMemory = nUsedMemory > nMaxUsedMemory ? nUsedMemory : nMaxUsedMemory;

        String sHomeDirectory = null;
        try
        {
            // getCanonicalPath can throw an IOException. The absolute path, which needs no file
            // system access, is the fallback.
            sHomeDirectory = new File(".").getCanonicalPath().trim();
        }
        catch (Exception ex)
        {
            sHomeDirectory = new File(".").getAbsolutePath().trim();
        }

        // then get header field
        List<String> infos = new ArrayList<String>();
        infos.add("********************************************************");
        infos.add("*");
        infos.add("* " + sAppName + " " + Basic.getReleaseNumber(sAppVersion) + " (" + sAppVersion + ")"
                + " / " + sAppDate);
        infos.add("*");
        infos.add("* (c) 2003-2016 by Example Vendor");
        infos.add("*");
        infos.add("********************************************************");
        infos.add("");
        infos.add("Environment:");
        infos.add("   Date:                [" + new Date(System.currentTimeMillis()) + "]");
        infos.add("   Operating System:    [" + System.getProperty("os.name") + "]");
        infos.add("   Operating Version:   [" + System.getProperty("os.version") + "]");
        infos.add("   Java Version:        [" + System.getProperty("java.version") + "]");
        infos.add("   Java VM:             [" + System.getProperty("java.vm.name") + "]");
        infos.add("   Java VM Parameter:   [" + getVMParameters() + "]");
        // Shifting right by 10 divides by 1024, turning bytes into KB.
        infos.add("   Total Memory:        [" + Basic.longToFormattedString(nTotalMemory >> 10) + " KB]");
        infos.add("   Free  Memory:        [" + Basic.longToFormattedString(nFreeMemory >> 10) + " KB]");
        infos.add("   Used  Memory:        [" + Basic.longToFormattedString(nUsedMemory >> 10) + " KB]");
        infos.add("   Max. Used Memory:    [" + Basic.longToFormattedString(nMaxUsedMemory >> 10) + " KB]");
        infos.add("   Local Host Info:     [" + Basic.getLocalHostName() + "/" + Basic.getLocalHostAddress() + "]");
        if (serverAddress != null) infos.add("   Registration address:[" + serverAddress + "]");
        infos.add("   HomeDirectory:       [" + sHomeDirectory + "]");
        infos.add("");

        String[] info = new String[infos.size()];
        return infos.toArray(info);
    }

    /**
     * Simple method to generate a log-header
     * 
     * @param sAppName
     *            application name
     * @param sAppVersion
     *            application version
     * @param sAppDate
     *            application date
     * @return logging information
     */
    public static String[] getLogHeader(String sAppName, String sAppVersion, String sAppDate)
    {
        return Basic.getLogHeader(sAppName, sAppVersion, sAppDate, null);
    }

    /**
     * Returns the memory-footprint stats. Describes the current memory-values (since VM start). All
     * values are set on call !
     * 
     * @return
     */
    public static MemoryFootprint getMemoryFootprint()
    {
        long freeMemory = Runtime.getRuntime().freeMemory();
        long nTotalMemory = Runtime.getRuntime().totalMemory();
        long nUsedMemory = nTotalMemory - freeMemory;
        nMaxUsedMemory = nUsedMemory > nMaxUsedMemory ? nUsedMemory : nMaxUsedMemory;

        // format values
        String totalMB = String.format("%.1f", nTotalMemory / (1024 * 1024f));
        // Bytes are divided by 1048576: 1073741824 bytes prints as "1024.0". The decimal separator
        // follows the default locale.
        String usedMB = String.format("%.1f", nUsedMemory / (1024 * 1024f));
        String maxUsedMB = String.format("%.1f", nMaxUsedMemory / (1024 * 1024f));
        String memoryStat = String.format("Total / Used memory / Max Used memory [MB]: %s / %s / %s", totalMB, usedMB,
                maxUsedMB);

        return new MemoryFootprint(freeMemory, nTotalMemory, nUsedMemory, nMaxUsedMemory, memoryStat);
    }

    /**
     * Returns relevant Java information, actually: VM name, VM version, VM home and VM parameter
     * 
     * @return String[] with information
     */
    public static String[] getJavaVMInformation()
    {
        final String VM_PREFIX = "Java VM";
        String[] javaVMInformation = new String[4];
        // The four entries always come in this order: name, version, home, parameters.
        javaVMInformation[0] = VM_PREFIX + ": " + System.getProperty("java.vm.name");
        javaVMInformation[1] = VM_PREFIX + " version: " + System.getProperty("java.version");
        javaVMInformation[2] = VM_PREFIX + " home: " + System.getProperty("java.home");
        javaVMInformation[3] = VM_PREFIX + " parameter: " + Basic.getVMParameters();
        return javaVMInformation;
    }

    /**
     * Formats the returned value from {@link Basic#getMillisecondsInDay() } into a human readable
     * string. 0 means "00:00", due to the value range of <code>getMillisecondsInDay
     * ()</code>. Negative values are illegal by definition and are returned as "--:--".
     * 
     * @param timeTillMidnight
     * @return formatted String
     */
    public static String timeStringTillMidnight(long timeTillMidnight)
    {
        if (timeTillMidnight < 0) return "--:--";

        // Hours are not capped at 24: 86340000 gives "23:59" and 90000000 gives "25:00".
        long hours = timeTillMidnight / (1000 * 60 * 60);
        long minutes = (timeTillMidnight % (1000 * 60 * 60)) / (1000 * 60);

        return String.format("%02d:%02d", hours, minutes);
    }

    /**
     * Returns the time in milliseconds since midnight on the device. Due to leap years, time zones
     * and changed daylight savings time, the result isn't always unique.
     * 
     * @return long representing the current time in milliseconds which begins at midnight. So 23:59
     *         corresponds to 86340000. (23*60*60*1000 + 59*60*1000)
     */
    public static long getMillisecondsInDay()
    {
        Calendar calendar = Calendar.getInstance();

        // Every product fits in an int, because the largest sum is 86399999, so nothing overflows
        // before widening to long. The values use the default time zone.
        long nMillisecondsOfDay = calendar.get(Calendar.HOUR_OF_DAY) * (1000 * 60 * 60) +
                calendar.get(Calendar.MINUTE) * (1000 * 60) + calendar.get(Calendar.SECOND) * 1000 +
                calendar.get(Calendar.MILLISECOND);

        return nMillisecondsOfDay;
    }

    // integer 4 value 2 byte array

    public static byte[] int4ToByteArray(int n)
    {
        byte[] result = new byte[4];
        // Big-endian: 0x01020304 becomes {0x01, 0x02, 0x03, 0x04}.
        result[0] = (byte) (n >>> 24);
        result[1] = (byte) (n >>> 16);
        result[2] = (byte) (n >>> 8);
        result[3] = (byte) (n >>> 0);
        return result;
    }

    public static byte[] int4ToByteArray(int nNumber, int nSize)
    {
        int nBitShift = 0;
        // Only the low nSize bytes are kept, most significant first. 0x01020304 with nSize 2 gives
        // {0x03, 0x04}.
        byte[] result = new byte[nSize];
        for (int i = nSize - 1; i >= 0; i--)
        {
            result[i] = (byte) (nNumber >>> nBitShift);
            nBitShift += 8;
        }
        return result;
    }

    public static int int4ToByteArray(int nNumber, byte[] array, int nOffset)
    {
        return int4ToByteArray(nNumber, array, nOffset, 4);
    }

    public static int int4ToByteArray(int nNumber, byte[] array, int nOffset, int nSize)
    {
        for (int i = 0; i < nSize; i++)
            array[nOffset + i] = (byte) ((nNumber << (i * 8)) >> ((nSize - 1) * 8));
        return 0;
    }

    public static int shortToByteArray(int number, byte[] array, int offset, int size)
    {
        for (int i = 0; i < size; i++)
            array[offset + i] = (byte) ((number << (i * 8)) >> ((size - 1) * 8));
        return 0;
    }

    /**
     * Big-endian, most significant byte at index 0, matching byteArrayToInt8.
     */
    public static byte[] int8ToByteArray(long n)
    {
        byte[] result = new byte[8];
        result[0] = (byte) (n >>> 56);
        result[1] = (byte) (n >>> 48);
        result[2] = (byte) (n >>> 40);
        result[3] = (byte) (n >>> 32);
        result[4] = (byte) (n >>> 24);
        result[5] = (byte) (n >>> 16);
        result[6] = (byte) (n >>> 8);
        result[7] = (byte) (n >>> 0);
        return result;
    }

    public static byte[] int8ToByteArray(long nNumber, int nSize)
    {
        int nBitShift = 0;
        byte[] result = new byte[nSize];
        for (int i = nSize - 1; i >= 0; i--)
        {
            result[i] = (byte) (nNumber >>> nBitShift);
            nBitShift += 8;
        }
        return result;
    }

    public static int int8ToByteArray(long nNumber, byte[] array, int nOffset)
    {
        return int8ToByteArray(nNumber, array, nOffset, 8);
    }

    public static int int8ToByteArray(long nNumber, byte[] array, int nOffset, int nSize)
    {
        for (int i = 0; i < nSize; i++)
            array[nOffset + i] = (byte) ((nNumber << (i * 8)) >> ((nSize - 1) * 8));
        return 0;
    }

    // byte array 2 value integer 4 

    public static int byteArrayToInt4(byte[] array)
    {
        // The whole array is read. For arrays longer than 4 bytes only the last 4 bytes survive
        // the shifts.
        return byteArrayToInt4(array, 0, array.length);
    }

    public static int byteArrayToInt4(byte[] array, int nOffset)
    {
        return byteArrayToInt4(array, nOffset, 4);
    }

    public static int byteArrayToInt4(byte[] array, int nOffset, int nSize)
    {
        int nResult = 0;

        // do byte 1 sign extension
        if (array[nOffset] < 0) nResult = -1;

        // shift in all bytes
        for (int i = 0; i < nSize; i++)
            nResult = (nResult << 8) + (array[nOffset + i] & 0xff);
        return nResult;
    }

    public static long byteArrayToInt8(byte[] array)
    {
        return byteArrayToInt8(array, 0, array.length);
    }

    public static long byteArrayToInt8(byte[] array, int nOffset)
    {
        return byteArrayToInt8(array, nOffset, 8);
    }

    public static long byteArrayToInt8(byte[] array, int nOffset, int nSize)
    {
        long nResult = 0;

        // do byte 1 sign extension
        if (array[nOffset] < 0) nResult = -1;

        // shift in all bytes
        for (int i = 0; i < nSize; i++)
            nResult = (nResult << 8) + (array[nOffset + i] & 0xff);
        return nResult;
    }

    // floats

    public static byte[] float4ToByteArray(float n)
    {
        // The IEEE bit pattern is stored big-endian. byteArrayToFloat4 reverses this when given
        // the 4 resulting bytes.
        return int4ToByteArray(Float.floatToIntBits(n));
    }

    public static byte[] float8ToByteArray(double n)
    {
        return int8ToByteArray(Double.doubleToLongBits(n));
    }

    public static float byteArrayToFloat4(byte[] array)
    {
        // The whole array is decoded, so it must hold exactly the 4 bytes written by
        // float4ToByteArray.
        return Float.intBitsToFloat(byteArrayToInt4(array));
    }

    public static double byteArrayToFloat8(byte[] array)
    {
        // The whole array is decoded, so it must hold exactly the 8 bytes written by
        // float8ToByteArray.
        return Double.longBitsToDouble(byteArrayToInt8(array));
    }

    /**
     * tokenizes a given String with \r\n, \n\r, \r or \n returning array of strings.
     * 
     * @param s
     *            String to parse. If null, method returns null
     * @return String[] with information
     */
    public static String[] tokenizeStringByLines(String s)
    {
        List<String> vResult = new ArrayList<String>();
        int nActualPosition = 0;
        int nIndex = 0;
        if (s == null) return null;

        int n = s.length();
        String[] sDelimitter = new String[]
        {
                "\n\r", "\r\n", "\n", "\r"
        };
        // A delimiter at the very end adds no trailing empty entry. An empty string gives an empty
        // array.
        while (nActualPosition < n)
        {
            // found break?
            boolean bFound = false;
            int nNearest = -1;
            String sNearest = null;
            for (String delimiter : sDelimitter)
            {
                // The nearest delimiter wins. At the same position, array order lets "\n\r" and
                // "\r\n" be matched before the single characters they contain.
                if (((nIndex = s.indexOf(delimiter, nActualPosition)) >= 0) && ((nNearest < 0) || (nIndex < nNearest)))
                {
                    nNearest = nIndex;
                    sNearest = delimiter;
                }
            }
            if (sNearest != null)
            {
                vResult.add(s.substring(nActualPosition, nNearest));
                nActualPosition = nNearest + sNearest.length();
                bFound = true;
            }

            // if no break found stop
            if (!bFound)
            {
                vResult.add(s.substring(nActualPosition));
                break;
            }
        }

        String sResult[] = new String[vResult.size()];
        return vResult.toArray(sResult);
    }

    /**
     * returns count of days since 01/01/1970
     * 
     * @param ts
     *            given timestamp
     * @return int count days
     */
    public static int getDaysSince1970(long ts)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);

        int nActualYear = calendar.get(Calendar.YEAR);
        // The day of the current year counts from 1, so a timestamp on the first of January 1970
        // gives 1, in the default time zone.
        int nDaySince1970 = calendar.get(Calendar.DAY_OF_YEAR);

        // add count days since 1970
        for (int i = 1970; i < nActualYear; i++)
        {
            // Month 11 is December, because Calendar months start at 0, so DAY_OF_YEAR of the last
            // day gives the length of that year: 365 or 366. The year was read above, before this
            // loop reuses the calendar.
            calendar.set(i, 11, 31, 5, 6, 7);
            nDaySince1970 += calendar.get(Calendar.DAY_OF_YEAR);
        }
        return nDaySince1970;
    }

    /**
     * byte array 2 hex string (two bytes hexdigit(!) character: 0..F for each byte
     * 
     * @param array
     *            byte array
     * @return hex string representation
     */
    public static String byteArrayToHexString(byte[] array)
    {
        return byteArrayToHexString(array, 0, array.length);
    }
    
    /**
     * byte array 2 hex string (two bytes hexdigit(!) character: 0..F for each byte
     * 
     * @param array
     *            byte array
     * @param nOffset
     *            byte array offset
     * @param nLength
     *            byte array length
     * @return hex string representation
     */
    public static String byteArrayToHexString(byte[] array, int nOffset, int nLength)
    {
        return byteArrayToHexString(array, nOffset, nLength, false);
    }
    
    /**
     * byte array 2 hex string (two bytes hexdigit(!) character: 0..F for each byte
     * 
     * @param array
     *            byte array
     * @param nOffset
     *            byte array offset
     * @param nLength
     *            byte array length
     * @param appendSpace
     *            if true, the bytes are separated by a space
     * @return hex string representation
     */
    public static String byteArrayToHexString(byte[] array, int nOffset, int nLength, boolean appendSpace)
    {
        char tokens[] =
        {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        StringBuilder sbHex = new StringBuilder(array.length << 1);
        // The range is clipped to the array end, so a too-large nLength prints only the bytes that
        // exist.
        for (int i = nOffset; i < array.length && i < (nOffset + nLength); i++)
        {
            // The mask drops the sign bits that >> brings in for negative bytes, so (byte) 0xAB
            // gives "AB" and not an index below 0.
            int high = (array[i] >> 4) & 0xf;
            int low = array[i] & 0xf;
            sbHex.append(tokens[high]);
            sbHex.append(tokens[low]);
            // The space goes only between bytes of the printed range, never after the last one.
            if (appendSpace && i < (array.length - 1) && i < (nOffset + nLength - 1)) sbHex.append(" ");
        }
        return sbHex.toString();
    }

    /**
     * A String to byte array (Basic.hexStringToByteArray('ADBC')) = byte[0xAD,0xBC])
     * 
     * @param sHexString
     *            String to convert
     * @return byte array with hex data
     */
    public static byte[] hexStringToByteArray(String sHexString)
    {
        char tokens[] =
        {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        // A null argument throws a NullPointerException here.
        String s = sHexString.trim().toUpperCase();

        // Odd lengths get a leading zero nibble: "ABC" becomes {0x0A, 0xBC}.
        if ((s.length() % 2) > 0) s = "0" + s;
        byte result[] = new byte[s.length() >> 1];
        for (int i = 0; i < result.length; i++)
            for (int j = 0; j < tokens.length; j++)
            {
                if (s.charAt(i * 2) == tokens[j]) result[i] |= (j << 4);
                if (s.charAt(i * 2 + 1) == tokens[j]) result[i] |= j;
            }
        return result;
    }

    /**
     * Counts the occurrences of a pattern as a byte array found in an event data byte array.
     * (Sequence search in an undelimitered stream.)
     * 
     * @param buffer
     *            byte array of event data
     * @param pattern
     *            byte array to find
     * @return Count of occurrence of pattern in buffer
     */
    public static int countOccurrenceOfByteArray(byte[] buffer, byte[] pattern)
    {
        int count = 0;
        // A found match ends past index 0, so any hit is greater than 0 and -1 ends the loop.
        int indexOfByteArray = indexOfByteArray(buffer, pattern, 0);
        while (indexOfByteArray > 0)
        {
            count++;
            // The search resumes at the end of the previous match, so matches never overlap:
            // pattern {1,1} in buffer {1,1,1} counts 1.
            indexOfByteArray = indexOfByteArray(buffer, pattern, indexOfByteArray);
        }
        return count;
    }

    /**
     * Returns the index within the buffer, of the first occurrence of the specified pattern.
     * (Sequence search in an undelimitered stream.)
     * 
     * @param buffer
     *            byte array of event data
     * @param boundary
     *            byte array to find
     * @param nOffset
     *            the offset, where the search should start.
     * @return the position within the buffer of the first occurrence of the specified pattern, or
     *         -1 if there was no such pattern (REMARK: returns the index of boundary end)
     */
    public static int indexOfByteArray(byte[] buffer, byte[] boundary, int nOffset)
    {
        return indexOfByteArray(buffer, boundary, nOffset, Integer.MIN_VALUE, false);
    }

    /**
     * Returns the index within the buffer, of the first occurrence of the specified pattern.
     * (Sequence search in an undelimitered stream.)
     * 
     * @param buffer
     *            byte array of event data
     * @param boundary
     *            byte array to find
     * @param nOffset
     *            the offset, where the search should start.
     * @param returnIndexBeforePattern
     *            the return value will the start index of the pattern
     * @return the position within the buffer of the first occurrence of the specified pattern, or
     *         -1 if there was no such pattern (REMARK: returns the index of boundary end)
     */
    public static int indexOfByteArray(byte[] buffer, byte[] boundary, int nOffset, boolean returnIndexBeforePattern)
    {
        return indexOfByteArray(buffer, boundary, nOffset, Integer.MIN_VALUE, returnIndexBeforePattern);
    }

    /**
     * Returns the index within the buffer, of the first occurrence of the specified pattern.
     * (Sequence search in an undelimitered stream.)
     * 
     * @param buffer
     *            byte array of event data
     * @param boundary
     *            byte array to find
     * @param nOffset
     *            the offset, where the search should start.
     * @param nLength
     *            where to stop search
     * @return the position within the buffer of the first occurrence of the specified pattern, or
     *         -1 if there was no such pattern (REMARK: returns the index of boundary end)
     */
    public static int indexOfByteArray(byte[] buffer, byte[] boundary, int nOffset, int nLength)
    {
        return indexOfByteArray(buffer, boundary, nOffset, nLength, false);
    }

    /**
     * Returns the index within the buffer, of the first occurrence of the specified pattern.
     * (Sequence search in an undelimitered stream.)
     * 
     * @param buffer
     *            byte array of event data
     * @param boundary
     *            byte array to find
     * @param nOffset
     *            the offset, where the search should start.
     * @param nLength
     *            where to stop search
     * @param returnIndexBeforePattern
     *            the return value will the start index of the pattern
     * @return the position within the buffer of the first occurrence of the specified pattern, or
     *         -1 if there was no such pattern (REMARK: returns the index of boundary end)
     */
    public static int indexOfByteArray(byte[] buffer, byte[] boundary, int nOffset, int nLength, boolean returnIndexBeforePattern)
    {
        int nMaxPosition;

        // Integer.MIN_VALUE means no limit, and the search then runs to the end of the buffer.
        // Otherwise nLength counts from nOffset, and a match must lie wholly inside nOffset ..
        // nOffset+nLength-1.
        if (nLength != Integer.MIN_VALUE)
        // looking for in the range
            nMaxPosition = nOffset + nLength - boundary.length;
        else
        // proof over the range
            nMaxPosition = buffer.length - boundary.length;

        for (int nIndex = nOffset; nIndex <= nMaxPosition; nIndex++)
        {
            boolean bFound = true;
            for (int j = 0; j < boundary.length; j++)
                if (buffer[nIndex + j] != boundary[j])
                {
                    bFound = false;
                    break;
                }

            if (bFound)
            {
                if (returnIndexBeforePattern) return nIndex;

                // By default the index just past the match is returned. For pattern {2,3} in
                // buffer {1,2,3,4} this gives 3, or 1 when returnIndexBeforePattern is set.
                return nIndex + boundary.length;
            }
        }
        return -1;
    }

    /**
     * Returns from a given string a string with all between start and end string.
     * 
     * @param string
     *            string to search
     * @param start
     *            string starting string
     * @param end
     *            string ending string
     * @param includeStartAndEnd
     *            if true, the substring will include the start and the end string
     * @return from a given string a string with all between start and end string, null on error
     */

    public static String getSubstring(String string, String start, String end, boolean includeStartAndEnd)
    {
        // Example: ("a[b]c", "[", "]", false) gives "b", and with true it gives "[b]". The end tag
        // is searched only from startIndex on.
        int startIndex = string.indexOf(start);
        if (startIndex < 0) return null;
        startIndex += ((includeStartAndEnd) ? 0 : start.length());
        int endIndex = string.indexOf(end, startIndex) + ((includeStartAndEnd) ? end.length() : 0);
        // Empty content between the tags gives endIndex == startIndex, and so null. "[]" returns
        // null.
        if ((startIndex > -1) && (endIndex > -1) && (endIndex > startIndex)) return string.substring(startIndex,
                endIndex);

        return null;
    }

    /**
     * Returns file content of a given filename as UTF-8 text. if file does not exist, the result is null
     * @param fileName
     *            file to read
     * @return String with file content
     */

    public static String getTextFileContent(String fileName)
    {
        Logger logger = Logger.getLogger("de.talrator.v5.shared.SSLConstantsIntf");
        FileInputStream in = null;
        BufferedReader inBuf = null;
        if (fileName != null)
            try
            {
                in = new FileInputStream(fileName);

                inBuf = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                StringBuilder content = new StringBuilder();
                while ((line = inBuf.readLine()) != null)
                {
                    // Every line, including the last, is followed by "\r\n", whatever separator
                    // the file used. The result therefore does not always equal the file's bytes.
                    content.append(line);
                    content.append("\r\n");
                }
                return content.toString();
            }
            catch (Exception e)
            {
                logger.error("Error while reading file.", e);
                return null;
            }
            finally
            {
                try
                {
                    if (inBuf != null) inBuf.close();
                    if (in != null) in.close();
                }
                catch (Exception e)
                {
                    logger.error("Error closing file readers.");
                }
            }
        logger.error("Given filename null");
        return null;
    }

    /**
     * Creates a data object out of the given XML string or byte array using the given context
     * class. Returns the data object if the unmarshalling finishes, null otherwise.
     * 
     * @param clazz
     *            The context to unmarshal the XML with. The data object will be of this type.
     * @param xml
     *            The XML String, byte array or file to unmarshal.
     * @return Object The created data object, if unmarshaling succeeded, else null.
     * @throws JAXBException
     *             If JAXBException occurs.
     */
    public static <T> T unmarshalXML(Class<T> clazz, Object xml) throws SAXException, JAXBException
    {
        return unmarshalXML(clazz, xml, false, null);
    }

    /**
     * Creates a data object out of the given XML string or byte array using the given context class.
     * Returns the data object if the unmarshalling finishes, null otherwise.
     * 
     * @param clazz
     *            The context to unmarshal the XML with. The data object will be of this type.
     * @param xml
     *            The XML String, byte array or file to unmarshal.
     * @param doValidation
     *            If true, the XSD file placed next to the given class name in the same package will
     *            be used to validate the XML against
     * @return Object The created data object, if unmarshaling succeeded, else null.
     * @throws JAXBException
     *             If JAXBException occurs.
     */
    public static <T> T unmarshalXML(Class<T> clazz, Object xml, boolean doValidation) throws SAXException,
            JAXBException
    {
        return unmarshalXML(clazz, xml, doValidation, null);
    }

    /**
     * Creates a data object out of the given XML string or byte array using the given context class.
     * Returns the data object if the unmarshalling finishes, null otherwise.
     * 
     * @param clazz
     *            The context to unmarshal the XML with. The data object will be of this type.
     * @param xml
     *            The XML String, byte array or file to unmarshal.
     * @param doValidation
     *            If true, the XSD file placed next to the given class name in the same package will
     *            be used to validate the XML against
     * @param validationEventHandler
     *            If doValidation is set to true, this ValidationEventHandler can be used to exactly
     *            track validation events. If null, the wrapped TalraTorValidationEventHandler is
     *            used, that throws an ValidationException upon every validation event and parses
     *            the validation event information into a readable unmarshal exception.
     * @return Object The created data object, if unmarshaling succeeded, else null.
     * @throws JAXBException
     *             If JAXBException occurs.
     */
    public static <T> T unmarshalXML(Class<T> clazz, Object xml, boolean doValidation,
            ValidationEventHandler validationEventHandler) throws SAXException, JAXBException
    {
        Logger logger = Logger.getLogger("de.talrator.v5.shared.SSLConstantsIntf");
        if ((clazz == null) || (xml == null))
        {
            logger.error("Needed parameter null.");
            return null;
        }
        
        // Creating a JAXBContext is expensive, so the context of each class is cached and
        // actually only created once.
        JAXBContext context;
        if((context = contextCache.get(clazz)) == null) 
        {
        	context = JAXBContext.newInstance(clazz);
        	contextCache.put(clazz, context);
        }
        
        // One JAXBContext per class is shared through contextCache, because contexts are
        // thread-safe. Unmarshallers are not, so a new one is made for each call.
        Unmarshaller um = context.createUnmarshaller();

        if (doValidation)
        {
            Schema schema = null;
            SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
            try
            {
                // The schema must lie on the classpath next to the class, under the same name with
                // ".xsd". A missing resource leaves url null, and the catch below then returns
                // null.
                String xsdNameAsPath = '/' + (clazz.getCanonicalName().replace('.', '/')) + ".xsd";
                URL url = Class.forName(clazz.getCanonicalName()).getResource(xsdNameAsPath);
                if (url.getProtocol().equalsIgnoreCase("file"))
                {
                    File file = new File(url.toURI());
                    schema = sf.newSchema(file);
                }
                else if (url.getProtocol().equalsIgnoreCase("jar"))
                {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    schema = sf.newSchema(conn.getURL());
                }
            }
            catch (Exception e)
            {
                logger.error("Error while validating object.", e);
                return null;
            }

            // If the URL is neither a file nor a jar, schema stays null. A null schema turns
            // validation off for this unmarshaller.
            um.setSchema(schema);
            um.setEventHandler((validationEventHandler == null) ? new TalraTorValidationEventHandler()
                    : validationEventHandler);
        }

        // external entities of the XML are not resolved
        XMLInputFactory xif = XMLInputFactory.newInstance();
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

        Object obj = null;
        try
        {
            // Only String, byte[] and File are read. For any other type obj stays null, and the
            // cast below returns null.
            if (xml instanceof String)
                obj = um.unmarshal(xif.createXMLStreamReader(new StringReader((String) xml)));
            else if (xml instanceof byte[])
                obj = um.unmarshal(xif.createXMLStreamReader(new ByteArrayInputStream((byte[]) xml)));
            else if (xml instanceof File)
            {
                try (FileInputStream fileIn = new FileInputStream((File) xml))
                {
                    XMLStreamReader reader = xif.createXMLStreamReader(fileIn);
                    try
                    {
                        obj = um.unmarshal(reader);
                    }
                    finally
                    {
                        reader.close();
                    }
                }
                catch (FileNotFoundException fnfe)
                {
                    // A missing file is reported as a JAXBException, so callers see one exception
                    // type for input problems.
                    throw new JAXBException("File not found: " + xml);
                }
                catch (IOException ioe)
                {
                    throw new JAXBException(ioe);
                }
            }
        }
        catch (XMLStreamException xse)
        {
            throw new JAXBException(xse);
        }

        try
        {
            // This fails when the unmarshalled root has another type than clazz. The error is
            // logged and null is returned instead of thrown.
            return clazz.cast(obj);
        }
        catch (ClassCastException exc)
        {
            logger.error("Error while casting object.", exc);
            return null;
        }
    }

    /**
     * Creates an XML string out of the given data. Returns null, if the data object is null.
     * 
     * @param data
     *            Data object to marshal. Must be annotated.
     * @return Object The created XML string.
     * @throws JAXBException
     *             If JAXBException occurs.
     */
    public static <T> String marshalXML(T data) throws SAXException, JAXBException, FileNotFoundException
    {
        return marshalXML(data, null, null, null);
    }

    /**
     * Creates an XML byte array out of the given data.
     * 
     * @param data
     *            Data object to marshal. Must be annotated.
     * @return Object The created XML byte array.
     * @throws JAXBException
     *             If JAXBException occurs.
     */
    public static <T> byte[] marshalXMLToByteArray(T data) throws SAXException, JAXBException, FileNotFoundException
    {
        // marshalXML returns null for null data, so data must not be null here.
        return marshalXML(data).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Creates an XML string out of the given data. Returns null, if the data object is null.
     * 
     * @param data
     *            Data object to marshal. Must be annotated.
     * @return Object The created XML string.
     * @throws JAXBException
     *             If JAXBException occurs.
     */
    public static <T> String marshalUTF8XML(T data) throws SAXException, JAXBException, FileNotFoundException
    {
        return marshalUTF8XML(data, null, null, null, true);
    }

    /**
     * Creates an XML string out of the given data. Returns null, if the data object is null.
     * 
     * @param data
     *            Data object to marshal. Must be annotated.
     * @param fileName
     *            If not null, the created XML string will be written to this file.
     * @return Object The created XML string.
     * @throws JAXBException
     *             If JAXBException occurs.
     */
    public static <T> String marshalUTF8XML(T data, String fileName) throws SAXException, JAXBException,
            FileNotFoundException
    {
        return marshalUTF8XML(data, null, null, fileName, true);
    }

    /**
     * Creates an XML string out of the given data. Returns null, if the data object is null.
     * 
     * @param data
     *            Data object to marshal. Must be annotated.
     * @param xsd
     *            If not null, the given XSD file wil be used to validate the generated XML file and
     *            any misplaced or illegal JAXB structures will be tracked.
     * @param validationEventHandler
     *            If xsd is set to not null, this ValidationEventHandler can be used to exactly
     *            track validation events. If null, the wrapped TalraTorValidationEventHandler is
     *            used, that throws an ValidationException upon every validation event and parses
     *            the validation event information into a readable unmarshal exception.
     * @param fileName
     *            If not null, the created XML string will be written to this file.
     * @return Object The created XML string.
     * @throws JAXBException
     *             If JAXBException occurs.
     */
    private static <T> String marshalXML(T data, String xsd, ValidationEventHandler validationEventHandler,
            String fileName) throws SAXException, JAXBException, FileNotFoundException
    {
        if (data == null) { return null; }
        
        JAXBContext context;
        
        // Contexts are cached by the runtime class of data, so subclasses each get their own
        // context.
        if((context = contextCache.get(data.getClass())) == null)
        {
            context = JAXBContext.newInstance(data.getClass());
            contextCache.put(data.getClass(), context);
        }
        
        
        Marshaller m = context.createMarshaller();
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

        if (xsd != null)
        {
            SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
            Schema schema = sf.newSchema(new File(xsd));
            m.setSchema(schema);
            m.setEventHandler((validationEventHandler == null) ? new TalraTorValidationEventHandler()
                    : validationEventHandler);
        }

        OutputStream sos = new ByteArrayOutputStream();

        // When fileName is set, the data is marshalled twice: once into the file, then again into
        // memory for the return value.
        if (fileName != null) m.marshal(data, new FileOutputStream(fileName));
        m.marshal(data, sos);
        return ((ByteArrayOutputStream) sos).toString(StandardCharsets.UTF_8);
    }

    /**
     * Creates an XML string with UTF-8 encoding out of the given data. Returns null, if the data
     * object is null.
     * 
     * @param data
     *            Data object to marshal. Must be annotated.
     * @param xsd
     *            If not null, the given XSD file wil be used to validate the generated XML file and
     *            any misplaced or illegal JAXB structures will be tracked.
     * @param validationEventHandler
     *            If xsd is set to not null, this ValidationEventHandler can be used to exactly
     *            track validation events. If null, the wrapped TalraTorValidationEventHandler is
     *            used, that throws an ValidationException upon every validation event and parses
     *            the validation event information into a readable unmarshal exception.
     * @param fileName
     *            If not null, the created XML string will be written to this file.
     * @param formattedOutput
     *            if formattedOutput is set to not <code>true</code>, output will be more actuate,
     *            but not better Readable
     * @return Object The created XML String.
     * @throws JAXBException
     *             If JAXBException occurs.
     */

    private static <T> String marshalUTF8XML(T data, String xsd, ValidationEventHandler validationEventHandler,
            String fileName, boolean formattedOutput) throws SAXException, JAXBException, FileNotFoundException
    {
        String result = null;
        Logger logger = Logger.getLogger("de.talrator.v5.shared.SSLConstantsIntf");

        if (data != null)
        {
            JAXBContext context;
            
            if((context = contextCache.get(data.getClass())) == null)
            {
                context = JAXBContext.newInstance(data.getClass());
                contextCache.put(data.getClass(), context);
            }
            
            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, formattedOutput);

            if (xsd != null)
            {
                SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
                Schema schema = sf.newSchema(new File(xsd));
                m.setSchema(schema);
                m.setEventHandler((validationEventHandler == null) ? new TalraTorValidationEventHandler()
                        : validationEventHandler);
            }

            OutputStream sos = new ByteArrayOutputStream();
            if (fileName != null)
            {
                FileOutputStream fileOut = new FileOutputStream(fileName);
                try
                {
                    m.marshal(data, fileOut);
                }
                finally
                {
                    try
                    {
                        fileOut.close();
                    }
                    catch (IOException e)
                    {
                        logger.error("Error closing file '" + fileName + "'.", e);
                    }
                }
            }
            m.marshal(data, sos);
            try
            {
                // The cast holds because sos is created as a ByteArrayOutputStream just above. The
                // bytes are decoded as UTF-8, which is the marshaller's default encoding.
                result = ((ByteArrayOutputStream) sos).toString("UTF-8");
            }
            catch (Exception e)
            {
                // On a decoding failure the result stays null.
                logger.error("UnsupportedEncoding while marshalling: " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Adds root-tags around a String
     * 
     * @param data
     *            String like "<object/>"
     * @return String like"<root><object/></root>"
     * @throws NullPointerException
     *             if data is null
     */
    public static String addRootTag(String data) throws NullPointerException
    {
        if (data == null) { throw new NullPointerException(); }

        return TAG_ROOT_OPEN + data + TAG_ROOT_CLOSE;
    }

    /**
     * Adds root-tags around a byte-array of a String
     * 
     * @param data
     *            byte-array of String like "<object/>"
     * @return String like"<root><object/></root>"
     * @throws NullPointerException
     *             if data is null
     */
    public static String addRootTag(byte[] data) throws NullPointerException
    {
        if (data == null) { throw new NullPointerException(); }

        // The bytes are decoded with the platform's default charset.
        return addRootTag(new String(data));
    }

    /**
     * Deletes the tags <root>alpha</root> that surrounds the object "alpha".
     * 
     * @param data
     *            String like "<root><object/></root>"
     * @return String like"<object/>" or <code>null</code> if only a null was the parameter
     *         (extreme)
     */
    public static String cutOffRoot(String data)
    {
        return cutOffRoot(data, null, null);
    }

    /**
     * Deletes the tags <openTag>alpha</openTag> that surrounds the object "alpha".
     * 
     * @param data
     *            String like like openTag+"<object/>"+closeTag: "<root><object/></root>"
     * @param openTag
     *            String to parse out. If null and closeTag is null too, the default tag "<root>" is
     *            used
     * @param closeTag
     *            String to parse out. If null and openTag is null too, the default tag "</root>"
     *            is used.
     * @return String like"<object/>" or <code>null</code> if only a null was the parameter
     *         (extreme)
     */
    public static String cutOffRoot(String data, String openTag, String closeTag)
    {
        if (data == null) return null;

        // Defaults apply only when both tags are null. If just one is given, only that side is
        // cut.
        if ((openTag == null) && (closeTag == null))
        {
            openTag = TAG_ROOT_OPEN;
            closeTag = TAG_ROOT_CLOSE;
        }
        int start;

        // The text before and including the first open tag is dropped, then the text from the
        // first close tag on. "<root><root>x</root></root>" gives "<root>x". A tag that is not
        // found leaves that side unchanged.
        if ((openTag != null) && ((start = data.indexOf(openTag)) != -1))
        {
            data = data.substring(start + openTag.length());
        }
        int start2;

        if ((closeTag != null) && ((start2 = data.indexOf(closeTag)) != -1))
        {
            data = data.substring(0, start2);
        }
        return data;
    }

    /**
     * output ticket full-information (for debugging purposes, mostly)
     * 
     * @param ticket
     *            any unique id
     * @return String like "ID: offset:id (Raw: ticket)"
     */

    public static String outputID(long ticket)
    {
        long ticketForRawOutput = ticket;
        // clear the two top bits
        ticket = ticket & ((long) Math.pow(2, 62) - 1);

        // shift top bits to right
        long offset = ticket >> 48;

        // and strip top bits
        long id = ticket & (long) (Math.pow(2, 48) - 1);

        return String.format("ID: %s (Raw: %s)", offset + ":" + id, ticketForRawOutput);
    }

    /**
     * For printing multi-line return values, the empty delimiters and indent show where the return
     * values starts and ends.
     * 
     * @param multiLine
     *            String array with each single line as an single entry
     * @return formatted string
     */
    public static String generateIndentedMultiLineLog(String... multiLine)
    {
        StringBuilder result = new StringBuilder();

        if ((multiLine != null) && (multiLine.length >= 1))
        {
            int maxLineLength = 0;

            // The output starts with "\r\n", then a delimiter line, then each line indented by 7
            // spaces and followed by "\r\n", then the closing delimiter. ["ab"] gives "\r\n
            // ==\r\n       ab\r\n       ==".
            result.append("\r\n");
            for (String singleLine : multiLine)
            {
                maxLineLength = singleLine.length() > maxLineLength ? singleLine.length() : maxLineLength;
                result.append("       ");
                result.append(singleLine);
                result.append("\r\n");
            }
            // The delimiter line has the indent plus one "=" per character of the longest line.
            StringBuilder delimiter = new StringBuilder("       ");
            for (int i = 0; i < maxLineLength; i++)
                delimiter.append("=");

            result.insert(0, delimiter.toString());
            result.insert(0, "\r\n");

            result.append(delimiter.toString());
        }
        return result.toString();
    }

    /**
     * For printing multi-line return values, the empty delimiters and indent show where the return
     * values starts and ends.
     * 
     * @param multiLine
     *            List<String> with each single line as an single entry
     * @return formatted string
     */
    public static String generateIndentedMultiLineLog(List<String> multiLine)
    {
        if ((multiLine == null) || multiLine.isEmpty()) return "";

        return generateIndentedMultiLineLog(multiLine.toArray(new String[multiLine.size()]));
    }

    /**
     * For printing multi-line return values, the empty delimiters and indent show where the return
     * values starts and ends.
     * 
     * @param singleLine
     *            single line string
     * @return formatted string
     */
    public static String generateIndentedMultiLineLog(String singleLine)
    {
        if ((singleLine == null) || singleLine.isEmpty()) return "";

        return generateIndentedMultiLineLog(new String[]
        {
                singleLine
        });
    }

    /**
     * Gives the class name (without namespace) and the hashcode as String, cause Java can´t factor
     * out this information about a class, itself (for thread names) but it needed to check for
     * duplicates.
     * 
     * @param c
     *            object which returns
     * @return String like xyz@aaa111
     */
    public static String getClassNameAndHash(Object c)
    {
        if (c == null) return null;
        String sThis = c.getClass().getName() + "@" + Integer.toHexString(c.hashCode());
        // The hash part contains no dots, so the cut removes only the package:
        // "java.lang.Object@1a2b" gives "Object@1a2b". A nested class keeps its "Outer$Inner"
        // form.
        sThis = sThis.substring(sThis.lastIndexOf('.') + 1); // reduce to simple class name
        return sThis;
    }

    /**
     * Returns a Number String of a given version. If the version does not consist of three
     * dot-separated parts or is not numeric, n/a will be returned.
     * 
     * @param version
     *            e.g. 1.2.7_005
     * 
     * @return R"x", e.g. R2 for 1.2.7
     */

    public static String getReleaseNumber(String version)
    {
        String result = "n/a";
        if (version != null)
        {
            String[] tupel = version.split("\\.");
            if (tupel.length == 3)
            {
                try
                {
                    // The parse only checks that the second part is numeric. Its value is not used
                    // beyond that.
                    Integer.parseInt(tupel[1]);
                    String patchString = "";

                    if (tupel[2].contains("_"))
                    {
                        String[] patchLevel = tupel[2].split("_");
                        Integer.parseInt(patchLevel[1]);
                        patchString = ", Patch " + patchLevel[1];
                    }
                    // "1.2.7_005" gives "R2, Patch 005" and "1.2.7" gives "R2". A non-numeric
                    // second part, as in "1.x.7", gives "n/a".
                    return "R" + tupel[1] + patchString;
                }
                catch (NumberFormatException e)
                {
                    // nothing to do yet;
                }
            }
        }
        return result;
    }

    /**
     * Service message types for logging which service was started or stopped and when.
     */
    public enum ServiceMessageType
    {
        STARTED, STOPPED
    }
    
    /**
     * Generates log entries if a service was started or stopped to log.
     * 
     * @param service
     *      service name
     * @param serviceMessageType
     *      service started or stopped
     * @return 
     *      formatted log entry
     */
    public final static String getServiceMessage(String service, ServiceMessageType serviceMessageType)
    {
        StringBuilder stringBuilder = new StringBuilder();
        // A null or empty service name prints as "Service", and a null type prints as
        // "STARTED/STOPPED".
        stringBuilder.append((service != null && !service.isEmpty()) ? service : "Service");
        stringBuilder.append(" ");
        stringBuilder.append((serviceMessageType != null) ? serviceMessageType.name() : "STARTED/STOPPED");
        stringBuilder.append(" at ");
        stringBuilder.append(new Date());
        return stringBuilder.toString();
    }

    /**
     * Compares whether the given version string is the same or newer (greater)
     * than the needed version
     * 
     * @param versionToCompareWith
     *            dot separated version, e.g. firmware version of camera
     * @param givenVersion
     *            needed version parts
     * @return true if versionToCompareWith is equal or newer
     * @throws TalraTorException
     *             if a part of versionToCompareWith is not a number
     */
    public static boolean isVersionGreaterOrEqual(String versionToCompareWith, int... givenVersion) throws TalraTorException
    {
        // null or empty gives false, not an exception.
        if (versionToCompareWith == null || versionToCompareWith.isEmpty())
        {
            return false;
        }
        // Every dot part must be an integer after trim, otherwise -20002 is thrown: "1.2.x"
        // throws.
        String[] firmwareParts = versionToCompareWith.split("\\.");
        List<Integer> cameraFirmwareParts = new ArrayList<>();

        for (String firmwarePart : firmwareParts)
        {
            try
            {
                cameraFirmwareParts.add(Integer.valueOf(firmwarePart.trim()));
            }
            catch (NumberFormatException ex)
            {
                throw new TalraTorException(ERR_SSL_ARG_INVALID, "Exception while converting string to number. " + "String to convert: " + firmwarePart.trim());
            }
        }
        for (int i = 0; i < givenVersion.length; i++)
        {
            int givenFirmwarePart = givenVersion[i];

            // A shorter version string yields true exactly when every required part it lacks
            // is 0: "5.1" against 5,1,0 is true, against 5,1,2 false.
            if (i >= cameraFirmwareParts.size())
            {
                if (givenFirmwarePart == 0)
                {
                    continue;
                }
                return false;
            }

            // The first differing part decides; extra version parts are ignored, so "5.1.9"
            // against 5,1 is true.
            if (cameraFirmwareParts.get(i).intValue() > givenFirmwarePart)
            {
                return true;
            }
            else if (cameraFirmwareParts.get(i).intValue() < givenFirmwarePart)
            {
                return false;
            }
        }
        // All required parts equal, or none given, counts as equal.
        return true;
    }
}
