package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import de.talrator.v5.re.cm.device.shared.Resolution;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Holds one VideoAnalytics entry for each VideoAnalytics child of a metadata stream document, in
 * document order.
 */
public class MetadataStream {
	private final List<VideoAnalytics> videoAnalytics = new ArrayList<VideoAnalytics>();

	/**
	 * Creates a new metadata-stream object.
	 * @param metadata a metadata stream document
	 * @param resolution resolution of the screen
	 * @param screenPositionTypes coordinate system of the positions
	 */
	public MetadataStream(Document metadata, Resolution resolution, ScreenPositionType screenPositionTypes) {
		final Element metadataStream = metadata.getRootElement();
		// Children are matched in the root element's own namespace, so a document with no such
		// children gives an empty list.
		final List inputFrames = metadataStream.getChildren("VideoAnalytics",
				metadataStream.getNamespace());
		for (Iterator iterator = inputFrames.iterator(); iterator.hasNext();) {
			Element frame = (Element) iterator.next();
			VideoAnalytics singleVideoAnalytics = new VideoAnalytics(frame, resolution, screenPositionTypes);
			videoAnalytics.add(singleVideoAnalytics);
		}
	}

	/**
	 *
	 * @return the videoAnalytics
	 */
	public List<VideoAnalytics> getVideoAnalytics() {
		// Returns the live list, so changes made by the caller show up here.
		return videoAnalytics;
	}

	/**
	 *
	 * @param videoAnalytics the videoAnalytics to add
	 */
	public void addVideoAnalytics(VideoAnalytics videoAnalytics) {
		this.videoAnalytics.add(videoAnalytics);
	}

	


}
