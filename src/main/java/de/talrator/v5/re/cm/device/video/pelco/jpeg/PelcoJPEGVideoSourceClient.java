/*
 * Streams single JPEG images from a Pelco camera for a video profile. init selects stream 0 for a
 * basic profile and stream 1 for an additional one. For stream 0, init first configures the camera
 * for JPEG at the configured resolution, the highest frame rate offered and a bitrate scaled by
 * quality, then starts the reading thread. run reads images until reading ends, reports an
 * unexpected end of the stream, and shuts the client down.
 */
package de.talrator.v5.re.cm.device.video.pelco.jpeg;

import com.pelco.schemas.service.streamconfiguration._1.IntRange;
import com.pelco.schemas.service.streamconfiguration._1.Resolution;
import com.pelco.schemas.service.streamconfiguration._1.Setting;
import com.pelco.schemas.service.streamconfiguration._1.SettingOptions;

import de.talrator.v5.re.cm.device.shared.videoprofile.AdditionalVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.pelco.PelcoCameraSrv;
import de.talrator.v5.re.cm.device.video.pelco.webservice.PelcoWebServiceDevice;
import de.talrator.v5.re.cm.device.video.pelco.webservice.PelcoWebServiceStreamConfiguration;
import de.talrator.v5.re.shared.VideoSourceParameter;
import de.talrator.v5.shared.util.ConfigurationException;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class PelcoJPEGVideoSourceClient extends JPEGVideoSourceClient {
  /**
   * Key passed to the base class to track whether this thread has finished.
   */
  private static final String CLASS = "de.talrator.v5.re.cm.device.video.pelco.jpeg.PelcoJPEGVideoSourceClient";
  /**
   * Chosen in init and sent as the id parameter of the image URL in run.
   */
  private int streamId;
  
  @Override
  protected final boolean isRunFinished() {
    return super.isRunFinished(CLASS);
  }

  @Override
  public int init() {
    int errorCode;
    // Base initialization must succeed first; its error code is returned unchanged.
    if ((errorCode = super.init(false)) != 0) {
      logger.error("Error while initializing. Code: " + errorCode + " for " + this);
      return errorCode;
    }

    networkParameter.setSoTimeout(5000);
    
    /* stream id 0 is used for the Basic Video Profile, 1 for an Additional Video Profile */
    streamId = 0;
    // A listener of neither type keeps stream 0.
    if (listener instanceof BasicVideoProfileHandler)
      streamId = 0;
    else if (listener instanceof AdditionalVideoProfileHandler)
      streamId = 1;

    boolean multistreamingActivated = false;
    
    /* this part is necessary to check whether activation of stream @ devices is needed */
    try {
      // Multistreaming counts as active when the configuration has at least one additional video
      // profile. The flag is passed to changeSettings.
      PelcoCameraSrv pelcoCameraSrv = (PelcoCameraSrv) getVideoSrv();
      multistreamingActivated = VideoSourceParameter.getAdditionalVideoProfiles(pelcoCameraSrv.getEntity().getConfiguration()).length != 0;
    } catch (ConfigurationException exception) {
      logger.info("Exception for " + this + ": " + exception.getMessage());
      // A configuration read failure does not stop init: the code is kept and returned after the
      // thread has started.
      errorCode = SSLConstantsIntf.ERR_SSL_READING_CNFFILE_FAILED;
    }

    /* activate stream if needed */
    try {
      // Only stream 0 is reconfigured; stream 1 is used as the camera has it.
      if (streamId == 0) {
        PelcoWebServiceDevice pelcoWebServiceDevice = new PelcoWebServiceDevice();
        pelcoWebServiceDevice.init(getHost(), getPort(), "1", false);
        PelcoWebServiceStreamConfiguration pelcoStreamConfigurationService = new PelcoWebServiceStreamConfiguration(pelcoWebServiceDevice);
                
        List<Setting> changedSettings = new ArrayList<Setting>();
        Setting encodingSetting = new Setting();
        encodingSetting.setName("encoding");
        encodingSetting.setStringValue("JPEG");
        changedSettings.add(encodingSetting);

        Resolution resolution = new Resolution();
        resolution.setWidth(width);
        resolution.setHeight(height);
        Setting resolutionSetting = new Setting();
        resolutionSetting.setName("resolution");
        resolutionSetting.setResolutionValue(resolution);
        changedSettings.add(resolutionSetting);

        //get possible framerate values
        List<SettingOptions> settingOptions1 = pelcoStreamConfigurationService.queryAllOptions(0/*streamId*/, "video"/*streamType*/, changedSettings);
        float[] availableFramerateList = pelcoStreamConfigurationService.getPossibleDecimalValues("framerate", settingOptions1);
        
        //get max possible framerate or 1 fps
        float maxFPS = 1;
        for (float value : availableFramerateList) {
          if (value > maxFPS)
            maxFPS = value;
        }
        
        Setting framerateSetting = new Setting();
        framerateSetting.setName("framerate");
        // new BigDecimal(float) takes the exact binary value, so a rate such as 29.97 becomes a
        // long decimal expansion.
        framerateSetting.setDecimalValue(new BigDecimal(maxFPS));
        changedSettings.add(framerateSetting);

        // for bitrate you have to recall the queryAllOptions cause it depends on framerate and resolution too
        List<SettingOptions> settingOptions2 = pelcoStreamConfigurationService.queryAllOptions(0/*streamId*/, "video"/*streamType*/, changedSettings);
        IntRange bitrateRange = pelcoStreamConfigurationService.getPossibleIntRangeValues("bitrate", settingOptions2);
        
        int bitrate = 0;
        // Scales linearly between the offered minimum and maximum. For a range of 1000 to 5000 and
        // quality 75000, the factor is 0.25 and the bitrate is 5000 - 1000 = 4000. Quality 100000
        // gives the maximum and 0 gives the minimum.
        int bitrateDistance = bitrateRange.getMaxValue() - bitrateRange.getMinValue();
        double factor = (100000 - quality) / 100000.0;   // quality gives a value in the range of 0 to 100,000
        bitrate = bitrateRange.getMaxValue() - (int)((double)(bitrateDistance) * factor);
        
        Setting bitrateSetting = new Setting();
        bitrateSetting.setName("bitrate");
        bitrateSetting.setIntValue(bitrate);
        changedSettings.add(bitrateSetting);
        
        String streamType = "video";
        // streamId is always 0 in this branch, matching the literal used in both queries.
        pelcoStreamConfigurationService.changeSettings(streamId/*streamId*/, streamType/*streamType*/, changedSettings, multistreamingActivated);
  
        // give the camera some time to start streaming on the given stream
        Thread.sleep(5000);
      }
    } catch (Exception exception) {
      // Any failure while configuring returns before the reading thread is created.
      logger.info(exception.getMessage() + this);
      return SSLConstantsIntf.ERR_SSL_CNF_SETTING_VALUE;
    }

    myThread = new Thread(this, this.toString());
    myThread.start();

    // Returns 0, or the configuration-read code set above.
    return errorCode;
  }

  @Override
  public final void run() {
    networkParameter.setSoTimeout(5000);
    super.setRunFinished(CLASS, false);
    
    /* start parsing */
    try {
      // The URL has no port, so the HTTP default applies; id selects the stream chosen in init.
      readSingleImages("http://" + getHost() + "/jpeg?id=" + streamId);
    } catch (IOException ex) {
      logger.error("Exception while reading single JPEG images for " + this + ": " + ex.getMessage());
      // Returns at once, skipping the closed-stream report and the finish steps below.
      return;
    }

    /* finish */
    if (!isShutdown())
       /* Single JPEG streaming returned unexpected */ 
       sendStatusService(DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED);

    super.setRunFinished(CLASS, true);
    shutdown();   
  }

  public final void sendStatusService(int nStatusCode) {
    listener.sendStatusService(nStatusCode);
  }
  
  /**
   * Reports the network error first, then notifies the listener, then stops this client.
   */
  public final void notifyForNetworkProblems() {
    sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
    listener.notifyForNetworkProblems();
    shutdown();
  }
    
  /**
   * Only stores the value and always returns 0; nothing is sent to the camera.
   */
  public final int setImageParameter(long highestFPS) {
    this.highestFramerate = highestFPS;
    return 0;
  }
}
