/*
 * Static helpers for two jobs. One puts plain text on the system clipboard and shows a short toast
 * for the given id. The other returns the MD5 of a string's UTF-8 bytes as hex text via HexUtil.
 */
package com.teldadex.sdk.uikit.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.tencent.liteav.GlobalToastUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class ClipboardHelper {
    public static void copyToClipboard(Context context, String msg, int toastId) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "content" is only the clip's label; the text that gets pasted is msg.
        ClipData clip = ClipData.newPlainText("content", msg);
        cmb.setPrimaryClip(clip);
        GlobalToastUtils.showNormalShort(toastId);
    }
    /**
     * MD5 摘要，空串或null返回null
     */
    public static String md5Hex(String src) {
        String srcString = src;
        // Whitespace-only input also counts as blank, so "  " returns null rather than a hash of
        // spaces.
        if (srcString == null || srcString.trim().length() <= 0) {
            return null;
        }

        try {
            return md5Digest(srcString.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    private static String md5Digest(byte[] src) {
        try {
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            // 使用指定的 byte 数组更新摘要
            messageDigest.update(src);

            // 完成哈希计算
            return HexUtil.bytesToHex(messageDigest.digest());

        } catch (Exception e) {
            // Checked exceptions such as NoSuchAlgorithmException are rethrown unchecked, so this
            // method returns a hex string or throws, never null.
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
