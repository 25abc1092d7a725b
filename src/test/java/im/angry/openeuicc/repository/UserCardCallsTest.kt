/*
 * Walks UserCardRepository through a card's whole life against ShopApiServer for a user who has
 * just signed up: empty list, add, read, rename, set default and delete. The test checks that
 * setting a new default moves the flag off the previous card, so at most one card is default. It
 * also checks that deleting the default card leaves no default at all.
 */
package im.angry.openeuicc.repository

import androidx.test.core.app.ApplicationProvider
import im.angry.openeuicc.AppTestSupport
import im.angry.openeuicc.data.models.AddUserCardRequest
import im.angry.openeuicc.data.models.UpdateUserCardRequest
import im.angry.openeuicc.data.network.ApiClient
import im.angry.openeuicc.data.repository.UserCardRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shopapi.ShopApiServer

@RunWith(RobolectricTestRunner::class)
class UserCardCallsTest {
    private lateinit var server: ShopApiServer

    @Before fun start() {
        server = AppTestSupport.startShop()
        AppTestSupport.signUp(server)
    }

    @After fun stop() = server.stop()

    @Test
    fun cardCallsKeepTheUsersCardsWithOneDefaultAtMost(): Unit = runBlocking {
        val cards = UserCardRepository(ApiClient.getApiService(ApplicationProvider.getApplicationContext()))
        // A new user starts with no cards, and getDefaultUserCard then returns a success holding
        // null.
        assertEquals(emptyList<Any>(), cards.getUserCards().getOrThrow())
        assertNull(cards.getDefaultUserCard().getOrThrow())
        val a = cards.addUserCard(AddUserCardRequest("Travel", "89860001")).getOrThrow()
        val b = cards.addUserCard(AddUserCardRequest("Work", "89860002")).getOrThrow()
        assertEquals(b, cards.getUserCardById(b.id).getOrThrow())
        val renamed = cards.updateUserCard(UpdateUserCardRequest(a.id, "Trips")).getOrThrow()
        // Renaming changes only cardName. All other fields stay as they were when the card was
        // added.
        assertEquals(a.copy(cardName = "Trips"), renamed)
        assertEquals(renamed.copy(isDefault = true), cards.setDefaultUserCard(a.id).getOrThrow())
        // After b becomes the default, the list below shows the renamed card with isDefault false
        // again, so the flag has moved.
        assertEquals(b.copy(isDefault = true), cards.setDefaultUserCard(b.id).getOrThrow())
        assertEquals(listOf(renamed, b.copy(isDefault = true)), cards.getUserCards().getOrThrow())
        assertEquals(b.id, cards.getDefaultUserCard().getOrThrow()?.id)
        cards.deleteUserCard(b.id).getOrThrow()
        assertEquals(listOf(renamed), cards.getUserCards().getOrThrow())
        // Deleting the default card does not make another card the default.
        assertNull(cards.getDefaultUserCard().getOrThrow())
        // Reading a deleted id comes back as a failed Result.
        assertTrue(cards.getUserCardById(b.id).isFailure)
    }
}
