/*
 * Checks DateFormatter.formatDate one pattern at a time on fixed calendar times. Calendar months
 * are zero-based, so month 2 is March. Tests that change the default time zone rely on restoreZone
 * to put it back, because both the calendar times and the z output read it.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateFormatterTest {
    /**
     * Captured when each test instance is built, before any test changes the zone.
     */
    private final TimeZone saved = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    private static String at(String pattern, int year, int month, int day, int hour, int minute) {
        // Seconds are always 5, which ss prints as 05.
        Calendar c = new GregorianCalendar(year, month, day, hour, minute, 5);
        return DateFormatter.formatDate(pattern, c.getTime(), RuntimeEnvironment.getApplication()).toString();
    }

    @Test
    public void quotedTextIsLiteral() {
        // Inside quotes, '' is a single apostrophe and letters are not fields; outside quotes, ''
        // is also one apostrophe.
        assertEquals("5 o'clock", at("h 'o''clock'", 2024, 0, 1, 5, 0));
        assertEquals("'05", at("''hh", 2024, 0, 1, 5, 0));
        assertEquals("yyyy 2024", at("'yyyy' yyyy", 2024, 0, 1, 5, 0));
    }

    @Test
    public void numbersArePaddedToTheRunLength() {
        // Day 7 as d, dd and ddd gives 7, 07 and 007.
        assertEquals("7.07.007 3:03:05", at("d.dd.ddd m:mm:ss", 2024, 2, 7, 0, 3));
        assertEquals("09 2009", at("yy yyyy", 2009, 0, 1, 0, 0));
    }

    @Test
    public void monthsAreNumbersOrNames() {
        assertEquals("3 03 Mar March", at("M MM MMM MMMM", 2024, 2, 7, 0, 0));
    }

    @Test
    public void hoursAndMarkers() {
        // Midnight is 12 for h and 0 for k; a and A both give the AM or PM marker.
        assertEquals("12 AM 0", at("h a k", 2024, 0, 1, 0, 0));
        assertEquals("12 PM 12", at("h A k", 2024, 0, 1, 12, 0));
        assertEquals("11 PM 23", at("hh a kk", 2024, 0, 1, 23, 0));
    }

    @Test
    public void zoneIsANumericOffset() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:30"));
        assertEquals("-0530", at("z", 2024, 0, 1, 0, 0));
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+09:00"));
        assertEquals("+0900", at("z", 2024, 0, 1, 0, 0));
    }

    @Test
    public void weekdaysComeFromTheStrings() {
        assertEquals("Sun Sunday", at("E EEEE", 2024, 0, 7, 0, 0));
        // Five E letters give the full weekday name, the same as four.
        assertEquals("Sat Saturday", at("EEE EEEEE", 2024, 0, 6, 0, 0));
    }
}
