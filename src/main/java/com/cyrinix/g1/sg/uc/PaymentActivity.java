/*
 * Blank, title-less white activity opened for the duration of login. onCreate stores itself in
 * UcHelp.payment so that g1.loginUCFinished can close it through UcHelp.close.
 */
package com.cyrinix.g1.sg.uc;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

public class PaymentActivity extends Activity {
	public void close() {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		UcHelp.sharedUtil();
		UcHelp.payment = this;
		
		// The no-title feature has to be requested before setContentView is called.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		layout.setBackgroundColor(Color.parseColor("#ffffff"));
		setContentView(layout);
	}
}
