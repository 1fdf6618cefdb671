/*
 * List-screen counterpart of BaseActivity. Each helper forwards to BaseActivity's static methods,
 * which gives list screens the same by-name resource lookup and loading dialog.
 */
package com.evrovan.gamecenter.sdk;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.view.View;

/**
 * 列表页面的基类，资源查找同BaseActivity
 */
public class BaseListActivity extends ListActivity {

	protected View backButton;

	/**
	 * Repeated here rather than inherited, because this class extends ListActivity, not
	 * BaseActivity.
	 */
	protected View.OnClickListener backImgOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	public static int getResIdByName(Context ctx, String name) {
		return BaseActivity.getResIdByName(ctx, name);
	}

	public static int getStringIdByName(Context ctx, String name) {
		return BaseActivity.getStringIdByName(ctx, name);
	}

	public void setContentViewByName(String name) {
		setContentView(BaseActivity.getLayoutIdByName(this, name));
	}

	public static Dialog createLoadingDiaLog(Context ctx, String msg) {
		return BaseActivity.createLoadingDiaLog(ctx, msg);
	}

	public static void dismissDialog(Dialog dialog) {
		BaseActivity.dismissDialog(dialog);
	}
}
