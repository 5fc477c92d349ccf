package com.nordevio.contactmodule.presentation.ui.contact_listing

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.navigation.findNavController
import com.nordevio.contactmodule.data.api.repo.SearchType
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.contactmodule.presentation.ui.contact_listing.adapter.ContactListener
import com.nordevio.contactmodule.presentation.ui.contact_listing.adapter.SearchAdapter
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.container.AppHost
import com.nordevio.container.ContainerApp
import com.nordevio.container.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Finding a customer: on the customers tab, the search that the user opens and types a listed
 * customer's name into shows that customer's row. The same screen lists the team (Settings -> Team), under its
 * own header: the customers' title shows only over an empty customer list; its search finds a team member.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ContainerApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the tests that boot ContainerApp, as a process starts fresh
class SearchContactFragmentTest {

    @After
    fun stop() = AppHost.stop()

    @Test
    fun typingAListedCustomersNameShowsTheirRow() {
        AppHost.start()
        val host = AppHost.openMain()
        host.findViewById<View>(R.id.contact_navigation).performClick()
        repeat(5) { AppHost.frame() }
        val screen = AppHost.shown(host) as SearchContactFragment

        assertEquals(listOf("Leo Grant"), search(screen, "Leo"))
    }

    @Test
    fun theTeamListShowsNoCustomersTitle() {
        AppHost.start()
        val host = AppHost.openMain()
        host.findNavController(R.id.nav_host_fragment_activity_main).navigate(ContactDeepLink.getSearchContactUri(SearchType.STAFF.value))
        repeat(5) { AppHost.frame() }
        val screen = AppHost.shown(host) as SearchContactFragment

        assertFalse(screen.binding.tvCustomers.isVisible)
        // a team member is found by name (the cache's name, email and company matches together)
        assertEquals(listOf("Sam Patel"), search(screen, "Sam"))
    }

    @Test
    fun aSearchedRowKeepsItsMatchedEmailWhenTheStoredMethodsAnswerAtOnce() {
        // the stored methods' read can answer within the row's bind (seen after a profile is opened and closed)
        val adapter = SearchAdapter(object : ContactListener {
            override fun onContactClicked(contact: Contact) {}
            override fun fetchLinkedContact(contactId: String, listener: (List<LinkedContactMethod>) -> Unit) =
                listener(listOf(LinkedContactMethod("m-jon", "email", value = "jon.reyes@mail.example", contactID = contactId)))
        })
        adapter.differ.submitList(listOf(Contact(id = "cu-jon", firstName = "Jon", lastName = "Reyes", userSearchedQuery = "reyes@mail")))
        val row = adapter.onCreateViewHolder(FrameLayout(AppHost.start()), 0).also { adapter.onBindViewHolder(it, 0) }.itemView

        assertEquals("jon.reyes@mail.example", row.findViewById<TextView>(R.id.subtext_tv).text.toString())
    }

    /** Opens the search bar, types [query] and returns the names of the rows that the search lists. */
    private fun search(screen: SearchContactFragment, query: String): List<String> {
        val bar = generateSequence(node(screen, "search_bar")) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        bar.config[SemanticsActions.OnClick].action?.invoke()
        repeat(5) { AppHost.frame() }
        node(screen, "search").config[SemanticsActions.SetText].action?.invoke(AnnotatedString(query))

        var rows = emptyList<String>()
        for (wait in 1..300) {
            AppHost.frame()
            rows = screen.binding.searchList.children.map { it.findViewById<TextView>(R.id.first_and_last_name).text.toString() }.toList()
            if (rows.isNotEmpty()) break
            Thread.sleep(10)
        }
        return rows
    }

    private fun node(screen: SearchContactFragment, tag: String): SemanticsNode =
        AppHost.nodes(screen).first { it.config.getOrNull(SemanticsProperties.TestTag)?.endsWith(":id/$tag") == true }
}
