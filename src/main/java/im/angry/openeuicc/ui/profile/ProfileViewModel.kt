/*
 * Exposes profile data and drives profile actions. User and login status come straight from
 * UserStore. Refresh and logout each set Loading, call AuthRepository on viewModelScope, then set
 * Success, LogoutSuccess or Error. The screen calls resetUiState to return to Idle once it has
 * handled a result.
 */
package im.angry.openeuicc.ui.profile

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import im.angry.openeuicc.data.UserStore
import im.angry.openeuicc.data.models.User
import im.angry.openeuicc.data.repository.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// 👉 个人中心
class ProfileViewModel(private val context: Context) : ViewModel() {
    private val authRepository = AuthRepository(context)

    // 用户信息
    val user: StateFlow<User?> = UserStore.userState
    val isLoggedIn: StateFlow<Boolean> = UserStore.isLoggedIn

    // UI状态
    private val _uiState = MutableStateFlow<ProfileUiState>(ProfileUiState.Idle)
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    // 获取用户信息
    fun refreshUserInfo() {
        // Loading is set before the coroutine starts, so the screen sees it at once. A second call
        // while one is running launches another request, and whichever finishes last decides the
        // state.
        _uiState.value = ProfileUiState.Loading
        viewModelScope.launch {
            // The success value is ignored, so Success carries no data. A null exception message
            // falls back to the fixed text.
            authRepository.getUserProfile().fold(
                onSuccess = {
                    _uiState.value = ProfileUiState.Success
                },
                onFailure = { exception ->
                    _uiState.value = ProfileUiState.Error(
                        exception.message ?: "获取用户信息失败"
                    )
                }
            )
        }
    }

    // 登出
    fun logout() {
        _uiState.value = ProfileUiState.Loading
        viewModelScope.launch {
            // Same pattern as refreshUserInfo, but success ends in LogoutSuccess so the screen can
            // tell the two outcomes apart.
            authRepository.logout().fold(
                onSuccess = {
                    _uiState.value = ProfileUiState.LogoutSuccess
                },
                onFailure = { exception ->
                    _uiState.value = ProfileUiState.Error(
                        exception.message ?: "退出登录失败"
                    )
                }
            )
        }
    }

    // 重置UI状态
    fun resetUiState() {
        // Without this the last Error or LogoutSuccess stays in uiState and is handed again to any
        // new collector, since StateFlow replays its current value.
        _uiState.value = ProfileUiState.Idle
    }
}
