/*
 * Collects a contact string and an issue description and submits them as feedback. onCreate binds
 * the layout and adds a record button to the header, and initListeners wires up the submit button,
 * the Enter key and the record button. Both ways of submitting go through sendFeedBack, which
 * rejects a blank issue and otherwise posts the request and shows a loading dialog.
 * feedBackHttpCallback closes that dialog. On success it finishes the activity with a toast, and
 * on failure it leaves the form open. Page-view events are logged when this screen opens, when the
 * record list opens and when feedback is sent.
 */
package com.evrovan.gamecenter.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.gamecenter.sdk.Constants.PV;
import com.evrovan.gamecenter.sdk.http.HttpCallback;
import com.evrovan.gamecenter.sdk.http.transcation.FeedBackTranscation;
import com.evrovan.gamecenter.sdk.http.transcation.PvTranscation;
import com.evrovan.gamecenter.sdk.util.GameUtil;

public class SogouFeedBackActivity extends  BaseActivity {

	private EditText contactInputText;
	private EditText issuesInputText;
	private Button submitBtn;
	private Button recordBtn;
	private TextView tvHead;
	private Dialog loadingDialog;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentViewByName("sogou_game_sdk_feed_back");
		
		
		tvHead = (TextView) findViewById(getResIdByName(this,"sogou_game_sdk_logo_text"));
		tvHead.setText(getStringIdByName(this,"sogou_game_sdk_feed_back_head_title"));
		
		contactInputText = (EditText) findViewById(getResIdByName(this,"sogou_game_sdk_feed_back_contact_input"));
		issuesInputText = (EditText) findViewById(getResIdByName(this,"sogou_game_sdk_feed_back_issues_input"));
		submitBtn = (Button) findViewById(getResIdByName(this,"sogou_game_sdk_feed_back_submitBtn"));
		
		backButton = findViewById(getResIdByName(this, "sogou_game_sdk_back_img_button"));
		backButton.setOnClickListener(backImgOnClickListener);
		
		//添加记录按钮
		LinearLayout btnContainer = (LinearLayout) findViewById(getResIdByName(this,"sogou_game_sdk_head_button_container"));
		// Built in code rather than in the layout: a 70 by 50 dip red button with white 13-size
		// text, appended to the header's button container.
		recordBtn = new Button(this);
		recordBtn.setBackgroundResource(getDrawbleIdByName(this, "sogou_game_sdk_bt_red"));
		recordBtn.setText(getStringIdByName(this,"sogou_game_sdk_feed_back_recordBtn_label"));
		recordBtn.setWidth(GameUtil.dip2px(this, 70));
		recordBtn.setHeight(GameUtil.dip2px(this, 50));
		recordBtn.setTextSize(13);
		recordBtn.setTextColor(Color.WHITE);
		btnContainer.addView(recordBtn);
		
		// Must run after the views above are found, because it attaches listeners to those fields.
		initListeners();
	}
	
	private void initListeners(){
		contactInputText.addTextChangedListener(contactInputTextWatcher);
		issuesInputText.addTextChangedListener(issuesInputTextWatcher);
		
		recordBtn.setOnClickListener(recordClickListener);
		issuesInputText.setOnKeyListener(onKeyListener);
		submitBtn.setOnClickListener(submitClickListener);
	}
	
	private TextWatcher issuesInputTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	private TextWatcher contactInputTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	private View.OnClickListener submitClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			sendFeedBack();
		}
	};
	
	private View.OnClickListener recordClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Opens the record list first, then logs its page view.
			SogouFeedBackRecordActivity.actionActivity(SogouFeedBackActivity.this);
			
			new PvTranscation(null, SogouFeedBackActivity.this, PV.PCODE_FEEDBACK, PV.MODULE_FEEDBACK).get();
		}
	};
	
	View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        // 松开回车键时提交反馈
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean ret = false;
            // Only the key-up of Enter submits, so one press sends once. Only that event returns
            // true; other keys and the Enter key-down return false.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                ret = true;

                sendFeedBack();
            }
            return ret;
        }
    };

	private void sendFeedBack(){
		// Empty or whitespace-only descriptions are rejected with a toast and nothing is sent. The
		// contact field is not checked.
		if(issuesInputText.length() <= 0 || "".equals(issuesInputText.getText().toString().trim())){
			Toast.makeText(SogouFeedBackActivity.this, "请填写问题描述", Toast.LENGTH_LONG).show();
		}
		else{
			// Posts with the platform's develop-mode flag and the fixed value 1, sending the
			// contact and issue text untrimmed. The request starts before the dialog is shown.
			new FeedBackTranscation(SogouGamePlatform.getInstance().isDevelopMode(), feedBackHttpCallback,1,contactInputText.getText().toString(),issuesInputText.getText().toString()).post();
			
			loadingDialog = createLoadingDiaLog(this, "提交中...");
  			loadingDialog.show();
  			
  			new PvTranscation(null, SogouFeedBackActivity.this, PV.PCODE_FEEDBACK, PV.MODULE_FEEDBACK_SUBMIT).get();
		}
	}
	
	private HttpCallback feedBackHttpCallback = new HttpCallback() {
        @Override
        public void onSuccess(int stateCode, String messages, Object object) {
            super.onSuccess(stateCode, messages, object);
            // On success a toast is shown and the activity finishes before the dialog is
            // dismissed.
            Toast.makeText(SogouFeedBackActivity.this, "反馈提交成功", Toast.LENGTH_LONG).show();
            SogouFeedBackActivity.this.finish();
            if (loadingDialog != null) {
            	dismissDialog(loadingDialog);
            }
        }

        @Override
        public void onFailure(int stateCode, String messages, Object object) {
            super.onFailure(stateCode, messages, object);
            // On failure the activity stays open with the entered text, so the user can submit
            // again.
            submitBtn.setClickable(true);
            if (loadingDialog != null) {
            	dismissDialog(loadingDialog);
            }
        }
    };	
    
	/**
	 * Logs the entry page view before starting the feedback screen from ctx.
	 */
	public static void actionActivity(Context ctx){
		new PvTranscation(null, ctx, PV.PCODE_CZZX, PV.MODULE_CZZX_WTFK).get();
		
		Intent intent = new Intent(ctx,SogouFeedBackActivity.class);
		ctx.startActivity(intent);
	}

}
