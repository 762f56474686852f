/*
 * Shows hot-search words as rounded chips that scale in from nothing each time they are bound. The
 * constructor measures the screen once to pick corner radii. Each HotWordViewHolder reads those
 * radii, the shared Random and the color table when it builds its background. Clicks go through
 * HotWordClickListener only when a listener was set before binding.
 */
package com.example.search.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.search.R;
import com.example.search.model.HotWordInfo;

import java.util.List;
import java.util.Random;

public final class HotWordAdapter extends RecyclerView.Adapter {

    /**
     * Shared by every HotWordViewHolder to pick a color pair when the holder is created, so colors
     * follow recycled holders rather than words.
     */
    Random random = new Random();
    HotWordListener listener;
    /**
     * Eight values, an x and y radius for each of the four corners as RoundRectShape expects;
     * computeCornerRadii sets all of them to the same number.
     */
    float[] cornerRadii = null;
    /**
     * Ten pairs, matching nextInt(10) in HotWordViewHolder; in each pair the first entry is fully
     * opaque and the second is the same color with alpha bb.
     */
    String[][] colorPairs = {{"#ff9575cd", "#bb9575cd"}, {"#ff7986cb", "#bb7986cb"},
            {"#ff7082de", "#bb7082de"}, {"#ff039be5", "#bb039be5"},
            {"#ff64b5f6", "#bb64b5f6"}, {"#ff4fc3f7", "#bb4fc3f7"},
            {"#ff1e88e5", "#bb1e88e5"}, {"#ff26c6da", "#bb26c6da"},
            {"#ff64b5f6", "#bb64b5f6"}, {"#ff4dd0e1", "#bb4dd0e1"}};

    private Activity activity;
    List<HotWordInfo> hotWords;
    private ObjectAnimator scaleXAnimator, scaleYAnimator;

    public HotWordAdapter(Context _context, List<HotWordInfo> _hotWords){
        // The cast requires an Activity, because computeCornerRadii needs its window manager.
        this.activity = (Activity)_context;
        this.hotWords = _hotWords;
        this.cornerRadii = new float[8];
        this.computeCornerRadii();
    }

    // Screens with a diagonal under 4.1 inches get smaller corner radii
    private void computeCornerRadii(){
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // Pixel diagonal divided by dots per inch gives inches: 1080 by 1920 at 480 dpi is about
        // 2203 / 480, or 4.59, and gets 80, while 480 by 800 at 240 dpi is about 933 / 240, or
        // 3.89, and gets 30.
        float length = (float)Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight );
        float diagonalInches = length / densityDpi;
        if(diagonalInches<4.1f){
            for(int i=0;i<cornerRadii.length;i++){
                cornerRadii[i] = 30.0f;
            }
        }else{
            for(int i=0;i<cornerRadii.length;i++){
                cornerRadii[i] = 80.0f;
            }
        }
    }

    public final void setListener(HotWordListener listener){
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.hotWords.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HotWordViewHolder hotWordViewHolder = (HotWordViewHolder)viewHolder;
        hotWordViewHolder.titleView.setText(hotWords.get(position).getWord());
        scaleXAnimator = ObjectAnimator.ofFloat(hotWordViewHolder.titleView, "scaleX", 0.0f, 1.0f, 1.0f);
        scaleYAnimator = ObjectAnimator.ofFloat(hotWordViewHolder.titleView, "scaleY", 0.0f, 1.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        // Later rows take longer, so the chips fill in as a cascade: position 0 runs 350 ms and
        // position 5 runs 750 ms.
        animatorSet.setDuration(position * 80 + 350);
        animatorSet.start();
        // A listener set after a row is bound does not reach that row until it is bound again.
        if(this.listener!=null)
            hotWordViewHolder.itemView.setOnClickListener(new HotWordClickListener(this, hotWordViewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.search_hot_word_item, viewGroup, false);
        return new HotWordViewHolder(this, view);
    }
}
