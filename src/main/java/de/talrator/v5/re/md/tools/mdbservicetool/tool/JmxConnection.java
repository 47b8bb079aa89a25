/*
 * Wraps one JMX client connection to a remote MBean server and invokes operations on it by object
 * name. connect must run before any invoke call, because it sets the server connection those calls
 * use; before that they fail on the null serverConnection. disconnect closes the connector but
 * keeps both references.
 */
package de.talrator.v5.re.md.tools.mdbservicetool.tool;

import de.talrator.v5.re.md.tools.mdbservicetool.shared.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.log4j.Logger;

public class JmxConnection
{

    private Logger logger = Logger.getLogger(JmxConnection.class.getName());
    private MBeanServerConnection serverConnection;
    private JMXConnector connector;
    private final String ip;
    private final int port;
    private final String path;

    public JmxConnection(String ip, int port, String path)
    {
        // Replaces the field's logger with one named after the runtime class, so a subclass logs
        // under its own name.
        logger = Logger.getLogger(getClass().getName());
        this.ip = ip;
        this.port = port;
        this.path = path;
    }

    public final void connect() throws MalformedURLException, IOException
    {
        JMXServiceURL url = Utils.getServiceUrl(ip, port, path);
        Map<String,String[]> properties = new HashMap<String,String[]>();

        logger.info("Connect to \"" + url.toString() + "\"");
        // Connects with an empty environment map, so no credentials or other options are sent.
        connector = JMXConnectorFactory.connect(url, properties);
        serverConnection = connector.getMBeanServerConnection();
        logger.info("Connected");
    }

    public final void disconnect() throws IOException
    {
        // Skipped when connect was never called or failed before the connector was set.
        if (null != connector)
        {
            connector.close();
            logger.info("Disconnected");
        }
    }

    public final Object invokeMethod(String objectName, String methodName) throws Exception
    {
        return invokeMethodWithParameter(objectName, methodName, null, null);
    }

    public final Object invokeMethodWithParameter(String objectName, String methodName, Object[] parameter) throws Exception
    {
        Object data = null;
        String[] signature = null;

        // A signature is derived only when the first argument is non-null; otherwise null is
        // passed as the signature. Every later element must then be non-null as well, or getClass
        // throws.
        if (null != parameter && parameter.length > 0 && null != parameter[0])
        {
            ArrayList<String> sigList = new ArrayList<>(parameter.length);

            for (Object o : parameter)
            {
                // Uses the runtime class name, so an ArrayList argument gives java.util.ArrayList
                // and not an interface name such as java.util.List; when an operation declares an
                // interface type, use the overload that takes an explicit signature.
                sigList.add(o.getClass().getName());
            }

            signature = new String[sigList.size()];
            signature = sigList.toArray(signature);
        }

        ObjectName name = new ObjectName(objectName);
        data = serverConnection.invoke(name, methodName, parameter, signature);

        return data;
    }

    public final Object invokeMethodWithParameter(String objectName, String methodName, Object[] parameter, String[] signature) throws Exception
    {
        Object data = null;
        ObjectName name = new ObjectName(objectName);
        data = serverConnection.invoke(name, methodName, parameter, signature);

        return data;
    }

    public final String getIp()
    {
        return ip;
    }

    public final int getPort()
    {
        return port;
    }

}
