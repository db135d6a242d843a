/*
 * Builds two directory paths under the external storage root, named after the app's package, plus
 * two editable title strings ("My company" and "Organization structure").
 */
package com.teldadex.sdk.uikit;

import android.os.Environment;

import com.ixtero.android.SDKGlobal;

public class FilePaths {
    /**
     * Set once at class initialization, so SDKGlobal.getContext() must return a context by then.
     */
    public static final String IXTERO_FILE_DIR = Environment.getExternalStorageDirectory()
            + "/" + SDKGlobal.getContext().getPackageName() + "/ixtero/file/";

    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory()
            + "/" + SDKGlobal.getContext().getPackageName() + "/download/";

    public static String companyTitle = "我的公司";
    public static String orgTitle = "组织架构";
}
