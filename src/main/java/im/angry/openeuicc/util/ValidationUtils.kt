/*
 * Checks account inputs (email, password, six-digit code, name), returning a boolean or a Chinese
 * error message where null means valid. The error methods test blankness first, so an empty field
 * gets a prompt rather than a format error.
 */
package im.angry.openeuicc.util

import android.util.Patterns

/**
 * 输入验证工具类
 */
object ValidationUtils {

    /**
     * 验证邮箱格式
     */
    fun isValidEmail(email: String): Boolean {
        return email.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * 验证密码长度
     */
    fun isValidPassword(password: String): Boolean {
        // 至少8位字符
        return password.length >= 8
    }

    /**
     * 验证6位数字验证码
     */
    fun isValidVerificationCode(code: String): Boolean {
        // Char.isDigit accepts any Unicode decimal digit, so full-width digits also pass here.
        return code.length == 6 && code.all { it.isDigit() }
    }

    /**
     * 验证用户昵称
     */
    fun isValidName(name: String): Boolean {
        return name.isNotBlank() && name.length >= 2
    }

    /**
     * 获取邮箱错误信息
     */
    fun getEmailError(email: String): String? {
        return when {
            email.isBlank() -> "请输入邮箱地址"
            !isValidEmail(email) -> "邮箱格式不正确"
            else -> null
        }
    }

    /**
     * 获取密码错误信息
     */
    fun getPasswordError(password: String): String? {
        return when {
            // Blankness is checked first, so eight spaces are reported as missing even though
            // isValidPassword alone would accept them.
            password.isBlank() -> "请输入密码"
            !isValidPassword(password) -> "密码至少需要8位"
            else -> null
        }
    }

    /**
     * 获取验证码错误信息
     */
    fun getVerificationCodeError(code: String): String? {
        return when {
            code.isBlank() -> "请输入验证码"
            // Length is checked before content, so "12ab" gets the length message, not the
            // digits-only one.
            code.length != 6 -> "验证码应为6位数字"
            !code.all { it.isDigit() } -> "验证码只能包含数字"
            else -> null
        }
    }

    /**
     * 获取用户昵称错误信息
     */
    fun getNameError(name: String): String? {
        return when {
            name.isBlank() -> "请输入用户名"
            name.length < 2 -> "用户名至少需要2个字符"
            else -> null
        }
    }
}
