/*
 * Picks a concrete playback client class from a numeric video source type, then prepares it for
 * use. The public method creates the instance through the protected lookup, sets the manual
 * trigger and the edge storage parameter, and runs init with the given core, video service and
 * profile handler. Any type not matched by the lookup ends in an exception instead of a null
 * client.
 */
package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.video.axis.videosource.AxisPlaybackVideoSourceClient;
import de.talrator.v5.re.cm.device.video.bosch.BoschPlaybackVideoSourceClient;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionPlaybackVideoSourceClient;
import de.talrator.v5.re.cm.device.video.onvif.generic.GenericOnvifPlaybackVideoSourceClient;
import de.talrator.v5.re.cm.device.video.samsung.SamsungPlaybackVideoSourceClient;
import de.talrator.v5.re.shared.EdgeStorageParameter;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Factory to create platform depending PlaybackVideoSourceClients.
 *
 */
public final class PlaybackVideoSourceClientFactory
{
    /**
     * Manual trigger and the edge storage parameter are set before init, so they are in place when
     * it runs. A nonzero init code is thrown as a TalraTorException carrying that code.
     */
    public static PlaybackVideoSourceClient createPlaybackVideoSourceClient(final long videoSourceType, final EdgeStorageParameter edgeStorageParameter, final Core core, final VideoSrv videoSrv, final VideoProfileHandler videoProfileHandler, boolean manualTrigger)
            throws TalraTorException
    {
        // Throws ERR_CM_ARG_INVALID before any setup if the type is not matched.
        PlaybackVideoSourceClient playbackVideoSourceClient = createPlaybackVideoSourceClient(videoSourceType);
        
        playbackVideoSourceClient.setManualTrigger(manualTrigger);
        playbackVideoSourceClient.setEdgeStorageParameter(edgeStorageParameter);
        // This three-argument init is the one that receives core, video service and profile
        // handler.
        final int errorCode = playbackVideoSourceClient.init(core, videoSrv, videoProfileHandler);
        if (errorCode != 0)
        {
            throw new TalraTorException(errorCode, "PlaybackVideoSourceClient could not be initialized for " + videoSourceType);
        }
        return playbackVideoSourceClient;
    }
    
    /**
     * Most branches compare the type with its last two decimal digits dropped by integer division.
     * For example, 211705 / 100 = 2117, so every type from 211700 to 211799 matches the first
     * branch. Branches are checked in order, and the first match wins.
     */
    protected static PlaybackVideoSourceClient createPlaybackVideoSourceClient(final long videoSourceType) throws TalraTorException
    {
        PlaybackVideoSourceClient playbackVideoSourceClient;
        
        if (videoSourceType/100L == 2117L)
        {
            playbackVideoSourceClient = new BoschPlaybackVideoSourceClient();
        }
        else if (videoSourceType/100L == 2118L || videoSourceType/100L == 2164L || videoSourceType/100L == 2168L)
        {
            playbackVideoSourceClient = new SamsungPlaybackVideoSourceClient();
        }
        else if (videoSourceType/100L == 2100L || videoSourceType/100L == 2123L)
        {
            playbackVideoSourceClient = new AxisPlaybackVideoSourceClient();
        }
        else if (videoSourceType/100L == 2196L || videoSourceType/100L == 2165L || videoSourceType/100L == 2155L || videoSourceType/100L == 2142L || videoSourceType/100L == 2166L)
        {
            playbackVideoSourceClient = new GenericOnvifPlaybackVideoSourceClient();
        }
        else if (videoSourceType/100L == 2104L || videoSourceType/100L == 2144L || videoSourceType/100L == 2159L || videoSourceType/100L == 2160L || videoSourceType/100L == 2161L || videoSourceType == 212706L || videoSourceType == 214190L || videoSourceType/100L == 2163L || videoSourceType/100L == 2167L)
        {
            // This branch also accepts 212706 and 214190 as exact whole values; no other value in
            // their hundred matches here.
            playbackVideoSourceClient = new HikvisionPlaybackVideoSourceClient();
        }
        else
        {
            // The exception carries the unmatched type in its message.
            throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "EntityType could not be matched for PlaybackVideoSourceClient: " + videoSourceType);
        }
        return playbackVideoSourceClient;
    }
}
