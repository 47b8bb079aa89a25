/*
 * Reads and rewrites stream encoding settings through the device's stream-configuration web
 * service. queryAllOptions asks the device which values it allows for some settings of one stream,
 * and the two getPossible helpers then pick one named setting's options out of that result.
 * changeSettings reads the current configuration, overlays the changed settings by name and saves
 * the merged list, optionally sending stream 1's current settings along in the same request.
 */
package de.talrator.v5.re.cm.device.video.pelco.webservice;

import com.pelco.schemas.service.streamconfiguration._1.ConfigurationInfo;
import com.pelco.schemas.service.streamconfiguration._1.IntRange;
import com.pelco.schemas.service.streamconfiguration._1.QueryResult;
import com.pelco.schemas.service.streamconfiguration._1.Setting;
import com.pelco.schemas.service.streamconfiguration._1.SettingOptions;
import com.pelco.schemas.service.streamconfiguration._1.StreamConfigurationInfo;
import com.pelco.schemas.service.streamconfiguration._1.StreamConfigurationPortType;
import com.pelco.schemas.service.streamconfiguration._1.StreamID;
import com.pelco.schemas.service.streamconfiguration._1.StreamIDSettings;
import com.pelco.schemas.service.streamconfiguration._1.StreamIDSettingsList;
import com.pelco.schemas.service.streamconfiguration._1.StreamSettings;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class PelcoWebServiceStreamConfiguration {
	
	private Logger logger = null;
	
	private final StreamConfigurationPortType streamConfigurationService;
	
	public PelcoWebServiceStreamConfiguration(PelcoWebServiceDevice pelcoDevice) {
		logger = LogManager.getLogger(this.getClass().getName());
		streamConfigurationService = pelcoDevice.getStreamConfigurationService();
	}

	/**
	 * Sends one request entry for the given stream with the given settings, and returns the
	 * options of the first reply entry whose id equals streamId; the reply entry's type is not
	 * compared, and null comes back when no id matches.
	 */
	public final List<SettingOptions> queryAllOptions(int streamId, String streamType, List<Setting> settings) {
		
		StreamID streamInformation = new StreamID();
		streamInformation.setId(streamId);
		streamInformation.setType(streamType);
		StreamSettings streamSettings = new StreamSettings();
		for (Setting s : settings) {
			streamSettings.getSetting().add(s);
		}
		StreamIDSettings streamIDSettings = new StreamIDSettings();
		streamIDSettings.setStream(streamInformation);
		streamIDSettings.setSettings(streamSettings);
		StreamIDSettingsList streamSettingsList = new StreamIDSettingsList();
		streamSettingsList.getStreamIDSettings().add(streamIDSettings);
		ConfigurationInfo configurationInfo = streamConfigurationService.queryAllOptions(streamType, streamSettingsList);

		List<StreamConfigurationInfo> streamConfigurationInfoList = configurationInfo.getStreamInfo();
		for (StreamConfigurationInfo i : streamConfigurationInfoList) {
			StreamID requestedStreamInformation = i.getStream();
			if (requestedStreamInformation.getId() == streamId) {
				QueryResult queryResult = i.getResult();
				return queryResult.getSettingOptions();
			}
		}
		
		return null;
	}

	/**
	 * Collects the decimal enumeration values of every option named valueName and returns them in
	 * reverse order, so values [5.0, 10.0, 15.0] come back as [15.0, 10.0, 5.0]; if no name
	 * matches, the array is empty.
	 */
	public final float[] getPossibleDecimalValues(String valueName, List<SettingOptions> settingOptionsList) {
		
		List<Float> list = new ArrayList<Float>();		
		for (SettingOptions s : settingOptionsList) {
			if (s.getName().equals(valueName)) {
				for (BigDecimal b : s.getDecimalEnumeration().getValue()) {
					list.add(b.floatValue());
				}
			}
		}
		float[] floatArray = new float[list.size()];
		for (int i = 0; i < floatArray.length; i++) {
			floatArray[i] = list.get(list.size()-1 - i);
		}
		return floatArray;
	}
	
	/**
	 * If several options share the name, the last one's range wins; if none matches, a new
	 * IntRange with nothing set is returned.
	 */
	public final IntRange getPossibleIntRangeValues(String valueName, List<SettingOptions> settingOptionsList) {
		
		IntRange intRange = new IntRange();
		for (SettingOptions s : settingOptionsList) {
			if (s.getName().equals(valueName)) {
				intRange.setMinValue(s.getIntRange().getMinValue());
				intRange.setDefault(s.getIntRange().getDefault());
				intRange.setMaxValue(s.getIntRange().getMaxValue());
			}
		}
		return intRange;
	}
	
	/**
	 * Reads all current settings, replaces those named in changedSettings and saves them as the
	 * settings of streamId in one saveAllSettings call.
	 */
	public final void changeSettings(int streamId, String streamType, List<Setting> changedSettings, boolean multistreamingActivated) {
		
		StreamID streamInformation = new StreamID();
		streamInformation.setId(streamId);
		streamInformation.setType(streamType);
		ConfigurationInfo configurationInfo = streamConfigurationService.getAllCurrentConfiguration(streamType);
		List<StreamConfigurationInfo> streamConfigurationInfoList = configurationInfo.getStreamInfo();
		List<Setting> settings = null;
		for (StreamConfigurationInfo i : streamConfigurationInfoList) {
			// The base settings always come from the entry with id 0 and the requested type,
			// whatever streamId is; if several entries match, the last one is used.
			if (i.getStream().getId() == 0 && i.getStream().getType().equals(streamType)) {
				QueryResult queryResult = i.getResult();
				settings = queryResult.getSetting();
			}
		}
		// Without a matching id 0 entry nothing is saved and nothing is logged.
		if (settings != null) {
			List<Setting> newSettings = new ArrayList<Setting>();
			// The device's order of settings is kept; a changed setting whose name is not among
			// the current ones is not sent, and if a name appears twice in changedSettings both
			// copies are added.
			for (Setting s : settings) {
				boolean changed = false;
				for (Setting changedSetting : changedSettings) {
					if (s.getName().equals(changedSetting.getName())) {
						newSettings.add(changedSetting);
						changed = true;
					}
				}
				if (!changed) {
					newSettings.add(s);
				}
			}
			StreamIDSettings streamIdSettings = new StreamIDSettings();
			StreamSettings streamSettings = new StreamSettings();
			streamSettings.getSetting().addAll(newSettings);
			streamIdSettings.setSettings(streamSettings);
			streamIdSettings.setStream(streamInformation);
			StreamIDSettingsList streamIdSettingsList = new StreamIDSettingsList();
			streamIdSettingsList.getStreamIDSettings().add(streamIdSettings);
			// The variable is reused to look up stream 1's current settings, again taking the last
			// matching entry.
			settings = null;
			for (StreamConfigurationInfo i : streamConfigurationInfoList) {
				if (i.getStream().getId() == 1 && i.getStream().getType().equals(streamType)) {
					QueryResult queryResult = i.getResult();
					settings = queryResult.getSetting();
				}
			}
			// With multistreaming on and a stream 1 entry present, that stream's current settings
			// are added unchanged as a second entry of type "video", so the save request covers
			// both streams.
			if (multistreamingActivated && settings != null) {
				StreamID streamInformation2 = new StreamID();
				streamInformation2.setId(1);
				streamInformation2.setType("video");
				StreamSettings streamSettings2 = new StreamSettings();
				StreamIDSettings streamIdSettings2 = new StreamIDSettings();
				streamSettings2.getSetting().addAll(settings);
				streamIdSettings2.setSettings(streamSettings2);
				streamIdSettings2.setStream(streamInformation2);
				streamIdSettingsList.getStreamIDSettings().add(streamIdSettings2);
			}
			streamConfigurationService.saveAllSettings(streamType, streamIdSettingsList);
			logger.info("StreamSettings changed!");
		}
	}
}
