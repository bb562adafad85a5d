package com.peltetra.framework;

import android.app.Activity;
import android.os.Bundle;

/**
 * The debug SDK's screen (DebugWrapper.startActivity); type "pay" shows IAPDebug's simulated pay
 * dialog, which closes it through DebugWrapper.setResut.
 */
public class DebugActivity extends Activity {

    public static final String EXTRA_TYPE = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other or missing type closes the screen at once.
        if ("pay".equals(getIntent().getStringExtra(EXTRA_TYPE))) {
            // The screen stays open until the pay dialog calls DebugWrapper.setResut.
            new IAPDebug().pay(this);
        } else {
            finish();
        }
    }
}
