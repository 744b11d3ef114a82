package com.belvofen.djmusicphotoframes.MultiTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view, two fingers scale it. Positions are taken in screen coordinates,
 * which do not move with the view, so the view follows the finger without jitter.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 10f;
    private static final float MIN_SPAN = 10f;

    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float lastX, lastY;
    private float startSpan, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                track(view, event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The scale is measured from the spacing at this moment.
                startSpan = span(view, event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    if (startSpan < 0) {
                        startSpan = span(view, event);
                        startScale = view.getScaleX();
                    } else if (startSpan > MIN_SPAN) {
                        float scale = startScale * span(view, event) / startSpan;
                        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    int index = event.findPointerIndex(activePointerId);
                    if (index < 0) {
                        track(view, event, 0);
                        break;
                    }
                    float x = rawX(view, event, index);
                    float y = rawY(view, event, index);
                    view.setTranslationX(view.getTranslationX() + x - lastX);
                    view.setTranslationY(view.getTranslationY() + y - lastY);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // Go on dragging with a finger that stays down, from where it is now.
                int up = event.getActionIndex();
                int keep = up == 0 ? 1 : 0;
                track(view, event, keep);
                // If two or more fingers stay, the next move measures the spacing afresh.
                startSpan = -1;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        return true;
    }

    private void track(View view, MotionEvent event, int index) {
        activePointerId = event.getPointerId(index);
        lastX = rawX(view, event, index);
        lastY = rawY(view, event, index);
    }

    /** Distance of the first two fingers in screen pixels. */
    private static float span(View view, MotionEvent event) {
        float dx = rawX(view, event, 1) - rawX(view, event, 0);
        float dy = rawY(view, event, 1) - rawY(view, event, 0);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Screen position of a pointer. Only the first pointer's raw position is kept unchanged on
     * every Android version (and getRawX(int) needs API 29); the others are placed from it by their
     * distance in the view, times the view's scale (the view is never rotated).
     */
    private static float rawX(View view, MotionEvent event, int index) {
        return event.getRawX() + (event.getX(index) - event.getX(0)) * view.getScaleX();
    }

    private static float rawY(View view, MotionEvent event, int index) {
        return event.getRawY() + (event.getY(index) - event.getY(0)) * view.getScaleY();
    }
}
