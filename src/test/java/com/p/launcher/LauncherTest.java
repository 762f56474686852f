package com.p.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.welrovan.plauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void homeIntentShowsTheDesktop() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        Launcher launcher = Robolectric.buildActivity(Launcher.class, home).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof LauncherApplication);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.workspace).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.hotseat).getVisibility());
    }
}
