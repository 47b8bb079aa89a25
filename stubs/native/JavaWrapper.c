/*
 * Stand-in for the native watermark analyzer library (libJavaWrapper) that
 * com.bosch.watermarkanalyzer.WatermarkAnalyzer loads through JNI. The vendor's
 * library is not to be had here; this one keeps one analyzer state per handle and
 * judges each RTP packet from its header: the result is the ordinal of
 * WatermarkStateEnum {wseCalculationError, wseNotSet, wseInvalid, wseValid}.
 *   - no packet, or shorter than an RTP header: wseCalculationError
 *   - not RTP version 2, or a sequence number that does not follow the previous
 *     packet of the same SSRC: wseInvalid
 *   - no header extension (which would carry the watermark): wseNotSet
 *   - otherwise: wseValid
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

enum { WSE_CALCULATION_ERROR, WSE_NOT_SET, WSE_INVALID, WSE_VALID };

typedef struct {
    int started;
    uint32_t ssrc;
    uint16_t lastSeq;
} analyzer_t;

JNIEXPORT jlong JNICALL
Java_com_bosch_watermarkanalyzer_WatermarkAnalyzer_createWatermarkAnalyzerN(JNIEnv *env, jobject self)
{
    return (jlong)(intptr_t)calloc(1, sizeof(analyzer_t));
}

JNIEXPORT void JNICALL
Java_com_bosch_watermarkanalyzer_WatermarkAnalyzer_destroyWatermarkAnalyzerN(JNIEnv *env, jobject self, jlong wma)
{
    free((analyzer_t *)(intptr_t)wma);
}

JNIEXPORT void JNICALL
Java_com_bosch_watermarkanalyzer_WatermarkAnalyzer_restartN(JNIEnv *env, jobject self, jlong wma)
{
    analyzer_t *a = (analyzer_t *)(intptr_t)wma;
    if (a != NULL) {
        a->started = 0;
    }
}

JNIEXPORT jint JNICALL
Java_com_bosch_watermarkanalyzer_WatermarkAnalyzer_processRtpPacketN(JNIEnv *env, jobject self, jlong wma, jbyteArray packet)
{
    analyzer_t *a = (analyzer_t *)(intptr_t)wma;
    if (a == NULL || packet == NULL || (*env)->GetArrayLength(env, packet) < 12) {
        return WSE_CALCULATION_ERROR;
    }
    jbyte h[12];
    (*env)->GetByteArrayRegion(env, packet, 0, 12, h);
    int version = ((uint8_t)h[0]) >> 6;
    int extension = (((uint8_t)h[0]) >> 4) & 1;
    uint16_t seq = (uint16_t)(((uint8_t)h[2] << 8) | (uint8_t)h[3]);
    uint32_t ssrc = ((uint32_t)(uint8_t)h[8] << 24) | ((uint32_t)(uint8_t)h[9] << 16)
                  | ((uint32_t)(uint8_t)h[10] << 8) | (uint8_t)h[11];
    if (version != 2) {
        return WSE_INVALID;
    }
    int inOrder = !a->started || a->ssrc != ssrc || (uint16_t)(a->lastSeq + 1) == seq;
    a->started = 1;
    a->ssrc = ssrc;
    a->lastSeq = seq;
    if (!inOrder) {
        return WSE_INVALID;
    }
    return extension ? WSE_VALID : WSE_NOT_SET;
}
