/*
 * Draws a vertical strip of one-character entries and reports the entry under the finger to an
 * OnRulerChangeListener. The entries are the locale's alphabet after "@" and "#", or a string
 * passed to changeValue, optionally led by "1", which is drawn as a recent-apps icon. changeValue
 * and onSizeChanged compute mGap and mValuesHeight from the padded height, and onDraw and
 * onTouchEvent read them. Short lists are spread to fill the strip; long ones scroll through
 * mTranslateY. lightRuler picks an inclusive range of entries drawn in the full highlight color.
 */
package com.p.launcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welrovan.plauncher.R;
import com.p.launcher.setting.SettingsProvider;

import java.util.Locale;

public class RulerView extends View {

	/**
	 * Scroll offset applied in onDraw; onTouchEvent keeps it between mUsableHeight - mValuesHeight
	 * and 0, where 0 shows the first entry at the top.
	 */
	private float mTranslateY=0;

	/**
	 * Last touch Y in content coordinates, with top padding removed and scrolling undone; it
	 * selects the entry and is returned by getPosition.
	 */
	private float mPositionY=0;

	/**
	 * Content height: entry count times font size, or exactly the usable height when mGap
	 * stretches a short list to fill it.
	 */
	private float mValuesHeight;
	private float mUsableHeight;

	private Paint mTextPaint;

	private String mValues ;
	private float mStartY=0;
	private float mEndY=0;
	private float mFontSize;
	/**
	 * Extra space added below each entry so a short list fills the usable height; 0 when the
	 * entries already fill or overflow it.
	 */
	private float mGap=0;

	private Bitmap mSuggestHistroyBitmap;
	/**
	 * Inclusive index range drawn highlighted; -1 means no entry is highlighted.
	 */
	private int mLightStart = -1;
	private int mLightEnd = -1;
	/**
	 * Static, so it is shared by every RulerView; when set, a shortcut highlight covers only the
	 * start entry.
	 */
	public static boolean sSingleLetter = true;

	public RulerView(Context context ,AttributeSet attributeSet) {
		super(context,attributeSet );
		initLabelView(context);
		initValues();
	}

	public RulerView(Context context) {
		super(context);
		initLabelView(context);
		initValues();
	}

	int defaultColor = 0;
	int lightColor = 0;
	private PorterDuffColorFilter mBitmapFilter;
    private PorterDuffColorFilter mDefalutBitmapFilter;
	private final void initLabelView(Context context) {
	    mSuggestHistroyBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.ic_drawer_recent_section);
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		
		lightColor = SettingsProvider.getIntCustomDefault(context, "ui_drawer_color", ContextCompat.getColor(context, R.color.allapps_icon_text_color));
		// Same RGB with alpha halved (255 becomes 127). The paint's alpha is then set to 100, so
		// unhighlighted text draws at alpha 100 of 255.
		defaultColor = Color.argb(Color.alpha(lightColor) / 2, Color.red(lightColor), Color.green(lightColor), Color.blue(lightColor));
		// SRC_IN keeps the icon's shape and replaces its pixels with the highlight color.
		mBitmapFilter = new PorterDuffColorFilter(lightColor, PorterDuff.Mode.SRC_IN);
		int defaultBitmapColor = Color.argb(100, Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor));
		mDefalutBitmapFilter = new PorterDuffColorFilter(defaultBitmapColor, PorterDuff.Mode.SRC_IN);
		mTextPaint.setColor(defaultColor);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setAlpha(100);
	}

	/**
	 * Must run after initLabelView, since it sets the text size on mTextPaint created there. Every
	 * alphabet starts with "@" and "#".
	 */
	private void initValues(){
	    String language = Locale.getDefault().getLanguage();
	    if (language.equals(Locale.KOREA.getLanguage())) {
	        mValues = "@#ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
	    } else if (language.equals("ru")) {
	        mValues = "@#АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
	    } else {
	        mValues = "@#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	    }
		mFontSize = getContext().getResources().getDimensionPixelSize(R.dimen.ruler_font_size);
		mValuesHeight=mValues.length()*mFontSize;
		mTextPaint.setTextSize(mFontSize);
	}
	
	/**
	 * Resets the highlight, prepends "1" when the recent-apps setting is on (default true), and
	 * recomputes spacing. Example: usable 600px, 20 entries at 24px = 480 → mGap 120/20 = 6px and
	 * mValuesHeight 600. Before layout, getHeight() is 0, so mGap is 0 until onSizeChanged runs.
	 */
	final public void changeValue(String value){
		mValues=value;
		mTextPaint.setAlpha(100);
		mLightStart = -1;
		mLightEnd = -1;

		// "1" marks the recent apps section, drawn as an icon
		StringBuilder buffer = new StringBuilder();
		if (SettingsProvider.getBooleanCustomDefault(getContext(), "ui_drawer_recent", true)) {
		    buffer.append("1");
		}
		buffer.append(mValues);
		mValues = new String(buffer);

		mUsableHeight=getHeight()-getPaddingTop()-getPaddingBottom();
		mValuesHeight=mValues.length()*mFontSize;
		// The length check prevents a divide by zero on an empty string.
		if(mValuesHeight<mUsableHeight && mValues.length()>0){
			mGap = (mUsableHeight-mValuesHeight)/mValues.length();
			mValuesHeight=mUsableHeight;
		}else{
			mGap = 0;
		}
		invalidate();
	}

	/**
	 * Both values are in this view's own coordinates: its width, and the content Y of the last
	 * touch.
	 */
	final public int[] getPosition(){
		return new int[]{getWidth(),(int) mPositionY};
	}
	
	/**
	 * Letters are uppercased and looked up in mValues; a missing letter maps to index 0, and an
	 * inverted range collapses its start to 0. Example with "1@#ABCD…": start "b", end "d" →
	 * indexes 4 to 6. The early return skips invalidate when the range is unchanged.
	 */
	public final void lightRuler(String start, String end, boolean isShortCut) {
	    int curLightStart = mValues.indexOf(start.toUpperCase());
	    int curLightEnd = mValues.indexOf(end.toUpperCase());
	    if (curLightStart == mLightStart && curLightEnd == mLightEnd) {
	    	return;
	    }
	    mLightStart = curLightStart == -1 ? 0 : curLightStart;
	    mLightEnd = curLightEnd == -1 ? 0 : curLightEnd;
	    if (mLightStart > mLightEnd) {
	        mLightStart = 0;
	    }
	    if (sSingleLetter && isShortCut) {
            mLightEnd = mLightStart;
	    }
	    invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x=getWidth()/2;
		int top = getPaddingTop();
		int right = getWidth();
		int bottom = getHeight() - getPaddingBottom();
		canvas.save();
		// Clipping to the padded area keeps scrolled entries from drawing over the padding.
		canvas.clipRect(0 , top, right, bottom);
		canvas.translate(0, mTranslateY);
		// ascent() is negative, so the first glyph's top sits at the top padding.
		float baseline = top + -mTextPaint.ascent();
		for (int i = 0; i < mValues.length(); i++) {
			String text = mValues.substring(i, i + 1);
			if (TextUtils.equals("1", text)) {
			    Bitmap icon = mSuggestHistroyBitmap;
			    int height = icon.getHeight();

			    int sc = canvas.save();
			    float scale = 0.8f;
			    // Shrinks the icon to 80% around the top center; its draw position is scaled
			    // toward y = 0 as well.
			    canvas.scale(scale, scale, right / 2, 0);
			    DrawFilter drawFilter = canvas.getDrawFilter();
			    // This filter clears dithering and turns on bitmap filtering so the scaled icon is
			    // smoothed; the canvas's previous filter is put back afterwards.
			    canvas.setDrawFilter(mDrawFilter);
			    if (i >= mLightStart && i <= mLightEnd) {
			        mTextPaint.setColorFilter(mBitmapFilter);
			        mTextPaint.setAlpha(255);
			        canvas.drawBitmap(icon, (right - icon.getWidth()) / 2, baseline - height / 2, mTextPaint);
			        // Resets color, alpha and filter so the following entries draw unhighlighted.
			        mTextPaint.setColor(defaultColor);
			        mTextPaint.setAlpha(100);
			        mTextPaint.setColorFilter(null);
			    } else {
			        mTextPaint.setColorFilter(mDefalutBitmapFilter);
			        canvas.drawBitmap(icon, (right - icon.getWidth()) / 2, baseline - height / 2, mTextPaint);
			        mTextPaint.setColorFilter(null);
			    }
			    canvas.setDrawFilter(drawFilter);
			    canvas.restoreToCount(sc);
				// The icon row advances by the bitmap's own height rather than by mFontSize.
				baseline += height + mGap;
			} else {
			    if (i >= mLightStart && i <= mLightEnd) {
			        mTextPaint.setColor(lightColor);
			        mTextPaint.setAlpha(255);
			        canvas.drawText(text, x, baseline, mTextPaint);
			        mTextPaint.setColor(defaultColor);
			        mTextPaint.setAlpha(100);
			    } else {
			        canvas.drawText(text, x, baseline, mTextPaint);
			    }
				baseline += mFontSize + mGap;
			}
		}
		try{
			canvas.restore();
		}catch (Exception e){
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mUsableHeight=getHeight()-getPaddingTop()-getPaddingBottom();
		mValuesHeight=mValues.length()*mFontSize;
		if(mValuesHeight<mUsableHeight&&mValues.length()>0){
			mGap = (mUsableHeight-mValuesHeight)/mValues.length();
			mValuesHeight=mUsableHeight;
		}else{
			mGap = 0;
		}
		invalidate();
	}
	DrawFilter mDrawFilter = new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG);

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(!isEnabled()){
			return true;
		}
		invalidate();
		int index;
		switch(ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				mStartY=ev.getY();
				mEndY=ev.getY();
				setPressed(true);
				// Makes a fully transparent strip visible when touched.
				if(getAlpha()==0){
					setAlpha(1);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
                if(mListener!=null){
					mListener.onRulerChange("cancel_ruler");
                }
				return true;
			case MotionEvent.ACTION_MOVE:
				mEndY=ev.getY();
				setPressed(true);
				break;
			default:
				mStartY=0;
				mEndY=0;
				setPressed(false);
				if(mListener!=null){
					mListener.onRulerChange("cancel_ruler");
				}
				return true;
		}
		// ACTION_DOWN sets start and end to the same Y, so the first event does not scroll; later
		// moves scroll by the distance from the previous event.
		float range = mEndY-mStartY;
		// A finger moving down lowers mTranslateY, so the content moves up while the finger moves
		// down.
		mTranslateY-=range;
		mStartY=mEndY;
	    // Example: usable 600, content 800 → offset clamped to between -200 and 0. When the gap
	    // fills the height, the two are equal and the offset stays 0.
	    if(mTranslateY>0){
			mTranslateY=0;
	    }else if(mTranslateY<mUsableHeight-mValuesHeight){
			mTranslateY=mUsableHeight-mValuesHeight;
	    }
		float y = ev.getY()-getPaddingTop();
		// Clamps the touch to the usable band, then subtracts the (negative) offset to get the
		// content Y.
		mPositionY=(y<=0?0:(y>=mUsableHeight?mUsableHeight:y))-mTranslateY;
		// Example: font 24, gap 6, content Y 95 → 95 / 30 = index 3, clamped to the valid range.
		index=(int) (mPositionY/(mFontSize+mGap));
		if(index<0){
			index=0;
		}else if(index>=mValues.length()){
			index=mValues.length()-1;
		}
		if(mListener!=null){
			// With no entries the index ends up -1, so the listener gets "".
			mListener.onRulerChange(index>=0&&index+1<=mValues.length()?mValues.substring(index, index+1):"");
		}
		return true;
	}

	private OnRulerChangeListener mListener;

	final public void setOnRulerChangeListener(OnRulerChangeListener listener){
		mListener=listener;
	}

	/**
	 * Receives a single-character entry, "" when there are no entries, or "cancel_ruler" when the
	 * touch ends.
	 */
	public interface OnRulerChangeListener{
		public void onRulerChange(String letter);
	}
	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
	}

}
