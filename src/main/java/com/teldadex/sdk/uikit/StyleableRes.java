package com.teldadex.sdk.uikit;

/**
 * The UI kit's styleable attribute arrays and indexes. The kit's attributes live in the app's res
 * directory, so each value is the one aapt gives it in R.
 */
public final class StyleableRes
{
    public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;

    public static final int CircleProgressBar_outCircleColor = R.styleable.CircleProgressBar_outCircleColor;

    public static final int CircleProgressBar_inCircleColor = R.styleable.CircleProgressBar_inCircleColor;

    public static final int CircleProgressBar_progressColor = R.styleable.CircleProgressBar_progressColor;

    public static final int CircleProgressBar_textBold = R.styleable.CircleProgressBar_textBold;

    public static final int CircleProgressBar_textColor = R.styleable.CircleProgressBar_textColor;

    public static final int CircleProgressBar_lineWidth = R.styleable.CircleProgressBar_lineWidth;
}
