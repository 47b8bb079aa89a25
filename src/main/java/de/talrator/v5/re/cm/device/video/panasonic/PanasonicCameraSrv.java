/*
 * Builds the Panasonic-specific parts that a live camera service needs: a camera control chosen
 * from the entity type alone, and a video source client chosen from the entity type together with
 * the media codec of the profile being opened. Both choices run through chains of list membership
 * tests where the first match wins, so the order of the if-else branches decides any type that
 * appears in more than one list. Before any client is built for types 210642 and 210646,
 * handleStreams posts the H.264 output settings to the device once per service instance. It is
 * guarded by the streamHandlingDone flag and stores the count it derived in numberOfH264Streams. A
 * created client is returned only after its init reports 0; otherwise it is shut down and the
 * failure surfaces as a TalraTorException.
 */
package de.talrator.v5.re.cm.device.video.panasonic;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.panasonic.jpeg.PanasonicVideoSourceClient_Hx;
import de.talrator.v5.re.cm.device.video.panasonic.jpeg.PanasonicVideoSourceClient_NP1000;
import de.talrator.v5.re.cm.device.video.panasonic.jpeg.PanasonicVideoSourceClient_NW474;
import de.talrator.v5.re.cm.device.video.panasonic.jpeg.PanasonicVideoSourceClient_Nx;
import de.talrator.v5.re.cm.device.video.panasonic.mpeg.PanasonicH264VideoSourceClient;
import de.talrator.v5.re.cm.device.video.panasonic.mpeg.PanasonicH264VideoSourceClientRTP;
import de.talrator.v5.re.cm.device.video.panasonic.mpeg.PanasonicH264VideoSourceClient_BB;
import de.talrator.v5.re.cm.device.video.panasonic.mpeg.PanasonicMPEGVideoSourceClient_Hx;
import de.talrator.v5.re.cm.device.video.panasonic.mpeg.PanasonicMPEGVideoSourceClient_Nx;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Picks the Panasonic camera control and video source client by comparing the entity type against
 * fixed lists of type IDs, and sets the device's H.264 streams for types 210642 and 210646.
 */
public class PanasonicCameraSrv extends LiveCameraSrv {

  /**
   * Count of H.264 profiles from the last handleStreams run for types 210642 and 210646; it is
   * reset and counted again on each such run.
   */
  private int numberOfH264Streams;
  /**
   * Per-instance guard that is read and written only inside the synchronized handleStreams; once
   * it is true, every later call returns 0 without contacting the device.
   */
  private boolean streamHandlingDone;

  /**
   * Tries the lists in a fixed order and returns the first match, so 210613, which is in both the
   * Bx and Hx lists, gets the Bx control. A type in none of the lists, such as 210605, reaches the
   * logging branch and yields null.
   */
  @Override
  public CameraControl createCameraControl(final Long aEntityType) {
    if (usesPanasonicCameraControl_Nx(aEntityType)) {
      return new PanasonicCameraControl_Nx();
    } else if (usesPanasonicCameraControl_direct(aEntityType)) {
      return new PanasonicCameraControl_direct();
    } else if (usesPanasonicCameraControl_NS202(aEntityType)) {
      return new PanasonicCameraControl_NS202();
    } else if (usesPanasonicCameraControl_Bx(aEntityType)) {
      return new PanasonicCameraControl_Bx();
    } else if (usesPanasonicCameraControl_Hx(aEntityType)) {
      return new PanasonicCameraControl_Hx();
    }
    // Callers must handle a null control.
    logger.error("Unknown entity type [" + aEntityType + "]");
    return null;
  }

  /**
   * Chooses the client from the codec of aBasicVideoProfileHandler and the entity type read from
   * the superclass, not from any argument. Only the H.264 branch always produces a client; the
   * MPEG-4 branch and the branch for every other codec can find no match and return null without
   * throwing. For example, 210640 with MPEG-4 matches neither MPEG list and returns null, while
   * the same type with H.264 gets the RTP client.
   */
  @Override
  public VideoSourceClient createVideoSourceClient(final Core aCore, VideoProfileHandler aBasicVideoProfileHandler) throws TalraTorException {
    VideoSourceClient lVideoSourceClient = null;
    try {
      // Held as a primitive long, so the Long passed to each uses... method below is never null.
      long lEntityType = super.getEntityType();

      // Receives both the handleStreams result and the init result; any non-zero value is an error
      // code.
      int lError;
      // these models need their H.264 stream settings configured on the device first
      if (lEntityType == 210642L || lEntityType == 210646L) {
        // handleStreams only does work on its first successful call, so later clients for the same
        // camera do not send the settings again.
        if ((lError = handleStreams()) != 0) {
          logger.error("Error while handling stream parameters for " + this);
          throw new TalraTorException(lError, "Initializing [VideoSourceClient] for " + this + " failed with error [" + lError + "]");
        }
      }

      // For 210642 and 210646 the stream settings have already been posted above, yet neither type
      // is in the MPEG-4 lists, so an MPEG-4 profile for them still ends at the null return below.
      if (aBasicVideoProfileHandler.getVideoSourceParameter().getMediaCodec() == Codec.MPEG4) {
        if (usesPanasonicMPEGVideoSourceClient_Hx(lEntityType)) {
          lVideoSourceClient = new PanasonicMPEGVideoSourceClient_Hx();
        } else if (usesPanasonicMPEGVideoSourceClient_Nx(lEntityType)) {
          lVideoSourceClient = new PanasonicMPEGVideoSourceClient_Nx();
        }
      } else if (aBasicVideoProfileHandler.getVideoSourceParameter().getMediaCodec() == Codec.H264) {
        // BB is checked before RTP, so moving an ID into both lists would silently change its
        // client.
        if (usesPanasonicH264VideoSourceClient_BB(lEntityType)) {
          lVideoSourceClient = new PanasonicH264VideoSourceClient_BB();
        } else if (usesPanasonicH264VideoSourceClientRTP(lEntityType)) {
          lVideoSourceClient = new PanasonicH264VideoSourceClientRTP();
        } else {
          // Every H.264 type outside the BB and RTP lists falls back to the plain H.264 client, so
          // this branch never leaves the variable null.
          lVideoSourceClient = new PanasonicH264VideoSourceClient();
        }
      } else {
        // Handles every codec that is neither MPEG-4 nor H.264. 210608 is tested first and gets
        // the NW474 client; the four lists here share no type, so the order of the remaining tests
        // does not change any result.
        if (usesPanasonicVideoSourceClient_NW474(lEntityType)) {
          lVideoSourceClient = new PanasonicVideoSourceClient_NW474();
        } else if (usesPanasonicVideoSourceClient_Nx(lEntityType)) {
          lVideoSourceClient = new PanasonicVideoSourceClient_Nx();
        } else if (usesPanasonicVideoSourceClient_NP1000(lEntityType)) {
          lVideoSourceClient = new PanasonicVideoSourceClient_NP1000();
        } else if (usesPanasonicVideoSourceClient_Hx(lEntityType)) {
          lVideoSourceClient = new PanasonicVideoSourceClient_Hx();
        }
      }
      // Returns null rather than throwing, so callers see an unknown type differently from a
      // failed init; no client exists yet that would need shutting down.
      if (lVideoSourceClient == null) {
        logger.error("Unknown entity type [" + lEntityType + "] :-(");
        return null;
      }

      // A client that fails init is shut down before the throw, so it does not stay half open. The
      // catch below rethrows TalraTorException as it is, so this shutdown is the only one.
      if ((lError = lVideoSourceClient.init(aCore, this, aBasicVideoProfileHandler)) != 0) {
        lVideoSourceClient.shutdown();
        lVideoSourceClient = null;

        logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + lError + "]");
        throw new TalraTorException(lError, "Initializing [VideoSourceClient] for " + this + " failed with error [" + lError + "]");
      } else {
        return lVideoSourceClient;
      }
    } catch (TalraTorException talratorEx) {
      // Errors that already carry a code, from handleStreams or from init, pass through unchanged
      // instead of being wrapped as ERR_SSL_UNKNOWN below.
      throw talratorEx;
    } catch (Throwable lEx) {
      // Reached when anything else throws, for instance a runtime exception from init or from
      // reading the profile's video source parameters; a client already constructed at that point
      // is shut down before the generic error is thrown.
      if (lVideoSourceClient != null) {
        lVideoSourceClient.shutdown();
        lVideoSourceClient = null;
      }

      logger.error(lEx, lEx);
      logger.error("Creating [VideoSourceClient] for " + this + " failed");
      throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
    }
  }

  /**
   * Always throws ERR_SSL_NOT_IMPLEMENTED_YET, whatever the parameter values, so no snapshot can
   * be taken through this service.
   */
  @Override
  public ContentFrame getJpegSnapshot(final Integer[] aVideoSourceParametersValues) throws TalraTorException {
    throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
  }

  /**
   * Each uses... method calls longValue() on its argument, so a null entity type throws
   * NullPointerException.
   */
  protected boolean usesPanasonicCameraControl_Nx(final Long aEntityType) {
    return aEntityType.longValue() == 210601L ||
        aEntityType.longValue() == 210603L ||
        aEntityType.longValue() == 210602L ||
        aEntityType.longValue() == 210604L ||
        aEntityType.longValue() == 210608L ||
        aEntityType.longValue() == 210609L ||
        aEntityType.longValue() == 210617L ||
        aEntityType.longValue() == 210610L ||
        aEntityType.longValue() == 210611L ||
        aEntityType.longValue() == 210624L ||
        aEntityType.longValue() == 210625L ||
        aEntityType.longValue() == 210627L ||
        aEntityType.longValue() == 210628L ||
        aEntityType.longValue() == 210632L ||
        aEntityType.longValue() == 210633L ||
        aEntityType.longValue() == 210630L ||
        aEntityType.longValue() == 210631L ||
        aEntityType.longValue() == 210640L ||
        aEntityType.longValue() == 210641L ||
        aEntityType.longValue() == 210642L ||
        aEntityType.longValue() == 210643L ||
        aEntityType.longValue() == 210644L;
  }

  /**
   * Only 210646 uses the direct control; it is tested after the Nx list, which does not contain
   * it.
   */
  protected boolean usesPanasonicCameraControl_direct(final Long aEntityType) {
    return aEntityType.longValue() == 210646L;
  }

  /**
   * 219900 and 219901 are the only IDs here outside the 2106xx range; they also appear in the
   * MPEG-4 Nx and NP1000 lists.
   */
  protected boolean usesPanasonicCameraControl_NS202(final Long aEntityType) {
    return aEntityType.longValue() == 210616L ||
        aEntityType.longValue() == 219900L ||
        aEntityType.longValue() == 219901L ||
        aEntityType.longValue() == 210623L ||
        aEntityType.longValue() == 210634L;
  }

  /**
   * 210618 appears only here among the control lists, while its video clients come from the MPEG-4
   * Hx list and the Hx list of the other-codec branch.
   */
  protected boolean usesPanasonicCameraControl_Bx(final Long aEntityType) {
    return aEntityType.longValue() == 210613L ||
        aEntityType.longValue() == 210618L;
  }

  protected boolean usesPanasonicCameraControl_Hx(final Long aEntityType) {
    return aEntityType.longValue() == 210613L ||
        aEntityType.longValue() == 210615L ||
        aEntityType.longValue() == 210614L ||
        aEntityType.longValue() == 210612L ||
        aEntityType.longValue() == 210620L ||
        aEntityType.longValue() == 210622L ||
        aEntityType.longValue() == 210621L ||
        aEntityType.longValue() == 210619L ||
        aEntityType.longValue() == 210626L ||
        aEntityType.longValue() == 210639L ||
        aEntityType.longValue() == 210637L ||
        aEntityType.longValue() == 210636L ||
        aEntityType.longValue() == 210638L ||
        aEntityType.longValue() == 210635L ||
        aEntityType.longValue() == 210629L;
  }

  /**
   * Consulted only when the profile codec is MPEG-4; it is tested before the MPEG-4 Nx list, with
   * which it shares no type.
   */
  protected boolean usesPanasonicMPEGVideoSourceClient_Hx(final Long aEntityType) {
    return aEntityType.longValue() == 210614L ||
        aEntityType.longValue() == 210613L ||
        aEntityType.longValue() == 210615L ||
        aEntityType.longValue() == 210621L ||
        aEntityType.longValue() == 210620L ||
        aEntityType.longValue() == 210619L ||
        aEntityType.longValue() == 210618L ||
        aEntityType.longValue() == 210611L ||
        aEntityType.longValue() == 210612L ||
        aEntityType.longValue() == 210622L ||
        aEntityType.longValue() == 210626L ||
        aEntityType.longValue() == 210629L ||
        aEntityType.longValue() == 210632L ||
        aEntityType.longValue() == 210633L ||
        aEntityType.longValue() == 210631L ||
        aEntityType.longValue() == 210630L ||
        aEntityType.longValue() == 210634L ||
        aEntityType.longValue() == 210638L ||
        aEntityType.longValue() == 210635L ||
        aEntityType.longValue() == 210636L ||
        aEntityType.longValue() == 210639L ||
        aEntityType.longValue() == 210637L;
  }

  protected boolean usesPanasonicMPEGVideoSourceClient_Nx(final Long aEntityType) {
    return aEntityType.longValue() == 210601L ||
        aEntityType.longValue() == 210602L ||
        aEntityType.longValue() == 210603L ||
        aEntityType.longValue() == 210604L ||
        aEntityType.longValue() == 210608L ||
        aEntityType.longValue() == 210609L ||
        aEntityType.longValue() == 210610L ||
        aEntityType.longValue() == 210616L ||
        aEntityType.longValue() == 210617L ||
        aEntityType.longValue() == 210623L ||
        aEntityType.longValue() == 210624L ||
        aEntityType.longValue() == 210625L ||
        aEntityType.longValue() == 219900L ||
        aEntityType.longValue() == 219901L;
  }

  /**
   * Both types here also sit in the MPEG-4 Hx list and the other-codec Hx list, so the same camera
   * gets a different client class depending on the profile codec.
   */
  protected boolean usesPanasonicH264VideoSourceClient_BB(final Long aEntityType) {
    return aEntityType.longValue() == 210639L ||
        aEntityType.longValue() == 210637L;
  }

  /**
   * Includes 210642 and 210646, the two types whose device outputs handleStreams configures, so
   * their H.264 profiles are served by the RTP client.
   */
  protected boolean usesPanasonicH264VideoSourceClientRTP(final Long aEntityType) {
    return aEntityType.longValue() == 210633L ||
        aEntityType.longValue() == 210631L ||
        aEntityType.longValue() == 210634L ||
        aEntityType.longValue() == 210630L ||
        aEntityType.longValue() == 210640L ||
        aEntityType.longValue() == 210641L ||
        aEntityType.longValue() == 210642L ||
        aEntityType.longValue() == 210632L ||
        aEntityType.longValue() == 210634L ||
        aEntityType.longValue() == 210643L ||
        aEntityType.longValue() == 210644L ||
        aEntityType.longValue() == 210646L;
  }

  /**
   * Single-type list; 210608 is in no other list of the other-codec branch.
   */
  protected boolean usesPanasonicVideoSourceClient_NW474(final Long aEntityType) {
    return aEntityType.longValue() == 210608L;
  }

  protected boolean usesPanasonicVideoSourceClient_Nx(final Long aEntityType) {
    return aEntityType.longValue() == 210601L ||
        aEntityType.longValue() == 210603L ||
        aEntityType.longValue() == 210604L ||
        aEntityType.longValue() == 210602L;
  }

  /**
   * Also covers 210642 and 210646, so a profile for them in any codec other than MPEG-4 or H.264
   * gets the NP1000 client.
   */
  protected boolean usesPanasonicVideoSourceClient_NP1000(final Long aEntityType) {
    return aEntityType.longValue() == 210610L ||
        aEntityType.longValue() == 210609L ||
        aEntityType.longValue() == 210617L ||
        aEntityType.longValue() == 219900L ||
        aEntityType.longValue() == 219901L ||
        aEntityType.longValue() == 210624L ||
        aEntityType.longValue() == 210625L ||
        aEntityType.longValue() == 210627L ||
        aEntityType.longValue() == 210628L ||
        aEntityType.longValue() == 210632L ||
        aEntityType.longValue() == 210633L ||
        aEntityType.longValue() == 210631L ||
        aEntityType.longValue() == 210630L ||
        aEntityType.longValue() == 210634L ||
        aEntityType.longValue() == 210640L ||
        aEntityType.longValue() == 210641L ||
        aEntityType.longValue() == 210642L ||
        aEntityType.longValue() == 210643L ||
        aEntityType.longValue() == 210644L ||
        aEntityType.longValue() == 210646L;
  }

  /**
   * 210616 and 210623 appear here but not in the Hx control list; createCameraControl gives them
   * the NS202 control instead.
   */
  protected boolean usesPanasonicVideoSourceClient_Hx(final Long aEntityType) {
    return aEntityType.longValue() == 210611L ||
        aEntityType.longValue() == 210612L ||
        aEntityType.longValue() == 210613L ||
        aEntityType.longValue() == 210615L ||
        aEntityType.longValue() == 210614L ||
        aEntityType.longValue() == 210618L ||
        aEntityType.longValue() == 210620L ||
        aEntityType.longValue() == 210619L ||
        aEntityType.longValue() == 210626L ||
        aEntityType.longValue() == 210622L ||
        aEntityType.longValue() == 210629L ||
        aEntityType.longValue() == 210638L ||
        aEntityType.longValue() == 210635L ||
        aEntityType.longValue() == 210636L ||
        aEntityType.longValue() == 210639L ||
        aEntityType.longValue() == 210637L ||
        aEntityType.longValue() == 210616L ||
        aEntityType.longValue() == 210623L;
  }


  /**
   * Synchronized so that concurrent client creation sends the stream settings only once. Returns 0
   * or the error code of the failed request.
   */
  public synchronized int handleStreams() {
    // The flag is set only at the end, after a run that did not fail on a request, so a request
    // error leaves it false and the next call tries again.
    if (streamHandlingDone) {
      // The early exit serves every caller after the first successful run, including later client
      // creations on this same instance.
      return 0;
    }

    try {
      long lEntityType = super.getEntityType();

      // Other entity types do nothing here but are still marked done.
      if (lEntityType == 210642L || lEntityType == 210646L) {
        // Counts H.264 profiles among the basic profile and at most the first two additional ones,
        // so the count ranges from 0 to 3. For example, basic H.264 plus one H.264 additional
        // profile gives 2.
        numberOfH264Streams = 0;
        if (getBasicVideoProfileHandler().getVideoSourceParameter().getMediaCodec() == Codec.H264) {
          numberOfH264Streams++;
        }
        // A length check guards each index, so an empty additional-profile array leaves only the
        // basic profile counted.
        if (getAdditionalVideoProfileHandler().length > 0) {
          if (getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getMediaCodec() == Codec.H264) {
            numberOfH264Streams++;
          }
          if (getAdditionalVideoProfileHandler().length > 1) {
            if (getAdditionalVideoProfileHandler()[1].getVideoSourceParameter().getMediaCodec() == Codec.H264) {
              numberOfH264Streams++;
            }
          }
        }

        NetworkParameter lNetworkParameter = getDevice().getDeviceCnf().getNetworkParameter();
        String lParams;
        // The device has two H.264 outputs, set_h264 and set_h264_2. A count of 2 or 3 falls to
        // the default and turns on both.
        switch (numberOfH264Streams) {
          // For example, a basic profile in a codec other than H.264 with no H.264 additional
          // profiles gives 0, and both outputs receive h264_transmit=0.
          case 0 : // disable both
            lParams = "h264_transmit=0";
            // Requests go out in order; if the first throws TalraTorException, the second is never
            // sent and the catch returns that error code with the flag still false.
            NetworkHelper.readPostRequest(lNetworkParameter, "/cgi-bin/set_h264", lParams, Integer.MIN_VALUE, true);
            NetworkHelper.readPostRequest(lNetworkParameter, "/cgi-bin/set_h264_2", lParams, Integer.MIN_VALUE, true);
            break;
          // A single H.264 profile always takes the first output, whichever profile it came from.
          case 1 : // enable 1, disable 2
            lParams = "h264_transmit=1";
            NetworkHelper.readPostRequest(lNetworkParameter, "/cgi-bin/set_h264", lParams, Integer.MIN_VALUE, true);
            lParams = "h264_transmit=0";
            NetworkHelper.readPostRequest(lNetworkParameter, "/cgi-bin/set_h264_2", lParams, Integer.MIN_VALUE, true);
            break;
          default : // enable both
            lParams = "h264_transmit=1";
            NetworkHelper.readPostRequest(lNetworkParameter, "/cgi-bin/set_h264", lParams, Integer.MIN_VALUE, true);
            NetworkHelper.readPostRequest(lNetworkParameter, "/cgi-bin/set_h264_2", lParams, Integer.MIN_VALUE, true);
            break;
        }
      }
    } catch (TalraTorException talratorEx) {
      // This code becomes the code of the TalraTorException that createVideoSourceClient throws.
      logger.error("Exception while handling h.264 streams for " + this + ": " + talratorEx.getMessage());
      return talratorEx.getErrorCode();
    } catch (ConfigurationException confEx) {
      // A ConfigurationException is logged and then falls through to set the done flag and return
      // 0, so unlike a request error it is not retried on the next call.
      logger.error("Exception while retrieving network parameters for " + this + ": " + confEx.getMessage());
      // ignore
    }

    streamHandlingDone = true;
    return 0;
  }

  /**
   * 0 until handleStreams has run for types 210642 or 210646. After that it holds the last
   * computed count, from 0 to 3.
   */
  public int getNumberOfH264Streams() {
    // Keeps the last count even when a device request after the counting failed and handleStreams
    // returned an error.
    return numberOfH264Streams;
  }

}
