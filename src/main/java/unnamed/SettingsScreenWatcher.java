/*
 * Polls, as a timer task, which app is in front, and once that is the system settings app and this
 * app's input method is enabled, opens MainActivity in a fresh task and stops polling. Each run
 * reuses the activity manager cached by the constructor, falling back to the top task and then to
 * assuming settings when lookups fail.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import com.myphotokeyboard.theme_keyboard.colsport.activity.MainActivity;

import java.util.List;
import java.util.TimerTask;

public class SettingsScreenWatcher extends TimerTask {
    ActivityManager activityManager;
    Context context;

    @SuppressLint("Instantiatable")
    public SettingsScreenWatcher(Context context, boolean flag) {
        this.context = context;
        this.activityManager = (ActivityManager) this.context.getSystemService("activity");
    }

    @Override
    public void run() {
        String packageName;
        try {
            List<ActivityManager.RunningTaskInfo> runningTasks = this.activityManager.getRunningTasks(1);
            if (!runningTasks.isEmpty()) {
                runningTasks.get(0).topActivity.getPackageName().equals(this.context.getPackageName());
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Throws if none is in front.
                List<ActivityManager.RunningAppProcessInfo> processes = this.activityManager.getRunningAppProcesses();
                int index = 0;
                while (processes.get(index).importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    index++;
                }
                // The first foreground entry in list order wins, and its process name is taken as
                // the package name.
                packageName = processes.get(index).processName;
            } else {
                packageName = this.activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            }
        } catch (final Exception e) {
            // Any failure above, including the index running past the list, retries with the top
            // task; if that fails too, settings is assumed so the enabled check still runs.
            try {
                packageName = this.activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            } catch (final Exception ignored) {
                packageName = "com.android.settings";
            }
        }

        // Leave the settings screen for the app once the keyboard has been enabled
        if (packageName.equals("com.android.settings") && isKeyboardEnabled(this.context)) {
            Intent intent = new Intent(this.context, MainActivity.class);
            // NEW_TASK with CLEAR_TASK starts MainActivity at the root of a cleared task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.context.startActivity(intent);
            // Stops later runs of this task, so the redirect fires once.
            cancel();
        }
    }

    private boolean isKeyboardEnabled(Context context) {
        // Checks for the package name as a substring of the list's string form, so any text
        // containing it counts.
        if (((InputMethodManager) context.getSystemService("input_method")).getEnabledInputMethodList().toString().contains(context.getPackageName())) {
            return true;
        }
        return false;
    }
}
