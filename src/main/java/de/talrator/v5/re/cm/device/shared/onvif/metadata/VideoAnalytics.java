/*
 * Turns a video analytics element into a list of Frame objects, one for each Frame child in the
 * ONVIF version 1 namespace and in document order, passing the resolution and screen position type
 * on to each.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import de.talrator.v5.re.cm.device.shared.Resolution;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class VideoAnalytics extends JsonObject {
	private List<Frame> frames = new ArrayList<Frame>();

	/**
	 * Creates a new videoAnalytic object.
	 */
	VideoAnalytics(Element videoAnalyticsElement,Resolution resolution, ScreenPositionType screenPositionType){
		final List inputFrames = videoAnalyticsElement.getChildren("Frame",
				getNamespaceOnvifVersion1());
		for (Iterator iterator = inputFrames.iterator(); iterator.hasNext();) {
			Frame frame = new Frame((Element) iterator.next(), resolution,screenPositionType);
			frames.add(frame);
		}
	}
	
	/**
	*
	* @return the frames
	*/
	public List<Frame> getFrames() {
		// Returns the field itself, so changes made through it and through addFrame affect the
		// same list.
		return frames;
	}

	/**
	 *
	 * @param frame to add
	 */
	public void addFrame(Frame frame) {
		this.frames.add(frame);
	}
}
