/*
 * Maps a data unit's index string to a readable German name. The map is filled once in a static
 * initializer and read only through getTypeDescription, which SchneiderITCDataUnit.toString calls.
 * Each key is the task number minus its format offset in uppercase hex, followed by the type text
 * exactly as received.
 */
package de.talrator.v5.re.cm.device.other.schneideritc;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class providing all described message types parameters
 *
 */
class SchneiderITCMessageTypes {

	/** Print readable name for supported message combinations */
	private static final Map<String, String> MESSAGE_TYPE_NAMES = new HashMap<String, String>();

	static {

		//register all described messages
		MESSAGE_TYPE_NAMES.put("4200", "Ausfall Intercom Server");
		// Task 0x42 keys also cover tasks 0x62 and 0x82, since create subtracts an offset of 0x20
		// or 0x40; for example, task 0x62 with type "01" yields index "4201".
		MESSAGE_TYPE_NAMES.put("4201", "Start Intercom Server");
		MESSAGE_TYPE_NAMES.put("4202", "Ausfall Karte");
		MESSAGE_TYPE_NAMES.put("4210", "Ende Gespraech (Teilnehmer frei)");
		MESSAGE_TYPE_NAMES.put("4211", "Gespraech unterbrochen ");
		MESSAGE_TYPE_NAMES.put("4212", "Lautsprechendes Gespraech");
		MESSAGE_TYPE_NAMES.put("4213", "Gespraechspartner diskret");
		MESSAGE_TYPE_NAMES.put("4214", "Gespraechspartner besetzt");
		// Lookups are case-sensitive and the type is kept as received, so this entry matches only
		// an uppercase "0B".
		MESSAGE_TYPE_NAMES.put("420B", "Anlaeuten");
		MESSAGE_TYPE_NAMES.put("4215", "Leitungsfehler (p2=0 : behoben)");

		// Task 0x5B is below 0x60, so its type is all ICX characters from index 14 on.
		MESSAGE_TYPE_NAMES.put("5B21", "Rufanforderung (Ruf 1)");
		MESSAGE_TYPE_NAMES.put("5B22", "Rufanforderung (Ruf 2)");
		MESSAGE_TYPE_NAMES.put("5B23", "Merkerfunktion aktiviert");
		MESSAGE_TYPE_NAMES.put("5B24", "Aktiv 1 (Rufart 4)");
		MESSAGE_TYPE_NAMES.put("5B25", "Aktiv 1 (Rufart 5)");
		MESSAGE_TYPE_NAMES.put("5B26", "Aktiv 2 (Rufart 6)");
		MESSAGE_TYPE_NAMES.put("5B27", "Aktiv 2 (Rufart 7)");
		MESSAGE_TYPE_NAMES.put("5B28", "Leitungsfehler (Rufart 8)");
		MESSAGE_TYPE_NAMES.put("5B29", "Leitungsfehler (Rufart 9)");
		MESSAGE_TYPE_NAMES.put("5B2A", "Aktiv 1 (Rufart 10)");
		MESSAGE_TYPE_NAMES.put("5B2B", "Aktiv 2 (Rufart 11)");
		MESSAGE_TYPE_NAMES.put("5B2C", "Aktiv 1 (Rufart 12)");
		MESSAGE_TYPE_NAMES.put("5B2D", "Aktiv 1 (Rufart 13)");
		MESSAGE_TYPE_NAMES.put("5B2E", "Aktiv 2 (Rufart 14)");
		MESSAGE_TYPE_NAMES.put("5B2F", "Aktiv 2 (Rufart 15)");
		MESSAGE_TYPE_NAMES.put("5B30", "Rufanf./Merker/Eingangsm. geloescht");
		MESSAGE_TYPE_NAMES.put("5B31", "Quitt anderer Leitstand/Eingangsm.");
		MESSAGE_TYPE_NAMES.put("5B36", "Quitt von diesem Leitstand");

		MESSAGE_TYPE_NAMES.put("5B40", "Ausgang aus");
		MESSAGE_TYPE_NAMES.put("5B41", "Ausgang ein");
		MESSAGE_TYPE_NAMES.put("5B43", "Ausgang blinkend");
		MESSAGE_TYPE_NAMES.put("5B45", "Ausgang als Leitstandnummer");
	}


	/**
	 * Receive readable name for given type/task string
	 * @param id message parameter to get description for
	 * @return description, or "n/a" if unknown
	 */
	public static String getTypeDescription(final String id) {

		// Unknown keys give null here rather than an exception.
		String type = MESSAGE_TYPE_NAMES.get(id);

		if (null == type) {
			type = "n/a";
		}

		return type;
	}

}
