/*
 * Shrinks CleanPromptFragment's circle toward zero in steps posted every 5 ms, then zeroes the
 * start values and sets scaleFactor to endTop.
 */
package com.calvetec.home;

final class HideAnimator implements Runnable {
    private final CleanPromptFragment owner;

    HideAnimator(CleanPromptFragment fragment) {
        this.owner = fragment;
    }

    public final void run() {
        if (owner.hideStep > 0.0f && owner.hideStep <= 10.0f) {
            // Every step is computed from the same unchanged start values, so each value reaches
            // zero when hideStep equals hideSteps.
            owner.setCircleState(owner.startLeft - ((owner.startLeft * owner.hideStep) / owner.hideSteps), owner.startTop - ((owner.startTop * owner.hideStep) / owner.hideSteps), owner.startRight - ((owner.startRight * owner.hideStep) / owner.hideSteps), (int) (((float) owner.startRadius) - ((owner.startRadius * owner.hideStep) / owner.hideSteps)));
            owner.contentView.postDelayed(new HideAnimator(owner), 5);
            owner.hideStep++;
            return;
        }
        owner.startLeft = 0.0f;
        owner.startTop = 0.0f;
        owner.startRadius = 0;
        owner.startRight = 0.0f;
        owner.scaleFactor = owner.endTop;
        owner.yOffset = 0.0f;
    }
}
