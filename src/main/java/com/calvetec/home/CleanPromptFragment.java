/*
 * The deep saver screen animates a panel open, and on its button it stops background apps, records
 * the bonus and animates the panel closed. onCreateView computes the panel's start and end
 * geometry into package-private fields and posts RevealAnimator; onClick sets the hide step fields
 * and posts HideAnimator. Both animators receive this fragment, and the fields they can read are
 * set before each post.
 */
package com.calvetec.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvetec.battery.R;
import com.calvetec.data.Prefs;
import com.calvetec.util.CleanHelper;

/**
 * Deep saver: a prompt panel grows from the middle of the screen; saving stops every app that runs
 * in the background, adds a minute a stopped app to the advanced bonus, and closes the panel.
 */
public final class CleanPromptFragment extends Fragment implements View.OnClickListener {
    /**
     * Start and end edges of the panel in pixels; setCircleState applies them as margins and
     * width.
     */
    float startLeft;
    float startTop;
    float startRight;
    float endLeft;
    float endTop;
    float endRight;
    float yOffset;
    float scaleFactor;
    int startRadius;
    int endRadius;
    /**
     * Step counters of the reveal and hide runs; each run starts at step 1 of 10.
     */
    int revealStep;
    int revealSteps;
    float hideStep;
    float hideSteps;
    View contentView;
    private GradientDrawable panel;
    private TextView resultText;

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.battery_clean_prompt_fragment, container, false);
        resultText = view.findViewById(R.id.clean_prompt_result);
        contentView = view.findViewById(R.id.clean_prompt_panel);
        panel = new GradientDrawable();
        panel.setColor(ContextCompat.getColor(getActivity(), R.color.battery_card));
        contentView.setBackground(panel);
        view.findViewById(R.id.clean_prompt_button).setOnClickListener(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // With a 48 px radius on a 1080 px wide screen, the panel ends at left 48 and right 1032,
        // so it is 984 wide and sits 48 px from the top.
        endRadius = (int) getResources().getDimension(R.dimen.battery_reveal_radius);
        endLeft = endRadius;
        endTop = endRadius;
        endRight = metrics.widthPixels - endRadius;
        // The panel starts with zero width at the horizontal middle, a third of the way down, with
        // square corners.
        startLeft = metrics.widthPixels / 2f;
        startRight = startLeft;
        startTop = metrics.heightPixels / 3f;
        setCircleState(startLeft, startTop, startRight, 0);
        revealStep = 1;
        revealSteps = 10;
        contentView.post(new RevealAnimator(this));
        return view;
    }

    /**
     * Places the panel between left and right, at top, with corners of the given radius.
     */
    void setCircleState(float left, float top, float right, int radius) {
        // The cast needs the panel's parent to be a FrameLayout. Edges are cut to whole pixels,
        // and the width is right minus left, so equal edges give a width of 0.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.leftMargin = (int) left;
        params.topMargin = (int) top;
        params.width = (int) (right - left);
        contentView.setLayoutParams(params);
        panel.setCornerRadius(radius);
    }

    @Override
    public final void onClick(View view) {
        Context context = getActivity();
        int count = CleanHelper.stopBackgroundApps(context);
        // When no app was stopped, the bonus and the stored time stay as they are.
        if (count == 0) {
            resultText.setText(R.string.T);
        } else {
            // Adds the number of stopped apps to the stored bonus, which counts as 0 when none is
            // stored yet; three stopped apps on a stored 5 give 8.
            Prefs.putInt(context, "add_advanced_time", Prefs.getInt(context, "add_advanced_time", 0) + count);
            // Records the current time under advanced_time, in CleanHelper's date format.
            CleanHelper.markTime(context, "advanced_time");
            resultText.setText(getString(R.string.ae) + " " + count + " " + getString(R.string.battery_gain_suffix));
        }
        // The panel closes after either outcome.
        hideStep = 1;
        hideSteps = 10;
        contentView.post(new HideAnimator(this));
    }
}
