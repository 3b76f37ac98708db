/*
 * Encodes byte arrays to standard Base64 text using '+', '/' and '=' padding, and decodes such
 * text back, with two lookup tables filled once in the static initializer. encode walks the input
 * three bytes at a time, turning each group into four table characters, and pads a final one- or
 * two-byte group. decode first compacts whitespace out of a copy of the string's characters and
 * rejects lengths that are not a multiple of four. It then decodes every quad but the last, and
 * handles the last quad on its own so that padding is accepted only there. Both methods return
 * null for null input.
 */
package net.drareren.pandago.util;

/**
 * Base64 编码和解码
 */
public final class Base64 {

    private static char PAD_CHAR = '=';
    /**
     * Maps an ASCII code to its 6-bit value, or -1 for characters outside the alphabet, '='
     * included; indices only cover 0 to 127, so every lookup needs a range check first.
     */
    private static byte[] DECODE_TABLE = new byte[128];
    /**
     * Maps each 6-bit value from 0 to 63 to its character: A-Z, then a-z, then 0-9, then '+' and
     * '/'.
     */
    private static char[] ENCODE_TABLE = new char[64];

    static {
        // Every ASCII code is marked invalid first, so that only the letters, digits, '+' and '/'
        // set below decode to a value.
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }
        // A-Z
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        // a-z
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        // 0-9
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        // j is the fixed offset 26, so i runs from 0 to 25 and fills slots 26 to 51 with 'a' to
        // 'z'; the next loop does the same for the digits at 52 to 61.
        for (int i = 0, j = 26; i + j <= 51; i++) {
            ENCODE_TABLE[i + j] = (char) ('a' + i);
        }
        for (int i = 0, j = 52; i + j <= 61; i++) {
            ENCODE_TABLE[i + j] = (char) ('0' + i);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * 去掉 c[] 中的空字符.
     *
     * @return count - c[] 中非空字符的个数
     */
    private static int stripWhitespace(char[] c) {

        // Moves the non-whitespace characters to the front of c in place, keeping their order, and
        // returns how many there are; entries after that count keep their old contents, and a null
        // array gives 0.
        int count = 0;

        if (c != null) {

            for (char aC : c) {
                if (!isWhitespace(aC)) {
                    c[count++] = aC;
                }
            }
        }
        return count;
    }

    /**
     * 将字节数组编码为 Base 64 字符串.
     *
     * @param data [] - 被编码的数据.
     * @return 编码结果.
     */
    public static String encode(byte[] data) {

        String ret = null;

        if (data == null) {
            return null;
        } else {

            // 计算所需的 Base 64 编码字符数.
            int totalBits = data.length * 8;
            // nn is the number of bits left after whole 3-byte groups: 0, 8 or 16. nChar rounds
            // the group count up, so 4 bytes give nChar 2 and an 8-character buffer, and an empty
            // array gives an empty string.
            int nn = totalBits % 24;

            // 将 base 64 字符位数设置为数据长度 4 倍
            int nChar = (nn == 0) ? (totalBits / 24) : ((totalBits / 24) + 1);
            char[] buffer = new char[nChar * 4];
            int pad = 0;
            int i = 0;
            int char1 = 0;
            int char2 = 0;
            int char3 = 0;
            int temp = 0;
            byte i0;
            byte i1;
            byte i2;
            byte i3;


            // Each pass turns bytes b0 b1 b2 into four 6-bit indices: the top six bits of b0; the
            // low two of b0 with the top four of b1; the low four of b1 with the top two of b2;
            // and the low six of b2. For example "Man" (77, 97, 110) gives 19, 22, 5, 46, which is
            // "TWFu".
            for (i = 0; i < totalBits / 24; i++) {
                char1 = data[pad++];
                char2 = data[pad++];
                char3 = data[pad++];
                temp = char2 & 0xf;
                i0 = (byte) (char1 & 0x03);
                // Bytes are signed, so a negative value shifts sign bits in; the XOR clears the
                // bits just above the wanted field, and the byte cast drops the rest. For -1, (-1
                // >> 2) ^ 0xc0 is 0xFFFFFF3F, which casts to 63.
                i1 = (byte) ((char1 & 0x80) == 0 ? char1 >> 2
                        : ((char1) >> 2) ^ 0xc0);
                i2 = (byte) ((char2 & 0x80) == 0 ? char2 >> 4
                        : ((char2) >> 4) ^ 0xf0);
                i3 = (byte) ((char3 & 0x80) == 0 ? char3 >> 6
                        : ((char3) >> 6) ^ 0xfc);

                buffer[4 * i + 0] = ENCODE_TABLE[i1];
                buffer[4 * i + 1] = ENCODE_TABLE[i0 << 4 | i2];
                buffer[4 * i + 2] = ENCODE_TABLE[temp << 2 | i3];
                buffer[4 * i + 3] = ENCODE_TABLE[char3 & 0x3f];
            }


            // After the loop, i is the index of the last quad. One leftover byte gives two
            // characters plus "==", so 'M' (77) encodes as "TQ=="; two leftover bytes give three
            // characters plus one '='.
            switch (nn) {

                case 8:

                    char1 = data[pad++];
                    temp = char1 & 3;
                    i1 = (byte) ((char1 & 0x80) == 0 ? char1 >> 2
                            : ((char1) >> 2) ^ 0xc0);

                    buffer[4 * i + 0] = ENCODE_TABLE[i1];
                    buffer[4 * i + 1] = ENCODE_TABLE[temp << 4];
                    buffer[4 * i + 2] = PAD_CHAR;
                    buffer[4 * i + 3] = PAD_CHAR;
                    break;

                case 16:

                    char1 = data[pad++];
                    char2 = data[pad++];
                    temp = char2 & 0xf;
                    i0 = (byte) (char1 & 0x03);
                    i1 = (byte) ((char1 & 0x80) == 0 ? char1 >> 2
                            : ((char1) >> 2) ^ 0xc0);
                    i2 = (byte) ((char2 & 0x80) == 0 ? char2 >> 4
                            : ((char2) >> 4) ^ 0xf0);

                    buffer[4 * i + 0] = ENCODE_TABLE[i1];
                    buffer[4 * i + 1] = ENCODE_TABLE[i0 << 4 | i2];
                    buffer[4 * i + 2] = ENCODE_TABLE[temp << 2];
                    buffer[4 * i + 3] = PAD_CHAR;
                    break;
            }
            ret = new String(buffer);
        }
        return ret;
    }

    private static boolean isWhitespace(char aChar) {
        return aChar == ' ' || aChar == '\r' || aChar == '\n' || aChar == '\t';
    }

    /**
     * Returns null for null input, and an empty array when the string holds nothing but spaces,
     * tabs, CR and LF.
     */
    public static byte[] decode(String s) {

        byte[] ret = null;

        if (s != null) {

            char[] in = s.toCharArray();

            int iLen = stripWhitespace(in);

            // Whitespace is removed before this check, so "TWFu" split by a line break still
            // counts as four characters.
            if (iLen % 4 != 0) {
                return null;
            }

            if (iLen == 0) {
                return new byte[0];
            }

            int nQuad = iLen / 4;


            // Sized for three bytes per quad; when the last quad carries padding, a shorter copy
            // is returned instead.
            byte[] out = new byte[nQuad * 3];
            int iIn = 0;
            int iOut = 0;

            byte b1, b2, b3, b4;
            char ch0, ch1, ch2, ch3;

            // Every quad except the last must be four alphabet characters; an '=' here is rejected
            // because its table entry is -1.
            for (int i = 0; i < nQuad - 1; i++) {

                ch0 = in[iIn++];
                ch1 = in[iIn++];
                ch2 = in[iIn++];
                ch3 = in[iIn++];

                if (!isValidChar(ch0) || !isValidChar(ch1)
                        || !isValidChar(ch2) || !isValidChar(ch3)) {
                    return null;
                }

                b1 = DECODE_TABLE[ch0];
                b2 = DECODE_TABLE[ch1];
                b3 = DECODE_TABLE[ch2];
                b4 = DECODE_TABLE[ch3];

                // Rebuilds 24 bits: b1's six bits with b2's top two; b2's low four with b3's top
                // four; b3's low two with b4. The byte casts drop any bits shifted above bit 7.
                out[iOut++] = (byte) ((b1 << 2) | (b2 >> 4));
                out[iOut++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                out[iOut++] = (byte) ((b3 << 6) | b4);

            }

            ch0 = in[iIn++];
            ch1 = in[iIn++];

            // If either of the last quad's first two characters is outside the alphabet, ret stays
            // null.
            if (isValidChar(ch0) && isValidChar(ch1)) {


                b1 = DECODE_TABLE[ch0];
                b2 = DECODE_TABLE[ch1];

                ch2 = in[iIn++];
                ch3 = in[iIn++];
                if (isValidChar(ch2) && isValidChar(ch3)) {

                    b3 = DECODE_TABLE[ch2];
                    b4 = DECODE_TABLE[ch3];

                    out[iOut++] = (byte) ((b1 << 2) | (b2 >> 4));
                    out[iOut++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                    out[iOut++] = (byte) ((b3 << 6) | b4);

                    ret = out;

                } else if (isPadChar(ch2) && isPadChar(ch3)) {


                    // With "==", only b1 and the top two bits of b2 carry data, and b2's low four
                    // bits must be zero. "TQ==" gives b1 19 and b2 16, so the single byte is 76 |
                    // 1 = 77.
                    if ((b2 & 0xf) != 0)// two pad chars
                    {
                        return null;
                    }

                    // tmp holds the full quads plus one byte; after the loop, iOut already points
                    // at that last slot.
                    byte[] tmp = new byte[(nQuad - 1) * 3 + 1];
                    System.arraycopy(out, 0, tmp, 0, (nQuad - 1) * 3);
                    tmp[iOut] = (byte) ((b1 << 2) | (b2 >> 4));

                    ret = tmp;

                } else if (!isPadChar(ch2) && isPadChar(ch3)) {


                    b3 = DECODE_TABLE[ch2];


                    // With a single '=', the three characters carry two bytes, so b3's low two
                    // bits must be zero.
                    if ((b3 & 3) != 0)// one pad char
                    {
                        return null;
                    }

                    byte[] tmp = new byte[(nQuad - 1) * 3 + 2];
                    System.arraycopy(out, 0, tmp, 0, (nQuad - 1) * 3);
                    tmp[iOut] = (byte) ((b1 << 2) | (b2 >> 4));
                    tmp[iOut + 1] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));

                    ret = tmp;

                }
            }

        }
        // ret is still null here when the last quad matched none of the accepted patterns, for
        // example '=' followed by a letter.
        return ret;

    }

    private static boolean isPadChar(char ch) {
        return ch == PAD_CHAR;
    }

    private static boolean isValidChar(char c) {
        // The range check keeps DECODE_TABLE from being indexed past 127.
        return c < 128 && DECODE_TABLE[c] != -1;
    }

}
