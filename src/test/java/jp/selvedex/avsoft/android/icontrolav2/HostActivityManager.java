package jp.selvedex.avsoft.android.icontrolav2;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The host's part that Robolectric leaves out: it keeps no task list, so the app's own task is
 * reported as the one in front unless a test sets other tasks. Registered in robolectric.properties.
 */
@Implements(ActivityManager.class)
public class HostActivityManager extends ShadowActivityManager {

    @Implementation
    @Override
    protected List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
        // Tasks a test set through the shadow are returned unchanged.
        List<ActivityManager.RunningTaskInfo> tasks = super.getRunningTasks(maxNum);
        if (tasks.isEmpty()) {
            Context context = RuntimeEnvironment.getApplication();
            ActivityManager.RunningTaskInfo app = new ActivityManager.RunningTaskInfo();
            // This relies on the manifest declaring a launcher activity; without one,
            // getLaunchIntentForPackage returns null and this line throws.
            app.baseActivity = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName()).getComponent();
            // The one-item list cannot be added to by callers.
            tasks = Collections.singletonList(app);
        }
        return tasks;
    }
}
