/*
 * Reads heap figures from Runtime and keeps the highest used heap seen across calls in static
 * state; synchronization makes concurrent updates of that peak happen one at a time.
 */
package de.talrator.v5.shared.util;

public class MemoryFootprintProvider {
    /**
     * -1 ensures the first reading becomes the peak; it only rises afterwards.
     */
    private static long maxUsedMemory = -1L;
    private MemoryFootprintProvider() {
    }
    public static synchronized MemoryFootprint getMemoryFootprint() {
        final long freeMemory = Runtime.getRuntime().freeMemory();
        final long nTotalMemory = Runtime.getRuntime().totalMemory();
        final long nUsedMemory = nTotalMemory - freeMemory;
        maxUsedMemory = nUsedMemory > maxUsedMemory ? nUsedMemory : maxUsedMemory;
        // Bytes to MB to one decimal, e.g. 268435456 gives 256.0.
        final String totalMB = String.format("%.1f", nTotalMemory / 1024.f / 1024.f);
        final String usedMB = String.format("%.1f", nUsedMemory / 1024.f / 1024.f);
        final String maxUsedMB = String.format("%.1f", maxUsedMemory / 1024.f / 1024.f);
        final String memoryStat = String.format("Total / Used memory / Max Used memory [MB]: %s / %s / %s",
                totalMB, usedMB, maxUsedMB);
        return new MemoryFootprint(freeMemory, nTotalMemory, nUsedMemory, maxUsedMemory, memoryStat);
    }
}
