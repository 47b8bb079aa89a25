/*
 * Static helpers that build JMX service URLs and object names and format epoch milliseconds as
 * text.
 */
package de.talrator.v5.re.md.tools.mdbservicetool.shared;

import java.net.MalformedURLException;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXServiceURL;

public abstract class Utils
{

    private Utils()
    {
    }

    public static JMXServiceURL getServiceUrl(String host, int port, String path) throws MalformedURLException
    {
        String url = String.format(Constants.MDBTOOL_JMX_URL_TEMPLATE, new Object[]
        {
            host, port, path
        });
        return new JMXServiceURL(url);
    }

    public static ObjectName getObjectName(Object obj) throws MalformedObjectNameException
    {
        StringBuilder name = new StringBuilder();
        String objName = obj.getClass().getName();

        // Splits the runtime class name at its last dot, so a.b.Foo becomes a.b:type=Foo, the same
        // shape as MDB_JMX_OBJECT_NAME; a class with no package has no dot, and substring(0, -1)
        // then throws.
        name.append(objName.substring(0, objName.lastIndexOf(".")));
        name.append(":type=");
        name.append(objName.substring(objName.lastIndexOf(".") + 1));

        return new ObjectName(name.toString());
    }

    public static String longMilliesToDateTimeString(long timestamp)
    {
        // Uses the JVM default time zone; 0 in UTC gives 1970-01-01 00:00:00.000 UTC.
        return String.format("%1$tF %1$tT.%1$tL %1$tZ", timestamp);
    }

}
