/*
 * Moves an image view, sized to wrap its image, by the finger's change in raw screen position
 * between touch events. mLastX and mLastY hold the last raw position: a down sets them, and each
 * move shifts the view and then sets them again.
 */
package com.cl.c3d;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/** A floating button that follows the finger while it is dragged. */
public class FloatView extends ImageView {

    private float mLastX;
    private float mLastY;

    public FloatView(Context context) {
        super(context);
        setImageResource(R.drawable.float_image_left);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are screen-based, so they stay steady while the view moves under
                // the finger. For example, a finger going from raw x 300 to 310 moves the view 10
                // px right.
                setX(getX() + event.getRawX() - mLastX);
                setY(getY() + event.getRawY() - mLastY);
                // fall through: the next move starts from here
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                return true;
            default:
                // Every other action, including up and cancel, gets ImageView's default handling.
                return super.onTouchEvent(event);
        }
    }
}
