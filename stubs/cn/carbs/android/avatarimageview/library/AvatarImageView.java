// Stand-in for the AvatarImageView widget library (cn.carbs.android, not served by any registry
// reached here): an ImageView that layouts and bindings can hold; given a text and a colour instead
// of a picture, it draws the text on a circle of that colour.
package cn.carbs.android.avatarimageview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AvatarImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private int textColor = Color.WHITE;
    private int bgColor;

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setTextAndColor(String text, int bgColor) {
        this.text = text;
        this.bgColor = bgColor;
        super.setImageDrawable(null);
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            text = null;
        }
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text == null || getDrawable() != null) {
            super.onDraw(canvas);
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(bgColor);
        canvas.drawCircle(cx, cy, Math.min(cx, cy), paint);
        paint.setColor(textColor);
        paint.setTextSize(Math.min(getWidth(), getHeight()) / 3f);
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
