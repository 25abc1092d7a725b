// Stand-in for the phone that runs the app (the host): under Robolectric it starts the shop API
// stand-in, adds the secure-element applet, names the card file, launches the manifest's launcher
// activity and prints the text that the screen shows. Run by the README's start command.
package host

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSecureElementService
import shopapi.ShopApiServer

@RunWith(RobolectricTestRunner::class)
class AppHost {
    companion object {
        /** The ISD-R of the card in reader "SIM1". */
        val ISDR_AID = byteArrayOf(
            0xA0.toByte(), 0x00, 0x00, 0x05, 0x59, 0x10, 0x10, 0xFF.toByte(),
            0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0x89.toByte(), 0x00, 0x00, 0x01, 0x00
        )

        fun screenText(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { screenText(view.getChildAt(it)) }
            view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
            else -> emptyList()
        }
    }

    @Test
    fun run() {
        val server = ShopApiServer()
        server.start()
        System.setProperty("api.base.url", server.baseUrl)
        System.setProperty("lpac.card.file", System.getProperty("lpac.card.file") ?: "stubs/lpac-jni/card.json")
        ShadowSecureElementService.addMockApplet(ShadowSecureElementService.MockApplet("SIM1", ISDR_AID))

        val context = ApplicationProvider.getApplicationContext<Application>()
        var activity = launch(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
        // Activities that the app starts by itself (the login page from the launcher) come next.
        while (true) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            activity = launch(next)
        }
        println("== ${activity.javaClass.name} ==")
        screenText(activity.window.decorView).forEach { println(it) }
        server.stop()
    }

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return activity
    }
}
