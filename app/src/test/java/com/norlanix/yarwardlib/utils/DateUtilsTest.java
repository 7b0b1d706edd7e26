/*
 * Checks DateUtils with fixed strings. It covers parsing and formatting in the Chinese and
 * unseparated patterns, and day counts between strings and between Dates. It also checks a day,
 * hour, minute and second difference, minute-level comparisons, and whether a time falls in a
 * window that may cross midnight. An empty string parses to null and a malformed time throws.
 */
package com.norlanix.yarwardlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Date;

/** Y2 DateUtils on the JVM: formats, parses, differences and comparisons. */
public class DateUtilsTest {
    @Test
    public void formatsParsesAndCompares() throws Exception {
        Date date = DateUtils.strToDate("2025-04-10 08:30", DateUtils.DATETIME_FORMAT_DEFAUTL);
        assertEquals("2025年04月10日", DateUtils.dateToStr(date, DateUtils.DATE_FORMAT_Chinese));
        // The input had no seconds, so they format as 00.
        assertEquals("20250410083000", DateUtils.dateToStr(date, DateUtils.DATETIME_FORMATE_NOSPLIT));
        // 31 days of January plus 28 of February 2025 make 59.
        assertEquals(59, DateUtils.daysBetween("20250101", "20250301"));
        // The later date comes first, so the count is a positive 3.
        assertEquals(3, DateUtils.daysBetween(DateUtils.getDateAfter(date, 3), date));
        // 95 years with 24 leap days between them: 95 * 365 + 24 = 34699.
        assertEquals(34699, DateUtils.daysBetween(DateUtils.strToDate("1930-01-01", DateUtils.DATE_FORMAT_DEFAUTL),
                DateUtils.strToDate("2025-01-01", DateUtils.DATE_FORMAT_DEFAUTL)));
        // The first time is 1 day, 1 hour, 1 minute and 1 second after the second.
        assertEquals("1天1小时1分1秒", DateUtils.timesBetween("2025-04-11 09:31:01", "2025-04-10 08:30:00"));
        assertEquals(1, DateUtils.compareDate("2025-04-10 08:31", "2025-04-10 08:30"));
        assertEquals(-1, DateUtils.compareDate("2025-04-09 23:59", "2025-04-10 00:00"));
        // A start after the end means the window crosses midnight: 23:00 is inside it and 07:00 is
        // not.
        assertTrue(DateUtils.isInTime("22:00", "06:00", "23:00"));
        assertFalse(DateUtils.isInTime("22:00", "06:00", "07:00"));
        // The end time itself counts as outside the window.
        assertFalse(DateUtils.isInTime("08:00", "18:00", "18:00"));

        assertNull(DateUtils.strToDate("", DateUtils.DATE_FORMAT_DEFAUTL));
        assertThrows(IllegalArgumentException.class, () -> DateUtils.isInTime("0800", "18:00", "09:00"));
    }
}
