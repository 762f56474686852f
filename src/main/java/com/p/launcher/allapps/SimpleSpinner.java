/*
 * An image view that opens a DropdownPopup list when tapped and tracks which row was picked. The
 * constructor reads the dropdown width, popup list style and configured menu items from styled
 * attributes, then builds the popup. The popup's items come from setSpinnerAdapter, and checkItems
 * can trim the item list against the configured menu beforehand. The popup reads the
 * package-visible adapter, width and selected position on each show. It reports row clicks back
 * through setSelection and OnDropDownListener.
 */
package com.p.launcher.allapps;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.welrovan.plauncher.R;
import com.p.launcher.util.MobclickAgentEvent;

import java.util.ArrayList;
import java.util.Arrays;

public class SimpleSpinner extends AppCompatImageView implements View.OnClickListener {

    private ViewGroup mMeasureParent;

    /**
     * This adapter is shared with the popup: it supplies rows for width measuring and the item
     * handed to the drop-down listener.
     */
    ListAdapter mTempAdapter;
    /**
     * This is -1 until a row is picked; it is read by the popup and used as the start of the
     * measuring window.
     */
    private int mNextSelectedPosition = -1;
    private Rect mTempRect = new Rect();

    private CharSequence[] mMenuItem;

    private View.OnClickListener mClickListener = null;

    OnDropDownListener mDropDownListener = null;

    private DropdownPopup mPopup;
    /**
     * This holds WRAP_CONTENT, MATCH_PARENT or a pixel width, and DropdownPopup.show() picks its
     * content width from it.
     */
    int mDropDownWidth;

    public SimpleSpinner(Context context) {
        this(context, null);
    }

    public SimpleSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The view registers itself as the real click listener, so the setOnClickListener override
        // below only stores an outside listener.
        super.setOnClickListener(this);

        final TypedArray a = context.obtainStyledAttributes(
                attrs, com.p.launcher.R.styleable.SpinnerPopup, defStyle, 0);

        mDropDownWidth = a.getLayoutDimension(
                com.p.launcher.R.styleable.SpinnerPopup_android_dropDownWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        mListViewStyle = a.getResourceId(com.p.launcher.R.styleable.SpinnerPopup_popupListStyle, 0);
        // A non-zero popupListStyle wraps the context in that theme for the popup only.
        final Context popupContext = mListViewStyle != 0
                ? new ContextThemeWrapper(context, mListViewStyle)
                : context;
        mMenuItem = a.getTextArray(com.p.launcher.R.styleable.SpinnerPopup_menuItems);

        final DropdownPopup popup =
                new DropdownPopup(this, popupContext, attrs, defStyle);

        popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_window_bg));

        a.recycle();
        mPopup = popup;
    }

    // Drops every item whose id does not appear in the configured menu items.
    public final void checkItems(ArrayList<SimpleDropDownAdapter.DropDownItem> items) {
        if (mMenuItem != null) {
            String list = Arrays.toString(mMenuItem);
            // The loop walks backwards so removing an item does not shift indices still to be
            // visited. An item is kept when its id's text appears anywhere in the joined menu-item
            // string.
            for (int i = items.size() - 1; i >= 0; i--) {
                SimpleDropDownAdapter.DropDownItem item = items.get(i);
                if (!list.contains(item.id + "")) {
                    items.remove(item);
                }
            }
        }
    }

    public final int getSelectedItemPosition() {
        return mNextSelectedPosition;
    }

    final int measureContentWidth(ListAdapter adapter, Drawable background) {
        if (adapter == null) {
            return 0;
        }

        int width = 0;

        // Make sure the number of items we'll measure is capped. If it's a huge data set
        // with wildly varying sizes, oh well.
        int count = adapter.getCount();

        final int widthMeasureSpec =
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec =
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // The window spans at most 15 rows from the selection, shifted up when fewer follow it.
        // Example: selection 40 of 45 gives start 40, end 45, extra 10 and top 30, so rows 30 to
        // 44 are measured. With no selection and 5 rows, rows 0 to 4 are measured.
        final int start = Math.max(0, mNextSelectedPosition);
        final int end = Math.min(count, start + 15);
        final int num = end - start;
        final int extra = 15 - num;
        final int topPosition = Math.max(0, start - extra);
        count = end;
        width = 0;
        View itemView = null;
        int itemType = 0;
        for (int i = topPosition; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            // A recycled view is reused only for rows of the same view type; on a type change, a
            // fresh view is requested.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            // This parent is created once and only passed to getView so rows can be inflated for
            // measuring; it is never shown.
            if (mMeasureParent == null) {
                mMeasureParent = new FrameLayout(getContext());
            }

            itemView = adapter.getView(i, itemView, mMeasureParent);
            final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null) {
                itemView.setLayoutParams(
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            width = Math.max(width, itemView.getMeasuredWidth());
        }

        // The background's padding is added so the popup fits the widest row plus its frame.
        if (background != null) {
            background.getPadding(mTempRect);
            width += mTempRect.left + mTempRect.right;
        }

        return width;
    }

    @Override
    public void onClick(View v) {
        // When the view is not selected and an outside listener exists, the click goes only to
        // that listener and no dropdown opens. Otherwise the popup toggles and an analytics event
        // is sent, with any failure from it ignored.
        if (!v.isSelected() && null != mClickListener) {
            mClickListener.onClick(v);
            return;
        }
        toggleDropDownList(v);

        try {
            MobclickAgentEvent.onEvent(getContext(), "Drawer", "userClick3dropToOpenDrawerMenu");
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // A showing popup is dismissed here so it does not stay on screen after the spinner leaves
        // its window.
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public final void setOnDropDownListener(OnDropDownListener listener) {
        mDropDownListener = listener;
    }

    /**
     * This only stores the position; the popup picks it up the next time it is shown.
     */
    public final void setSelection(int position) {
        mNextSelectedPosition = position;
        requestLayout();
        invalidate();
    }

    /**
     * Updates the static in-place adapter.
     */
    public final void setSpinnerAdapter(SimpleDropDownAdapter adapter) {
        mTempAdapter = adapter;
        mPopup.setAdapter(adapter);
    }

    /**
     * This is the popup list theme resource read in the constructor; 0 means the plain context is
     * used.
     */
    private int mListViewStyle;

    public final void toggleDropDownList(View anchor) {
        if (!mPopup.isShowing()) {
            // The anchor is set on every open, so the popup is placed against whichever view was
            // passed in.
            mPopup.setAnchorView(anchor);
            mPopup.show();
        } else {
            mPopup.dismiss();
        }
    }

    public interface OnDropDownListener {
        public abstract void onDropDownItemClick(SimpleDropDownAdapter.DropDownItem item);
    }
}
