/*
 * RTSP client that streams audio only from an Axis device. init configures the device's audio
 * encoder over HTTP, then builds an RTSP URL for the selected audio channel and starts an RTSP
 * handler with video disabled. The public static builders produce param.cgi update requests,
 * choosing the admin path for API version 2 and deriving the duplex mode from the device's cached
 * parameters; setAudioParameters sends one of them. Shutdown state is keyed by CLASS_NAME, and
 * network errors report their status to the listener before shutting down.
 */
package de.talrator.v5.re.cm.device.video.axis.videosource;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.axis.AxisCameraSrv;
import de.talrator.v5.re.cm.device.video.axis.AxisDevice;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisAPIVersion;
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.LogManager;

public class AxisAudioSourceClient extends StreamingVideoSourceClientRTSP
{
    /**
     * Key passed to startShutdown and isShutdown to track this client's shutdown state.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.axis.mpeg.AxisAudioSourceClient";

    /**
     * Returns 0 on success or the first non-zero error code. The steps run in order: base init, a
     * test GET whose failure is only logged, device audio setup, RTSP settings, then handler
     * start. Any exception not handled inside, including a non-TalraTorException from
     * setAudioParameters, ends as -20000.
     */
    @Override
    public int init()
    {
        try
        {
            if( ( errorCode = super.init() ) != 0 )
            {
                logger.error( "Error [" + errorCode + "] while initializing for " + this );
                return errorCode;
            }

            AxisDevice axisDevice = (AxisDevice)getVideoSrv().getDevice();
            try
            {
                axisDevice.getHttpHandler().readGetRequest( "/axis-cgi/param.cgi?action=list&group=Properties.Image.Resolution" );
            }
            catch( Exception e )
            {
                logger.debug( "Error issueing test request for " + this );
            }

            // Subtracting 1 maps stream index 1 to channel 0. Index 0 gives -1, which skips the
            // device setup, and the URL below then requests audiochannel=0.
            long audioChannelNumber = listener.getVideoSourceParameter().getAudioStreamIndex() - 1;
            try
            {
                setAudioParameters( audioChannelNumber );
            }
            catch( TalraTorException ex )
            {
                logger.error( "Exception [" + ex.getErrorCode() + "|" + ex.getMessage() + "] while setting Audio association for " + getVideoSrv(), ex );
                return ex.getErrorCode();
            }

            // Adds the 1 back, so channel 0 requests audiochannel=1.
            rtspUrl = "rtsp://" + getHost() + "/axis-media/media.amp?audiochannel=" + (audioChannelNumber + 1);

            rtspSettings = new RTSPStreamSettings();
            rtspSettings.setIsVideoEnabled( false );
            rtspSettings.disableBasicAuthentication();

            final boolean useNewHttp = ((AxisDevice)videoSrv.getDevice()).useNewHttp;
            // isAudioEnabled is passed here, so setAudioParameters must run first to set it.
            if( ( errorCode = rtspSettings.init( this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl,
                    printDebug, transmissionID, networkParameter.getSoTimeout(), isAudioEnabled, 4, "*", useNewHttp ) ) != 0 )
            {
                logger.error( "Initialization of RTSPSettings failed with errorCode: " + errorCode + " for " + getVideoSrv() );
                return errorCode;
            }

            if( errorCode != 0 )
            {
                logger.error( "Initialization of RTSPSettings failed [" + errorCode + "] for " + getVideoSrv() );
                return errorCode;
            }

            rtspHandler = rtspSettings.getRTSPHandler();

            if( ( errorCode = rtspHandler.start() ) != 0 )
            {
                logger.error( "Starting RTSP Handler failed [" + errorCode + "] for " + getVideoSrv() );
                return errorCode;
            }
        }
        catch( Throwable t )
        {
            logger.error( "Unexpected exception [" + t.getMessage() + "] while initialization for " + getVideoSrv(), t );
            return -20000;
        }

        return 0;
    }

    /**
     * Uses audio channel 0.
     */
    public static StringBuilder generateAudioParameterUrl( boolean audioEnabled, Codec audioCodec, int audioBitrate, int videoSourceNr, AxisDevice device ) throws IllegalArgumentException
    {
        return generateAudioParameterUrl( audioEnabled, audioCodec, audioBitrate, videoSourceNr, 0L, device );
    }

    /**
     * Passes a null sample rate, so a g711 request carries no SampleRate entry.
     */
    public static StringBuilder generateAudioParameterUrl( boolean audioEnabled, Codec audioCodec, int audioBitrate, int videoSourceNr, long          audioChannelNumber, AxisDevice device ) throws IllegalArgumentException
    {
        return generateAudioParameterUrl( audioEnabled, audioCodec, audioBitrate, null, videoSourceNr, audioChannelNumber, device );
    }

    /**
     * Throws IllegalArgumentException when the codec or device is null. With audio disabled only
     * the bare update path is returned. Example: enabled, AAC, 32000, video source 1, channel 0,
     * on a non-version-2 device listing no DuplexMode, gives
     * "/axis-cgi/param.cgi?action=update&root.AudioSource.A0.AudioEncoding=aac&root.AudioSource.A0.BitRate=32000&root.AudioSource.A0.SampleRate=16000&root.Audio.A0.Enabled=yes".
     */
    public static StringBuilder generateAudioParameterUrl( boolean           audioEnabled, Codec         audioCodec, int          audioBitrate, Integer        sampleRate,
                                                           int               videoSourceNr, long          audioChannelNumber, AxisDevice device ) throws IllegalArgumentException
    {
        if( audioCodec == null || device == null )
        {
            throw new IllegalArgumentException();
        }

        StringBuilder url;
        if( device.getAxisAPIVersion() == AxisAPIVersion.VERSION_2 )
        {
            url = new StringBuilder( "/axis-cgi/admin/param.cgi?action=update" );
        }
        else
        {
            url = new StringBuilder( "/axis-cgi/param.cgi?action=update" );
        }

        if( audioEnabled )
        {
            LogManager.getLogger( "de.talrator.v5.shared.SSLConstantsIntf" ).info( "Audio Parameter: " + audioCodec + " with " + audioBitrate + "bit for " + device );

            url.append( getDuplexModeParameter( device ) );

            String audioCodecName = getAudioCodecName( audioCodec );

            url.append( "&root.AudioSource.A" );
            url.append( audioChannelNumber );
            url.append( ".AudioEncoding=" );
            url.append( audioCodecName );
            url.append( "&root.AudioSource.A" );
            url.append( audioChannelNumber );
            url.append( ".BitRate=" );
            url.append( audioBitrate );
            if( audioCodecName.equalsIgnoreCase( "aac" ) )
            {
                url.append( "&root.AudioSource.A" );
                url.append( audioChannelNumber );
                url.append( ".SampleRate=16000" );
            }
            // Only whether sampleRate is null matters here; the rate written is always 8000.
            if( sampleRate != null && audioCodecName.equalsIgnoreCase( "g711" ) )
            {
                url.append( "&root.AudioSource.A" );
                url.append( audioChannelNumber );
                url.append( ".SampleRate=8000" );
            }

            // The Audio index is the video source number minus 1, independent of the audio channel
            // number.
            url.append( "&root.Audio.A" );
            url.append( videoSourceNr - 1 );
            url.append( ".Enabled=yes" );
        }

        return url;
    }

    /**
     * Codecs other than G711U, G726 and AAC map to an empty name, which leaves the AudioEncoding
     * value empty.
     */
    private static String getAudioCodecName( Codec audioCodec )
    {
        String audioCodecName = "";
        switch( audioCodec )
        {
            case G711U:
                audioCodecName = "g711";
                break;
            case G726:
                audioCodecName = "g726";
                break;
            case AAC:
                audioCodecName = "aac";
                break;
        }
        return audioCodecName;
    }

    /**
     * Picks the first of full, duplex, half, get found as a substring of the listed modes, and
     * falls back to get when none is named; for example "half,get" gives half. A failed lookup or
     * missing value yields an empty string, so no DuplexMode entry is sent.
     */
    private static String getDuplexModeParameter( AxisDevice device )
    {
        String availableDuplexModes = null;
        String duplexParameterPart = "";
        try
        {
            availableDuplexModes = device.getAxisDeviceParameters().getDeviceParameterValue( "root.Properties.Audio.DuplexMode" );
        }
        catch( TalraTorException talraTorException )
        {
            LogManager.getLogger( "de.talrator.v5.shared.SSLConstantsIntf" ).warn( "Could not read available duplex modes for " + device );
        }
        if( availableDuplexModes != null )
        {
            String duplexMode = "get";
            if( availableDuplexModes.contains( "full" ) )
            {
                duplexMode = "full";
            }
            else if( availableDuplexModes.contains( "duplex" ) )
            {
                duplexMode = "duplex";
            }
            else if( availableDuplexModes.contains( "half" ) )
            {
                duplexMode = "half";
            }
            else if( availableDuplexModes.contains( "get" ) )
            {
                duplexMode = "get";
            }
            duplexParameterPart = "&root.Audio.DuplexMode=" + duplexMode;
        }
        return duplexParameterPart;
    }

    /**
     * Returns an empty builder when audio is disabled. Otherwise it switches on AudioSupport for
     * audio source A0 only.
     */
    public static StringBuilder generateAudioSourceParameterUrl( boolean audioEnabled, int videoSourceNr, AxisDevice axisDevice )
    {
        if( axisDevice == null )
        {
            throw new IllegalArgumentException();
        }

        StringBuilder url = new StringBuilder( "" );

        if( audioEnabled )
        {
            if( axisDevice.getAxisAPIVersion() == AxisAPIVersion.VERSION_2 )
            {
                url.append( "/axis-cgi/admin/param.cgi?action=update" );
            }
            else
            {
                url.append( "/axis-cgi/param.cgi?action=update" );
            }
            url.append( "&root.AudioSource.A0" ).append( ".AudioSupport=yes" );
        }

        return url;
    }

    /**
     * Returns 0 without calling super.shutdown when startShutdown reports true for CLASS_NAME.
     */
    @Override
    public int shutdown()
    {
        if( startShutdown( CLASS_NAME ) )
        {
            return 0;
        }

        return super.shutdown();
    }

    /**
     * Does nothing once shut down. Otherwise it reports the error to the listener before shutting
     * down, and it logs any Throwable instead of propagating it.
     */
    @Override
    public void onNetworkError( int error )
    {
        try
        {
            if( isShutdown() )
            {
                return;
            }

            logger.warn( "Shutting down : " + error );
            listener.sendStatusService( error );
            shutdown();
        }
        catch( Throwable t )
        {
            logger.error( "Exception [" + t.getMessage() + "] in onNetworkError for " + this, t );
        }
    }

    @Override
    public final boolean isShutdown()
    {
        return isShutdown( CLASS_NAME );
    }

    /**
     * Unlike onNetworkError, this shuts down without checking isShutdown and without sending a
     * status to the listener.
     */
    public void notifyForNetworkProblems()
    {
        logger.error( "Network problem from HTTPStreamHandler signalied. Shutting down." );
        shutdown();
    }

    @Override
    public void sendStatusService( int nStatusCode )
    {
        if( listener != null )
        {
            listener.sendStatusService( nStatusCode );
        }
        else
        {
            logger.error( "Listener null for " + this );
        }
    }

    /**
     * Each packet goes through the camera server's SEI user-data check before RTP processing.
     */
    @Override
    public void processData( byte[] data )
    {
        ((AxisCameraSrv)getVideoSrv()).checkForSeiUserData( listener, data, false );
        processRtpData( data );
    }

    /**
     * A negative channel means no audio was selected: nothing is sent and isAudioEnabled keeps its
     * value. Otherwise isAudioEnabled is set true before the URL is built, since the builder adds
     * parameters only when it is true. The non-null sample rate makes a g711 request include
     * SampleRate=8000. The update is sent as a GET, and any failure propagates to init.
     */
    private void setAudioParameters( long audioChannelNumber ) throws Exception
    {
        if( audioChannelNumber < 0 )
        {
            logger.warn( "No audio stream selected for " + this );
            return;
        }

        isAudioEnabled = true;

        Integer sampleRate = 8000;
        StringBuilder url = generateAudioParameterUrl( isAudioEnabled, audioCodec, audioBitrate, sampleRate, videoSourceNr, audioChannelNumber, (AxisDevice)getVideoSrv().getDevice() );
        ((AxisDevice)getVideoSrv().getDevice()).getHttpHandler().readGetRequest( url.toString() );
    }
}
