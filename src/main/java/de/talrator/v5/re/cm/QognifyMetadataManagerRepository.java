package de.talrator.v5.re.cm;

import de.talrator.v5.re.cm.configuration.qognifymetadatamanager.MetadataManager;
import de.talrator.v5.shared.net.srpc.ReqNotify;

/**
 * The QognifyMetadataManagerRepository keeps the MetadataManager's configuration.
 * 
 */
public interface QognifyMetadataManagerRepository {

	/**
	 * Get the configuration of the {@link MetadataManager}.
	 * 
	 * @return The {@link MetadataManager} or null if not available in the database yet.
	 */
	MetadataManager getMetadataManager();

	/**
	 * Notification for changes of the {@link MetadataManager}'s configuration in the database.
	 * 
	 * @param notify Notify request
	 */
	void notify(ReqNotify notify);

	/**
	 * Add {@link QognifyMetadataManagerRepositoryListener}.
	 * It will be notified when the MetadataManager's configuration is changed.
	 * 
	 * @param listener The listener.
	 */
	void addListener(QognifyMetadataManagerRepositoryListener listener);

	/**
	 * Remove {@link QognifyMetadataManagerRepositoryListener}.
	 * 
	 * @param listener The listener.
	 */
	void removeListener(QognifyMetadataManagerRepositoryListener listener);
}
