/*
 * Sets the given layout's visibility once, in the constructor: VISIBLE when the flag is true,
 * otherwise GONE, which also frees its space.
 */
package com.brasaren.adapter;

import android.view.View;
import android.widget.LinearLayout;

public class Adaper_WebView {

    public Adaper_WebView(LinearLayout ll,boolean visible) {
        if(visible){
            ll.setVisibility(View.VISIBLE);
        }
        else{
            ll.setVisibility(View.GONE);
        }
    }
}
