package im.angry.openeuicc

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Runs the app the way its launcher does, against the stand-ins, and waits for coroutines by idling
 * the main looper.
 */
object AppTestSupport {
    fun waitFor(timeoutMs: Long = 10_000, what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Launches the manifest's launcher activity, as the phone's home screen does. */
    fun launchApp(): Activity {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Starts the activity that [from] started last, as the system would. */
    fun <T : Activity> follow(from: Activity, expected: Class<T>): T {
        var next: Intent? = null
        waitFor(what = "start of ${expected.simpleName}") { next = shadowOf(from).nextStartedActivity; next != null }
        if (next!!.component?.className != expected.name) fail("started ${next!!.component} instead of $expected")
        return Robolectric.buildActivity(expected, next).setup().get()
    }

}
