/*
 * Feeds a grid of theme categories in which each cell pairs a bundled preview drawable with the
 * label at the same index in a string array resource. The cell height is fixed at construction
 * from the ScreenConfig screen width and the column-count resource, and images load through
 * Picasso into recycled cells. Each row's tag carries its label so a click can tell which category
 * was chosen.
 */
package com.welrovan.theme.store;

import com.squareup.picasso.Picasso;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;

public final class ThemeCategoryAdapter extends BaseAdapter {
    private int columns;
    protected LayoutInflater inflater;
    private int itemWidth;
    private int itemHeight;

    private Context context;
    public int[] previewIds = new int[]{
            R.drawable.G,
            R.drawable.t,
            R.drawable.F,
            R.drawable.E,
            R.drawable.J,
            R.drawable.I,
            R.drawable.x,
            R.drawable.B,
            R.drawable.A,
            R.drawable.y,
            R.drawable.w,
            R.drawable.C,
            R.drawable.u,
            R.drawable.H,
            R.drawable.v,
            R.drawable.K,
            R.drawable.z,
            R.drawable.D,
    };
    /**
     * This array is replaced in the constructor by the resource array, which must have at least as
     * many entries as previewIds or getView will index past its end.
     */
    public String[] labels = new String[previewIds.length];

    public ThemeCategoryAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.
                LAYOUT_INFLATER_SERVICE);
        columns = context.getResources().getInteger(R.integer.a);
        float i = 14f;
        // Width is the screen less a 14dp gap on each side of every column, split evenly. Example:
        // 1080px wide, density 3 and 2 columns give (1080 - 14*3*3)/2 = 477 px, and the height is
        // 477*0.87 = 414 px.
        itemWidth = (int) ((ScreenConfig.screenWidth - i * ScreenConfig.density * (columns + 1)) / columns);
        itemHeight = (int) (itemWidth * 0.87f);

        labels = context.getResources().getStringArray(R.array.b);
    }

    @Override
    public final int getCount() {
        return previewIds != null ? previewIds.length : 0;
    }

    @Override
    public final Object getItem(int position) {
        return previewIds[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.C, parent, false);
            ViewGroup.LayoutParams para = convertView.getLayoutParams();
            // Height is set only on fresh inflation; recycled cells keep the height they already
            // have.
            para.height = itemHeight;
        }

        ImageView preview = convertView.findViewById(R.id.X);
        TextView label = convertView.findViewById(R.id.W);

        Picasso.with(context)
                .load(previewIds[position])
                .into(preview);

        label.setText(labels[position]);
        convertView.setTag(labels[position]);

        return convertView;
    }
}
