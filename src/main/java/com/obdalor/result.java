/*
 * Shows a generated name taken from the starting Intent. When the shared mode flag is 1 it also
 * shows the stored bazi text. Otherwise it hides that text, the two divider buttons and its title.
 * The back button closes the screen.
 */
package com.obdalor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class result extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);
		MyData dt = ((MyData) getApplication());
		TextView bz = (TextView) this.findViewById(R.id.bazi);
		if (dt.getMode_flag() == 1) {
			bz.setText(dt.getS_bazi());
		} else {
			Button line1 = (Button) this.findViewById(R.id.line01);
			Button line2 = (Button) this.findViewById(R.id.line02);
			TextView name_title = (TextView) this.findViewById(R.id.name_title1);
			// GONE, so the hidden views also give up their layout space.
			bz.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			name_title.setVisibility(View.GONE);
		}
		Bundle extras = getIntent().getExtras();
		// The starting Intent must carry extras, or extras is null and this line throws.
		String name = extras.getString("KEY_RESULT");
		// 找到TextView控件
		TextView tw_name = (TextView) findViewById(R.id.test_name);
		// 字居中
		tw_name.setGravity(Gravity.CENTER);
		tw_name.setText(name);

		Button bnt = (Button) this.findViewById(R.id.back);
		bnt.setOnClickListener(calc);
	}

	/**
	 * An instance field initializer, so the listener exists before onCreate() attaches it.
	 */
	private View.OnClickListener calc = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Closes only this Activity, going back to whichever screen started it.
			result.this.finish();
		}
	};

}
