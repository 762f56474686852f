/*
 * Holds the title text and toggle icon of one settings row. The holder registers itself as the
 * row's click listener, but its handler is empty, so taps on the row itself do nothing;
 * SettingsAdapter puts the working listener on the icon.
 */
package com.welrovan.sidebar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.sidebar.R;

public final class SettingViewHolder extends RecyclerView.ViewHolder implements
		View.OnClickListener {
	public ImageView icon = null;
	public TextView title = null;

	public SettingViewHolder(View itemView) {
		super(itemView);
		itemView.setOnClickListener(this);
		title = itemView.findViewById(R.id.aP);
		icon = itemView.findViewById(R.id.G);
	}

	@Override
	public void onClick(View v) {
		
	}
}
