/*
 * Starts the app's launcher activity under Robolectric and prints its visible view tree to
 * standard output. The launch intent comes from the package manager. Its component class is loaded
 * by name and built with setup(), which takes the activity through create, start and resume. print
 * then walks the decor view depth first.
 */
package jp.selvedex.avsoft.android.icontrolav2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start: launches the manifest's launcher activity under Robolectric and
 * prints what the screen shows. Run it with: mvn -B -q test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher component is not an
        // Activity subclass.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        System.out.println("Started " + main.getName() + ", title \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Returning here skips the view together with its whole subtree, so children of a hidden
        // or gone container are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only ids whose top byte is 0x7f are named. That is the package id of the app's own
        // resources, so framework ids and View.NO_ID (-1, top byte 0xff) never reach
        // getResourceEntryName.
        String id = (view.getId() >>> 24) == 0x7f ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
        // A container without text is not printed itself, only its children one indent deeper.
        // Non-container views are always printed, with their text when they are TextViews.
        if (text.length() > 0 || !(view instanceof ViewGroup)) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
