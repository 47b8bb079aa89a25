/*
 * Holds one read-only snapshot of heap figures in bytes together with a ready-made text summary;
 * the constructor stores the values exactly as passed, without checking that used equals total
 * minus free.
 */
package de.talrator.v5.shared.util;

public class MemoryFootprint {
    private final long freeMemory;
    private final long totalMemory;
    private final long usedMemory;
    /**
     * Peak used heap supplied by the caller, kept as given rather than computed here.
     */
    private final long maxUsedMemory;
    private final String memoryStat;

    public MemoryFootprint(final long freeMemory, final long totalMemory, final long usedMemory,
                           final long maxUsedMemory, final String memoryStat) {
        this.freeMemory = freeMemory;
        this.totalMemory = totalMemory;
        this.usedMemory = usedMemory;
        this.memoryStat = memoryStat;
        this.maxUsedMemory = maxUsedMemory;
    }
    public long getFreeMemory() {
        return freeMemory;
    }
    public long getTotalMemory() {
        return totalMemory;
    }
    public long getUsedMemory() {
        return usedMemory;
    }
    public long getMaxUsedMemory() {
        return maxUsedMemory;
    }
    public String getMemoryStat() {
        return memoryStat;
    }
}
