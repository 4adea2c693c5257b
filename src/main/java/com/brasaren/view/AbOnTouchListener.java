/*
 * Callback that receives the MotionEvent of a touch.
 */
package com.brasaren.view;

import android.view.MotionEvent;

public interface AbOnTouchListener {

    public void onTouch(MotionEvent event);
}
