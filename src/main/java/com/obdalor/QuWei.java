/*
 * A screen whose query button sends et_in's text through BabyName.getQuWeiCode and shows the
 * returned text in et_out.
 */
package com.obdalor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * The 区位码 tool: the characters typed into et_in come back in et_out as their GB2312 区位码.
 */
public class QuWei extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qw);
		Button bnt = (Button) this.findViewById(R.id.query);
		bnt.setOnClickListener(calc);
	}

	private View.OnClickListener calc = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			EditText in = (EditText) findViewById(R.id.et_in);
			EditText out = (EditText) findViewById(R.id.et_out);
			// The views are looked up again on each click. String.valueOf turns the Editable into
			// a plain String before it is passed on.
			out.setText(BabyName.getQuWeiCode(String.valueOf(in.getText())));
		}
	};
}
