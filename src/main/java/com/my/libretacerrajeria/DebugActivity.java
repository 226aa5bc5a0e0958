package com.my.libretacerrajeria;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Crash screen: SketchApplication's handler opens it with the stack trace in the extra "error".
 */
public class DebugActivity extends Activity {
	
	private ScrollView vscroll1;
	private TextView textview1;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		vscroll1 = new ScrollView(this);
		textview1 = new TextView(this);
		textview1.setText(getIntent().getStringExtra("error"));
		vscroll1.addView(textview1);
		setContentView(vscroll1);
	}
}
