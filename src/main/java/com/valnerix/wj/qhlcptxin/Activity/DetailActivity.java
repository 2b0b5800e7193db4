/*
 * The title, the WebView address and the close button are all set once in onCreate from the
 * launching intent, so later changes to the extras are never seen.
 */
package com.valnerix.wj.qhlcptxin.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.vvybao.wj.qhlcptxin.R;

/**
 * Detail page: shows the "title" extra and loads the "url" extra.
 */
public class DetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("title"));
        // The WebViewClient is installed before loadUrl, so the first page and every link followed
        // from it stay inside this view.
        WebView webView = findViewById(R.id.webview);
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(intent.getStringExtra("url"));
        // The close button only finishes this screen, which returns the user to whichever screen
        // started it.
        findViewById(R.id.bt_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailActivity.this.finish();
            }
        });
    }
}
