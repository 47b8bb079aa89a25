/*
 * Device class for this camera family. It supplies the IO handler, reports IO support and maps
 * image sizes to the resolution tags used in video profile tables. Both definition-reading methods
 * return null.
 */
package de.talrator.v5.re.cm.device.video.dynacolor;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a dynacolor device.
 * 
 */
public class DynacolorDevice extends VideoServer {
	/**
	 * This methods returns the supported <code>IOHandler</code>
	 */
	protected IOHandler createIOHandler() {
		return new DynacolorIOHandler();
	}

	/**
	 * IO are supported
	 * 
	 * @return true
	 */
	protected boolean isSupportingIO() {
		return true;
	}

	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
		return null;
	}

	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException {
		return null;
	}

	public String getResolutionTag(int[] nResolution) {
		// Expects at least two entries, width first, then height.
		return getResolutionTag(nResolution[0], nResolution[1]);
	}

	public String getResolutionTag(int width, int height) {
		// Only the width decides, except at 1280, where height 720 gives "720p" and any other
		// height gives "sxga"; for example, 1280x1024 gives "sxga".
		if (width == 352) {
			return "cif";
		} else if (width == 640) {
			return "vga";
		} else if (width == 720) {
			return "d1";
		} else if (width == 800) {
			return "svga";
		} else if (width == 1024) {
			return "xga";
		} else if (width == 1280) {
			if (height == 720) {
				return "720p";
			} else {
				return "sxga";
			}
		} else if (width == 1920) {
			return "1080p";
		} else if (width == 2048) {
			return "3m";
		} else if (width == 2592) {
			return "5m";
		}

		// Any width not listed falls back to "1080p", so 1600 gives "1080p".
		return "1080p";
	}

	public List<String> getResolutionOrder() {
		// A new fixed list is built on each call, ordered from the smallest tag to the largest,
		// with "720p" placed before "sxga".
		List<String> result = new ArrayList<String>();
		// TODO: Optimal lesen aus der Konfiguration von der Kamera
		result.add("cif");
		result.add("vga");
		result.add("d1");
		result.add("svga");
		result.add("xga");
		result.add("720p");
		result.add("sxga");
		result.add("1080p");
		result.add("3m");
		result.add("5m");

		return result;
	}
}
