/*
 * Shows the terms-acceptance screen and starts the quick-setting wizard once the user goes on. On
 * inflate it looks up its child views, shrinks the ripple button, and builds the acceptance text
 * with two tinted, underlined, clickable ranges, each of which opens HelpActivity with different
 * extras. When the ripple button reports completion, it launches QuickSettingActivity for a result
 * from the activity passed to setLauncher, hides itself and records the first-run flag.
 * setLauncher must be called before the button can complete, because the listener uses mLauncher
 * directly.
 */
package com.p.launcher.welcomeguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.plauncher.R;
import com.welrovan.sidebar.view.CompletionListener;
import com.welrovan.sidebar.view.RippleView;
import com.p.launcher.setting.HelpActivity;
import com.p.launcher.setting.data.SettingData;
import com.p.launcher.slidingmenu.lib.SlidingMenu;

public class LauncherLoadingTermsView extends RelativeLayout {
    private View brother;
    private TextView detail;
    private View logo;
    /**
     * Host activity used to start the wizard and to store the first-run setting; stays null until
     * setLauncher runs.
     */
    Activity mLauncher;
    private SlidingMenu mSlidingMenu;
    private RippleView go;
    private TextView title;
    private TextView summary;

    public LauncherLoadingTermsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        logo = findViewById(R.id.terms_logo);
        go = findViewById(R.id.terms_go);
        // Scales the button to 90% about its pivot, which is the view centre unless changed
        // elsewhere.
        go.setScaleX(0.9f);
        go.setScaleY(0.9f);
        title = findViewById(R.id.terms_title);
        detail = findViewById(R.id.terms_detail);
        summary = findViewById(R.id.terms_summary);
        // Runs when RippleView reports completion, not on the raw click.
        go.setOnCompletionListener(new CompletionListener() {
            @Override
            public final void onComplete() {
                Intent intent = new Intent(mLauncher, QuickSettingActivity.class);
                // The request code 28 comes back to mLauncher's onActivityResult when the wizard
                // finishes.
                mLauncher.startActivityForResult(intent, 28);

                // GONE takes this view out of layout as well as hiding it; nothing in this class
                // makes it visible again.
                setVisibility(View.GONE);
                SettingData.setIsFirstRunWelcome(mLauncher);
            }
        });
        String terms = getResources().getString(R.string.terms);
        String privacy = getResources().getString(R.string.privacy);
        String allText = getContext().getResources().getString(R.string.accept_term);
        SpannableStringBuilder style = new SpannableStringBuilder(allText);
        // indexOf returns -1 if accept_term does not contain the terms string verbatim, and
        // setSpan then throws for the negative start, so the two strings must match in every
        // locale.
        int start = allText.indexOf(terms);
        // End is exclusive: if terms starts at index 10 and has 5 characters, the span covers 10
        // to 14.
        int end = start + terms.length();
        style.setSpan(new ClickableSpan() {
            @Override
            public final void onClick(View widget) {
                Intent intent = new Intent(getContext(), HelpActivity.class);
                intent.putExtra("show_or_hide_title", 101);
                // The two links differ only in this extra (206 here, 205 for privacy), which tells
                // HelpActivity which page to show.
                intent.putExtra("switch_webview_select", 206);
                getContext().startActivity(intent);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // semi-transparent white
        style.setSpan(new ForegroundColorSpan(0x80FFFFFF), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The privacy range is found the same way and needs privacy to appear verbatim in
        // accept_term.
        start = allText.indexOf(privacy);
        end = start + privacy.length();
        style.setSpan(new ClickableSpan() {
            @Override
            public final void onClick(View widget) {
                Intent intent = new Intent(getContext(), HelpActivity.class);
                intent.putExtra("show_or_hide_title", 101);
                intent.putExtra("switch_webview_select", 205);
                getContext().startActivity(intent);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(0x80FFFFFF), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would still be drawn but taps on them
        // would not reach onClick.
        detail.setMovementMethod(LinkMovementMethod.getInstance());
        detail.setText(style);
    }

    public final void setBrother(View view) {
        brother = view;
        // The sibling view is hidden as soon as it is registered.
        brother.setVisibility(View.GONE);
    }

    public final void setLauncher(Activity launcher) {
        mLauncher = launcher;
    }

    public final void setSlidingMenuView(SlidingMenu slidingMenu) {
        mSlidingMenu = slidingMenu;
    }
}
