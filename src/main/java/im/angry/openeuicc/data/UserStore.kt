/*
 * Holds the current user, login flag, offline flag and token in memory for the whole process, and
 * exposes the first three as read-only StateFlows that observers can collect. setUser,
 * setOfflineMode and clearUser change the in-memory state and mirror it to PreferenceManager
 * storage, while updateUser replaces only the user. restoreSession reads that storage back, so it
 * is meant to run before the getters are relied on after a restart. The check and get methods read
 * the current flow values without suspending.
 */
package im.angry.openeuicc.data

import android.content.Context
import android.util.Log

import im.angry.openeuicc.data.models.User
import im.angry.openeuicc.data.storage.PreferenceManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 全局用户状态管理
 */
object UserStore {
    private const val TAG = "UserStore"
    
    private val _userState = MutableStateFlow<User?>(null)
    val userState: StateFlow<User?> = _userState.asStateFlow()
    
    private val _isLoggedIn = MutableStateFlow(false)
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn.asStateFlow()
    
    private val _isOfflineMode = MutableStateFlow(false)
    val isOfflineMode: StateFlow<Boolean> = _isOfflineMode.asStateFlow()
    
    /**
     * The token is a plain field, not a flow, so changes to it cannot be observed; it is written
     * together with the flows by every method that logs in, restores or clears the session.
     */
    private var _token: String? = null
    val token: String?
        get() = _token
    
    /**
     * 设置用户信息（登录成功后调用）
     */
    fun setUser(user: User, token: String, context: Context) {
        _token = token
        _userState.value = user
        _isLoggedIn.value = true
        // The offline flag is taken from the user object, so a user whose isOffline is true counts
        // as offline even when logged in through this method.
        _isOfflineMode.value = user.isOffline
        
        // 保存到本地存储
        val prefManager = PreferenceManager.getInstance(context)
        prefManager.saveToken(token)
        prefManager.saveUser(user)
        prefManager.saveOfflineMode(user.isOffline)
        
        Log.d(TAG, "用户信息已设置: ${user.name} (${user.email}), 离线模式: ${user.isOffline}")
    }
    
    /**
     * 更新用户信息
     */
    fun updateUser(user: User, context: Context) {
        // Token, login and offline flags are left as they are, so calling this while logged out
        // publishes a user while isLoggedIn stays false.
        _userState.value = user
        PreferenceManager.getInstance(context).saveUser(user)
        Log.d(TAG, "用户信息已更新: ${user.name}")
    }
    
    /**
     * 清除用户信息（登出）
     */
    fun clearUser(context: Context) {
        _token = null
        _userState.value = null
        _isLoggedIn.value = false
        _isOfflineMode.value = false
        
        // 清除本地存储
        PreferenceManager.getInstance(context).clearAll()
        
        Log.d(TAG, "用户信息已清除")
    }
    
    /**
     * 从本地存储恢复用户状态
     */
    suspend fun restoreSession(context: Context): Boolean {
        val prefManager = PreferenceManager.getInstance(context)
        val token = prefManager.token
        val user = prefManager.user
        val isOfflineMode = prefManager.isOfflineMode
        
        // A session is restored only when both the token and the user are stored; when false is
        // returned, the in-memory state is left unchanged.
        return if (token != null && user != null) {
            _token = token
            _userState.value = user
            _isLoggedIn.value = true
            _isOfflineMode.value = isOfflineMode
            Log.d(TAG, "会话已恢复: ${user.name}, 离线模式: $isOfflineMode")
            true
        } else {
            Log.d(TAG, "没有保存的会话")
            false
        }
    }
    
    /**
     * 进入离线模式
     */
    fun setOfflineMode(context: Context) {
        val offlineUser = User.createOfflineUser()
        // A fixed token marks the offline session, which is saved below so that restoreSession
        // brings it back after a restart like a real login.
        _token = "offline_token"
        _userState.value = offlineUser
        _isLoggedIn.value = true
        _isOfflineMode.value = true
        
        // 保存离线模式信息
        val prefManager = PreferenceManager.getInstance(context)
        prefManager.saveToken("offline_token")
        prefManager.saveUser(offlineUser)
        prefManager.saveOfflineMode(true)
        
        Log.d(TAG, "已进入离线模式")
    }
    
    /**
     * 获取当前用户
     */
    fun getCurrentUser(): User? = _userState.value
    
    /**
     * 检查是否已登录
     */
    fun checkIsLoggedIn(): Boolean = _isLoggedIn.value
    
    /**
     * 检查是否离线模式
     */
    fun checkIsOfflineMode(): Boolean = _isOfflineMode.value
    
    /**
     * 检查是否是真实登录用户（非离线模式）
     */
    fun isAuthenticatedUser(): Boolean {
        // Returns true, for example, after setUser with a user whose isOffline is false, and false
        // after setOfflineMode or clearUser.
        return _isLoggedIn.value && !_isOfflineMode.value
    }
}
