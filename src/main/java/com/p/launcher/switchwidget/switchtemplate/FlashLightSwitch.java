/*
 * Turns the camera flash on and off as a torch, keeping a Camera open for as long as the light is
 * lit. onTap opens the camera, sets torch mode and starts a preview to turn the light on, or stops
 * and releases the camera to turn it off. Any failure releases the camera. On API 23 and later it
 * also offers to obtain the CAMERA permission when that is missing. setStat redraws the icon first
 * and then records the state in the base class.
 */
package com.p.launcher.switchwidget.switchtemplate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.welrovan.plauncher.R;
import com.p.launcher.dialog.MaterialDialog;
import com.p.launcher.switchwidget.SwitchTemplate;

public final class FlashLightSwitch extends SwitchTemplate {
    private ImageView img;

    /**
     * Passed to requestPermissions when the user accepts the permission dialog.
     */
    static final String[] PERMISSION_SHOWCAMERA = {
            Manifest.permission.CAMERA};

    /**
     * Non-null only while the torch is on, or during an attempt to turn it on; every off path
     * stops the preview, releases the camera and clears this field.
     */
    private Camera camera;

    public FlashLightSwitch(final Activity activity) {
        super(activity);
        this.mActivity = activity;
        this.name = this.mActivity.getResources().getString(R.string.switch_flashlightswitch);
    }

    private Activity mActivity;

    private int[] icons = new int[]{R.drawable.switch_flash_light_state_off,
            R.drawable.switch_flash_light_state_on};

    private final int FLASHLIGHT_ON = 1;
    private final int FLASHLIGHT_OFF = 0;

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void onCreate(final ImageView im) {
        this.img = im;
        int s = this.getStat();
        // getStat is not overridden here, so the first icon reflects the state kept by
        // SwitchTemplate.
        this.img.setImageResource(this.icons[s]);
    }

    @Override
    public final void onDestroy() {
        // Releases the camera if the switch is destroyed while the torch is still lit.
        if (this.camera != null) {
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }

    @Override
    public final void onStatChange(final int oldStat, final int newStat) {
        this.img.setImageResource(this.icons[newStat]);
        super.onStatChange(oldStat, newStat);
    }

    @Override
    public final void onTap() {
        boolean on = false;
        if (this.getStat() == FLASHLIGHT_ON) {
            on = true;
        }
        // ret starts as the current state. On a device without a flash it stays unchanged, so the
        // final setStat simply re-applies the same state.
        boolean ret = on;
        if (this.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            boolean failed = false;
            if (on) {
                try {
                    this.camera.stopPreview();
                    this.camera.release();
                    this.camera = null;
                    ret = false;
                } catch (Exception ex) {
                    failed = true;
                }
            } else {
                try {
                    if (this.camera == null) {
                        // A camera left open by an earlier attempt is reused rather than opened a
                        // second time.
                        this.camera = Camera.open();
                    }
                    Camera.Parameters ps = this.camera.getParameters();
                    ps.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    this.camera.setParameters(ps);
                    // startPreview needs a preview target; an unattached SurfaceTexture supplies
                    // one without any visible view.
                    SurfaceTexture surfaceTexture = new SurfaceTexture(0);
                    this.camera.setPreviewTexture(surfaceTexture);
                    this.camera.startPreview();
                    ret = true;
                } catch (Exception e) {
                    failed = true;
                }
            }
            if (failed) {
                // Release the camera, then ask for the camera permission if it is missing
                if (this.camera != null) {
                    this.camera.stopPreview();
                    this.camera.release();
                    this.camera = null;
                    ret = false;
                }
                if (this.mActivity instanceof Activity) {
                    final Activity activity = this.mActivity;
                    // The dialog appears only on API 23 and later when CAMERA is not granted;
                    // otherwise the failure produces no message.
                    if (Build.VERSION.SDK_INT >= 23 && PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        final MaterialDialog dialog = new MaterialDialog(activity);
                        dialog.setMessage(R.string.camera_permission_request)
                                .setPositiveButton(R.string.allow, new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View v) {
                                        // On API 23 exactly, the permission is requested at
                                        // runtime with request code 0x65. On later versions the
                                        // app's details page in system settings is opened instead.
                                        if (Build.VERSION.SDK_INT == 23) {
                                            ActivityCompat.requestPermissions(activity, PERMISSION_SHOWCAMERA, 0x65);
                                        } else {
                                            String packageName = activity.getPackageName();
                                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", packageName, null));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                            activity.startActivity(intent);
                                        }
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton(R.string.deny, null)
                                .show();
                    }
                } else {
                    Toast.makeText(this.mActivity, R.string.unsupport, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }

        // The state is recorded only after the camera work is done, so it follows what actually
        // happened rather than what the tap requested.
        this.setStat(ret ? FLASHLIGHT_ON : FLASHLIGHT_OFF);
    }

    @Override
    public final void setStat(int stat) {
        // The old state passed is always the opposite of the new one, and the icon is redrawn
        // before the base class records the state.
        this.onStatChange(stat == FLASHLIGHT_ON ? FLASHLIGHT_OFF : FLASHLIGHT_ON, stat);
        super.setStat(stat);
    }
}
