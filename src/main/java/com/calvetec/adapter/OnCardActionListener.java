/*
 * Callback for a clicked result card, which is given its position as the action number.
 */
package com.calvetec.adapter;

public interface OnCardActionListener {
    void onCardAction(int action);
}
