/*
 * Configuration view of a TDSI service entity: the event group ID as a long and four text tags,
 * Text_1 to Text_4, exposed as source and three details. Text tags are trimmed, and absent or
 * blank tags come back as null, which TDSISrv treats as matching any value.
 */
package de.talrator.v5.re.cm.device.accesscontrol.tdsi;

import de.talrator.v5.re.shared.EntityCnf;
import de.talrator.v5.shared.util.ConfigurationException;

public class TDSISrvCnf extends EntityCnf
{

    public long getEventGroupID() throws ConfigurationException
    {
        return getRoot().getChild("EventGroupID").getAsInt8();
    }

    public String getSource() throws ConfigurationException
    {
        return getTag("Text_1");
    }

    public String getDetail1() throws ConfigurationException
    {
        return getTag("Text_2");
    }

    public String getDetail2() throws ConfigurationException
    {
        return getTag("Text_3");
    }

    public String getDetail3() throws ConfigurationException
    {
        return getTag("Text_4");
    }

    private String getTag(final String tag) throws ConfigurationException
    {
        // The child is looked up again for each use; whitespace-only content yields null, e.g. "
        // " gives null and " Gate " gives "Gate".
        if (getRoot().getChild(tag) != null && getRoot().getChild(tag).getAsString().trim().length() > 0)
        {
            return getRoot().getChild(tag).getAsString().trim();
        }

        return null;
    }
}
