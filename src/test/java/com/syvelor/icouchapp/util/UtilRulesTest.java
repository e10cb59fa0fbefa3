package com.syvelor.icouchapp.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void anUploadNameLosesOnlyItsExtension() {
        assertEquals("photo", Util.trimBeforeDot("photo.jpg"));
        assertEquals("a.b", Util.trimBeforeDot("a.b.png"));
        assertEquals("nodot", Util.trimBeforeDot("nodot"));
    }

    @Test
    public void onlyTodayAndTomorrowOfThisMonthAreNamed() {
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd MMM, hh:mma");
            Calendar day = Calendar.getInstance();
            String today = format.format(day.getTime());
            assertEquals("Today" + today.substring(today.indexOf(",")), Util.formatRelativeDate(today, "dd MMM, hh:mma"));
            day.add(Calendar.DATE, 1);
            String tomorrow = format.format(day.getTime());
            assertEquals("Tomorrow" + tomorrow.substring(tomorrow.indexOf(",")), Util.formatRelativeDate(tomorrow, "dd MMM, hh:mma"));
            day.add(Calendar.DATE, -1);
            day.add(Calendar.MONTH, 1);
            String nextMonth = format.format(day.getTime());
            assertEquals(nextMonth, Util.formatRelativeDate(nextMonth, "dd MMM, hh:mma"));
        } finally {
            TimeZone.setDefault(before);
        }
    }
}
