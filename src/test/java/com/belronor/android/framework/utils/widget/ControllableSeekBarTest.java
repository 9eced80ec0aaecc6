/*
 * Checks ControllableSeekBar's touch switch. With handling off, touch and trackball events are
 * still reported as consumed, but progress stays at 10; with handling on, a tap near the right end
 * moves it.
 */
package com.belronor.android.framework.utils.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControllableSeekBarTest {

    private ControllableSeekBar seekBar;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        seekBar = new ControllableSeekBar(activity, Robolectric.buildAttributeSet().build());
        seekBar.setMax(100);
        seekBar.setProgress(10);
        // Measuring and laying out at 200 by 40 gives the bar a real width, so a touch x maps onto
        // the track.
        seekBar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        seekBar.layout(0, 0, 200, 40);
    }

    private boolean touchAt(float x) {
        long now = SystemClock.uptimeMillis();
        // Sends a down and an up at the same x, at y 20, mid-height; only the down event's result
        // is returned.
        boolean down = seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 20, 0));
        return down;
    }

    @Test
    public void touchIsConsumedAndIgnoredWhileHandlingIsOff() {
        seekBar.setHandleTouch(false);
        // x 180 is nine tenths of the 200-pixel width, far from the starting progress of 10 out of
        // 100.
        assertTrue(touchAt(180));
        long now = SystemClock.uptimeMillis();
        // A trackball move is also reported handled yet leaves progress unchanged.
        assertTrue(seekBar.onTrackballEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, 0, 0)));
        assertEquals(10, seekBar.getProgress());

        seekBar.setHandleTouch(true);
        touchAt(180);
        // Only checks that progress passed the midpoint, not an exact value for x 180.
        assertTrue(seekBar.getProgress() > 50);
    }
}
