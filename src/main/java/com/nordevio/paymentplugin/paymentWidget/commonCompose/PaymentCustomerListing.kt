/*
 * Shows contacts in a lazily composed, vertically scrolling list whose rows are drawn by
 * GenericListItem.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.nordevio.contactmodule.domain.model.contact.Contact

@Composable
fun PaymentCustomerListing(modifier: Modifier = Modifier, itemList: List<Contact>, onItemClicked:(Contact)->Unit){
    LazyColumn(modifier = modifier.fillMaxWidth())
    {
        // The index from itemsIndexed is ignored, and each row's click passes that row's own
        // Contact to onItemClicked.
        itemsIndexed(itemList) { _, contact ->
            GenericListItem(contact = contact, onClick = { onItemClicked(contact) })
        }
    }
}
