/*
 * A plain preference that remembers its bound row view, so that a caller can later place any View
 * into the row's widget frame. It also notifies an optional listener each time the row view is
 * built. getView binds the row through onBindView, which stores mView, and then calls the
 * listener, which can call setWidgetLayout on that freshly bound view.
 */
package com.p.launcher.setting.pref;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.plauncher.R;

public class CustomPreference extends Preference {

    /**
     * Last bound row view; setWidgetLayout does nothing until the first bind.
     */
    private View mView;
    private OnPreferenceVisibleListener mOnVisibleListener;

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // super.getView binds first through onBindView, so the listener already sees mView set;
        // the listener's return value is ignored.
        View view = super.getView(convertView, parent);
        if(mOnVisibleListener != null) {
            mOnVisibleListener.onPreferenceVisible();
        }
        return view;
    }

    @Override
    protected void onBindView(View view) {
        this.mView = view;
        super.onBindView(view);
    }

    public final void setWidgetLayout(View layoutResId) {
        if (mView != null) {
            ViewGroup widgetFrame = mView.findViewById(android.R.id.widget_frame);
            if (widgetFrame != null) {
                widgetFrame.setVisibility(View.VISIBLE);

                // Square box: both sides use the preview width dimension.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        getContext().getResources().getDimensionPixelOffset(
                                R.dimen.icon_list_preference_preview_width),
                        getContext().getResources().getDimensionPixelOffset(
                                R.dimen.icon_list_preference_preview_width));

                // Old children are removed so repeated calls replace the preview instead of
                // stacking it.
                int count = widgetFrame.getChildCount();
                if (count > 0) {
                    widgetFrame.removeViews(0, count);
                }
                widgetFrame.addView(layoutResId, layoutParams);
            }
        }
    }

    /**
     * Passing null stops the callbacks from getView.
     */
    public final void setOnPreferenceVisibleListener(OnPreferenceVisibleListener onVisibleListener) {
        this.mOnVisibleListener = onVisibleListener;
    }

    public interface OnPreferenceVisibleListener {
        boolean onPreferenceVisible();
    }
}
