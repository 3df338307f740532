/*
 * Checks Tools.getTime(String) against epoch seconds that Calendar builds in the default time
 * zone. Single-digit days with two-digit hours must keep their day. Text produced by getDate(long)
 * and getTime(long), joined with a space, must read back to the same seconds.
 */
package cn.com.sytavio;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

import cn.com.sytavio.util.Tools;

/** The pickers' date and hour texts joined with a space ("2026-12-5" + " " + "9:00") and read back as seconds. */
public class ToolsTimeTest {

	private static String seconds(int year, int month, int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear() zeroes minutes, seconds and milliseconds, and Calendar months start at 0, so
		// month 12 is passed as 11.
		c.set(year, month - 1, day, hour, 0, 0);
		return String.valueOf(c.getTimeInMillis() / 1000L);
	}

	@Test
	public void dayOneToThreeWithATwoDigitHourKeepsItsDay() {
		assertEquals(seconds(2027, 1, 2, 13), Tools.getTime("2027-1-2 13:00"));
		assertEquals(seconds(2027, 1, 1, 10), Tools.getTime("2027-1-1 10:00"));
		assertEquals(seconds(2026, 12, 12, 23), Tools.getTime("2026-12-12 23:00"));
	}

	@Test
	public void secondsShownByThePickersReadBackTheSame() {
		for (String s : new String[] { seconds(2026, 3, 7, 18), seconds(2025, 11, 28, 0), seconds(2026, 1, 31, 9) }) {
			long value = Long.parseLong(s);
			assertEquals(s, Tools.getTime(Tools.getDate(value) + " " + Tools.getTime(value)));
		}
	}
}
