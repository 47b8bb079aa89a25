package de.talrator.v5.re.cm.device.video.hikvision;

/**
 * Class to receive stream and channel id.
 * The id is parsed from a string of 1, 3 or 4 characters; other lengths leave both values at 0.
 */
public class HikvisionStreamId
{

    private int stream;
    private int channel;

    /**
     * Examples: "2" gives channel 1, stream 2; "102" gives channel 1, stream 2; "1201" gives
     * channel 12, stream 1. Non-digit text throws NumberFormatException.
     */
    public HikvisionStreamId(String data)
    {
        switch(data.length())
        {
            case 1 :
                channel = 1;
                stream = Integer.parseInt(data);
                break;
            case 3 :
                channel = Integer.parseInt(data.substring(0, 1));
                stream = Integer.parseInt(data.substring(1, 3));
                break;
            case 4 :
                channel = Integer.parseInt(data.substring(0, 2));
                stream = Integer.parseInt(data.substring(2, 4));
                break;
            default :
                break;
        }
    }

    public int getStream()
    {
        return stream;
    }

    public int getChannel()
    {
        return channel;
    }


}
