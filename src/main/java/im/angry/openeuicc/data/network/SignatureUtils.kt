/*
 * Builds request signature values: a random hex nonce, a SHA-256 hex hash of the body, and an
 * HMAC-SHA256 over method, path, query, timestamp, nonce and body hash joined by newlines.
 * generateApiSignature calls the helpers in that order with the current time in seconds and
 * ApiConfig.ApiKey.secretKey. It returns the signature with every signed field except the method
 * in SignatureData. Hash and signature failures are logged and become empty strings instead of
 * exceptions.
 */
package im.angry.openeuicc.data.network

import android.util.Log

import java.net.MalformedURLException
import java.net.URL
import java.security.MessageDigest

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import kotlin.random.Random

object SignatureUtils {
    private const val TAG = "SignatureUtils"

    /**
     * 生成随机Nonce
     */
    fun generateNonce(): String {
        val chars = "0123456789abcdef"
        // Yields 32 characters, each one of the 16 lowercase hex digits.
        return (1..32).map { chars[Random.nextInt(chars.length)] }.joinToString("")
    }

    /**
     * 计算请求主体的SHA256哈希值
     */
    fun calculateBodyHash(body: String?): String {
        // Null and empty bodies both give an empty hash, so they sign identically.
        return if (body.isNullOrEmpty()) {
            ""
        } else {
            try {
                val digest = MessageDigest.getInstance("SHA-256")
                val hashBytes = digest.digest(body.toByteArray(Charsets.UTF_8))
                // Each byte becomes two lowercase hex digits, with negative bytes shown unsigned
                // (-1 gives ff), so a hash is 64 characters.
                hashBytes.joinToString("") { "%02x".format(it) }
            } catch (e: Exception) {
                Log.e(TAG, "计算Body Hash失败", e)
                ""
            }
        }
    }

    /**
     * 生成HMAC-SHA256签名
     */
    fun generateSignature(
        method: String,
        path: String,
        queryString: String,
        timestamp: String,
        nonce: String,
        bodyHash: String,
        apiSecret: String
    ): String {
        // Uppercasing lets "get" and "GET" produce the same signature.
        val methodUpper = method.uppercase()

        // 构建待签名字符串
        val stringToSign = "$methodUpper\n$path\n$queryString\n$timestamp\n$nonce\n$bodyHash"

        if (ApiConfig.enableLogging) {
            Log.d(TAG, "签名字符串:\n$stringToSign")
        }

        // 使用HMAC-SHA256签名
        return try {
            val mac = Mac.getInstance("HmacSHA256")
            val secretKey = SecretKeySpec(apiSecret.toByteArray(Charsets.UTF_8), "HmacSHA256")
            mac.init(secretKey)
            val signatureBytes = mac.doFinal(stringToSign.toByteArray(Charsets.UTF_8))
            signatureBytes.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            Log.e(TAG, "生成签名失败", e)
            ""
        }
    }

    /**
     * 为API请求生成签名
     */
    @Throws(MalformedURLException::class)
    fun generateApiSignature(method: String, url: String, body: String?): SignatureData {
        val urlObj = URL(url)
        val path = urlObj.path
        // getQuery returns the raw text after '?', still encoded and in its original order, or
        // null, which is mapped to empty here; a URL ending /api/v1/orders?page=2 gives path
        // /api/v1/orders and query page=2.
        val queryString = urlObj.query ?: ""

        // 时间戳（秒级）
        val timestamp = (System.currentTimeMillis() / 1000).toString()

        // 随机数
        val nonce = generateNonce()

        // 请求主体哈希
        val bodyHash = calculateBodyHash(body)

        // 生成签名
        val signature = generateSignature(
            method = method,
            path = path,
            queryString = queryString,
            timestamp = timestamp,
            nonce = nonce,
            bodyHash = bodyHash,
            apiSecret = ApiConfig.ApiKey.secretKey
        )

        if (ApiConfig.enableLogging) {
            // Only prefixes of the nonce, hash and signature are logged.
            Log.d(TAG, """
                生成API签名:
                Method: $method
                Path: $path
                Query: $queryString
                Timestamp: $timestamp
                Nonce: ${nonce.take(8)}...
                BodyHash: ${bodyHash.take(16)}...
                Signature: ${signature.take(16)}...
            """.trimIndent())
        }

        // path and queryString are returned exactly as they were signed.
        return SignatureData(
            timestamp = timestamp,
            nonce = nonce,
            signature = signature,
            bodyHash = bodyHash,
            path = path,
            queryString = queryString
        )
    }

    /**
     * 签名数据结构
     */
    data class SignatureData(
        val timestamp: String,
        val nonce: String,
        val signature: String,
        val bodyHash: String,
        val path: String,
        val queryString: String
    )
}
