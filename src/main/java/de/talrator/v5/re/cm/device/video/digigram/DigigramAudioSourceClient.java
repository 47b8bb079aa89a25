/*
 * Sets up an audio-only RTSP source. init builds RTSP settings with video turned off and this
 * object as callback, then opens a unicast UDP RTP reader. processData passes received byte arrays
 * on to the audio source client. Network errors are reported to the listener and end in shutdown,
 * which closes the UDP reader before the base class.
 */
package de.talrator.v5.re.cm.device.video.digigram;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.net.udp.UdpRTPReaderUnicast;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;

public final class DigigramAudioSourceClient extends StreamingVideoSourceClientRTSP implements RTSPHandlerIntf
{
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.digigram.DigigramAudioSourceClient";

    private UdpRTPReaderUnicast udpReader;

    @Override
    public int init()
    {
        // The base result is kept in errorCode, and any nonzero value stops setup before the RTSP
        // settings or the UDP reader exist.
        errorCode = super.init();
        if(errorCode != 0)
        {
            logger.error("Error while initializing. Code: " + errorCode + " for " + this);
            return errorCode;
        }

        rtspSettings = new RTSPStreamSettings();
        rtspSettings.setIsVideoEnabled(false);
        rtspSettings.setCallback(this);

        int httpPort = networkParameter.getHTTPport();
        // The reader is given the HTTP port from the network parameters and this object as its
        // handler; the port actually opened is read back for the log.
        udpReader = new UdpRTPReaderUnicast(this, httpPort);
        udpReader.init(524288, 10000, true, 0xFFFF);
        logger.info("UDP port '" + udpReader.getPort() + "' opened for " + this);

        return 0;
    }

    @Override
    public synchronized int shutdown()
    {
        // When startShutdown reports true, 0 is returned and neither the reader nor the base class
        // is shut down again.
        if(startShutdown(CLASS_NAME))
            return 0;

        if(udpReader != null)
        {
            udpReader.shutdown();
        }
        return super.shutdown();
    }

    @Override
    public void onNetworkError(int error)
    {
        // Once shut down, later errors are dropped instead of being reported again.
        if(isShutdown())
            return;

        logger.warn("Shutting down : " + error);
        listener.sendStatusService(error);
        shutdown();
    }

    @Override
    public final boolean isShutdown()
    {
        return isShutdown(CLASS_NAME);
    }

    @Override
    public void processData(byte[] data)
    {
        // Data that arrives while no audio source client is set is dropped.
        if(audioSourceClient != null)
        {
            audioSourceClient.processData(data);
        }
    }

    @Override
    public void sendStatusService(int errorCode)
    {
        listener.sendStatusService(errorCode);
    }


}
