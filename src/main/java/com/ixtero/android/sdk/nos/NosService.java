package com.ixtero.android.sdk.nos;

import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.nos.model.NosThumbParam;

import java.io.File;

/**
 * 文件上传下载服务
 */
public interface NosService {

    /**
     * 下载文件
     *
     * @param url        文件地址：完整的 URL，或文件服务器（API 网关）上的路径
     * @param thumbParam 缩略图参数，为空则下载原文件
     * @param path       本地保存路径
     */
    AbortableFuture<Void> download(String url, NosThumbParam thumbParam, String path);

    /**
     * 上传文件，结果为文件的流ID（文件的地址为 fileservice/download/流ID，download 可直接使用）
     *
     * @param file     文件
     * @param mimeType 文件类型，为空则按文件名的扩展名
     */
    AbortableFuture<String> upload(File file, String mimeType);
}
