package de.talrator.v5.shared;

import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.util.TalraTorValidationEventHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * global Basikmethoden (Statisch) die in allen Plattformen für alle Bereiche
 * Verwendung finden
 */
public abstract class Basic implements SSLConstantsIntf {
    public static final String VM_PARAMETERS_FILE = "./memParams.dat";
    private static final String TAG_ROOT = "root";
    private static final String TAG_ROOT_OPEN = "<root>";
    private static final String TAG_ROOT_CLOSE = "</root>";
    /**
     * Class names whose shutdown has begun; only presence of a key counts.
     */
    private volatile Map<String, String> htShutdown = new Hashtable<String, String>();
    /**
     * Class names still running; a missing key means finished.
     */
    private volatile Map<String, String> htThreadAlive = new Hashtable<String, String>();
    /**
     * Starts at -1 so the first UID adds 0.
     */
    private static Long uidCounter = -1L;
    // Cache of JAXB contexts per class
    public static final ConcurrentMap<Class<?>, JAXBContext> contextCache =
            new ConcurrentHashMap<Class<?>, JAXBContext>();

    public abstract int shutdown();

    /**
     * Entries are only ever added, so once true this stays true for the name.
     */
    public final boolean isShutdown(String sClassName) {
        return this.htShutdown.get(sClassName) != null;
    }

    /**
     * Returns the previous state, so only the first caller for a name gets false.
     */
    protected final synchronized boolean startShutdown(String sClassName) {
        if (this.isShutdown(sClassName)) {
            return true;
        } else {
            this.htShutdown.put(sClassName, sClassName);
            return false;
        }
    }

    /**
     * true removes the name (finished), false registers it as running.
     */
    protected final void setRunFinished(String sClassName, boolean bFlag) {
        if (bFlag) {
            this.htThreadAlive.remove(sClassName);
        } else {
            this.htThreadAlive.put(sClassName, sClassName);
        }
    }

    /**
     * Also true for names never registered.
     */
    public final boolean isRunFinished(String sClassName) {
        return this.htThreadAlive.get(sClassName) == null;
    }

    /**
     * uid generieren
     * 
     * @param timeProvider
     * @return lUID
     */
    @Deprecated
    public static long createInt8UID(SystemTimeProvider timeProvider) {
        long lUID = 0;
        synchronized (Basic.class) {
            // Millis masked to 40 bits are shifted left 24 to fill the high bits; nanoTime and the
            // incremented counter are added on top, and Math.abs keeps the usual result
            // non-negative.
            lUID = Math.abs((((timeProvider.currentTimeMillis() & 0x7FFFFFFFFFL) << 24) + (timeProvider.nanoTime() & 0xffffffffffffffffL) + ++uidCounter));
            return lUID;
        }
    }

    /**
     * Waits in 50 ms steps, so a shutdown of className ends the wait within about 50 ms.
     */
    protected final void doDelayBreakedByShutdown(String className, long delay) {
        long tsStart = System.currentTimeMillis();
        long tsFinish = tsStart + delay;

        // The tsStart check also ends the wait if the system clock is set back before the start.
        while (!this.isShutdown(className) && tsStart <= System.currentTimeMillis() && tsFinish > System.currentTimeMillis()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {}
        }
    }

    /**
     * liefert das letzte Aenderungsdatum von Klasse className
     */
    public static String getLastChange(String className) {
        final String NOT_AVAILABLE = "n/a";
        long fileLastModified = 0;
        // Stays "n/a" on any error; errors are logged, never thrown.
        String lastChange = NOT_AVAILABLE;
        Logger logger = LogManager.getLogger("de.talrator.v5.shared.SSLConstantsIntf");
        try {
            // "a.b.C" becomes "/a/b/C.class", resolved from the class path root.
            String classNameAsPath = "/" + className.replace('.', '/') + ".class";
            URL url = Class.forName(className).getResource(classNameAsPath);
            if (url.getProtocol().equalsIgnoreCase("file")) {
                File file = new File(url.getFile());

                fileLastModified = file.lastModified();
            } else if (url.getProtocol().equalsIgnoreCase("jar")) {
                JarURLConnection conn = (JarURLConnection) url.openConnection();

                fileLastModified = conn.getJarEntry().getTime();
            }
            // For protocols other than file and jar the time stays 0, giving the Date of epoch 0.
            lastChange = new Date(fileLastModified).toString();

        } catch (Throwable e) {
            logger.error(e, e);
        }

        return lastChange;

    }

    /**
     * null gives "#undefined#".
     */
    public static String longToFormattedString(Integer nNumber) {
        if (nNumber == null) {
            return "#undefined#";
        } else {
            return longToFormattedString(nNumber.intValue());
        }
    }

    public static String longToFormattedString(Long nNumber) {
        if (nNumber == null) {
            return "#undefined#";
        } else {
            return longToFormattedString(nNumber.longValue());
        }
    }

    public static String longToFormattedString(long nNumber) {
        // German grouping uses dots: 1234567 gives "1.234.567".
        return String.format(Locale.GERMANY, "%,d", nNumber);
    }

    /**
     * null if the local host cannot be resolved.
     */
    public static String getLocalHostAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (Exception ex) {
            return null;
        }
    }

    public static String getLocalHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * @return Informationen zur aktuellen Java-VM
     */
    public static String[] getJavaVMInformation() {
        final String VM_PREFIX = "Java VM";
        String[] javaVMInformation = new String[3];
        javaVMInformation[0] = VM_PREFIX + ": " + System.getProperty("java.vm.name");
        javaVMInformation[1] = VM_PREFIX + " version: " + System.getProperty("java.version");
        javaVMInformation[2] = VM_PREFIX + " parameter: " + VMParameter.getVMParameters();
        return javaVMInformation;
    }

    /**
     * @param n
     * @return byte[4] gefuellt mit 32-Bit Integer
     */
    public static byte[] int4ToByteArray(int n) {
        // Big-endian: 0x01020304 gives {1, 2, 3, 4}.
        byte[] result = new byte[4];

        result[0] = (byte) (n >>> 24);
        result[1] = (byte) (n >>> 16);
        result[2] = (byte) (n >>> 8);
        result[3] = (byte) (n);
        return result;
    }

    /**
     * kopiert Int nNumber Bytewise in dessen Anfang in Array
     * 
     * @param nNumber
     * @return byte[nSize] gefuellt mit 32-Bit Integer
     */
    public static byte[] int4ToByteArray(int nNumber, int nSize) {
        // Keeps the low nSize bytes, big-endian: 0x01020304 with nSize 2 gives {3, 4}.
        int nBitShift = 0;
        byte[] result = new byte[nSize];
        for (int i = nSize - 1; i >= 0;) {
            result[i--] = (byte) (nNumber >>> nBitShift);
            nBitShift += 8;
        }
        return result;
    }

    /**
     * 32-Bit Integer nNumber in byteArray an Position nStartIndex mit Groesse
     * nSize abspeichern
     * 
     * @param nNumber
     * @param byteArray
     * @param nStartIndex
     * @param nSize
     *            max. 4
     * @return
     */
    public static int int4ToByteArray(int nNumber, byte[] byteArray, int nStartIndex, int nSize) {
        for (int i = 0; i < nSize; i++) {
            // The left shift drops higher bytes and the arithmetic right shift moves byte i to the
            // bottom: 0x1234 with nSize 2 gives {0x12, 0x34}.
            byteArray[nStartIndex + i] = (byte) (nNumber << (i * 8) >> ((nSize - 1) * 8));
        }
        // Always 0.
        return 0;
    }

    /**
     * @param n
     * @return byte[8] gefuellt mit 64-Bit Integer
     */
    public static byte[] int8ToByteArray(long n) {
        // Big-endian, most significant byte first.
        byte[] result = new byte[8];

        result[0] = (byte) (n >>> 56);
        result[1] = (byte) (n >>> 48);
        result[2] = (byte) (n >>> 40);
        result[3] = (byte) (n >>> 32);
        result[4] = (byte) (n >>> 24);
        result[5] = (byte) (n >>> 16);
        result[6] = (byte) (n >>> 8);
        result[7] = (byte) (n);
        return result;
    }

    /**
     * kopiert Long nNumber Bytewise in dessen Anfang in Array
     * 
     * @param nNumber
     * @param nSize
     * @return byte[nSize] gefuellt mit 64-Bit Integer
     */
    public static byte[] int8ToByteArray(long nNumber, int nSize) {
        // Same layout as the int version, with long shifts.
        int nBitShift = 0;
        byte[] result = new byte[nSize];
        for (int i = nSize - 1; i >= 0;) {
            result[i--] = (byte) (nNumber >>> nBitShift);
            nBitShift += 8;
        }
        return result;
    }

    /**
     * 64-Bit Integer nNumber in byteArray an Position nStartIndex mit Groesse
     * nSize abspeichern
     * 
     * @param nNumber
     * @param byteArray
     * @param nStartIndex
     * @param nSize
     *            max. 8
     * @return
     */
    public static int int8ToByteArray(long nNumber, byte[] byteArray, int nStartIndex, int nSize) {
        for (int i = 0; i < nSize; i++) {
            byteArray[nStartIndex + i] = (byte) (nNumber << (i * 8) >> ((nSize - 1) * 8));
        }
        return 0;
    }

    /**
     * @param b
     * @return 32-Bit Integer
     */
    public static int byteArrayToInt4(byte[] b) {
        // Uses the whole array; with more than 4 bytes the leading ones are shifted out.
        return byteArrayToInt4(b, 0, b.length);
    }

    /**
     * 32-Bit Integer von byteArray ab Position nStartIndex mit Groesse nSize
     * holen
     * 
     * @param byteArray
     * @param nStartIndex
     * @param nSize
     *            max. 4
     * @return
     */
    public static int byteArrayToInt4(byte[] byteArray, int nStartIndex, int nSize) {
        int nResult = 0;
        // A negative leading byte seeds -1 so short inputs sign-extend: {0xFF, 0xFE} gives -2.
        if (byteArray[nStartIndex] < 0) {
            nResult = -1;
        }
        for (int i = 0; i < nSize; i++) {
            nResult = (nResult << 8) + (byteArray[nStartIndex + i] & 0xFF);
        }
        return nResult;
    }

    /**
     * @param b
     * @return 64-Bit Integer
     */
    public static long byteArrayToInt8(byte[] b) {
        return byteArrayToInt8(b, 0, b.length);
    }

    /**
     * quasi [nStartIndex]..[nStartIndex+8]
     * 
     * @param byteArray
     * @param nStartIndex
     * @param nSize
     * @return
     */
    public static long byteArrayToInt8(byte[] byteArray, int nStartIndex, int nSize) {
        long nResult = 0;
        // Same sign extension as byteArrayToInt4: {0x80} gives -128.
        if (byteArray[nStartIndex] < 0) {
            nResult = -1;
        }
        for (int i = 0; i < nSize; i++) {
            nResult = (nResult << 8) + (byteArray[nStartIndex + i] & 0xFF);
        }
        return nResult;
    }

    /**
     * liefert Bytearrayinhalt als Hexstring
     * 
     * @param b
     * @return String
     */
    public static String byteArrayToHexString(byte[] b) {
        return byteArrayToHexString(b, 0, b.length);

    }

    /**
     * liefert Bytearrayinhalt als Binarystring
     * 
     * @param b
     * @return String
     */
    public static String byteArrayToBinaryString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte byteToParse : b) {
            // & 0xFF stops negative bytes from widening to 32 digits; each byte becomes 8
            // zero-padded digits, e.g. 5 gives "00000101".
            sb.append(String.format("%8s", Integer.toBinaryString(byteToParse & 0xFF)).replace(' ', '0'));
        }
        return sb.toString();
    }

    public static String intToBinaryString(int input) {
        StringBuilder sb = new StringBuilder();
        // Big-endian order, so the result is always 32 digits, most significant bit first.
        byte[] intAsByteArray = int4ToByteArray(input);
        for (byte byteToParse : intAsByteArray) {
            sb.append(String.format("%8s", Integer.toBinaryString(byteToParse & 0xFF)).replace(' ', '0'));
        }
        return sb.toString();
    }

    /**
     * liefert Bytearrayinhalt ab Position nOffset als Hex-String
     * 
     * @param b
     * @param nOffset
     * @param nLength
     *            max. b.length-nOffset
     * @return String
     */
    public static String byteArrayToHexString(byte[] b, int nOffset, int nLength) {
        // A length past the end is clipped by the b.length check; only a negative offset is
        // rejected.
        if (nOffset < 0) {
            throw new ArrayIndexOutOfBoundsException("Offset negative");
        }
        char[] tokens = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        StringBuilder sbHex = new StringBuilder(b.length << 1);
        int high;
        int low;
        for (int i = nOffset; i < b.length && i < (nOffset + nLength); i++) {
            // & 0x0f drops the sign bits from the arithmetic shift, so byte -1 gives "FF".
            high = (b[i] >> 4) & 0x0f;
            low = b[i] & 0x0f;
            sbHex.append(tokens[high]);
            sbHex.append(tokens[low]);
        }
        return sbHex.toString();
    }

    /**
     * wandelt einen hexadezimalen String sHexString in byte-Array um
     * 
     * @param sHexString
     * @return byte-Array
     */
    public static byte[] hexStringToByteArray(String sHexString) {
        char[] tokens = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        // An odd length gets a leading zero: "ABC" gives {0x0A, 0xBC}. Characters outside 0-9 and
        // A-F match no token and count as 0.
        String s = sHexString.trim().toUpperCase();
        if (s.length() % 2 > 0) {
            s = "0" + s;
        }
        byte[] result = new byte[s.length() >> 1];
        for (int i = 0; i < result.length; i++) {
            for (int j = 0; j < tokens.length; j++) {
                if (s.charAt(i * 2) == tokens[j]) {
                    result[i] |= (j << 4);
                }
                if (s.charAt((i * 2) + 1) == tokens[j]) {
                    result[i] |= j;
                }
            }
        }
        return result;
    }

    /**
     * Sucht das Byte-Array boundary in buffer ab Position nOffset.
     * 
     * @param buffer
     * @param boundary
     * @param nOffset
     * @return int Position, -1 not found
     */
    public static int indexOfByteArray(byte[] buffer, byte[] boundary, int nOffset) {
        // Integer.MIN_VALUE as length means search to the end of buffer.
        return indexOfByteArray(buffer, boundary, nOffset, Integer.MIN_VALUE, false);
    }

    /**
     * Sucht das Byte-Array boundary in buffer ab Position nOffset.
     * 
     * @param buffer
     * @param boundary
     * @param nOffset
     * @param returnIndexBeforePattern
     * @return int Position, -1 not found
     */
    public static int indexOfByteArray(byte[] buffer, byte[] boundary, int nOffset, boolean returnIndexBeforePattern) {
        return indexOfByteArray(buffer, boundary, nOffset, Integer.MIN_VALUE, returnIndexBeforePattern);
    }

    /**
     * Sucht das Byte-Array boundary in buffer ab Position nOffset.
     * 
     * @param buffer
     * @param boundary
     * @param nOffset
     * @param nLength
     * @return int Position, -1 not found
     */
    public static int indexOfByteArray(byte[] buffer, byte[] boundary, int nOffset, int nLength) {
        return indexOfByteArray(buffer, boundary, nOffset, nLength, false);
    }

    /**
     * Sucht das Byte-Array boundary in buffer ab Position nOffset.
     * 
     * @param buffer
     * @param boundary
     * @param nOffset
     * @param nLength
     * @param returnIndexBeforePattern
     * @return int Position, -1 not found
     */
    public static int indexOfByteArray(byte[] buffer, byte[] boundary, int nOffset, int nLength, boolean returnIndexBeforePattern) {
        int nMaxPosition;
        if (nLength != Integer.MIN_VALUE) {
            // The match must fit inside [nOffset, nOffset + nLength): buffer of 10, boundary of 3,
            // offset 2, length 5 allows starts 2 to 4.
            nMaxPosition = (nOffset + nLength) - boundary.length;
        } else {
            nMaxPosition = buffer.length - boundary.length;
        }

        for (int nIndex = nOffset; nIndex <= nMaxPosition; nIndex++) {
            boolean bFound = true;
            for (int j = 0; j < boundary.length; j++) {
                if (buffer[nIndex + j] != boundary[j]) {
                    bFound = false;
                    break;
                }
            }
            if (bFound) {
                // Muster gefunden
                if (returnIndexBeforePattern) {
                    // Start of the match.
                    return nIndex;
                } else {
                    // Default result is the index just past the match: length 3 found at 4 returns
                    // 7.
                    return nIndex + boundary.length;
                }
            }
        }
        return -1;
    }

    /**
     * Unmarschallt XML zu einem Objekt der Klasse entsprechend seiner xsd.
     * 
     * @param clazz
     *            Name of the class of the JAXB unmarshaller
     * @param xml
     *            String, byte[] or File XML to unmarshall
     * @return null if String, byte[] is null
     * @throws SAXException
     * @throws JAXBException
     */
    public static <T> T unmarshalXML(Class<T> clazz, Object xml) throws SAXException, JAXBException {
        return unmarshalXML(clazz, xml, false);
    }

    /**
     * Unmarschallt XML zu einem Objekt der Klasse entsprechend seiner xsd.
     * 
     * @param clazz
     *            Name of the class of the JAXB unmarshaller
     * @param xml
     *            String, byte[] or File XML to unmarshall
     * @param doValidation
     *            if true, object will be validated according to root elements
     *            xsd
     * @return null if String, byte[] is null
     * @throws SAXException
     * @throws JAXBException
     * 
     */
    public static <T> T unmarshalXML(Class<T> clazz, Object xml, boolean doValidation) throws SAXException, JAXBException {

        Logger logger = LogManager.getLogger("de.talrator.v5.shared.SSLConstantsIntf");

        // null class or null xml gives null instead of an exception.
        if (clazz == null || xml == null) {
            return null;
        }

        JAXBContext context = null;
        // JAXBContext is reused per class.
        if ((context = contextCache.get(clazz)) == null) {
            context = JAXBContext.newInstance(clazz);
            contextCache.put(clazz, context);
        }
        // A new Unmarshaller per call, since JAXB unmarshallers are not thread-safe.
        Unmarshaller um = context.createUnmarshaller();

        if (doValidation) {
            Schema schema = null;
            SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

            try {
                // The schema must sit next to the class with the same name: a.b.C uses /a/b/C.xsd.
                String xsdNameAsPath = "/" + clazz.getCanonicalName().replace('.', '/') + ".xsd";
                URL url = Class.forName(clazz.getCanonicalName()).getResource(xsdNameAsPath);

                if (url.getProtocol().equalsIgnoreCase("file")) {
                    File file = new File(url.toURI());

                    schema = sf.newSchema(file);
                } else if (url.getProtocol().equalsIgnoreCase("jar")) {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();

                    schema = sf.newSchema(conn.getURL());
                }

            } catch (Exception e) {
                // Any failure to find or load the schema, including a missing .xsd, returns null
                // instead of throwing.
                logger.error("Error while validating object.", e);
                return null;
            }

            // schema stays null for protocols other than file and jar, and a null schema turns
            // validation off.
            um.setSchema(schema);
            um.setEventHandler(new TalraTorValidationEventHandler());
        }

        Object obj = null;

        // Input of any other type leaves obj null, so the result is null.
        if (xml instanceof String) {
            obj = um.unmarshal(new StringReader((String) xml));
        } else if (xml instanceof byte[]) {
            obj = um.unmarshal(new ByteArrayInputStream((byte[]) xml));
        } else if (xml instanceof File) {
            try {
                try (FileInputStream stream = new FileInputStream((File) xml)) {
                    obj = um.unmarshal(stream);
                }
            } catch (IOException fnfe) {
                // Every IOException, not only a missing file, is reported as a JAXBException.
                throw new JAXBException("File not found: " + xml);
            }
        }

        try {
            // A root element of another type logs and returns null.
            return clazz.cast(obj);
        } catch (ClassCastException exc) {
            logger.error("Error while casting object.", exc);
            return null;
        }
    }

    /**
     * Marschallt ein Objekt in XML (entsprechend seiner xsd)
     * 
     * @param <T> type of parameter
     * @param data
     *            Object to marshall
     * @return String
     * @throws SAXException
     * @throws JAXBException
     * @throws FileNotFoundException
     */
    public static <T> String marshalXML(T data) throws SAXException, JAXBException, FileNotFoundException {

        if (data == null) {
            return null;
        }

        JAXBContext context = null;
        // Keyed by the runtime class, not the declared type T.
        if ((context = contextCache.get(data.getClass())) == null) {
            context = JAXBContext.newInstance(data.getClass());
            contextCache.put(data.getClass(), context);
        }

        Marshaller m = context.createMarshaller();

        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

        OutputStream sos = new ByteArrayOutputStream();
        m.marshal(data, sos);

        // Decoded as UTF-8, the marshaller's default encoding, like marshalUTF8XML.
        return ((ByteArrayOutputStream) sos).toString(StandardCharsets.UTF_8);
    }

    /**
     * Marschallt ein Objekt in XML (entsprechend seiner xsd)
     * 
     * @param <T> type of parameter
     * @param data
     *            Object to marshall
     * @return byte[]
     * @throws FileNotFoundException
     * @throws SAXException
     * @throws JAXBException
     */
    public static <T> byte[] marshalXMLToByteArray(T data) throws SAXException, JAXBException, FileNotFoundException {
        // For null data marshalXML returns null, so this throws NullPointerException.
        return marshalXML(data).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Marschallt ein Objekt in UTF-8 XML (entsprechend seiner xsd)
     * 
     * @param <T> type of parameter
     * @param data
     *            Object to marshall
     * @return String
     * @throws SAXException
     * @throws JAXBException
     * @throws FileNotFoundException
     */
    public static <T> String marshalUTF8XML(T data) throws SAXException, JAXBException, FileNotFoundException {
        // Without a file name nothing is written to disk.
        return marshalUTF8XML(data, null);
    }

    /**
     * Marschallt ein Objekt in UTF-8 XML (entsprechend seiner xsd)
     * 
     * @param <T> type of parameter
     * @param data
     *            Object to marshall
     * @param fileName
     * @return String
     * @throws SAXException
     * @throws JAXBException
     * @throws FileNotFoundException
     */
    public static <T> String marshalUTF8XML(T data, String fileName) throws SAXException, JAXBException, FileNotFoundException {
        String result = null;

        Logger logger = LogManager.getLogger("de.talrator.v5.shared.SSLConstantsIntf");

        // null data gives a null result.
        if (data != null) {
            JAXBContext context = null;
            if ((context = contextCache.get(data.getClass())) == null) {
                context = JAXBContext.newInstance(data.getClass());
                contextCache.put(data.getClass(), context);
            }

            Marshaller m = context.createMarshaller();

            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            OutputStream sos = new ByteArrayOutputStream();

            if (fileName != null) {
                // The file is opened before the try, so an open failure throws before any
                // marshalling.
                FileOutputStream fileStream = new FileOutputStream(fileName);
                try {
                    // The object is marshalled twice: once into the file, then again for the
                    // returned string.
                    m.marshal(data, fileStream);
                } finally {
                    try {
                        fileStream.close();
                    } catch (IOException e) {
                        logger.error("Error while closing file: " + e.getMessage());
                    }
                }
            }

            m.marshal(data, sos);

            try {
                // A decoding failure is only logged, so result stays null.
                result = ((ByteArrayOutputStream) sos).toString("UTF-8");
            } catch (Exception e) {
                logger.error("UnsupportedEncoding while marshalling: " + e.getMessage());
            }
        }

        return result;

    }

    /**
     * Oeffnet und schliesst ein Byte-Array in einen div. Bereichs-Tag, damit
     * es sich im EVM verarbeiten laesst.
     * 
     * @param data
     * @return String
     * @throws NullPointerException
     */
    public static String addRootTag(byte[] data) throws NullPointerException {
        if (data == null) {
            throw new NullPointerException();
        }

        // Bytes are decoded with the platform default charset.
        return TAG_ROOT_OPEN + new String(data) + TAG_ROOT_CLOSE;
    }

    /**
     * Schneidet oeffnenden und Root-Tags ab
     * 
     * @see #cutOffRoot(String, String, String)
     * @param data
     * @return String
     */
    public static String cutOffRoot(String data) {
        return cutOffRoot(data, null, null);
    }

    /**
     * Schneidet oeffnenden Tag openTag und schliessenden Tag closeTag ab
     * 
     * @param data
     * @param openTag
     * @param closeTag
     * @return String
     */
    public static String cutOffRoot(String data, String openTag, String closeTag) {
        if (data == null) {
            return null;
        }

        // Defaults apply only when both tags are null; a single null tag leaves that side uncut.
        if (openTag == null && closeTag == null) {
            openTag = TAG_ROOT_OPEN;
            closeTag = TAG_ROOT_CLOSE;
        }

        int start;

        // Cuts at the first open tag, dropping any text before it.
        if (openTag != null && (start = data.indexOf(openTag)) != -1) {
            data = data.substring(start + openTag.length());
        }

        // Cuts at the first close tag left after the open cut, so content with a nested close tag
        // loses its tail.
        if (closeTag != null && (start = data.indexOf(closeTag)) != -1) {
            data = data.substring(0, start);
        }

        return data;
    }

    /**
     * Beinhaltet eine Einzelzeile mehrere Zeilenumbrueche, wird sie exakt so
     * geloggt.
     * 
     * @param multiLine
     * @return String
     */
    public static String generateIndentedMultiLineLog(String[] multiLine) {
        StringBuilder result = new StringBuilder();

        // Layout: CRLF, '=' line, each line indented 7 spaces with CRLF, '=' line again; a null
        // element throws NullPointerException.
        if (multiLine != null && multiLine.length >= 1) {
            int maxLineLength = 0;
            result.append("\r\n");
            for (String singleLine : multiLine) {
                maxLineLength = singleLine.length() > maxLineLength ? singleLine.length() : maxLineLength;
                result.append("       ").append(singleLine).append("\r\n");
            }
            StringBuilder delimiter = new StringBuilder("       ");
            for (int i = 0; i < maxLineLength; i++) {
                delimiter.append("=");
            }
            // Inserted at the front only after the loop, because the width is known only then; the
            // CRLF insert goes in front of it.
            result.insert(0, delimiter.toString());
            result.insert(0, "\r\n");
            result.append(delimiter.toString());
        }

        return result.toString();
    }

    public static String generateIndentedMultiLineLog(List<String> multiLine) {
        // null or empty gives "" with no delimiter lines.
        if (multiLine == null || multiLine.isEmpty()) {
            return "";

        }
        return generateIndentedMultiLineLog(multiLine.toArray(new String[multiLine.size()]));
    }

    public static String generateIndentedMultiLineLog(String singleLine) {
        if (singleLine == null || singleLine.isEmpty()) {
            return "";

        }
        String[] multiLine = {
            singleLine
        };

        return generateIndentedMultiLineLog(multiLine);
    }

    /**
     * This method generates the classNameAndHash. That string contains the
     * simpleClassName and the hexadecimal hash of the given object. This can be
     * used to identify uniquely which class is meant if there are several
     * identical class instances.
     * 
     * @param c
     *            object of which the classNameAndHash should be generated.
     * @return classNameAndHash
     */
    public static String getClassNameAndHash(Object c) {
        // A null object throws NullPointerException.
        return c.getClass().getSimpleName() + "@" + Integer.toHexString(c.hashCode());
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
    public static boolean isVersionGreaterOrEqual(String versionToCompareWith, int... givenVersion) throws TalraTorException {
        // null or empty gives false, not an exception.
        if (versionToCompareWith == null || versionToCompareWith.isEmpty()) {
            return false;
        }
        // Every dot part must be an integer after trim, otherwise -20002 is thrown: "1.2.x"
        // throws.
        String[] firmwareParts = versionToCompareWith.split("\\.");
        List<Integer> cameraFirmwareParts = new ArrayList<>();

        for (String firmwarePart : firmwareParts) {
            try {
                cameraFirmwareParts.add(Integer.valueOf(firmwarePart.trim()));
            } catch (NumberFormatException ex) {
                throw new TalraTorException(-20002, "Exception while converting string to number. " + "String to convert: " + firmwarePart.trim());
            }
        }
        for (int i = 0; i < givenVersion.length; i++) {
            int givenFirmwarePart = givenVersion[i];

            // A shorter version string yields true exactly when every required part it lacks
            // is 0: "5.1" against 5,1,0 is true, against 5,1,2 false.
            if (i >= cameraFirmwareParts.size()) {
                if (givenFirmwarePart == 0) {
                    continue;
                }
                return false;
            }

            // The first differing part decides; extra version parts are ignored, so "5.1.9"
            // against 5,1 is true.
            if (cameraFirmwareParts.get(i).intValue() > givenFirmwarePart) {
                return true;
            } else if (cameraFirmwareParts.get(i).intValue() < givenFirmwarePart) {
                return false;
            }
        }
        // All required parts equal, or none given, counts as equal.
        return true;
    }

}
