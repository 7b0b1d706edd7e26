/*
 * Checks StringUtils' static text helpers against fixed inputs, and the exceptions thrown for bad
 * mask lengths.
 */
package com.norlanix.yarwardlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** Y3 StringUtils on the JVM: pads, masks, escapes and times. */
public class StringUtilsTest {
    @Test
    public void padsAndMasks() {
        assertEquals("007", StringUtils.frontCompWithZore(7, 3));
        // Ten characters with 4 masked keep the first six and put a star in place of each of the
        // last four.
        assertEquals("平平平平平平****", StringUtils.getStrEndStar("平平平平平平平平平平", 4));
        assertEquals("张*", StringUtils.getStrEndStar("张三", 1));
        assertEquals("hello\\[\\$", StringUtils.regexReplace("hello[$"));
        // 3725000 ms is 3725 s, or 1 h 2 min 5 s; 125000 ms has no whole hour, and the hour field
        // is then left out.
        assertEquals("01:02:05", StringUtils.generateTime(3725000));
        assertEquals("02:05", StringUtils.generateTime(125000));

        assertThrows(IllegalArgumentException.class, () -> StringUtils.getStrEndStar("13800138000", -1));
        // A mask longer than the 3-character text throws, as does a negative length above.
        assertThrows(IndexOutOfBoundsException.class, () -> StringUtils.getStrEndStar("abc", 5));
    }
}
