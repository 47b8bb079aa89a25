package de.talrator.v5.re.cm.device.shared.videosource;

import java.io.ByteArrayOutputStream;

/**
 * Rebuilds the JFIF headers of a JPEG frame received as RTP/JPEG payload (RFC 2435): the payload
 * carries only the type, Q value, size and optional restart interval and quantization tables, so
 * SOI, DQT, DRI, SOF0, DHT and SOS are made from them with the standard tables of the JPEG
 * specification (Annex K).
 */
public final class JpegUtility {

    /** Luminance quantization table of Annex K, natural order. */
    private static final int[] LUMA_QUANTIZER = {
        16, 11, 10, 16, 24, 40, 51, 61,
        12, 12, 14, 19, 26, 58, 60, 55,
        14, 13, 16, 24, 40, 57, 69, 56,
        14, 17, 22, 29, 51, 87, 80, 62,
        18, 22, 37, 56, 68, 109, 103, 77,
        24, 35, 55, 64, 81, 104, 113, 92,
        49, 64, 78, 87, 103, 121, 120, 101,
        72, 92, 95, 98, 112, 100, 103, 99 };

    /** Chrominance quantization table of Annex K, natural order. */
    private static final int[] CHROMA_QUANTIZER = {
        17, 18, 24, 47, 99, 99, 99, 99,
        18, 21, 26, 66, 99, 99, 99, 99,
        24, 26, 56, 99, 99, 99, 99, 99,
        47, 66, 99, 99, 99, 99, 99, 99,
        99, 99, 99, 99, 99, 99, 99, 99,
        99, 99, 99, 99, 99, 99, 99, 99,
        99, 99, 99, 99, 99, 99, 99, 99,
        99, 99, 99, 99, 99, 99, 99, 99 };

    /** Index into the natural order for each position of the zigzag order. */
    private static final int[] ZIGZAG = {
        0, 1, 8, 16, 9, 2, 3, 10,
        17, 24, 32, 25, 18, 11, 4, 5,
        12, 19, 26, 33, 40, 48, 41, 34,
        27, 20, 13, 6, 7, 14, 21, 28,
        35, 42, 49, 56, 57, 50, 43, 36,
        29, 22, 15, 23, 30, 37, 44, 51,
        58, 59, 52, 45, 38, 31, 39, 46,
        53, 60, 61, 54, 47, 55, 62, 63 };

    private static final int[] LUM_DC_CODELENS = { 0, 1, 5, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0 };
    private static final int[] LUM_DC_SYMBOLS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
    private static final int[] LUM_AC_CODELENS = { 0, 2, 1, 3, 3, 2, 4, 3, 5, 5, 4, 4, 0, 0, 1, 0x7d };
    private static final int[] LUM_AC_SYMBOLS = {
        0x01, 0x02, 0x03, 0x00, 0x04, 0x11, 0x05, 0x12,
        0x21, 0x31, 0x41, 0x06, 0x13, 0x51, 0x61, 0x07,
        0x22, 0x71, 0x14, 0x32, 0x81, 0x91, 0xa1, 0x08,
        0x23, 0x42, 0xb1, 0xc1, 0x15, 0x52, 0xd1, 0xf0,
        0x24, 0x33, 0x62, 0x72, 0x82, 0x09, 0x0a, 0x16,
        0x17, 0x18, 0x19, 0x1a, 0x25, 0x26, 0x27, 0x28,
        0x29, 0x2a, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39,
        0x3a, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x49,
        0x4a, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59,
        0x5a, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69,
        0x6a, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78, 0x79,
        0x7a, 0x83, 0x84, 0x85, 0x86, 0x87, 0x88, 0x89,
        0x8a, 0x92, 0x93, 0x94, 0x95, 0x96, 0x97, 0x98,
        0x99, 0x9a, 0xa2, 0xa3, 0xa4, 0xa5, 0xa6, 0xa7,
        0xa8, 0xa9, 0xaa, 0xb2, 0xb3, 0xb4, 0xb5, 0xb6,
        0xb7, 0xb8, 0xb9, 0xba, 0xc2, 0xc3, 0xc4, 0xc5,
        0xc6, 0xc7, 0xc8, 0xc9, 0xca, 0xd2, 0xd3, 0xd4,
        0xd5, 0xd6, 0xd7, 0xd8, 0xd9, 0xda, 0xe1, 0xe2,
        0xe3, 0xe4, 0xe5, 0xe6, 0xe7, 0xe8, 0xe9, 0xea,
        0xf1, 0xf2, 0xf3, 0xf4, 0xf5, 0xf6, 0xf7, 0xf8,
        0xf9, 0xfa };
    private static final int[] CHM_DC_CODELENS = { 0, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0 };
    private static final int[] CHM_DC_SYMBOLS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
    private static final int[] CHM_AC_CODELENS = { 0, 2, 1, 2, 4, 4, 3, 4, 7, 5, 4, 4, 0, 1, 2, 0x77 };
    private static final int[] CHM_AC_SYMBOLS = {
        0x00, 0x01, 0x02, 0x03, 0x11, 0x04, 0x05, 0x21,
        0x31, 0x06, 0x12, 0x41, 0x51, 0x07, 0x61, 0x71,
        0x13, 0x22, 0x32, 0x81, 0x08, 0x14, 0x42, 0x91,
        0xa1, 0xb1, 0xc1, 0x09, 0x23, 0x33, 0x52, 0xf0,
        0x15, 0x62, 0x72, 0xd1, 0x0a, 0x16, 0x24, 0x34,
        0xe1, 0x25, 0xf1, 0x17, 0x18, 0x19, 0x1a, 0x26,
        0x27, 0x28, 0x29, 0x2a, 0x35, 0x36, 0x37, 0x38,
        0x39, 0x3a, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48,
        0x49, 0x4a, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58,
        0x59, 0x5a, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68,
        0x69, 0x6a, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78,
        0x79, 0x7a, 0x82, 0x83, 0x84, 0x85, 0x86, 0x87,
        0x88, 0x89, 0x8a, 0x92, 0x93, 0x94, 0x95, 0x96,
        0x97, 0x98, 0x99, 0x9a, 0xa2, 0xa3, 0xa4, 0xa5,
        0xa6, 0xa7, 0xa8, 0xa9, 0xaa, 0xb2, 0xb3, 0xb4,
        0xb5, 0xb6, 0xb7, 0xb8, 0xb9, 0xba, 0xc2, 0xc3,
        0xc4, 0xc5, 0xc6, 0xc7, 0xc8, 0xc9, 0xca, 0xd2,
        0xd3, 0xd4, 0xd5, 0xd6, 0xd7, 0xd8, 0xd9, 0xda,
        0xe2, 0xe3, 0xe4, 0xe5, 0xe6, 0xe7, 0xe8, 0xe9,
        0xea, 0xf2, 0xf3, 0xf4, 0xf5, 0xf6, 0xf7, 0xf8,
        0xf9, 0xfa };

    private JpegUtility() {
    }

    /**
     * Makes the headers that precede the entropy-coded data of one frame.
     *
     * @param type
     *            RTP/JPEG type; 0 and 64 are 4:2:2, 1 and 65 are 4:2:0 sampled
     * @param width
     *            width in 8-pixel units
     * @param height
     *            height in 8-pixel units
     * @param dri
     *            restart interval, two bytes big endian; 0 writes no DRI marker
     * @param q
     *            Q value of the payload; 128 and more take the tables of quantTableHeader
     * @param quantTableHeader
     *            the in-band quantization table header (MBZ, precision, two-byte length,
     *            tables in zigzag order), used when q is 128 or more
     * @return the header bytes, beginning with SOI
     */
    public static byte[] MakeHeaders(int type, int width, int height, byte[] dri, byte q, byte[] quantTableHeader) {
        int[] lumaTable;
        int[] chromaTable;
        int qValue = q & 0xff;

        if (qValue >= 128 && quantTableHeader != null && quantTableHeader.length >= 4 + 64) {
            // A 64-byte length carries one table, which then serves both components.
            int length = ((quantTableHeader[2] & 0xff) << 8) | (quantTableHeader[3] & 0xff);
            lumaTable = readTable(quantTableHeader, 4);
            chromaTable = (length >= 128 && quantTableHeader.length >= 4 + 128) ? readTable(quantTableHeader, 4 + 64) : lumaTable;
        } else {
            lumaTable = makeTable(LUMA_QUANTIZER, qValue);
            chromaTable = makeTable(CHROMA_QUANTIZER, qValue);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(640);
        // SOI
        out.write(0xff);
        out.write(0xd8);

        writeQuantTable(out, lumaTable, 0);
        writeQuantTable(out, chromaTable, 1);

        int restartInterval = (dri == null || dri.length < 2) ? 0 : ((dri[0] & 0xff) << 8) | (dri[1] & 0xff);
        if (restartInterval != 0) {
            out.write(0xff);
            out.write(0xdd);
            out.write(0x00);
            out.write(0x04);
            out.write(restartInterval >> 8);
            out.write(restartInterval & 0xff);
        }

        int pixelWidth = width * 8;
        int pixelHeight = height * 8;
        // SOF0, baseline, three components
        out.write(0xff);
        out.write(0xc0);
        out.write(0x00);
        out.write(17);
        out.write(8);
        out.write(pixelHeight >> 8);
        out.write(pixelHeight & 0xff);
        out.write(pixelWidth >> 8);
        out.write(pixelWidth & 0xff);
        out.write(3);
        out.write(0);
        // types 64 to 127 are types 0 to 63 with restart markers
        out.write(((type & 0x3f) == 0) ? 0x21 : 0x22);
        out.write(0);
        out.write(1);
        out.write(0x11);
        out.write(1);
        out.write(2);
        out.write(0x11);
        out.write(1);

        writeHuffmanTable(out, LUM_DC_CODELENS, LUM_DC_SYMBOLS, 0, 0);
        writeHuffmanTable(out, LUM_AC_CODELENS, LUM_AC_SYMBOLS, 0, 1);
        writeHuffmanTable(out, CHM_DC_CODELENS, CHM_DC_SYMBOLS, 1, 0);
        writeHuffmanTable(out, CHM_AC_CODELENS, CHM_AC_SYMBOLS, 1, 1);

        // SOS
        out.write(0xff);
        out.write(0xda);
        out.write(0x00);
        out.write(12);
        out.write(3);
        out.write(0);
        out.write(0x00);
        out.write(1);
        out.write(0x11);
        out.write(2);
        out.write(0x11);
        out.write(0);
        out.write(63);
        out.write(0);

        return out.toByteArray();
    }

    /**
     * Scales a table of Annex K by the Q factor 1 to 99 (values outside are clamped) and puts it
     * in zigzag order.
     */
    private static int[] makeTable(int[] base, int q) {
        int factor = Math.max(1, Math.min(99, q));
        int scale = (factor < 50) ? 5000 / factor : 200 - factor * 2;
        int[] table = new int[64];
        for (int i = 0; i < 64; i++) {
            int value = (base[ZIGZAG[i]] * scale + 50) / 100;
            table[i] = Math.max(1, Math.min(255, value));
        }
        return table;
    }

    private static int[] readTable(byte[] data, int offset) {
        int[] table = new int[64];
        for (int i = 0; i < 64; i++) {
            table[i] = data[offset + i] & 0xff;
        }
        return table;
    }

    private static void writeQuantTable(ByteArrayOutputStream out, int[] table, int tableNo) {
        out.write(0xff);
        out.write(0xdb);
        out.write(0x00);
        out.write(67);
        out.write(tableNo);
        for (int value : table) {
            out.write(value);
        }
    }

    private static void writeHuffmanTable(ByteArrayOutputStream out, int[] codelens, int[] symbols, int tableNo, int tableClass) {
        int length = 3 + codelens.length + symbols.length;
        out.write(0xff);
        out.write(0xc4);
        out.write(length >> 8);
        out.write(length & 0xff);
        out.write((tableClass << 4) | tableNo);
        for (int codelen : codelens) {
            out.write(codelen);
        }
        for (int symbol : symbols) {
            out.write(symbol);
        }
    }
}
