/*
 * A list adapter that yields one row per entry of the int array. It inflates a small product cell
 * for each new row and reuses recycled rows through a holder kept in the view tag. Rows are not
 * bound to their position: every newly inflated row gets the same fixed label text.
 */
package com.brasaren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaren.R;

import java.util.Map;

public class Adapter_Home_Button extends BaseAdapter {
    private Context context;
    private int[] data;
    private Map navList;
    private String homeUrl;

    public Adapter_Home_Button(Context context, int[] data, Map navList, String homeUrl) {
        super();
        this.context = context;
        this.data = data;
        this.navList = navList;
        this.homeUrl = homeUrl;
    }

    @Override
    public int getCount() {
        // The row count equals the array length, e.g. an array of 4 ints gives 4 rows.
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductView productView;
        // A null convertView means no recycled row is available, so a cell is inflated and its
        // child views are cached in a holder stored as the tag. Otherwise the holder is read back
        // from the tag, which skips repeated findViewById lookups.
        if (convertView == null) {
            productView = new ProductView();
            convertView = LayoutInflater.from(context).inflate(R.layout.product_cell_small, null);


            productView.tvName = convertView.findViewById(R.id.txtName);

            productView.tvName.setText("hhhh");
            productView.imgPic = convertView.findViewById(R.id.imgPic);


            convertView.setTag(productView);
        } else {
            productView = (ProductView) convertView.getTag();


        }


        return convertView;
    }

    private String GetQueryUrl(String param) {

        // Builds the URL by plain concatenation with no separator added, e.g. base "B" and param
        // "p=1" give "Bp=1".
        return (homeUrl + param);

    }

    /**
     * Keeps one cell's image and label views so that a recycled row can reach them without another
     * lookup.
     */
    public class ProductView {
        private ImageView imgPic;
        private TextView tvName;

    }
}
