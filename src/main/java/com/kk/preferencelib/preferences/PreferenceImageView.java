/*
 * An ImageView whose max width and max height also cap the size while measuring, even when the
 * parent's spec would allow more. Its visibility is copied onto an image_frame parent. onMeasure
 * rewrites a spec only when its mode is Integer.MIN_VALUE or 0 and a max is set, and then lets
 * ImageView measure.
 */
package com.kk.preferencelib.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import com.kk.preferencelib.R;


public class PreferenceImageView extends ImageView {
    public PreferenceImageView(Context context) {
        this(context, null);
    }

    public PreferenceImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PreferenceImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @TargetApi(value = 21)
    public PreferenceImageView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        if (mode == Integer.MIN_VALUE || mode == 0) {
            int size = View.MeasureSpec.getSize(widthMeasureSpec);
            int maxWidth = getMaxWidth();
            // Integer.MAX_VALUE means no max is set. For example, 300 px offered in mode
            // Integer.MIN_VALUE with a maxWidth of 200 becomes 200 in that mode; in mode 0 the max
            // is used whatever the offered size.
            if (maxWidth != Integer.MAX_VALUE && (maxWidth < size || mode == 0)) {
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, Integer.MIN_VALUE);
            }
        }
        int mode2 = View.MeasureSpec.getMode(heightMeasureSpec);
        if (mode2 == Integer.MIN_VALUE || mode2 == 0) {
            int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
            int maxHeight = getMaxHeight();
            if (maxHeight != Integer.MAX_VALUE && (maxHeight < size2 || mode2 == 0)) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, Integer.MIN_VALUE);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewParent parent = getParent();
        // The parent gets the same visibility value only when it is a View with the id
        // image_frame; any other parent is left alone.
        if (parent != null && (parent instanceof View) && ((View) parent).getId() == R.id.image_frame) {
            ((View) parent).setVisibility(visibility);
        }
    }
}
