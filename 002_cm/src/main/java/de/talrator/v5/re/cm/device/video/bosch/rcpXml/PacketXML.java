package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.configuration.definition.device.CameraResolutionType;
import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.output.XMLOutputter;

/**
 * PacketXML.
 *
 */
public class PacketXML
{
    /** Defines an error. */
    public static final byte ERROR_UNKNOWN = (byte) 0xFF;
    /** Defines an error. */
    public static final byte ERROR_INVALID_VERSION = (byte) 0x10;
    /** Defines an error. */
    public static final byte ERROR_NOT_REGISTERED = (byte) 0x20;
    /** Defines an error. */
    public static final byte ERROR_INVALID_CLIENTID = (byte) 0x21;
    /** Defines an error. */
    public static final byte ERROR_INVALID_METHOD = (byte) 0x30;
    /** Defines an error. */
    public static final byte ERROR_INVALID_CMD = (byte) 0x40;

    /** Defines an error. */
    public static final byte ERROR_INVALID_ACCESS_TYPE = (byte) 0x50;

    /** Defines an error. */
    public static final byte ERROR_INVALID_DATA_TYPE = (byte) 0x60;

    /** Defines an error. */
    public static final byte ERROR_WRITE_ERROR = (byte) 0x70;

    /** Defines an error. */
    public static final byte ERROR_PACKET_SIZE = (byte) 0x80;

    /** Defines an error. */
    public static final byte ERROR_READ_NOT_SUPPORTED = (byte) 0x90;

    /** Defines an error. */
    public static final byte ERROR_INVALID_AUTH_LEVEL = (byte) 0xA0;
    /** Defines an error. */
    public static final byte ERROR_INVALID_SESSION_ID = (byte) 0xB0;

    /** Defines an error. */
    public static final byte ERROR_TRY_LATER = (byte) 0xC0;

    /** Defines an error. */
    public static final byte ERROR_TIMEOUT = (byte) 0xD0;
    /** Defines an error. */
    public static final byte ERROR_COMMAND_SPECIFIC = (byte) 0xF0;
    /** Defines an error. */
    public static final byte ERROR_ADDRESS_FORMAT = (byte) 0xF1;
    /** Defines an error. */
    public static final byte ERROR_NOT_SUPPORTED_ON_THAT_PLATFORM = (byte) 0xF2;

    /** Num-attribute of Bosch RCP-Packet. */
    protected Integer num;
    /** URL for Bosch RCP-Packet. */
    protected String url;
    /** Result of Bosch RCP-Packet. */
    protected Document result;
    /** Command for Bosch RCP-Packet. */
    protected Command command;
    /** Payload for Bosch RCP-Packet. */
    protected String payload;
    /** SessionId for Bosch RCP-Packet. */
    protected String sessionId;
    /** Type for Bosch RCP-Packet. */
    protected Type type;
    /** protocol for Bosch RCP-Packet. */
    protected Protocol protocol;
    /** Logger instance. */
    protected Logger logger = null;

    /**
     * Constructor.
     */
    public PacketXML()
    {
        // The logger is named after the runtime subclass, so log lines show which packet type sent
        // the request.
        logger = LogManager.getLogger(this.getClass().getName());
    }

    /**
     * Returns url and result XML as string.
     *
     * @return url and result XML as string
     */
    @Override
    public String toString()
    {
        final StringBuilder ret = new StringBuilder();

        if (url != null)
        {
            ret.append("URL: ");
            ret.append(url);
            ret.append("\r\n");
        }
        if (result != null)
        {
            ret.append("RESULT: ");
            ret.append(new XMLOutputter().outputString(result));
        }
        return ret.toString();
    }

    /**
     * Returns the result string of a Bosch RCP-Packet.
     *
     * @return result string of a Bosch RCP-Packet
     */
    public String getResultAsString()
    {
        if (result != null)
        {
            // Returns "" when there is no result at all, but null when the result has no "str"
            // child. Callers must handle both.
            return result.getRootElement().getChild("result").getChildText("str");
        }
        return "";
    }

    /**
     * Returns the result unicode string of a Bosch RCP-Packet.
     *
     * @return result unicode string of a Bosch RCP-Packet
     */
    public String getResultAsUnicodeString()
    {
        String res = getResultAsString();
        if (res != null && !res.equals(""))
        {
            // Whitespace and line breaks are removed before hex decoding, e.g. "00 41 00 42" gives
            // the bytes 00 41 00 42.
            res = res.replace(" ", "").replace("\r", "").replace("\n", "");
            byte[] resAsBytes = Basic.hexStringToByteArray(res);
            try
            {
                // Java's "Unicode" charset decodes UTF-16, honouring a byte-order mark and
                // otherwise reading big-endian. So bytes 00 41 00 42 give "AB".
                return new String(resAsBytes, "Unicode");
            }
            catch (final UnsupportedEncodingException ex)
            {
                return "";
            }
        }
        return "";
    }

    /**
     * Returns an integer value of a Bosch RCP-Packet.
     *
     * @return an integer value of a Bosch RCP-Packet
     */
    public int getResultAsInt()
    {
        if (result != null)
        {
            final String resultString = result.getRootElement().getChild("result").getChildText("dec");
            if (resultString != null && !resultString.isEmpty())
            {
                // Non-numeric text throws NumberFormatException. A missing value returns -1, so a
                // real -1 from the device cannot be told apart.
                return Integer.parseInt(resultString.trim());
            }
        }
        return -1;
    }

    /**
     * Returns the result of a Bosch RCP-Packet as byte array.
     *
     * @return the result of a Bosch RCP-Packet as byte array, or null if there is no result
     * @throws Exception parsing of string to byte array failed
     */
    public byte[] getResultAsByteArray() throws Exception
    {
        if (result == null)
        {
            return null;
        }
        String res = result.getRootElement().getChild("result").getChildText("str");
        // Example: "0x0c 1f" becomes "0c1f" after stripping whitespace and the prefix, which
        // decodes to two bytes.
        res = res.replace(" ", "").replace("\r", "").replace("\n", "");
        if (res.startsWith("0x"))
        {
            res = res.substring(2);
        }

        // Two hex digits make one byte. An odd count would leave half a byte, so this throws
        // instead.
        if (res.length() % 2 != 0) // if the string always has 2x length (one character as "0c"), skip this if clause
        {
            throw new Exception("String could not be converted to byte array: " + res);
        }

        return Basic.hexStringToByteArray(res);
    }

    /**
     * Sends a Bosch RCP-Packet.
     *
     * @param device Device class for which the packet is sent
     * @param direction direction of packet
     * @throws Exception TalraTorException if HTTP request failed
     */
    public void send(final BoschDevice device, final Direction direction) throws Exception
    {
        // Cleared first so that a failed request leaves null rather than the previous response.
        result = null;
        // Parameters are concatenated without URL encoding, so payload and session id must already
        // be URL-safe text such as hex digits.
        url = "/rcp.xml?command=" + command.getCommand() + "&type=" + type.getType() + "&direction="
                + direction.getDirection();

        if (protocol != null)
        {
            url += "&protocol=" + protocol.getProtocol();
        }

        if (num != null)
        {
            url += "&num=" + num;
        }
        // A null or empty payload or session id is left out of the URL entirely.
        if (payload != null && !payload.isEmpty())
        {
            url += "&payload=" + payload;
        }
        if (sessionId != null && !sessionId.isEmpty())
        {
            url += "&sessionid=" + sessionId;
        }

        try
        {
            result = device.getHttpResponseAsXml(url);
        }
        catch (final JDOMException ex)
        {
            // A parse failure is logged and swallowed, leaving result null. Subclasses then see a
            // null byte array and add nothing.
            logger.error("JDOMException while sending RCP+ Request: " + ex.getMessage());
            logger.error("Request URL was: " + url);
        }
        catch (final TalraTorException ex)
        {
            logger.error("Exception while sending RCP+ Request: " + ex.getMessage());
            logger.error("Request URL was: " + url);
            // Only TalraTorException reaches the caller. Every other exception is logged and
            // swallowed.
            throw ex;
        }
        catch (final Exception ex)
        {
            logger.error("Exception while sending RCP+ Request: " + ex.getMessage());
            logger.error("Request URL was: " + url);
        }
    }

    /**
     * Sets the num-attribute.
     * As default there is no num-attribute set.
     *
     * @param num number of the attribute
     */
    public void setNum(final Integer num)
    {
        this.num = num;
    }

    /**
     * Sets an additional payload to the Bosch-RCP-PacketXML.
     *
     * @param payload the payload that should be added to the PacketXML
     */
    public void setPayload(final String payload)
    {
        this.payload = payload;
    }

    /**
     * Determines whether a resolution is contained in the given list of resolutions.
     *
     * @param cameraResolutions List of resolutions the resolution is checked against
     * @param cameraResolution Resolution which is checked against the given list of resolutions
     * @return whether the resolution is contained in the List.
     */
    public static boolean containsResolution(final List<CameraResolutionType> cameraResolutions, final CameraResolutionType cameraResolution)
    {
        // Match on height and width only, not on the resolution ID.
        for (final CameraResolutionType cr : cameraResolutions)
        {
            // An empty list returns false; the first match ends the search.
            if (cr.getHeight() == cameraResolution.getHeight() && cr.getWidth() == cameraResolution.getWidth())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts a String to a unicode String.
     *
     * @param input String to be converted
     * @return unicode String
     */
    public static String convertStringToUnicodeString(String input)
    {
        if (input == null)
        {
            return "";
        }
        try
        {
            // Decoding turns "+" and "%20" into spaces. A malformed "%" escape throws
            // IllegalArgumentException, which is not caught here.
            input = URLDecoder.decode(input, "UTF-8");
        }
        catch (final UnsupportedEncodingException ex)
        {
            return "";
        }
        final char[] chars = input.toCharArray();
        final StringBuilder title = new StringBuilder("0x");
        for (int i = 0; i < chars.length; i++)
        {
            // Each char becomes two bytes: high byte 0, low byte the char's low 8 bits. For
            // example, 'A' gives 00 41, and chars above 0xFF lose their high byte.
            final byte[] b = new byte[2];
            b[1] = (byte) chars[i];
            title.append(Basic.byteArrayToHexString(b));
        }
        title.append("0000"); // Termination character

        return title.toString();
    }

    /**
     * Returns the payload of the Bosch-RCP-PacketXML.
     *
     * @return the payload of the Bosch-RCP-PacketXML
     */
    public String getPayload()
    {
        return payload;
    }
}
