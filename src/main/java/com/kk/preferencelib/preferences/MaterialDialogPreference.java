/*
 * A preference that opens an AlertDialog when clicked, built from XML attributes for title,
 * message, icon, button texts, custom layout and theme. showDialog builds and shows the dialog and
 * calls PreferenceManager's registerOnActivityDestroyListener by reflection. Button clicks record
 * the pressed button code. onDismiss reports onDialogClosed(true) only when that code is -1, then
 * unregisters the same way. While the dialog is showing, saved state carries its bundle, so
 * restore rebuilds it. onBindDialogView, onPrepareDialogBuilder and the empty onDialogClosed are
 * hooks a subclass can override.
 */
package com.kk.preferencelib.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.lang.reflect.Method;
import com.kk.preferencelib.R;

public class MaterialDialogPreference extends Preference implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, PreferenceManager.OnActivityDestroyListener {
    /**
     * Context used to build the dialog and inflate its layout: a ContextThemeWrapper when a
     * dialogTheme attribute is set, otherwise the preference's own context.
     */
    Context mContext;
    AlertDialog mDialog;
    private Drawable mDialogIcon;
    public int mDialogLayout;
    public CharSequence mDialogMessage;
    private CharSequence mDialogTitle;
    public CharSequence mNegativeText;
    public CharSequence mPositiveText;
    /**
     * Last button code reported by the dialog; showDialog writes -2 before each show, so a
     * dismissal with no button click reports false.
     */
    public int mWhichButtonClicked;
    public View.OnLongClickListener mLongClickListener = null;

    public MaterialDialogPreference(Context context) {
        this(context, null);
    }

    public MaterialDialogPreference(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 16842897);
    }

    public MaterialDialogPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAttributes(context, attributeSet, defStyleAttr, 0);
    }

    @TargetApi(value = 21)
    public MaterialDialogPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initAttributes(context, attributeSet, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // defStyleAttr and defStyleRes are passed on, so theme and style defaults fill any
        // attribute that the XML leaves out.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.MaterialDialogPreference, defStyleAttr, defStyleRes);
        this.mDialogTitle = attributes.getString(R.styleable.MaterialDialogPreference_dialogTitle);
        // getTitle returns the title already read by the superclass constructor, so an absent
        // dialogTitle falls back to the preference title.
        if (this.mDialogTitle == null) {
            this.mDialogTitle = getTitle();
        }
        this.mDialogMessage = attributes.getString(R.styleable.MaterialDialogPreference_dialogMessage);
        this.mDialogIcon = attributes.getDrawable(R.styleable.MaterialDialogPreference_dialogIcon);
        // hasValue is checked so that the library's default button string is used only when the
        // attribute is absent.
        if (attributes.hasValue(R.styleable.MaterialDialogPreference_positiveButtonText)) {
            this.mPositiveText = attributes.getString(R.styleable.MaterialDialogPreference_positiveButtonText);
        } else {
            this.mPositiveText = context.getString(R.string.dialog_positive_text);
        }
        if (attributes.hasValue(R.styleable.MaterialDialogPreference_negativeButtonText)) {
            this.mNegativeText = attributes.getString(R.styleable.MaterialDialogPreference_negativeButtonText);
        } else {
            this.mNegativeText = context.getString(R.string.dialog_negative_text);
        }
        // Passing the field as the default keeps it at 0 when the attribute is missing, and 0
        // makes showDialog set a plain message instead of inflating a layout.
        this.mDialogLayout = attributes.getResourceId(R.styleable.MaterialDialogPreference_dialogLayout, this.mDialogLayout);
        if (attributes.hasValue(R.styleable.MaterialDialogPreference_dialogTheme)) {
            this.mContext = new ContextThemeWrapper(getContext(), attributes.getResourceId(R.styleable.MaterialDialogPreference_dialogTheme, 0));
        } else {
            this.mContext = getContext();
        }
    }

    @Override
    public void onActivityDestroy() {
        // Dismissing here stops the dialog from outliving its activity; the dismissal also runs
        // onDismiss, because this object is the dismiss listener.
        if (this.mDialog != null && this.mDialog.isShowing()) {
            this.mDialog.dismiss();
        }
    }

    public void onBindDialogView(View view) {
        // Looks up the child with id 16908299; a layout without that child is left as it is.
        View messageView = view.findViewById(16908299);
        if (messageView != null) {
            int visibility = 8;
            CharSequence message = this.mDialogMessage;
            // A non-empty message is written into the view when it is a TextView and the view gets
            // visibility 0; a null or empty message leaves visibility 8.
            if (!TextUtils.isEmpty(message)) {
                if (messageView instanceof TextView) {
                    ((TextView) messageView).setText(message);
                }
                visibility = 0;
            }
            if (messageView.getVisibility() != visibility) {
                messageView.setVisibility(visibility);
            }
        }
    }

    @Override
    protected void onClick() {
        // Clicks are ignored while a dialog is already showing, so repeated taps do not open a
        // second dialog.
        if (this.mDialog == null || !this.mDialog.isShowing()) {
            showDialog(null);
            this.mWhichButtonClicked = -2;
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Records the code of the pressed button; onDismiss later treats -1 as a positive result.
        this.mWhichButtonClicked = which;
    }

    @Override
    protected View onCreateView(ViewGroup viewGroup) {
        return super.onCreateView(viewGroup);
    }

    protected void onDialogClosed(boolean positiveResult) {
    }


    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The recorded code is read first: a click on the positive button sets -1 and yields true,
        // while closing the dialog another way leaves -2 and yields false.
        onDialogClosed(this.mWhichButtonClicked == -1);
        try {
            PreferenceManager preferenceManager = getPreferenceManager();
            // The method is found with getDeclaredMethod and made accessible; any failure is only
            // printed, and the dismissal still completes.
            Method declaredMethod = preferenceManager.getClass().getDeclaredMethod("unregisterOnActivityDestroyListener", PreferenceManager.OnActivityDestroyListener.class);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(preferenceManager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // The base hook only resets the button code, which showDialog has just done as well before
        // calling it.
        this.mWhichButtonClicked = -2;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        // Only an exact MaterialDialogPreference$SavedState is unpacked; null, any other state,
        // and even a subclass of this class go straight to the superclass.
        if (parcelable == null || !parcelable.getClass().equals(MaterialDialogPreference$SavedState.class)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        MaterialDialogPreference$SavedState savedState = (MaterialDialogPreference$SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        if (savedState.dialogShowing) {
            showDialog(savedState.dialogState);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable onSaveInstanceState = super.onSaveInstanceState();
        // State is wrapped only while the dialog is showing; otherwise the superclass state is
        // returned unchanged, so a restore opens nothing.
        if (this.mDialog != null && this.mDialog.isShowing()) {
            MaterialDialogPreference$SavedState savedState = new MaterialDialogPreference$SavedState(onSaveInstanceState);
            savedState.dialogShowing = true;
            savedState.dialogState = this.mDialog.onSaveInstanceState();
            return savedState;
        }
        return onSaveInstanceState;
    }

    public final void showDialog(Bundle bundle) {
        View view = null;
        // The builder uses mContext so that any dialogTheme wrapper applies, and this object
        // serves as both the dismiss listener and the button listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
        builder.setIcon(this.mDialogIcon).setOnDismissListener(this).setPositiveButton(this.mPositiveText, this).setNegativeButton(this.mNegativeText, this);
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // The title is only shown on screens taller than 360dp.
        if (displayMetrics.heightPixels / displayMetrics.density > 360.0f) {
            // For example, 1920 px at density 3.0 is 640 dp, so the title is set, while 1000 px at
            // density 3.0 is about 333 dp, so it is not.
            builder.setTitle(this.mDialogTitle);
        }
        this.mWhichButtonClicked = -2;
        Context context = this.mContext;
        if (this.mDialogLayout != 0) {
            // Inflated with a null parent, so the layout parameters on the resource's root are not
            // applied.
            view = LayoutInflater.from(context).inflate(this.mDialogLayout, null);
        }
        if (view != null) {
            onBindDialogView(view);
            builder.setView(view);
        } else {
            // Without a layout the message goes straight to the builder, and onBindDialogView is
            // not called.
            builder.setMessage(this.mDialogMessage);
        }
        // Called after every default has been set, so a subclass can override anything on the
        // builder.
        onPrepareDialogBuilder(builder);
        try {
            PreferenceManager preferenceManager = getPreferenceManager();
            // The same reflective lookup as in onDismiss, so that onActivityDestroy can be called
            // back; here any failure is swallowed without being printed.
            Method declaredMethod = preferenceManager.getClass().getDeclaredMethod("registerOnActivityDestroyListener", PreferenceManager.OnActivityDestroyListener.class);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(preferenceManager, this);
        } catch (Exception e) {
            // Registration is optional; failures are ignored.
        }
        // Any earlier dialog reference is replaced by the new one.
        this.mDialog = builder.create();
        // A dialog restored from a bundle also closes on an outside tap.
        if (bundle != null) {
            this.mDialog.setOnDismissListener(this);
            this.mDialog.setCanceledOnTouchOutside(true);
        }
        this.mDialog.show();
    }
}
