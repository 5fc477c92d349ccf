/*
 * Builds the More tab list with SettingsItemsProvider from a set of Entry fakes and compares the
 * result as a list of strings. Each Entry fixes its section, index, tag and visibility. shape()
 * turns each list row into a tag, a "header:" plus resource id, or a fixed word, so one
 * assertEquals checks grouping, ordering, headers and the extra rows together. The second test
 * varies only the billing flag and GetProState to show when the GetPro row appears.
 */
package com.nordevio.more.more.fragment

import android.net.Uri
import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.more.R
import com.nordevio.more.api.SettingsMenuItem
import com.nordevio.more.api.SettingsMenuItem.Section
import com.nordevio.more.more.model.SettingsListItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The settings menu (More tab) is built from the registered items: grouped, ordered, headed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsItemsProviderTest {

    /**
     * The deep link is built from testTag, so a test can tell which Uri a built Item carries. The
     * icon and title resources are 0 because only tags are compared.
     */
    private class Entry(
        override val section: Section,
        override val index: Int,
        override val testTag: String,
        private val visible: Boolean = true,
    ) : SettingsMenuItem {
        override val navigationPath: Uri = Uri.parse("more-module://$testTag")
        override val iconRes = 0
        override val titleRes = 0
        override val analyticsTag = testTag
        override suspend fun isVisible() = visible
    }

    /**
     * Used as an expression, this when must cover every SettingsListItem case, so a new case needs
     * a branch here before the tests compile.
     */
    private fun List<SettingsListItem>.shape() = map {
        when (it) {
            is SettingsListItem.Item -> it.testTag
            is SettingsListItem.Header -> "header:" + it.titleResId
            SettingsListItem.MyProfile -> "profile"
            SettingsListItem.GetPro -> "getpro"
            SettingsListItem.Spacer -> "spacer"
        }
    }

    @Test
    fun itemsAreGroupedBySectionOrderedByIndexAndHiddenOnesLeftOut() = runBlocking {
        // The set is given out of section and index order, so the order of the result can only
        // come from the provider's grouping and sorting.
        val provider = SettingsItemsProvider(
            isBillingEnabled = false,
            menuItems = setOf(
                Entry(Section.ACCOUNT, 2, "logout"),
                Entry(Section.RESOURCES, 2, "refer"),
                Entry(Section.RESOURCES, 1, "help"),
                Entry(Section.PROFILE, 7, "share"),
                Entry(Section.MANAGE, 1, "brand", visible = false),
                Entry(Section.ACCOUNT, 1, "switch"),
            ),
        )

        // The label flag is on but billing is off, so no GetPro row is expected here.
        val list = provider.build(GetProState(showGetProLabel = true))

        // Expected layout: the profile row, then the PROFILE items with no header, then RESOURCES
        // and ACCOUNT each under its own header sorted by index, and the spacer last. The hidden
        // MANAGE item leaves neither a row nor a header.
        assertEquals(
            listOf(
                "profile", "share",
                "header:" + R.string.more_listing_resource_header_item, "help", "refer",
                "header:" + R.string.more_listing_account_header_item, "switch", "logout",
                "spacer",
            ),
            list.shape(),
        )
        // Index 3 is "help" (profile, share, header, help), and its deeplink is the Uri that Entry
        // derived from its tag.
        assertEquals(Uri.parse("more-module://help"), (list[3] as SettingsListItem.Item).deeplink)
    }

    @Test
    fun getProRowNeedsBillingAndTheLabelTogether() = runBlocking {
        val items = setOf<SettingsMenuItem>(Entry(Section.PROFILE, 1, "share"))
        // The GetPro row appears only when billing is on and the label is shown, and then it sits
        // right after the profile row.
        val shown = SettingsItemsProvider(true, items).build(GetProState(showGetProLabel = true))
        val noLabel = SettingsItemsProvider(true, items).build(GetProState(showGetProLabel = false))
        val noBilling = SettingsItemsProvider(false, items).build(GetProState(showGetProLabel = true))

        assertEquals(listOf("profile", "getpro", "share", "spacer"), shown.shape())
        assertEquals(listOf("profile", "share", "spacer"), noLabel.shape())
        assertEquals(listOf("profile", "share", "spacer"), noBilling.shape())
    }
}
