/*
 * Checks DataConverter's byte conversions on the plain JVM. Each number is turned into bytes and
 * read back in big-endian ("Bigger") and little-endian ("Little") order. Hex text, single-bit
 * edits and the serial-port sum check are compared with fixed answers. The last asserts pin the
 * fallback results for null, short and empty input.
 */
package com.norlanix.yarwardlib.converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Y3 DataConverter on the JVM: numbers to bytes and back in both byte orders, hex, bits and the sum check. */
public class DataConverterTest {
    @Test
    public void numbersBytesAndHexRoundTrip() {
        // Each byte of this value equals its position, so the big-endian array must read 1 to 8.
        long big = 0x0102030405060708L;
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, DataConverter.getBytesFromLongBigger(big));
        assertEquals(big, DataConverter.getLongFromBiggerByte(DataConverter.getBytesFromLongBigger(big)));
        assertEquals(-2L, DataConverter.getLongFromLittleByte(DataConverter.getBytesFromLongLittle(-2L, 8)));
        assertEquals(-123456, DataConverter.getIntFromBiggerByte(DataConverter.getBytesFromIntBigger(-123456)));
        assertEquals(-123456, DataConverter.getIntFromLittleByte(DataConverter.getBytesFromIntLittle(-123456)));
        // Two big-endian bytes give 1 * 256 + 2 = 258, so getIntFromBiggerByte also accepts fewer
        // than four bytes.
        assertEquals(258, DataConverter.getIntFromBiggerByte(new byte[]{1, 2}));
        assertEquals((short) -2, DataConverter.getShortFromBiggerByte(DataConverter.getBytesFromShortBigger((short) -2), 0));
        // Offset 1 skips the leading 0. Little-endian order puts 0x34 low and 0x12 high, which
        // gives 0x1234.
        assertEquals((short) 0x1234, DataConverter.getShortFromLittleByte(new byte[]{0, 0x34, 0x12}, 1));
        assertEquals("0a80ff", DataConverter.getHexString(new byte[]{0x0a, (byte) 0x80, (byte) 0xff}));
        // 0x07 is binary 111. Clearing bit 1 leaves 101 = 5, so bit indexes count from the least
        // significant bit.
        assertEquals(0x05, DataConverter.setBit(false, (byte) 0x07, 1));
        assertTrue(DataConverter.getBit(DataConverter.setBit(true, (byte) 0, 7), 7));
        assertFalse(DataConverter.getBit((byte) 0x05, 1));
        assertEquals(46, DataConverter.checkSum_SerilPort(new byte[]{(byte) 0xAA, 100, 100, 100, 100}, 1, 4));

        // A null array yields 0 instead of an exception. One byte is too short for a short, and
        // also yields 0.
        assertEquals(0L, DataConverter.getLongFromBiggerByte(null));
        assertEquals(0, DataConverter.getShortFromBiggerByte(new byte[]{1}, 0));
        // An empty array yields the text "null", not an empty string.
        assertEquals("null", DataConverter.getHexString(new byte[0]));
    }
}
