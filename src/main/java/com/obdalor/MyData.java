/*
 * Keeps the app-wide state for one run as an Application subclass: the user's choices (sex, mode,
 * number, family name, sizes), the birth date and hour, scores, and fixed lookup tables.
 * Activities reach it either by casting getApplication() or through getInstance(). getInstance()
 * returns null until onCreate() has run. The array getters hand back the shared arrays themselves,
 * so any caller that edits one changes it for every screen. getBirthday() and getBirthday_time()
 * rebuild their strings from the numeric fields on each call.
 */
package com.obdalor;

import android.app.Application;

public class MyData extends Application {
	int sex_flag = 0;
	int mode_flag = 0;// 1:显示八字
	int num_flag = 0;
	String f_name = "";
	int size_one = 5;
	int size_two = 5;
	int size_post = 0;

	int birthday_year = 2010;
	int birthday_month = 1;
	int birthday_day = 10;
	int birthday_hour = 0;
	String birthday_time = "";

	int score = 0;
	int score2 = 0;
	/**
	 * Five zeroed slots; the array reference is shared through getQue_flag()/setQue_flag().
	 */
	int que_flag[] ={0,0,0,0,0};

	String birthday;
	/**
	 * Static about text, returned as is by getS_about().
	 */
	String s_about = "程序：宝宝取名\n" + "版本：1.6\n" + "作者：Alex\n\n" + "声明：未经许可，不得用于任何商业用途。\n"
			+ "E-mail:author@mail.example";

	// 程序默认的信息
	String tgdz[][] = { { "甲", "木" }, { "乙", "木" }, { "丙", "火" }, { "丁", "火" },
			{ "戊", "土" }, { "己", "土" }, { "庚", "金" }, { "辛", "金" }, { "壬", "水" },
			{ "癸", "水" }, { "寅", "木" }, { "卯", "木" }, { "巳", "火" }, { "午", "火" },
			{ "申", "金" }, { "酉", "金" }, { "亥", "水" }, { "子", "水" }, { "辰", "土" },
			{ "戌", "土" }, { "丑", "土" }, { "未", "土" } };
	/**
	 * Twelve two-hour period names, index 0 to 11.
	 */
	String shi[] = { "子时", "丑时", "寅时", "卯时", "辰时", "巳时","午时", "未时", "申时", "酉时", "戌时", "亥时" };

	/**
	 * Sixty stem-branch pairs in cycle order, index 0 to 59.
	 */
	String jz[] = { "甲子", "乙丑", "丙寅", "丁卯", "戊辰", "己巳", "庚午", "辛未",
			"壬申", "癸酉", "甲戌", "乙亥", "丙子", "丁丑", "戊寅", "己卯", "庚辰",
			"辛巳", "壬午", "癸未", "甲申", "乙酉", "丙戌", "丁亥", "戊子", "己丑",
			"庚寅", "辛卯", "壬辰", "癸巳", "甲午", "乙未", "丙申", "丁酉", "戊戌",
			"己亥", "庚子", "辛丑", "壬寅", "癸卯", "甲辰", "乙巳", "丙午", "丁未",
			"戊申", "己酉", "庚戌", "辛亥", "壬子", "癸丑", "甲寅", "乙卯", "丙辰",
			"丁巳", "戊午", "己未", "庚申", "辛酉", "壬戌", "癸亥" };
	/**
	 * Stays null until setS_bazi() is called; the result screen shows it only when mode_flag is 1.
	 */
	String s_bazi;
	public String getBirthday_time() {
		// Overwrites the cached field on every call, for example hour 7 gives "7点"; no range check
		// is done on the hour.
		birthday_time = String.format("%d点",birthday_hour);
		return birthday_time;
	}
	/**
	 * Set once in onCreate(), which the framework calls before any Activity starts.
	 */
	private static MyData instance;

	public static MyData getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public int getSex_flag() {
		return sex_flag;
	}

	public void setSex_flag(int index) {
		sex_flag = index;
	}

	public int getMode_flag() {
		return mode_flag;
	}

	public void setMode_flag(int index) {
		mode_flag = index;
	}

	public int getNum_flag() {
		return num_flag;
	}

	public void setNum_flag(int index) {
		num_flag = index;
	}

	public String getF_name() {
		return f_name;
	}

	public void setF_name(String str) {
		f_name = str;
	}

	public int getSize_one() {
		return size_one;
	}

	public void setSize_one(int index) {
		size_one = index;
	}

	public int getSize_two() {
		return size_two;
	}

	public void setSize_two(int index) {
		size_two = index;
	}

	public int getBirthday_year() {
		return birthday_year;
	}

	public void setBirthday_year(int year) {
		birthday_year = year;
	}

	public int getBirthday_month() {
		return birthday_month;
	}

	public void setBirthday_month(int month) {
		birthday_month = month;
	}

	public int getBirthday_day() {
		return birthday_day;
	}

	public String getBirthday() {
		// For 2010, 1, 10 this gives "2010年01月10日"; %4d pads years below 1000 with spaces, not
		// zeros.
		birthday = String.format("%4d年%02d月%02d日", birthday_year, birthday_month,
				birthday_day);
		return birthday;
	}

	public void setBirthday_day(int day) {
		birthday_day = day;
	}

	public String[] getJz() {
		return jz;
	}

	public void setJz(String[] jz) {
		this.jz = jz;
	}

	public String getS_bazi() {
		return s_bazi;
	}

	public void setS_bazi(String s_bazi) {
		this.s_bazi = s_bazi;
	}

	public int getBirthday_hour() {
		return birthday_hour;
	}

	public void setBirthday_hour(int hour) {
		birthday_hour = hour;
	}

	public String[][] getTgdz() {
		return tgdz;
	}

	public void setTgdz(String[][] tgdz) {
		this.tgdz = tgdz;
	}

	public String[] getShi() {
		return shi;
	}

	public void setShi(String[] shi) {
		this.shi = shi;
	}

	public String getS_about() {
		return s_about;
	}

	public void setS_about(String s_about) {
		this.s_about = s_about;
	}

	public int[] getQue_flag() {
		return que_flag;
	}

	public void setQue_flag(int[] que_flag) {
		this.que_flag = que_flag;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore2() {
		return score2;
	}

	public void setScore2(int score2) {
		this.score2 = score2;
	}

	public int getSize_post() {
		return size_post;
	}

	public void setSize_post(int size_post) {
		this.size_post = size_post;
	}
}
