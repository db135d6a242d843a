/*
 * Uploads files by two routes and manages the tokens that one of them needs. upload sends an
 * UploadRequest through BizDispatcher, and UploadResponseHandler then checks for the file or posts
 * it over HTTP. UploadRunnable instead sends a file through Uploader with a pooled RecordInfo
 * token; it reports through UploadEventListener and keeps a resumable session per file path. The
 * token pool is persisted in UploadPreferences and refilled by a ConfigIntRequest once 10 or fewer
 * remain. The scheduling flag allows only one refill in flight until returnTokens clears it, and
 * returnTokens then gives tokens to queued runnables and runs them.
 */
package com.ixtero.android.net.http.upload;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.biz.request.settings.ConfigIntRequest;
import com.ixtero.android.config.HostConfig;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.net.http.upload.client.UploadHttpClient;
import com.ixtero.android.net.http.upload.model.RecordInfo;
import com.ixtero.android.net.http.upload.model.UploadError;
import com.ixtero.android.net.http.upload.model.UploadInfo;
import com.ixtero.android.net.http.upload.model.UploadListener;
import com.ixtero.android.net.http.upload.route.UploadRouteManager;
import com.ixtero.android.net.http.upload.transfer.UploadHandle;
import com.ixtero.android.net.http.upload.transfer.Uploader;
import com.ixtero.android.net.http.util.HttpHelper;
import com.ixtero.android.util.IdGenerator;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * File upload mgr
 */
public final class UploadManager {

    private static UploadHttpClient httpHelper;

    /**
     * Runnables waiting for a token, guarded by the set's own monitor and drained by returnTokens,
     * cancel and cancelAll.
     */
    private Set<UploadRunnable> pendingTasks;

    public class UploadRunnable implements Runnable {

        /**
         * Must be set before run, as returnTokens does, because run reads the token's bucket,
         * object and token fields at once.
         */
        private RecordInfo token;
        private String filePath;
        private String md5;
        private Object transaction;
        private UploadCallback callback;
        /**
         * The handle returned by Uploader, kept so that cancel can stop the transfer; it stays
         * null until run reaches Uploader.
         */
        private UploadHandle request;

        UploadRunnable(String path, String md5, Object transaction, UploadCallback callback) {
            this.filePath = path;
            this.md5 = md5;
            this.transaction = transaction;
            this.callback = callback;
        }

        @Override
        public final void run() {
            // A session saved earlier for this path lets Uploader resume; it is null when none
            // exists.
            String cache = UploadPreferences.getCache(filePath);

            UploadInfo info = new UploadInfo(token.getToken(), token.getBucket(), token.getObject(), md5);

            if (TextUtils.isEmpty(filePath)) {
                // With no path there is no session to resume and no MIME type is set.
                cache = "";
            } else {
                // Type of the file to upload
                String extension = IdGenerator.getExtension(filePath.toLowerCase());
                // The extension comes from the lower-cased path. MimeTypeMap returns null for an
                // unknown extension, so the MIME type may be null as well as empty.
                String mime = "";
                if (!TextUtils.isEmpty(extension)) {
                    mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }
                info.setMimeType(mime);
            }

            try {
                request = Uploader.upload(SDKGlobal.getContext(), new File(filePath), this.transaction, cache, info, new UploadEventListener(filePath, token, callback));
            } catch (Exception exception) {

                if (callback != null) {
                    new StringBuilder("exception: ").append(exception.getMessage());
                    // Any exception while starting the upload is reported as response error 1000.
                    // With a null callback the failure is not reported.
                    callback.onResponseError(1000);
                }

            }
        }

        public final void cancel() {
            // Has no effect before run has stored a handle.
            if (request != null) {
                request.cancel();
            }
        }
    }

    /**
     * Maps Uploader events for one file onto its UploadCallback and keeps the file's saved session
     * in step with the upload.
     */
    private class UploadEventListener implements UploadListener {

        private String filePath;
        private RecordInfo token;
        private UploadCallback callback;

        UploadEventListener(String path, RecordInfo token, UploadCallback callback) {
            this.filePath = path;
            this.token = token;
            this.callback = callback;
        }

        @Override
        public final void onProgress(long byteCount, long totalCount) {
            if (callback != null) {
                // The argument order is swapped: UploadCallback takes the total first, then the
                // bytes sent.
                callback.onUploadProgress(totalCount, byteCount);
            }
        }

        @Override
        public final void onError(UploadError e) {
            if (callback != null) {
                callback.onResponseError(e.getCode());
            }

            // After a 403 the pool is emptied and a fresh token request is sent, and the next
            // attempt on this file starts without a session. Any other error refreshes the upload
            // routes. In both cases the callback is told first.
            if (e.getCode() == 403) {
                // Drop the pooled tokens and the saved upload session
                getInstance().reset();
                UploadPreferences.removeCache(filePath);
            } else {
                UploadRouteManager.refresh(SDKGlobal.getContext());
            }
        }

        @Override
        public final void saveSession(String session) {
            // Stored under the file path, where the next run for that path picks it up.
            UploadPreferences.putCache(filePath, session);
        }

        @Override
        public final void onSuccess() {
            UploadPreferences.removeCache(filePath);

            if (callback != null) {
                String nosAddress = HostConfig.getUploadHost();
                String object = token.getObject();
                object = URLDecoder.decode(object);
                String bucket = token.getBucket();
                bucket = URLDecoder.decode(bucket);
                String urlPattern = "https://" + nosAddress + "/" + bucket + "/" + object;
                callback.onCompleted(urlPattern);
            }
        }

        @Override
        public final void onCancel() {
            if (callback != null) {
                callback.onFailed();
            }
        }
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, under
     * class-initialisation locking.
     */
    private static class UploadManagerHolder {
        private static UploadManager instance = new UploadManager();
    }

    /**
     * True while a token request is in flight; returnTokens and cancelAll clear it.
     */
    private AtomicBoolean scheduling = new AtomicBoolean(false);
    private List<RecordInfo> tokenPool;

    private UploadManager() {
        // Restores the saved tokens and asks for more at once if 10 or fewer are left.
        this.tokenPool = RecordInfo.parseList(UploadPreferences.getTokens());
        ensureTokens();

        pendingTasks = new HashSet<UploadRunnable>();
    }

    private void requestTokens() {
        // compareAndSet lets only the first caller send a ConfigIntRequest; later calls do nothing
        // until the flag is cleared.
        if (scheduling.compareAndSet(false, true)) {
            ConfigIntRequest request = new ConfigIntRequest();
            request.resetTimeout();
            BizDispatcher.getInstance().send(request);
        }
    }

    public static final UploadManager getInstance() {
        return UploadManagerHolder.instance;
    }

    public static UploadHttpClient getHttpHelper() {
        if (httpHelper == null) {
            httpHelper = new UploadHttpClient();
        }

        return httpHelper;
    }

    private RecordInfo takeToken() {
        RecordInfo recordInfo = null;

        // The refill check runs before taking. With 11 tokens no refill is requested and 10 remain
        // afterwards; the next take sees 10 and requests more.
        ensureTokens();
        synchronized (tokenPool) {
            if (tokenPool.size() > 0) {
                // Takes the last element and persists the smaller pool at once; the method returns
                // null when the pool is empty.
                recordInfo = tokenPool.remove(tokenPool.size() - 1);
                saveTokens();
            }
        }

        return recordInfo;
    }

    private void ensureTokens() {
        if (tokenPool.size() <= 10) {
            requestTokens();
        }
    }

    private void saveTokens() {
        UploadPreferences.putTokens(RecordInfo.serializeList(tokenPool));
    }

    public final void returnTokens(List<RecordInfo> list) {
        scheduling.set(false);

        if (list.size() == 0) {
            // If the reply is empty and the pool is empty too, every waiting runnable fails with
            // code 408 and the queue is dropped. With tokens left, or with nothing waiting, an
            // empty reply changes nothing.
            if ((tokenPool.size() == 0) && (pendingTasks.size() > 0)) {
                synchronized (pendingTasks) {

                    Iterator<UploadRunnable> iterator = pendingTasks.iterator();
                    UploadRunnable runnable;

                    while (iterator.hasNext()) {
                        runnable = iterator.next();

                        if (runnable.callback != null) {
                            runnable.callback.onResponseError(408);
                        }
                    }

                    pendingTasks.clear();
                }
            }

            return;
        }

        synchronized (tokenPool) {
            tokenPool.addAll(list);
            saveTokens();
        }

        synchronized (pendingTasks) {

            Iterator<UploadRunnable> iterator = pendingTasks.iterator();

            // Queued runnables get tokens in set iteration order and run on this thread while
            // pendingTasks is locked. When the tokens run out, another refill is requested and the
            // remaining runnables stay queued.
            while (iterator.hasNext()) {
                UploadRunnable runnable = iterator.next();
                runnable.token = takeToken();
                if (runnable.token == null) {
                    // Aborting
                    requestTokens();
                    break;
                } else {
                    // Resuming
                    runnable.run();
                    iterator.remove();
                }
            }
        }
    }

    public final void reset() {
        // Clears the pool in memory only; the saved list is rewritten at the next saveTokens.
        synchronized (tokenPool) {
            tokenPool.clear();
        }

        requestTokens();
    }

    final boolean checkFileExist(String link, String md5, String namespace) {
        HttpURLConnection conn = null;
        DataOutputStream data_out = null;
        InputStream is = null;
        try {
            if (!link.startsWith("http://") && !link.startsWith("https://")) {
                link = "http://" + link;
            }

            conn = HttpHelper.getHttpURLConnection(link, "POST");
            // Both timeouts are 10000, and the body is a form with md5 and streamid, such as
            // md5=abc&streamid=jsi_123.
            HttpHelper.setHttpRequestHead(conn, "Acme-Android-RES-DOWN-V3.3.0", 10000, 10000, false);
            conn.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.connect();
            data_out = new DataOutputStream(conn.getOutputStream());
            StringBuilder value = new StringBuilder();
            value.append("md5=");
            value.append(md5);
            value.append("&streamid=");
            value.append(namespace);
            data_out.writeBytes(value.toString());
            data_out.flush();
            data_out.close();

            int response = conn.getResponseCode();

            is = conn.getInputStream();

            // Returns true only for HTTP 200 when the first read, of up to 4096 bytes, contains
            // the md5. Any exception, including the one getInputStream throws for an error status,
            // gives false.
            if (response == HttpURLConnection.HTTP_OK) {
                byte[] buf = new byte[4096];
                int len = is.read(buf);

                if (len > 0) {
                    String reply = new String(buf);
                   if (reply.contains(md5)) {
                       LogWrapper.info("HttpUploadManager ", "checkFileExist true");
                       return true;
                   }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(data_out);
            closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }

        return false;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Returns the text after the last dot with the dot kept: a.b.png gives .png, and a path
     * without a dot gives an empty string.
     */
    String getExtension(String path) {
        String extension = "";
        int i = path.lastIndexOf(".");
        if (i != -1) {
            extension = "." + path.substring(i + 1);
        }
        return extension;
    }

    static void addPart(Map<String, RequestBody> map, String key, Object data) {
        // A String becomes a text/plain part under the key. A File's key is extended to key";
        // filename="name so that, inside the quoted part name of the multipart header, it also
        // carries the file name. Other data types add nothing.
        if (data instanceof String) {
            String string = (String) data;
            MediaType plain = MediaType.parse("text/plain;charset=UTF-8");
            RequestBody body = RequestBody.create(plain, string);
            map.put(key, body);
        } else if (data instanceof File) {
            File file = (File) data;
            MediaType type = MediaType.parse("multipart/form-data;charset=UTF-8");
            RequestBody body = RequestBody.create(type, file);
            String sb = key + "\"; filename=\"" + file.getName();
            map.put(sb, body);
        }
    }

    /**
     * Upload a file: ask the server for an upload address, then check whether the file
     * already exists there and otherwise send it as multipart data.
     */
    public final UploadRunnable upload(String to, String file,
                                       String fileMd5, String displayName,
                                       Object transaction, UploadCallback callback) {
        UploadRunnable runnable = new UploadRunnable(file, fileMd5, transaction, callback);
        takeToken();

        // Random namespace to be used while uploading the data flow
        String namespace;
        // The namespace is jsi_ followed by 15 random decimal digits, such as jsi_048213957102384.
        // It is sent as field 0 and serves as the stream id.
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        String digits = "0123456789";

        for (int i = 0; i < 15; i++) {
            int number = random.nextInt(10);
            sb.append(digits.charAt(number));
        }

        namespace = "jsi_" + sb.toString();

        // Upload the file to the server
        File upfile = new File(file);
        SparsePropertyData payload = new SparsePropertyData();
        payload.setString(0, namespace);
        payload.setString(2, to);
        payload.setString(3, SDKGlobal.currAccount());
        // The client type defaults to "1" when no SDK option is set.
        String clientType = SDKGlobal.getSDKOption() != null ? ("" + SDKGlobal.getSDKOption().clientType) : "1";
        payload.setString(4, clientType);
        payload.setLong(5, upfile.length());
        payload.setString(6, fileMd5);
        // false selects command id 18. The transaction travels with the request so that
        // UploadResultCallback can fail its message later.
        UploadRequest tx = new UploadRequest(payload, false);
        tx.setTransaction(transaction);
        BizDispatcher.getInstance().send(
                new UploadResponseHandler(this, tx, namespace, fileMd5, upfile, callback, displayName));

        return runnable;
    }

    /**
     * Cancel an upload task, pending or running
     */
    public final void cancel(Runnable task) {

        synchronized (pendingTasks) {

            // A queued runnable is only removed and its callback is not told. Otherwise, if the
            // task is an UploadRunnable, its running transfer is cancelled.
            if (pendingTasks.contains(task)) {
                pendingTasks.remove(task);
                return;
            }

        }

        // Cancel running task
        if (task instanceof UploadRunnable) {
            UploadRunnable runnable = (UploadRunnable) task;
            runnable.cancel();
        }
    }

    /**
     * Cancel all upload tasks
     */
    public final void cancelAll() {
        synchronized (pendingTasks) {
            // Waiting runnables are dropped without callbacks, and the scheduling flag is reset so
            // the next shortfall can request tokens again.
            pendingTasks.clear();
        }

        scheduling.set(false);
        Uploader.cancelAll();
    }
}
