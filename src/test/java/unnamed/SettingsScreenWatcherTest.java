/*
 * Checks that MainActivity sends the user to the input-method settings, then starts itself again
 * only after its keyboard shows up as enabled. Robolectric shadows fake the running tasks, the
 * running processes and the enabled input methods, and real sleeps let the timer thread from
 * MainActivity run.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.myphotokeyboard.theme_keyboard.colsport.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenWatcherTest {
    @Test
    public void bringsUserBackFromSettingsOnceKeyboardIsEnabled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager activityManager = app.getSystemService(ActivityManager.class);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Fakes a home-screen task on top, so nothing from this app is reported in front.
        task.topActivity = new ComponentName("launcher", "Home");
        shadowOf(activityManager).setTasks(List.of(task));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        RunningAppProcessInfo settings = new RunningAppProcessInfo();
        settings.processName = "com.android.settings";
        RunningAppProcessInfo own = new RunningAppProcessInfo();
        own.processName = app.getPackageName();
        // Reports this app's own process as cached, next to a running settings process, while its
        // keyboard is still disabled.
        own.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activityManager).setProcesses(List.of(own, settings));
        // 700 ms spans the immediate timer run and one 500 ms repeat, so the watcher has checked
        // at least twice before the test asserts nothing started.
        Thread.sleep(700);
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(
                List.of(new InputMethodInfo(app.getPackageName(), "Keyboard", "Keyboard", null)));
        Intent started = null;
        // Polls every 100 ms for up to 50 tries, about 5 s, so the test does not depend on when
        // the timer next fires.
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The flags must equal this exact value, so any extra or missing flag fails the test.
        assertEquals(0x10008000, started.getFlags());
    }
}
