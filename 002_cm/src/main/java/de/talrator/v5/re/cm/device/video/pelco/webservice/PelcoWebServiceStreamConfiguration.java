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

/**
 * Webservice implementation Stream Configuration
 *
 */
public final class PelcoWebServiceStreamConfiguration
{
	private Logger logger = null;
	private final StreamConfigurationPortType streamConfigurationService;

	/**
	 * Create an instance of PelcoWebServiceStreamConfiguration
	 * 
	 * @param pelcoDevice The device
	 */
	public PelcoWebServiceStreamConfiguration(final PelcoWebServiceDevice pelcoDevice)
	{
		logger = LogManager.getLogger(getClass().getName());
		streamConfigurationService = pelcoDevice.getStreamConfigurationService();
	}

	/**
	 * Gets the Options to query for and adjust their current values
	 * 
	 * @param streamId     The ID of the required stream
	 * @param streamType   The required type
	 * @param settings     A list of configuration values for the query
	 * @return             A list of setting options
	 */
	public List<SettingOptions> queryAllOptions(final int streamId, final String streamType,
			final List<Setting> settings)
	{

		// The request holds a single stream entry with the given id, type and settings.
		final StreamID streamInformation = new StreamID();
		streamInformation.setId(streamId);
		streamInformation.setType(streamType);

		final StreamSettings streamSettings = new StreamSettings();
		// settings must not be null. Its entries are added as-is, not copied.
		settings.forEach((final Setting setting) -> streamSettings.getSetting().add(setting));

		final StreamIDSettings streamIDSettings = new StreamIDSettings();
		streamIDSettings.setStream(streamInformation);
		streamIDSettings.setSettings(streamSettings);

		final StreamIDSettingsList streamSettingsList = new StreamIDSettingsList();
		streamSettingsList.getStreamIDSettings().add(streamIDSettings);

		// The type is sent both as a separate argument and inside the stream entry.
		final ConfigurationInfo configurationInfo = streamConfigurationService.queryAllOptions(streamType,
				streamSettingsList);
		final List<StreamConfigurationInfo> streamConfigurationInfoList = configurationInfo.getStreamInfo();

		for (final StreamConfigurationInfo streamConfigurationInfo : streamConfigurationInfoList)
		{
			final StreamID requestedStreamInformation = streamConfigurationInfo.getStream();

			// The first entry with a matching id wins; its type is not compared. If no entry
			// matches, the method returns null, and passing that null to the getPossible methods
			// throws in their loops.
			if (requestedStreamInformation.getId() == streamId)
			{
				final QueryResult queryResult = streamConfigurationInfo.getResult();
				final List<SettingOptions> settingOptionsList = queryResult.getSettingOptions();

				return settingOptionsList;
			}
		}

		return null;
	}

	/**
	 * Gets the possible decimal values in reverse order
	 * 
	 * @param valueName The name of the value
	 * @param settingOptionsList The List of possible values
	 * @return The array of the possible values
	 */
	public float[] getPossibleDecimalValues(final String valueName, final List<SettingOptions> settingOptionsList)
	{
		// Values from every option with a matching name are collected in order. No match gives an
		// empty array.
		final List<Float> list = new ArrayList<>();

		for (final SettingOptions settingOptions : settingOptionsList)
		{
			if (settingOptions.getName().equals(valueName))
			{
				for (final BigDecimal value : settingOptions.getDecimalEnumeration().getValue())
				{
					list.add(value.floatValue());
				}
			}
		}

		final float[] floatArray = new float[list.size()];

		for (int i = 0; i < floatArray.length; i++)
		{
			// The order is reversed. For example, device values [1.0, 2.5, 5.0] give [5.0, 2.5,
			// 1.0].
			floatArray[i] = list.get(list.size() - 1 - i);
		}

		return floatArray;
	}

	/**
	 * Gets the IntRange values
	 * 
	 * @param valueName The name of the value
	 * @param settingOptionsList The presavde values
	 * @return IntRange The min, max and default value
	 */
	public IntRange getPossibleIntRangeValues(final String valueName, final List<SettingOptions> settingOptionsList)
	{
		// A fresh IntRange is filled from the option rather than returning the device object. If
		// several options share the name, the last one overwrites the others.
		final IntRange intRange = new IntRange();

		for (final SettingOptions settingOptions : settingOptionsList)
		{
			if (settingOptions.getName().equals(valueName))
			{
				intRange.setMinValue(settingOptions.getIntRange().getMinValue());
				intRange.setDefault(settingOptions.getIntRange().getDefault());
				intRange.setMaxValue(settingOptions.getIntRange().getMaxValue());
			}
		}

		return intRange;
	}

	/**
	 * Changes to the new settings
	 * 
	 * @param streamId The ID
	 * @param streamType The Type
	 * @param changedSettings The to change values
	 * @param multistreamingActivated is Stream active
	 */
	public void changeSettings(final int streamId, final String streamType, final List<Setting> changedSettings,
			final boolean multistreamingActivated)
	{

		// This entry is saved under the caller's streamId. The settings merged into it, however,
		// are always read from stream 0 of the given type.
		final StreamID streamInformation = new StreamID();
		streamInformation.setId(streamId);
		streamInformation.setType(streamType);

		final ConfigurationInfo configurationInfo = streamConfigurationService.getAllCurrentConfiguration(streamType);
		final List<StreamConfigurationInfo> streamConfigurationInfoList = configurationInfo.getStreamInfo();
		List<Setting> settings = null;

		// note : First for-loop is for Stream 0, second for-loop is for Stream 1
		for (final StreamConfigurationInfo streamConfigurationInfo : streamConfigurationInfoList)
		{
			// If several entries match, the last one wins.
			if (streamConfigurationInfo.getStream().getId() == 0
					&& streamConfigurationInfo.getStream().getType().equals(streamType))
			{
				final QueryResult queryResult = streamConfigurationInfo.getResult();
				settings = queryResult.getSetting();
			}
		}

		// If stream 0 of this type is not found, nothing is saved and nothing is logged.
		if (settings != null)
		{
			final List<Setting> newSettings = new ArrayList<>();

			// The current settings are kept in their order, and each one whose name appears in
			// changedSettings is replaced. For example, current {a, b} with changed {b'} gives {a,
			// b'}. Changed names not found among the current settings are dropped. A name given
			// twice in changedSettings is added twice.
			for (final Setting setting : settings)
			{
				boolean changed = false;

				for (final Setting changedSetting : changedSettings)
				{
					if (setting.getName().equals(changedSetting.getName()))
					{
						newSettings.add(changedSetting);
						changed = true;
					}
				}

				if (!changed)
				{
					newSettings.add(setting);
				}
			}

			final StreamIDSettings streamIdSettings = new StreamIDSettings();

			final StreamSettings streamSettings = new StreamSettings();
			streamSettings.getSetting().addAll(newSettings);
			streamIdSettings.setSettings(streamSettings);
			streamIdSettings.setStream(streamInformation);

			final StreamIDSettingsList streamIdSettingsList = new StreamIDSettingsList();
			streamIdSettingsList.getStreamIDSettings().add(streamIdSettings);

			// If MultiStreaming is activated set values for second stream
			List<Setting> settings2 = null;
			// Stream 1 is looked up even when multistreaming is off; its settings are only used
			// when it is on.
			for (final StreamConfigurationInfo streamConfigurationInfo : streamConfigurationInfoList)
			{
				if (streamConfigurationInfo.getStream().getId() == 1
						&& streamConfigurationInfo.getStream().getType().equals(streamType))
				{
					final QueryResult queryResult = streamConfigurationInfo.getResult();
					settings2 = queryResult.getSetting();
				}
			}

			if (multistreamingActivated)
			{
				// Stream 1 is sent back with its current settings unchanged, and its type is
				// always "video" whatever streamType is.
				if (settings2 != null)
				{
					final StreamID streamInformation2 = new StreamID();
					streamInformation2.setId(1);
					streamInformation2.setType("video");

					final StreamSettings streamSettings2 = new StreamSettings();
					final StreamIDSettings streamIdSettings2 = new StreamIDSettings();

					streamSettings2.getSetting().addAll(settings2);

					streamIdSettings2.setSettings(streamSettings2);
					streamIdSettings2.setStream(streamInformation2);

					streamIdSettingsList.getStreamIDSettings().add(streamIdSettings2);
				}
			}

			// One save request carries the changed stream and, if multistreaming is on, stream 1.
			streamConfigurationService.saveAllSettings(streamType, streamIdSettingsList);

			logger.info("StreamSettings changed!");
		}
	}
}
