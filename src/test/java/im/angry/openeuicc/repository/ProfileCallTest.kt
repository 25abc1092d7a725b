/*
 * Signs up on a ShopApiServer started inside the test, then checks that
 * AuthRepository.getUserProfile returns the same user that the sign-up returned. It also checks
 * that the same user is now UserStore's current user. All calls are made before the server is
 * stopped, and only the assertions come after.
 */
package im.angry.openeuicc.repository

import androidx.test.core.app.ApplicationProvider
import im.angry.openeuicc.AppTestSupport
import im.angry.openeuicc.data.UserStore
import im.angry.openeuicc.data.repository.AuthRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileCallTest {
    @Test
    fun getUserProfileReturnsTheSignedInUserFromTheServer(): Unit = runBlocking {
        val server = AppTestSupport.startShop()
        val signedUp = AppTestSupport.signUp(server, "traveller@example.com").data!!.user
        val user = AuthRepository(ApplicationProvider.getApplicationContext()).getUserProfile().getOrThrow()
        server.stop()
        assertEquals(listOf("Buyer", "traveller@example.com", false, 0.0, 0), listOf(user.name, user.email, user.isOffline, user.walletBalance, user.points))
        // Equality with the sign-up result shows that the profile call returns this user's full
        // record.
        assertEquals(signedUp, user)
        assertEquals(user, UserStore.getCurrentUser())
    }
}
