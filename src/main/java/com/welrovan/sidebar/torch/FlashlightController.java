/*
 * Keeps one process-wide Camera for using the flash as a torch. The first call that sets a flash
 * mode opens the camera, and later calls reuse it until release stops the preview and frees it.
 * Errors while opening or setting parameters are printed and swallowed, so turnOn can leave the
 * flash off without telling the caller.
 */
package com.welrovan.sidebar.torch;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

/**
 * The camera's flash used as a torch; the camera stays open while the torch screen may use it.
 */
public final class FlashlightController {
    private static FlashlightController instance;
    private Camera camera;

    public static synchronized FlashlightController getInstance() {
        if (instance == null) {
            instance = new FlashlightController();
        }
        return instance;
    }

    private void setFlashMode(String mode) {
        try {
            if (camera == null) {
                camera = Camera.open();
                // Gives the camera a preview target that is never displayed, so startPreview can
                // run without a visible surface.
                camera.setPreviewTexture(new SurfaceTexture(0));
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void turnOn() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnOff() {
        // Avoids opening the camera just to switch the flash off.
        if (camera != null) {
            setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
    }

    public boolean isOn() {
        return camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
