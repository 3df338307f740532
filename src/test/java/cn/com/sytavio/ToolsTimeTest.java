package cn.com.sytavio;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

import cn.com.sytavio.util.Tools;

/** The pickers' date and hour texts written together ("2026-12-5" + "9:00") and read back as seconds. */
public class ToolsTimeTest {

	private static String seconds(int year, int month, int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, 0, 0);
		return String.valueOf(c.getTimeInMillis() / 1000L);
	}

	@Test
	public void dateAndHourTextSplitsIntoDayAndHour() {
		// only one way to split: "5"+"9", "5"+"23" (no day 52), "12"+"23" (no hour 223)
		assertEquals(seconds(2026, 12, 5, 9), Tools.getTime("2026-12-59:00"));
		assertEquals(seconds(2026, 12, 5, 23), Tools.getTime("2026-12-523:00"));
		assertEquals(seconds(2026, 12, 12, 23), Tools.getTime("2026-12-1223:00"));
		// "115" is day 1 hour 15 or day 11 hour 5: the day takes two digits
		assertEquals(seconds(2026, 12, 11, 5), Tools.getTime("2026-12-115:00"));
	}

	@Test
	public void secondsShownByThePickersReadBackTheSame() {
		for (String s : new String[] { seconds(2026, 3, 7, 18), seconds(2025, 11, 28, 0), seconds(2026, 1, 31, 9) }) {
			long value = Long.parseLong(s);
			assertEquals(s, Tools.getTime(Tools.getDate(value) + Tools.getTime(value)));
		}
	}
}
