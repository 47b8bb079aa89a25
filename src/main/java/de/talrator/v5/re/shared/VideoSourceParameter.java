/*
 * Reads one video source's settings from an Entity's XML configuration bytes and serves them
 * through typed getters. init must run first: it parses the bytes and picks the active profile. A
 * mode name selects the '<mode>Recording' element plus root-level BaseProfile* entries; a profile
 * name selects the matching VideoProfile. It then caches that profile's audio, classification,
 * transmission and standard-profile elements. Later getters read the root, the Features element or
 * the cached profile, turning missing elements into defaults or ConfigurationException. Setters
 * for a temporary alarm framerate, a device RTSP port and a timeshift simulation flag override the
 * configuration.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationElement;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.StackTraceHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

//------------------------------------------------------------------------------

public class VideoSourceParameter
{
   /**
    * Full class name, used as the banner label in dump and as the prefix that toString cuts down
    * to the simple class name.
    */
   private final String CLASS_NAME = "de.talrator.v5.re.shared.VideoSourceParameter";

   private Logger logger = null;

   /**
    * Source of the configuration bytes and of the content ID returned by getContentID.
    */
   private Entity entity = null;

   /**
    * init fills one of these two, trimmed: the profile name when a named VideoProfile is wanted,
    * the mode when the basic profile is wanted.
    */
   private String sVideoProfileName = null;
   private String sVideoModus       = null;

   /**
    * Parsed document, kept so dump can print it; cnfRoot wraps its root element and cnfFeatures is
    * the root's Features child, which is null when that element is absent.
    */
   private Document               xmlCnf              = null;
   private ConfigurationElement   cnfRoot             = null;
   private ConfigurationElement   cnfFeatures         = null;
   private AudioConfiguration     audioConfiguration  = null;
   /**
    * Framerate override for alarm mode; the initial -1, like any value not above 0, means no
    * override is active.
    */
   private int                    nTemporaryAlarmFramerate = -1;

   /**
    * True when init was given a mode instead of a profile name; the profile-dependent getters then
    * read root-level elements instead of VideoProfile children.
    */
   private boolean bBasicProfile = false;

   // contains all information of the current used video profile
   private ConfigurationElement cnfVideoProfile = null;

   // audio/codec settings of the selected profile
   private List lClassifications                         = null;
   /**
    * These four and lClassifications come from root BaseProfile* elements in basic mode or from
    * children of the matched VideoProfile otherwise; any of them may be null, and the getters then
    * answer false, an empty array or UNKNOWN.
    */
   private ConfigurationElement cnfIsStandardProfile     = null;
   private ConfigurationElement cnfAudioEnabled          = null;
   private ConfigurationElement cnfFetchPermanently      = null;
   private ConfigurationElement cnfTransmission          = null;

   // just for simulation -> if true useTimeshift() always returns true
   public boolean useTimeshiftSimulation = false;
   /**
    * Fallback for getRtspPort when the configuration names no port; -1 means no port has been set.
    */
   private int deviceRtspPort = -1;

   //---------------------------------------------------------------------------

   public VideoSourceParameter()
   {
      // Uses the runtime class, so a subclass logs under its own name; all configuration fields
      // stay null until init runs.
      logger = Logger.getLogger(getClass().getName());
   }

   //---------------------------------------------------------------------------

   // parser that does not resolve external entities
   private static SAXBuilder createSafeBuilder()
   {
      // A new builder is made per call; init and getAdditionalVideoProfiles both parse through it,
      // so any parser setting added here applies to both.
      SAXBuilder builder = new SAXBuilder();
      builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
      builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
      return builder;
   }

   //---------------------------------------------------------------------------

   public int init( Entity entity, String sVideoProfileName, String sVideoModus, AudioConfiguration audioConfiguration )
   {
      // Assigned before the checks, so a call rejected only for its profile arguments still leaves
      // the entity in place.
      this.entity = entity;

      // Return codes: 0 on success, ERR_RE_ARG_INVALID for a null entity or when not exactly one
      // of name and mode is given, ERR_RE_CNF_INVALID when parsing or profile lookup fails.
      if ( entity == null )
         return REConstantsIntf.ERR_RE_ARG_INVALID; // invalid parameter

      // one and only one value has to be set
      if ( ( sVideoProfileName == null && sVideoModus == null ) || ( sVideoProfileName != null && sVideoModus != null ) )
         return REConstantsIntf.ERR_RE_ARG_INVALID; // invalid parameter

      // Example: name ' Day ' with mode null stores 'Day' and takes the named-profile path; name
      // null with mode 'Alarm' takes the basic path.
      if ( sVideoProfileName != null )
      {
         this.sVideoProfileName = sVideoProfileName.trim();
         bBasicProfile = false;
      }
      else
      {
         this.sVideoModus = sVideoModus.trim();
         bBasicProfile = true;
      }

      // audioconfiguration information
      this.audioConfiguration = audioConfiguration;

      // parse config
      try
      {
         // Any parse failure, including a null byte array from the entity, lands in the catch
         // below and becomes ERR_RE_CNF_INVALID instead of an exception.
         xmlCnf = createSafeBuilder().build( new ByteArrayInputStream( this.entity.getConfiguration() ) );
         cnfRoot = new ConfigurationElement( null, xmlCnf.getRootElement() );
         cnfFeatures = cnfRoot.getChild( "Features" );
      }
      catch ( Exception ex )
      {
         logger.error( StackTraceHandler.getStackTrace( ex ) );
         logger.error( "Parsing configuration failed :-(" );
         return REConstantsIntf.ERR_RE_CNF_INVALID; // configuration is corrupted
      }

      // Profile selection runs in its own try so that a missing profile, list or Name child also
      // maps to ERR_RE_CNF_INVALID.
      try
      {
         // --------------------------------------------------------------------------------------
         // initialize variables depending on the selected video profile
         // --------------------------------------------------------------------------------------
         if ( bBasicProfile )
         {
            // In basic mode the profile is the root child named after the mode, e.g. mode 'Alarm'
            // gives the element AlarmRecording.
            cnfVideoProfile = getRoot().getChild( sVideoModus + "Recording" );

            lClassifications     = getRoot().getChildren( "BaseProfileClassifications", "int" );
            cnfAudioEnabled      = getRoot().getChild( "BaseProfileAudioEnabled" );
            cnfFetchPermanently  = getRoot().getChild( "BaseProfileFetchPermanently" );
            cnfTransmission      = getRoot().getChild( "BaseProfileTransmission" );
            cnfIsStandardProfile = getRoot().getChild( "BaseProfileIsStandardProfile" );
         }
         else
         {
            // Named mode: scan the VideoProfile entries and keep the first whose trimmed Name
            // equals the requested name ignoring case, so 'day' matches a Name of ' Day '.
            List lVideoProfiles = getRoot().getChildren( "VideoProfiles", "VideoProfile" );
            if ( lVideoProfiles != null )
            {
               for ( int i = 0; i < lVideoProfiles.size(); i++ )
               {
                  // The local variable shadows the field; only the explicit this. assignment on a
                  // match sets the active profile.
                  ConfigurationElement cnfVideoProfile = (ConfigurationElement) lVideoProfiles.get( i );
                  if ( this.sVideoProfileName.equalsIgnoreCase( cnfVideoProfile.getChild( "Name" ).getAsString().trim() ) )
                  {
                     this.cnfVideoProfile = cnfVideoProfile;
                     break;
                  }
               } // end for
            }

            // No VideoProfiles list or no matching name counts as a corrupt configuration; the
            // message carries toString's summary of the requested name and mode.
            if ( lVideoProfiles == null || this.cnfVideoProfile == null )
               throw new ConfigurationException( "Invalid configuration for " + this );

            // Profile-level settings are direct children of the matched VideoProfile, without the
            // BaseProfile prefix used in basic mode.
            lClassifications     = this.cnfVideoProfile.getChildren( "Classifications", "int" );
            cnfAudioEnabled      = this.cnfVideoProfile.getChild( "AudioEnabled" );
            cnfFetchPermanently  = this.cnfVideoProfile.getChild( "FetchPermanently" );
            cnfTransmission      = this.cnfVideoProfile.getChild( "Transmission" );
            cnfIsStandardProfile = this.cnfVideoProfile.getChild( "IsStandardProfile" );
         }

         // OK
         return 0;
      }
      catch ( Exception ex )
      {
         logger.error( StackTraceHandler.getStackTrace( ex ) );
         logger.error( "Parsing configuration failed :-(" );
         return REConstantsIntf.ERR_RE_CNF_INVALID; // configuration is corrupted
      }
   }

   //---------------------------------------------------------------------------

   public Entity getEntity()
   {
      return entity;
   }

   //---------------------------------------------------------------------------

   public String getVideoModus()
   {
      return sVideoModus;
   }

   //---------------------------------------------------------------------------

   public AudioConfiguration getAudioConfiguration()
   {
      return audioConfiguration;
   }

   //---------------------------------------------------------------------------

   public String getVideoProfileName()
   {
      return sVideoProfileName;
   }

   //---------------------------------------------------------------------------

   public ConfigurationElement getRoot()
   {
      // Null until init has parsed the configuration; every root-based getter below goes through
      // here.
      return cnfRoot;
   }

   //---------------------------------------------------------------------------

   public int getServerEntryNo() throws ConfigurationException
   {
      // ServerEntryNr must be present, and values below 1, such as 0 or -3, are rejected.
      ConfigurationElement cnfServerEntryNo = getRoot().getChild( "ServerEntryNr" );

      int nServerEntryNo = cnfServerEntryNo.getAsInt4();
      if ( nServerEntryNo < 1 )
         throw new ConfigurationException( "Parameter [ServerEntryNr]=[" + nServerEntryNo + "] invalid :-(" );

      return nServerEntryNo;
   }

   //---------------------------------------------------------------------------

   public int getPtzAddress() throws ConfigurationException
   {
      // VideoSourceID is returned as the PTZ address; the element must be present.
      return getRoot().getChild( "VideoSourceID" ).getAsInt4();
   }

   //---------------------------------------------------------------------------

   public long getExportTimeRangeID() throws ConfigurationException
   {
      // Optional element; -1 stands for no export time range configured.
      ConfigurationElement cnfExportTimeRangeID = getRoot().getChild( "ExportTimeRangeID" );
      if ( cnfExportTimeRangeID != null )
         return cnfExportTimeRangeID.getAsInt8();

      return -1;
   }

   //---------------------------------------------------------------------------
   
   public long getPreconditionID() throws ConfigurationException
   {
      // StandardRecording must exist; PreconditionIDs is read as a single long, and -1 is returned
      // when it is absent.
      ConfigurationElement cnfRecording      = getRoot().getChild( "StandardRecording" );
      ConfigurationElement cnfPreconditionID = cnfRecording.getChild( "PreconditionIDs" );
      if ( cnfPreconditionID != null )
         return cnfPreconditionID.getAsInt8();

      return -1;
   }

   //---------------------------------------------------------------------------

   public long getPreAlarmTime() throws ConfigurationException
   {
      // AlarmRecording must exist; only PreAlarmTime itself is optional.
      ConfigurationElement cnfRecording   = getRoot().getChild( "AlarmRecording" );
      ConfigurationElement cnfPreAlarmTime = cnfRecording.getChild( "PreAlarmTime" );
      if ( cnfPreAlarmTime != null )
      {
         long nPreAlarmTime = cnfPreAlarmTime.getAsInt8();
         // Clamp at 60 * 60 * 1000 = 3,600,000 ms, so a configured 5,000,000 returns 3,600,000;
         // smaller values pass through unchanged, and -1 means absent.
         long nMaxTime = 60 * 60 * 1000; // max value in milliseconds
         return nPreAlarmTime > nMaxTime ? nMaxTime : nPreAlarmTime; 
      }

      return -1;
   }

   //---------------------------------------------------------------------------

   public boolean useTimeshift() throws ConfigurationException
   {
      // Note: timeshift simulation will also be used if no timeshift is configured
      if ( useTimeshiftSimulation )
         return true;

      // Reached only when the simulation flag is off; AlarmRecording must exist, and a missing
      // UseTimeshift means false.
      ConfigurationElement cnfRecording  = getRoot().getChild( "AlarmRecording" );
      ConfigurationElement cnfTimeshift  = cnfRecording.getChild( "UseTimeshift" );
      if ( cnfTimeshift != null )
         return cnfTimeshift.getAsBoolean();

      return false;
   }

   //---------------------------------------------------------------------------

   /**
    * @deprecated
    * @see #getImageRotation()
    */
   @Deprecated
   public boolean isRotateImage() throws ConfigurationException
   {
      return getRoot().getChild( "RotateImage" ).getAsBoolean();
   }
   
   //---------------------------------------------------------------------------
   
   public int getImageRotation() throws ConfigurationException
   {
      // Example: ImageRotation 90000 is returned as is; 400000 or -1 yields 0. With no
      // ImageRotation element, the RotateImage flag decides: true yields 180000 and false yields
      // 0, and RotateImage must then exist.
      if(getRoot().getChild( "ImageRotation" ) != null)
      {
         int value = getRoot().getChild( "ImageRotation" ).getAsInt4();
         
         if(value < 0 || value > 360000)
         {
            return 0;
         }
         else
         {
            return getRoot().getChild( "ImageRotation" ).getAsInt4();
         }
      }
      else
      {
         if(isRotateImage() == true)
         {
            return 180000;
         }
         else
         {
            return 0;
         }
      }
   }
   
   //---------------------------------------------------------------------------
   

   public long getExternalPtzId() throws ConfigurationException
   {
      // Optional element; -1 when no ExternalPTZID is configured.
      if (getRoot().getChild( "ExternalPTZID" ) != null)
      {
         return getRoot().getChild( "ExternalPTZID" ).getAsInt8();
      }
      else
      {
         return -1;
      }
   }
   
   //---------------------------------------------------------------------------
   
   public boolean isEnableVideoloss() throws ConfigurationException {
      // A missing element means enabled; only an explicit false turns video-loss detection off.
      if(getRoot().getChild( "EnableVideoloss" ) != null)
      {
         return getRoot().getChild( "EnableVideoloss" ).getAsBoolean();
      }
      else
      {
         // standard=true
         return true;
      }
   }
   
   //---------------------------------------------------------------------------
   
   public boolean isEnableTampering() throws ConfigurationException {
      // Same default-on rule as isEnableVideoloss.
      if(getRoot().getChild( "EnableTampering" ) != null)
      {
         return getRoot().getChild( "EnableTampering" ).getAsBoolean();
      }
      else
      {
         // standard=true
         return true;
      }
   }
   
   //---------------------------------------------------------------------------
   
   public long getVCamOriginalEntityID() throws ConfigurationException
   {
      // Optional element; -1 when no original entity ID is configured.
      if (getRoot().getChild( "VCamOriginalEntityID" ) != null)
      {
         return getRoot().getChild( "VCamOriginalEntityID" ).getAsInt8();
      }
      else
      {
         return -1;
      }
   }
   
   //---------------------------------------------------------------------------

   public boolean useTitle() throws ConfigurationException
   {
      // Required element with no default, like the other plain boolean getters here that read the
      // root without a null check.
      return getRoot().getChild( "UseTitle" ).getAsBoolean();
   }

   //---------------------------------------------------------------------------
   
   public final String getGenericRTSPUrl() throws ConfigurationException
   {
      final ConfigurationElement genericRTSPUrl = getRoot().getChild( "GenericRTSPUrl" );
      
      // An empty string, not null, signals that no URL is configured, so callers should test for
      // emptiness.
      if ( genericRTSPUrl != null )
      {
         return genericRTSPUrl.getAsString();
      }
      else
      {
         return "";
      }
   }

   //---------------------------------------------------------------------------
   
   public final boolean isRecordOnMotion() throws ConfigurationException
   {
      // A missing RecordOnMotion element means false.
      final ConfigurationElement recordOnMotionConfigurationElement = getRoot().getChild( "RecordOnMotion" );
      
      if ( recordOnMotionConfigurationElement != null )
      {         
         return recordOnMotionConfigurationElement.getAsBoolean();
      }
      else
      {
         return false;
      }
   }


   //---------------------------------------------------------------------------
   
   public String getTitle() throws ConfigurationException
   {
      try
      {
         // When Titel is absent, getChild yields null and getAsString throws NullPointerException,
         // which switches to the Title element; if both are absent the second lookup throws out of
         // this method.
         return getRoot().getChild( "Titel" ).getAsString();
      }
      catch ( NullPointerException ex )
      {
         // fall back to the alternative element name
         return getRoot().getChild( "Title" ).getAsString();
      }
   }

   //---------------------------------------------------------------------------

   public boolean isTimeDateEnabled() throws ConfigurationException
   {
      return getRoot().getChild( "TimeDateEnabled" ).getAsBoolean();
   }

   //---------------------------------------------------------------------------
   
   public String getVersion() throws ConfigurationException
   {
      ConfigurationElement cnfVersion = getRoot().getChild( "Version" );

      // A missing Version counts as '5.0.0', which getTrackParameters treats as the old recording
      // model and warns about.
      return ( cnfVersion != null ) ? cnfVersion.getAsString() : "5.0.0";
   }

   //---------------------------------------------------------------------------

   /**
    * @deprecated
    */
   @Deprecated
   public boolean rotateImage() throws ConfigurationException
   {
      return getRoot().getChild( "RotateImage" ).getAsBoolean();
   }

   //---------------------------------------------------------------------------

   public boolean switchArrowButtons() throws ConfigurationException
   {
      return getRoot().getChild( "SwitchArrowButtons" ).getAsBoolean();
   }

   //---------------------------------------------------------------------------

   /**
    * Is the ptz options enabled in the VideoSource configuration
    *
    * @return true=enabled, false=disabled
    * @throws ConfigurationException
    */
   public boolean isPTZEnabled() throws ConfigurationException
   {
      return getRoot().getChild( "PTZEnabled" ).getAsBoolean();
   }

   //---------------------------------------------------------------------------

   /**
    * Are the preset positions enabled in the VideoSource configuration
    *
    * @return true=enabled, false=disabled
    * @throws ConfigurationException
    */
   public boolean isPresetPositionsEnabled() throws ConfigurationException
   {
      return getRoot().getChild( "PresetPositionsEnabled" ).getAsBoolean();
   }

   //---------------------------------------------------------------------------

   public boolean hasAutoFocus() throws ConfigurationException
   {
      return getRoot().getChild( "AutoFocus" ).getAsBoolean();
   }
   public boolean hasAutoIris() throws ConfigurationException
   {
      return getRoot().getChild( "AutoIris" ).getAsBoolean();
   }

   //---------------------------------------------------------------------------

   public boolean canFeature( String sFeature ) throws ConfigurationException
   {
      // Looks up 'Can' plus the feature name under Features, e.g. 'Zoom' reads CanZoom; the
      // element must exist.
      return cnfFeatures.getChild( "Can" + sFeature ).getAsBoolean();
   }

   //---------------------------------------------------------------------------

   public int[] getPanRange() throws ConfigurationException
   {
      // Returns {MinPan, MaxPan} in that order; tilt and zoom below use the same two-slot layout.
      int[] nPanRange = new int[2];

      nPanRange[0] = cnfFeatures.getChild( "MinPan" ).getAsInt4();
      nPanRange[1] = cnfFeatures.getChild( "MaxPan" ).getAsInt4();

      return nPanRange;
   }

   //---------------------------------------------------------------------------

   public int[] getTiltRange() throws ConfigurationException
   {
      int[] nTiltRange = new int[2];

      nTiltRange[0] = cnfFeatures.getChild( "MinTilt" ).getAsInt4();
      nTiltRange[1] = cnfFeatures.getChild( "MaxTilt" ).getAsInt4();

      return nTiltRange;
   }

   //---------------------------------------------------------------------------

   public int[] getZoomRange() throws ConfigurationException
   {
      int[] nZoomRange = new int[2];

      nZoomRange[0] = cnfFeatures.getChild( "MinZoom" ).getAsInt4();
      nZoomRange[1] = cnfFeatures.getChild( "MaxZoom" ).getAsInt4();

      return nZoomRange;
   }

   //---------------------------------------------------------------------------

   public boolean isCameraTourEnabled() throws ConfigurationException
   {
      return getRoot().getChild( "EnableCameraTour" ).getAsBoolean();
   }

   //---------------------------------------------------------------------------

   public void setTemporaryAlarmFramerate( int nTemporaryAlarmFramerate )
   {
      // Takes effect only in alarm mode and only for values above 0; see getFramerate.
      this.nTemporaryAlarmFramerate = nTemporaryAlarmFramerate;
   }

   //---------------------------------------------------------------------------

   public long getFramerate() throws ConfigurationException
   {
      // The temporary framerate applies only when the video mode equals "alarm", ignoring
      // case, and the override is positive. Otherwise the profile's Framerate element is required
      // and must not be negative.
      if ( sVideoModus != null && sVideoModus.trim().equalsIgnoreCase( "alarm" ) )
      {
         // Example: mode 'Alarm' with an override of 5000 returns 5000; an override of 0 or the
         // initial -1 falls through to the profile value. In named-profile mode init does not set
         // sVideoModus, so the override is not used.
         if ( nTemporaryAlarmFramerate > 0 )
         {
            return nTemporaryAlarmFramerate;
         }
      }

      // Framerate must exist in the active profile; zero is accepted and only negatives are
      // rejected, with the message printing the value split into thousands and remainder.
      int nFramerate = cnfVideoProfile.getChild( "Framerate" ).getAsInt4();

      if ( nFramerate < 0 )
         throw new ConfigurationException( "Parameter [Framerate]=[" + (nFramerate / 1000) + "." + (nFramerate % 1000) + "] invalid :-(" );

      return nFramerate;
   }

   //---------------------------------------------------------------------------

   public int getQuality() throws ConfigurationException
   {
      // quality range is in mqcu ( milli quality control units ) - means 75,00% (0-100) ==> 75000 (0-100000) mqcu
      ConfigurationElement cnfQuality = cnfVideoProfile.getChild( "Quality" );
      // Quality is returned unchanged when within 0..100000, e.g. 75000; outside that range it
      // throws.
      if ( cnfQuality != null )
      {
         int quality = cnfQuality.getAsInt4();
         if ( quality >= 0 && quality <= 100000 )
         {
            return quality;
         }
         else
         {
            throw new ConfigurationException( "Parameter [Quality]=[" + (quality / 1000) + "." + (quality % 1000) + "] invalid" );
         }
      }
      else // old device configuration
      {
         // Older profiles store Compression instead, and quality is its complement: compression
         // 25000 gives 100000 - 25000 = 75000. An out-of-range or missing Compression falls
         // through to the exception.
         ConfigurationElement cnfCompression = cnfVideoProfile.getChild( "Compression" );

         if ( cnfCompression != null )
         {
            // compression range is in mqcu ( milli quality control units ) - means 75,00% (0-100) ==> 75000 (0-100000) mqcu
            int nCompression = cnfCompression.getAsInt4();
            if ( nCompression >= 0 && nCompression <= 100000 )
            {
               return 100000 - nCompression;
            }
         }
         throw new ConfigurationException( "Parameter [Quality]=[null] invalid" );
      }
   }

   //---------------------------------------------------------------------------

   public int[] getImageSize() throws ConfigurationException
   {
      // ImageSize with its Width and Height must exist; the result is {width, height}.
      ConfigurationElement cnfImageSize = cnfVideoProfile.getChild( "ImageSize" );

      int nWidth = cnfImageSize.getChild( "Width" ).getAsInt4();
      int nHeight = cnfImageSize.getChild( "Height" ).getAsInt4();

      return new int[] { nWidth, nHeight };
   }
   
   //---------------------------------------------------------------------------
   
   public String getResolution() throws ConfigurationException
   {
      return cnfVideoProfile.getChild( "ImageSize" ).getChild( "Resolution" ).getAsString();
   }

   //---------------------------------------------------------------------------

   public String getDisplayResolution() throws ConfigurationException
   {
      return cnfVideoProfile.getChild( "ImageSize" ).getChild( "DisplayResolution" ).getAsString();
   }
   
   //---------------------------------------------------------------------------
   
   public void setRtspPort(int port)
   {
      // Consulted by getRtspPort only when the configuration has no port element; passing -1
      // returns to the unset state.
      deviceRtspPort = port;
   }

   //---------------------------------------------------------------------------

   public int getRtspPort() throws ConfigurationException
   {
      ConfigurationElement cnfStreamingMode = null;
      
      // Basic mode reads a root-level BaseProfileRTSPPort, a named profile its own RTSPPort child.
      if ( bBasicProfile )
      {
         cnfStreamingMode = getRoot().getChild( "BaseProfileRTSPPort" );
      }
      else
      {
         cnfStreamingMode = cnfVideoProfile.getChild( "RTSPPort" );
      }
      
      // Order: configured port first, then the port given to setRtspPort, then -1 when neither
      // exists.
      if ( cnfStreamingMode != null )
      {
         return cnfStreamingMode.getAsInt4();
      }
      else
      {
         if ( deviceRtspPort != -1 )
         {
            return deviceRtspPort;
         }
         else
         {
            return -1;            
         }         
      }

   }

   //---------------------------------------------------------------------------

   public String getStreamName() throws ConfigurationException
   {
      ConfigurationElement cnfStreamingMode = null;
      
      // Same basic/named split as getRtspPort; null when no stream name is configured.
      if ( bBasicProfile )
      {
         cnfStreamingMode = getRoot().getChild( "BaseProfileStreamName" );
      }
      else
      {
         cnfStreamingMode = cnfVideoProfile.getChild( "StreamName" );
      }
      
      if ( cnfStreamingMode != null )
      {
         return cnfStreamingMode.getAsString();
      }
      else
      {
         return null;            
      }

   }
   
   //---------------------------------------------------------------------------

   public MpegProfile getMpegProfile() throws ConfigurationException
   {
      ConfigurationElement cnfMpegProfile = null;
      
      // In basic mode this re-reads the '<mode>Recording' element from the root, which is the same
      // element init stored as cnfVideoProfile.
      if ( bBasicProfile )
      {
         cnfMpegProfile = getRoot().getChild( sVideoModus + "Recording" ).getChild( "MPEGProfile" );
      }
      else
      {
         cnfMpegProfile = cnfVideoProfile.getChild( "MPEGProfile" );
      }
      
      // A missing MPEGProfile gives MpegProfile.DEFAULT; otherwise its integer is mapped through
      // MpegProfile.valueOf.
      if ( cnfMpegProfile == null )
      {
         // default 
         return MpegProfile.DEFAULT;
      }

      return MpegProfile.valueOf( cnfMpegProfile.getAsInt4() );
   }

   //---------------------------------------------------------------------------

   public int getEncodingInterval() throws ConfigurationException
   {
      ConfigurationElement cnfEncodingInterval = null;
      
      if ( bBasicProfile )
      {
         cnfEncodingInterval = getRoot().getChild( sVideoModus + "Recording" ).getChild( "EncodingInterval" );
      }
      else
      {
         cnfEncodingInterval = cnfVideoProfile.getChild( "EncodingInterval" );
      }
      
      // -1 tells callers that no encoding interval is configured.
      if ( cnfEncodingInterval == null )
      {
         // default 
         return -1;
      }

      return cnfEncodingInterval.getAsInt4();
   }

   //---------------------------------------------------------------------------

   public Codec getMediaCodec() throws ConfigurationException
   {
      ConfigurationElement cnfStreamingMode = null;
     
      // In basic mode MediaCodec is read from the root, not from the '<mode>Recording' element.
      if ( bBasicProfile )
      {
         cnfStreamingMode = getRoot().getChild( "MediaCodec" );
      }
      else
      {
         cnfStreamingMode = cnfVideoProfile.getChild( "MediaCodec" );
      }
      
      // Lookup order: a numeric MediaCodec Value wins; otherwise the StreamingMode string of the
      // same scope is mapped by name below.
      if (   cnfStreamingMode != null && cnfStreamingMode.getChild( "Value" ) != null )
      {
         return  Codec.valueOf( cnfStreamingMode.getChild( "Value" ).getAsInt4() );
      }
      else if ( bBasicProfile )
      {
         cnfStreamingMode = getRoot().getChild( "StreamingMode" );
      }
      else
      {
         cnfStreamingMode = cnfVideoProfile.getChild( "StreamingMode" );
      }
      
      // A null or empty StreamingMode gives UNKNOWN; names match ignoring case, e.g. 'VIDEO/h.264'
      // gives H264, and an unlisted name such as 'video/other' gives UNKNOWN.
      if (   cnfStreamingMode != null 
          && cnfStreamingMode.getAsString() != null
          && !cnfStreamingMode.getAsString().equals("") )
      {
         if ( cnfStreamingMode.getAsString()
                 .equalsIgnoreCase( "image/jpeg" ) )
         {
            return Codec.MJPEG;
         }
         else if ( cnfStreamingMode.getAsString()
                      .equalsIgnoreCase( "video/H.264" ) )
         {
            return Codec.H264;
         }
         else if ( cnfStreamingMode.getAsString()
                      .equalsIgnoreCase( "video/mxpeg" ) )
         {
            return Codec.MXPEG;
         }
         else if ( cnfStreamingMode.getAsString()
                      .equalsIgnoreCase( "video/mpeg-4" ) )
         {
            return Codec.MPEG4;
         }
         else if ( cnfStreamingMode.getAsString()
                      .equalsIgnoreCase( "video/RTSP" ) )
         {
            return Codec.RTSP;
         }
         else if ( cnfStreamingMode.getAsString().equalsIgnoreCase( "G711" ) )
         {
            // Plain 'G711' maps to G711U; only the exact name 'G711A' selects G711A.
            return Codec.G711U;
         }
         else if ( cnfStreamingMode.getAsString().equalsIgnoreCase( "G711A" ) )
         {
            return Codec.G711A;
         }
         else if ( cnfStreamingMode.getAsString().equalsIgnoreCase( "AAC" ) )
         {
            return Codec.AAC;
         }
         else if ( cnfStreamingMode.getAsString().equalsIgnoreCase( "PCM" ) )
         {
            return Codec.PCM;
         }
         else
         {
            return Codec.UNKNOWN;
         }
      }
      else
      {
         return Codec.UNKNOWN;
      }
   }

   //---------------------------------------------------------------------------

   public int getIFrameDistance() throws ConfigurationException
   {
      // IFrameDistance is required and throws instead of defaulting, as does BandWidth below.
      ConfigurationElement cnfIFrameDistance = cnfVideoProfile.getChild( "IFrameDistance" );

      if ( cnfIFrameDistance == null )
         throw new ConfigurationException( "Configuration parameter [IFrameDistance] not existent :-(" );

      return cnfIFrameDistance.getAsInt4();
   }

   //---------------------------------------------------------------------------

   public int getBandWidth() throws ConfigurationException
   {
      ConfigurationElement cnfBandWidth = cnfVideoProfile.getChild( "BandWidth" );

      if ( cnfBandWidth == null )
         throw new ConfigurationException( "Configuration parameter [BandWidth] not existent :-(" );

      return cnfBandWidth.getAsInt4();
   }

   //---------------------------------------------------------------------------

   public int getBandwidthControl() throws ConfigurationException
   {
      ConfigurationElement cnfBandwidthControl = cnfVideoProfile.getChild( "BandwidthControl" );

      // BandwidthControl defaults to 1 when absent.
      if ( cnfBandwidthControl == null )
         return 1; // default

      return cnfBandwidthControl.getAsInt4();
   }

   //---------------------------------------------------------------------------

   public boolean hasExport( String sRecording ) throws ConfigurationException
   {
      // sRecording is a prefix such as 'Alarm' or 'Standard'; the '<prefix>Recording' element must
      // exist, while a missing Export means false.
      ConfigurationElement cnfRecording = getRoot().getChild( sRecording + "Recording" );
      ConfigurationElement cnfExport    = cnfRecording.getChild( "Export" );

      if ( cnfExport != null )
         return cnfExport.getAsBoolean();

      return false;
   }

   //---------------------------------------------------------------------------

   public long getMaxRecordingSize( String sRecording ) throws ConfigurationException
   {
      ConfigurationElement cnfRecording         = getRoot().getChild( sRecording + "Recording" );
      ConfigurationElement cnfMaxRecordingSize  = cnfRecording.getChild( "MaxRecordingSize" );

      // Absent means 0, which callers read as unlimited; negative sizes throw.
      if ( cnfMaxRecordingSize == null )
         return 0; // unlimited

      long nMaxRecordingSize = cnfMaxRecordingSize.getAsInt8();

      if ( nMaxRecordingSize < 0 )
         throw new ConfigurationException( "Parameter [MaxRecordingSize]=[" + (nMaxRecordingSize / 1000) + "." + (nMaxRecordingSize % 1000) + "] invalid :-(" );

      return nMaxRecordingSize;
   }

   //---------------------------------------------------------------------------

   public long getMaxRecordingTime( String sRecording ) throws ConfigurationException
   {
      ConfigurationElement cnfRecording        = getRoot().getChild( sRecording + "Recording" );
      // Unlike MaxRecordingSize, MaxRecordingTime has no default and must be present.
      ConfigurationElement cnfMaxRecordingTime = cnfRecording.getChild( "MaxRecordingTime" );

      long nMaxRecordingTime = cnfMaxRecordingTime.getAsInt8();

      if ( nMaxRecordingTime < 0 )
         throw new ConfigurationException( "Parameter [MaxRecordingTime]=[" + (nMaxRecordingTime / 1000) + "." + (nMaxRecordingTime % 1000) + "] invalid :-(" );

      return nMaxRecordingTime;
   }

   //---------------------------------------------------------------------------

   public long getTimeRangeID( String sRecording ) throws ConfigurationException
   {
      ConfigurationElement cnfRecording   = getRoot().getChild( sRecording + "Recording" );
      ConfigurationElement cnfTimeRangeID = cnfRecording.getChild( "TimeRangeID" );

      // no check; wrong values tolerated
      return cnfTimeRangeID.getAsInt8();
   }

   //---------------------------------------------------------------------------

   public boolean isRecordingEnabled() throws ConfigurationException
   {
      // True if either track records; each call applies the archive check first.
      return isRecordingEnabled( "Standard" ) || isRecordingEnabled( "Alarm" );
   }

   //---------------------------------------------------------------------------

   public boolean isRecordingEnabled( String sRecording ) throws ConfigurationException
   {
      // archives must have no recording action
      if ( isArchive() )
         return false;
      
      // Reached only for non-archive sources; the recording element and its RecordingEnabled child
      // must exist.
      ConfigurationElement cnfRecording       = getRoot().getChild( sRecording + "Recording" );
      ConfigurationElement cnfEnableRecording = cnfRecording.getChild( "RecordingEnabled" );

      return cnfEnableRecording.getAsBoolean();
   }

   //---------------------------------------------------------------------------

   public boolean isTimeBasedRecording( String sRecording ) throws ConfigurationException
   {
      ConfigurationElement cnfRecording           = getRoot().getChild( sRecording + "Recording" );
      ConfigurationElement cnfTimeBasedRecording  = cnfRecording.getChild( "TimeBasedRecording" );

      return cnfTimeBasedRecording.getAsBoolean();
   }

   //---------------------------------------------------------------------------

   public long getPreEventTime() throws ConfigurationException
   {
      ConfigurationElement cnfRecording   = getRoot().getChild( "AlarmRecording" );
      ConfigurationElement cnfPreEventTime = cnfRecording.getChild( "PreEventTime" );

      // PreEventTime defaults to 0 and PostEventTime below to 30000; negatives throw in both.
      if ( cnfPreEventTime == null )
         return 0;

      long nPreEventTime = cnfPreEventTime.getAsInt8();

      if ( nPreEventTime < 0 )
         throw new ConfigurationException( "Parameter [PreEventTime]=[" + nPreEventTime + " is invalid :-(" );

      return nPreEventTime;
   }

   //---------------------------------------------------------------------------

   public long getPostEventTime() throws ConfigurationException
   {
      ConfigurationElement cnfRecording    = getRoot().getChild( "AlarmRecording" );
      ConfigurationElement cnfPostEventTime = cnfRecording.getChild( "PostEventTime" );

      if ( cnfPostEventTime == null )
         return 30000; // default: 30 sec

      long nPostEventTime = cnfPostEventTime.getAsInt8();

      if ( nPostEventTime < 0 )
         throw new ConfigurationException( "Parameter [PostEventTime]=[" + nPostEventTime + " is invalid :-(" );

      return nPostEventTime;
   }

   //---------------------------------------------------------------------------

   public Vector getTrackParameters() throws ConfigurationException
   {
      // Result is {alarmTrack, standardTrack}. The alarm track is [Boolean enabled, Long maxSize,
      // Long maxTime, Long preEvent, Long postEvent]; the standard track holds only the first
      // three. A 0 in a size or time slot means unlimited.
      Vector vTrackParameter  = new Vector();
      Vector vAlarmTrack      = new Vector();
      Vector vStandardTrack   = new Vector();
      
      String sVersion = getVersion();
      // Only logs a warning; building continues with the model chosen below.
      if ( sVersion.startsWith( "5.0" ) )
      {
         logger.warn( "Version of " + this + " is not uptodate :-(" );
      }

      // alarm recording
      vAlarmTrack.addElement( new Boolean( isRecordingEnabled( "Alarm" ) ) );

      // String comparison, not numeric: '5.0.0' sorts before '5.1' and selects the old model,
      // while '5.1' or '5.1.2' select the new one. In the old model a track is either time based,
      // with size 0, or size based, with time 0.
      if ( sVersion.compareTo( "5.1" ) < 0 ) // old model
      {
         if ( isTimeBasedRecording( "Alarm" ) )
         {
            vAlarmTrack.addElement( new Long( 0l ) ); // MaxRecordingSize - 0 = unlimited :-(
            vAlarmTrack.addElement( new Long( getMaxRecordingTime( "Alarm" ) ) );
         }
         else
         {
            vAlarmTrack.addElement( new Long( getMaxRecordingSize( "Alarm" ) ) );
            vAlarmTrack.addElement( new Long( 0l ) ); // MaxRecordingTime - 0 = unlimited :-(
         }
      }
      else // new model ( now Recording can be record based and time based at the same time )
      {
         // record based size
         vAlarmTrack.addElement( new Long( getMaxRecordingSize( "Alarm" ) ) ); // MaxRecordingSize - 0 = unlimited :-(

         // time based size if activated
         if ( isTimeBasedRecording( "Alarm" ) )
         {
            // Example in the new model: MaxRecordingSize 500 with time-based recording and
            // MaxRecordingTime 3600000 stores 500 and 3600000 side by side.
            vAlarmTrack.addElement( new Long( getMaxRecordingTime( "Alarm" ) ) );
         }
         else
         {
            vAlarmTrack.addElement( new Long( 0l ) ); // MaxRecordingTime - 0 = unlimited :-(
         }
      }

      // prealarm / post alarm recording time
      vAlarmTrack.addElement( new Long( getPreEventTime() ) );
      // Only the alarm track carries pre and post event times, which is why it has five entries
      // and the standard track three.
      vAlarmTrack.addElement( new Long( getPostEventTime() ) );

      // The alarm track is added first, so index 0 is alarm and index 1 standard.
      vTrackParameter.addElement( vAlarmTrack );

      // standard recording
      vStandardTrack.addElement( new Boolean( isRecordingEnabled( "Standard" ) ) );

      // Same size and time rules as the alarm track, read from StandardRecording.
      if ( sVersion.compareTo( "5.1" ) < 0 ) // old model
      {
         if ( isTimeBasedRecording( "Standard" ) )
         {
            vStandardTrack.addElement( new Long( 0l ) ); // MaxRecordingSize - 0 = unlimited :-(
            vStandardTrack.addElement( new Long( getMaxRecordingTime( "Standard" ) ) );
         }
         else
         {
            vStandardTrack.addElement( new Long( getMaxRecordingSize( "Standard" ) ) );
            vStandardTrack.addElement( new Long( 0l ) ); // MaxRecordingTime - 0 = unlimited :-(
         }
      }
      else // new model ( now Recording can be record based and time based at the same time )
      {
         // record based size
         vStandardTrack.addElement( new Long( getMaxRecordingSize( "Standard" ) ) ); // MaxRecordingSize - 0 = unlimited :-(

         // time based size if activated
         if ( isTimeBasedRecording( "Standard" ) )
         {
            vStandardTrack.addElement( new Long( getMaxRecordingTime( "Standard" ) ) );
         }
         else
         {
            vStandardTrack.addElement( new Long( 0l ) ); // MaxRecordingTime - 0 = unlimited :-(
         }
      }

      vTrackParameter.addElement( vStandardTrack );

      return vTrackParameter;
   }
   
   //---------------------------------------------------------------------------
   
   public Vector<Long> getInactivityActionParameter() throws ConfigurationException
   {
      // An absent InactivityAction section yields an empty vector.
      ConfigurationElement cnfInactivityAction = getRoot().getChild( "InactivityAction" );

      if ( cnfInactivityAction == null )
      {
         return new Vector<Long>();
      }
      else
      {
         // read parameter
         boolean bEnabled = cnfInactivityAction.getChild( "Enabled" ).getAsBoolean();
         // All four children are read before Enabled is checked, so they must exist even when the
         // action is disabled.
         long nActionID = cnfInactivityAction.getChild( "ActionID" ).getAsInt8();
         long nServiceID = cnfInactivityAction.getChild( "ServiceID" ).getAsInt8();
         long nTimeout = cnfInactivityAction.getChild( "Timeout" ).getAsInt8();

         // Enabled gives [ActionID, ServiceID, Timeout] in that order; disabled gives an empty
         // vector, the same as an absent section.
         if ( bEnabled )
         {
            Vector<Long> vInactivityActionParameter = new Vector<Long>();
            vInactivityActionParameter.addElement( new Long( nActionID ) );
            vInactivityActionParameter.addElement( new Long( nServiceID ) );
            vInactivityActionParameter.addElement( new Long( nTimeout ) );
            return vInactivityActionParameter;
         }
         else
         {
            return new Vector<Long>();
         }
      }
   }
   
   //---------------------------------------------------------------------------
   
   public Vector<Long> getNetworkFailureActionParameter() throws ConfigurationException
   {
      // Same layout and rules as getInactivityActionParameter, applied to the NetworkFailureAction
      // section.
      ConfigurationElement cnfNetworkFailureAction = getRoot().getChild( "NetworkFailureAction" );

      if ( cnfNetworkFailureAction == null )
      {
         return new Vector<Long>();
      }
      else
      {
         // read parameter
         boolean bEnabled = cnfNetworkFailureAction.getChild( "Enabled" ).getAsBoolean();
         long nActionID = cnfNetworkFailureAction.getChild( "ActionID" ).getAsInt8();
         long nServiceID = cnfNetworkFailureAction.getChild( "ServiceID" ).getAsInt8();
         long nTimeout = cnfNetworkFailureAction.getChild( "Timeout" ).getAsInt8();

         if ( bEnabled )
         {
            Vector<Long> vNetworkFailureActionParameter = new Vector<Long>();
            vNetworkFailureActionParameter.addElement( new Long( nActionID ) );
            vNetworkFailureActionParameter.addElement( new Long( nServiceID ) );
            vNetworkFailureActionParameter.addElement( new Long( nTimeout ) );
            return vNetworkFailureActionParameter;
         }
         else
         {
            return new Vector<Long>();
         }
      }
   }
   
   //---------------------------------------------------------------------------
   
   public VideoStreamingAction getVideoStreamingStartActionParameter() throws ConfigurationException
   {
      // Absent or disabled sections both return the no-argument VideoStreamingAction; the four
      // children must exist whenever the section does.
      ConfigurationElement cnfVideoStreamingStartAction = getRoot().getChild( "VideoStreamingStartAction" );

      if ( cnfVideoStreamingStartAction == null )
      {
         return new VideoStreamingAction();
      }
      else
      {
         // read parameter
         boolean bEnabled = cnfVideoStreamingStartAction.getChild( "Enabled" ).getAsBoolean();
         long nActionID = cnfVideoStreamingStartAction.getChild( "ActionID" ).getAsInt8();
         long nServiceID = cnfVideoStreamingStartAction.getChild( "ServiceID" ).getAsInt8();
         long nTimeout = cnfVideoStreamingStartAction.getChild( "Timeout" ).getAsInt8();

         if ( bEnabled )
         {
            // The values are passed in the order action ID, service ID, timeout.
            return new VideoStreamingAction( nActionID, nServiceID, nTimeout );
         }
         else
         {
            return new VideoStreamingAction();
         }
      }
   }
   
   //---------------------------------------------------------------------------
   
   public VideoStreamingAction getVideoStreamingStopActionParameter() throws ConfigurationException
   {
      // Mirror of getVideoStreamingStartActionParameter for the VideoStreamingStopAction section.
      ConfigurationElement cnfVideoStreamingStopAction = getRoot().getChild( "VideoStreamingStopAction" );

      if ( cnfVideoStreamingStopAction == null )
      {
         return new VideoStreamingAction();
      }
      else
      {
         // read parameter
         boolean bEnabled = cnfVideoStreamingStopAction.getChild( "Enabled" ).getAsBoolean();
         long nActionID = cnfVideoStreamingStopAction.getChild( "ActionID" ).getAsInt8();
         long nServiceID = cnfVideoStreamingStopAction.getChild( "ServiceID" ).getAsInt8();
         long nTimeout = cnfVideoStreamingStopAction.getChild( "Timeout" ).getAsInt8();

         if ( bEnabled )
         {
            return new VideoStreamingAction( nActionID, nServiceID, nTimeout );
         }
         else
         {
            return new VideoStreamingAction();
         }
      }
   }

   //---------------------------------------------------------------------------

   public long getContentID()
   {
      return entity.getEntityID();
   }
   
   //---------------------------------------------------------------------------
   
   public long getOriginalID() throws ConfigurationException
   {
      // Without an Archive section or its OriginalID child, the entity's own ID is returned.
      ConfigurationElement cnfArchive = getRoot().getChild( "Archive" );
      if ( cnfArchive == null )
         return getContentID();

      ConfigurationElement cnfOriginalID = cnfArchive.getChild( "OriginalID" );
      if ( cnfOriginalID == null )
         return getContentID();

      return cnfOriginalID.getAsInt8();
   }

   //---------------------------------------------------------------------------

   public boolean hasVideoGateway() throws ConfigurationException
   {
      // Always throws; callers get no gateway settings from this class.
      throw new ConfigurationException( "Parameter [Gateway] is no longer supported!" );
   }

   //---------------------------------------------------------------------------

   public int getVideoGatewayPort() throws ConfigurationException
   {
      throw new ConfigurationException( "Parameter [Gateway] is no longer supported!" );
   }

   //---------------------------------------------------------------------------

   public boolean isArchive() throws ConfigurationException
   {
      // False unless Archive/IsArchive exists and is true; isRecordingEnabled relies on this to
      // report no recording for archives.
      ConfigurationElement cnfArchive = getRoot().getChild( "Archive" );
      if ( cnfArchive != null )
      {
         ConfigurationElement cnfIsArchive = cnfArchive.getChild( "IsArchive" );
         if ( cnfIsArchive != null )
            return cnfIsArchive.getAsBoolean();
      }

      return false;
   }

   //---------------------------------------------------------------------------

   public boolean isAudioOutEnabled() throws ConfigurationException
   {
      // Sending audio to the camera. Absent means false.
      final ConfigurationElement cnfAudioOutEnabled = getRoot().getChild( "AudioOutEnabled" );
      return ( cnfAudioOutEnabled != null ) ? cnfAudioOutEnabled.getAsBoolean() : false;
   }

   //---------------------------------------------------------------------------

   /**
    * The name under which the stream is requested from the device, or null if none is configured
    */
   public String getStreamAlias() throws ConfigurationException
   {
      final ConfigurationElement cnfStreamAlias = getRoot().getChild( "StreamAlias" );
      return ( cnfStreamAlias != null ) ? cnfStreamAlias.getAsString() : null;
   }

   //---------------------------------------------------------------------------

   public boolean isAudioEnabled() throws ConfigurationException
   {
      // The element was chosen by init according to the profile mode; a null element means false.
      return ( cnfAudioEnabled != null ) ? cnfAudioEnabled.getAsBoolean() : false;
   }

   //---------------------------------------------------------------------------

   public boolean isStandardProfile() throws ConfigurationException
   {
      // Read by toString, which swallows any error from it.
      return ( cnfIsStandardProfile != null ) ? cnfIsStandardProfile.getAsBoolean() : false;
   }

   //---------------------------------------------------------------------------

   public Integer[] getClassifications() throws ConfigurationException
   {
      // Converts each int child to an Integer in list order; an absent or empty list gives a
      // zero-length array, never null.
      if ( lClassifications != null && lClassifications.size() > 0 )
      {
         Integer[] nClassifications = new Integer[ lClassifications.size()];

         for ( int i=0; i<lClassifications.size(); i++ )
         {
            nClassifications[ i] = new Integer( ((ConfigurationElement) lClassifications.get( i)).getAsInt4() );
          }
         return nClassifications;
      }
      else
         return new Integer[ 0];
   }

   //---------------------------------------------------------------------------

   public boolean isFetchPermanently() throws ConfigurationException
   {
      return ( cnfFetchPermanently != null ) ? cnfFetchPermanently.getAsBoolean() : false;
   }

   //---------------------------------------------------------------------------

   public TransmissionType getTransmissionID() throws ConfigurationException
   {
      if ( cnfTransmission != null )
      {
         // The ID child must exist whenever Transmission does; without Transmission the result is
         // UNKNOWN, and getTransmissionName below returns null.
         return TransmissionType.valueOf( cnfTransmission.getChild( "ID" ).getAsInt4() );
      }
      else
         return TransmissionType.UNKNOWN;
   }

   //---------------------------------------------------------------------------

   public String getTransmissionName() throws ConfigurationException
   {
      if ( cnfTransmission != null )
         return cnfTransmission.getChild( "Name" ).getAsString();
      else
         return null;
   }

   //---------------------------------------------------------------------------

   // names of all additional video profiles contained in the given configuration
   static public String[] getAdditionalVideoProfiles( byte[] configuration ) throws ConfigurationException
   {
      // Parses its own copy of the bytes and uses no instance state, so it works without init.
      try
      {
         Document xmlCnf = createSafeBuilder().build( new ByteArrayInputStream( configuration ) );
         ConfigurationElement cnfRoot = new ConfigurationElement( null, xmlCnf.getRootElement() );

         // No VideoProfiles element, or no profile list under it, gives an empty array.
         if ( cnfRoot.getChild( "VideoProfiles" ) == null )
            return new String[ 0];

         List lVideoProfiles = cnfRoot.getChildren( "VideoProfiles", "VideoProfile" );
         if ( lVideoProfiles == null )
            return new String[ 0];

         String[] sVideoProfiles = new String[ lVideoProfiles.size()];
         for ( int i=0; i<lVideoProfiles.size(); i++ )
         { 
            ConfigurationElement cnfVideoProfile =  (ConfigurationElement) lVideoProfiles.get( i );
            // Names are trimmed, the same way init trims them before comparing.
            sVideoProfiles[ i] = cnfVideoProfile.getChild( "Name" ).getAsString().trim();
         }
         return sVideoProfiles;
      } // end try
      catch ( Throwable ex )
      {
         // Any failure, including a profile without a Name child, is reported as this one
         // ConfigurationException.
         throw new ConfigurationException( "Parsing configuration failed :-(" );
      }
   }

   //---------------------------------------------------------------------------

   public Codec getAudioCodec() throws ConfigurationException
   {
      // Depends on the AudioConfiguration passed to init; a null configuration or a null codec
      // throws.
      if ( audioConfiguration == null || audioConfiguration.getCodec() == null )
         throw new ConfigurationException( "Audio parameter not valid!" );

      return audioConfiguration.getCodec();
   }

   //---------------------------------------------------------------------------

   public int getAudioDefaultBitrate() throws ConfigurationException
   {
      // Negative bitrates throw; 0 is accepted.
      if ( audioConfiguration == null || audioConfiguration.getBitrate() < 0 )
         throw new ConfigurationException( "Audio parameter not valid!" );

      return audioConfiguration.getBitrate();
   }

   //---------------------------------------------------------------------------

   public CnfVideoSourceCropping getCropping() throws ConfigurationException
   {
     ConfigurationElement cnfCropping = getRoot().getChild( "Cropping" );
     if ( cnfCropping != null )
     {
        ConfigurationElement cnfEnabled        = cnfCropping.getChild( "Enabled" );
        ConfigurationElement cnfRectangleX     = cnfCropping.getChild( "CroppingRectangleX" );
        ConfigurationElement cnfRectangleY     = cnfCropping.getChild( "CroppingRectangleY" );
        ConfigurationElement cnfRectangleWidth = cnfCropping.getChild( "CroppingRectangleWidth" );
        ConfigurationElement cnfRectangleHeight = cnfCropping.getChild( "CroppingRectangleHeight" );
        ConfigurationElement cnfUse4to3        = cnfCropping.getChild( "Use4to3" );
        ConfigurationElement cnfUser4to3        = cnfCropping.getChild( "User4to3" );  // alternative 4:3 element, preferred if present
        ConfigurationElement cnfUse16to9       = cnfCropping.getChild( "Use16to9" );
        // With a Cropping section, Enabled, the four rectangle values and Use16to9 are required,
        // and Use4to3 is needed only when User4to3 is absent; the rectangle is passed as {x, y,
        // width, height}.
        return new CnfVideoSourceCropping( cnfEnabled.getAsBoolean(),
                                           new int[] { cnfRectangleX.getAsInt4(),
                                                       cnfRectangleY.getAsInt4(),
                                                       cnfRectangleWidth.getAsInt4(),
                                                       cnfRectangleHeight.getAsInt4() },
                                           ( cnfUser4to3 != null ) ? cnfUser4to3.getAsBoolean() : cnfUse4to3.getAsBoolean(),
                                           cnfUse16to9.getAsBoolean() );
     }
     else
        return new CnfVideoSourceCropping();
   }

   //---------------------------------------------------------------------------

   public CnfVideoSourceFtpExport getFtpExport() throws ConfigurationException
   {
      ConfigurationElement cnfFtpExport = getRoot().getChild( "FtpExport" );
      if ( cnfFtpExport != null )
      {
         ConfigurationElement cnfShowTextOverlay        = cnfFtpExport.getChild( "ShowTextOverlay" );
         ConfigurationElement cnfMaximumDuration        = cnfFtpExport.getChild( "MaximumDuration" );
         ConfigurationElement cnfWidth                  = cnfFtpExport.getChild( "Width" );
         ConfigurationElement cnfHeight                 = cnfFtpExport.getChild( "Height" );
         ConfigurationElement cnfUseReducedFramerate    = cnfFtpExport.getChild( "UseReducedFramerate" );
         ConfigurationElement cnfFramerate              = cnfFtpExport.getChild( "Framerate" );
         
         // All six children are required once FtpExport exists; the size is passed as {width,
         // height}, and an absent section gives the no-argument CnfVideoSourceFtpExport.
         return new CnfVideoSourceFtpExport( cnfShowTextOverlay.getAsBoolean(),
                                             cnfMaximumDuration.getAsInt8(),
                                             new int[] { cnfWidth.getAsInt4(),
                                                         cnfHeight.getAsInt4() },
                                             cnfUseReducedFramerate.getAsBoolean(),
                                             cnfFramerate.getAsInt8() );

      }
      else
         return new CnfVideoSourceFtpExport();
   }

   //---------------------------------------------------------------------------

   public String[] getDeviceMulticastConfiguration() throws ConfigurationException
   {
      ConfigurationElement cnfDeviceMulticast;
      // Basic mode reads DeviceMulticast from the root, a named profile from its own child.
      if ( bBasicProfile )
      {
         cnfDeviceMulticast = getRoot().getChild( "DeviceMulticast" );
      }
      else
      {
         cnfDeviceMulticast = cnfVideoProfile.getChild( "DeviceMulticast" );
      }
      
      // Returns {Address, Port, TTL} as strings only when Enabled exists and is true; any other
      // case returns null.
      if ( cnfDeviceMulticast != null )
      {
         ConfigurationElement cnfEnabled = cnfDeviceMulticast.getChild( "Enabled" );
         
         if ( cnfEnabled != null )
         {
            if ( cnfEnabled.getAsBoolean() )
            {
               // TTL is optional and becomes an empty string, while Address and Port must exist
               // once Enabled is true.
               ConfigurationElement cnfTTL = cnfDeviceMulticast.getChild( "TTL" );
               String ttl = ( cnfTTL != null ) ? cnfTTL.getAsString() :  "";
               return new String[] 
                     { cnfDeviceMulticast.getChild( "Address" ).getAsString(), 
                       cnfDeviceMulticast.getChild( "Port" ).getAsString(), 
                       ttl };               
            }
         }
      }
      
      return null;
   }
   
   //---------------------------------------------------------------------------

   public String[] getMulticastConfiguration() throws ConfigurationException
   {
      // Same rules as getDeviceMulticastConfiguration, applied to the Multicast element.
      ConfigurationElement cnfMulticast;
      if ( bBasicProfile )    
      {
         cnfMulticast = getRoot().getChild( "Multicast" );
      }
      else
      {
         cnfMulticast = cnfVideoProfile.getChild( "Multicast" );
      }
      
      if ( cnfMulticast != null )
      {
         ConfigurationElement cnfEnabled = cnfMulticast.getChild( "Enabled" );
         
         if ( cnfEnabled != null )
         {
            if ( cnfEnabled.getAsBoolean() )
            {
               ConfigurationElement cnfTTL = cnfMulticast.getChild( "TTL" );
               String ttl = ( cnfTTL != null ) ? cnfTTL.getAsString() : "";
               return new String[] 
                     { cnfMulticast.getChild( "Address" ).getAsString(), 
                       cnfMulticast.getChild( "Port" ).getAsString(), 
                       ttl };               
            }
         }
      }
      
      return null;
   }
   
   //---------------------------------------------------------------------------
   
   public CameraOrientation getDewarpingOrientation() throws ConfigurationException
   {
      ConfigurationElement cnfDewarping = getRoot().getChild( "Dewarping" );
      if ( cnfDewarping != null )
      {
         ConfigurationElement dewarpingMode = cnfDewarping.getChild( "DewarpingOrientation" );
         
         if ( dewarpingMode != null )
         {
            String orientation = dewarpingMode.getAsString();
   
            // Matching is by substring ignoring case, with 'table' tested first: 'TableMount'
            // gives TABLE, 'Wall' gives WALL, and any other text gives CEILING. Without Dewarping,
            // its orientation element or a value, UNKNOWN is returned.
            if (orientation != null)
            {
               if (orientation.toLowerCase().contains( "table" ) )
               {
                  return CameraOrientation.TABLE;
               }
               else if (orientation.toLowerCase().contains( "wall" ) )
               {
                  return CameraOrientation.WALL;
               }
               else
               {
                  return CameraOrientation.CEILING;
               }
            }
         }
      }

      return CameraOrientation.UNKNOWN;
      
   }
   
   //---------------------------------------------------------------------------
   
   public void dump()
   {
      // Output happens only when debug logging is on; the document is written with three-space
      // indentation and newlines.
      if ( logger.isDebugEnabled() )
      {
         XMLOutputter outputter  = new XMLOutputter( "   ", true ); // newlines=true
         logger.info( "---[ " + CLASS_NAME + " ]-------------------------" );
         logger.info( outputter.outputString( xmlCnf ) );
      }
   }

   //---------------------------------------------------------------------------

   public void dump( Logger logger )
   {
      // Same output as dump(), written unconditionally to the caller's logger.
      XMLOutputter outputter  = new XMLOutputter( "   ", true ); // newlines=true
      logger.info( "---[ " + CLASS_NAME + " ]-------------------------" );
      logger.info( outputter.outputString( xmlCnf ) );
   }

   //---------------------------------------------------------------------------

   @Override
   public String toString()
   {
      String sThis = CLASS_NAME + "@" + Integer.toHexString( hashCode() );
      // Placeholder kept when isStandardProfile throws, so toString does not fail on a bad
      // configuration.
      String sStandardProfile = "<undefined>";

      try
      {
         sStandardProfile = "" + isStandardProfile();
      }
      catch ( Throwable ex )
      {
         // ignore
      }

      // Keeps only the text after the last dot, so
      // 'de.talrator.v5.re.shared.VideoSourceParameter@1b2c' becomes 'VideoSourceParameter@1b2c'.
      return "[" + sThis.substring( sThis.lastIndexOf( '.' ) + 1 ) + ", "
                 + entity + ", VideoProfileName=[" + sVideoProfileName +"] "
                 + ", StandardProfile=[" + sStandardProfile + "] "
                 + ", BasicProfile=[" + bBasicProfile + "] "
                 + ", VideoModus=[" + sVideoModus + "] " 
                 + "]";
   }

   //---------------------------------------------------------------------------
   
   public final EdgeStorageParameter getEdgeStorageParameter() throws ConfigurationException
   {
      // Passes this instance's root to the static reader, so init must have run first.
      return readEdgeStorageParameter( getRoot() );
   }

   /**
    * Reads the EdgeStorage section of a video source configuration; VideoSourceCnf reads it the
    * same way.
    */
   static EdgeStorageParameter readEdgeStorageParameter( final ConfigurationElement cnfRoot ) throws ConfigurationException
   {
      // Starts from a default-constructed parameter and overwrites only settings whose elements
      // exist; an absent EdgeStorage section returns the defaults unchanged.
      final EdgeStorageParameter edgeStorageParameter = new EdgeStorageParameter();
      final ConfigurationElement cnfEdgeStorage = cnfRoot.getChild( "EdgeStorage" );
      if ( cnfEdgeStorage != null )
      {
         final ConfigurationElement cnfEdgeStorageEnabled = cnfEdgeStorage.getChild( "EdgeStorageEnabled" );
         if ( cnfEdgeStorageEnabled != null )
         {
            final boolean isEnabled = cnfEdgeStorageEnabled.getAsBoolean();
            edgeStorageParameter.setIsEnabled( isEnabled );
         }
         
         final ConfigurationElement cnfEdgeStorageType = cnfEdgeStorage.getChild( "EdgeStorageType" );
         if ( cnfEdgeStorageType != null )
         {
            final String mode = cnfEdgeStorageType.getAsString();
            EdgeStorageMode edgeStorageMode;
            // Mode names compare ignoring case: 'SyncSelectedRange' gives IMPORT, 'FillGaps' gives
            // GAP_FILLING, anything else DISABLED.
            if ( mode.toLowerCase().equals( "syncselectedrange" ) )
            {
               edgeStorageMode = EdgeStorageMode.IMPORT;
            }
            else if ( mode.toLowerCase().equals( "fillgaps" ) )
            {
               edgeStorageMode = EdgeStorageMode.GAP_FILLING;
            }
            else
            {
               // unknown modes
               edgeStorageMode = EdgeStorageMode.DISABLED;
            }
            edgeStorageParameter.setEdgeStorageMode( edgeStorageMode );
         }
         
         final ConfigurationElement cnfEdgeStorageTrack = cnfEdgeStorage.getChild( "EdgeStorageSyncTrack" );
         if ( cnfEdgeStorageTrack != null )
         {
            final int track = cnfEdgeStorageTrack.getAsInt4();
            edgeStorageParameter.setTrack( track );
         }
         
         // Each TourTime holds one start time, a list of boolean day flags and optional calendar
         // IDs; it expands into one SynchronizationTime per day flag that is true.
         final List<ConfigurationElement> cnfSyncTimes = cnfEdgeStorage.getChildren( "SyncTimes", "TourTime" );
         if ( cnfSyncTimes != null )
         {
            for ( final ConfigurationElement cnfSyncTime : cnfSyncTimes )
            {
               // TimeStart is required for every TourTime, under TourDaysAndTime/Times.
               final int timeStamp = cnfSyncTime.getChild( "TourDaysAndTime" ).getChild( "Times" ).getChild( "TimeStart" ).getAsInt4();
               
               // Day flags are read in document order, and the Days element must exist.
               final List<ConfigurationElement> cnfDays = cnfSyncTime.getChildren( new String[] { "TourDaysAndTime", "Days" }, "boolean" );
               // the work center calendars whose holidays the holiday entry stands for
               final List<Long> calendarIds = new ArrayList<Long>();
               // CalendarIDs is optional; without it the list stays empty.
               final List<ConfigurationElement> cnfCalendarIds = cnfSyncTime.getChildren( new String[] { "TourDaysAndTime", "CalendarIDs" }, "long" );
               if ( cnfCalendarIds != null )
               {
                  for ( final ConfigurationElement cnfCalendarId : cnfCalendarIds )
                  {
                     calendarIds.add( cnfCalendarId.getAsInt8() );
                  }
               }
               // A flag's position is its day index: flags false, true, false add one entry built
               // from Day.valueOf(1), this TourTime's start time and its calendar list.
               for ( int i = 0; i < cnfDays.size(); i++ )
               {
                  if ( cnfDays.get( i ).getAsBoolean() )
                  {
                     final Day day = Day.valueOf( i );
                     final SynchronizationTime syncTime = new SynchronizationTime( day, timeStamp, calendarIds );
                     edgeStorageParameter.addSynchronizationTime( syncTime );
                  }
               }
            }
         }
         
         // The remaining settings are independent optional overrides, each applied only when its
         // element exists.
         final ConfigurationElement cnfEdgeStorageCheckOnDeviceStart = cnfEdgeStorage.getChild( "EdgeStorageCheckOnDeviceStart" );
         if ( cnfEdgeStorageCheckOnDeviceStart != null )
         {
            final boolean checkOnDeviceStart = cnfEdgeStorageCheckOnDeviceStart.getAsBoolean();
            edgeStorageParameter.setCheckOnDeviceStart( checkOnDeviceStart );
         }
         
         final ConfigurationElement cnfEdgeStorageActivateTrigger = cnfEdgeStorage.getChild( "EdgeStorageActivateTrigger" );
         if ( cnfEdgeStorageActivateTrigger != null )
         {
            final boolean activateTrigger = cnfEdgeStorageActivateTrigger.getAsBoolean();
            edgeStorageParameter.setActivateTrigger( activateTrigger );
         }
         
         final ConfigurationElement cnfEdgeStorageUseOptionalTimeRange = cnfEdgeStorage.getChild( "EdgeStorageUseOptionalTimeRange" );
         if ( cnfEdgeStorageUseOptionalTimeRange != null )
         {
            final boolean useOptionalTimeRange = cnfEdgeStorageUseOptionalTimeRange.getAsBoolean();
            edgeStorageParameter.setUseOptionalTimeRange( useOptionalTimeRange );
         }
         
         final ConfigurationElement cnfEdgeStorageOptionalTimeRange = cnfEdgeStorage.getChild( "EdgeStorageOptionalTimeRange" );
         if ( cnfEdgeStorageOptionalTimeRange != null )
         {
            final long optionalTimeRange = cnfEdgeStorageOptionalTimeRange.getAsInt8();
            edgeStorageParameter.setOptionalTimeRange( optionalTimeRange );
         }

         final ConfigurationElement cnfEdgeStoragePlaybackSpeed = cnfEdgeStorage.getChild( "EdgeStoragePlaybackSpeed" );
         if ( cnfEdgeStoragePlaybackSpeed != null )
         {
            // Playback speed is the only fractional value in this section, read with getAsFloat8.
            edgeStorageParameter.setPlaybackSpeed( cnfEdgeStoragePlaybackSpeed.getAsFloat8() );
         }
      }
      
      return edgeStorageParameter;
   }
}

//------------------------------------------------------------------------------
