/*
 * A tab header view that inflates a title text and an indicator image into itself and restyles
 * both when its selection changes. Every constructor ends in initView, which binds the two child
 * views. Only the id-and-title constructor sets mID and mTitle, so the attribute constructors
 * leave the title null and report id 0.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.R;

public class ThemeTabItem extends FrameLayout {
	private int mID;
	private String mTitle;
	private TextView mTextText;
	private ImageView mIndic;
	private Context mContext;

	public ThemeTabItem(Context context, AttributeSet paramAttributeSet,
			int paramInt) {
		super(context, paramAttributeSet, paramInt);
		mContext = context;
		initView();
	}

	public ThemeTabItem(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
		mContext = context;
		initView();
	}

	public ThemeTabItem(Context context, int id, String paramString) {
		super(context);
		mContext = context;
		mID = id;
		mTitle = paramString;
		initView();
	}

	/**
	 * Multiplies the view's current background by the tint. Clearing first drops any filter left
	 * from an earlier call. A background must already be set, and setSelected sets one just before
	 * each call.
	 */
	private static void tintBackground(ImageView view, int tint) {
		Drawable drawable = view.getBackground();
		drawable.clearColorFilter();
		drawable.setColorFilter(tint, PorterDuff.Mode.MULTIPLY);
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.theme_tab_item, this, true);
		mTextText = ((TextView) findViewById(R.id.tab_title));
		mTextText.setText(mTitle);
		mIndic = ((ImageView) findViewById(R.id.tab_indicator));
	}

	/**
	 * Returns the id passed to the constructor instead of the View id, so tabs are told apart by
	 * that value.
	 */
	@Override
	public int getId() {
		return mID;
	}

	/**
	 * Both branches set the indicator background again before tinting, so tintBackground always
	 * finds a drawable. The selected tab shows the indicator tinted white with white text, and
	 * unselected tabs hide it.
	 */
	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			int selectedColor = Color.parseColor("#ffffff");
			mTextText.setTextColor(selectedColor);
			mTextText.setTextSize(14);
			mIndic.setVisibility(View.VISIBLE);
			mIndic.setBackgroundResource(R.drawable.tab_indicator_bg);
			tintBackground(mIndic, selectedColor);
		} else {
			mTextText.setTextColor(-1275068417);
			mTextText.setTextSize(14);
			mIndic.setBackgroundResource(R.drawable.tab_indicator_bg);
			mIndic.setVisibility(View.GONE);
			tintBackground(mIndic, 14145495);
		}
	}
}
