/*
 * Lets the user pick at most one email from a list passed in the intent, and returns it as the
 * selectedId extra with RESULT_OK. Each email becomes a map row with emailId and selected keys,
 * which is handed to UserIdAdapter. Adapter taps go to onItemSelected, which keeps the selection
 * single and tracks selectedEmail. It shows Save only when that choice differs from the assigned
 * email. A one-row list returns on the first tap and needs no Save.
 */
package com.obmelin.setmore.ui

import adapter.UserIdAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.obmelin.setmore.R
import dialogs.DialogHelper

class AssignZoomIdToStaff : BaseActivity() {
    lateinit var userIdAdapter: UserIdAdapter
    private var zoomIdEmailList = ArrayList<String>()
    /**
     * Rows given to the adapter; each holds an emailId string and a selected boolean that
     * onItemSelected flips.
     */
    private val itemsList = ArrayList<HashMap<String, Any>>()
    /**
     * Email returned on Save; it is empty when the selection was cleared or nothing was tapped.
     */
    private var selectedEmail: String = ""
    private var assignedEmail: String = ""



    @SuppressLint("WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_assign_user_id_to_staff)


        // Both extras must be present, because !! throws otherwise; an empty assignedEmail means
        // no row starts selected.
        zoomIdEmailList = intent.getStringArrayListExtra("zoomIdEmailList")!!
        assignedEmail = intent.getStringExtra("assignedEmail")!!


        if (zoomIdEmailList.isNotEmpty()) {
            for (email in zoomIdEmailList) {
                val item = HashMap<String, Any>()
                item["emailId"] = email

                // Check if assignedEmail.isNotEmpty()
                if (assignedEmail.isNotEmpty()) {
                    // Use assignedEmail to determine the boolean value
                    item["selected"] = assignedEmail == email
                } else {
                    // If assignedEmail is empty, set selected to false
                    item["selected"] = false
                }

                itemsList.add(item)
            }
        }

        userIdAdapter = UserIdAdapter(this, itemsList)
        findViewById<RecyclerView>(R.id.userIdList).apply {
            layoutManager = LinearLayoutManager(this@AssignZoomIdToStaff)
            adapter = userIdAdapter
        }
        findViewById<TextView>(R.id.textSave)!!.setOnClickListener {
            returnSelection()
        }
        userIdAdapter.setOnItemClickListener { position-> onItemSelected(position) }

        findViewById<AppCompatImageView>(R.id.iv_back)!!.setOnClickListener {
            closeScreen()
        }
    }
    private fun onItemSelected(position: Int) {
        // Tapping the selected row clears it; tapping another row first resets every flag, so that
        // row ends up as the only one selected.
        if (itemsList[position]["selected"] as Boolean) {
            // With a single row the tap returns at once: an empty id on deselect, or the row's
            // email on select.
            if (itemsList.size == 1) {
                val intent = Intent(); intent.putExtra("selectedId", "");
                setResult(Activity.RESULT_OK, intent)
                closeScreen()
            } else {
                selectedEmail = ""
            }
            itemsList[position]["selected"] = false
        } else {
            for (item in itemsList) {
                item["selected"] = false
            }
            if (itemsList.size == 1) {
                val intent = Intent(); intent.putExtra("selectedId", itemsList[position]["emailId"].toString());
                setResult(Activity.RESULT_OK, intent)
                closeScreen()
            } else {
                selectedEmail = itemsList[position]["emailId"].toString()
            }
            itemsList[position]["selected"] = true
        }
        userIdAdapter.notifyDataSetChanged()
        // Example: the assigned email is a and the rows are a and b. Tapping b sets selectedEmail
        // to b and shows Save. Tapping b again empties it, which still differs from a, so Save
        // stays visible and would return an empty id.
        if (selectedEmail == assignedEmail) {
            findViewById<TextView>(R.id.textSave)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.textSave)!!.visibility = View.VISIBLE
        }
    }


    /**
     * Back closes the screen without calling setResult here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeScreen()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun closeScreen() {
        DialogHelper().closeScreen(this)
    }

    private fun returnSelection() {
        // The extra is sent even when selectedEmail is empty.
        val intent = Intent()
        intent.putExtra("selectedId", selectedEmail)
        setResult(Activity.RESULT_OK, intent)
        closeScreen()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
