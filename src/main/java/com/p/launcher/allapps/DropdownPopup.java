/*
 * A modal list popup that acts as the dropdown for SimpleSpinner. When shown, it reads the
 * spinner's adapter, width mode and selected position. A row click writes the position back to the
 * spinner, notifies the spinner's drop-down listener and closes the popup.
 */
package com.p.launcher.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

final class DropdownPopup extends ListPopupWindow {

    final SimpleSpinner spinner;

    public DropdownPopup(SimpleSpinner spinner, Context context, AttributeSet attrs, int defStyle) {
        // The spinner's defStyle is passed as the default style resource, with no default style
        // attribute.
        super(context, attrs, 0, defStyle);
        this.spinner = spinner;
        setModal(true);
        setPromptPosition(POSITION_PROMPT_ABOVE);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                spinner.setSelection(position);

                // The listener is told only when both it and an adapter are set; the cast relies
                // on the adapter's items being DropDownItem objects.
                if (spinner.mDropDownListener != null && spinner.mTempAdapter != null) {
                    spinner.mDropDownListener.onDropDownItemClick((SimpleDropDownAdapter.DropDownItem) spinner.mTempAdapter.getItem(position));
                }

                dismiss();
            }
        });
    }

    @Override
    public void show() {
        final int paddingLeft = spinner.getPaddingLeft();
        // Width mode example: spinner 200 wide with padding 10 and 10, widest measured row 150,
        // gives max(150, 180) = 180. So the list is never narrower than the spinner's content
        // area.
        if (spinner.mDropDownWidth == WRAP_CONTENT) {
            final int spinnerWidth = spinner.getWidth();
            final int spinnerPaddingRight = spinner.getPaddingRight();
            final int measuredWidth = Math.max(
                    spinner.measureContentWidth(spinner.mTempAdapter,
                            getBackground()),
                    spinnerWidth - paddingLeft - spinnerPaddingRight);
            setContentWidth(measuredWidth);
        } else if (spinner.mDropDownWidth == MATCH_PARENT) {
            final int spinnerWidth = spinner.getWidth();
            final int spinnerPaddingRight = spinner.getPaddingRight();
            setContentWidth(spinnerWidth - paddingLeft - spinnerPaddingRight);
        } else {
            setContentWidth(spinner.mDropDownWidth);
        }

        // This must be set before super.show() for the popup window to use it.
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);

        super.show();
        // The list view exists only once the popup is shown, so choice mode must be set after
        // super.show().
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // This highlights the row the spinner last selected; it stays -1 until a selection has
        // been made.
        setSelection(spinner.getSelectedItemPosition());
    }
}
