/*
 * Lists the profiles of the first internal eUICC port that the channel manager finds. Each
 * onResume and each swipe-to-refresh cancels any running load. The new load takes the first slot
 * and port from flowInternalEuiccPorts on the IO dispatcher, opens a channel there and reads the
 * assistant's profile list. It then hands the result to the adapter on the main thread. The
 * adapter shows one row per profile, or a single footer saying either that the eUICC has no
 * profiles or that no eUICC was found; before the first load ends it shows nothing.
 */
package im.angry.openeuicc.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import im.angry.openeuicc.common.R
import im.angry.openeuicc.common.databinding.EuiccProfileBinding
import im.angry.openeuicc.common.databinding.FooterNoProfileBinding
import im.angry.openeuicc.util.OpenEuiccContextMarker
import im.angry.openeuicc.util.getDisplayName
import im.angry.openeuicc.util.getEuiccChannelManager
import im.angry.openeuicc.util.isEnabled

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.typeblog.lpac_jni.LocalProfileInfo

/**
 * The Home tab: the profiles on the internal eUICC. A tap on a profile opens its detail screen.
 */
class EuiccManagementFragment : Fragment(), OpenEuiccContextMarker {
    companion object {
        /**
         * The footer type is used only when the list is empty, so the two view types never appear
         * together.
         */
        private const val VIEW_TYPE_PROFILE = 0
        private const val VIEW_TYPE_FOOTER = 1

        fun newInstance(): EuiccManagementFragment {
            return EuiccManagementFragment()
        }
    }

    /**
     * The eUICC port found and its profiles.
     */
    private class EuiccProfiles(val slotId: Int, val portId: Int, val profiles: List<LocalProfileInfo>)

    private lateinit var swipeRefresh: SwipeRefreshLayout
    /**
     * The fragment owns the adapter, not the view. A recreated view is attached to the same
     * adapter and sees its last result.
     */
    private val adapter = ProfileAdapter()
    /**
     * Kept so that a new refresh can cancel the previous load and only the latest one writes to
     * the adapter.
     */
    private var loadJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_euicc, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws if the layout lacks the view, rather than handing back null.
        swipeRefresh = view.requireViewById(R.id.swipe_refresh)
        swipeRefresh.setOnRefreshListener { refresh() }

        val profileList = view.requireViewById<RecyclerView>(R.id.profile_list)
        profileList.layoutManager = LinearLayoutManager(requireContext())
        profileList.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Reloads whenever the tab shows again, for example after a profile was deleted.
        refresh()
    }

    private fun refresh() {
        // Cancelling first keeps an older, slower load from overwriting a newer result.
        loadJob?.cancel()
        swipeRefresh.isRefreshing = true
        // The job is scoped to the view's lifecycle, so destroying the view cancels the load.
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            adapter.euicc = withContext(Dispatchers.IO) {
                val euiccChannelManager = getEuiccChannelManager()
                // firstOrNull stops the flow after the first port, so later readers are not
                // probed. With no eUICC the result is null, and the footer reports that.
                euiccChannelManager.flowInternalEuiccPorts().firstOrNull()?.let { (slotId, portId) ->
                    val profiles = euiccChannelManager.withEuiccChannel(slotId, portId) { channel ->
                        channel.lpa.profiles
                    }
                    EuiccProfiles(slotId, portId, profiles)
                }
            }
            swipeRefresh.isRefreshing = false
        }
    }

    private inner class ProfileViewHolder(private val binding: EuiccProfileBinding) :
        RecyclerView.ViewHolder(binding.root) {
        // The row's controls that no code of this program drives are hidden in euicc_profile.
        fun bind(slotId: Int, portId: Int, profile: LocalProfileInfo) {
            binding.name.text = profile.getDisplayName()
            binding.provider.text = profile.providerName
            binding.iccid.text = profile.iccid
            binding.profileClass.setText(
                when (profile.profileClass) {
                    LocalProfileInfo.Clazz.Testing -> R.string.profile_class_testing
                    LocalProfileInfo.Clazz.Provisioning -> R.string.profile_class_provisioning
                    LocalProfileInfo.Clazz.Operational -> R.string.profile_class_operational
                }
            )
            if (profile.isEnabled) {
                binding.state.setText(R.string.profile_state_enabled)
                binding.stateIndicator.setBackgroundResource(R.drawable.state_indicator_enabled)
            } else {
                binding.state.setText(R.string.profile_state_disabled)
                binding.stateIndicator.setBackgroundResource(R.drawable.state_indicator_disabled)
            }
            // The slot and port go along with the ICCID, so the detail screen knows which eUICC
            // holds the profile.
            binding.profileCard.setOnClickListener {
                startActivity(
                    ProfileDetailActivity.createIntent(requireContext(), slotId, portId, profile.iccid)
                )
            }
        }
    }

    private inner class FooterViewHolder(private val binding: FooterNoProfileBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(hasEuicc: Boolean) {
            // hasEuicc is true when a port was found. An empty list then means the card has no
            // profiles rather than that there is no eUICC.
            if (hasEuicc) {
                binding.emptyTitle.setText(R.string.no_profile_title)
                binding.emptyDescription.setText(R.string.no_profile_description)
                binding.emptyDescription.visibility = View.VISIBLE
            } else {
                binding.emptyTitle.setText(R.string.no_euicc)
                // Hiding the description keeps text from an earlier binding from showing when the
                // holder is reused.
                binding.emptyDescription.visibility = View.GONE
            }
        }
    }

    private inner class ProfileAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Tells "not loaded yet" apart from "loaded, no eUICC", since euicc is null in both. For
         * example, getItemCount is 0 before any load. After a load with no eUICC it is maxOf(0, 1)
         * = 1, the footer. With three profiles it is 3, all profile rows.
         */
        private var loaded = false

        /**
         * Null until the first load ends, and when there is no eUICC.
         */
        var euicc: EuiccProfiles? = null
            set(value) {
                // Any assignment, null included, marks the list as loaded. notifyDataSetChanged
                // then redraws every row, since the whole set may differ.
                field = value
                loaded = true
                notifyDataSetChanged()
            }

        private val profiles: List<LocalProfileInfo>
            get() = euicc?.profiles ?: listOf()

        /**
         * With no profiles, the single position is the footer; otherwise every position is a
         * profile row.
         */
        override fun getItemViewType(position: Int): Int =
            if (profiles.isEmpty()) VIEW_TYPE_FOOTER else VIEW_TYPE_PROFILE

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                VIEW_TYPE_PROFILE -> ProfileViewHolder(EuiccProfileBinding.inflate(inflater, parent, false))
                else -> FooterViewHolder(FooterNoProfileBinding.inflate(inflater, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The local copy lets one value carry both checks. Profile rows exist only when
            // profiles is non-empty, which requires euicc to be non-null, so the !! below holds.
            val euicc = euicc
            when (holder) {
                is ProfileViewHolder -> holder.bind(euicc!!.slotId, euicc.portId, profiles[position])
                is FooterViewHolder -> holder.bind(euicc != null)
            }
        }

        // Nothing shows before the first load; then the profiles, or the footer when there are none.
        override fun getItemCount(): Int = if (!loaded) 0 else maxOf(profiles.size, 1)
    }
}
