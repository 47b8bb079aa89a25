package de.talrator.v5.re.cm.shared;

import de.talrator.v5.re.shared.ConfigurationElement;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Stellt Statistikdaten bereit.
 */
public class StatisticalData
{
  // Organisationelles
  private static final Logger LOGGER = LogManager.getLogger(StatisticalData.class.getName());

  // Attribute
  private static Document statsDataPaket = null;

  /** Statistikwert */
  private long milliFPSVideoPerSecond = Long.MIN_VALUE;
  private long milliFPSAudioPerSecond = Long.MIN_VALUE;
  private long bitVideoPerSecond      = Long.MIN_VALUE;
  private long bitAudioPerSecond      = Long.MIN_VALUE;
  private long paketLossRatio         = Long.MIN_VALUE;
  private long maxVideoJitter         = Long.MIN_VALUE;

  // Konstruktor
  private StatisticalData(
      long milliFPSVideoPerSecond,
      long milliFPSAudioPerSecond,
      long bitVideoPerSecond,
      long bitAudioPerSecond,
      long paketLossRatio,
      long maxVideoJitter)
  {
    this.milliFPSVideoPerSecond = milliFPSVideoPerSecond;
    this.milliFPSAudioPerSecond = milliFPSAudioPerSecond;
    this.bitVideoPerSecond      = bitVideoPerSecond;
    this.bitAudioPerSecond      = bitAudioPerSecond;
    this.paketLossRatio         = paketLossRatio;
    this.maxVideoJitter         = maxVideoJitter;
  }

  // Methoden
  /**
   * Übernimmt die zu verwaltenden Statistikdaten.
   *
   * @param milliFPSVideoPerSecond FPS x 1000
   * @param milliFPSAudioPerSecond FPS x 1000
   * @param bitVideoPerSecond Bitrate des Videostreams
   * @param bitAudioPerSecond Bitrate des Audiostreams
   * @param paketLossRatio Paketlossratio des Streams
   * @param maxVideoJitter max Jitter des Videostreams
   * @return Statistikdaten als UTF-8 kodiertes XML
   * @throws UnsupportedEncodingException
   */
  public static byte[] createStatisticalData(
      long milliFPSVideoPerSecond,
      long milliFPSAudioPerSecond,
      long bitVideoPerSecond,
      long bitAudioPerSecond,
      long paketLossRatio,
      long maxVideoJitter) throws UnsupportedEncodingException
  {
    // Indents with three spaces and puts each element on its own line.
    XMLOutputter outputter = new XMLOutputter("   ", true);

    // Erzeuge die XML Statistic Daten Root
    Element eRoot = new Element("StatisticalData");
    // Element names must match those read in parseStatisticalData exactly, including the case of
    // "BiTVideo" and "BiTAudio".
    eRoot.addContent(new Element("FpsVideo").setText(String.format("%d", milliFPSVideoPerSecond)));
    eRoot.addContent(new Element("FpsAudio").setText(String.format("%d", milliFPSAudioPerSecond)));
    eRoot.addContent(new Element("BiTVideo").setText(String.format("%d", bitVideoPerSecond)));
    eRoot.addContent(new Element("BiTAudio").setText(String.format("%d", bitAudioPerSecond)));
    eRoot.addContent(new Element("PaketLossRatio").setText(String.format("%d", paketLossRatio)));
    eRoot.addContent(new Element("MaxJitter").setText(String.format("%d", maxVideoJitter)));

    // statsDataPaket is static, so each call replaces the document left by the previous create or
    // parse call.
    statsDataPaket = new Document(eRoot);
    // The returned bytes are the printed document encoded as UTF-8.
    return outputter.outputString(statsDataPaket).getBytes("UTF-8");
  }

  /**
   * Liest den übertragenen Config String aus.
   *
   * @return {@link StatisticalData} Objekt
   */
  public static StatisticalData parseStatisticalData(byte[] data)
  {
    try
    {
      ByteArrayInputStream bais = new ByteArrayInputStream(data);
      SAXBuilder builder = new SAXBuilder();
      // Keine DOCTYPE-Deklarationen und damit keine externen Entities zulassen
      builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      statsDataPaket = builder.build(bais);

      ConfigurationElement confElement = new ConfigurationElement(statsDataPaket.getRootElement());
      // Every value must be present as a child of the root. A missing child or an unparsable
      // document ends in the catch, and the method returns null.
      return new StatisticalData(
          confElement.getChild("FpsVideo").getAsInt8(),
          confElement.getChild("FpsAudio").getAsInt8(),
          confElement.getChild("BiTVideo").getAsInt8(),
          confElement.getChild("BiTAudio").getAsInt8(),
          confElement.getChild("PaketLossRatio").getAsInt8(),
          confElement.getChild("MaxJitter").getAsInt8());
    }
    catch (Exception ex)
    {
      LOGGER.warn(ex,ex);
      LOGGER.warn("Parsing statistical data failed.");
      // Callers must handle null here. The cause has already been logged at warn level.
      return null;
    }
  }

  // Properties
  /**
   * Liefert gemessene FPS des Videostreams in Hz x 1000.
   */
  public long getMilliFPSVideoPerSecond()
  {
    return this.milliFPSVideoPerSecond;
  }

  /**
   * Liefert gemessene FPS des Audiostreams in Hz x 1000.
   */
  public long getMilliFPSAudioPerSecond()
  {
    return this.milliFPSAudioPerSecond;
  }

  /**
   * Liefert gemessene Bitrate des Videostreams bit/s.
   */
  public long getBitVideoPerSecond()
  {
    return this.bitVideoPerSecond;
  }

  /**
   * Liefert gemessene Bitrate des Audiostreams bit/s.
   */
  public long getBitAudioPerSecond()
  {
    return this.bitAudioPerSecond;
  }

  /**
   * Liefert gemessene Paketlossratio des Streams.
   */
  public long getPaketLossRatio() {
    return this.paketLossRatio;
  }

  /**
   * Liefert den gemessene max Jitter des Videostreams
   */
  public long getMaxVideoJitter() {
    return this.maxVideoJitter;
  }
}
