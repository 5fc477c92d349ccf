/*
 * Turns the injected set of settings menu entries into the ordered list the settings screen shows.
 * build drops entries whose isVisible() is false, groups the rest by section, sorts each group by
 * index and maps each entry to a list item. It then lays out the profile row, an optional GetPro
 * row, the profile items with no header, the resources, manage and account groups each under its
 * own header, and a closing spacer.
 */
package com.nordevio.more.more.fragment

import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.more.R
import com.nordevio.more.api.SettingsMenuItem
import com.nordevio.more.more.model.SettingsListItem
import javax.inject.Inject
import javax.inject.Named

class SettingsItemsProvider @Inject constructor(
    @Named("IsBillingEnabled") private val isBillingEnabled: Boolean,
    private val menuItems: Set<@JvmSuppressWildcards SettingsMenuItem>
) {

    private val resourceHeader = SettingsListItem.Header(R.string.more_listing_resource_header_item)
    private val manageHeader = SettingsListItem.Header(R.string.more_listing_manage_header_item)
    private val accountHeader = SettingsListItem.Header(R.string.more_listing_account_header_item)

    /**
     * Entries with the same index keep the set's iteration order because sortedBy is stable; for
     * example, indices 3 and 1 come out as 1 then 3.
     */
    suspend fun build(getProState: GetProState): List<SettingsListItem> =
        menuItems.filter { it.isVisible() }
            .groupBy { it.section }
            .mapValues { (_, items) ->
                items.sortedBy { it.index }.map {
                    SettingsListItem.Item(it.iconRes, it.titleRes, it.testTag, it.navigationPath, it.analyticsTag)
                }
            }
            .let { groupedItems ->
                buildList<SettingsListItem> {
                    add(SettingsListItem.MyProfile)
                    // The GetPro row shows only when billing is enabled and the passed state asks
                    // for the label; if either is false, the row is left out.
                    if (isBillingEnabled && getProState.showGetProLabel) {
                        add(SettingsListItem.GetPro)
                    }

                    // Profile items get no header, and a missing profile group adds nothing.
                    addAll(groupedItems[SettingsMenuItem.Section.PROFILE] ?: emptyList())

                    groupedItems[SettingsMenuItem.Section.RESOURCES]?.let {
                        if (it.isNotEmpty()) {
                            add(resourceHeader)
                            addAll(it)
                        }
                    }

                    groupedItems[SettingsMenuItem.Section.MANAGE]?.let {
                        if (it.isNotEmpty()) {
                            add(manageHeader)
                            addAll(it)
                        }
                    }

                    groupedItems[SettingsMenuItem.Section.ACCOUNT]?.let {
                        if (it.isNotEmpty()) {
                            add(accountHeader)
                            addAll(it)
                        }
                    }

                    add(SettingsListItem.Spacer)
                }
            }
}
