/*
 * Handles camera presets as named scripts on the device's script-control web service: defining,
 * deleting, running and listing them by name. Each method is a single call on the port that the
 * constructor takes from the device.
 */
package de.talrator.v5.re.cm.device.video.pelco.webservice;

import com.pelco.schemas.service.scriptcontrol._1.Script;
import com.pelco.schemas.service.scriptcontrol._1.ScriptControlPortType;
import com.pelco.schemas.service.scriptcontrol._1.ScriptList;
import com.pelco.schemas.service.scriptcontrol._1.ScriptQuery;
import com.pelco.schemas.service.scriptcontrol._1.Scripts;

import java.util.ArrayList;
import java.util.List;

public final class PelcoWebServiceScriptControl {
	
	private final ScriptControlPortType scriptControlService;
	
	public PelcoWebServiceScriptControl(PelcoWebServiceDevice pelcoDevice) {
		
		scriptControlService = pelcoDevice.getScriptControlService();
	}

	public final void definePreset(int presetNumber) {
		// Numbers outside 1..256 are ignored without any service call; for example 12 sends the
		// script name "PRESET12".
		if (presetNumber >= 1 && presetNumber <= 256) {
			
			scriptControlService.endScript("PRESET" + presetNumber);
		}
	}
	
	public final void deletePreset(String presetName) {
		scriptControlService.deleteScript(presetName);
	}

	public final void selectPreset(String presetName) {
		scriptControlService.executeScript(presetName);
	}
	
	public final List<String> queryScripts() {
		List<String> list = new ArrayList<String>();
		ScriptQuery scriptQuery = new ScriptQuery();
		ScriptList scriptList = scriptControlService.queryScripts(scriptQuery);
		Scripts scripts = scriptList.getScripts();
		List<Script> scriptsList = scripts.getScript();		
		
		for (Script s : scriptsList) {				
			// Names are trimmed before being returned, so padding around a name from the device is
			// removed; an empty script list gives an empty result.
			list.add(s.getName().trim());
		}
		return list;
	}
}
