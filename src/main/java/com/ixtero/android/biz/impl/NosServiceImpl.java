/*
 * Runs file transfers to and from a storage host, reporting each one through a per-call
 * transaction and through global observer notifications. download builds the full URL from the
 * host config and finishes the transaction at once if the target file already exists. Otherwise it
 * appends an optional thumbnail query and queues a DownloadRequest whose callback moves the shared
 * NosTransferInfo to transferring, transferred or fail. upload computes size, MD5 and extension
 * first and announces transferring, then hands the file to UploadManager with a callback that
 * completes the transaction with the returned URL or a result code. Each returned future's abort
 * removes or cancels the queued work.
 */
package com.ixtero.android.biz.impl;

import android.text.TextUtils;

import com.ixtero.android.config.HostConfig;
import com.ixtero.android.net.http.download.DownloadCallback;
import com.ixtero.android.net.http.download.DownloadManager;
import com.ixtero.android.net.http.download.DownloadRequest;
import com.ixtero.android.net.http.upload.UploadCallback;
import com.ixtero.android.net.http.upload.UploadManager;
import com.ixtero.android.net.http.util.ThumbnailType;
import com.ixtero.android.net.http.util.UrlUtils;
import com.ixtero.android.observer.AbstractObserveFuture;
import com.ixtero.android.observer.InvocationTx;
import com.ixtero.android.observer.ObserverNotifier;
import com.ixtero.android.observer.TransactionHolder;
import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.nos.NosService;
import com.ixtero.android.sdk.nos.constant.NosTransferStatus;
import com.ixtero.android.sdk.nos.model.NosThumbParam;
import com.ixtero.android.sdk.nos.model.NosTransferInfo;
import com.ixtero.android.util.IdGenerator;
import com.ixtero.android.util.Md5Util;

import java.io.File;

public class NosServiceImpl extends TransactionHolder implements NosService {
    @Override
    public AbortableFuture<Void> download(String url, NosThumbParam nosThumbParam, final String dstUrl) {
        final NosTransferInfo transferInfo = new NosTransferInfo();
        transferInfo.setUrl(url);
        transferInfo.setPath(dstUrl);
        transferInfo.setTransferType(NosTransferInfo.TransferType.DOWNLOAD);
        // The transaction is taken here so that the existing-file branch and every callback below
        // complete the same one.
        final InvocationTx invocationTx = getInvocationTx();

        String downloadUrl = UrlUtils.buildUrl(transferInfo.getUrl(), HostConfig.getHost());
        String path = transferInfo.getPath();

        // When either the built URL or the destination path is empty, the method returns before
        // any notification is sent, any request is queued or the transaction is completed.
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        // A file already at the destination counts as a finished download: the transaction
        // succeeds with a null result, no request is made, no status is notified and no future is
        // returned.
        if (file.exists()) {
            invocationTx.setSuccessResult(null).processResult();
            return null;
        } else {
            if (nosThumbParam != null) {

                ThumbnailType type;

                // Any thumb type other than Internal or External falls to Crop.
                switch (nosThumbParam.thumbType) {
                    case Internal:
                        type = ThumbnailType.Internal;
                        break;
                    case External:
                        type = ThumbnailType.External;
                        break;
                    default:
                        type = ThumbnailType.Crop;
                        break;
                }

                // The thumbnail query is joined with "?", and the new URL is stored back on
                // transferInfo so that status notifications carry the thumbnail URL rather than
                // the plain one.
                downloadUrl += "?" + UrlUtils.buildThumbQuery(type, nosThumbParam.width, nosThumbParam.height);
                transferInfo.setUrl(downloadUrl);
            }

            // This final copy is needed because downloadUrl may have been reassigned above, and
            // the anonymous callback can only capture an effectively final variable; progress
            // notifications are keyed by this URL.
            final String trackUrl = downloadUrl;
            DownloadCallback downloadListener = new DownloadCallback() {

                // Set through setOffset by the download machinery and passed unchanged with every
                // progress notification.
                private long offset = 0;

                @Override
                public final void onStart() {
                    transferInfo.setStatus(NosTransferStatus.transferring);
                    ObserverNotifier.notifyNosTransferStatus(transferInfo);
                }

                @Override
                public final void onFailed() {
                    transferInfo.setStatus(NosTransferStatus.fail);
                    ObserverNotifier.notifyNosTransferStatus(transferInfo);
                    // onFailed and onError behave the same way: both report fail and then complete
                    // the transaction with result code 415 through rejectTransaction.
                    rejectTransaction(invocationTx);
                }

                @Override
                public void onTransferProgress(long progress) {
                    ObserverNotifier.notifyNosTransferProgress(trackUrl, progress, offset);
                }

                @Override
                public void setOffset(long offset) {
                    this.offset = offset;
                }

                @Override
                public void onCompleted() {
                    transferInfo.setStatus(NosTransferStatus.transferred);
                    ObserverNotifier.notifyNosTransferStatus(transferInfo);
                    invocationTx.setSuccessResult(null).processResult();
                }

                @Override
                public void onError(String errorMsg) {
                    transferInfo.setStatus(NosTransferStatus.fail);
                    ObserverNotifier.notifyNosTransferStatus(transferInfo);
                    rejectTransaction(invocationTx);
                }
            };

            // The request carries the already-extended URL, so the thumbnail query is part of what
            // is fetched.
            DownloadRequest downloadRequest = new DownloadRequest(downloadUrl, path,
                    downloadListener);
            DownloadManager.getInstance().addRequest(downloadRequest);

            // The future wraps the request as obj, which lets abort take it out of the
            // DownloadManager queue; abort then returns false.
            return new AbstractObserveFuture(downloadRequest) {
                @Override
                public boolean abort() {
                    DownloadManager.getInstance().removeRequest((DownloadRequest) obj);
                    return false;
                }
            };
        }
    }

    @Override
    public AbortableFuture upload(File file, String extension) {
        final NosTransferInfo transferInfo = new NosTransferInfo();
        // Size and MD5 are computed on the calling thread before the upload starts, so this call
        // does file I/O synchronously.
        transferInfo.setPath(file.getPath());
        transferInfo.setSize(file.length());
        transferInfo.setMd5(Md5Util.getFileMd5(file.getPath()));
        transferInfo.setTransferType(NosTransferInfo.TransferType.UPLOAD);
        // With a null or empty extension, it is derived from the file name through IdGenerator.
        if (TextUtils.isEmpty(extension)) {
            transferInfo.setExtension(IdGenerator.getExtension(file.getName()));
        } else {
            transferInfo.setExtension(extension);
        }
        final InvocationTx invocationTx = getInvocationTx();

        // notify status
        transferInfo.setStatus(NosTransferStatus.transferring);
        ObserverNotifier.notifyNosTransferStatus(transferInfo);

        String filePath = transferInfo.getPath();
        // The transaction is also handed to UploadManager, and the returned runnable is kept so
        // that abort can cancel it.
        UploadManager.UploadRunnable uploadRunnable = UploadManager.getInstance().upload(null, filePath, transferInfo.getMd5(), file.getName(), invocationTx, new UploadCallback() {

            // Shared failure path: it marks the transfer as failed, notifies observers and
            // completes the transaction with the given code instead of a result.
            private void fail(int resultCode) {
                transferInfo.setStatus(NosTransferStatus.fail);
                ObserverNotifier.notifyNosTransferStatus(transferInfo);
                invocationTx.setResultCode(resultCode).processResult();
            }

            @Override
            public final void onCompleted(String url) {
                transferInfo.setStatus(NosTransferStatus.transferred);
                ObserverNotifier.notifyNosTransferStatus(transferInfo);
                // On success the transaction result is the URL string reported by the upload.
                invocationTx.setSuccessResult(url).processResult();
            }

            @Override
            public final void onFailed() {
                // A plain failure uses the fixed code 400, while onResponseError passes the
                // server's code through unchanged.
                fail(400);
            }

            @Override
            public final void onResponseError(int code) {
                fail(code);
            }

            @Override
            public final void onUploadProgress(long progress, long total) {
                // Upload progress is keyed by the local path and carries the total size as its
                // third value, whereas download progress is keyed by URL and carries an offset.
                ObserverNotifier.notifyNosTransferProgress(transferInfo.getPath(), progress, total);
            }
        });


        // abort cancels the runnable through UploadManager and returns false.
        return new AbstractObserveFuture(uploadRunnable) {
            @Override
            public boolean abort() {
                UploadManager.getInstance().cancel(uploadRunnable);
                return false;
            }
        };
    }

    /**
     * Ignores a null transaction; otherwise it completes the transaction with result code 415 and
     * no success result.
     */
    static void rejectTransaction(InvocationTx invocationTx) {
        if (invocationTx != null) {
            invocationTx.setResultCode(415).processResult();
        }
    }
}
