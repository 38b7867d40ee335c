/*
 * Converts a Gregorian date into a lunar month and day, using LUNAR_INFO bit masks. The
 * constructor counts whole days since 1900-01-31 and subtracts full lunar years until one exceeds
 * the remainder. It then subtracts months, with the leap month placed straight after the regular
 * month of the same number. The month, day and leap flag it leaves behind feed dateToString.
 * getWeek and getMonth ignore that state and read only the date passed in. Dates outside the
 * supported range index past LUNAR_INFO or yield a day below 1.
 */
package com.quadefen.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 农历（阴历）日期，支持公历 1900-01-31（农历 1900 年正月初一）到 2101-01-28（农历 2100 年末）；
 * 另给出星期的中文名和月份的英文缩写。
 */
public class LunarCalendar {

	/**
	 * 农历 1900-2100 年每年的月份信息：低 4 位为闰月月份（0 表示无闰月）；
	 * 0x8000 到 0x10 依次为正月到十二月，置位表示大月（30 天），否则小月（29 天）；
	 * 0x10000 置位表示闰月为大月。
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,  // 1900-1909
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,  // 1910-1919
			0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,  // 1920-1929
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,  // 1930-1939
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,  // 1940-1949
			0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,  // 1950-1959
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,  // 1960-1969
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,  // 1970-1979
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,  // 1980-1989
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,  // 1990-1999
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,  // 2000-2009
			0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,  // 2010-2019
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,  // 2020-2029
			0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,  // 2030-2039
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,  // 2040-2049
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,  // 2050-2059
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,  // 2060-2069
			0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,  // 2070-2079
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,  // 2080-2089
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,  // 2090-2099
			0x0d520   // 2100
	};

	/** 农历 1900 年正月初一所在的公历日期：1900-01-31 */
	private static final int BASE_YEAR = 1900;

	/**
	 * Indexed by month − 1. Months 11 and 12 use the names "冬" and "腊".
	 */
	private static final String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十",
			"冬", "腊" };
	/**
	 * Indexed by day / 10. Index 3 is only reached by day 30, which dayName handles separately.
	 */
	private static final String[] DAY_TENS = { "初", "十", "廿", "三" };
	private static final String[] DIGITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/** 星期 */
	public enum Week {
		SUNDAY("星期日"), MONDAY("星期一"), TUESDAY("星期二"), WEDNESDAY("星期三"), THURSDAY("星期四"),
		FRIDAY("星期五"), SATURDAY("星期六");

		private final String chineseName;

		Week(String chineseName) {
			this.chineseName = chineseName;
		}

		public String getChineseName() {
			return chineseName;
		}
	}

	/** 公历月份 */
	public enum Month {
		JANUARY("JAN"), FEBRUARY("FEB"), MARCH("MAR"), APRIL("APR"), MAY("MAY"), JUNE("JUN"), JULY("JUL"),
		AUGUST("AUG"), SEPTEMBER("SEP"), OCTOBER("OCT"), NOVEMBER("NOV"), DECEMBER("DEC");

		private final String shortName;

		Month(String shortName) {
			this.shortName = shortName;
		}

		public String getShortName() {
			return shortName;
		}
	}

	/**
	 * Lunar month from 1 to 12. Together with leap, it tells whether this is the leap copy of that
	 * month.
	 */
	private int month;
	private int day;
	private boolean leap;

	/**
	 * 按本地时区的公历日期算出农历月、日
	 */
	public LunarCalendar(Date date) {
		// The year, month and day are read in the local time zone; only the day difference is then
		// taken in UTC.
		Calendar local = Calendar.getInstance();
		local.setTime(date);
		int offset = daysSinceBase(local.get(Calendar.YEAR), local.get(Calendar.MONTH),
				local.get(Calendar.DAY_OF_MONTH));

		int y = BASE_YEAR;
		int days = yearDays(y);
		// Example: an offset of 0 (1900-01-31) never enters this loop and leaves y at 1900.
		while (offset >= days) {
			offset -= days;
			y++;
			days = yearDays(y);
		}

		int leapMonth = leapMonth(y);
		int m = 1;
		while (true) {
			days = monthDays(y, m);
			if (offset < days) {
				leap = false;
				break;
			}
			offset -= days;
			// The leap month follows the regular month with the same number. Its days are
			// subtracted only after that month's.
			if (m == leapMonth) {
				days = leapDays(y);
				if (offset < days) {
					leap = true;
					break;
				}
				offset -= days;
			}
			m++;
		}
		month = m;
		// The remaining offset is 0-based, so 0 means day 1 (初一).
		day = offset + 1;
	}

	/**
	 * 农历日期，例如 “农历正月初一”、“农历闰四月廿三”、“农历腊月三十”
	 */
	public String dateToString() {
		// Example: leap month 4, day 23 gives "农历闰四月廿三".
		return "农历" + (leap ? "闰" : "") + MONTH_NAMES[month - 1] + "月" + dayName(day);
	}

	/**
	 * date 是星期几
	 */
	public Week getWeek(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.SUNDAY is 1, so Sunday maps to index 0 and Wednesday (4) to index 3, matching
		// the enum order.
		return Week.values()[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
	}

	/**
	 * date 所在的公历月份
	 */
	public Month getMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.MONTH is 0-based, so it indexes the enum directly. January maps to 0.
		return Month.values()[calendar.get(Calendar.MONTH)];
	}

	/** 初一..初十、十一..十九、二十、廿一..廿九、三十 */
	private static String dayName(int d) {
		// Days 10, 20 and 30 have fixed names, because the tens/digit rule below would look up
		// DIGITS[−1].
		if (d == 10) {
			return "初十";
		}
		if (d == 20) {
			return "二十";
		}
		if (d == 30) {
			return "三十";
		}
		// Example: 15 gives "十" + "五", and 23 gives "廿" + "三".
		return DAY_TENS[d / 10] + DIGITS[d % 10 - 1];
	}

	/** 公历 y 年 m 月（0 起）d 日距 1900-01-31 的天数 */
	private static int daysSinceBase(int y, int m, int d) {
		// Both dates are set in UTC with all fields cleared, so no daylight-saving shift or
		// leftover time of day enters the difference.
		GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(y, m, d);
		long target = utc.getTimeInMillis();
		utc.clear();
		utc.set(BASE_YEAR, Calendar.JANUARY, 31);
		return (int) ((target - utc.getTimeInMillis()) / AppConstants.DAY_MILLIONSECONDS);
	}

	/** 农历 y 年的总天数 */
	private static int yearDays(int y) {
		// Every month starts at 29 days, and each set month bit adds one.
		int sum = 12 * 29;
		// Tests the 12 bits from 0x8000 down to 0x10. The low nibble, which holds the leap-month
		// number, is excluded.
		for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
			if ((LUNAR_INFO[y - BASE_YEAR] & bit) != 0) {
				sum++;
			}
		}
		return sum + leapDays(y);
	}

	/** 农历 y 年闰月的天数，无闰月为 0 */
	private static int leapDays(int y) {
		if (leapMonth(y) == 0) {
			return 0;
		}
		// Bit 0x10000 picks 30 or 29 days, but only when the year has a leap month.
		return (LUNAR_INFO[y - BASE_YEAR] & 0x10000) != 0 ? 30 : 29;
	}

	/** 农历 y 年闰哪个月，无闰月为 0 */
	private static int leapMonth(int y) {
		return LUNAR_INFO[y - BASE_YEAR] & 0xf;
	}

	/** 农历 y 年 m 月（非闰月）的天数 */
	private static int monthDays(int y, int m) {
		// Month m maps to bit 0x10000 >> m. Month 1 maps to 0x8000 and month 12 to 0x10, the same
		// bits yearDays counts.
		return (LUNAR_INFO[y - BASE_YEAR] & (0x10000 >> m)) != 0 ? 30 : 29;
	}
}
