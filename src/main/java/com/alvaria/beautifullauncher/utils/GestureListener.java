/*
 * Turns raw touch events on one view into swipe, long-press and release callbacks for subclasses
 * that override the empty hooks. onTouch gives each event first to a GestureDetector, whose inner
 * listener sorts out flings and long presses, and then to handleTouch. The longPressed flag is
 * shared by the detector's onLongPress and by onTouch, so only the UP that ends a long press fires
 * onPressRelease.
 */
package com.alvaria.beautifullauncher.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that hands every event to handleTouch and reports flings as swipes (onSwipe,
 * then the one of its direction), long presses, and the release that ends a long press.
 */
public abstract class GestureListener implements View.OnTouchListener {
    private final GestureDetector detector;
    private boolean longPressed;

    public GestureListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The detector may pass no start event, and without one no direction can be worked
                // out, so the fling is ignored.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                onSwipe();
                // The larger axis wins and ties go vertical. For dx = -120 and dy = 40 this gives
                // onSwipeLeft. For dx = 30 and dy = 30 it gives onSwipeUp, since y grows downward
                // and dy is not above 0.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0) onSwipeRight(); else onSwipeLeft();
                } else {
                    if (dy > 0) onSwipeDown(); else onSwipeUp();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                longPressed = true;
                GestureListener.this.onLongPress();
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Cleared before the detector sees the DOWN, so a long press from an earlier gesture
        // cannot trigger a release in this one.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            longPressed = false;
        }
        detector.onTouchEvent(event);
        handleTouch(v, event);
        if (event.getAction() == MotionEvent.ACTION_UP && longPressed) {
            longPressed = false;
            onPressRelease();
        }
        // Consuming every event keeps the whole gesture coming to this listener, and the view's
        // own onTouchEvent is never called.
        return true;
    }

    public void handleTouch(View v, MotionEvent event) {
    }

    public void onSwipe() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    public void onLongPress() {
    }

    public void onPressRelease() {
    }
}
