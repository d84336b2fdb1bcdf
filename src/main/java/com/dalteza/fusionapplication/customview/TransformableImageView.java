/*
 * Lets an image be moved with one finger, and scaled and rotated with two, by handling its own
 * touch stream in onTouch. A first finger records its distance from the view's left and top
 * margins, so later moves keep that grab point under the finger. A second finger records the start
 * span and angle, which later moves compare against. All state sits in fields shared across
 * events, and touchMode picks the ACTION_MOVE branch.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

public class TransformableImageView extends AppCompatImageView implements View.OnTouchListener {
    RelativeLayout.LayoutParams layoutParams;
    // 0 = idle, 1 = dragging with one finger, 2 = scaling/rotating with two fingers
    private int touchMode = 0;
    private float initialSpan = 1.0f;
    private float startAngle = 0.0f;
    private float rotation = 0.0f;
    float offsetX = 0.0f;
    float offsetY = 0.0f;
    float touchX = 0;
    float touchY = 0;
    float rotationDelta = 0.0f;
    float savedScale;

    public TransformableImageView(Context context){
        super(context);
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, from -180 to 180; pointer 0 at
     * (100, 100) and pointer 1 at (0, 0) give atan2(100, 100), which is 45.
     */
    private float angle(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Straight-line distance between the first two pointers; a gap of 3 by 4 pixels gives 5. The
     * event must hold at least two pointers.
     */
    private float span(MotionEvent event) {
        float xSquared = event.getX(0) - event.getX(1);
        xSquared = xSquared * xSquared;
        float ySquared = event.getY(0) - event.getY(1);
        ySquared = ySquared * ySquared;
        return (float) Math.sqrt(xSquared + ySquared);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Expects an ImageView holding a BitmapDrawable inside a RelativeLayout; any other
        // drawable or parent fails these casts.
        ImageView view = (ImageView) v;
        ((BitmapDrawable) view.getDrawable()).setAntiAlias(true);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                int newWidth = layoutParams.width;
                int newHeight = layoutParams.height;
                // With a left margin of 50 and a touch at raw x 80, offsetX is 30, so moving to x
                // 200 later puts the left margin at 170.
                offsetX = event.getRawX() - layoutParams.leftMargin;
                offsetY = event.getRawY() - layoutParams.topMargin;
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                initialSpan = span(event);
                // Fingers 10 pixels or less apart keep the one-finger mode, so the scale ratio
                // never divides by a start span that small.
                if (initialSpan > 10f)
                    touchMode = 2;
                startAngle = this.angle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger of a pinch stops all movement until the next ACTION_DOWN
                // starts a new drag.
                touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                    layoutParams.leftMargin = (int) (touchX - offsetX);
                    layoutParams.topMargin = (int) (touchY - offsetY);
                    layoutParams.rightMargin = 0;
                    layoutParams.bottomMargin = 0;
                    layoutParams.rightMargin = layoutParams.leftMargin + (5 * layoutParams.width);
                    layoutParams.bottomMargin = layoutParams.topMargin + (10 * layoutParams.height);
                    view.setLayoutParams(layoutParams);
                } else if (touchMode == 2 && event.getPointerCount() == 2) {
                    float span = 0;
                    rotation = this.angle(event);
                    rotationDelta = rotation - startAngle;
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                    span = span(event);
                    if (span > 10f) {
                        // The ratio to the start span multiplies the current scale: a start span
                        // of 100, a span of 150 and a scaleX of 1 give 1.5. Results at or below
                        // 0.6 are ignored, and the previous scale stays.
                        float scale = (span / initialSpan) * view.getScaleX();
                        if (scale > .6) {
                            savedScale = scale;
                            view.setScaleX(scale);
                            view.setScaleY(scale);
                        }
                    }
                    // Zero duration applies the turn at once; rotationDelta is the angle change
                    // since the second finger went down.
                    view.animate()
                            .rotationBy(rotationDelta)
                            .setDuration(0)
                            .setInterpolator(new LinearInterpolator())
                            .start();
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                    layoutParams.leftMargin = (int) ((touchX - offsetX) + savedScale);
                    layoutParams.topMargin = (int) ((touchY - offsetY) + savedScale);
                    layoutParams.rightMargin = 0;
                    layoutParams.bottomMargin = 0;
                    layoutParams.rightMargin = layoutParams.leftMargin + (5 * layoutParams.width);
                    layoutParams.bottomMargin = layoutParams.topMargin + (10 * layoutParams.height);
                    view.setLayoutParams(layoutParams);
                }
                break;
        }
        // Returning true consumes every event, which keeps the later move and pointer events
        // coming to this listener.
        return true;
    }
}
