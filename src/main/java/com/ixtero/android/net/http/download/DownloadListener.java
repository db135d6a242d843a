/*
 * Callback through which a keyed download reports its start, failure, progress, resumed byte count
 * and completion.
 */
package com.ixtero.android.net.http.download;

/**
 * Download task callback interface definition
 */
public interface DownloadListener {
    void onStart(String key);
	
	void onFailed(String key, String reason);
	
	void onProgress(String key, long bytes);
	
	void onResume(String key, long bytes);
	
	void onFinished(String key);
}
