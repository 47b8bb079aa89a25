package de.talrator.v5.re.cm;

/**
 * Listener for the configuration changes of the {@link QognifyMetadataManagerRepository}.
 * 
 */
public interface QognifyMetadataManagerRepositoryListener {

	/**
	 * Called when the MetadataManager's configuration has been changed.
	 */
	void configurationChanged();
}
