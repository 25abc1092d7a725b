// Stand-in for the phone that runs the app (the host): under Robolectric it starts the shop API
// stand-in, adds the secure-element applet, names the card file, launches the manifest's launcher
// activity and prints the text that the screen shows. Run by the README's start command.
package host

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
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
        // host.login=e-mail:password signs in on the login page as a person would.
        val login = System.getProperty("host.login").orEmpty()
        while (true) {
            if (login.isNotEmpty() && activity.javaClass.simpleName == "LoginActivity") {
                find<TextView>(activity, "email_input").text = login.substringBefore(':')
                find<TextView>(activity, "password_input").text = login.substringAfter(':')
                find<CheckBox>(activity, "terms_checkbox").isChecked = true
                find<View>(activity, "submit_button").performClick()
                idle()
            }
            // Activities that the app starts by itself (the login page, the main screen) come next.
            val next = shadowOf(activity).nextStartedActivity ?: break
            activity = launch(next)
        }
        // host.tab=N shows another tab of the main screen (0 Home, 1 Shop, 2 Orders, 3 Me).
        System.getProperty("host.tab")?.takeIf { it.isNotEmpty() }?.let {
            activity.javaClass.getMethod("switchMainTab", Int::class.java).invoke(activity, it.toInt())
            idle()
        }
        println("== ${activity.javaClass.name} ==")
        screenText(activity.window.decorView).forEach { println(it) }
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/screen.png")
        }
        server.stop()
    }

    private fun <T : View> find(activity: Activity, name: String): T =
        activity.findViewById(activity.resources.getIdentifier(name, "id", activity.packageName))

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    /** Lets the app's coroutines and network calls finish. */
    private fun idle() = repeat(150) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** The start command: runs the host under Robolectric, with native graphics where they exist. */
fun main() {
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    if (System.getProperty("os.arch") in setOf("amd64", "x86_64")) {
        System.setProperty("robolectric.graphicsMode", "NATIVE")
    } else {
        println("No screenshot: Robolectric's native graphics run on x86_64 only (this is ${System.getProperty("os.arch")}).")
    }
    exitProcess(if (JUnitCore.runClasses(AppHost::class.java).wasSuccessful()) 0 else 1)
}
