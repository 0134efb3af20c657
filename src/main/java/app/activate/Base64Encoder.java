/*
 * Encodes a byte array as standard Base64 text using the '+' and '/' alphabet with '=' padding.
 * Each whole 3-byte group is packed into a 24-bit value and split into four 6-bit indexes into the
 * table. A final group of 1 or 2 bytes is padded out to four characters.
 */
package app.activate;

public class Base64Encoder {

    public static final byte[] alphabet = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
            'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
            'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
            'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
            'w', 'x', 'y', 'z', '0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', '+', '/'};

    public static String encode(byte[] data) {
        int off = 0;
        byte[] bin = data;
        int len = data.length;
        byte[] table = alphabet;
        // The output length rounds the input up to whole 3-byte groups. For example, len 5 gives
        // (4/3)*4+4 = 8 characters, and len 0 gives 0.
        int olen = len == 0 ? 0 : (len - 1) / 3 * 4 + 4;
        // room for one line break per Integer.MAX_VALUE output characters
        int outLen = olen / Integer.MAX_VALUE + olen;
        byte[] encoded = new byte[outLen];
        int sidx = off;
        // stop marks the end of the last complete 3-byte group. For len 5 it is 3, which leaves 2
        // bytes for the tail.
        int stop = off + ((len / 3) * 3);
        int didx = 0;
        int lineCnt = 0;
        while (sidx < stop) {
            // Shifting each byte left by 24 and then unsigned-right places it in its own 8-bit
            // slot without sign extension. For example, bytes 0x4D, 0x61, 0x6E give 0x4D616E,
            // which splits into indexes 19, 22, 5 and 46, producing "TWFu".
            int bits = ((((bin[sidx] << 24) >>> 8) | ((bin[sidx + 1] << 24) >>> 16)) | ((bin[sidx + 2] << 24) >>> 24)) & 16777215;
            encoded[didx] = table[bits >>> 18];
            encoded[didx + 1] = table[(bits >>> 12) & 63];
            encoded[didx + 2] = table[(bits >>> 6) & 63];
            encoded[didx + 3] = table[bits & 63];
            lineCnt += 4;
            didx += 4;
            if (lineCnt == Integer.MAX_VALUE) {
                encoded[didx] = 10;
                didx++;
                lineCnt = 0;
            }
            sidx += 3;
        }
        int left = len - (sidx - off);
        if (left > 0) {
            // Missing bytes contribute zero bits. For example, a single leftover byte 0x4D gives
            // 0x4D0000, whose first two indexes are 19 and 16, producing "TQ" before the padding.
            int bits = (left > 0 ? (bin[sidx] << 24) >>> 8 : 0) | (left > 1 ? (bin[sidx + 1] << 24) >>> 16 : 0) | 0 | (left > 2 ? (bin[sidx + 2] << 24) >>> 24 : 0);
            if (left == 1) {
                encoded[didx] = table[bits >>> 18];
                encoded[didx + 1] = table[(bits >>> 12) & 63];
                // 61 is '='. One leftover byte fills only two output characters, so two pad
                // characters follow.
                encoded[didx + 2] = 61;
                encoded[didx + 3] = 61;
            } else if (left == 2) {
                encoded[didx] = table[bits >>> 18];
                encoded[didx + 1] = table[63 & (bits >>> 12)];
                encoded[didx + 2] = table[63 & (bits >>> 6)];
                // Two leftover bytes fill three output characters, so one pad character follows.
                encoded[didx + 3] = 61;
            } else if (left == 3) {
                encoded[didx] = table[bits >>> 18];
                encoded[didx + 1] = table[63 & (bits >>> 12)];
                encoded[didx + 2] = table[63 & (bits >>> 6)];
                encoded[didx + 3] = table[bits & 63];
            }
            lineCnt += 4;
            if (lineCnt == Integer.MAX_VALUE) {
                encoded[didx + 4] = 10;
            }
        }
        return new String(encoded, 0, outLen);
    }
}
