/*
 * Shows a policy page bundled in the app's assets in a WebView, under a toolbar whose up arrow
 * works like the back button.
 */
package com.elrelin.screenrecorder.ui.policy;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elrelin.screenrecorder.R;

public class PolicyActivity extends AppCompatActivity {
    private static final String POLICY_URL = "file:///android_asset/policy.html";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(POLICY_URL);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through the back dispatcher, so it closes the screen the same way
            // a back press does. The item still goes to the superclass, and that call gives the
            // returned value.
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
