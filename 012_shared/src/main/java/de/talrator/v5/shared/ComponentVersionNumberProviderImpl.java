package de.talrator.v5.shared;

public class ComponentVersionNumberProviderImpl implements ComponentVersionNumberProvider {

	private final String version;

	/**
	 * Constructor
	 * @param version
	 */
	protected ComponentVersionNumberProviderImpl(String version) {
		this.version = version;
	}

	/**
	 * @see ComponentVersionNumberProvider#getRawVersion()
	 */
	@Override
	public String getRawVersion() {
		return version;
	}

	/**
	 * @see ComponentVersionNumberProvider#getReleaseVersion()
	 */
	@Override
	public String getReleaseVersion() {
		String result = "n/a";

		if (version != null) {

			// parse to get only the build and patch relevant information
			String[] tupel = version.split("\\.");

			// Only exactly three dot-separated parts are used. "5.123.4_7" gives "R123, Patch 7",
			// "5.123.4" gives "R123", and a non-numeric build or patch gives "n/a".
			if (tupel.length == 3) {

				try {
					// Build
					Integer.parseInt(tupel[1]);

					// Patch levels indicated as _
					String patchString = "";
					if (tupel[2].contains("_")) {
						String[] patchLevel = tupel[2].split("_", -1);
						// Parsed only to check that the patch is a number; the text itself is used
						// in the result.
						Integer.parseInt(patchLevel[1]);

						// Relevant Patchlevel - Revision after _
						patchString = ", Patch " + patchLevel[1];
					}

					// Format the combination of build and patch information
					return "R" + tupel[1] + patchString;
				} catch (NumberFormatException e) {
					// no action 
				}
			}
		}
		return result;
	}
}
