/*
 * A SeekBar whose touch and trackball input can be switched off through setHandleTouch. When it is
 * off, each of the three overrides returns true without calling the SeekBar handling, so the event
 * counts as consumed and the thumb stays where it is.
 */
package com.belronor.android.framework.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class ControllableSeekBar extends SeekBar {
    /**
     * Starts true, so the bar acts as a plain SeekBar until disabled.
     */
    private boolean handleTouch = true;

    public ControllableSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (handleTouch) {
            return super .dispatchTouchEvent(event);
        }
        return true;
    }
    
    @Override 
    public boolean onTouchEvent(MotionEvent event) {
        if (handleTouch) {
            return super .onTouchEvent(event);
        }
        return true; 
    }
    
    @Override 
    public boolean onTrackballEvent(MotionEvent event) { 
        if (handleTouch) {
            return super .onTrackballEvent(event);
        }
        return true; 
    }    
    
    public void setHandleTouch(boolean enable) {
        this.handleTouch = enable;
    }    
}
