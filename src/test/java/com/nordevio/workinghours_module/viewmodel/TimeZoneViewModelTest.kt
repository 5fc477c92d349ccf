/*
 * Drives TimeZoneViewModel's search over three zones. They come from a repository proxy that
 * answers the store read and the server fetch with the same list and throws on anything else. The
 * view model starts from a zone id, and the asserts read its state right after each call.
 */
package com.nordevio.workinghours_module.viewmodel

import com.nordevio.workinghours_module.data.api.repo.ITimeZoneRepository
import com.nordevio.workinghours_module.data.model.TimeZone
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TimeZoneViewModelTest {

    private val london = TimeZone("Europe/London", "(GMT +00:00) Europe/London", "London", 0, "GB", "GMT")
    private val kolkata = TimeZone("Asia/Kolkata", "(GMT +05:30) Asia/Kolkata", "Kolkata", 330, "IN", "IST")
    private val losAngeles = TimeZone("America/Los_Angeles", "(GMT -08:00) America/Los_Angeles", "Los Angeles", -480, "US", "PST")

    /** A store that holds the three zones; the fetch from the server answers with the same list. */
    private val repository = Proxy.newProxyInstance(
        ITimeZoneRepository::class.java.classLoader, arrayOf(ITimeZoneRepository::class.java)
    ) { _, method, _ ->
        when (method.name) {
            "getTimeZonesFromDb" -> flowOf(listOf(london, kolkata, losAngeles))
            "fetchAndInsertTimezones" -> Result.success(listOf(london, kolkata, losAngeles))
            else -> error("${method.name} not expected")
        }
    } as ITimeZoneRepository

    @Test
    fun searchNarrowsTheListLeavesOutTheCurrentZoneAndABlankQueryRestoresIt() {
        // The given id is matched to its zone in the list.
        val viewModel = TimeZoneViewModel("Asia/Kolkata", repository)
        assertEquals(kolkata, viewModel.state.value.selectedTimeZone)

        // Both Asia/Kolkata and America/Los_Angeles contain "a/", but the current zone is left out
        // of search results, so only one remains.
        viewModel.onQueryChanged("a/")
        assertEquals(listOf(losAngeles), viewModel.state.value.responseList)

        // Upper-case "LON" still finds London, so matching ignores case.
        viewModel.onQueryChanged("LON")
        assertEquals(listOf(london), viewModel.state.value.responseList)

        viewModel.onQueryChanged("  ")
        // A whitespace-only query counts as blank and brings back the full list, with the current
        // zone included.
        assertEquals(listOf(london, kolkata, losAngeles), viewModel.state.value.responseList)
    }
}
