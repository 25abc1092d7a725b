/*
 * Keeps network settings in one read-only object: base address, a 15000 ms timeout, a logging
 * flag, API key credentials and a list of API paths.
 */
package im.angry.openeuicc.data.network

/**
 * Every member is a val, so values change only by editing here; SignatureUtils reads enableLogging
 * and ApiKey.secretKey.
 */
object ApiConfig {
    // API基础URL
    val BASE_URL = "https://api.store.example"

    // 请求超时时间（毫秒）
    val timeout = 15000L

    // 是否启用日志
    val enableLogging = false

    // API签名配置
    object ApiKey {
        // 是否启用API-KEY验证
        val enabled = true

        // API Key ID
        val keyId = "YOUR_API_KEY_ID"

        // API Secret Key
        val secretKey = "YOUR_API_SECRET_KEY"
    }

    // 不需要JWT认证的API路径
    val noJwtPaths = listOf(
        "/api/v1/auth/login",
        "/api/v1/auth/register",
        "/api/v1/auth/send-verification-code",
        "/api/v1/public/products",
        "/api/v1/public/categories",
        "/api/v1/public/continents",
        "/api/v1/public/countries",
        "/api/v1/payments/public/handle-payment-success",
        "/api/v1/public/shop/info",
        "/api/v1/shop-context/context",
        "/health"
    )
}
