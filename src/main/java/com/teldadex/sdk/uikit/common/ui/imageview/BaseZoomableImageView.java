/*
 * Draws its picture through three matrices: a base matrix that fits the drawable centred in the
 * view, a zoom matrix holding the user's pinch, double-tap and drag changes in view coordinates,
 * and their product, which is what the view draws. Every touch goes to both a
 * ScaleGestureDetector, which scales around the fingers' focus, and a GestureDetector, which
 * handles taps, double taps, drags and flings. zoomBy keeps the zoom between 1x and 4x, and apply
 * rebuilds the drawn matrix after any change. A new bitmap or a new size refits the base matrix,
 * and a new bitmap also clears the zoom.
 */
package com.teldadex.sdk.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture that fits the view and zooms with two fingers (up to 4x) or a double tap, and pans
 * while zoomed. Taps, long presses and a downward fling at normal size go to the
 * ImageGestureListener.
 */
public class BaseZoomableImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * The drawable's fit into the view, recomputed by fit and never changed by gestures.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan applied after the fit; the identity matrix means the picture is shown at
     * fit size.
     */
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ImageGestureListener listener;

    public BaseZoomableImageView(Context context) {
        this(context, null);
    }

    public BaseZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, this returns to fit size; at fit size it zooms 2x around the
                // tapped point.
                if (getScale() > 1f) {
                    zoomMatrix.reset();
                    apply();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongPress();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() > 1f) {
                    // dx and dy are how far the content should scroll, which is opposite to the
                    // finger's movement, so they are negated to drag the picture with the finger;
                    // at fit size a drag does nothing.
                    zoomMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // A positive vy larger than the horizontal speed means a mainly downward fling.
                if (getScale() <= 1f && vy > Math.abs(vx) && listener != null) {
                    listener.onExit();
                }
                return true;
            }
        });
    }

    public void setImageGestureListener(ImageGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        zoomMatrix.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the gesture's later events coming to this view.
        return true;
    }

    private void fit() {
        // Before layout the width is 0, so the fit waits for onSizeChanged.
        if (getDrawable() == null || getWidth() == 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Clamps the factor so the new scale stays between 1 and MAX_SCALE. Example: at scale 3 a
        // factor of 2 becomes 4/3, giving scale 4; at scale 1 a factor of 0.5 becomes 1.
        factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    private float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // The zoom matrix only ever scales uniformly and translates, so its x scale is the zoom
        // level.
        return values[Matrix.MSCALE_X];
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        // Base first, then zoom, so zoom focus points and pans are measured in view pixels.
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }
}
