/*
 * Tests for ConvertUtils: lenient conversions from loose values to booleans and numbers with their
 * fallbacks, date parsing from several text patterns and formatting back, concurrent use of shared
 * formats, and numeric helpers for time spans, rounding and distance.
 */
package com.weltaria.common.newstatistic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ConvertUtilsTest {

    @Test
    public void looseValuesConvertOrFallBack() {
        // Matching is case-insensitive. Text other than true, such as "yes", gives false rather
        // than the default, and only the text "null" falls back.
        assertTrue(ConvertUtils.toBoolean("TRUE"));
        assertFalse(ConvertUtils.toBooleanOrDefault("yes", true));
        assertTrue(ConvertUtils.toBooleanOrDefault("null", true));
        // Fractions are truncated (3.9 gives 3). Empty text gives 0, but "3.5" cannot parse as an
        // int, so the OrDefault form returns 7.
        assertEquals(3, ConvertUtils.toInt(3.9));
        assertEquals(0, ConvertUtils.toInt(""));
        assertEquals(7, ConvertUtils.toIntOrDefault("3.5", 7));
        assertEquals(12L, ConvertUtils.toLong("12"));
        assertEquals(-1L, ConvertUtils.toLongOrDefault("x", -1L));
        assertEquals(2.5f, ConvertUtils.toFloat("2.5"), 0f);
        assertEquals(1f, ConvertUtils.toFloatOrDefault(null, 1f), 0f);
        assertEquals(0.25, ConvertUtils.toDouble(0.25f), 0);
        assertEquals(9.0, ConvertUtils.toDoubleOrDefault("nine", 9.0), 0);
        // 3000000000 exceeds Integer.MAX_VALUE and wraps like an int cast: 3000000000 - 4294967296
        // = -1294967296.
        assertEquals(-1294967296, ConvertUtils.NumberConverter.toInt(3000000000L));
        assertEquals(0, ConvertUtils.NumberConverter.parseInt("null"));
    }

    @Test(expected = NumberFormatException.class)
    public void toIntRejectsText() {
        ConvertUtils.toInt("abc");
    }

    @Test
    public void datesParseFormatAndRoundTrip() {
        // Surrounding spaces are trimmed before matching a pattern.
        Date d = ConvertUtils.toDate(" 2008-01-01 12:30:15 ");
        assertEquals("2008-01-01 12:30:15", ConvertUtils.toText(d));
        assertEquals("2008-01-01 12:30:00", ConvertUtils.toText(ConvertUtils.toDate("2008-01-01 12:30")));
        assertEquals("2008-01-01 00:00:00", ConvertUtils.toText(ConvertUtils.toDate("2008年01月01日")));
        // Parsing is lenient, so month 13 of 2008 rolls over to January 2009.
        assertEquals("2009-01-01 00:00:00", ConvertUtils.toText(ConvertUtils.toDate("2008-13-01")));
        assertNull(ConvertUtils.toDate("null"));
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        assertEquals(d, ConvertUtils.calendarToDate(cal));
        assertEquals("2008/01/01", ConvertUtils.formatDate(d, "yyyy/MM/dd"));
        assertEquals(ConvertUtils.toDate("2008-01-01"), ConvertUtils.parseDate("20080101", "yyyyMMdd"));
        // parseDate returns null on unparseable text, whereas toDate throws (see
        // unknownDateTextThrows).
        assertNull(ConvertUtils.parseDate("x", "yyyy"));
        assertEquals("12:30", ConvertUtils.DateFormats.formatDateWithPattern(d, "HH:mm"));
        // Year-month text alone gives the first day of that month.
        assertEquals(ConvertUtils.toDate("2008-01-01"), ConvertUtils.SimpleDateUtils.parseDate("200801"));
        // Lengths match the patterns: 10 for 2008-01-01, 8 for 12:30:15 and 19 for both together.
        assertEquals(10, ConvertUtils.currentDate().length());
        assertEquals(8, ConvertUtils.currentTime().length());
        assertEquals(19, ConvertUtils.currentDateTime().length());
    }

    @Test
    public void sharedFormatsHoldUnderConcurrentUse() throws Exception {
        final AtomicInteger wrong = new AtomicInteger();
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            // Each thread gets its own text, e.g. t=0 gives "2000-01-10 10:30:00" and t=3 gives
            // "2003-04-13 13:33:03". A format shared between threads would show up as a mismatch
            // or an exception, and both are counted.
            final String text = "200" + t + "-0" + (t + 1) + "-1" + t + " 1" + t + ":3" + t + ":0" + t;
            threads[t] = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 2000; i++) {
                        try {
                            if (!text.equals(ConvertUtils.toText(ConvertUtils.toDate(text)))) {
                                wrong.incrementAndGet();
                            }
                        } catch (RuntimeException e) {
                            wrong.incrementAndGet();
                        }
                    }
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        assertEquals(0, wrong.get());
    }

    @Test(expected = RuntimeException.class)
    public void unknownDateTextThrows() {
        ConvertUtils.toDate("someday");
    }

    @Test
    public void longerPatternsWinOverShorterOnesWithTheSameStart() {
        // With the same leading digits, the pattern with seconds must be tried before the shorter
        // one, or the :30 would be lost.
        assertEquals("2008-01-01 12:00:00", ConvertUtils.toText(ConvertUtils.toDate("20080101 12:00")));
        assertEquals("2008-01-01 12:00:30", ConvertUtils.toText(ConvertUtils.toDate("20080101 12:00:30")));
        assertEquals("14:20:30", ConvertUtils.DateFormats.formatTimeOnly(ConvertUtils.toDate("14:20:30")));
        assertEquals("14:20:00", ConvertUtils.DateFormats.formatTimeOnly(ConvertUtils.toDate("14:20")));
    }

    @Test
    public void numbers() {
        Date a = ConvertUtils.toDate("2008-01-01 00:00:00");
        // 1999 ms truncates toward zero, giving 1 second, or -1 when the second date is earlier.
        assertEquals(1, ConvertUtils.secondsBetween(a, new Date(a.getTime() + 1999)));
        assertEquals(-1, ConvertUtils.secondsBetween(a, new Date(a.getTime() - 1999)));
        // Half-up at one place turns 1.25 into 1.3; a negative place count rounds left of the
        // point, so 1234 becomes 1230.
        assertEquals(1.3f, ConvertUtils.roundFloat(1.25f, 1), 0f);
        assertEquals(1230f, ConvertUtils.roundFloat(1234f, -1), 0f);
        assertEquals(1.2, ConvertUtils.roundDouble(1.29, 1, java.math.BigDecimal.ROUND_DOWN), 0);
        // The binary double nearest 2.675 lies just below it, so rounding its exact value would
        // give 2.67. Expecting 2.68 means rounding starts from the decimal text.
        assertEquals(2.68, ConvertUtils.roundDouble(2.675, 2, java.math.BigDecimal.ROUND_HALF_UP), 0);
        // At the equator, one degree along either coordinate gives the same arc, about 111199 m
        // within 1 m.
        assertEquals(111199, ConvertUtils.distanceMeters(0, 0, 1, 0), 1);
        assertEquals(111199, ConvertUtils.distanceMeters(0, 0, 0, 1), 1);
    }
}
