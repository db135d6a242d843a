package com.teldadex.zhihui.zxing.android;

import android.os.Bundle;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;

/**
 * The QR code scanner screen. Scanning needs the camera and a code reader, which this build has
 * neither of: the screen says so and returns no code (RESULT_CANCELED) when left.
 */
public class CaptureActivity extends UI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_activity);
        ToolBarOptions options = new ToolBarOptions();
        options.titleId = R.string.scan_title;
        setToolBar(R.id.toolbar, options);
        setResult(RESULT_CANCELED);
    }
}
