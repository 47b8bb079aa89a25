/*
 * Reads an Axis device's configuration parameters over HTTP and keeps them in a per-instance map
 * of dotted keys to string values. Lookups go through getDeviceParameterValue. It serves a key
 * from the map, and on a miss or when asked it fetches the whole parameter group the key belongs
 * to and merges the parsed lines in. The fetch tries the plain param.cgi path, falls back to the
 * admin path on a 404, and treats a redirect status as a failure. Most typed getters build a fixed
 * key from a view number and turn the text into a boolean or integer, while readDefaultResolution
 * queries imagesize.cgi directly.
 */
package de.talrator.v5.re.cm.device.video.axis.utils;

import de.talrator.v5.re.cm.device.shared.Resolution;
import de.talrator.v5.re.cm.device.video.axis.AxisDevice;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AxisDeviceParameters
{
    /**
     * Cache shared by every lookup. Fetches here only add or overwrite entries, so a key the
     * device stops listing stays in the map.
     */
    protected final Map< String, String > deviceParameters = new HashMap<>();

    // Static fields
    private static final Logger LOGGER = LogManager.getLogger( AxisDeviceParameters.class );

    /**
     * Value that counts as on for the yes/no getters. Most of them compare it case-sensitively, so
     * "Yes" or a missing value reads as off.
     */
    private static final String ENABLED = "yes";
    private final AxisDevice device;

    public AxisDeviceParameters( AxisDevice axisDevice )
    {
        this.device = axisDevice;
    }

    public String getDeviceParameterValue( String key ) throws TalraTorException
    {
        return getDeviceParameterValue( key, false );
    }

    /**
     * A null key fails with -20002 before any lookup. Example: an uncached "root.Image.I0.Source"
     * fetches group "Image", while a key without the "root." prefix, or "root" alone, fetches the
     * whole "root" group. After the fetch the value can still be null if the device did not list
     * it or listed it empty, since empty values are not stored; such a key goes back to the device
     * on every call.
     */
    public String getDeviceParameterValue( String key, boolean fromDevice ) throws TalraTorException
    {
        if( key == null )
        {
            throw new TalraTorException( -20002, "Paramter key is null for " + device );
        }

        // fromDevice forces a fresh read even when the key is cached, and every other key of that
        // group is refreshed along with it.
        if( fromDevice || getDeviceParameters().get( key ) == null )
        {
            String group;
            final String[] keyHierarchy = key.split( "\\." );
            if( keyHierarchy.length >= 2 && keyHierarchy[0].equals( "root" ) )
            {
                group = keyHierarchy[1];
            }
            else
            {
                group = "root";
            }

            fillDeviceParametersFromDevice( group );
        }

        return getDeviceParameters().get( key );
    }

    public Map< String, String > getDeviceParameters() throws TalraTorException
    {
        return getDeviceParameters( false );
    }

    /**
     * Returns the live cache rather than a copy, so callers see later fetches and any change they
     * make affects later lookups. With fromDevice the whole "root" group is read and merged in
     * first.
     */
    public Map< String, String > getDeviceParameters( boolean fromDevice ) throws TalraTorException
    {
        if( fromDevice )
        {
            fillDeviceParametersFromDevice( "root" );
        }
        return deviceParameters;
    }

    /**
     * Parses "key=value" lines into the map. A line is split at its first '=' only, so a value may
     * contain further '='. A line with no '=' or an empty value is skipped.
     */
    protected void fillDeviceParametersFromDevice( String group ) throws TalraTorException
    {
        // Elapsed time is logged in whole seconds by integer division, so a 1500 ms read logs 1
        // sec.
        final long time = System.currentTimeMillis();

        final String result = readDeviceParametersFromDevice( group );
        // Splitting only on '\n' keeps a trailing '\r' of CRLF lines in the stored value.
        final String[] lines = result.split( "\n" );
        for( String line : lines )
        {
            final String[] keyAndValue = line.split( "=", 2 );
            if( keyAndValue.length == 2 && !keyAndValue[1].isEmpty() )
            {
                deviceParameters.put( keyAndValue[0], keyAndValue[1] );
            }
        }

        LOGGER.debug( Basic.generateIndentedMultiLineLog( "Getting parameters [" + group + "] took " + ((System.currentTimeMillis() - time) / 1000) + " sec for " + device ) );
    }

    /**
     * Returns the raw body of the param.cgi list call for the group. The network parameter is read
     * first, and a ConfigurationException there becomes -20000 before any request is sent.
     */
    private String readDeviceParametersFromDevice( String group ) throws TalraTorException
    {
        final NetworkParameter axisNetworkParameter;
        String result = "";
        try
        {
            axisNetworkParameter = device.getAxisNetworkParameter();
        }
        catch( ConfigurationException ex )
        {
            LOGGER.error( "Could not read parameters from device" + device );
            throw new TalraTorException( -20000, ex.getMessage() );
        }
        // A TalraTorException rethrown from its own catch block is not caught by the later catch
        // (Exception) of the same try. Non-404 errors therefore reach the caller with their
        // original code, while any other exception is wrapped as -20000.
        try
        {
            result = device.getHttpHandler().readGetRequest( "/axis-cgi/param.cgi?action=list&group=" + group );
        }
        catch( TalraTorException ex )
        {
            // A 404 on the plain path retries the admin path. A failure there is logged and then
            // fails with -20000.
            if( ex.getNetworkStatus() == HTTPStatusCode.HTTP_NOT_FOUND )
            {
                try
                {
                    result = device.getHttpHandler().readGetRequest( "/axis-cgi/admin/param.cgi?action=list&group=" + group );
                }
                catch( Exception exception )
                {
                    LOGGER.warn( "Unable to get device parameters for " + device + "[" + exception.getMessage() + "]" );
                    throw new TalraTorException( -20000, "Could not read parameters from device " + device + " [" + exception.getMessage() + "]" );
                }
            }
            else
            {
                throw ex;
            }
        }
        catch( Exception ex )
        {
            LOGGER.warn( "Unable to get device parameters for " + device + "[" + ex.getMessage() + "]" );
            throw new TalraTorException( -20000, "Could not read parameters from device " + device + " [" + ex.getMessage() + "]" );
        }

        // A 302 or 301 status is reported as a failed read, with an HTTPS hint in the log, instead
        // of the body being parsed as parameters.
        final HTTPStatusCode httpStatusCode = NetworkHelper.getStatusCode( axisNetworkParameter, result );

        if( httpStatusCode == HTTPStatusCode.HTTP_FOUND || httpStatusCode == HTTPStatusCode.HTTP_MOVED_PERMANENTLY )
        {
            LOGGER.error( "Check if the device has activated https only. HTTP is not working for " + device );

            throw new TalraTorException( -20000, "Could not read parameters from device " + device );
        }

        return result;
    }

    public boolean isDewarpEnabled() throws TalraTorException
    {
        return ENABLED.equals( getDeviceParameterValue( "root.Properties.Image.Dewarp" ) );
    }

    public String getSourceForView( int viewNumber ) throws TalraTorException
    {
        return getDeviceParameterValue( "root.Image.I" + viewNumber + ".Source" );
    }

    /**
     * Unlike the other yes/no getters, this one compares case-insensitively, so "YES" counts; null
     * or empty gives false.
     */
    public boolean canSourceImageRotation( int viewNumber ) throws TalraTorException
    {
        final String imageRotation = getDeviceParameterValue( "root.ImageSource.I" + viewNumber + ".SourceRotation" );
        boolean result = false;
        if( imageRotation != null && !imageRotation.isEmpty() )
        {
            try
            {
                result = imageRotation.equalsIgnoreCase( ENABLED );
            }
            catch( NumberFormatException ex )
            {
                result = false;
            }
        }
        return result;
    }

    public boolean isViewEnabled( int viewNumber ) throws TalraTorException
    {
        return ENABLED.equals( getDeviceParameterValue( "root.Image.I" + viewNumber + ".Enabled" ) );
    }

    public boolean isPtzEnabled() throws TalraTorException
    {
        return ENABLED.equals( getDeviceParameterValue( "root.Properties.PTZ.PTZ" ) );
    }

    /**
     * The PTZ support getters use Boolean.parseBoolean, so only "true" in any case gives true, and
     * "yes", other text or a missing key gives false. Keys carry S plus the view number: view 1
     * reads root.PTZ.Support.S1.AbsolutePan.
     */
    public boolean canAbsolutePan( int viewNumber ) throws TalraTorException
    {
        return Boolean.parseBoolean( getDeviceParameterValue( "root.PTZ.Support.S" + viewNumber + ".AbsolutePan" ) );
    }

    public boolean canAbsoluteTilt( int viewNumber ) throws TalraTorException
    {
        return Boolean.parseBoolean( getDeviceParameterValue( "root.PTZ.Support.S" + viewNumber + ".AbsoluteTilt" ) );
    }

    public boolean canAbsoluteZoom( int viewNumber ) throws TalraTorException
    {
        return Boolean.parseBoolean( getDeviceParameterValue( "root.PTZ.Support.S" + viewNumber + ".AbsoluteZoom" ) );
    }

    public boolean canContinuousPan( int viewNumber ) throws TalraTorException
    {
        return Boolean.parseBoolean( getDeviceParameterValue( "root.PTZ.Support.S" + viewNumber + ".ContinuousPan" ) );
    }

    public boolean canContinuousTilt( int viewNumber ) throws TalraTorException
    {
        return Boolean.parseBoolean( getDeviceParameterValue( "root.PTZ.Support.S" + viewNumber + ".ContinuousTilt" ) );
    }

    public boolean canContinuousZoom( int viewNumber ) throws TalraTorException
    {
        return Boolean.parseBoolean( getDeviceParameterValue( "root.PTZ.Support.S" + viewNumber + ".ContinuousZoom" ) );
    }

    public boolean canContinuousFocus( int viewNumber ) throws TalraTorException
    {
        return Boolean.parseBoolean( getDeviceParameterValue( "root.PTZ.Support.S" + viewNumber + ".ContinuousFocus" ) );
    }

    public boolean canRelativeFocus( int viewNumber ) throws TalraTorException
    {
        return Boolean.parseBoolean( getDeviceParameterValue( "root.PTZ.Support.S" + viewNumber + ".RelativeFocus" ) );
    }

    public boolean canAutoFocus( int viewNumber ) throws TalraTorException
    {
        return Boolean.parseBoolean( getDeviceParameterValue( "root.PTZ.Support.S" + viewNumber + ".AutoFocus" ) );
    }

    public boolean canContinuousIris( int viewNumber ) throws TalraTorException
    {
        return Boolean.parseBoolean( getDeviceParameterValue( "root.PTZ.Support.S" + viewNumber + ".ContinuousIris" ) );
    }

    public boolean canRelativeIris( int viewNumber ) throws TalraTorException
    {
        return Boolean.parseBoolean( getDeviceParameterValue( "root.PTZ.Support.S" + viewNumber + ".RelativeIris" ) );
    }

    public boolean canAutoIris( int viewNumber ) throws TalraTorException
    {
        return Boolean.parseBoolean( getDeviceParameterValue( "root.PTZ.Support.S" + viewNumber + ".AutoIris" ) );
    }

    public boolean canIrCutFilter( int viewNumber ) throws TalraTorException
    {
        return Boolean.parseBoolean( getDeviceParameterValue( "root.PTZ.Support.S" + viewNumber + ".IrCutFilter" ) );
    }

    public boolean canAutoIrCutFilter( int viewNumber ) throws TalraTorException
    {
        return Boolean.parseBoolean( getDeviceParameterValue( "root.PTZ.Support.S" + viewNumber + ".AutoIrCutFilter" ) );
    }

    public boolean canServerPreset( int viewNumber ) throws TalraTorException
    {
        // Either flag is enough. Because of short-circuit evaluation, DevicePreset is only looked
        // up when ServerPreset is not true.
        return Boolean.parseBoolean( getDeviceParameterValue( "root.PTZ.Support.S" + viewNumber + ".ServerPreset" ) ) || Boolean.parseBoolean( getDeviceParameterValue( "root.PTZ.Support.S" + viewNumber + ".DevicePreset" ) );
    }

    /**
     * Returns null when the limit is absent; a value that is not an integer throws
     * NumberFormatException.
     */
    public Integer getMaxZoom( int viewNumber ) throws TalraTorException
    {
        final String maxZoomParam = getDeviceParameterValue( "root.PTZ.Limit.L" + viewNumber + ".MaxZoom" );
        return maxZoomParam == null ? null : Integer.parseInt( maxZoomParam );
    }

    /**
     * Queries the device on each call, bypassing the cache. A reply of one line or less yields
     * 0x0. Example: the lines "image width = 640\r" and "image height = 480" give 640x480. A line
     * containing "width" is checked before "height", and its text left after stripping the prefix
     * must be a plain integer or parseInt throws.
     */
    public Resolution readDefaultResolution( int videoSourceNumber ) throws Exception
    {
        final String url = "/axis-cgi/imagesize.cgi?camera=" + videoSourceNumber;
        final String response = device.getHttpHandler().readGetRequest( url );
        final String[] responseLines = response.split( "\n" );
        int width = 0;
        int height = 0;

        if( responseLines.length > 1 )
        {
            for( String responseLine : responseLines )
            {
                if( responseLine.contains( "width" ) )
                {
                    width = Integer.parseInt( responseLine.replace( "image width = ", "" ).replace( "\r", "" ).replace( "\n", "" ).trim() );
                }
                else if( responseLine.contains( "height" ) )
                {
                    height = Integer.parseInt( responseLine.replace( "image height = ", "" ).replace( "\r", "" ).replace( "\n", "" ).trim() );
                }
            }
        }

        return new Resolution( width, height );
    }
}
