/*
 * refresh waits for euiccChannelManagerLoaded, then on the IO dispatcher opens the slot's channel
 * on port 0, reads the profiles and the notifications, and hands the paired list to the adapter,
 * whose setter redraws every row. The Process and Delete buttons of a row go through runOnCard,
 * which runs the card call on IO and then calls refresh, so the list always shows the card's state
 * after the action. refresh touches swipeRefresh, so it relies on onCreate having set that view
 * first.
 */
package im.angry.openeuicc.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import im.angry.openeuicc.common.R
import im.angry.openeuicc.util.getDisplayName
import im.angry.openeuicc.util.setupToolbarInsets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.typeblog.lpac_jni.LocalProfileAssistant
import net.typeblog.lpac_jni.LocalProfileNotification

/**
 * Lists the notifications pending on the eUICC of the logical slot in the "logicalSlotId" extra;
 * each can be processed or deleted.
 */
class NotificationsActivity : BaseEuiccAccessActivity() {
    companion object {
        // OMAPI gives each reader the single port 0.
        private const val PORT_ID = 0
    }

    /**
     * Set in onCreate; refresh turns its spinner on and off, so it must exist before the first
     * refresh.
     */
    private lateinit var swipeRefresh: SwipeRefreshLayout
    /**
     * Inner class, created with the activity, so rows can reach getString and runOnCard.
     */
    private val adapter = NotificationAdapter()

    /**
     * Read lazily on first use, which is the first card access; a missing extra yields -1.
     */
    private val logicalSlotId: Int by lazy { intent.getIntExtra("logicalSlotId", -1) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window is drawn edge to edge, which is why setupToolbarInsets pads the toolbar below
        // the status bar.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)

        setSupportActionBar(requireViewById<Toolbar>(R.id.toolbar))
        setupToolbarInsets()
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.profile_notifications)
        }

        swipeRefresh = requireViewById(R.id.swipe_refresh)
        swipeRefresh.setOnRefreshListener { refresh() }

        val recyclerView = requireViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    /**
     * The first load of the list; refresh itself still waits for the channel manager to be loaded.
     */
    override fun onInit() {
        refresh()
    }

    /**
     * The Up arrow in the toolbar closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The spinner is shown here and hidden only after the new list is set back on the main thread.
     */
    private fun refresh() {
        swipeRefresh.isRefreshing = true
        lifecycleScope.launch {
            euiccChannelManagerLoaded.await()
            adapter.items = withContext(Dispatchers.IO) {
                // Profiles are read first to map each ICCID to its display name; a notification
                // whose profile is no longer on the card falls back to its raw ICCID, so a
                // notification for ICCID X with no profile shows X.
                euiccChannelManager.withEuiccChannel(logicalSlotId, PORT_ID) { channel ->
                    val names = channel.lpa.profiles.associate { it.iccid to it.getDisplayName() }
                    channel.lpa.notifications.map { it to (names[it.iccid] ?: it.iccid) }
                }
            }
            swipeRefresh.isRefreshing = false
        }
    }

    /**
     * The action runs with the card's LPA on IO, and only after it returns is the list reloaded.
     */
    private fun runOnCard(action: (LocalProfileAssistant) -> Unit) {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                euiccChannelManager.withEuiccChannel(logicalSlotId, PORT_ID) { channel ->
                    action(channel.lpa)
                }
            }
            refresh()
        }
    }

    /**
     * The when covers all four operations, so each one gets its own label.
     */
    private fun operationText(operation: LocalProfileNotification.Operation): String = getString(
        when (operation) {
            LocalProfileNotification.Operation.Install -> R.string.profile_notification_operation_download
            LocalProfileNotification.Operation.Enable -> R.string.profile_notification_operation_enable
            LocalProfileNotification.Operation.Disable -> R.string.profile_notification_operation_disable
            LocalProfileNotification.Operation.Delete -> R.string.profile_notification_operation_delete
        }
    )

    private inner class NotificationViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        private val sequenceNumber = root.requireViewById<TextView>(R.id.notification_sequence_number)
        private val address = root.requireViewById<TextView>(R.id.notification_address)
        private val profileName = root.requireViewById<TextView>(R.id.notification_profile_name)
        private val process = root.requireViewById<Button>(R.id.notification_process)
        private val delete = root.requireViewById<Button>(R.id.notification_delete)

        // Listeners are set on every bind, replacing those of a recycled row, so each button acts
        // on the seqNumber of the notification shown.
        fun bind(notification: LocalProfileNotification, name: String) {
            sequenceNumber.text =
                getString(R.string.profile_notification_sequence_number_format, notification.seqNumber)
            address.text = notification.notificationAddress
            profileName.text = getString(
                R.string.profile_notification_name_format,
                operationText(notification.profileManagementOperation),
                name
            )
            process.setOnClickListener {
                runOnCard { it.handleNotification(notification.seqNumber) }
            }
            delete.setOnClickListener {
                runOnCard { it.deleteNotification(notification.seqNumber) }
            }
        }
    }

    private inner class NotificationAdapter : RecyclerView.Adapter<NotificationViewHolder>() {
        /**
         * Each notification with the display name of its profile (its ICCID once the profile is
         * gone).
         */
        var items: List<Pair<LocalProfileNotification, String>> = listOf()
            set(value) {
                field = value
                // The whole list is replaced at once, so every row is redrawn.
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NotificationViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.notification_item, parent, false)
        )

        override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
            val (notification, name) = items[position]
            holder.bind(notification, name)
        }

        override fun getItemCount(): Int = items.size
    }
}
