/*
 * Hosts the torch screen in two modes: flashlight, where FlashlightController drives the LED, and
 * screen light, where screenView is lit and the system brightness is raised. The mode, on/off and
 * blink state sit in static fields that the click listeners and TorchBlinkTask read and change.
 * Blinking works by posting blinkRunnable on the static handler. onCreate checks the permission,
 * restores the saved light and blink frequency and wires the listeners; onStop saves that state,
 * puts the user's brightness back and sends a broadcast.
 */
package com.welrovan.sidebar.torch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.charging.boost.BoostReporter;
import com.charging.util.AlertDialogHelper;
import com.welrovan.sidebar.R;
import com.welrovan.sidebar.utils.BrightnessUtils;

public class TorchActivity extends Activity {

    public TorchActivity() {
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TorchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Writes both the brightness mode and level to system settings, but only when writing is
     * allowed: always below API 23, otherwise only once the user has granted it. autoMode selects
     * mode 1 (automatic) or mode 0 (manual).
     */
    final void setScreenBrightness(boolean autoMode, int brightness) {
        if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(this)) {
            if (autoMode) {
                Settings.System.putInt(getContentResolver(), "screen_brightness_mode", 1);
            } else {
                Settings.System.putInt(getContentResolver(), "screen_brightness_mode", 0);
            }
        }
        // brightness is a percentage, the system setting ranges from 0 to 255
        int brightnessLevel = (int) (255F * ((float) brightness / 100F));
        if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(this)) {
            Settings.System.putInt(getContentResolver(), "screen_brightness", brightnessLevel);
        }
    }

    /**
     * Returns true only when the CAMERA permission is granted; a state of 0 is PERMISSION_GRANTED.
     * Otherwise it returns false and shows a dialog whose button, CameraPermissionListener,
     * requests the permission. Every false result therefore also puts up a dialog.
     */
    final boolean checkCameraPermission() {
        boolean permitted = true;
        int permissionState = PermissionChecker.checkSelfPermission(getApplicationContext(), "android.permission.CAMERA");
        if (permissionState != 0) {
            permitted = false;
            AlertDialogHelper dialog = new AlertDialogHelper(this);
            dialog.setTitle(R.string.A).setMessage(R.string.sidebar_dialog_message).setPositiveButton(R.string.sidebar_dialog_ok, new CameraPermissionListener(this, dialog)).show();
        }
        return permitted;
    }

    /**
     * Shows a dialog whose button, WriteSettingsListener, opens the system page for write-settings
     * access. Callers leave the light off after calling this.
     */
    final void showWriteSettingsDialog() {
        AlertDialogHelper dialog = new AlertDialogHelper(this);
        dialog.setTitle(R.string.B).setMessage(R.string.sidebar_dialog_message).setPositiveButton(R.string.sidebar_dialog_ok, new WriteSettingsListener(this, dialog)).show();
    }

    /**
     * Snapshots the current brightness and whether auto brightness is on, so onStop and the
     * turn-off paths can restore them after the screen light forces 90 percent. It must run before
     * setScreenBrightness(false, 90), or the snapshot would hold the forced value. Both branches
     * read the brightness the same way; only autoBrightness differs.
     */
    final void loadBrightnessSettings() {
        if (BrightnessUtils.isAutoBrightness(this)) {
            autoBrightness = true;
            savedBrightness = BrightnessUtils.getBrightness(this);
        } else {
            autoBrightness = false;
            savedBrightness = BrightnessUtils.getBrightness(this);
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.sidebar_torch);
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Every path starts in flashlight mode. flashlightOn is true unless API 23+ denies the
        // camera, and in that case checkCameraPermission has already shown its dialog.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean hasPermission = checkCameraPermission();
            if (hasPermission) {
                normalMode = true;
                flashlightOn = true;
            } else {
                normalMode = true;
                flashlightOn = false;
            }
        } else {
            normalMode = true;
            flashlightOn = true;
        }
        blinkMode = false;
        blinking = false;
        handler = new Handler();
        flashController = FlashlightController.getInstance();
        screenView = findViewById(R.id.ab);
        scrollContainer = findViewById(R.id.H);
        frequencyText = findViewById(R.id.aQ);
        onIcon = findViewById(R.id.L);
        offIcon = findViewById(R.id.K);
        modeIcon = findViewById(R.id.J);
        if (normalMode && flashlightOn) {
            offIcon.setVisibility(View.INVISIBLE);
            onIcon.setVisibility(View.VISIBLE);
            // A saved off state means this opening turns the LED on at once. A saved on state with
            // frequency 0 starts nothing here. With a positive saved frequency, the picker is
            // moved to it and blinking resumes after ON_INTERVALS[frequency] ms.
            if (!prefs.getBoolean("is_flashlight_on", false)) {
                flashController.turnOn();
                flashController.startPreview();
            } else {
                blinkFrequency = prefs.getInt("flashlight_blink_frequency", 0);
                if (blinkFrequency > 0) {
                    frequencyText.setText(String.valueOf(blinkFrequency));
                    ((HorizontalScrollView) scrollContainer).scrollToPage(blinkFrequency);
                    handler.removeCallbacks(blinkRunnable);
                    handler.postDelayed(blinkRunnable, (long) ON_INTERVALS[blinkFrequency]);
                }
            }
        }
        bodyView = findViewById(R.id.aO);
        ((HorizontalScrollView) scrollContainer).setListener(new BlinkFrequencyListener(this));
        bodyView.setOnClickListener(new TorchClickListener(this));
        offIcon.setOnClickListener(new FlashlightToggleListener(this));
        modeIcon.setOnClickListener(new TorchModeListener(this));
        // Runs before any screen-light change, so it records the user's own brightness.
        loadBrightnessSettings();
    }

    protected void onDestroy() {
        super.onDestroy();
        // A steady light stays on after leaving; only release when it is off
        if (!flashlightOn) {
            flashController.release();
            handler.removeCallbacks(blinkRunnable);
            handler = null;
            flashController = null;
            // blinkFrequency is static, so it is reset here to keep it from carrying into the next
            // instance.
            blinkFrequency = 0;
        } else if (blinkFrequency == 0) {
            // For a steady light, only the handler is dropped and the controller is kept. With a
            // positive frequency neither branch runs, so the static handler and blinkRunnable keep
            // toggling the LED after this activity is gone.
            handler.removeCallbacks(blinkRunnable);
            handler = null;
        }
        screenView = null;
        BoostReporter.report(getApplicationContext());
    }

    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    /**
     * Only delegates, so a grant from the dialog switches nothing on by itself; the user has to
     * tap again.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }

    protected void onStop() {
        super.onStop();
        // Saves whether the light is on, and saves the blink frequency only when it is on, so an
        // off light always restores as frequency 0. Each edit is committed synchronously.
        prefs.edit().putBoolean("is_flashlight_on", flashlightOn).commit();
        int blinkState;
        if (flashlightOn) {
            blinkState = blinkFrequency;
        } else {
            blinkState = 0;
        }
        prefs.edit().putInt("flashlight_blink_frequency", blinkState).commit();
        // Puts back the brightness captured by loadBrightnessSettings.
        if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(this)) {
            setScreenBrightness(autoBrightness, savedBrightness);
        }
        // Sent after the preferences are committed, with no extras.
        Intent intent = new Intent();
        intent.setAction("action_update_tools_view");
        sendBroadcast(intent);
    }

    public static String PREFS_NAME = "torch_config";
    /**
     * Blink delays in milliseconds, indexed by blinkFrequency, so the frequency must stay within
     * 0..9. Entry 0 is not used for delays because frequency 0 means a steady light. ON_INTERVALS
     * times flashlight blinking and OFF_INTERVALS times screen-light blinking; frequency 3 gives
     * 800 ms and 1100 ms per phase.
     */
    static int ON_INTERVALS[] = { 0, 1500, 1000, 800, 600, 400, 200, 100, 50, 20 };
    static int OFF_INTERVALS[] = { 0, 1500, 1300, 1100, 900, 700, 500, 400, 300, 200 };
    /**
     * One shared task instance, so removeCallbacks(blinkRunnable) cancels every pending run,
     * whoever posted it.
     */
    static Runnable blinkRunnable = new TorchBlinkTask();
    static View screenView;
    static Handler handler;
    static boolean flashlightOn;
    static FlashlightController flashController;
    private SharedPreferences prefs;
    /**
     * normalMode true is flashlight mode and false is screen-light mode. blinkMode is set together
     * with screen-light mode, and blinking marks the screen light as on; TorchBlinkTask alternates
     * the screen only when both hold.
     */
    static boolean normalMode;
    static boolean blinkMode;
    View bodyView;
    TextView frequencyText;
    ImageView modeIcon;
    View scrollContainer;
    static boolean blinking;
    boolean autoBrightness;
    static int blinkFrequency = 0;
    static boolean blinkPhaseOn;
    ImageView offIcon;
    ImageView onIcon;
    int savedBrightness;
}
