package de.talrator.v5.re.cm.device.shared.videosource;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class implements an LRU caching Map with a fixed size.
 */
@SuppressWarnings("serial")
class LRULinkedHashMap extends LinkedHashMap<Integer, Object> {

    /**
     * Both constructors of LinkedHashMap used here keep insertion order. Reading an entry does not
     * renew it.
     */
    public static final long serialVersionUID = 260875L;

    private static final int MAX_ENTRIES = 1000;

    public LRULinkedHashMap() {
        super();
    }

    /**
     * Runs after each put. When size reaches 1001 the earliest inserted entry is removed, keeping
     * at most 1000.
     */
    @Override
    protected boolean removeEldestEntry(final Map.Entry<Integer, Object> eldest) {
        return size() > MAX_ENTRIES;
    }
}
