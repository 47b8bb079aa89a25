package de.talrator.v5.re.cm.device.video.pelco.webservice;

import com.pelco.schemas.service.scriptcontrol._1.Script;
import com.pelco.schemas.service.scriptcontrol._1.ScriptControlPortType;
import com.pelco.schemas.service.scriptcontrol._1.ScriptList;
import com.pelco.schemas.service.scriptcontrol._1.ScriptQuery;
import com.pelco.schemas.service.scriptcontrol._1.Scripts;

import java.util.ArrayList;
import java.util.List;

/**
 * Webservice implementation Script Control
 *
 */
public final class PelcoWebServiceScriptControl
{
	private final ScriptControlPortType scriptControlService;

	/**
	 * Creates an instance of PelcoWebService
	 * @param pelcoDevice The device
	 */
	public PelcoWebServiceScriptControl(final PelcoWebServiceDevice pelcoDevice)
	{
		scriptControlService = pelcoDevice.getScriptControlService();
	}

	/**
	 * Defines the preset by ID in the area of 1-256
	 * 
	 * @param presetNumber The ID
	 */
	public void definePreset(final int presetNumber)
	{
		// Numbers outside 1 to 256 are ignored and no request is sent.
		if (presetNumber >= 1 && presetNumber <= 256)
		{
			// The script name is built from the number. For example, 5 gives "PRESET5".
			scriptControlService.endScript("PRESET" + presetNumber);
		}
	}

	/**
	 * Deletes the preset by name
	 * 
	 * @param presetName The name
	 */
	public void deletePreset(final String presetName)
	{
		// The name is sent as given. Names returned by queryScripts are already trimmed.
		scriptControlService.deleteScript(presetName);
	}

	/**
	 * Selects the preset by name
	 * 
	 * @param presetName The name
	 */
	public void selectPreset(final String presetName)
	{
		scriptControlService.executeScript(presetName);
	}

	/**
	 * queries all Scripts ( Preset is a sub type of) the camera
	 * 
	 * @return All Scripts in a list
	 */
	@SuppressWarnings(
	{
			"cast",
			"rawtypes"
	})
	public List<String> queryScripts()
	{
		final List<String> list = new ArrayList<>();
		// No field of the query is set before it is sent.
		final ScriptQuery scriptQuery = new ScriptQuery();

		final ScriptList scriptList = scriptControlService.queryScripts(scriptQuery);

		final Scripts scripts = scriptList.getScripts();
		final List<Script> scriptsList = scripts.getScript();
		
		for (final Script script : scriptsList)
		{			
			// Names are trimmed and kept in the order the device returned them. A script with a
			// null name throws a NullPointerException here.
			list.add(script.getName().trim());
		}		
		
		return list;
	}
}
