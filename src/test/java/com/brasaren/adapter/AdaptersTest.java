/*
 * Checks two adapters under Robolectric with the application context: the item count, cell
 * contents and view reuse of Adapter_Home_Button, and the effect of Adaper_WebView on the
 * visibility of the layout it is given.
 */
package com.brasaren.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void homeButtonsGiveOneRecycledCellPerItem() {
        // Three ints give three items; the null argument and the URL are not exercised here.
        Adapter_Home_Button adapter = new Adapter_Home_Button(context, new int[] {1, 2, 3}, null, "http://www.shop.example");
        GridView grid = new GridView(context);
        assertEquals(3, adapter.getCount());
        // A null convertView makes the adapter build a new cell, whose label holds fixed text.
        View cell = adapter.getView(0, null, grid);
        assertEquals("hhhh", ((TextView) cell.findViewById(R.id.txtName)).getText().toString());
        assertTrue(cell.findViewById(R.id.imgPic) instanceof ImageView);
        // Passing an existing cell back returns that same view, so cells are reused instead of
        // inflated again.
        assertSame(cell, adapter.getView(1, cell, grid));
    }

    @Test
    public void webViewAdapterShowsOrHidesLayout() {
        LinearLayout layout = new LinearLayout(context);
        // The flag alone decides visibility: false hides the layout with GONE, and true shows it.
        new Adaper_WebView(layout, false);
        assertEquals(View.GONE, layout.getVisibility());
        new Adaper_WebView(layout, true);
        assertEquals(View.VISIBLE, layout.getVisibility());
    }
}
