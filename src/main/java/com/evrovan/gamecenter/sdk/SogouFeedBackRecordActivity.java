/*
 * Lists the user's past feedback entries. onCreate binds the header and count label, posts the
 * record query and shows a loading dialog. httpCallback dismisses that dialog and, when the
 * response carries a list, fills the list adapter and the count label. onPause also dismisses the
 * dialog, so it does not stay up after the screen stops being shown.
 */
package com.evrovan.gamecenter.sdk;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.evrovan.gamecenter.sdk.adapter.FeedBackRecordAdapter;
import com.evrovan.gamecenter.sdk.bean.FeedBackInfo;
import com.evrovan.gamecenter.sdk.http.HttpCallback;
import com.evrovan.gamecenter.sdk.http.transcation.FeedBackRecordTranscation;
import com.evrovan.gamecenter.sdk.util.GameUtil;

import java.util.List;

public class SogouFeedBackRecordActivity extends BaseListActivity {

	private TextView feedCountText;
	private ListActivity listActivity;
	private Dialog loadingDialog;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentViewByName("sogou_game_sdk_feed_back_record");
		
		TextView headText = (TextView) findViewById(getResIdByName(this,"sogou_game_sdk_logo_text"));
		headText.setText(getStringIdByName(this,"sogou_game_sdk_feed_back_recordBtn_label"));
		
		backButton = findViewById(getResIdByName(this, "sogou_game_sdk_back_img_button"));
		backButton.setOnClickListener(backImgOnClickListener);
		
		feedCountText = (TextView) findViewById(getResIdByName(this,"sogou_game_sdk_feed_back_record_count_label"));
		
		this.listActivity = this;
		new FeedBackRecordTranscation(SogouGamePlatform.getInstance().isDevelopMode(), httpCallback).post();
		
		loadingDialog = createLoadingDiaLog(this, "查询中...");
		loadingDialog.show();
	}
	
	private HttpCallback httpCallback = new HttpCallback() {
		
		@Override
		public void onSuccess(int stateCode, String messages, Object object) {
			super.onSuccess(stateCode, messages, object);
			
			if (loadingDialog != null) {
				dismissDialog(loadingDialog);
			}
			
			if(object != null){
				// The result object is cast to a list of FeedBackInfo. A null object leaves the
				// list empty and the count label as the layout sets it.
				List<FeedBackInfo> data = (List<FeedBackInfo>) object;
				showRecords(data);
				updateFeedBackCount(data.size());
			}
		}
		
		@Override
		public void onFailure(int stateCode, String messages, Object object) {
			if (loadingDialog != null) {
				dismissDialog(loadingDialog);
			}
			
			super.onFailure(stateCode, messages, object);
		}
	};    

	private void showRecords(List<FeedBackInfo> data){
		if(data != null){
			// Each successful load installs a new adapter over the returned list.
			listActivity.setListAdapter(new FeedBackRecordAdapter(listActivity, data));
		}
	}

	private void updateFeedBackCount(int count){
		String countStr;
		// Counts of ten or more show as 10+, so 12 records display 10+ and 3 records display 3,
		// both in red font.
		if(count >= 10){
			countStr = GameUtil.redFontString("10+");
		}else{
			countStr = GameUtil.redFontString(count+"");
		}
		// The string resource is split on the character 0 and the red count is placed between the
		// two pieces. For example, text X0Y becomes X, then the count, then Y. The resource must
		// contain a 0 with text after it, or cstr[1] does not exist.
		String[] cstr = getString(getStringIdByName(this, "sogou_game_sdk_feed_back_record_count_text")).split("0");

		feedCountText.setText(Html.fromHtml(cstr[0]+countStr+cstr[1]));
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		if(loadingDialog != null){
			dismissDialog(loadingDialog);
		}
	}	

	public static void actionActivity(Context ctx){
	
		Intent intent = new Intent(ctx,SogouFeedBackRecordActivity.class);
		ctx.startActivity(intent);
	}
}
