/*
 * Hosts the horizontal apps pane inside a frame, links the pane to its content container at
 * inflation, and then pads that container by the insets given to setInsets. Touches that land
 * above the pane's bottom edge are swallowed, and when both transition flags are set, every touch
 * is intercepted before children see it. Descendants cannot take focus while the layout is not
 * visible.
 */
package com.p.launcher.allapps.horizontal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.p.launcher.view.RulerView;
import com.welrovan.plauncher.R;

/**
 * FrameLayout hosting the AppsCustomize pane; applies insets to its content
 * and consumes touches above the bottom of the pane.
 */
public class AppsCustomizeLayout extends FrameLayout {

  private final Rect mInsets;

  private AppsCustomizePagedView mAppsCustomizePane;
  private FrameLayout mContent;

  private boolean mTransitioningToWorkspace;
  private boolean mInTransition;

  public AppsCustomizeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    mInsets = new Rect();
  }

  @Override
  public int getDescendantFocusability() {
    // When the layout is hidden or gone, focus is blocked from reaching its children, so key
    // navigation cannot land on an icon nobody can see.
    if (getVisibility() != VISIBLE) {
      return ViewGroup.FOCUS_BLOCK_DESCENDANTS;
    }
    return super.getDescendantFocusability();
  }

  public final RulerView getRulerView() {
    return findViewById(R.id.apps_customize_ruler);
  }

  final boolean isTransitioning() {
    return mInTransition;
  }

  public final void setInsets(Rect insets) {
    mInsets.set(insets);
    // onFinishInflate must have set the content view first. Only the bottom, left and right insets
    // become margins, and setLayoutParams is what requests the new layout.
    LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
    lp.bottomMargin = insets.bottom;
    lp.leftMargin = insets.left;
    lp.rightMargin = insets.right;
    mContent.setLayoutParams(lp);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    mAppsCustomizePane = findViewById(R.id.apps_customize_pane_content);
    mContent = findViewById(R.id.apps_customize_content);
    mAppsCustomizePane.setParentView(mContent);

    if (mAppsCustomizePane == null) {
      throw new Resources.NotFoundException();
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (mInTransition && mTransitioningToWorkspace) {
      return true;
    }

    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (mInTransition && mTransitioningToWorkspace) {
      return super.onTouchEvent(event);
    }

    // Event coordinates are local to this view. For example, with the pane's bottom at 1200, a
    // touch at y 800 is consumed here, while one at 1300 falls through to the frame.
    if (event.getY() < mAppsCustomizePane.getBottom()) {
      // Consume touches above the bottom of the pane.
      return true;
    }

    return super.onTouchEvent(event);
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
  }
}
