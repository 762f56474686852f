/*
 * Quick-settings panel built on its inflated layout. setup creates seven switches in a fixed order
 * and inflates one cell for each into switch_grid. Each switch binds its icon, and a tap on a cell
 * goes to that switch's onTap. mSwitches keeps them so destroy can call onDestroy on each, then
 * recycle the alarm slider. setup adds a new set of cells each time it runs, so it belongs once
 * after inflation.
 */
package com.p.launcher.switchwidget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.p.launcher.switchwidget.switchtemplate.BrightnessSwitch;
import com.p.launcher.switchwidget.switchtemplate.FlashLightSwitch;
import com.p.launcher.switchwidget.switchtemplate.GPSSwitch;
import com.p.launcher.switchwidget.switchtemplate.ScreenTimeoutSwitch;
import com.p.launcher.switchwidget.switchtemplate.SoundSwitch;
import com.p.launcher.switchwidget.switchtemplate.TiltlockSwitch;
import com.p.launcher.switchwidget.switchtemplate.WifiSwitch;
import com.p.launcher.switchwidget.util.AlarmsSeekBar;
import com.welrovan.plauncher.R;

import java.util.ArrayList;

/**
 * The desktop's quick settings: the seven switches, each on its icon, and the alarm volume.
 */
public class SwitchPanel extends LinearLayout {
    private final ArrayList<SwitchTemplate> mSwitches = new ArrayList<>();

    public SwitchPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the switches on their icons; a tap on one changes its setting.
     */
    public void setup(Activity activity) {
        SwitchTemplate[] switches = {new WifiSwitch(activity), new SoundSwitch(activity),
                new BrightnessSwitch(activity), new FlashLightSwitch(activity), new GPSSwitch(activity),
                new TiltlockSwitch(activity), new ScreenTimeoutSwitch(activity)};
        ViewGroup grid = findViewById(R.id.switch_grid);
        for (final SwitchTemplate switchTemplate : switches) {
            // Inflating with the grid as parent but not attaching gives the cell the grid's layout
            // params; addView below attaches it.
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.switch_panel_item, grid, false);
            ((TextView) cell.findViewById(R.id.switch_name)).setText(switchTemplate.getName());
            switchTemplate.onCreate((ImageView) cell.findViewById(R.id.switch_icon));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTemplate.onTap();
                }
            });
            grid.addView(cell);
            mSwitches.add(switchTemplate);
        }
    }

    /**
     * Stops the switches and the slider following their settings.
     */
    public void destroy() {
        // Only switches added by setup are stopped; before setup the loop does nothing, but the
        // slider lookup still runs.
        for (SwitchTemplate switchTemplate : mSwitches) {
            switchTemplate.onDestroy();
        }
        ((AlarmsSeekBar) findViewById(R.id.alarms_seek_bar)).recycle();
    }
}
