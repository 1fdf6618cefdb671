/*
 * Base for the SDK screens. Layouts, views, strings and drawables are resolved by resource name at
 * run time through Resources.getIdentifier against the host app's package. It also offers shared
 * helpers for a non-cancelable progress dialog and a back listener that finishes the screen.
 */
package com.evrovan.gamecenter.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

/**
 * SDK页面的基类，资源按名字查找
 */
public class BaseActivity extends Activity {

	protected View backButton;

	protected View.OnClickListener backImgOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Returns 0 when no resource of that name and type exists in the app's package, so callers
	 * such as setContentViewByName then pass an invalid id on.
	 */
	private static int getIdByName(Context ctx, String name, String type) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}

	public static int getResIdByName(Context ctx, String name) {
		return getIdByName(ctx, name, "id");
	}

	public static int getStringIdByName(Context ctx, String name) {
		return getIdByName(ctx, name, "string");
	}

	public static int getDrawbleIdByName(Context ctx, String name) {
		return getIdByName(ctx, name, "drawable");
	}

	public static int getLayoutIdByName(Context ctx, String name) {
		return getIdByName(ctx, name, "layout");
	}

	public void setContentViewByName(String name) {
		setContentView(getLayoutIdByName(this, name));
	}

	public static Dialog createLoadingDiaLog(Context ctx, String msg) {
		ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setMessage(msg);
		// Not cancelable, so the dialog stays up until a request callback calls dismissDialog.
		dialog.setCancelable(false);
		return dialog;
	}

	public static void dismissDialog(Dialog dialog) {
		// Only a showing dialog is dismissed, so a second call does nothing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
