/*
 * Shows the registration agreement: it inflates the named layout, sets the header title, wires the
 * back button, then loads a fixed agreement page into a WebView.
 */
package com.evrovan.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * @ClassName: SogouAgreeActivity
 * @Description: 注册协议
 */
public class SogouAgreeActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts and ids are looked up by name at run time, so renaming a resource breaks these
        // lookups without any compile error. The layout must be set before any findViewById.
        setContentViewByName("sogou_game_sdk_agree");
        TextView headText = (TextView) findViewById(getResIdByName(this, "sogou_game_sdk_logo_text"));
        headText.setText(getStringIdByName(this, "sogou_game_sdk_reg_agree_protocol"));

        // backButton and backImgOnClickListener are inherited from BaseActivity.
        backButton = findViewById(getResIdByName(this, "sogou_game_sdk_back_img_button"));
        backButton.setOnClickListener(backImgOnClickListener);

        webView = (WebView) findViewById(getResIdByName(this, "sogou_game_sdk_agree_webview"));
        webView.loadUrl("https://account.portal.example/static/agreement.html");
    }

    public static void actionActivity(Context ctx) {
        // An explicit Intent with no extras, so every launch shows the same agreement page.
        Intent intent = new Intent(ctx, SogouAgreeActivity.class);
        ctx.startActivity(intent);
    }
}
