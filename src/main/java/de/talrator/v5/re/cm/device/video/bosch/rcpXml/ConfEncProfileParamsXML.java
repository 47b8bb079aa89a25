/*
 * Builds and sends encoder profile parameters. On WRITE it joins a resolution block, a quality
 * block and a frame skip block into one hex payload that starts with 0x. A READ only sends the
 * request and keeps no result. Call the setters before a WRITE, because fields that are not set
 * stay 0.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

public class ConfEncProfileParamsXML extends PacketXML {
    public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.ConfEncProfileParamsXML";
    private int basefps;
    private int width;
    private int height;
    private int quality;
    private int fps;

    public ConfEncProfileParamsXML() {
        command = Command.CONF_ENC_PROFILE_PARAMS;
        type = Type.TYPE_P_OCTET;
    }

    @Override
    public void send(BoschDevice device, Direction direction) throws Exception {
        if(direction == Direction.WRITE){
            // fps must not be 0, because getSkipRatio divides by it and would throw
            // ArithmeticException.
            setPayload("0x" + getResolutionString(width, height) + getQualityString(quality) + getSkipRatio(fps, basefps));
        }
        super.send(device, direction);
    }

    public void setBasefps(int basefps) {
        this.basefps = basefps;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }


    // Returns the Resolution String but also adds the header
    public String getResolutionString(int width, int height) {
        String widthAsHex = Integer.toHexString(width);
        while (widthAsHex.length() < 4) {
            widthAsHex = "0" + widthAsHex;
        }
        String heightAsHex = Integer.toHexString(height);
        while (heightAsHex.length() < 4) {
            heightAsHex = "0" + heightAsHex;
        }
        // Width and height are padded to four hex digits, so 1920x1080 gives 0780 and 0438. The
        // leading 0008 equals the block's byte count (4 header + 2 + 2). Values above 0xFFFF stay
        // longer than four digits.
        return "00080608" + widthAsHex + heightAsHex;
    }

    // Quality Range is from 0 to 100, mapped to the device's quality level
    public String getQualityString(int quality) {
        // Integer division by 20 plus 1 maps 0 to 19 to level 1 and 100 to level 6, so 55 gives 3.
        // The level becomes two hex digits in a block whose leading 000c equals its 12-byte
        // length.
        int qualityValue = (quality / 20) + 1;
        String qualityString = Integer.toHexString(qualityValue);
        if (qualityString.length() == 1) {
            qualityString = "0" + qualityString;
        }
        return "000c0c37" + qualityString + "00000000000000";
    }

    // Frame skip ratio relative to the base frame rate
    public String getSkipRatio(int fps, int maxFps) {
        // Uses integer division, so base 30 and fps 12 give skip 2, and an fps above the base
        // gives 0. The result is padded to 8 hex digits.
        int skip = maxFps / fps;
        String skipValue = Integer.toHexString(skip);
        while (skipValue.length() < 8) {
            skipValue = "0" + skipValue;
        }
        return "00080606" + skipValue;
    }
}
