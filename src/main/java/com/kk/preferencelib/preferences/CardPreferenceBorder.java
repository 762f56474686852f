/*
 * A disabled, non-selectable preference drawn from the card_preference_border layout; it shows
 * only optional top and bottom border views. Two boolean XML attributes, both true by default, are
 * read once in the constructor. getView applies them each time it returns a row view.
 */
package com.kk.preferencelib.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import com.kk.preferencelib.R;


public class CardPreferenceBorder extends Preference {
    private boolean showBottomBorder;
    private boolean showTopBorder;

    public CardPreferenceBorder(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.CardPreferenceBorder);
        this.showTopBorder = attributes.getBoolean(R.styleable.CardPreferenceBorder_showTopBorder, true);
        this.showBottomBorder = attributes.getBoolean(R.styleable.CardPreferenceBorder_showBottomBorder, true);
        // The TypedArray must be recycled after use; both values are already copied into fields at
        // this point.
        attributes.recycle();
        setLayoutResource(R.layout.card_preference_border);
        setEnabled(false);
        setSelectable(false);
    }

    @Override
    public View getView(View view, ViewGroup viewGroup) {
        View itemView = super.getView(view, viewGroup);
        View topBorder = itemView.findViewById(R.id.top_border);
        View bottomBorder = itemView.findViewById(R.id.bottom_border);
        // Each border gets an explicit visibility in both branches, because the view passed in may
        // be reused and may still carry a value from an earlier bind.
        if (this.showTopBorder) {
            topBorder.setVisibility(View.VISIBLE);
        } else {
            topBorder.setVisibility(View.GONE);
        }

        if (this.showBottomBorder) {
            bottomBorder.setVisibility(View.VISIBLE);
        } else {
            bottomBorder.setVisibility(View.GONE);
        }
        return itemView;
    }
}
