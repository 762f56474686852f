/*
 * Holds one ARGB color. Each click builds a fresh dialog with a six-column grid of swatches, plus
 * a hex field and an alpha slider when they were enabled. All three edit one working color held in
 * a one-element array. Only OK passes that color to onColorChanged, which keeps and persists it
 * and then tells the listener; Cancel drops it.
 */
package com.p.launcher.colorpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.kk.preferencelib.preferences.colorpicker.ui.ColorPickerSwatch;

/**
 * A color preference: its dialog offers a palette, an optional hex field and an optional alpha
 * slider; the chosen color is kept and handed to the change listener as an Integer.
 */
public class ColorPickerPreference extends Preference {
    /**
     * Twelve opaque colors, which fill two rows of the six-column grid.
     */
    private static final int[] PALETTE = {
            0xFFFFFFFF, 0xFF9E9E9E, 0xFF212121, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0,
            0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4, 0xFF4CAF50, 0xFFFFEB3B, 0xFFFF9800};

    private int mValue = Color.BLACK;
    private boolean mHexValueEnabled;
    /**
     * Both flags are read only while showDialog builds its content, so a change affects the next
     * dialog opened, not one already showing.
     */
    private boolean mAlphaSliderEnabled;

    public ColorPickerPreference(Context context) {
        super(context);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getColor(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // On restore, the stored int is read with the current value as fallback. Otherwise the
        // default from onGetDefaultValue is used, which is black when the XML gives none.
        mValue = restoreValue ? getPersistedInt(mValue) : (Integer) defaultValue;
    }

    @Override
    protected void onClick() {
        showDialog();
    }

    public void setHexValueEnabled(boolean enabled) {
        mHexValueEnabled = enabled;
    }

    public void setAlphaSliderEnabled(boolean enabled) {
        mAlphaSliderEnabled = enabled;
    }

    /** Takes the color: stores it when the preference has storage, and tells the listener. */
    public void onColorChanged(int color) {
        mValue = color;
        // The color is kept and persisted before the listener is asked. persistInt writes only
        // when the preference is persistent and has a key.
        persistInt(color);
        callChangeListener(Integer.valueOf(color));
    }

    public void showDialog() {
        Context context = getContext();
        // A one-element array lets every anonymous listener below update the same working color,
        // which starts at the current value.
        final int[] picked = {mValue};
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        GridLayout palette = new GridLayout(context);
        palette.setColumnCount(6);
        // Made even when disabled, because the swatch clicks always write to it; if it is never
        // added, that text has no effect.
        final EditText hex = new EditText(context);
        final SeekBar alpha = new SeekBar(context);
        for (final int color : PALETTE) {
            ColorPickerSwatch swatch = new ColorPickerSwatch(context);
            swatch.setColor(color);
            swatch.setMinimumWidth(120);
            swatch.setMinimumHeight(120);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A swatch replaces only the RGB bits and keeps the working alpha. With alpha
                    // 0x80 and swatch 0xFF2196F3, the result is 0x802196F3.
                    picked[0] = (picked[0] & 0xFF000000) | (color & 0x00FFFFFF);
                    hex.setText(String.format("%08X", picked[0]));
                }
            });
            palette.addView(swatch);
        }
        content.addView(palette);
        if (mHexValueEnabled) {
            hex.setText(String.format("%08X", picked[0]));
            hex.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Six digits or fewer count as RGB and get opaque alpha, so "2196F3"
                        // becomes 0xFF2196F3, while "802196F3" keeps alpha 0x80. Parsing as a long
                        // lets values above 7FFFFFFF fit before the cast to int.
                        picked[0] = (int) Long.parseLong(s.toString(), 16)
                                | (s.length() <= 6 ? 0xFF000000 : 0);
                    } catch (NumberFormatException e) {
                        // keeps the last valid color while the field is being typed
                    }
                }
            });
            content.addView(hex);
        }
        if (mAlphaSliderEnabled) {
            alpha.setMax(255);
            alpha.setProgress(Color.alpha(picked[0]));
            alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The progress becomes the top byte. For example, 128 applied to 0xFF2196F3
                    // gives 0x802196F3.
                    picked[0] = (progress << 24) | (picked[0] & 0x00FFFFFF);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            content.addView(alpha);
        }
        new AlertDialog.Builder(context)
                .setTitle(getTitle())
                .setView(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This is the only place the working color leaves the dialog; Cancel has
                        // no listener and just closes.
                        onColorChanged(picked[0]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
