/*
 * Shows the details of a single profile, found by slot, port and ICCID, and lets the user delete
 * it while it is disabled. onCreate binds the views. Then onInit, onStart and the profiles-changed
 * callback each call loadProfile. loadProfile reads the profile list off the main thread and picks
 * the entry with the matching ICCID. If there is no match, the activity finishes; otherwise the
 * profile is stored in currentProfile and drawn by updateUI, which also sets the delete button
 * through updateButtonStates. The isRefreshing flag drops overlapping loads and blocks deletion
 * while a load is running.
 */
package im.angry.openeuicc.ui

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope

import com.google.android.material.button.MaterialButton

import im.angry.openeuicc.common.R
import im.angry.openeuicc.util.EuiccProfilesChangedListener
import im.angry.openeuicc.util.getDisplayName
import im.angry.openeuicc.util.isEnabled
import im.angry.openeuicc.util.setupToolbarInsets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.typeblog.lpac_jni.LocalProfileInfo

class ProfileDetailActivity : BaseEuiccAccessActivity(), EuiccProfilesChangedListener {

    private lateinit var operatorIcon: ImageView
    private lateinit var profileName: TextView
    private lateinit var providerName: TextView
    private lateinit var statusBadge: TextView
    private lateinit var iccidText: TextView
    private lateinit var profileClass: TextView
    private lateinit var profileState: TextView
    private lateinit var btnDelete: MaterialButton

    /**
     * The profile from the last successful load; it stays null until then, and onDeleteClicked
     * ignores clicks while it is null.
     */
    private var currentProfile: LocalProfileInfo? = null
    /**
     * Read and written only on the main thread inside lifecycleScope. A loadProfile call made
     * while a load is running is dropped, not queued.
     */
    private var isRefreshing = false

    /**
     * Falls back to -1 if the intent has no such extra.
     */
    private val slotId: Int by lazy { intent.getIntExtra(EXTRA_SLOT_ID, -1) }
    private val portId: Int by lazy { intent.getIntExtra(EXTRA_PORT_ID, -1) }
    /**
     * Throws on first access if the intent lacks the ICCID extra; createIntent always sets it.
     */
    private val iccid: String by lazy { intent.getStringExtra(EXTRA_ICCID)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_detail)

        setSupportActionBar(requireViewById<Toolbar>(R.id.toolbar))
        setupToolbarInsets()

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.profile_detail_title)
        }

        operatorIcon = requireViewById(R.id.operator_icon)
        profileName = requireViewById(R.id.profile_name)
        providerName = requireViewById(R.id.provider_name)
        statusBadge = requireViewById(R.id.status_badge)
        iccidText = requireViewById(R.id.iccid)
        profileClass = requireViewById(R.id.profile_class)
        profileState = requireViewById(R.id.profile_state)
        btnDelete = requireViewById(R.id.btn_delete)

        btnDelete.setOnClickListener { onDeleteClicked() }
    }

    /**
     * onInit and onStart can both trigger a load; if the first is still running, the isRefreshing
     * check drops the second.
     */
    override fun onInit() {
        loadProfile()
    }

    override fun onStart() {
        super.onStart()
        // Reloading on each start picks up changes made while the activity was stopped.
        loadProfile()
    }

    override fun onEuiccProfilesChanged() {
        loadProfile()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun loadProfile() {
        if (isRefreshing) return
        isRefreshing = true
        lifecycleScope.launch {
            try {
                // Suspends until the manager has finished loading, so euiccChannelManager is used
                // only after that point.
                euiccChannelManagerLoaded.await()
                // The card query runs on the IO dispatcher; the coroutine resumes on the main
                // thread for the UI updates below.
                val profile = withContext(Dispatchers.IO) {
                    euiccChannelManager.withEuiccChannel(slotId, portId) { channel ->
                        channel.lpa.profiles.find { it.iccid == iccid }
                    }
                } ?: run {
                    // A null result means no profile with this ICCID was found, for example after
                    // it was deleted, so the screen closes instead of showing stale data.
                    finish()
                    return@launch
                }
                currentProfile = profile
                updateUI(profile)
            } finally {
                // Runs on exceptions and on the early return as well; if it did not, every later
                // load and delete click would be ignored.
                isRefreshing = false
            }
        }
    }

    private fun updateUI(profile: LocalProfileInfo) {
        operatorIcon.setImageResource(R.drawable.ic_operator_placeholder)

        profileName.text = profile.getDisplayName()

        // An empty provider name falls back to the provider label with its trailing colon removed,
        // so a label ending in ':' is shown without it.
        val provider = profile.providerName.ifEmpty {
            getString(R.string.profile_provider).removeSuffix(":")
        }
        providerName.text = provider

        if (profile.isEnabled) {
            statusBadge.setText(R.string.profile_state_enabled)
            statusBadge.setBackgroundResource(R.drawable.status_badge_background)
            statusBadge.setTextColor(getColor(android.R.color.white))
            statusBadge.visibility = View.VISIBLE
        } else {
            statusBadge.setText(R.string.profile_state_disabled)
            statusBadge.setBackgroundResource(R.drawable.status_badge_disabled_background)
            statusBadge.setTextColor(getColor(R.color.text_secondary))
            statusBadge.visibility = View.VISIBLE
        }

        iccidText.text = profile.iccid

        // The when expression must cover every Clazz value, so adding a value to Clazz breaks
        // compilation here until a case is added.
        profileClass.text = when (profile.profileClass) {
            LocalProfileInfo.Clazz.Testing -> getString(R.string.profile_class_testing)
            LocalProfileInfo.Clazz.Provisioning -> getString(R.string.profile_class_provisioning)
            LocalProfileInfo.Clazz.Operational -> getString(R.string.profile_class_operational)
        }

        profileState.text = if (profile.isEnabled) {
            getString(R.string.profile_state_enabled)
        } else {
            getString(R.string.profile_state_disabled)
        }

        updateButtonStates(profile)
    }

    private fun updateButtonStates(profile: LocalProfileInfo) {
        // An enabled profile cannot be deleted, so the button is disabled, dimmed to 0.3 alpha and
        // drawn in the disabled colour. A disabled profile gets full alpha and the error colour.
        if (profile.isEnabled) {
            btnDelete.isEnabled = false
            btnDelete.alpha = 0.3f
            btnDelete.icon = getDrawable(R.drawable.ic_delete)
            btnDelete.iconTint = ColorStateList.valueOf(getColor(R.color.text_disabled))
            btnDelete.setTextColor(getColor(R.color.text_disabled))
            btnDelete.strokeColor = ColorStateList.valueOf(getColor(R.color.text_disabled))
        } else {
            btnDelete.isEnabled = true
            btnDelete.alpha = 1.0f
            btnDelete.icon = getDrawable(R.drawable.ic_delete)
            btnDelete.iconTint = ColorStateList.valueOf(getColor(R.color.error))
            btnDelete.setTextColor(getColor(R.color.error))
            btnDelete.strokeColor = ColorStateList.valueOf(getColor(R.color.error))
        }
    }

    private fun onDeleteClicked() {
        // These guards mirror the button state: the click is ignored with no loaded profile,
        // during a reload, or when the profile is enabled.
        val profile = currentProfile ?: return
        if (isRefreshing) return
        if (profile.isEnabled) return
        // The dialog gets the slot, port, ICCID and display name. If a later load no longer finds
        // the ICCID, loadProfile closes this screen.
        ProfileDeleteFragment
            .newInstance(slotId, portId, profile.iccid, profile.getDisplayName())
            .show(supportFragmentManager, "ProfileDeleteFragment")
    }

    companion object {
        const val TAG = "ProfileDetailActivity"
        private const val EXTRA_SLOT_ID = "slot_id"
        private const val EXTRA_PORT_ID = "port_id"
        private const val EXTRA_ICCID = "iccid"

        /**
         * Sets all three extras that the lazy slotId, portId and iccid properties read.
         */
        fun createIntent(
            context: Context,
            slotId: Int,
            portId: Int,
            iccid: String
        ): Intent {
            return Intent(context, ProfileDetailActivity::class.java).apply {
                putExtra(EXTRA_SLOT_ID, slotId)
                putExtra(EXTRA_PORT_ID, portId)
                putExtra(EXTRA_ICCID, iccid)
            }
        }
    }
}
