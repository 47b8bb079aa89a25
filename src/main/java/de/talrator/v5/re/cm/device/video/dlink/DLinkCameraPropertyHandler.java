/*
 * Caches camera settings per category, read over HTTP from a fixed CGI path for each category and
 * parsed as Java properties. Getters load a category on first use. setProperty changes the cached
 * copy and marks the key, and save sends only the marked keys of one category back as a GET query,
 * then clears their marks. A request parameter given to load is remembered and repeated in later
 * saves for that category.
 */
package de.talrator.v5.re.cm.device.video.dlink;

import de.talrator.v5.re.shared.DeviceCnf;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Collection of functions to manage DLink properties.
 */
public class DLinkCameraPropertyHandler
{
	/**
	 * Maps each category to its CGI path; all twelve categories have an entry.
	 */
	private static final EnumMap<CATEGORY, String> urls = new EnumMap<>(CATEGORY.class);
	private Logger logger = LogManager.getLogger(getClass().getName());

	private boolean debug = false;

	private DeviceCnf deviceCnf;

	public enum CATEGORY
	{
		BASIC_SETTINGS,
		NETWORK_SETTINGS,
		CAMERA_SETTINGS,
		SENSOR_SETTINGS,
		AUDIO_SETTINGS,
		VIDEO_TYPE_SETTINGS,
		VIDEO_SETTINGS,
		STREAM_SETTINGS,
		RTSP_SETTINGS,
		NOTIFICATION_SETTINGS,
		IO_SETTINGS,
		DATETIME_SETTINGS
	}

	/**
	 * Entries have the form CATEGORY.key, for example VIDEO_SETTINGS.name. A key set to new values
	 * twice is listed twice, which save handles because it only checks membership.
	 */
	private final List<String> changedProperties = new ArrayList<>();
	private final EnumMap<CATEGORY, Properties> properties = new EnumMap<>(CATEGORY.class);
	/**
	 * The request parameter from the last load that had one, per category; save puts it in front
	 * of the changed keys.
	 */
	private final EnumMap<CATEGORY, String> requestProperties = new EnumMap<>(CATEGORY.class);

	static
	{
		urls.put(CATEGORY.BASIC_SETTINGS, "/common/info.cgi");
		urls.put(CATEGORY.NETWORK_SETTINGS, "/config/network.cgi");
		urls.put(CATEGORY.CAMERA_SETTINGS, "/config/camera_info.cgi");
		urls.put(CATEGORY.SENSOR_SETTINGS, "/config/sensor.cgi");
		urls.put(CATEGORY.VIDEO_TYPE_SETTINGS, "/config/video_type.cgi");
		urls.put(CATEGORY.STREAM_SETTINGS, "/config/stream_info.cgi");
		urls.put(CATEGORY.RTSP_SETTINGS, "/config/rtspurl.cgi");
		urls.put(CATEGORY.AUDIO_SETTINGS, "/config/audio.cgi");
		urls.put(CATEGORY.VIDEO_SETTINGS, "/config/video.cgi");
		urls.put(CATEGORY.NOTIFICATION_SETTINGS, "/config/notify.cgi");
		urls.put(CATEGORY.IO_SETTINGS, "/config/io.cgi");
		urls.put(CATEGORY.DATETIME_SETTINGS, "/config/datetime.cgi");
	}

	public DLinkCameraPropertyHandler(DeviceCnf deviceCnf)
	{
		this.deviceCnf = deviceCnf;
	}

	/**
	 * Set logger debug mode
	 *
	 * @param debug true or false
	 */
	public void setDebug(boolean debug)
	{
		this.debug = debug;
	}

	/**
	 * Get a property. Loads all properties for given category if not already loaded.
	 *
	 * @param category Property category
	 * @param key      Property key
	 */
	public String getProperty(CATEGORY category, String key) throws TalraTorException
	{
		if(!properties.containsKey(category))
		{
			load(category);
		}
		// Returns null when the loaded category has no such key.
		return properties.get(category).getProperty(key);
	}

	/**
	 * Sets a property in memory.
	 *
	 * @param category Property category
	 * @param key      Property key
	 */
	public void setProperty(CATEGORY category, String key, String value) throws TalraTorException
	{
		if(!properties.containsKey(category))
		{
			load(category);
		}
		String existingValue = properties.get(category).getProperty(key);

		// Setting the current value again neither marks the key nor touches the cache; a missing
		// existing value always counts as a change.
		if(existingValue != null && existingValue.equals(value))
		{
			if(debug)
			{
				logger.info("Property " + key + " not changed!");
			}
		}
		else
		{
			if(debug && existingValue != null)
			{
				logger.info("Property " + key + " changed from " + existingValue + " to " + value);
			}
			else if(debug)
			{
				logger.info("Property " + key + " set to " + value);
			}

			properties.get(category).setProperty(key, value);
			changedProperties.add(category.toString() + "." + key);
		}
	}

	/**
	 * Get properties. Loads properties for given category if not already loaded.
	 *
	 * @param category Property category
	 */
	public Properties getProperties(CATEGORY category) throws TalraTorException
	{
		if(!properties.containsKey(category))
		{
			load(category);
		}
		return properties.get(category);
	}

	/**
	 * Saves properties to camera webserver.
	 *
	 * @param category Property category
	 */
	public void save(CATEGORY category) throws TalraTorException
	{
		// The category must already be in the cache, since its Properties are read directly here;
		// setProperty ensures this by loading first.
		StringBuilder parameterSet = new StringBuilder("");

		for(Object key : properties.get(category).keySet())
		{
			if(changedProperties.contains(category.toString() + "." + key.toString()))
			{
				String value = properties.get(category).getProperty(key.toString());
				// Example: changed keys name="Cam 1" and mode="on" give "name=Cam+1&mode=on&", in
				// key-set order, and the trailing '&' is cut below.
				parameterSet.append(key).append("=").append(encodeValue(value)).append("&");
			}
		}

		String parameter = parameterSet.toString();

		// No trailing '&' means no key of this category was marked, so no request is sent.
		if(parameter.endsWith("&"))
		{
			parameter = parameter.substring(0, parameter.length() - 1);

			try
			{
				String requestUrl;
				if(requestProperties.get(category) == null)
				{
					requestUrl = urls.get(category) + "?" + parameter;
				}
				else
				{
					// With a remembered parameter p, the URL becomes path?p&changes.
					requestUrl = urls.get(category) + "?" + requestProperties.get(category) + "&" + parameter;
				}

				NetworkParameter networkParameter = getNetworkParameter();
				String result = new String(DLinkNetworkHelper.readGetRequest(networkParameter, requestUrl));

				if(debug)
				{
					logger.info("Requested url: " + requestUrl);
					logger.info("Result is: " + result);
				}
				// Marks are cleared only after the request returns without an exception; on
				// failure they stay, so a later save sends them again.
				changedProperties.removeIf(p -> p.startsWith(category.toString() + "."));
			}
			catch(IOException | ConfigurationException e)
			{
				// Errors are logged and thrown with the general code -20001.
				logger.error("Exception in DLinkCameraPropertyHandler.save [" + e.getMessage() + "]");
				throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Properties for DLink category " + category.toString() + " not saved. Message: " + e.getMessage());
			}
		}
		else if(debug)
			logger.info("Nothing to save in DLinkCameraPropertyHandler.save!");
	}

	private static String encodeValue(String value)
	{
		try
		{
			// Every JVM must support UTF-8, so the catch below is not expected to run.
			return URLEncoder.encode(value, "UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private NetworkParameter getNetworkParameter() throws ConfigurationException
	{
		return deviceCnf.getNetworkParameter();
	}

	/**
	 * Get properties. Load properties for given category.
	 *
	 * @param category Property category
	 */
	public void load(CATEGORY category) throws TalraTorException
	{
		// Passing null leaves any remembered request parameter for this category in place.
		load(category, null);
	}

	/**
	 * Get properties. Load properties for given category.
	 *
	 * @param category         Property category
	 * @param requestParameter Optional parameter
	 */
	public void load(CATEGORY category, String requestParameter) throws TalraTorException
	{
		HttpURLConnection c = null;
		try
		{
			String url = urls.get(category);

			if(requestParameter != null)
			{
				url += "?" + requestParameter;
				requestProperties.put(category, requestParameter);
			}

			NetworkParameter networkParameter = getNetworkParameter();
			c = DLinkNetworkHelper.getHttpURLConnection(networkParameter, url);
			// Parsed into a new object and stored only after a full read, so a failed read does
			// not leave a half-filled cache. The whole category is replaced, and change marks are
			// left as they are.
			Properties temp = new Properties();
			try(InputStream in = c.getInputStream())
			{
				temp.load(in);
			}

			properties.put(category, temp);

			if(debug)
			{
				for(Object key : temp.keySet())
				{
					logger.info(category.toString() + "." + key.toString() + "=" + temp.getProperty(key.toString()));
				}
			}
		}
		catch(IOException | ConfigurationException e)
		{
			// Stays 0 if there is no connection or the response code cannot be read, which leads
			// to the generic error.
			int responseCode = 0;
			if(c != null)
			{
				try
				{
					responseCode = c.getResponseCode();
				}
				catch(IOException e1)
				{
				}
			}
			// Removing the entry makes the next getter call try to load again.
			properties.remove(category);

			// An HTTP 401 answer gets its own error code; every other failure uses
			// ERR_SSL_UNKNOWN.
			if(responseCode == 401)
			{
				throw new TalraTorException(-21657, "Properties for DLink category " + category.toString() + " not loaded. Message: " + e.getMessage());
			}
			else
			{
				throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Properties for DLink category " + category.toString() + " not loaded. Message: " + e.getMessage());
			}
		}
		finally
		{
			if(c != null)
			{
				// The connection is closed after success and after failure.
				c.disconnect();
			}
		}
	}
}
