/*
 * Turns an instant into a Chinese lunar date through ICU's ChineseCalendar and keeps only cycle
 * indexes for the year, month and day, plus the day's place in the sixty-day cycle. getYearGanZhi
 * works out the month and hour pillars from those indexes, and toString spells the date from them.
 */
package com.obdalor;

import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;

import java.util.Calendar;

/**
 * The Chinese lunar date of a Gregorian birthday and its 八字 (year, month, day and hour pillars).
 * The lunar date comes from the platform's ChineseCalendar.
 */
public class BaZi {
	static final String[] GAN = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	static final String[] ZHI = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	static final String[] ANIMALS = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };
	static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	static final String[] DIGITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
	static final String[] TENS = { "初", "十", "廿", "三" };
	/** The Julian day number of 1949-10-01, a 甲子 day. */
	static final int JIAZI_DAY = 2433191;

	int year;// 0..59 in the sixty-year cycle, 0 = 甲子
	int month;// 0..11, 0 = 正月
	boolean leapMonth;
	int day;// 1..30
	int dayCycle;// 0..59, the day's place in the sixty-day cycle

	public BaZi(Calendar cal) {
		// The ICU zone is looked up by the Calendar's zone ID, so the lunar day matches that
		// zone's local date.
		ChineseCalendar cc = new ChineseCalendar(TimeZone.getTimeZone(cal.getTimeZone().getID()));
		cc.setTimeInMillis(cal.getTimeInMillis());
		year = cc.get(ChineseCalendar.YEAR) - 1;
		month = cc.get(ChineseCalendar.MONTH);
		leapMonth = cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
		day = cc.get(ChineseCalendar.DAY_OF_MONTH);
		// The difference is negative for dates before 1949-10-01; floorMod keeps those dates in
		// 0..59.
		dayCycle = Math.floorMod(cc.get(ChineseCalendar.JULIAN_DAY) - JIAZI_DAY, 60);
	}

	static String ganZhi(int cycle) {
		// Stem and branch come from the same index. For example, 25 gives GAN[5] 己 and ZHI[1] 丑,
		// which is 己丑.
		return GAN[cycle % 10] + ZHI[cycle % 12];
	}

	/**
	 * The eight characters of the year, month, day and hour pillars; time is the 时辰 from 1 (子)
	 * to 12 (亥).
	 */
	public String getYearGanZhi(int time) {
		// 正月 is 寅; its stem follows from the year's stem (甲己之年丙作首).
		int monthGan = (year % 5 * 2 + 2 + month) % 10;
		// 正月 (0) maps to 寅 (2) and 冬月 (10) to 子 (0). A leap month keeps the index of the month it
		// repeats, so it also keeps that month's pillar.
		int monthZhi = (month + 2) % 12;
		// The 子 hour's stem follows from the day's stem (甲己还加甲).
		int hourZhi = time - 1;
		// time must be 1..12, or an index goes out of range. For a 庚 day, dayCycle % 5 is 1, so
		// the 子 hour's stem is GAN[2], 丙.
		int hourGan = (dayCycle % 5 * 2 + hourZhi) % 10;
		return ganZhi(year) + GAN[monthGan] + ZHI[monthZhi] + ganZhi(dayCycle) + GAN[hourGan] + ZHI[hourZhi];
	}

	public String animalsYear() {
		return ANIMALS[year % 12];
	}

	/** The lunar date, for example 己丑年冬月廿六. */
	public String toString() {
		// Days other than 10, 20 and 30 get a tens prefix and a digit. For example, 26 gives
		// TENS[2] 廿 and DIGITS[5] 六.
		String d = day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十"
				: TENS[day / 10] + DIGITS[day % 10 - 1];
		return ganZhi(year) + "年" + (leapMonth ? "闰" : "") + MONTHS[month] + "月" + d;
	}
}
