/*
 * Drives a login and registration screen. Each action first checks its inputs with ValidationUtils
 * and publishes the first error as an Error state, then stops. If the inputs pass, it sets Loading
 * and calls AuthRepository in viewModelScope, then maps the Result to Success, CodeSent or Error.
 * The isRegistering and isPasswordMode flags only flip and reset the state to Idle, but
 * isRegistering also decides which kind of code is requested. A successful code send starts a
 * 60-second countdown, and no new code can be sent until it reaches zero.
 */
package im.angry.openeuicc.ui.auth

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import im.angry.openeuicc.common.R
import im.angry.openeuicc.data.repository.AuthRepository
import im.angry.openeuicc.util.ValidationUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Context is used both to build the repository and to read the localized fallback login error
 * string.
 */
class LoginViewModel(private val context: Context) : ViewModel() {
    private val authRepository = AuthRepository(context)
    
    /**
     * Single screen state; actions overwrite it, and only the toggles and resetUiState return it
     * to Idle.
     */
    private val _uiState = MutableStateFlow<LoginUiState>(LoginUiState.Idle)
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()
    
    private val _isRegistering = MutableStateFlow(false)
    val isRegistering: StateFlow<Boolean> = _isRegistering.asStateFlow()
    
    /**
     * Starts true, so the screen opens in password login rather than code login.
     */
    private val _isPasswordMode = MutableStateFlow(true)
    val isPasswordMode: StateFlow<Boolean> = _isPasswordMode.asStateFlow()
    
    // 验证码倒计时
    private val _countdown = MutableStateFlow(0)
    /**
     * Seconds left before another code may be sent; zero means sending is allowed.
     */
    val countdown: StateFlow<Int> = _countdown.asStateFlow()
    
    /**
     * Kept so a new countdown can cancel the previous loop, and so onCleared can stop it.
     */
    private var countdownJob: Job? = null
    
    fun loginWithPassword(email: String, password: String) {
        // 验证输入
        val emailError = ValidationUtils.getEmailError(email)
        // Checks run email then password, so only the first failing message is shown.
        if (emailError != null) {
            _uiState.value = LoginUiState.Error(emailError)
            return
        }
        
        val passwordError = ValidationUtils.getPasswordError(password)
        if (passwordError != null) {
            _uiState.value = LoginUiState.Error(passwordError)
            return
        }
        
        // Set synchronously before the coroutine starts, so observers see Loading at once.
        _uiState.value = LoginUiState.Loading
        
        viewModelScope.launch {
            // A failure without a message falls back to the localized login_failed string.
            authRepository.login(email, password).fold(
                onSuccess = { response ->
                    _uiState.value = LoginUiState.Success(response.message)
                },
                onFailure = { error ->
                    _uiState.value = LoginUiState.Error(
                        error.message ?: context.getString(R.string.login_failed)
                    )
                }
            )
        }
    }
    
    fun loginWithCode(email: String, code: String) {
        // 验证输入
        val emailError = ValidationUtils.getEmailError(email)
        if (emailError != null) {
            _uiState.value = LoginUiState.Error(emailError)
            return
        }
        
        val codeError = ValidationUtils.getVerificationCodeError(code)
        if (codeError != null) {
            _uiState.value = LoginUiState.Error(codeError)
            return
        }
        
        _uiState.value = LoginUiState.Loading
        
        viewModelScope.launch {
            // Named arguments send the code as verificationCode rather than as a password.
            authRepository.login(email = email, verificationCode = code).fold(
                onSuccess = { response ->
                    _uiState.value = LoginUiState.Success(response.message)
                },
                onFailure = { error ->
                    _uiState.value = LoginUiState.Error(
                        error.message ?: context.getString(R.string.login_failed)
                    )
                }
            )
        }
    }
    
    fun register(
        email: String, 
        password: String, 
        confirmPassword: String, 
        name: String,
        code: String
    ) {
        // 验证输入
        val emailError = ValidationUtils.getEmailError(email)
        if (emailError != null) {
            _uiState.value = LoginUiState.Error(emailError)
            return
        }
        
        val passwordError = ValidationUtils.getPasswordError(password)
        if (passwordError != null) {
            _uiState.value = LoginUiState.Error(passwordError)
            return
        }
        
        // A plain string comparison, done after password validation so that a weak password
        // reports its own error first.
        if (password != confirmPassword) {
            _uiState.value = LoginUiState.Error("两次密码输入不一致")
            return
        }
        
        val nameError = ValidationUtils.getNameError(name)
        if (nameError != null) {
            _uiState.value = LoginUiState.Error(nameError)
            return
        }
        
        val codeError = ValidationUtils.getVerificationCodeError(code)
        if (codeError != null) {
            _uiState.value = LoginUiState.Error(codeError)
            return
        }
        
        _uiState.value = LoginUiState.Loading
        
        viewModelScope.launch {
            // Unlike the login paths, a failure without a message falls back to a fixed literal,
            // not a resource.
            authRepository.register(email, password, name, code).fold(
                onSuccess = { response ->
                    _uiState.value = LoginUiState.Success(response.message)
                },
                onFailure = { error ->
                    _uiState.value = LoginUiState.Error(error.message ?: "注册失败")
                }
            )
        }
    }
    
    /**
     * 发送验证码
     * @param email 邮箱地址
     */
    fun sendVerificationCode(email: String) {
        // Email is validated before the countdown check, so a bad email still shows an error
        // during a countdown.
        val emailError = ValidationUtils.getEmailError(email)
        if (emailError != null) {
            _uiState.value = LoginUiState.Error(emailError)
            return
        }
        
        // 检查倒计时
        if (_countdown.value > 0) {
            // Returns silently and leaves uiState unchanged, so repeated taps during a countdown
            // do nothing visible.
            return
        }
        
        _uiState.value = LoginUiState.Loading
        
        viewModelScope.launch {
            // The code type follows the current mode: REGISTRATION while registering, otherwise
            // LOGIN.
            val type = if (_isRegistering.value) "REGISTRATION" else "LOGIN"
            authRepository.sendVerificationCode(email, type).fold(
                onSuccess = { response ->
                    _uiState.value = LoginUiState.CodeSent(response.message)
                    startCountdown()
                },
                onFailure = { error ->
                    _uiState.value = LoginUiState.Error(error.message ?: "发送验证码失败")
                }
            )
        }
    }
    
    /**
     * 开始验证码倒计时
     */
    private fun startCountdown() {
        // Cancelling first stops two loops from both decrementing the same counter.
        countdownJob?.cancel()
        _countdown.value = 60
        
        countdownJob = viewModelScope.launch {
            // Starting from 60, each one-second delay subtracts one, so the counter reaches 0
            // after about 60 seconds and the loop ends.
            while (_countdown.value > 0) {
                delay(1000)
                _countdown.value = _countdown.value - 1
            }
        }
    }
    
    fun toggleMode() {
        _isRegistering.value = !_isRegistering.value
        // Resetting to Idle keeps an error or success from the other mode off the screen.
        _uiState.value = LoginUiState.Idle
    }
    
    fun toggleLoginMethod() {
        _isPasswordMode.value = !_isPasswordMode.value
        _uiState.value = LoginUiState.Idle
    }
    
    fun resetUiState() {
        _uiState.value = LoginUiState.Idle
    }
    
    override fun onCleared() {
        super.onCleared()
        // Stops the countdown loop when the ViewModel is discarded.
        countdownJob?.cancel()
    }
}
