/*
 * Room DAO whose single suspend upsert writes each Contact in the list into account, as a partial
 * Account entity.
 */
package com.nordevio.contactmodule.data.db

import androidx.room.Dao
import androidx.room.Upsert
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.Account

@Dao
interface AccountDao {


    //account
    @Upsert(entity = Account::class)
    suspend fun addContacts(contacts: List<Contact>)




}
