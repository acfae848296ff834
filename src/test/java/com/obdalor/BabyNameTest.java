/*
 * Runs BabyName under Robolectric as the launcher would, fills in its form through its views and
 * dialogs, and follows each submit by hand. The intent from the form builds Wait, and the intent
 * Wait starts from its own thread builds result. start and names leave the form, its controller
 * and the Wait screen in fields, so pool only works after names has run. Points come from the
 * AppOffersManager stub's preferences, so tests that pick a paid mode add points first.
 */
package com.obdalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.youmi.android.appoffers.AppOffersManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The form's jobs, each run from BabyName as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class BabyNameTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private ActivityController<BabyName> controller;
	private BabyName form;

	private BabyName start() {
		// The launcher intent starts the activity as the home screen would; setup then runs
		// create, start and resume.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		controller = Robolectric.buildActivity(BabyName.class, launcher).setup();
		form = controller.get();
		// Work posted to the main looper during setup runs only when the looper is idled.
		idle();
		return form;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return String.valueOf(((TextView) a.findViewById(id)).getText());
	}

	private void choose(int spinner, int position) {
		((Spinner) form.findViewById(spinner)).setSelection(position);
		// The form reacts to setSelection only after its selection callback runs on the looper,
		// which this idle triggers.
		idle();
	}

	private void surname(String s) {
		((TextView) form.findViewById(R.id.et_father)).setText(s);
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private void birthday(int year, int month, int day, int hour) {
		// month is 1-based here and reaches the DatePicker as month - 1. Each dialog is the latest
		// one shown after its button is clicked.
		form.findViewById(R.id.bnt_birthday).performClick();
		AlertDialog date = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((DatePicker) date.findViewById(R.id.dp_birthday)).updateDate(year, month - 1, day);
		ok(date);
		form.findViewById(R.id.bnt_time).performClick();
		AlertDialog time = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		TimePicker tp = (TimePicker) time.findViewById(R.id.dp_birthday_time);
		// The time dialog is expected to show a 24-hour picker. setHour takes 0..23 in either
		// mode.
		assertTrue(tp.is24HourView());
		tp.setHour(hour);
		ok(time);
	}

	private Intent submit() {
		form.findViewById(R.id.submit).performClick();
		idle();
		// getNextStartedActivity gives null when the click started nothing, which the bad-input
		// test relies on.
		return shadowOf(form).getNextStartedActivity();
	}

	/** Wait starts result from its own thread: wait for that intent, with a time limit. */
	private static Intent awaitStarted(Activity a) throws InterruptedException {
		// Polls every 20 ms for up to 20 s; the assertion fails the test once that limit has
		// passed.
		long end = System.currentTimeMillis() + 20000;
		Intent started;
		while ((started = shadowOf(a).getNextStartedActivity()) == null) {
			assertTrue("no screen started in time", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		return started;
	}

	private Wait waitScreen;

	/** Submits the form and returns the result screen that Wait starts. */
	private result names() throws InterruptedException {
		Intent toWait = submit();
		// A submit that passes the form's checks must open Wait, not result directly.
		assertEquals(Wait.class.getName(), toWait.getComponent().getClassName());
		waitScreen = Robolectric.buildActivity(Wait.class, toWait).setup().get();
		Intent toResult = awaitStarted(waitScreen);
		// Wait is expected to finish itself once it has started result.
		assertTrue(waitScreen.isFinishing());
		return Robolectric.buildActivity(result.class, toResult).setup().get();
	}

	private static String[] rows(result r) {
		// Each line of test_name is one row of the result.
		return text(r, R.id.test_name).split("\n");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startShowsTheFormAndSavesAPicture() throws Exception {
		start();
		// A new install shows 0 points, and the default mode costs 0.
		assertEquals("你的当前积分为：0分。", text(form, R.id.tw_score));
		assertEquals("当前操作将消耗：0分。", text(form, R.id.tw_score2));
		assertEquals(2, ((Spinner) form.findViewById(R.id.spinner_sex)).getCount());
		assertEquals(3, ((Spinner) form.findViewById(R.id.spinner_mode)).getCount());
		assertEquals(6, ((Spinner) form.findViewById(R.id.spinner_size)).getCount());
		assertEquals(View.GONE, form.findViewById(R.id.TableLayout02).getVisibility());

		View root = form.getWindow().getDecorView();
		// Drawing the decor view into an ARGB_8888 bitmap needs this test's native graphics mode.
		// The PNG is written under target, and its path is printed.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File png = new File("target/babyname.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			assertTrue(picture.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
		System.out.println("BabyName's screen: " + png);
	}

	@Test
	public void dialogsWriteTheBirthdayOnTheButtons() {
		start();
		birthday(2010, 1, 10, 8);
		assertEquals("2010年01月10日", text(form, R.id.bnt_birthday));
		assertEquals("8点", text(form, R.id.bnt_time));
	}

	@Test
	public void modeAndSizeSetTheRowsAndTheCost() {
		start();
		// Mode position 1 shows the birthday table and costs 2 points. Size position 4 raises the
		// cost to 8, and mode 2 then hides the table but keeps the 8.
		choose(R.id.spinner_mode, 1);
		assertEquals(View.VISIBLE, form.findViewById(R.id.TableLayout02).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.TableRow02).getVisibility());
		assertEquals("当前操作将消耗：2分。", text(form, R.id.tw_score2));
		choose(R.id.spinner_size, 4);
		assertEquals("当前操作将消耗：8分。", text(form, R.id.tw_score2));
		choose(R.id.spinner_mode, 2);
		assertEquals(View.GONE, form.findViewById(R.id.TableLayout02).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.TableRow02).getVisibility());
		assertEquals("当前操作将消耗：8分。", text(form, R.id.tw_score2));
	}

	/** Every character the generator can give, from many draws. */
	private Set<String> pool(boolean girl) {
		// form.dt holds the form's state, so the sizes 5 and 40 are set only for these draws and
		// restored afterwards.
		int one = form.dt.getSize_one(), two = form.dt.getSize_two();
		form.dt.setSize_one(5);
		form.dt.setSize_two(40);
		Set<String> pool = new HashSet<String>();
		for (int i = 0; i < 30; i++) {
			// These generators belong to Wait, which is why names must have set waitScreen first.
			String s = girl ? waitScreen.getRandomGirlName("", 1) : waitScreen.getRandomBoyName("", 1);
			// Every piece between tabs and newlines is kept, and assertNamesFrom looks single
			// characters up in this set.
			for (String c : s.split("[\t\n]")) {
				pool.add(c);
			}
		}
		form.dt.setSize_one(one);
		form.dt.setSize_two(two);
		return pool;
	}

	/** The names of a 3×2 grid: 2 rows of 3. */
	private static List<String> grid(result r) {
		String[] rows = rows(r);
		assertEquals(2, rows.length);
		List<String> names = new ArrayList<String>();
		for (String row : rows) {
			String[] cells = row.split("\t");
			assertEquals(3, cells.length);
			names.addAll(Arrays.asList(cells));
		}
		return names;
	}

	private void assertNamesFrom(result r, String surname, int length, Set<String> pool) {
		for (String name : grid(r)) {
			// Only the characters after the surname are checked against the pool. For 欧阳 at length
			// 3 that is one character; for 张 it is two.
			assertEquals(length, name.length());
			assertTrue(name.startsWith(surname));
			for (int i = surname.length(); i < length; i++) {
				assertTrue(name, pool.contains(name.substring(i, i + 1)));
			}
		}
	}

	@Test
	public void commonCharactersForBoysAndGirls() throws Exception {
		start();
		surname("张");
		result boy = names();
		// Mode 0 shows no 八字 report on the result screen.
		assertEquals(View.GONE, boy.findViewById(R.id.bazi).getVisibility());
		assertNamesFrom(boy, "张", 3, pool(false));

		// Position 1 of spinner_sex draws from the girls' pool. With spinner_num at 1 and the
		// surname 欧阳, names still have 3 characters.
		choose(R.id.spinner_sex, 1);
		choose(R.id.spinner_num, 1);
		surname("欧阳");
		result girl = names();
		assertNamesFrom(girl, "欧阳", 3, pool(true));
	}

	@Test
	public void baziReportAndNamesForTheLackingElement() throws Exception {
		// Mode 1 costs 2 points at the default size, so exactly 2 are added and the balance ends
		// at 0.
		AppOffersManager.addTestPoints(app, 2);
		start();
		surname("张");
		choose(R.id.spinner_mode, 1);
		birthday(2010, 1, 10, 8);
		result r = names();
		// 8点 falls in 辰时, hence the 庚辰 hour pillar. None of the listed elements is 木, so 木 is
		// reported as lacking.
		assertEquals("公历【2010年01月10日 8点】\n农历【己丑年冬月廿六 辰时】\n八字【己丑丙子庚申庚辰】\n"
				+ "五行【土土火水金金金土】\n亏缺【木】\n生肖【牛】", text(r, R.id.bazi));
		String[] rows = rows(r);
		assertEquals("属木的名字列表", rows[0]);
		assertEquals(3, rows.length);
		assertEquals(0, AppOffersManager.getPoints(app));
		// 2009 is a 己丑 year: its stem is 己, as in the 八字.
		assertEquals("(己丑)", waitScreen.getChineseYear(2009));
	}

	@Test
	public void randomNamesAreGb2312Characters() throws Exception {
		// Points are added first because mode 2 is a paid mode.
		AppOffersManager.addTestPoints(app, 4);
		start();
		surname("王");
		choose(R.id.spinner_mode, 2);
		for (String name : grid(names())) {
			assertEquals(3, name.length());
			// In GB2312 each Chinese character is two bytes, each being its 区 or 位 number plus
			// 0xA0.
			byte[] gb = name.substring(1).getBytes("GB2312");
			assertEquals(4, gb.length);
			for (int i = 0; i < 4; i += 2) {
				// 0xB1..0xD5 is 区 17..53 and 0xA1..0xF8 is 位 1..88, the same ranges
				// randomCodesAlwaysNameACharacter checks on the codes.
				assertTrue((gb[i] & 0xFF) >= 0xB1 && (gb[i] & 0xFF) <= 0xD5);
				assertTrue((gb[i + 1] & 0xFF) >= 0xA1 && (gb[i + 1] & 0xFF) <= 0xF8);
			}
		}
	}

	@Test
	public void randomCodesAlwaysNameACharacter() {
		// get() without setup skips onCreate; only getRandomCode and CodeToChinese are called.
		Wait w = Robolectric.buildActivity(Wait.class).get();
		for (int i = 0; i < 5000; i++) {
			String code = w.getRandomCode();
			// A code is four digits: two for the 区 and two for the 位.
			int row = Integer.parseInt(code.substring(0, 2));
			int cell = Integer.parseInt(code.substring(2));
			assertTrue(code, row >= 17 && row <= 53 && cell >= 1 && cell <= 88);
			String c = w.CodeToChinese(code);
			assertEquals(code, 1, c.length());
			// U+FFFD is what a decoder puts in for bytes with no mapping, so it would mark a code
			// that names no character.
			assertFalse(code, c.equals("\ufffd"));
		}
	}

	@Test
	public void backClosesTheResult() throws Exception {
		start();
		surname("李");
		result r = names();
		r.findViewById(R.id.back).performClick();
		assertTrue(r.isFinishing());
		assertFalse(form.isFinishing());
	}

	@Test
	public void badSurnamesAndLowPointsStartNothing() {
		AppOffersManager.addTestPoints(app, 1);
		start();
		// An empty, Latin or three-character surname is refused with the input_error toast, and
		// nothing starts.
		for (String bad : new String[] { "", "Li", "司马光" }) {
			surname(bad);
			assertNull(submit());
			assertEquals(app.getString(R.string.input_error), ShadowToast.getTextOfLatestToast());
		}
		surname("张");
		choose(R.id.spinner_mode, 1);
		// One point is less than mode 1's cost of 2, so submit starts nothing and the balance
		// stays at 1.
		assertNull(submit());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您的积分不足啦"));
		assertEquals(1, AppOffersManager.getPoints(app));
	}

	@Test
	public void menuItems() {
		start();
		shadowOf(form).clickMenuItem(BabyName.MENU_ABOUT);
		assertEquals(form.dt.getS_about(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		shadowOf(form).clickMenuItem(BabyName.MENU_MORE);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The more item opens the stub offer wall, whose dialog says that no points can be earned.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("无法赚取积分"));

		shadowOf(form).clickMenuItem(BabyName.MENU_QUIT);
		assertTrue(form.isFinishing());
	}

	@Test
	public void toolsMenuOpensTheQuWeiTool() {
		start();
		shadowOf(form).clickMenuItem(BabyName.MENU_TOOLS);
		Intent tools = shadowOf(form).getNextStartedActivity();
		assertEquals(QuWei.class.getName(), tools.getComponent().getClassName());
		QuWei qw = Robolectric.buildActivity(QuWei.class, tools).setup().get();
		((TextView) qw.findViewById(R.id.et_in)).setText("张三");
		qw.findViewById(R.id.query).performClick();
		// Each character gives four digits: 张 is 区 53 位 37, and 三 is 区 40 位 93.
		assertEquals("53374093", text(qw, R.id.et_out));
		((TextView) qw.findViewById(R.id.et_in)).setText("");
		qw.findViewById(R.id.query).performClick();
		// Empty input gives empty output.
		assertEquals("", text(qw, R.id.et_out));
	}

	@Test
	public void theFormIsRememberedAfterLeaving() throws Exception {
		AppOffersManager.addTestPoints(app, 4);
		start();
		surname("赵");
		choose(R.id.spinner_sex, 1);
		choose(R.id.spinner_mode, 1);
		choose(R.id.spinner_size, 2);
		birthday(2010, 1, 10, 8);
		// Four points cover mode 1 at size position 2, so this submit starts Wait.
		assertNotNull(submit());
		// Destroying the first form is the leaving in the test's name, and the second start must
		// get the values back.
		controller.pause().stop().destroy();

		// A new process starts with MyData's defaults.
		MyData dt = (MyData) app;
		// Resetting these MyData fields means the values checked below must come from what the
		// form stored, not from the application object's memory.
		dt.setF_name("");
		dt.setSex_flag(0);
		dt.setMode_flag(0);
		dt.setSize_post(0);
		dt.setBirthday_year(2000);
		dt.setBirthday_hour(1);
		start();
		assertEquals("赵", text(form, R.id.et_father));
		assertEquals(1, ((Spinner) form.findViewById(R.id.spinner_sex)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) form.findViewById(R.id.spinner_mode)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) form.findViewById(R.id.spinner_size)).getSelectedItemPosition());
		assertEquals("2010年01月10日", text(form, R.id.bnt_birthday));
		assertEquals("8点", text(form, R.id.bnt_time));
		// Restoring mode 1 also brings back the birthday table.
		assertEquals(View.VISIBLE, form.findViewById(R.id.TableLayout02).getVisibility());
	}
}
