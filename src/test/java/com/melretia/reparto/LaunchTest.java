/*
 * Checks that the package's launch intent resolves to LoginActivity and that the screen built from
 * that intent holds the username, password, accept, login_btn_go_dibi and logo views.
 */
package com.melretia.reparto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melretia.reparto.app.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherIntentOpensLoginScreenWithInjectedViews() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage reads the manifest's launcher entry; a null result would fail
        // on the next line.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // findViewById returns null for an id missing from the laid-out screen, which fails the
        // assertion.
        for (int id : new int[]{R.id.login_etUsername, R.id.login_etPassword, R.id.login_btn_accept,
                R.id.login_btn_go_dibi, R.id.global_image_logo}) {
            assertNotNull(activity.findViewById(id));
        }
    }
}
