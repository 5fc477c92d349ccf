/*
 * Tests the add-location form and its view model against a stub API whose save always fails with
 * an HTTP 400 carrying a chosen JSON body. The view model runs over the real
 * TapToPayRepositoryImpl. Each test sets a location through onLocationDetailsUpdated, calls
 * saveLocation, and idles the main looper before it reads the state. The save counter shows
 * whether a request reached the API at all.
 */
package com.nordevio.paymentplugin.taptopay

import android.app.Application
import android.os.Looper
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response

/** Adding a Tap to Pay location: what makes the form valid and what a refused save shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddStripeTerminalLocationViewModelTest {

    /**
     * Only saving matters here: the two fetches return empty defaults, and the calls that aren't
     * needed throw through error(), so a test that reaches them fails.
     */
    private class RefusingApi(private val body: String) : TapToPayApi {
        var saveCalls = 0
        override suspend fun fetchTapToPayLocations(): List<TapToPayLocation> = emptyList()
        override suspend fun fetchTapToPayConfig(): TapToPayConfig = TapToPayConfig()
        override suspend fun createConnectionToken(): TapToPayConnectionToken = error("not used")
        override suspend fun createPaymentIntent(paymentIntentRequest: TapToPayPaymentIntentRequest) = error("not used")
        override suspend fun saveTapToPayLocation(paymentIntentRequest: TapToPayCreateLocationRequest): TapToPayLocation {
            // The count goes up before the throw, so a refused request still counts as one call.
            saveCalls++
            throw HttpException(Response.error<Any>(400, body.toResponseBody("application/json".toMediaType())))
        }
    }

    /**
     * Has the first line, city and country set; tests change single fields through copy.
     */
    private val address = TapToPayLocationAddress(line1 = "1 Main St", city = "Leeds", country = "GB")

    @Test
    fun locationNeedsNameFirstLineCityAndCountry() {
        // A default state holds no location, so it is invalid.
        assertFalse(AddStripeTerminalLocationState().isLocationValid())
        // A city of one space counts as missing, so the check treats blank text as empty, not just
        // null or "".
        assertFalse(AddStripeTerminalLocationState(TapToPayLocation(name = "Shop", address = address.copy(city = " "))).isLocationValid())
        assertTrue(AddStripeTerminalLocationState(TapToPayLocation(name = "Shop", address = address)).isLocationValid())
    }

    @Test
    fun refusedSaveShowsTheServersFirstReasonAndStopsTheLoader() {
        // errorDetails holds "Address is not valid;line1", and the test expects only the text
        // before the first semicolon.
        val api = RefusingApi("""{"status":400,"errorDetails":"Address is not valid;line1","traceId":"t","errorCode":"bad"}""")
        val viewModel = AddStripeTerminalLocationViewModel(TapToPayRepositoryImpl(api), CountryDtoList())
        viewModel.onLocationDetailsUpdated(TapToPayLocation(name = "Shop", address = address))

        viewModel.saveLocation()
        // Runs every task queued on the main looper, so work the save posted there finishes before
        // the state is read.
        shadowOf(Looper.getMainLooper()).idle()

        val state = viewModel.state.value
        // Exactly one request, so a 400 is not retried.
        assertEquals(1, api.saveCalls)
        // The loader must be off and locationCreated false, so a refusal leaves the form open with
        // the message.
        assertEquals("Address is not valid", state.errorMessage)
        assertFalse(state.showLoader)
        assertFalse(state.locationCreated)
    }

    @Test
    fun locationWithoutAddressFailsBeforeAnyRequest() {
        // The body is never read, because the save must not reach the API.
        val api = RefusingApi("{}")
        val viewModel = AddStripeTerminalLocationViewModel(TapToPayRepositoryImpl(api), CountryDtoList())
        viewModel.onLocationDetailsUpdated(TapToPayLocation(name = "Shop", address = null))

        viewModel.saveLocation()
        shadowOf(Looper.getMainLooper()).idle()

        // Zero calls: the null address is rejected before the repository is used, and its message
        // is the state's error.
        assertEquals(0, api.saveCalls)
        assertEquals("New location address must not be null", viewModel.state.value.errorMessage)
    }
}
