/*
 * Handles a FileNameResponse by treating its file name as a download URL for a sensitive-word
 * list. It cuts a local name from the URL and builds a .txt path in the sensitiveword folder under
 * the storage root. The word helper is initialised from that file at once if it exists, or
 * otherwise after DownloadManager has fetched it. On completion the path is saved as a property,
 * and the previously saved file is deleted if it differs.
 */
package com.ixtero.android.protocol.response;

import android.text.TextUtils;

import com.ixtero.android.biz.handler.ResponseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.chatroom.sensitiveword.SensitiveWordHelper;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.net.http.download.DownloadCallback;
import com.ixtero.android.net.http.download.DownloadManager;
import com.ixtero.android.net.http.download.DownloadRequest;
import com.ixtero.android.property.PropertyDao;
import com.ixtero.android.util.storage.IxteRoExternalStorage;

import java.io.File;
import java.io.IOException;

public class SensitiveWordsResHandler extends ResponseHandler {
    @Override
    public void onResponse(Response response) {
        String url = ((FileNameResponse) response).getFileName();
        if (!TextUtils.isEmpty(url)) {
            String fileName;
            // 61 is '=', 47 is '/'
            if (url.contains("fileName=")) {
                fileName = url.substring(url.lastIndexOf(61) + 1);
            } else {
                fileName = url.substring(url.lastIndexOf(47) + 1);
            }
            // A name equal to "0" ends handling with no download and no helper init.
            if (!fileName.equals("0")) {
                String filePath = IxteRoExternalStorage.get().getDirRoot() + "/sensitiveword/" + fileName + ".txt";
                LogWrapper.info("SensitiveWordsResHandler", filePath);
                File target = new File(filePath);
                // Both paths are resolved canonically before comparing. A name whose ".." resolves
                // outside the sensitiveword folder therefore ends handling here.
                if (!isInsideDir(new File(IxteRoExternalStorage.get().getDirRoot() + "/sensitiveword/"), target)) {
                    return;
                }
                // fileExist is true when the file is absent. True starts a download; false falls
                // through to initialising from the file already on disk.
                boolean fileExist = true;
                if (target.exists()) {
                    LogWrapper.info("SensitiveWordsResHandler", "existed");
                    fileExist = false;
                }
                if (fileExist) {
                    DownloadRequest request = new DownloadRequest(null, filePath, new DownloadCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public final void onCanceled() {
                        }

                        @Override
                        public final void onCompleted() {
                            // The previously recorded file is deleted only when its path differs
                            // from the new one and the new target is a regular file. Only then is
                            // the new path recorded.
                            if (PropertyDao.queryProperty("sensitiveWordFile") != null) {
                                String last = PropertyDao.queryProperty("sensitiveWordFile").getValue();
                                if (!last.equals(filePath)) {
                                    File oldFile = new File(last);
                                    if (oldFile.exists() && target.isFile()) {
                                        oldFile.delete();
                                    }
                                }
                            }
                            PropertyDao.saveProperty("sensitiveWordFile", filePath);
                            SensitiveWordHelper.get().init(filePath);
                        }

                        @Override
                        public final void onFailed() {
                        }

                        @Override
                        public final void onError(String error) {
                        }

                        @Override
                        public void onTransferProgress(long progress) {
                        }
                    });
                    request.setUrl(url);
                    DownloadManager.getInstance().addRequest(request);
                    // Returning here means the helper is initialised only by onCompleted. Failure,
                    // error and cancel leave it uninitialised.
                    return;
                }
                SensitiveWordHelper.get().init(filePath);
            }
        }
    }

    /**
     * Returns true only when file's canonical path starts with dir's canonical path plus a
     * separator, so the folder itself does not count as inside. An IOException while resolving
     * either path yields false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
