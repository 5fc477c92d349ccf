/*
 * Filters imported contacts by a search key and exports them as a CSV file in the app cache
 * directory. filterList groups matches by the first field that hits. saveInStorage runs on the IO
 * dispatcher, clears any file with the chosen name, and streams rows through writeCsv, which
 * writes a header and then one row per contact using generateEachRow and csvField. Callers get
 * back only the file name, so they must resolve it against context.cacheDir, as
 * deleteCsvFromStorage does.
 */
package com.nordevio.contactmodule.presentation.ui.import_contacts

import android.content.Context
import android.util.Log
import java.io.File
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImportUtils {

    /**
     * Returns the input list itself when searchKey is empty, and a new list otherwise. Each
     * contact appears at most once, with name matches first, then phone, email, company and
     * address matches, keeping input order within each group.
     */
    fun filterList(searchKey: String, contactsModalArrayList: ArrayList<ContactImport>): ArrayList<ContactImport> {
        return if (searchKey.isEmpty()) {
            contactsModalArrayList
        } else {
            val filterdNames: ArrayList<ContactImport> = ArrayList()
            val (nameResult, restAfterName) = contactsModalArrayList.partition {
                it.fullName.contains(
                    searchKey,
                    ignoreCase = true
                )
            }
            val (phoneResult, restAfterPhone) = restAfterName.partition { contactImport ->
                contactImport.phoneList.any { phone ->
                    phone.contains(
                        searchKey,
                        ignoreCase = true
                    )
                }
            }
            val (emailResult, restAfterEmail) = restAfterPhone.partition { contactImport ->
                contactImport.emailList.any { email ->
                    email.contains(
                        searchKey,
                        ignoreCase = true
                    )
                }
            }
            val (companyResult, restAfterCompany) = restAfterEmail.partition {
                it.company.contains(
                    searchKey,
                    ignoreCase = true
                )
            }
            // In this last stage a match in any of address, city, state, zip or country counts,
            // and contacts that match nothing are dropped.
            val (addressResult, _) = restAfterCompany.partition {
                it.address.contains(
                    searchKey,
                    ignoreCase = true
                ) || it.city.contains(
                    searchKey,
                    ignoreCase = true
                ) || it.state.contains(
                    searchKey,
                    ignoreCase = true
                ) || it.zip.contains(searchKey, ignoreCase = true) || it.country.contains(
                    searchKey,
                    ignoreCase = true
                )
            }
            filterdNames.addAll(nameResult + phoneResult + emailResult + companyResult + addressResult)
            filterdNames
        }
    }

    suspend fun saveInStorage(contacts: List<ContactImport>, context: Context): String =
        withContext(Dispatchers.IO) {
            // The suffix is in the range 0..9999, so 1700000012345 % 10000 gives
            // contactsAndroid2345.csv.
            val seconds = System.currentTimeMillis() % 10000
            val fileName = "contactsAndroid$seconds.csv"
            // Removes any leftover file with that name and ignores the Boolean result.
            deleteCsvFromStorage(context, fileName)
            val file = File(context.cacheDir, fileName)
            //write contact in csv
            file.outputStream().use { writeCsv(it, contacts) }
            Log.d("saveInStorage", " Created .csv  ")
            fileName
        }

    fun deleteCsvFromStorage(context: Context, fileName: String): Boolean {
        val file = File(context.cacheDir, fileName)
        return file.delete()
    }

    private fun writeCsv(outputStream: OutputStream, contacts: List<ContactImport>) {
        val writer = outputStream.bufferedWriter()
        writer.write("First Name,Last Name,Work Phone,Home Phone,Work Email,Personal Email,Company,Address,City,State,Country,Zip")
        writer.newLine()
        contacts.forEach {
            writer.write(generateEachRow(it))
            writer.newLine()
        }
        // The flush is needed because the caller's use block closes only the raw stream, not this
        // buffered writer, so unflushed text would be lost.
        writer.flush()
    }

    private fun generateEachRow(contact: ContactImport): String {
        // The first space-separated token of fullName becomes the first name and the rest becomes
        // the last name, so "Ana Maria Silva" gives Ana and Maria Silva, and an empty name gives
        // two empty fields. A missing second phone or email leaves that column empty.
        return "${csvField(contact.fullName.split(" ").get(0).trim())},${
            csvField(contact.fullName.replaceFirst(
                contact.fullName.split(" ").get(0).trim(),
                ""
            ).trim())
        },${csvField(if (contact.phoneList.size > 0) contact.phoneList.get(0) else "")},${csvField(if (contact.phoneList.size > 1) contact.phoneList.get(1) else "")},${csvField(if (contact.emailList.size > 0) contact.emailList.get(0) else "")},${csvField(if (contact.emailList.size > 1) contact.emailList.get(1) else "")},${csvField(contact.company)},${csvField(contact.address)},${csvField(contact.city)},${csvField(contact.state)},${csvField(contact.country)},${csvField(contact.zip)}"
    }

    /**
     * Quotes any field containing a comma, quote or line break and doubles its inner quotes, so
     * Smith, "Jr" becomes "Smith, ""Jr""".
     */
    private fun csvField(value: String): String =
        if (value.contains(',') || value.contains('"') || value.contains('\n') || value.contains('\r'))
            "\"" + value.replace("\"", "\"\"") + "\"" else value

    private fun writeCsvLog(outputStream: OutputStream, contacts: String) {
        val writer = outputStream.bufferedWriter()
        writer.append(contacts)
        writer.newLine()
        writer.flush()
    }

}
