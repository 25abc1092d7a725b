package im.angry.openeuicc.ui.profile

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

import im.angry.openeuicc.common.R
import im.angry.openeuicc.data.UserStore
import im.angry.openeuicc.data.models.User
import im.angry.openeuicc.ui.ConfirmDialogFragment
import im.angry.openeuicc.ui.ErrorDialogFragment
import im.angry.openeuicc.ui.EuiccMemoryResetFragment
import im.angry.openeuicc.ui.MainActivity
import im.angry.openeuicc.ui.NotificationsActivity
import im.angry.openeuicc.ui.SettingsActivity
import im.angry.openeuicc.ui.auth.LoginActivity
import im.angry.openeuicc.ui.components.AvatarGenerator
import im.angry.openeuicc.util.OpenEuiccContextMarker
import im.angry.openeuicc.util.getEuiccChannelManager

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

/**
 * Fragment để hiển thị thông tin người dùng và các chức năng cài đặt.
 */
class ProfileFragment : Fragment(), OpenEuiccContextMarker {

    companion object {
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }

    /**
     * The ViewModel is constructed directly in onViewCreated, so each new view gets a new
     * instance.
     */
    private lateinit var viewModel: ProfileViewModel

    // Views
    private lateinit var userInfoCard: MaterialCardView
    private lateinit var avatar: ImageView
    private lateinit var userName: TextView
    private lateinit var userEmail: TextView
    private lateinit var walletBalance: TextView
    private lateinit var points: TextView
    private lateinit var memberSince: TextView

    private lateinit var esimManagementCard: LinearLayout
    private lateinit var manageNotificationsCard: LinearLayout
    private lateinit var euiccInfoCard: LinearLayout
    private lateinit var compatibilityCheckCard: LinearLayout
    private lateinit var euiccMemoryResetCard: LinearLayout
    private lateinit var logoutButton: MaterialButton

    private lateinit var progressBar: ProgressBar

    // Biến để theo dõi xem người dùng có ở chế độ offline không
    private var isOfflineMode = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize ViewModel
        viewModel = ProfileViewModel(requireContext())

        // Kiểm tra xem có đang ở chế độ offline hay không
        isOfflineMode = UserStore.checkIsOfflineMode()

        // Initialize views
        initViews(view)

        // Setup listeners
        setupListeners()

        // initViews and setupListeners must run first, because both branches use the lateinit
        // views. In offline mode, nothing from the ViewModel is collected, so the user card never
        // gets filled.
        if (!isOfflineMode) {
            // Observe data
            observeViewModel()
            viewModel.refreshUserInfo()
        } else {
            // Hiển thị UI cho chế độ offline
            setupOfflineMode()
        }
    }

    /**
     * Khởi tạo các view
     */
    private fun initViews(view: View) {
        userInfoCard = view.findViewById(R.id.user_info_card)
        avatar = view.findViewById(R.id.avatar)
        userName = view.findViewById(R.id.user_name)
        userEmail = view.findViewById(R.id.user_email)
        walletBalance = view.findViewById(R.id.wallet_balance)
        points = view.findViewById(R.id.points)
        memberSince = view.findViewById(R.id.member_since)

        esimManagementCard = view.findViewById(R.id.esim_management_card)
        manageNotificationsCard = view.findViewById(R.id.manage_notifications_card)
        euiccInfoCard = view.findViewById(R.id.euicc_info_card)
        compatibilityCheckCard = view.findViewById(R.id.compatibility_check_card)
        euiccMemoryResetCard = view.findViewById(R.id.euicc_memory_reset_card)
        logoutButton = view.findViewById(R.id.logout_button)
        progressBar = view.findViewById(R.id.progress_bar)

        // Kiểm tra trạng thái của nút euiccMemoryReset từ PreferenceRepository
        viewLifecycleOwner.lifecycleScope.launch {
            // first() reads the preference once, so later changes to the setting do not show until
            // the view is created again.
            val showReset = preferenceRepository.euiccMemoryResetFlow.first()
            euiccMemoryResetCard.visibility = if (showReset && !isOfflineMode) View.VISIBLE else View.GONE
        }

        // Hiển thị tùy chọn kiểm tra tương thích khi chạy ở chế độ unprivileged
        compatibilityCheckCard.visibility = if (isUnprivilegedMode()) View.VISIBLE else View.GONE
    }

    /**
     * Thiết lập UI cho chế độ offline
     */
    private fun setupOfflineMode() {
        // Ẩn phần thông tin người dùng
        userInfoCard.visibility = View.GONE

        // Ẩn các chức năng liên quan đến đăng nhập/quản lý người dùng
        manageNotificationsCard.visibility = View.GONE
        euiccInfoCard.visibility = View.GONE
        euiccMemoryResetCard.visibility = View.GONE

        // Hiển thị nút đăng nhập thay vì đăng xuất
        logoutButton.text = getString(R.string.login)
        // In offline mode this button leads to login, so it takes the brand color instead of the
        // logout style.
        logoutButton.backgroundTintList =
            ColorStateList.valueOf(requireContext().getColor(R.color.brand_primary))
    }

    /**
     * Kiểm tra xem ứng dụng có đang chạy ở chế độ unprivileged hay không
     */
    private fun isUnprivilegedMode(): Boolean {
        // Phương pháp đơn giản bằng cách kiểm tra component đặc trưng
        return try {
            // Nếu tìm thấy QuickCompatibilityActivity, tức là ứng dụng đang ở chế độ unprivileged
            Class.forName("im.angry.openeuicc.ui.QuickCompatibilityActivity")
            // Only the presence of this class on the classpath decides the mode; forName also
            // loads and initializes it.
            true
        } catch (e: ClassNotFoundException) {
            // Nếu không tìm thấy class, tức là không phải chế độ unprivileged
            false
        }
    }

    /**
     * Thiết lập sự kiện
     */
    private fun setupListeners() {
        // eSIM Management
        esimManagementCard.setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }

        // Manage Notifications để quản lý thông báo
        manageNotificationsCard.setOnClickListener {
            // The coroutine is tied to the view lifecycle, so it is cancelled if the view is
            // destroyed while the slot lookup runs on IO.
            viewLifecycleOwner.lifecycleScope.launch {
                // Sử dụng một coroutine riêng để lấy logicalSlotId của eUICC
                val logicalSlotId = getFirstAvailableLogicalSlotId()

                // Chỉ thực hiện UI operation nếu fragment vẫn attached
                if (isAdded && view != null) {
                    // -1 is the value getFirstAvailableLogicalSlotId returns when no internal
                    // eUICC port was emitted.
                    if (logicalSlotId != -1) {
                        val intent =
                            Intent(requireContext(), NotificationsActivity::class.java).apply {
                                putExtra("logicalSlotId", logicalSlotId)
                            }
                        startActivity(intent)
                    } else {
                        Toast.makeText(
                            requireContext(),
                            R.string.no_euicc_available,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }

        compatibilityCheckCard.setOnClickListener {
            try {
                val compatibilityActivityClass =
                    Class.forName("im.angry.openeuicc.ui.QuickCompatibilityActivity")
                // The activity is looked up by name again. If it is absent, a toast is shown
                // instead of crashing.
                startActivity(Intent(requireContext(), compatibilityActivityClass))
            } catch (e: ClassNotFoundException) {
                Toast.makeText(
                    requireContext(),
                    "Compatibility check not available",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Chỉ hiển thị chức năng này khi được bật trong cài đặt
        euiccMemoryResetCard.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                // Sử dụng một coroutine riêng để lấy thông tin eUICC
                val euiccInfo = getFirstAvailableEuiccInfo()
                // null means no internal eUICC port was emitted.
                if (euiccInfo != null) {
                    // slotId carries the logical slot id from the port flow.
                    EuiccMemoryResetFragment.newInstance(euiccInfo.slotId, euiccInfo.portId, euiccInfo.eid)
                        .show(childFragmentManager, "EuiccMemoryResetFragment")
                } else {
                    Toast.makeText(requireContext(), R.string.no_euicc_available, Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Logout button
        logoutButton.setOnClickListener {
            // Offline mode clears the stored user at once, with no confirmation and no ViewModel
            // call.
            if (isOfflineMode) {
                // Nếu đang ở chế độ offline, xóa người dùng và chuyển đến màn hình đăng nhập
                UserStore.clearUser(requireContext())
                navigateToLogin()
            } else {
                showLogoutConfirmDialog()
            }
        }
    }

    /**
     * Lấy logicalSlotId của eUICC nội bộ (port cuối cùng được liệt kê).
     * Trả về -1 nếu không tìm thấy eUICC nào.
     */
    private suspend fun getFirstAvailableLogicalSlotId(): Int {
        // Reading the eUICC ports is moved off the main thread.
        return withContext(Dispatchers.IO) {
            var result = -1
            // collect keeps overwriting result, so the last port the flow emits wins; if the flow
            // emits nothing, -1 comes back.
            getEuiccChannelManager().flowInternalEuiccPorts().collect { (logicalSlotId, _) ->
                result = logicalSlotId
            }
            result
        }
    }

    /**
     * Thông tin về eUICC được sử dụng
     */
    private data class EuiccInfo(
        val slotId: Int,
        val portId: Int,
        val eid: String
    )

    /**
     * Lấy thông tin của eUICC nội bộ (port cuối cùng được liệt kê).
     * Trả về null nếu không tìm thấy eUICC nào.
     */
    private suspend fun getFirstAvailableEuiccInfo(): EuiccInfo? {
        return withContext(Dispatchers.IO) {
            var result: EuiccInfo? = null
            val euiccChannelManager = getEuiccChannelManager()

            // A channel is opened for every emitted port, but each one overwrites result, so only
            // the last port's slot, port and EID are returned; no ports gives null.
            euiccChannelManager.flowInternalEuiccPorts().collect { (logicalSlotId, portId) ->
                euiccChannelManager.withEuiccChannel(logicalSlotId, portId) { channel ->
                    val eid = channel.lpa.eid
                    result = EuiccInfo(logicalSlotId, portId, eid)
                }
            }

            result
        }
    }

    /**
     * Theo dõi dữ liệu từ ViewModel
     */
    private fun observeViewModel() {
        // Observe user data
        viewLifecycleOwner.lifecycleScope.launch {
            // A null user leaves whatever values are already on screen.
            viewModel.user.collect { user ->
                user?.let { updateUserUI(it) }
            }
        }

        // Observe UI state
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { state -> handleUiState(state) }
        }
    }

    /**
     * Cập nhật UI với thông tin người dùng
     */
    private fun updateUserUI(user: User) {
        // Tạo avatar mặc định từ tên người dùng
        val avatarBitmap = AvatarGenerator.generateAvatarBitmap(
            user.name,
            200
        )
        avatar.setImageBitmap(avatarBitmap)

        // Hiển thị thông tin người dùng
        userName.text = user.name
        userEmail.text = user.email

        // Hiển thị số dư ví và điểm
        val balanceValue = user.walletBalance ?: 0.0
        // A null balance shows as 0.00. The default locale sets the decimal mark, so 12.5 prints
        // as "$12.50" or "$12,50".
        walletBalance.text = String.format("$%.2f", balanceValue)
        // A null points value shows as "0".
        points.text = (user.points ?: 0).toString()

        // Hiển thị ngày tạo
        user.memberSince?.let { createdAt ->
            // Shown again where an earlier user without a date had hidden it.
            memberSince.visibility = View.VISIBLE
            try {
                // Thử parse định dạng ISO 8601 (UTC)
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                inputFormat.timeZone = TimeZone.getTimeZone("UTC")

                // No time zone is set here, so the date is printed in the device's zone and can
                // differ by a day from the UTC date.
                val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                // The input must have exactly three millisecond digits and a literal Z. Any other
                // shape throws, and the catch below shows the raw string.
                val date = inputFormat.parse(createdAt)

                // If parse returns null, the raw string is shown instead.
                val formattedDate = date?.let { outputFormat.format(it) } ?: createdAt
                memberSince.text = getString(R.string.member_since) + ": " + formattedDate
            } catch (e: Exception) {
                // Nếu không parse được, hiển thị nguyên bản
                memberSince.text = getString(R.string.member_since) + ": " + createdAt
            }
        } ?: run {
            // With no memberSince value, the whole row is hidden rather than left blank.
            memberSince.visibility = View.GONE
        }
    }

    /**
     * Xử lý trạng thái UI
     */
    private fun handleUiState(state: ProfileUiState) {
        when (state) {
            is ProfileUiState.Idle -> {
                progressBar.visibility = View.GONE
                logoutButton.isEnabled = true
            }
            is ProfileUiState.Loading -> {
                // Logout is disabled while loading so it can't be triggered again before the
                // current request ends.
                progressBar.visibility = View.VISIBLE
                logoutButton.isEnabled = false
            }
            is ProfileUiState.Success -> {
                progressBar.visibility = View.GONE
                logoutButton.isEnabled = true
            }
            is ProfileUiState.Error -> {
                progressBar.visibility = View.GONE
                logoutButton.isEnabled = true
                // The error dialog is shown on the parent's fragment manager, under the tag
                // "error_dialog".
                showErrorDialog(state.message)
            }
            is ProfileUiState.LogoutSuccess -> {
                // The button is not re-enabled here, because navigateToLogin leaves this screen.
                progressBar.visibility = View.GONE

                // Hiển thị thông báo đăng xuất thành công
                Toast.makeText(requireContext(), R.string.logout_success, Toast.LENGTH_SHORT).show()

                // Chuyển đến màn hình đăng nhập
                navigateToLogin()
            }
        }
    }

    /**
     * Hiển thị dialog lỗi
     */
    private fun showErrorDialog(message: String) {
        val title = getString(R.string.error_title)
        ErrorDialogFragment.newInstance(title, message)
            .show(parentFragmentManager, "error_dialog")
    }

    /**
     * Hiển thị dialog xác nhận đăng xuất
     */
    private fun showLogoutConfirmDialog() {
        val title = getString(R.string.logout)
        val message = getString(R.string.logout_confirm)

        ConfirmDialogFragment.newInstance(
            title,
            message,
            getString(R.string.confirm),
            getString(R.string.cancel)
        )
            .setOnPositiveClickListener {
                // The outcome arrives through uiState and is handled in handleUiState, not here.
                viewModel.logout()
            }
            .show(parentFragmentManager, "logout_confirm_dialog")
    }

    /**
     * Chuyển đến màn hình đăng nhập
     */
    private fun navigateToLogin() {
        val intent = Intent(requireContext(), LoginActivity::class.java)
        // Sử dụng FLAG_ACTIVITY_NEW_TASK để tạo task mới
        // và FLAG_ACTIVITY_CLEAR_TASK để xóa tất cả các activity trước đó
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        // The host activity is finished too, so Back does not return to the signed-out profile.
        activity?.finish()
    }

    /**
     * Hiển thị prompt hỏi người dùng có muốn đăng nhập hay tiếp tục ở chế độ offline
     */
    @Suppress("unused")
    private fun showOfflinePrompt() {
        val title = getString(R.string.offline_mode_title)
        val message = getString(R.string.offline_mode_message)

        ConfirmDialogFragment.newInstance(
            title,
            message,
            getString(R.string.go_to_login),
            getString(R.string.stay_offline),
            false
        )
            .setOnPositiveClickListener {
                // Người dùng chọn đăng nhập
                UserStore.clearUser(requireContext())
                navigateToLogin()
            }
            .setOnNegativeClickListener {
                // Người dùng chọn tiếp tục ở chế độ offline
                navigateToHome()
            }
            .show(parentFragmentManager, "offline_prompt_dialog")
    }

    /**
     * Chuyển về màn hình chính
     */
    private fun navigateToHome() {
        // Gọi MainActivity để chuyển đến tab đầu tiên (Home)
        val mainActivity = activity as? MainActivity
        // When the host is not MainActivity, nothing happens.
        if (mainActivity != null) {
            // Sử dụng reflection để gọi phương thức switchMainTab của MainActivity
            try {
                // The lookup needs the exact name and a primitive int parameter. isAccessible lets
                // a non-public method be invoked.
                val method = MainActivity::class.java.getDeclaredMethod("switchMainTab", Int::class.java)
                method.isAccessible = true
                method.invoke(mainActivity, 0)  // 0 là index của tab đầu tiên
            } catch (e: Exception) {
                // Nếu không thể gọi phương thức, tạo lại activity
                Log.e("ProfileFragment", "Failed to navigate to home", e)
                // Any failure, such as a missing method or an exception thrown inside it, falls
                // back to recreating the activity.
                activity?.recreate()
            }
        }
    }
}
