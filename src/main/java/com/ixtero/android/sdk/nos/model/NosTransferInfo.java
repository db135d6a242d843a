/*
 * Bean describing one file upload or download: direction, status, local path, remote URL,
 * extension, size and MD5. Its transferType decides which of path or url identifies the transfer
 * through getKey.
 */
package com.ixtero.android.sdk.nos.model;

import com.ixtero.android.sdk.nos.constant.NosTransferStatus;

import java.io.Serializable;

/**
 * 传输信息封装
 * 上传/下载的IM附件的属性封装
 */
public class NosTransferInfo implements Serializable
{

    public enum TransferType
    {
        UPLOAD,
        DOWNLOAD,
    }

    /**
     * Starts at def so a freshly built object never reports a null status.
     */
    protected NosTransferStatus status = NosTransferStatus.def;

    /**
     * Null until setTransferType is called, which changes what getKey returns.
     */
    protected TransferType transferType; // 传输类型

    protected String path; // 本地文件路径

    protected String url; // 远程文件url

    protected String extension; // 文件后缀名

    protected long size; // 文件大小

    protected String md5; // 文件MD5值


    public String getExtension()
    {
        return extension;
    }

    /**
     * Uploads are keyed by local path and downloads by remote URL; while transferType is still
     * null the comparison fails and getUrl is returned.
     */
    public String getKey()
    {
        return transferType == TransferType.UPLOAD ? getPath() : getUrl();
    }

    public String getMd5()
    {
        return md5;
    }

    public String getPath()
    {
        return path;
    }

    public long getSize()
    {
        return size;
    }

    public NosTransferStatus getStatus()
    {
        return status;
    }

    public TransferType getTransferType()
    {
        return transferType;
    }

    public String getUrl()
    {
        return url;
    }

    public void setExtension(String extension)
    {
        this.extension = extension;
    }

    public void setMd5(String md5)
    {
        this.md5 = md5;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public void setStatus(NosTransferStatus status)
    {
        this.status = status;
    }

    public void setTransferType(TransferType type)
    {
        this.transferType = type;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

}
