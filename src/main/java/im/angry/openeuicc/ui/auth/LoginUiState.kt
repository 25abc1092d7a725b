/*
 * The states of the login screen; Success, Error and CodeSent carry text to show.
 */
package im.angry.openeuicc.ui.auth

// 登录界面状态
sealed class LoginUiState {
    object Idle : LoginUiState()
    object Loading : LoginUiState()
    data class Success(val message: String) : LoginUiState()
    data class Error(val message: String) : LoginUiState()
    data class CodeSent(val message: String) : LoginUiState()
}
