/*
 * Parcelable state for MaterialDialogPreference: whether its dialog was showing, plus the dialog's
 * own saved Bundle, stored after the superclass state. writeToParcel writes an int flag and then
 * the bundle, and the Parcel constructor reads them back in that same order, so the two must stay
 * in step.
 */
package com.kk.preferencelib.preferences;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

class MaterialDialogPreference$SavedState extends Preference.BaseSavedState {
    public static final Parcelable.Creator<MaterialDialogPreference$SavedState> CREATOR = new SavedStateCreator();
    boolean dialogShowing;
    Bundle dialogState;

    public MaterialDialogPreference$SavedState(Parcel parcel) {
        super(parcel);
        // Only the value 1 reads back as true, matching the 1 or 0 written below.
        this.dialogShowing = parcel.readInt() == 1;
        this.dialogState = parcel.readBundle();
    }

    public MaterialDialogPreference$SavedState(Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.dialogShowing ? 1 : 0);
        parcel.writeBundle(this.dialogState);
    }
}
