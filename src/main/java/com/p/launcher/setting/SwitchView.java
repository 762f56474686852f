/*
 * A titled row that toggles a checked state when tapped and reports the tap, with an id chosen by
 * the caller, to a single listener. The showTime attribute picks the trailing element: either the
 * switch icon or a time label filled by setTime. A tap changes the state only after
 * setOnSwitchClickListener has been called and while the row is enabled. setCheck changes the
 * state and the icon without notifying the listener.
 */
package com.p.launcher.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.plauncher.R;
import com.p.launcher.R.styleable;

public class SwitchView extends FrameLayout implements View.OnClickListener {
    private RelativeLayout mContentLayout;
    private TextView mTitleView;
    private ImageView mSwitchIcon;

    /**
     * Read from XML; when true, the switch icon is hidden and clicks never redraw it.
     */
    private boolean mShowTime = false;
    private RelativeLayout mTimeLayout;
    private TextView mTimeView;
    private String mTime;

    private String mTitle;
    private OnSwitchClickListener mSwitchClickListener;
    private boolean mCheck = false;
    private int mId;

    private boolean mEnable = true;

    public interface OnSwitchClickListener {
        public void onSwitchClick(int id);
    }

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // getIndex returns positions within styleable.SwitchView, so cases 0 and 1 follow that
        // array's order: the time flag first, then the title text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable.SwitchView);
        final int N = typedArray.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    mShowTime = typedArray.getBoolean(attr, false);
                    break;
                case 1:
                    mTitle = typedArray.getString(attr);
                    break;
            }
        }
        typedArray.recycle();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching, then added as the only child of this frame.
        View parent = inflater.inflate(R.layout.switch_view, this, false);
        mContentLayout = parent.findViewById(R.id.eye_content);
        mContentLayout.setOnClickListener(this);
        mTitleView = parent.findViewById(R.id.eye_title);
        mTitleView.setText(mTitle);
        mSwitchIcon = parent.findViewById(R.id.eye_switch);
        mTimeLayout = parent.findViewById(R.id.eye_time);
        mTimeView = parent.findViewById(R.id.time);
        if (mShowTime) {
            mSwitchIcon.setVisibility(GONE);
        } else {
            mTimeLayout.setVisibility(GONE);
        }
        addView(parent);
    }

    @Override
    public void onClick(View view) {
        // With no listener, or after setEnable(false), a tap does nothing. Otherwise the state
        // flips, the icon follows unless the time label is shown, and the listener receives mId.
        if (mSwitchClickListener != null && mEnable) {
            mCheck = !mCheck;
            if (!mShowTime) {
                Drawable drawable = mCheck ? getResources().getDrawable(R.drawable.switch_press):
                        getResources().getDrawable(R.drawable.switch_normal);
                mSwitchIcon.setBackgroundDrawable(drawable);
            }
            mSwitchClickListener.onSwitchClick(mId);
        }

    }

    public final boolean getCheck() {
        return mCheck;
    }
    /**
     * Sets the state and the icon without notifying the listener; the icon is updated even when it
     * is hidden in time mode.
     */
    public final void setCheck(boolean on) {
        mCheck = on;
        Drawable drawable = mCheck ? getResources().getDrawable(R.drawable.switch_press):
                getResources().getDrawable(R.drawable.switch_normal);
        mSwitchIcon.setBackgroundDrawable(drawable);
    }

    /**
     * Recolors the title and records the flag that onClick checks; setEnabled on this frame alone
     * would not stop the click handler on the inner layout.
     */
    public final void setEnable(boolean enable) {
        int color = enable ? getResources().getColor(R.color.switch_title_dark_color) :
                getResources().getColor(R.color.switch_title_gray_color);
        mTitleView.setTextColor(color);
        setEnabled(enable);
        mEnable = enable;
    }

    /**
     * The id is passed back unchanged in onSwitchClick, so one listener can serve several rows.
     */
    public final void setOnSwitchClickListener(OnSwitchClickListener listen, int id) {
        mSwitchClickListener = listen;
        mId = id;
    }

    public final void setTime(String time) {
        mTime = time;
        mTimeView.setText(time);
    }

}
