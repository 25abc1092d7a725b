/*
 * Closed set of profile screen states; only Error carries data, a message string.
 */
package im.angry.openeuicc.ui.profile

// 👉 UI状态管理
sealed class ProfileUiState {
    object Idle : ProfileUiState()
    object Loading : ProfileUiState()
    object Success : ProfileUiState()
    data class Error(val message: String) : ProfileUiState()
    object LogoutSuccess : ProfileUiState()
}
