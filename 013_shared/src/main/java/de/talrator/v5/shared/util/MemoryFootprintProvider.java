/*
 * Reads heap figures from Runtime and returns them as a MemoryFootprint, with raw byte counts and
 * a one-line megabyte summary, while keeping a static peak of used memory across calls.
 */
package de.talrator.v5.shared.util;

public final class MemoryFootprintProvider
{
  private static long maxUsedMemory = -1;
  
  private MemoryFootprintProvider()
  {
  }

  public static MemoryFootprint getMemoryFootprint()
  {
    long freeMemory     = Runtime.getRuntime().freeMemory();
    long nTotalMemory   = Runtime.getRuntime().totalMemory();
    long nUsedMemory    = nTotalMemory - freeMemory;
    
    // The peak starts at -1, so the first call takes the current used value and later calls keep
    // the largest seen.
    maxUsedMemory = nUsedMemory > maxUsedMemory ? nUsedMemory : maxUsedMemory;
    
    // Dividing by 1048576 turns 268435456 bytes into "256.0", using the default locale's decimal
    // separator.
    String totalMB        = String.format("%.1f", nTotalMemory / (float) (1024 * 1024));
    String usedMB         = String.format("%.1f", nUsedMemory / (float) (1024 * 1024));
    String maxUsedMB      = String.format("%.1f", maxUsedMemory / (float) (1024 * 1024));
    String memoryStat     = String.format("Total / Used memory / Max Used memory [MB]: %s / %s / %s", totalMB, usedMB, maxUsedMB);

    return new MemoryFootprint(freeMemory, nTotalMemory, nUsedMemory, maxUsedMemory, memoryStat);
  }
  
}
