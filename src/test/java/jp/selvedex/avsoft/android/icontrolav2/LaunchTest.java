/*
 * Checks that the launch intent the package manager resolves for the app names StartingActivity.
 * It then builds that activity from the intent and expects the connect and demo buttons to be
 * shown and the AVR checkbox to be visible. freshStart runs first so that state left by earlier
 * tests cannot change what the start screen shows.
 */
package jp.selvedex.avsoft.android.icontrolav2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.selvedex.avsoft.android.icontrolav2.base.TestHost;
import jp.selvedex.avsoft.android.icontrolav2.start.StartingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from the manifest's launcher entry and shows the start screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsStartScreen() {
        TestHost.freshStart();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(StartingActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(StartingActivity.class, launch).setup().get();
        // isShown also needs every ancestor to be visible, whereas the checkbox below is checked
        // only for its own visibility flag.
        assertTrue(activity.findViewById(R.id.connect_button).isShown());
        assertTrue(activity.findViewById(R.id.demo_button).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.avr_checkbox).getVisibility());
    }
}
