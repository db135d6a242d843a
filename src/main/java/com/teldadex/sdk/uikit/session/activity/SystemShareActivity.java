/*
 * Opens the system share sheet for one image file and finishes right away, whether or not a path
 * came in, so the screen never stays open.
 */
package com.teldadex.sdk.uikit.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Route "/app/SystemShareAcivity": hands the picture at the "editAddress" path to Android's share
 * chooser, then closes.
 */
public class SystemShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("editAddress");
        if (path != null) {
            // The file goes out as a content URI from the FileProvider whose authority is the
            // package name plus ".fileprovider". The file must sit under a path that provider
            // exposes, or getUriForFile throws. The read-grant flag lets the receiving app open
            // the URI.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
            Intent share = new Intent(Intent.ACTION_SEND)
                    .setType("image/*")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, null));
        }
        finish();
    }
}
