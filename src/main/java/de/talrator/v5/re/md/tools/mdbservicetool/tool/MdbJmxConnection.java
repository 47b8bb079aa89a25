/*
 * Implements the tool contract on the client side by forwarding each call as a JMX operation on
 * the fixed MDB_JMX_OBJECT_NAME through a JmxConnection, with names and signatures taken from
 * Constants. connect must be called before any contract method. Failures are logged, not thrown,
 * but the value returned differs: listCameras gives null, deleteRecordings gives an empty list for
 * exceptions and null for errors, and checkOut and checkIn give an empty list for exceptions and
 * let errors propagate.
 */
package de.talrator.v5.re.md.tools.mdbservicetool.tool;

import de.talrator.v5.re.md.tools.mdbservicetool.interfaces.CameraInfoIntf;
import de.talrator.v5.re.md.tools.mdbservicetool.interfaces.MdbToolServiceContract;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.CheckinResult;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.CheckoutResult;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.Constants;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.DeletionResult;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MdbJmxConnection implements MdbToolServiceContract
{

    private Logger log = Logger.getLogger(MdbJmxConnection.class.getName());
    private JmxConnection _connection;

    public MdbJmxConnection()
    {
        this(Constants.DEFAULT_MDB_HOST, Constants.DEFAULT_MDB_PORT);
    }

    public MdbJmxConnection(String host, int port)
    {
        // The JMX path is fixed; only host and port vary.
        _connection = new JmxConnection(host, port, Constants.MDB_JMX_PATH);
    }

    public void connect() throws MalformedURLException, IOException
    {
        _connection.connect();
    }

    public void disconnect() throws MalformedURLException, IOException
    {
        _connection.disconnect();
    }

    public final String getHost()
    {
        return _connection.getIp();
    }

    public final int getPort()
    {
        return _connection.getPort();
    }

    @Override
    public List<CameraInfoIntf> listCameras()
    {
        List<CameraInfoIntf> retVal = null;

        try
        {
            try
            {
                Object result = _connection.invokeMethod(Constants.MDB_JMX_OBJECT_NAME, Constants.MDB_CONTRACT_METHOD_LISTCAMERAS_NAME);
                // The cast checks only that the result is a List and does not check the element
                // types; a result that is not a list throws ClassCastException, which the catch
                // below logs.
                retVal = (List<CameraInfoIntf>) result;
            }
            catch (Exception ex)
            {
                log.error(ex.getMessage());
            }
        }
        catch (Throwable e)
        {
            // errors are swallowed; the current result is returned
        }

        // Still null when the call failed, so callers must check for null.
        return retVal;
    }

    @Override
    public List<DeletionResult> deleteRecordings(List<Long> cameras)
    {
        List<DeletionResult> retVal = null;

        try
        {
            try
            {
                Object[] args =
                {
                    cameras
                };
                // The explicit signature names java.util.List, which matches the declared
                // parameter type whatever list class the caller passes; a null cameras list is
                // still sent as one null argument.
                Object result = _connection.invokeMethodWithParameter(Constants.MDB_JMX_OBJECT_NAME, Constants.MDB_CONTRACT_METHOD_DELETERECORDINGS_NAME, args, Constants.MDB_CONTRACT_METHOD_DELETERECORDINGS_SIGNATURE1);
                retVal = (List<DeletionResult>) result;
            }
            catch (Exception ex)
            {
                // An exception yields an empty list, but an Error skips this block and leaves
                // retVal null for the outer catch.
                retVal = new ArrayList<>();
                log.error("Killing Zombies: ", ex);
            }
        }
        catch (Throwable e)
        {
            // errors are swallowed; the current result is returned
        }

        return retVal;
    }

    @Override
    public List<CheckoutResult> checkOut(List<Long> cameras)
    {
        try
        {
            Object[] args =
            {
                cameras
            };
            Object result = _connection.invokeMethodWithParameter(Constants.MDB_JMX_OBJECT_NAME, Constants.MDB_CONTRACT_METHOD_CHECKOUTTO_NAME, args, Constants.MDB_CONTRACT_METHOD_CHECKOUTTO_SIGNATURE);
            return (List<CheckoutResult>) result;
        }
        catch (Exception ex)
        {
            log.error("Exception in checkOutTo : ", ex);
        }

        // Reached only after a logged exception; an Error is not caught here and propagates.
        return new ArrayList<>();
    }

    @Override
    public List<CheckinResult> checkIn()
    {
        try
        {
            Object[] args =
            {
            };
            // An empty argument array with an empty signature invokes the checkIn operation with
            // no parameters.
            Object result = _connection.invokeMethodWithParameter(Constants.MDB_JMX_OBJECT_NAME, Constants.MDB_CONTRACT_METHOD_CHECKINFROM_NAME, args, Constants.MDB_CONTRACT_METHOD_CHECKINFROM_SIGNATURE);
            return (List<CheckinResult>) result;
        }
        catch (Exception ex)
        {
            log.error("Exception in checkInFrom : ", ex);
        }

        return new ArrayList<>();
    }

}
