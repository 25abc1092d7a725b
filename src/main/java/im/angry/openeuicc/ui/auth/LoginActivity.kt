/*
 * Shows a sign-in and sign-up screen whose form fields and buttons are driven by LoginViewModel.
 * onCreate binds the views, wires the click handlers to view-model calls, then collects four
 * view-model flows: request state, register-or-login mode, password-or-code method and resend
 * countdown. Each flow toggles visibility, text or enabled state on the bound views. Leaving the
 * screen depends on isLaunchedFromOtherActivity, which is true when the starting intent lacks
 * FLAG_ACTIVITY_NEW_TASK. When it is true, the activity finishes with a result; otherwise it
 * restarts the package's launch activity in a cleared task. UserStore is read for the logged-in
 * and offline flags and written when login is skipped.
 */
package im.angry.openeuicc.ui.auth

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import im.angry.openeuicc.common.R
import im.angry.openeuicc.data.UserStore
import im.angry.openeuicc.ui.ErrorDialogFragment
import kotlinx.coroutines.launch

/**
 * 登录Activity
 *
 * 负责：
 * - 初始化UI组件
 * - 连接ViewModel
 * - 处理用户交互
 * - 根据登录状态导航
 */
class LoginActivity : AppCompatActivity() {

    /**
     * Constructed directly in onCreate, so every recreation of the activity builds a new instance
     * instead of reusing an earlier one.
     */
    private lateinit var viewModel: LoginViewModel

    // UI组件
    private lateinit var title: TextView
    private lateinit var emailInput: TextInputEditText
    private lateinit var emailLayout: TextInputLayout
    private lateinit var nameInput: TextInputEditText
    private lateinit var nameLayout: TextInputLayout
    private lateinit var passwordInput: TextInputEditText
    private lateinit var passwordLayout: TextInputLayout
    private lateinit var confirmPasswordInput: TextInputEditText
    private lateinit var confirmPasswordLayout: TextInputLayout
    private lateinit var verificationCodeInput: TextInputEditText
    private lateinit var verificationCodeLayout: TextInputLayout
    private lateinit var verificationCodeContainer: View
    private lateinit var getCodeButton: MaterialButton
    private lateinit var termsCheckbox: CheckBox
    private lateinit var submitButton: MaterialButton
    private lateinit var progressBar: ProgressBar
    private lateinit var toggleLoginMethod: TextView
    private lateinit var toggleMode: TextView
    private lateinit var skipLogin: TextView

    // 标记是否从其他界面跳转过来（需要返回）还是从启动页跳转过来（需要进入主界面）
    private var isLaunchedFromOtherActivity: Boolean = false

    /**
     * The order matters: initViews must run before setupListeners and observeViewModel because
     * both touch lateinit view fields, and checkLoginStatus comes last so it may navigate away
     * only after the screen is fully wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // 设置状态栏颜色和图标颜色
        setupStatusBar()

        // 检查是否从其他Activity启动（通过检查Intent是否带有NEW_TASK标志）
        isLaunchedFromOtherActivity = (intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK) == 0

        // 初始化ViewModel
        viewModel = LoginViewModel(this)

        // 初始化UI组件
        initViews()

        // 设置事件监听
        setupListeners()

        // 观察数据变化
        observeViewModel()

        // 检查登录状态，已登录则跳转
        checkLoginStatus()
    }

    /**
     * 设置状态栏样式
     * 使用浅色背景，深色图标
     */
    private fun setupStatusBar() {
        // The status bar colour is always set; only the way dark icons are requested depends on
        // the API level.
        window?.let { w ->
            // 设置状态栏颜色为浅色
            w.statusBarColor = ContextCompat.getColor(this, R.color.surface_light)
            
            // 使用 WindowInsetsController 设置深色图标
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Passing the same flag as both value and mask turns on only the light-status-bar
                // bit and leaves other appearance bits alone; a null controller skips this step.
                w.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            } else {
                // Assigning systemUiVisibility replaces every other visibility flag with this
                // single one.
                @Suppress("DEPRECATION")
                w.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    /**
     * 初始化视图组件
     */
    private fun initViews() {
        // Binds every lateinit view field from activity_login; any field read before this call
        // throws.
        title = findViewById(R.id.title)
        emailLayout = findViewById(R.id.email_layout)
        emailInput = findViewById(R.id.email_input)
        nameLayout = findViewById(R.id.name_layout)
        nameInput = findViewById(R.id.name_input)
        passwordLayout = findViewById(R.id.password_layout)
        passwordInput = findViewById(R.id.password_input)
        confirmPasswordLayout = findViewById(R.id.confirm_password_layout)
        confirmPasswordInput = findViewById(R.id.confirm_password_input)
        verificationCodeContainer = findViewById(R.id.verification_code_container)
        verificationCodeLayout = findViewById(R.id.verification_code_layout)
        verificationCodeInput = findViewById(R.id.verification_code_input)
        getCodeButton = findViewById(R.id.get_code_button)
        termsCheckbox = findViewById(R.id.terms_checkbox)
        submitButton = findViewById(R.id.submit_button)
        progressBar = findViewById(R.id.progress_bar)
        toggleLoginMethod = findViewById(R.id.toggle_login_method)
        toggleMode = findViewById(R.id.toggle_mode)
        skipLogin = findViewById(R.id.skip_login)
    }

    /**
     * 设置事件监听
     */
    private fun setupListeners() {
        submitButton.setOnClickListener {
            onSubmit()
        }

        getCodeButton.setOnClickListener {
            // The email is read at click time, and null text becomes an empty string; validation
            // is left to the view model.
            val email = emailInput.text?.toString() ?: ""
            viewModel.sendVerificationCode(email)
        }

        toggleLoginMethod.setOnClickListener {
            // Only the view-model flag flips here; the visible change arrives through the
            // isPasswordMode collector.
            viewModel.toggleLoginMethod()
        }

        toggleMode.setOnClickListener {
            // As with the method toggle, the layout switch happens in the isRegistering collector,
            // not here.
            viewModel.toggleMode()
        }

        skipLogin.setOnClickListener {
            onSkipLogin()
        }
    }

    /**
     * 观察ViewModel数据变化
     */
    private fun observeViewModel() {
        // 观察UI状态
        lifecycleScope.launch {
            // lifecycleScope collectors run until the activity is destroyed, so they keep updating
            // views while it is stopped.
            viewModel.uiState.collect { state ->
                handleUiState(state)
            }
        }

        // 观察注册/登录模式
        lifecycleScope.launch {
            // This flow and isPasswordMode both set the visibility of the password and code
            // fields, so whichever emits last decides what is shown.
            viewModel.isRegistering.collect { isRegistering ->
                updateModeUI(isRegistering)
            }
        }

        // 观察登录方式
        lifecycleScope.launch {
            viewModel.isPasswordMode.collect { isPasswordMode ->
                updateLoginMethodUI(isPasswordMode)
            }
        }

        // 观察验证码倒计时
        lifecycleScope.launch {
            // Each countdown tick relabels the get-code button through updateCountdownUI.
            viewModel.countdown.collect { countdown ->
                updateCountdownUI(countdown)
            }
        }
    }

    /**
     * 处理UI状态变化
     */
    private fun handleUiState(state: LoginUiState) {
        // Every branch sets both the progress bar and the submit button, so the latest state alone
        // decides them and a finished request always re-enables submission.
        when (state) {
            is LoginUiState.Idle -> {
                progressBar.visibility = android.view.View.GONE
                submitButton.isEnabled = true
            }
            is LoginUiState.Loading -> {
                progressBar.visibility = android.view.View.VISIBLE
                submitButton.isEnabled = false
            }
            is LoginUiState.Success -> {
                progressBar.visibility = android.view.View.GONE
                submitButton.isEnabled = true
                Toast.makeText(this, state.message, Toast.LENGTH_SHORT).show()
                // Called after the toast so the message is queued before the activity finishes.
                navigateToMain()
            }
            is LoginUiState.Error -> {
                progressBar.visibility = android.view.View.GONE
                submitButton.isEnabled = true
                showErrorDialog(state.message)
            }
            is LoginUiState.CodeSent -> {
                progressBar.visibility = android.view.View.GONE
                submitButton.isEnabled = true
                Toast.makeText(this, state.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 显示错误对话框
     */
    private fun showErrorDialog(message: String) {
        // This local title shadows the title TextView field within this method.
        val title = getString(R.string.error_title)
        ErrorDialogFragment.newInstance(title, message)
            .show(supportFragmentManager, "error_dialog")
    }

    /**
     * 更新注册/登录模式UI
     */
    private fun updateModeUI(isRegistering: Boolean) {
        // In register mode the password and code fields are both shown and the method toggle is
        // hidden; login mode hands those fields back to updateLoginMethodUI using the current
        // method.
        if (isRegistering) {
            // 注册模式
            title.text = getString(R.string.register_title)
            submitButton.text = getString(R.string.register)
            toggleMode.text = getString(R.string.has_account)
            nameLayout.visibility = android.view.View.VISIBLE
            confirmPasswordLayout.visibility = android.view.View.VISIBLE
            toggleLoginMethod.visibility = android.view.View.GONE
            verificationCodeContainer.visibility = android.view.View.VISIBLE
            passwordLayout.visibility = android.view.View.VISIBLE
        } else {
            // 登录模式
            title.text = getString(R.string.login_title)
            submitButton.text = getString(R.string.login)
            toggleMode.text = getString(R.string.no_account)
            nameLayout.visibility = android.view.View.GONE
            confirmPasswordLayout.visibility = android.view.View.GONE
            toggleLoginMethod.visibility = android.view.View.VISIBLE
            
            // 恢复登录方式UI
            updateLoginMethodUI(viewModel.isPasswordMode.value)
        }
    }

    /**
     * 更新登录方式UI
     */
    private fun updateLoginMethodUI(isPasswordMode: Boolean) {
        // For example, true shows the password field, hides the code row, and labels the toggle
        // with the option to switch to code login.
        if (isPasswordMode) {
            passwordLayout.visibility = android.view.View.VISIBLE
            verificationCodeContainer.visibility = android.view.View.GONE
            toggleLoginMethod.text = getString(R.string.use_verification_code)
        } else {
            passwordLayout.visibility = android.view.View.GONE
            verificationCodeContainer.visibility = android.view.View.VISIBLE
            toggleLoginMethod.text = getString(R.string.use_password)
        }
    }

    /**
     * 更新倒计时UI
     */
    private fun updateCountdownUI(countdown: Int) {
        // For example, 30 disables the button and formats 30 into the resend label; 0 or any
        // negative value restores the enabled get-code label.
        if (countdown > 0) {
            getCodeButton.isEnabled = false
            getCodeButton.text = getString(R.string.resend_code, countdown)
        } else {
            getCodeButton.isEnabled = true
            getCodeButton.text = getString(R.string.get_code)
        }
    }

    /**
     * 处理提交按钮点击
     */
    private fun onSubmit() {
        // 检查协议是否勾选
        if (!termsCheckbox.isChecked) {
            Toast.makeText(this, R.string.please_agree_terms, Toast.LENGTH_SHORT).show()
            // Returning here means no fields are read and no request starts until the terms box is
            // checked.
            return
        }

        val email = emailInput.text?.toString() ?: ""
        val password = passwordInput.text?.toString() ?: ""
        val confirmPassword = confirmPasswordInput.text?.toString() ?: ""
        val name = nameInput.text?.toString() ?: ""
        val verificationCode = verificationCodeInput.text?.toString() ?: ""

        // Register uses all five values, password login uses only email and password, and code
        // login uses only email and code; the rest are ignored.
        if (viewModel.isRegistering.value) {
            viewModel.register(email, password, confirmPassword, name, verificationCode)
        } else {
            if (viewModel.isPasswordMode.value) {
                viewModel.loginWithPassword(email, password)
            } else {
                viewModel.loginWithCode(email, verificationCode)
            }
        }
    }

    /**
     * 检查登录状态
     * 如果已登录且不是离线模式，直接导航（进入主界面或返回）
     */
    private fun checkLoginStatus() {
        // The UserStore values are read once, not collected, so a later login elsewhere does not
        // trigger navigation; an offline session counts as not logged in and keeps this screen
        // open.
        lifecycleScope.launch {
            // 检查是否已登录并且不是离线模式
            if (UserStore.isLoggedIn.value && !UserStore.isOfflineMode.value) {
                navigateToMain()
            }
        }
    }

    /**
     * 跳过登录，进入离线模式
     */
    private fun onSkipLogin() {
        // 设置离线模式
        UserStore.setOfflineMode(this)
        // Offline mode is stored before navigating, so the next screen already sees it.
        Toast.makeText(this, R.string.offline_mode_enabled, Toast.LENGTH_SHORT).show()

        // 根据Activity启动状态决定导航行为
        if (isLaunchedFromOtherActivity) {
            // 从其他Activity启动，返回并关闭LoginActivity
            setResult(RESULT_CANCELED)
            // RESULT_CANCELED lets the caller tell a skip apart from a real login, which finishes
            // with RESULT_OK.
            finish()
        } else {
            // 作为启动页运行，进入主界面
            navigateToMain()
        }
    }

    /**
     * 导航到主界面
     */
    private fun navigateToMain() {
        // Chooses the exit path from the flag set in onCreate.
        if (isLaunchedFromOtherActivity) {
            // 从其他Activity跳转过来，直接finish返回
            setResult(RESULT_OK)
            finish()
        } else {
            // 作为启动页运行，需要启动应用的启动Activity
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            // The launch intent is null when the package has no launcher entry; the activity then
            // just finishes.
            if (intent != null) {
                // A new, cleared task leaves no login screen behind it, so Back cannot return
                // here.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
            } else {
                // 无法启动主界面，直接finish
                finish()
            }
        }
    }
}
