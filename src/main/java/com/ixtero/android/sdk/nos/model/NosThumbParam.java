/*
 * Describes a requested thumbnail as a generation mode plus target width and height.
 */
package com.ixtero.android.sdk.nos.model;

import java.io.Serializable;

/**
 * 缩略图生成
 */
public class NosThumbParam implements Serializable
{

    public enum ThumbType implements Serializable
    {
        Internal,
        Crop,
        External,

    }

    /**
     * Defaults to Crop, while width and height start at 0 until assigned.
     */
    public ThumbType thumbType = ThumbType.Crop;

    public int width;

    public int height;
}
