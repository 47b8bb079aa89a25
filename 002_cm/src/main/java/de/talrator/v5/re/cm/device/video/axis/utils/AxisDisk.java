/*
 * Read-only view of one disk element from a device configuration tree, exposing its name, status
 * and sizes from the element's attributes.
 */
package de.talrator.v5.re.cm.device.video.axis.utils;

import de.talrator.v5.re.shared.ConfigurationElement;
import de.talrator.v5.shared.util.TalraTorException;

public class AxisDisk
{
    private static final String NAME_ATTR = "name";
    private static final String STATUS_ATTR = "status";
    private static final String TOTAL_SIZE_ATTR = "totalsize";
    private static final String FREE_SIZE_ATTR = "freesize";

    /**
     * Never null after construction, because the package-private constructor rejects null with
     * -20002.
     */
    private ConfigurationElement root;

    AxisDisk( ConfigurationElement disk ) throws TalraTorException
    {
        if( disk == null )
        {
            throw new TalraTorException( -20002, "AxisDisk cannot accept null values." );
        }
        root = disk;
    }

    public String getName()
    {
        return root.getAttributeValue( NAME_ATTR );
    }

    public String getStatus()
    {
        return root.getAttributeValue( STATUS_ATTR );
    }

    /**
     * A missing size attribute reads as 0, while a present non-numeric one throws
     * NumberFormatException. getFreeSize follows the same rules.
     */
    public Long getTotalSize()
    {
        String attributeValue = root.getAttributeValue( TOTAL_SIZE_ATTR );
        if( attributeValue == null )
        {
            return 0L;
        }
        return Long.parseLong( attributeValue );
    }

    public Long getFreeSize()
    {
        String attributeValue = root.getAttributeValue( FREE_SIZE_ATTR );
        if( attributeValue == null )
        {
            return 0L;
        }
        return Long.parseLong( attributeValue );
    }

    @Override
    public String toString()
    {
        // Builds an indented multi-line dump; missing sizes print as 0.
        return "AxisDisk\n\t{\n" + "\tname = " + getName() + "\n\t" + TOTAL_SIZE_ATTR + " = " + getTotalSize() + "\n\t" + FREE_SIZE_ATTR + " = " + getFreeSize() + "\n\t" + STATUS_ATTR + " = " + getStatus() + "\n\t}";
    }
}
