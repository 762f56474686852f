/*
 * Callback that receives the position of a clicked card in CardAdapter, counted from 0.
 */
package com.calvetec.adapter;

public interface CardClickListener {
    void onCardClick(int id);
}
