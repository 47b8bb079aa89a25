/*
 * Static helpers for the device code: shortening a preset name so that its URL encoding fits a
 * limit, rearranging supported generic events per video channel, checking corridor mode support in
 * image channel options, taking recording track ids for one channel from an XML reply, and testing
 * whether an entity type code belongs to this device family. The methods share no state and can be
 * called in any order.
 */
package de.talrator.v5.re.cm.device.video.hikvision;

import de.talrator.v5.re.cm.configuration.definition.device.GenericEventDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.ImageChannel;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import de.talrator.v5.shared.EntityType;

public final class HikvisionHelper
{

  /**
   * Trims one character at a time from the decoded name until its UTF-8 URL encoding fits in
   * nrOfDigits characters. Example: "ab c" encodes to "ab+c" (4 characters); with a limit of 3 it
   * becomes "ab ", which encodes to "ab+" (3) and is returned. A limit of 0 ends with an empty
   * string.
   */
  public static String encodeAndLimitPresetName(int nrOfDigits, String presetName) throws UnsupportedEncodingException
  {
    String encodedPresetName = URLEncoder.encode(presetName, "UTF-8");
    while (encodedPresetName.length() > nrOfDigits)
    {
      encodedPresetName = URLDecoder.decode(encodedPresetName, "UTF-8");
      encodedPresetName = encodedPresetName.substring(0, encodedPresetName.length() - 1);
      encodedPresetName = URLEncoder.encode(encodedPresetName, "UTF-8");
    }
    return encodedPresetName;
  }

  /*
   * Returns true if events are defined and none of them belongs to a source
   * number greater than 1.
   */
  protected static boolean isEventsAvailableForFirstChannelOnly(
          SupportedGenericEventsType supportedGenericEventsType)
  {
    // A null object or an empty list counts as no events.
    if (supportedGenericEventsType == null
            || supportedGenericEventsType.getGenericEventDefinition().isEmpty())
    {
      return false;
    }
    List<GenericEventDefinitionType> genericEvents =
            supportedGenericEventsType.getGenericEventDefinition();
    for (GenericEventDefinitionType genericEventDefinitionType : genericEvents)
    {
      if (genericEventDefinitionType.getSourceNumber() > 1)
      {
        return false;
      }
    }
    return true;
  }

  /*
   * Creates a new "SupportedGenericEventsType" object from the input. Global
   * events are assigned to source 0, events of the first channel are copied
   * for every video source.
   */
  protected static SupportedGenericEventsType copyEventsForOtherChannels(int nrOfVideoSources,
          SupportedGenericEventsType supportedGenericEventsType)
  {
    // Builds a new list, and events with a source number above 1 are left out. Global event
    // objects from the input are reused and changed in place, while the per-channel copies are new
    // objects.
    SupportedGenericEventsType supportedGenericEvents = new SupportedGenericEventsType();
    List<GenericEventDefinitionType> genericEvents =
            supportedGenericEventsType.getGenericEventDefinition();
    for (GenericEventDefinitionType genericEventDefinitionType : genericEvents)
    {
      /*
       * Global events always get source number 0
       */
      List<String> globalEvents = new ArrayList<>();
      globalEvents.add("tamperdetection");
      globalEvents.add("diskfull");
      globalEvents.add("diskerror");
      globalEvents.add("illaccess");
      globalEvents.add("audioexception");
      globalEvents.add("shelteralarm");
      globalEvents.add("recordingfailure");
      // The match ignores case, so a global type is moved to source 0 whatever source it had.
      if (globalEvents.contains(genericEventDefinitionType.getEventType().toLowerCase()))
      {
        genericEventDefinitionType.setSourceNumber(0);
        supportedGenericEvents.getGenericEventDefinition().add(genericEventDefinitionType);
      }
      else if (genericEventDefinitionType.getSourceNumber() == 0)
      {
        supportedGenericEvents.getGenericEventDefinition().add(genericEventDefinitionType);
      }
      else if (genericEventDefinitionType.getSourceNumber() == 1)
      {
        // Copies carry only the event type and source number; with nrOfVideoSources 3, one entry
        // becomes sources 1, 2 and 3, and with 0 it is dropped.
        for (int i = 1; i <= nrOfVideoSources; i++)
        {
          GenericEventDefinitionType newGenericEventDefinitionType =
                  new GenericEventDefinitionType();
          newGenericEventDefinitionType.setEventType(genericEventDefinitionType.getEventType());
          newGenericEventDefinitionType.setSourceNumber(i);
          supportedGenericEvents.getGenericEventDefinition().add(newGenericEventDefinitionType);
        }
      }
    }
    return supportedGenericEvents;
  }

  /**
   * Corridor mode is supported if the enabled options contain both "true" and "false".
   */
  protected static boolean isCorridorModeSupported(ImageChannel imageChannel)
  {
    // Any null along the chain from the channel to its options gives false.
    return imageChannel != null && imageChannel.getCorridor() != null && imageChannel.getCorridor().getEnabled() != null && imageChannel.getCorridor().getEnabled().getOpt() != null && imageChannel.getCorridor().getEnabled().getOpt().contains("true") && imageChannel.getCorridor().getEnabled().getOpt().contains("false");
  }

  /**
   * Returns an empty list for null or empty input. Track elements are looked up in the root's
   * namespace, and their id and Channel children in each track's own namespace.
   */
  protected static List<Track> getTracklist(String xmlData, int source) throws JDOMException, IOException
  {
    List<Track> responseList = new ArrayList<>();
    if(xmlData != null && !xmlData.isEmpty())
    {
      SAXBuilder saxBuilder = new SAXBuilder();
      // no external entities or DTDs from device responses
      saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      ByteArrayInputStream input = new ByteArrayInputStream(xmlData.getBytes(StandardCharsets.UTF_8));
      Document document = saxBuilder.build(input);
      Element root = document.getRootElement();
      Namespace nameSpaceRoot = root.getNamespace();

      List<Element> tracks = root.getChildren("Track", nameSpaceRoot);

      for (Element element : tracks)
      {
        Namespace nameSpaceTracks = element.getNamespace();
        Element id = element.getChild("id", nameSpaceTracks);
        Element channel = element.getChild("Channel", nameSpaceTracks);
        // The channel must match the source number exactly.
        if (channel.getTextTrim().equals("" + source))
        {
          // Example: for source 2, a Channel text of "2" or " 2 " matches after trimming, but "02"
          // does not.
          Track track = new Track();
          track.setId(id.getText());
          responseList.add(track);
        }
      }
    }
    return responseList;
  }

  /**
   * True for two inclusive ranges of 100 codes each, three named generic entity types and four
   * single codes; for example 200450 and 204400 match, while 200500 does not.
   */
  public static boolean isHikvisionDevice(long deviceType) {
    return (deviceType >= 200400L && deviceType <= 200499L)
        || (deviceType >= 204400L && deviceType <= 204499L)
        || deviceType == EntityType.ENT_ENTITYTYPE_NORTHERN_GENERIC
        || deviceType == EntityType.ENT_ENTITYTYPE_WBOX_GENERIC
        || deviceType == EntityType.ENT_ENTITYTYPE_ALLNET_GENERIC_ALLCAM23xx
        || deviceType == 201117L
        || deviceType == 204190L
        || deviceType == 206300L
        || deviceType == 206700L;
  }
}
