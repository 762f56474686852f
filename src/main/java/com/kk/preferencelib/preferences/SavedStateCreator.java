/*
 * Parcelable creator for MaterialDialogPreference$SavedState: it rebuilds one from a parcel
 * through the Parcel constructor and allocates typed arrays of the requested size.
 */
package com.kk.preferencelib.preferences;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel paramParcel) {
		return new MaterialDialogPreference$SavedState(paramParcel);
	}

	@Override
	public final Object[] newArray(int paramInt) {
		return new MaterialDialogPreference$SavedState[paramInt];
	}
}
