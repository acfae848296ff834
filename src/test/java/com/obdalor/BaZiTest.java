/*
 * Builds BaZi from Gregorian dates at local midnight and checks the lunar text, the four pillars
 * and the animal for known days.
 */
package com.obdalor;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the lunar date and the four pillars. */
@RunWith(RobolectricTestRunner.class)
public class BaZiTest {

	private static BaZi bazi(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the time fields, so each date is midnight in the default zone. The month
		// argument is 1-based and is turned into Calendar's 0-based month.
		c.clear();
		c.set(year, month - 1, day);
		return new BaZi(c);
	}

	@Test
	public void aLeapMonthTakesThePillarOfTheMonthItRepeats() {
		BaZi bz = bazi(2023, 4, 10);
		assertEquals("癸卯年闰二月二十", bz.toString());
		// 2023-04-10 falls in 闰二月, yet its month pillar is 乙卯, the same as 二月's.
		assertEquals("癸卯乙卯戊戌壬子", bz.getYearGanZhi(1));
		assertEquals("兔", bz.animalsYear());
	}

	@Test
	public void theDayBeforeTheLunarNewYearIsStillTheOldYear() {
		BaZi bz = bazi(2010, 2, 13);
		assertEquals("己丑年腊月三十", bz.toString());
		assertEquals("牛", bz.animalsYear());
		assertEquals("己丑丁丑甲午甲子", bz.getYearGanZhi(1));
		assertEquals("庚寅年正月初一", bazi(2010, 2, 14).toString());
		assertEquals("虎", bazi(2010, 2, 14).animalsYear());
	}

	@Test
	public void hourStemsFollowTheDayStem() {
		// 2010-02-13 is a 甲 day, 2010-01-10 a 庚 day.
		assertEquals("乙亥", bazi(2010, 2, 13).getYearGanZhi(12).substring(6));
		// substring(6) keeps the last two characters, the hour pillar. A 庚 day's 子 hour is 丙子.
		assertEquals("丙子", bazi(2010, 1, 10).getYearGanZhi(1).substring(6));
		assertEquals("丁亥", bazi(2010, 1, 10).getYearGanZhi(12).substring(6));
	}
}
