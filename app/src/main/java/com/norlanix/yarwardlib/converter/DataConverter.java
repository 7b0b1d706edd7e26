/*
 * Converts between Java integers and byte arrays in big-endian and little-endian order, and also
 * provides hex formatting, single-bit get and set, and an additive checksum over a byte range. The
 * writers produce fixed widths of 1, 2, 4 or 8 bytes. The big-endian readers right-align shorter
 * arrays and fill the missing high bytes with zero. The int writers and the checksum reuse the
 * long writers, and getHexString(byte[]) builds on getInt(byte) and getHexString(int).
 */
package com.norlanix.yarwardlib.converter;

public class DataConverter {

    public static byte[] getBytesFromLongBigger(long longValue) {
        return getBytesFromLongBigger(longValue, 8);
    }

    /**
     * Writes the low takeByte bytes, most significant first; e.g. 0x1234 with takeByte 2 gives
     * {0x12, 0x34}. Any width other than 1, 2, 4 or 8 returns a zero-filled array of that length.
     */
    public static byte[] getBytesFromLongBigger(long longValue, int takeByte) {
        byte[] bytes = new byte[takeByte];
        if (takeByte == 1) {
            bytes = new byte[takeByte];
            bytes[0] = (byte) ((longValue >> 0) & 0xFF);
        }
        else if (takeByte == 2) {
            bytes = new byte[takeByte];
            bytes[0] = (byte) ((longValue >> 8) & 0xFF);
            bytes[1] = (byte) ((longValue >> 0) & 0xFF);
        }
        else if (takeByte == 4) {
            bytes = new byte[takeByte];
            bytes[0] = (byte) ((longValue >> 24) & 0xFF);
            bytes[1] = (byte) ((longValue >> 16) & 0xFF);
            bytes[2] = (byte) ((longValue >> 8) & 0xFF);
            bytes[3] = (byte) ((longValue >> 0) & 0xFF);
        }
        else if (takeByte == 8) {
            bytes = new byte[takeByte];
            bytes[0] = (byte) ((longValue >> 56) & 0xFF);
            bytes[1] = (byte) ((longValue >> 48) & 0xFF);
            bytes[2] = (byte) ((longValue >> 40) & 0xFF);
            bytes[3] = (byte) ((longValue >> 32) & 0xFF);
            bytes[4] = (byte) ((longValue >> 24) & 0xFF);
            bytes[5] = (byte) ((longValue >> 16) & 0xFF);
            bytes[6] = (byte) ((longValue >> 8) & 0xFF);
            bytes[7] = (byte) ((longValue >> 0) & 0xFF);
        }
        return bytes;

    }

    /**
     * Same widths as the big-endian writer but least significant byte first; e.g. 0x1234 with
     * takeByte 2 gives {0x34, 0x12}.
     */
    public static byte[] getBytesFromLongLittle(long longValue, int takeByte) {
        byte[] bytes = new byte[takeByte];
        if (takeByte == 1) {
            bytes = new byte[takeByte];
            bytes[0] = (byte) ((longValue >> 0) & 0xFF);
        }
        else if (takeByte == 2) {
            bytes = new byte[takeByte];
            bytes[1] = (byte) ((longValue >> 8) & 0xFF);
            bytes[0] = (byte) ((longValue >> 0) & 0xFF);
        }
        else if (takeByte == 4) {
            bytes = new byte[takeByte];
            bytes[3] = (byte) ((longValue >> 24) & 0xFF);
            bytes[2] = (byte) ((longValue >> 16) & 0xFF);
            bytes[1] = (byte) ((longValue >> 8) & 0xFF);
            bytes[0] = (byte) ((longValue >> 0) & 0xFF);
        }
        else if (takeByte == 8) {
            bytes = new byte[takeByte];
            bytes[7] = (byte) ((longValue >> 56) & 0xFF);
            bytes[6] = (byte) ((longValue >> 48) & 0xFF);
            bytes[5] = (byte) ((longValue >> 40) & 0xFF);
            bytes[4] = (byte) ((longValue >> 32) & 0xFF);
            bytes[3] = (byte) ((longValue >> 24) & 0xFF);
            bytes[2] = (byte) ((longValue >> 16) & 0xFF);
            bytes[1] = (byte) ((longValue >> 8) & 0xFF);
            bytes[0] = (byte) ((longValue >> 0) & 0xFF);
        }
        return bytes;
    }


    /**
     * 大端bytes to long
     */
    public static long getLongFromBiggerByte(byte[] bytes) {
        if (bytes == null)
        {
            return 0;
        }
        long var = 0;
        //top,此时storage长度为8
        byte[] storage = new byte[8];
        // Arrays longer than 8 use only their first 8 bytes.
        if (bytes.length >= 8) {
            System.arraycopy(bytes, 0, storage, 0, 8);
        } else {
            // Shorter input is right-aligned so its last byte stays least significant; e.g. {0x01,
            // 0x02} becomes 0x0102.
            System.arraycopy(bytes, 0, storage, 8-bytes.length, bytes.length);
            //高位补0
            for (int i = 0; i < 8-bytes.length; i++) {
                storage[i] = 0;
            }
        }
        for (int i = 8-1; i >= 0; i--) {
            // storage[7] lands at shift 0 and storage[0] at shift 56; the mask stops sign
            // extension of negative bytes.
            var = var | ((long) (storage[i]&0xFF) << ((8-i-1)*8));
        }
        return var;
    }

    public static long getLongFromLittleByte(byte[] bytes) {
        if (bytes == null)
        {
            return 0;
        }
        long var = 0;
        // Reads at most the first 8 bytes, with byte i going to bits 8i and up; a shorter array
        // leaves the high bytes zero.
        for (int i = 0; i < 8 && i < bytes.length; i++) {
            var = var | ((long) (bytes[i]&0xff) << i*8);
        }
        return var;
    }

    public static short getShortFromLittleByte(byte[] bytes, int offset) {
        // Returns 0 for null or when two bytes at offset do not fit, so callers cannot tell that
        // case from a stored zero.
        if (bytes == null
                || bytes.length < offset + 2)
            return 0;
        // Only the low byte is masked; sign extension from the high byte is cut off by the short
        // cast; e.g. {0x34, 0x12} at offset 0 gives 0x1234.
        return (short) (bytes[offset + 1] << 8 | bytes[offset + 0] & 0xff);
    }

    public static short getShortFromBiggerByte(byte[] bytes, int offset) {
        if (bytes == null
                || bytes.length < offset + 2)
            return 0;
        return (short) (bytes[offset] << 8 | bytes[offset + 1] & 0xff);
    }

    public static byte[] getBytesFromIntBigger(int intValue) {
        return getBytesFromLongBigger(intValue, 4);
    }

    public static byte[] getBytesFromIntLittle(int intValue) {
        return getBytesFromLongLittle(intValue, 4);
    }

    /**
     * 大端bytes to int
     */
    public static int getIntFromBiggerByte(byte[] bytes) {
        if (bytes == null)
        {
            return 0;
        }
        int var = 0;
        //top,此时storage长度为4
        byte[] storage = new byte[4];
        if (bytes.length >= 4) {
            System.arraycopy(bytes, 0, storage, 0, 4);
        } else {
            System.arraycopy(bytes, 0, storage, 4-bytes.length, bytes.length);
            //高位补0
            for (int i = 0; i < 4-bytes.length; i++) {
                storage[i] = 0;
            }
        }
        for (int i = 4-1; i >= 0; i--) {
            // Same right-aligned big-endian assembly as the long version, over 4 bytes.
            var = var | ((storage[i]&0xFF) << ((4-i-1)*8));
        }
        return var;
    }

    public static int getIntFromLittleByte(byte[] bytes) {
        if (bytes == null)
        {
            return 0;
        }
        int var = 0;
        // Uses at most the first 4 bytes; e.g. {0x34, 0x12} gives 0x1234.
        for (int i = 0; i < 4&&i<bytes.length; i++) {
            var = var | ((bytes[i]&0xff) << (i*8));
        }
        return var;
    }

    public static int getInt(byte src) {
        // Maps a signed byte to 0..255; e.g. -1 becomes (255) % 256 = 255.
        return (src + 256) % 256;
    }

    public static int getInt(byte[] srcs) {
        int result = 0;
        for (int i=0; i<srcs.length; i++)
        {
            // Big-endian fold; with more than 4 bytes, the earlier ones are shifted out and only
            // the last 4 remain.
            result = result << 8 | (srcs[i])&0xFF;
        }
        return result;
    }


    public static String getHexString(int src) {
        String s = Integer.toHexString(src);
        // Pads single digits to two characters; negative ints give eight hex digits.
        s = s.length() == 1 ? "0" + s : s;
        return s;
    }

    public static String getHexString(byte[] srcs) {
        String ss = "";
        if (srcs == null || srcs.length <= 0) {
            // Null or empty input yields the literal text "null" rather than an empty string.
            return "null";
        }
        for (int i = 0; i < srcs.length; i++) {
            // Each byte goes through getInt first, so it always adds exactly two lowercase hex
            // digits.
            ss += getHexString(getInt(srcs[i]));

        }
        return ss;
    }


    /**
     * Sum Check校验
     * byte[] bytes需要校验的数据
     * fromIndex校验数据开始index.
     * toIndex校验数据结束index
     */
    public static byte checkSum_SerilPort(byte[] bytes, int fromIndex, int toIndex) {
        int checkSum = 0;

        // Sums signed byte values from fromIndex up to, not including, toIndex, so bytes 0x80 to
        // 0xFF count as negative.
        for (int i = fromIndex; i < toIndex; i++) {
            checkSum += bytes[i];

        }

        // 如果计算结果小于127, 没必要做此操作
        if (checkSum > 127) {
            // Folds the sum by base 128: quotient plus remainder; e.g. 254 gives 254/128 + 254%128
            // = 1 + 126 = 127.
            int yu = checkSum % 128;
            checkSum = checkSum / 128 + yu;
        }
        // Only the low 8 bits of the folded sum are returned.
        return getBytesFromLongBigger(checkSum, 1)[0];
    }




    /**
     * 获取中间第几位.从0开始
     * @param src
     * @param wei  0-7有效.
     */
    public static boolean getBit(byte src, int wei) {
        // The mask after the shift discards sign-extended bits, so only bit wei is tested; e.g.
        // 0x04 with wei 2 gives true.
        src = (byte) ((src >> wei) & 0x01);
        if (src == 0x01)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /***
     * 把一个两个字节的short值转换成byte[]，为网络字节序大端表示
     */
    public static byte[] getBytesFromShortBigger(short s) {
        byte[] buf = new byte[2];
        // The byte cast keeps only the low 8 bits of each shifted value.
        buf[0] = (byte) (s >> 8);
        buf[1] = (byte) (s >> 0);
        return buf;
    }

    /***
     * 把一个两个字节的short值转换成byte[]，为小端表示
     */
    public static byte[] getBytesFromShortLittle(short s) {
        byte[] buf = new byte[2];
        buf[1] = (byte) (s >> 8);
        buf[0] = (byte) (s >> 0);
        return buf;
    }

    public static byte setBit(boolean bool, byte src,int wei) {
        if (bool)
        {
            // ORs in the mask to set bit wei.
            src = (byte) ((0x01<<wei) | src);
        } else
        {
            // Setting the bit and then XORing with the mask clears it; e.g. src 0x0F with wei 1
            // gives 0x0F ^ 0x02 = 0x0D.
            src = (byte) ((0x01<<wei) ^ ((0x01<<wei) | src));
        }
        return src;
    }

}
