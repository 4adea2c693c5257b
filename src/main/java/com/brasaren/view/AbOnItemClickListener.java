/*
 * Callback that receives the int position of a clicked item.
 */
package com.brasaren.view;

public interface AbOnItemClickListener {
    public void onClick(int position);
}
