package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * VideoInputFormatExVerboseXML.
 *
 */
public class VideoInputFormatExVerboseXML extends PacketXML
{

    /** List of input formats. */
    private final List<VideoInputFormat> inputFormats = new ArrayList<VideoInputFormat>();

    /**
     * Constructor.
     */
    public VideoInputFormatExVerboseXML()
    {
        super();
        type = Type.TYPE_P_OCTET;
        command = Command.CMD_CONF_VIDEO_INPUT_FORMAT_EX_VERBOSE;
    }

    /**
     * Returns the FPS setting for the size and rotation according to the given width and height values for selecting a
     * rotation mode.
     *
     * @param width Width to compare
     * @param height Height to compare
     * @return max milli FPS
     */
    public int getFramerateCorridorMode(final int width, final int height)
    {
        // Returns the max milli-FPS of the first format, in list order, that matches the requested
        // orientation and supports both 90 and 270 degree rotation.
        for (final VideoInputFormat videoInputFormat : inputFormats)
        {
            final boolean uprightImageRequested = isUprightImage(width, height);
            final boolean uprightImageFromVideoInputFormat = isUprightImage(videoInputFormat.getWidth(),
                    videoInputFormat.getHeight());

            if (uprightImageRequested == uprightImageFromVideoInputFormat)
            {
                if (videoInputFormat.isRotate90() && videoInputFormat.isRotate270())
                {
                    return videoInputFormat.getMaxMilliFps();
                }
            }
        }
        // Also returned when send has not filled the list.
        return -1;
    }

    /**
     * Determine whether the rotation of 90 degree is supported.
     *
     * @return whether the rotation of 90 degree is supported.
     */
    public boolean isRotation90()
    {
        // True if any single format supports 90 degrees; the rotation checks below work the same
        // way.
        for (final VideoInputFormat videoInputFormat : inputFormats)
        {
            if (videoInputFormat.isRotate90())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Determine whether the rotation of 180 degree is supported.
     *
     * @return whether the rotation of 180 degree is supported.
     */
    public boolean isRotation180()
    {
        for (final VideoInputFormat videoInputFormat : inputFormats)
        {
            if (videoInputFormat.isRotate180())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Determine whether the rotation of 270 degree is supported.
     *
     * @return whether the rotation of 270 degree is supported.
     */
    public boolean isRotation270()
    {
        for (final VideoInputFormat videoInputFormat : inputFormats)
        {
            if (videoInputFormat.isRotate270())
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void send(final BoschDevice device, final Direction direction) throws Exception
    {
        if (direction == Direction.WRITE)
        {
            throw new Exception("Writing Capabilities is not allowed");
        }

        super.send(device, direction);
        inputFormats.clear();

        byte[] input = getResultAsByteArray();

        // VideoInputFormat returns variable length of settings
        if (input != null && input.length >= 20)
        {
            // Each format is a 20-byte record. For example, 50 bytes give two formats, and the
            // trailing 10 bytes are ignored by the check below.
            for (int offset = 0; offset < input.length; offset += 20)
            {
                if (input.length - offset < 20)
                { // only if 20 bytes are left
                    break;
                }
                // Each VideoInputFormat gets its own copy of the 20 bytes, not a view into the
                // response.
                final byte[] inputData = new byte[20];
                System.arraycopy(input, offset, inputData, 0, inputData.length);

                final VideoInputFormat inputFormat = new VideoInputFormat(inputData);

                inputFormats.add(inputFormat);
            }
        }
    }

    /**
     * Returns the ID for the size and rotation according to the given Video Input Format.
     *
     * @param width int
     * @param height int
     * @return id int
     */
    public int getIdCorridorMode(final int width, final int height)
    {
        for (final VideoInputFormat videoInputFormat : inputFormats)
        {
            // Uses the same conditions and list order as getFramerateCorridorMode, so both methods
            // pick the same format for a given size.
            if (videoInputFormat.isRotate90() && videoInputFormat.isRotate270())
            {
                final boolean uprightImageRequested = isUprightImage(width, height);
                final boolean uprightImageFromVideoInputFormat = isUprightImage(videoInputFormat.getWidth(),
                        videoInputFormat.getHeight());

                if (uprightImageRequested == uprightImageFromVideoInputFormat)
                {
                    return videoInputFormat.getId();
                }
            }
        }
        return -1;
    }

    @Override
    public String toString()
    {
        final StringBuilder ret = new StringBuilder("Input Formats:");

        for (final VideoInputFormat input : inputFormats)
        {
            // Null entries are skipped.
            if (input != null)
            {
                ret.append("\r\n\tWidth: ").append(input.getWidth());
                ret.append("\r\n\tHeight: ").append(input.getHeight());
                ret.append("\r\n\tRotation 90°: ").append(input.isRotate90());
                ret.append("\r\n\tRotation 180°: ").append(input.isRotate180());
                ret.append("\r\n\tRotation 270°: ").append(input.isRotate270());
                ret.append("\r\n\tMax Framerate: ").append(input.getMaxMilliFps());
            }
        }

        // Starts with the URL and raw XML from PacketXML.toString.
        return super.toString() + "\r\n" + ret.toString();
    }

    /**
     * Determines whether the given dimension corresponds to an upright image.
     *
     * @param width Image width (int)
     * @param height Image height (int)
     * @return True if the image is upright, i.e. if the width is less then the height. Else false.
     */
    private boolean isUprightImage(final int width, final int height)
    {
        // A square size counts as not upright. For example, 1080x1920 is upright and 1920x1080 is
        // not.
        return width < height;
    }
}
