/*
 * Runs the eSIM features from the launcher as a signed-up user: the Home profile list, the profile
 * detail with its typed-name delete, memory reset and notifications from the Me tab, the settings
 * switch, and the screens shown with no eUICC. Before each test a ShopApiServer starts, and the
 * card file under stubs is copied to a new temp file whose path goes into the lpac.card.file
 * system property. start registers a mock secure-element applet for reader SIM1 with
 * AppHost.ISDR_AID unless told not to, then signs up and launches. The tab helpers click a
 * navigation item and wait for a known view inside the fragment now shown.
 */
package im.angry.openeuicc.esim

import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import im.angry.openeuicc.AppTestSupport
import im.angry.openeuicc.common.R
import im.angry.openeuicc.common.databinding.EuiccProfileBinding
import im.angry.openeuicc.data.UserStore
import im.angry.openeuicc.ui.MainActivity
import im.angry.openeuicc.ui.NotificationsActivity
import im.angry.openeuicc.ui.ProfileDetailActivity
import im.angry.openeuicc.ui.SettingsActivity
import im.angry.openeuicc.util.getDisplayName
import im.angry.openeuicc.util.isEnabled
import java.io.File
import net.typeblog.lpac_jni.LocalProfileInfo
import net.typeblog.lpac_jni.LocalProfileInfo.Clazz
import net.typeblog.lpac_jni.LocalProfileInfo.State
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSecureElementService
import org.robolectric.shadows.ShadowToast
import shopapi.ShopApiServer
import host.AppHost

/** The eSIM screens from the launcher, signed in, with the applet of reader "SIM1" and a fresh copy of the card file. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // tall enough for every row of the card
class EsimJobsTest {
    private lateinit var server: ShopApiServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        server = AppTestSupport.startShop()
        // overwrite is needed because createTempFile has already made an empty file at that path;
        // deleteOnExit removes the copy when the JVM exits.
        val card = File.createTempFile("card", ".json").apply { deleteOnExit() }
        File("stubs/lpac-jni/card.json").copyTo(card, overwrite = true)
        System.setProperty("lpac.card.file", card.path)
    }

    @After
    fun tearDown() {
        // Clearing the property keeps later tests from picking up this test's card file.
        System.clearProperty("lpac.card.file")
        server.stop()
    }

    private fun start(applet: Boolean = true): MainActivity {
        // Without this applet the app finds no eUICC, which the last test relies on.
        if (applet) ShadowSecureElementService.addMockApplet(ShadowSecureElementService.MockApplet("SIM1", AppHost.ISDR_AID))
        AppTestSupport.signUp(server)
        return AppTestSupport.launchApp() as MainActivity
    }

    /** Shows a tab and waits for its fragment's view, in which [marker] sits. */
    private fun MainActivity.tab(id: Int, marker: Int) {
        findViewById<View>(id).performClick()
        AppTestSupport.waitFor(what = "tab") {
            // The wait looks only inside the fragment currently in navigation_content, so a view
            // left from the previous tab does not satisfy it.
            supportFragmentManager.findFragmentById(R.id.navigation_content)?.view?.findViewById<View>(marker) != null
        }
    }

    /**
     * The logout button marks the Me tab's view as shown.
     */
    private fun MainActivity.me() = tab(R.id.nav_profile, R.id.logout_button)

    /** The Home list once it holds [count] rows. */
    private fun MainActivity.homeRows(count: Int): List<View> {
        tab(R.id.nav_home, R.id.profile_list)
        val list = findViewById<RecyclerView>(R.id.profile_list)
        // The rows are read only after the list holds exactly the expected count.
        AppTestSupport.waitFor(what = "$count rows") { list.childCount == count }
        return (0 until count).map { list.getChildAt(it) }
    }

    private fun MainActivity.openDetail(row: Int): ProfileDetailActivity {
        // The fresh card gives three profiles, so the helper waits for all three rows before
        // clicking one.
        homeRows(3)[row].findViewById<View>(R.id.profile_card).performClick()
        return AppTestSupport.follow(this, ProfileDetailActivity::class.java)
    }

    /** Opens the delete dialog of a disabled profile and confirms with [typed]. */
    private fun ProfileDetailActivity.confirmDelete(typed: String) {
        // The button is not enabled for the enabled profile, so this wait also waits for the
        // disabled profile to load.
        AppTestSupport.waitFor(what = "delete button") { findViewById<View>(R.id.btn_delete).isEnabled }
        findViewById<View>(R.id.btn_delete).performClick()
        lateinit var dialog: View
        AppTestSupport.waitFor(what = "delete dialog") {
            (supportFragmentManager.findFragmentByTag("ProfileDeleteFragment") as? DialogFragment)?.view?.also { dialog = it } != null
        }
        // Only the profile's display name lets the delete go ahead; any other text gives the
        // mismatch toast, as deleteNeedsTheDisplayNameTyped shows.
        dialog.findViewById<EditText>(R.id.input_text).setText(typed)
        dialog.findViewById<View>(R.id.dialog_positive_button).performClick()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun homeListsTheProfiles() {
        val main = start()
        // Binding each row view with EuiccProfileBinding gives typed access to its fields.
        val rows = main.homeRows(3).map { EuiccProfileBinding.bind(it) }
        assertEquals(listOf("Travel Data Europe", "Work SIM", "Test Profile"), rows.map { it.name.text.toString() })
        // The third profile has an empty provider text.
        assertEquals(listOf("Demo Mobile", "Sample Telecom", ""), rows.map { it.provider.text.toString() })
        assertEquals("8986011234567890123", rows[1].iccid.text.toString())
        assertEquals(main.getString(R.string.profile_class_testing), rows[2].profileClass.text.toString())
        assertEquals(main.getString(R.string.profile_state_enabled), rows[0].state.text.toString())
        assertEquals(main.getString(R.string.profile_state_disabled), rows[1].state.text.toString())
        // The enabled profile's row hides every action control and the data progress.
        with(rows[0]) { listOf(btnActivate, profileSwitch, profileMenu, deleteButton, editNameButton, dataProgress) }
            .forEach { assertEquals(View.GONE, it.visibility) }
        rows[1].profileCard.performClick()
        val detail = AppTestSupport.follow(main, ProfileDetailActivity::class.java)
        // The detail screen counts as ready once it shows the clicked row's ICCID.
        AppTestSupport.waitFor(what = "detail") { detail.window.decorView.text(R.id.iccid) == "8986011234567890123" }
    }

    @Test
    fun detailDeletesOnlyADisabledProfile() {
        val main = start()
        val enabled = main.openDetail(0)
        AppTestSupport.waitFor(what = "enabled profile") { enabled.window.decorView.text(R.id.profile_name) == "Travel Data Europe" }
        // The enabled profile's delete button stays disabled.
        assertFalse(enabled.findViewById<View>(R.id.btn_delete).isEnabled)

        val detail = main.openDetail(1)
        val root = detail.window.decorView
        AppTestSupport.waitFor(what = "profile") { root.text(R.id.profile_name) == "Work SIM" }
        val disabled = detail.getString(R.string.profile_state_disabled)
        assertEquals(listOf("Sample Telecom", disabled, disabled, detail.getString(R.string.profile_class_operational), "8986011234567890123"),
            listOf(R.id.provider_name, R.id.status_badge, R.id.profile_state, R.id.profile_class, R.id.iccid).map { root.text(it) })
        // Deleting with the exact name closes the detail and leaves two rows on Home.
        detail.confirmDelete("Work SIM")
        AppTestSupport.waitFor(what = "detail closing") { detail.isFinishing }
        assertEquals(listOf("Travel Data Europe", "Test Profile"), main.homeRows(2).map { it.text(R.id.name) })
    }

    @Test
    fun memoryResetFromMe() {
        // The reset card appears only with this setting on, as memoryResetCardFollowsTheSetting
        // shows.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_euicc_memory_reset", true).commit()
        val main = start()
        main.me()
        val card = main.findViewById<View>(R.id.euicc_memory_reset_card)
        AppTestSupport.waitFor(what = "reset card") { card.visibility == View.VISIBLE }
        card.performClick()
        lateinit var dialog: AlertDialog
        AppTestSupport.waitFor(what = "reset dialog") {
            // The reset dialog is held by the Me fragment's child fragment manager, not by the
            // activity's.
            val me = main.supportFragmentManager.findFragmentById(R.id.navigation_content)!!
            ((me.childFragmentManager.findFragmentByTag("EuiccMemoryResetFragment") as? DialogFragment)?.dialog as? AlertDialog)
                ?.also { dialog = it } != null
        }
        assertEquals(main.getString(R.string.euicc_memory_reset_message, "89049032004008882600012345678901"),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppTestSupport.waitFor(what = "reset toast") {
            ShadowToast.getTextOfLatestToast() == main.getString(R.string.toast_euicc_memory_reset_finitshed)
        }
        // After the reset the card has no profiles, so Home shows a single row with the empty
        // title.
        assertEquals(main.getString(R.string.no_profile_title), main.homeRows(1)[0].text(R.id.empty_title))
    }

    @Test
    fun notificationsAreProcessedOrDeleted() {
        val main = start()
        main.me()
        main.findViewById<View>(R.id.manage_notifications_card).performClick()
        val screen = AppTestSupport.follow(main, NotificationsActivity::class.java)
        // The notifications screen opens for logical slot 0; -1 would come back only if the extra
        // were missing.
        assertEquals(0, screen.intent.getIntExtra("logicalSlotId", -1))
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        fun items() = (0 until list.childCount).map { list.getChildAt(it) }
        AppTestSupport.waitFor(what = "3 notifications") { list.childCount == 3 }
        // The third row is the download notification for Work SIM, with its server address.
        assertEquals(screen.getString(R.string.profile_notification_name_format,
            screen.getString(R.string.profile_notification_operation_download), "Work SIM"), items()[2].text(R.id.notification_profile_name))
        assertEquals("rsp.example.org", items()[2].text(R.id.notification_address))

        // Processing the first row and then deleting the new second row each remove one row; the
        // row left shows sequence number 2.
        items()[0].findViewById<View>(R.id.notification_process).performClick()
        AppTestSupport.waitFor(what = "2 notifications") { list.childCount == 2 }
        items()[1].findViewById<View>(R.id.notification_delete).performClick()
        AppTestSupport.waitFor(what = "1 notification") { list.childCount == 1 }
        assertEquals(screen.getString(R.string.profile_notification_sequence_number_format, 2),
            items()[0].text(R.id.notification_sequence_number))
    }

    @Test
    fun settingsSwitchWritesThePreference() {
        val main = start()
        main.me()
        main.findViewById<View>(R.id.esim_management_card).performClick()
        val settings = AppTestSupport.follow(main, SettingsActivity::class.java)
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat
        // The settings screen holds a single preference, the memory-reset switch.
        assertEquals(1, fragment.preferenceScreen.preferenceCount)
        val switch = fragment.preferenceScreen.getPreference(0) as SwitchPreferenceCompat
        assertEquals(settings.getString(R.string.pref_developer_euicc_memory_reset), switch.title.toString())
        // The switch's row must be laid out before the click, because clicking the row is what
        // toggles the switch.
        AppTestSupport.waitFor(what = "switch row") { fragment.listView.childCount == 1 }
        fragment.listView.getChildAt(0).performClick()
        // The click stores true under pref_euicc_memory_reset, the same key the other tests set by
        // hand.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_euicc_memory_reset", false))
    }

    @Test
    fun displayNameAndEnabledState() {
        val named = LocalProfileInfo("1", State.Enabled, "Name", "", "P", Clazz.Operational)
        assertEquals("Name", named.getDisplayName())
        // Setting nickName changes the display name from the plain name to the nickname.
        assertEquals("Nick", named.copy(nickName = "Nick").getDisplayName())
        // isEnabled follows the profile's State.
        assertTrue(named.isEnabled)
        assertFalse(named.copy(state = State.Disabled).isEnabled)
    }

    @Test
    fun deleteNeedsTheDisplayNameTyped() {
        val main = start()
        val detail = main.openDetail(1)
        // A wrong name gives the mismatch toast, keeps the detail open and leaves all three
        // profiles on Home.
        detail.confirmDelete("Asia 10GB")
        assertEquals(detail.getString(R.string.toast_profile_delete_confirm_text_mismatched), ShadowToast.getTextOfLatestToast())
        assertFalse(detail.isFinishing)
        assertEquals(3, main.homeRows(3).size)
    }

    @Test
    fun memoryResetCardFollowsTheSetting() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val main = start()
        main.me()
        // With the setting not yet stored, the card is hidden.
        assertEquals(View.GONE, main.findViewById<View>(R.id.euicc_memory_reset_card).visibility)
        prefs.edit().putBoolean("pref_euicc_memory_reset", true).commit()
        // Leaving the Me tab and coming back lets it read the changed setting.
        main.tab(R.id.nav_home, R.id.profile_list)
        main.me()
        AppTestSupport.waitFor(what = "reset card") { main.findViewById<View>(R.id.euicc_memory_reset_card)?.visibility == View.VISIBLE }

        // A guest sees no eUICC cards, whatever the setting.
        UserStore.clearUser(app)
        // With the user cleared and offline mode set, the next launch starts as a guest.
        UserStore.setOfflineMode(app)
        val guest = AppTestSupport.launchApp() as MainActivity
        guest.me()
        assertEquals(View.GONE, guest.findViewById<View>(R.id.euicc_memory_reset_card).visibility)
    }

    @Test
    fun withoutAnEuiccTheCodesOwnMessagesShow() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_euicc_memory_reset", true).commit()
        val main = start(applet = false)
        // With no applet, Home shows a single footer row with the no-eUICC title and no
        // description.
        val footer = main.homeRows(1)[0]
        assertEquals(main.getString(R.string.no_euicc), footer.text(R.id.empty_title))
        assertEquals(View.GONE, footer.findViewById<View>(R.id.empty_description).visibility)

        main.me()
        for (card in listOf(R.id.manage_notifications_card, R.id.euicc_memory_reset_card)) {
            // Resetting toasts before each card keeps the previous card's toast from satisfying
            // the wait.
            ShadowToast.reset()
            // The click waits until the card is displayed, since it may not be shown straight
            // after the tab opens.
            AppTestSupport.waitFor(what = "card") { main.findViewById<View>(card)?.isShown == true }
            main.findViewById<View>(card).performClick()
            AppTestSupport.waitFor(what = "no-eUICC toast") {
                ShadowToast.getTextOfLatestToast() == main.getString(R.string.no_euicc_available)
            }
        }
    }
}
