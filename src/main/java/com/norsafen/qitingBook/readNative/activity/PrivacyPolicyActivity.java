/*
 * Shows a web page under a title bar whose back arrow finishes the activity; the address is an
 * http one built from the host kept under "url" in the private preferences "info" and a fixed
 * path.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norsafen.qitingBook.R;

public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ((TextView) findViewById(R.id.tv_tittle_name)).setText("隐私政策");
        findViewById(R.id.iv_tittle_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String host = getSharedPreferences("info", Context.MODE_PRIVATE).getString("url", "");
        WebView webView = (WebView) findViewById(R.id.wv_privacy_policy);
        // A plain WebViewClient keeps links and redirects inside this WebView rather than opening
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://" + host + "/ceshi_app/pages/privacy.php");
    }
}
