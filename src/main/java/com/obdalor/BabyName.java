/*
 * Builds the main form for generating baby names: a surname field, spinners for sex, name length,
 * naming mode and result size, and dialogs for the birth date and hour. Every choice is written
 * into the shared MyData application object, which the Wait screen is started after. The form's
 * state is read from SharedPreferences in onCreate and written back in onDestroy. Submitting
 * compares the user's offer-wall points with a cost that the mode and size spinners recompute, and
 * spends the points only when the surname passes isChinese. It also has helpers that turn GB2312
 * bytes into hex and zone-position strings.
 */
package com.obdalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Locale;

import net.youmi.android.AdManager;
import net.youmi.android.appoffers.AppOffersManager;

public class BabyName extends Activity {
	MyData dt;
	Button bnt_birthday;
	Button bnt_time;
	Button bnt;
	TextView tw_father;
	TextView tw_babysex;
	TextView tw_birthday;
	TextView tw_num;
	TextView tw_mode;
	TextView tw_size;
	Spinner sp_sex;
	Spinner sp_num;
	Spinner sp_mode;
	Spinner sp_size;
	TextView et_father;
	TableLayout tb02;
	TableRow tr02;

	TextView tw_score;
	TextView tw_score2;

	/**
	 * Supplies the current date and hour that replace any stored birthday field that is still
	 * unset.
	 */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	/**
	 * Each row is a pair of counts for one result-size option, so spinner position i shows "a×b"
	 * from row i and copies the pair into MyData when it is picked.
	 */
	int[][] size_num = {
        { 3, 2 },{ 3, 4},{ 3, 8},{ 5, 10},{ 5, 20},{ 5, 40}
    };
	/**
	 * Points charged per step of the larger of the mode and size positions.
	 */
	int LSCORE = 2;
	
	protected static final int MENU_ABOUT = Menu.FIRST ;
	protected static final int MENU_QUIT = Menu.FIRST + 1;
	protected static final int MENU_TOOLS = Menu.FIRST + 2;
	protected static final int MENU_MORE = Menu.FIRST + 3;
	
	static {
		// Runs once when the class loads, before any instance is created, so the ad library is set
		// up before onCreate uses it.
		AdManager.init("YOUMI_APP_ID", "YOUMI_APP_SECRET", 31, false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//有米广告初始化 AppOffer
	    
		AppOffersManager.init(this, "YOUMI_APP_ID", "YOUMI_APP_SECRET", false);
		
	    // A window feature must be requested before setContentView, so this call has to stay ahead
	    // of the layout.
	    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setProgressBarIndeterminateVisibility(false);
		setContentView(R.layout.main);

		// The application object is shared, so the values set here outlive this activity and can
		// be seen by the screens it starts.
		dt = ((MyData)getApplication());

		//获得View
		this.findViews();

		//View的初始化
		this.setViews();

		//监听器
		this.setListener();

		// 读出存储的信息
		SharedPreferences settings = BabyName.this.getSharedPreferences("BABYNAME_INFO", 0);
		// "0" stands for "no surname saved", and the field is filled only when some other value
		// was stored.
		dt.setF_name(settings.getString("F_NAME", "0"));
	
		// Numbers are stored as strings and parsed back, with "0" (for the hour "-1") as the
		// default when a key is absent.
		dt.setSex_flag(Integer.parseInt(settings.getString("SEX", "0")));
		dt.setBirthday_year(Integer.parseInt(settings.getString("BIRTHDAY_YEAR", "0")));
	
		dt.setBirthday_month(Integer.parseInt(settings.getString("BIRTHDAY_MONTH", "0")));
	
		dt.setBirthday_day(Integer.parseInt(settings.getString("BIRTHDAY_DAY", "0")));
	
		dt.setBirthday_hour(Integer.parseInt(settings.getString("BIRTHDAY_HOUR", "-1")));
	
		dt.setMode_flag(Integer.parseInt(settings.getString("MODE_TYPE", "0")));
		dt.setSize_post(Integer.parseInt(settings.getString("SIZE_POST", "0")));
		
		if(!dt.getF_name().equals("0")){
			et_father.setText(dt.getF_name());
		}
		sp_sex.setSelection(dt.getSex_flag());
		// A stored 0 (-1 for the hour, as 0 is midnight) means "unset" and is replaced by the current
		// date or time.
		if(dt.getBirthday_year() == 0){
			dt.setBirthday_year(dateAndTime.get(Calendar.YEAR));
		}
		if(dt.getBirthday_month() == 0){
			//月份按1~12保存
			dt.setBirthday_month(dateAndTime.get(Calendar.MONTH) + 1);
		}
		if(dt.getBirthday_day() == 0){
			dt.setBirthday_day(dateAndTime.get(Calendar.DAY_OF_MONTH));
		}
		if(dt.getBirthday_hour() == -1){
			dt.setBirthday_hour(dateAndTime.get(Calendar.HOUR_OF_DAY));
		}
		sp_mode.setSelection(dt.getMode_flag());
		sp_size.setSelection(dt.getSize_post());
		//显示
		bnt_birthday.setText(dt.getBirthday());
		bnt_time.setText(dt.getBirthday_time());
		
		// Shows the point balance when the screen is built; onResume refreshes it again later.
		int curr_score = AppOffersManager.getPoints(this);
		dt.setScore(curr_score);
		tw_score.setText("你的当前积分为：" + curr_score + "分。");
	}

	/*
	 * 获得View
	 */
	public void findViews (){
		bnt = (Button) findViewById(R.id.submit);//提交按键
		tw_father = (TextView) findViewById(R.id.tw_father);//姓
		tw_babysex = (TextView) findViewById(R.id.tw_babysex);//性别
		tw_num = (TextView) findViewById(R.id.tw_num);//名字字数
		tw_mode = (TextView) findViewById(R.id.tw_mode);//取名方式
		tw_size = (TextView) findViewById(R.id.tw_size);//结果数量
		sp_sex = (Spinner) findViewById(R.id.spinner_sex);//性别下拉框
		sp_num = (Spinner) findViewById(R.id.spinner_num);//名字字数下拉框
		sp_mode = (Spinner) findViewById(R.id.spinner_mode);//取名方式下拉框
		sp_size = (Spinner) findViewById(R.id.spinner_size);//结果数量下拉框
		et_father = (TextView) findViewById(R.id.et_father);//姓的输入框
		bnt_birthday = (Button) findViewById(R.id.bnt_birthday);//生日
		bnt_time = (Button) findViewById(R.id.bnt_time);//生日时辰
		tw_birthday = (TextView) findViewById(R.id.tw_birthday);//生日选择
		// The whole table is hidden in setViews and shown only by the mode spinner.
		tb02 = (TableLayout)findViewById(R.id.TableLayout02);
		tr02 = (TableRow)findViewById(R.id.TableRow02);		
		
		tw_score = (TextView) findViewById(R.id.tw_score);
		tw_score2 = (TextView) findViewById(R.id.tw_score2);
	}
	/*
	 * View的初始化
	 */
	public void setViews (){
		//居中
		tw_father.setGravity(Gravity.CENTER);
		tw_babysex.setGravity(Gravity.CENTER);
		tw_num.setGravity(Gravity.CENTER);
		tw_mode.setGravity(Gravity.CENTER);
		tw_size.setGravity(Gravity.CENTER);
		
		//设置下拉框
		setSpinnerSex();
		setSpinnerMode();
		setSpinnerSize();
		setSpinnerNum();
		
		// Each dialog is rebuilt on every click, so it opens on the values currently held in
		// MyData.
		bnt_birthday.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				BabyName.this.buildBirthdayDialog(BabyName.this).show();
			}
		});
		
		bnt_time.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				BabyName.this.buildBirthdayTimeDialog(BabyName.this).show();
			}
		});
		
		//默认隐藏TableLayout02
		tb02.setVisibility(View.GONE);
	}

	//时间对话框
    private Dialog buildBirthdayTimeDialog(Context context) {
    	// The picker starts at the stored hour in 24-hour form, and the hour is copied back only
    	// when OK is pressed.
    	final View textEntryView = LayoutInflater.from(this).inflate(R.layout.time, null);
    	TimePicker tp = (TimePicker)textEntryView.findViewById(R.id.dp_birthday_time);
    	tp.setIs24HourView(true);
    	tp.setCurrentHour(dt.getBirthday_hour());
    	
    	return new AlertDialog.Builder(context)
    	.setTitle(R.string.tw_birthday)
    	.setView(textEntryView)
    	.setPositiveButton(R.string.bnt_ok, new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int whichButton) {
            		TimePicker tp = (TimePicker)textEntryView.findViewById(R.id.dp_birthday_time);
            		// The picker is found again through the inflated view because the local tp
            		// above is not visible in this listener.
            		dt.setBirthday_hour(tp.getCurrentHour());
            		bnt_time.setText(dt.getBirthday_time()); 
            	}
    	}).setNegativeButton(R.string.bnt_cancel, new DialogInterface.OnClickListener() {
    	public void onClick(DialogInterface dialog, int whichButton) {
    	}
    	}).create();
    }
    
    //日期对话框
    private Dialog buildBirthdayDialog(Context context) {
    	final View textEntryView = LayoutInflater.from(this).inflate(R.layout.date, null);
    	DatePicker dp = (DatePicker)textEntryView.findViewById(R.id.dp_birthday);
    	// MyData keeps months as 1 to 12 while DatePicker uses 0 to 11, hence the -1 here and the
    	// +1 when the value is read back.
    	dp.init(dt.getBirthday_year(), dt.getBirthday_month()-1, dt.getBirthday_day(), null);
    	
    	return new AlertDialog.Builder(context)
    	.setTitle(R.string.tw_birthday)
    	.setView(textEntryView)
    	.setPositiveButton(R.string.bnt_ok, new DialogInterface.OnClickListener() {
    	public void onClick(DialogInterface dialog, int whichButton) {
    		DatePicker dp = (DatePicker)textEntryView.findViewById(R.id.dp_birthday);
    		dt.setBirthday_year(dp.getYear());
    		dt.setBirthday_month(dp.getMonth()+1);
    		dt.setBirthday_day(dp.getDayOfMonth());
    		bnt_birthday.setText(dt.getBirthday()); 
    		}
    	}).setNegativeButton(R.string.bnt_cancel, new DialogInterface.OnClickListener() {
    	public void onClick(DialogInterface dialog, int whichButton) {
    		}
    	}).create();
    }
	
	/*
	 * 按钮事件监听
	 */
	public void setListener (){
		// Submitting runs through the calc listener below.
		bnt.setOnClickListener(calc);
	}
	
	/*
	 * 提交事件
	 */
	private View.OnClickListener calc = new View.OnClickListener() {
		public void onClick(View v) {
			
			// Submitting needs the balance to be at least the cost from the spinners; with mode 0
			// and size 0 the cost is 0, so this check passes even with no points.
			if(dt.getScore() < dt.getScore2()){
				Toast.makeText(getApplicationContext(),"您的积分不足啦！赶快到[菜单]->[更多应用]下载应用赚取积分吧，应用多多，积分多多哦！",
						Toast.LENGTH_LONG).show();
			}else{
			// The points are spent only after the surname passes, so a rejected input costs
			// nothing.
			if(!isChinese(String.valueOf(et_father.getText()))){
				Toast.makeText(getApplicationContext(),R.string.input_error,
						Toast.LENGTH_SHORT).show();
			}else{
				//输入有效时才扣除积分
				AppOffersManager.spendPoints(BabyName.this, dt.getScore2());
				// The surname is stored in MyData before the next screen starts, and onDestroy
				// later saves it under F_NAME.
				dt.setF_name(String.valueOf(et_father.getText()));
				//转到等待提交页
				Intent intent = new Intent();
				intent.setClass(BabyName.this,Wait.class);
				startActivity(intent);
			}
		}}
	};
	
	//性别下拉框
	public void setSpinnerSex(){
		//自定义Spinner布局
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The item position (0 or 1) is stored directly as the sex flag, so the order of these
		// adds sets the meaning of the flag.
		adapter.add("男娃");
		adapter.add("女娃");
		sp_sex.setAdapter(adapter);
		
		sp_sex.setOnItemSelectedListener(new OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				//当前成员属性设置
				dt.setSex_flag(position);
			}

			public void onNothingSelected(AdapterView<?> view) {
			}
		});
	}
	//取名方式下拉框
	public void setSpinnerMode(){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add("常用字组合");
		adapter.add("八字五行命格演算");
		adapter.add("海量随机[不分姓别]");
		sp_mode.setAdapter(adapter);
		
		sp_mode.setOnItemSelectedListener(new OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				//当前成员属性设置
				
				dt.setMode_flag(position);
				//when mode = 3 ,cancle sex
				if(position == 1){
				// Mode 1 shows the extra table and mode 2 hides row tr02; the other modes reverse
				// each of these.
				tb02.setVisibility(View.VISIBLE);
				}else{
				tb02.setVisibility(View.GONE);
				}
				if(position == 2){
				tr02.setVisibility(View.GONE);
				}else{
				tr02.setVisibility(View.VISIBLE);
				}
				dt.setMode_flag(position);
				
				
				//消耗积分 = LSCORE × 取名方式与结果数量序号中的较大者
				int po = dt.getMode_flag() > dt.getSize_post() ? dt.getMode_flag() : dt.getSize_post();
				// Cost = LSCORE × max(mode, size position); for example mode 1 with size position
				// 3 gives 2 × 3 = 6 points.
				dt.setScore2(LSCORE * po);
				tw_score2.setText("当前操作将消耗：" + dt.getScore2() + "分。");
			}
			public void onNothingSelected(AdapterView<?> view) {
			}
		});
	}

	//结果数量下拉框
	public void setSpinnerSize(){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		for (int i = 0; i < size_num.length; i++){
			// Labels look like "3×2"; the "×" is a literal character and is not worked out.
			adapter.add(size_num[i][0] +"×"+ size_num[i][1]);
		}

		sp_size.setAdapter(adapter);
		
		
		sp_size.setOnItemSelectedListener(new OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				//当前成员属性设置
				dt.setSize_post(position);
				
				// This matches the cost rule in the mode listener, so changing either spinner
				// keeps the shown cost current.
				int po = dt.getMode_flag() > dt.getSize_post() ? dt.getMode_flag() : dt.getSize_post();
				dt.setScore2(LSCORE * po);
				tw_score2.setText("当前操作将消耗：" + dt.getScore2() + "分。");
				
				// Only the row whose index equals position is copied, giving the same result as
				// indexing size_num[position] directly.
				for(int i = 0;i < size_num.length; i++){
					if(i == position){
						dt.setSize_one(size_num[i][0]);
						dt.setSize_two(size_num[i][1]);
					}
				}
			}
			public void onNothingSelected(AdapterView<?> view) {
			}
		});
	}
	
	//名字字数下拉框
	public void setSpinnerNum(){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add("双字名");
		adapter.add("单字名");
		
		sp_num.setAdapter(adapter);
		
		sp_num.setOnItemSelectedListener(new OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				//当前成员属性设置
				dt.setNum_flag(position);
			}
			public void onNothingSelected(AdapterView<?> view) {
			}
		});
	}
	//检查是否输入中文
	public boolean isChinese(String c){
		// Only one- or two-character input can pass, so empty text and surnames of three or more
		// characters are rejected.
		boolean ischinese = false;  
		switch(c.length()){
		case 1:
			// Under the platform's UTF-8 default charset a common Han character takes 3 bytes, so
			// "王" (3 bytes) passes while "A" (1 byte) or "王A" (4 bytes) fails.
			if(c.getBytes().length == 3){
				ischinese = true;
				}else{ischinese = false;}
			break;
		case 2:
			if(c.getBytes().length == 6){
				ischinese = true;
				}else{ischinese = false;}
			break;
		default: ischinese = false;}
					
		return ischinese;
	}
	//单个byte转换为十六进制字符串
	public static String bytes2HexString(byte oneByte) {
			byte[] b = {oneByte};
			return bytes2HexString(b);
		}
	//bytes转换为十六进制字符串
	public static String bytes2HexString(byte[] b) {  
	         // Each byte becomes two upper-case hex digits, for example byte 0x0A gives "0A"
	         // through the zero padding.
	         String ret = "";  
	         for (int i = 0; i < b.length; i++) {  
	             // Masking with 0xFF turns negative bytes into 0 to 255, so a byte of -80 gives
	             // "b0" and not a sign-extended value.
	             String hex = Integer.toHexString(b[i] & 0xFF);  
	             if (hex.length() == 1) {  
	                 hex = '0' + hex;  
	             }  
	             ret += hex.toUpperCase();  
	         }  
	         return ret;  
	     }
	//汉字转GB2312区位码字符串
	public static String getQuWeiCode(String c){
			String s = "";
			try{	
		  		// Each GB2312 byte has 160 (128 + 32) subtracted, which gives its zone or position
		  		// number: byte 0xB0 = 176 gives 16.
		  		byte[] bs = c.getBytes("GB2312");      
		  		for(int i = 0;i < bs.length; i ++){       
		   			int code = Integer.parseInt(bytes2HexString(bs[i]),16);         
		   			// The numbers are joined without padding, so the pairs 16,1 and 1,61 both give
		   			// "161".
		   			s += (code - 128 - 32);
		  		}	      			  		
			}catch(UnsupportedEncodingException e){
		  		// If GB2312 is not supported, the empty string is returned.
		  		e.printStackTrace();
			}
			return s;
		}
	
	
	protected void onResume() {
        super.onResume();
        
        // Reading the balance again on return picks up points earned on the offers wall or spent
        // in calc.
        int curr_score = AppOffersManager.getPoints(this);
		dt.setScore(curr_score);
		tw_score.setText("你的当前积分为：" + curr_score + "分。");
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every field is saved as a string in its own edit and commit, which matches the getString
		// and parseInt reads in onCreate.
		this.getSharedPreferences("BABYNAME_INFO", 0)
		.edit()
		.putString("F_NAME", dt.getF_name())
		.commit();
		
		this.getSharedPreferences("BABYNAME_INFO", 0)
		.edit()
		.putString("SEX", String.valueOf(dt.getSex_flag()))
		.commit();
		
		this.getSharedPreferences("BABYNAME_INFO", 0)
		.edit()
		.putString("BIRTHDAY_YEAR",String.valueOf(dt.getBirthday_year()))
		.commit();
	
		this.getSharedPreferences("BABYNAME_INFO", 0)
		.edit()
		.putString("BIRTHDAY_MONTH", String.valueOf(dt.getBirthday_month()))
		.commit();
	
		this.getSharedPreferences("BABYNAME_INFO", 0)
		.edit()
		.putString("BIRTHDAY_DAY",String.valueOf(dt.getBirthday_day()))
		.commit();
	
		this.getSharedPreferences("BABYNAME_INFO", 0)
		.edit()
		.putString("BIRTHDAY_HOUR",String.valueOf(dt.getBirthday_hour()))
		.commit();
	
		this.getSharedPreferences("BABYNAME_INFO", 0)
		.edit()
		.putString("MODE_TYPE", String.valueOf(dt.getMode_flag()))
		.commit();
	
		this.getSharedPreferences("BABYNAME_INFO", 0)
		.edit()
		.putString("SIZE_POST", String.valueOf(dt.getSize_post()))
		.commit();
	
	}
	
	// 创建菜单
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Items are added in display order (about, tools, more, quit), which is not the order of
		// their Menu.FIRST-based IDs.
		menu.add(0, MENU_ABOUT, Menu.NONE, "关于");
		menu.add(0, MENU_TOOLS, Menu.NONE, "工具");
		menu.add(0, MENU_MORE, Menu.NONE, "更多应用");
		menu.add(0, MENU_QUIT, Menu.NONE, "退出");
		return true;
	}

	// 菜单项被选择
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Every branch returns true, including unknown IDs, so the selection counts as handled in
		// every case.
		switch (item.getItemId()) {
		case MENU_ABOUT:
			openOptionDialog();
			break;
		case MENU_TOOLS://转到Tools
			Intent intent = new Intent();
			intent.setClass(this, QuWei.class);
			startActivity(intent);
			break;
		case MENU_MORE:
			AppOffersManager.showAppOffers(this);
			break;
		case MENU_QUIT:
			finish();
			break;
		default:
			break;
		}
		return true;
	}

	// 关于对话框
	private void openOptionDialog() {
		// The message text comes from MyData, and OK only closes the dialog.
		new AlertDialog.Builder(BabyName.this)
		.setTitle("关于")
		.setMessage(dt.getS_about())
		.setPositiveButton(
				"确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
					}
				}).show();
	}
}
