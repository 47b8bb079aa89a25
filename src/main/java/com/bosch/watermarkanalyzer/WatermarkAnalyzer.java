package com.bosch.watermarkanalyzer;

public class WatermarkAnalyzer {

    /**
     * Declaration order must match the ordinals returned by processRtpPacketN; reordering
     * constants changes which state callers see.
     */
    public enum WatermarkStateEnum {wseCalculationError, wseNotSet, wseInvalid, wseValid}

    static {
        System.loadLibrary("JavaWrapper");
    }

    // handle of the native analyzer instance
    private long		m_wma = 0;
    private native long 	createWatermarkAnalyzerN();
    private native void 	destroyWatermarkAnalyzerN(long wma);
    private native int 		processRtpPacketN(long wma, byte[] packet);
    private native void 	restartN(long wma);

    public WatermarkAnalyzer() {
        m_wma = createWatermarkAnalyzerN();
    }

    /**
     * Releases the native analyzer and zeroes the handle; further calls do nothing.
     */
    public synchronized void release() {
        if (m_wma != 0) {
            destroyWatermarkAnalyzerN(m_wma);
            m_wma = 0;
        }
    }

    /**
     * Releases the native analyzer during garbage collection, then zeroes the handle.
     */
    protected void finalize() {
        release();
    }

    public WatermarkStateEnum processRtpPacket(byte[] netOrderRtpPacket) {
        // the native side returns the ordinal of the resulting state
        return WatermarkStateEnum.values()[processRtpPacketN(m_wma, netOrderRtpPacket)];
    }

    public void restart() {
        restartN(m_wma);
    }
}
