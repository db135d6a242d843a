/*
 * Custom view that draws a circular progress indicator: an outer ring, an inner ring, an arc
 * starting at 12 o'clock whose sweep follows the progress, a filled dot at the arc's end, and
 * optional centred text. Colours, bold text and stroke width come from CircleProgressBar XML
 * attributes at construction. setProgress and setText store state and invalidate, and onDraw
 * derives all geometry from the view width alone.
 */
package com.teldadex.sdk.uikit.common.ui.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.teldadex.sdk.uikit.ColorRes;
import com.teldadex.sdk.uikit.R;

public class CircularProgressView extends View {

    /**
     * Kept so initAttributes can call obtainStyledAttributes.
     */
    private Context context;

    private Paint paint;

    private int outCircleColor;
    private int inCircleColor;
    private int progressColor;

    private int textColor;
    private boolean textBold;

    /**
     * Progress runs up to maxProgress; sweepAngle is the matching arc in degrees.
     */
    private int progress = 0;
    private int sweepAngle;
    /**
     * Static, so every instance shares the same maximum.
     */
    private static int maxProgress = 100;

    // 进度的宽度
    private int lineWidth;

    // 中心文字
    private String text;
    private float textSize;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * Each constructor calls this. Unset colours fall back to app colour resources, and an unset
     * line width falls back to 20 pixels.
     */
    public void initAttributes(AttributeSet attrs) {

        paint = new Paint();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);

        outCircleColor = a.getColor(R.styleable.CircleProgressBar_outCircleColor,
                getResources().getColor(ColorRes.colorBlue));

        inCircleColor = a.getColor(R.styleable.CircleProgressBar_inCircleColor,
                getResources().getColor(ColorRes.colorPrimaryDark));

        progressColor = a.getColor(R.styleable.CircleProgressBar_progressColor,
                getResources().getColor(ColorRes.colorAccent));

        textBold = a.getBoolean(R.styleable.CircleProgressBar_textBold, false);

        textColor = a.getColor(R.styleable.CircleProgressBar_textColor, Color.BLACK);

        lineWidth = a.getDimensionPixelOffset(R.styleable.CircleProgressBar_lineWidth, 20);

        // The TypedArray must be recycled once all values are read.
        a.recycle();
    }

    public int getProgress() {
        return progress;
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width is used as both x and y of the centre, so the view is expected to be
        // square. With width 200 and lineWidth 20, the centre is 100 and the outer radius is 90,
        // which keeps the whole stroke inside the view.
        int xCenter = getWidth() / 2;

        int radius = xCenter - lineWidth / 2;

        // 画最外层的大圆环
        paint.setColor(outCircleColor);

        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.drawCircle(xCenter, xCenter, radius, paint);

        paint.setColor(inCircleColor);// 确定内圆的颜色

        // The inner ring sits one stroke width further in: 90 - 20 = 70 in the example.
        radius -= lineWidth;
        canvas.drawCircle(xCenter, xCenter, radius, paint);

        // 画占据部分的圆圈
        Paint paintTemp = new Paint();
        paintTemp.setColor(outCircleColor);
        canvas.drawCircle(xCenter, xCenter, radius, paintTemp);

        paint.setColor(progressColor);
        // The arc is drawn on the inner radius, starting at -90 degrees (top) and running
        // clockwise by sweepAngle.
        canvas.drawArc(new RectF(xCenter - radius, xCenter - radius, xCenter + radius, xCenter + radius), // 用于限定圆弧的形状
                -90,
                sweepAngle, // 弧形划过的角度
                false, // 是否显示半径
                paint); // 画笔

        // save and restore confine the rotation and translation used for the end dot.
        canvas.save();

        paint.setStyle(Paint.Style.FILL);// 设置画笔样式为实心

        // Moves the origin to the centre, rotates by sweepAngle - 90 so the x axis points at the
        // arc's end, then steps out by radius. Progress 25 gives a sweep of 90 and a rotation of
        // 0, placing the dot at (170, 100). The dot's radius is lineWidth, so it is twice as wide
        // as the stroke.
        canvas.translate(xCenter, xCenter);//移到绘制原点
        //设置画布旋转角度
        canvas.rotate(sweepAngle - 90);
        //画实心圆
        canvas.translate(radius, 0);
        canvas.drawCircle(0, 0, lineWidth, paint);
        canvas.restore();

        // This translation is never restored, so the text coordinates below are relative to the
        // centre.
        canvas.translate(xCenter, xCenter);

        // 画进度文字
        paint.setStrokeWidth(0);
        paint.setColor(textColor);

        // The paint is reused across draws, so once bold is set it stays set.
        if (textBold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
        }

        if (!TextUtils.isEmpty(text)) {
            // Text size shrinks with text length: radius 70 and "50%" give about 23.3 px. The text
            // is centred horizontally by its measured width, and the baseline at textSize / 2
            // roughly centres it vertically.
            textSize = (float) radius / text.length();
            paint.setTextSize(textSize);

            float textWidth = paint.measureText(text);
            canvas.drawText(text, -textWidth / 2, textSize / 2, paint);
        }

    }

    /**
     * 设置进度
     * @param progress
     */
    public void setProgress(int progress) {
        // Values above 100 are clamped, and negative values pass through unchanged. Integer
        // division truncates, so 33 gives 33 * 360 / 100 = 118 degrees.
        if (progress > maxProgress) {
            this.progress = maxProgress;
            sweepAngle = 360;
        } else {
            this.progress = progress;
            sweepAngle = progress * 360 / maxProgress;
        }
        invalidate();
    }

    /**
     * 设置文字
     * @param text
     */
    public void setText(String text) {
        // Null or empty text skips the text drawing in onDraw.
        this.text = text;
        invalidate();
    }
}
