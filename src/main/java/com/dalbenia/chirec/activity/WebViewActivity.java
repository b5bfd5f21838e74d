/*
 * The whole screen is one WebView created in code, with no layout resource.
 */
package com.dalbenia.chirec.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the page at the "URL" extra, titled by the "Title" extra. */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("Title"));
        WebView webView = new WebView(this);
        // Setting a plain WebViewClient keeps links that are followed inside this WebView, instead
        // of handing them to an external browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
