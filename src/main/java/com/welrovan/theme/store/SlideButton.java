/*
 * A horizontal slider drawn as a thumb bitmap over a track bitmap, sized exactly to the track.
 * initBitmaps loads both images in each constructor and centers the thumb; onTouchEvent moves it
 * by whole-pixel drag offsets, clamps it to 0..maxOffset, reports each new position to the
 * PositionCallback and redraws, and onDraw paints the thumb at thumbX.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.welrovan.theme.R;

public class SlideButton extends View {  
	  
    private Bitmap trackBitmap;  
    private Bitmap thumbBitmap;  
    private int trackWidth;  
    private int thumbWidth;  
    private int thumbX = 0;  
    private PositionCallback slideListener;  
    private int centerOffset;  
    public int maxOffset;  
    private boolean dragging = false;  
    private boolean pressed = false;  
	float lastX = 0.0f;
    
    public SlideButton(Context context) {
        super(context);
        Log.e("SlideButton","构造方法");
        initBitmaps();
    }

  
	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
        Log.e("SlideButton","构造方法--AttributeSet");
        initBitmaps();
	}

   
    private void initBitmaps(){
        trackBitmap = ((BitmapDrawable) (getContext().getResources().getDrawable(R.drawable.d))).getBitmap();
        thumbBitmap = ((BitmapDrawable) (getContext().getResources().getDrawable(R.drawable.e))).getBitmap();
        trackWidth = trackBitmap.getWidth();
        thumbWidth = thumbBitmap.getWidth();  
        // The thumb's travel range: a 200-pixel track and a 40-pixel thumb give 160.
        maxOffset = trackWidth - thumbWidth;  
        // Each half is rounded down separately: track 201 and thumb 41 give 100 - 20 = 80, which
        // is where thumbX starts.
        centerOffset = trackWidth / 2 - thumbWidth / 2;  
        thumbX = centerOffset;
    }
    
    public final void setSlideListener(PositionCallback listener) {  
        slideListener = listener;  
    }  
    
    
     //在调用super.dispatchTouchEvent(ev)时,touch事件传递给了onTouchEvent(ev)处理,
    @Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
        return super.dispatchTouchEvent(ev);  
    } 
    
    @Override  
    protected void onDraw(Canvas canvas) {
    	Log.e("SlideButton","onDraw");
        canvas.drawBitmap(trackBitmap, 0, 0, null);  
        canvas.drawBitmap(thumbBitmap, thumbX, 0, null);  
    }  
   
    
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
        int bottom) {
        Log.e("SlideButton", "onLayout");
        
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	Log.e("SlideButton", "onMeasure");
        // Ignores both measure specs, so parent constraints never resize the view away from the
        // track bitmap.
        setMeasuredDimension(trackBitmap.getWidth(), trackBitmap.getHeight());  
    }    

    @Override  
    public boolean onTouchEvent(MotionEvent event) {  
        switch (event.getAction()) {  
        case MotionEvent.ACTION_DOWN: 
        	Log.e("SlideButton", "ACTION_DOWN");
        	// Baseline for the move deltas that follow.
        	lastX = event.getX();
            dragging = true;  
            
            break;  
  
        case MotionEvent.ACTION_MOVE:  
        	Log.e("SlideButton", "ACTION_MOVE");
        	float moveX = event.getX();
			int offsetX = (int) (moveX - lastX);
			lastX += offsetX;
            // Only whole pixels are applied. lastX keeps the unapplied fraction, so moves under
            // one pixel accumulate until they add up to a whole pixel.
            thumbX += offsetX;  
            // With maxOffset 160, a thumb at 158 dragged 5 pixels right stops at 160, and one at 2
            // dragged 5 pixels left stops at 0.
            if (thumbX < 0) {  
                thumbX = 0;  
            } else if (thumbX > maxOffset) {  
                thumbX = maxOffset;  
            }  
            
            // Called on every move, even when clamping leaves thumbX unchanged.
            if (slideListener != null) {  
                slideListener.onSelected(thumbX);  
            }  
            
            break;  
  
        case MotionEvent.ACTION_UP:  
        	Log.e("SlideButton", "ACTION_UP");
            dragging = false;  
            break;  
        }  
        invalidate();  
        // Returning true for every event, down included, keeps the following move and up events
        // coming to this view.
        return true;  
    }  
}
