package de.talrator.v5.shared.interaction;

import java.util.List;

/**
 * The access entries (for example restricted or shared time ranges) that one entity holds, as the
 * entity manager returns them.
 *
 * @param <T> type of one access entry
 */
public class GetAccessEntityDataObject<T> extends DataObject {

	private static final long serialVersionUID = -3620158519183960851L;

	private final long entityId;
	private final List<T> accessEntities;

	public GetAccessEntityDataObject(long entityId, List<T> accessEntities) {
		this.entityId = entityId;
		this.accessEntities = accessEntities;
	}

	/**
	 * @return the entity the entries belong to
	 */
	public long getEntityId() {
		return entityId;
	}

	/**
	 * @return the entries, as given
	 */
	public List<T> getAccessEntities() {
		return accessEntities;
	}
}
