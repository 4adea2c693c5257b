/*
 * Callback that receives an int position when a change occurs.
 */
package com.brasaren.view;

public interface AbOnChangeListener {
    public void onChange(int position);
}
