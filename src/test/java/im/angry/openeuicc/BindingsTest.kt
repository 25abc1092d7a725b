/*
 * Inflates every generated view binding of the common module under Robolectric and gathers the
 * failures, so one broken layout does not hide the others. It lists the compiled binding classes
 * in the build output, expects exactly 21 of them, calls each one's static inflate by reflection
 * and, at the end, requires the list of failure messages to be empty.
 */
package im.angry.openeuicc

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import im.angry.openeuicc.common.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    @Test
    fun everyViewBindingInflatesItsLayout() {
        // Layouts that use theme attributes can resolve them only with the app theme wrapped
        // around the application context.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_OpenEUICC)
        val inflater = LayoutInflater.from(context)
        // The path is relative to the working directory, and list() returns null when the
        // directory is missing, which the !! turns into a test failure; files not ending in
        // "Binding.class" are skipped.
        val names = File("target/classes/im/angry/openeuicc/common/databinding").list()!!
            .filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }
        // Adding or removing a layout with a binding changes this count.
        assertEquals(21, names.size)
        val failures = names.mapNotNull { name ->
            val cls = Class.forName("im.angry.openeuicc.common.databinding.$name")
            // Errors thrown inside inflate arrive wrapped in InvocationTargetException, so the
            // catch below reports the cause when there is one.
            try {
                // Boolean::class.java is the primitive boolean class, which matches the
                // inflate(inflater, parent, attachToParent) signature; a null parent and false
                // build a detached view tree.
                val binding = try {
                    cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                        .invoke(null, inflater, null, false)
                } catch (e: NoSuchMethodException) {
                    // A <merge> layout inflates into a parent.
                    cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, FrameLayout(context))
                }
                assertTrue((binding as ViewBinding).root != null)
                null
            } catch (e: Exception) {
                "$name: ${(e.cause ?: e)}"
            }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
