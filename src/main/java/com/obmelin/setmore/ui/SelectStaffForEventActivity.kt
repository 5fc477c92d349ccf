/*
 * Lists staff members so the user can pick one, returning the pick to the caller. onCreate takes
 * an optional "key" extra as the current provider, then in a Main coroutine loads staff on the IO
 * dispatcher through StaffListPresenter. Once loading finishes it builds the adapter and marks the
 * provider fetched from StaffDatabase. Text typed in the search field goes to
 * presenter.filterStaff. A row tap flags that entry and returns it as the "selected_staff" extra
 * with RESULT_OK; coroutines run under a job cancelled in onDestroy.
 */
package com.obmelin.setmore.ui

import activation.ActivationStepListener
import adapters.SelectableStaffAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import base.BaseActivity
import listeners.SaveClickListener
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.ContactJDO
import contracts.StaffPresenter
import contracts.StaffView
import database.StaffDatabase
import dialogs.DialogHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import presenters.StaffListPresenter
import kotlin.coroutines.CoroutineContext

class SelectStaffForEventActivity : BaseActivity(), CoroutineScope, StaffView {
    /**
     * Stays empty unless the launching intent carries a non-empty "key" extra.
     */
    private var mProviderKey = ""

    lateinit var mSelectedProvider: ContactJDO

    private var mStaffList: MutableList<ContactJDO> = ArrayList()

    lateinit var mContext: Context

    lateinit var mStaffAdapter: SelectableStaffAdapter

    lateinit var mSearchView: RelativeLayout

    lateinit var mListView: ListView

    lateinit var presenter: StaffPresenter

    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    /**
     * A SupervisorJob lets one failing child fail without cancelling its siblings; cancelling it
     * in onDestroy stops every coroutine this activity started.
     */
    private val job = SupervisorJob()

    /**
     * launch calls without an explicit dispatcher run on the main thread under job.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main

    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        GlobalScope.launch {
            println("Caught $exception")
        }
    }

    var mViewCache = mutableMapOf<Int, View>()
    private fun getCachedView(viewId: Int): View? {
        return mViewCache.getOrPut(viewId) { findViewById(viewId) ?: return null }
    }

    fun getContext(): Context {
        return mContext
    }

    fun getProviderKey(): String {
        return mProviderKey
    }

    fun getSearchView(): RelativeLayout {
        return mSearchView
    }

    fun getSelectedProvider(): ContactJDO {
        return mSelectedProvider
    }

    fun getStaffList(): MutableList<ContactJDO> {
        return mStaffList
    }

    override fun updateClearButton() {
        val searchHint = getSearchView().findViewById<EditText>(R.id.search_value)
        // The clear icon is hidden while the search field is empty and shown once it holds text.
        if (searchHint.text.toString() == "") getSearchView().findViewById<ImageView>(R.id.clear)
            .visibility =
            View.GONE else getSearchView().findViewById<ImageView>(
            R.id.clear
        ).visibility = View.VISIBLE
    }

    /**
     * Builds a fresh adapter over whatever list object mStaffList refers to at call time, then
     * rebinds the ListView.
     */
    override fun setupStaffAdapter() {
        mStaffAdapter = SelectableStaffAdapter(getContext(), R.layout.staff_detail_view, getStaffList(), false)
        mListView.adapter = mStaffAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_select_location)
        mListView = findViewById(R.id.staff_list)
        mSearchView = findViewById(R.id.search_layout)
        mContext = this
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val searchHint = getSearchView().findViewById<EditText>(R.id.search_value)
        searchHint.hint = firebaseRemoteConfig.getString("search_text")
        if (intent.hasExtra("key") && intent.getStringExtra("key") != "") {
            mProviderKey = intent.getStringExtra("key")!!
        }
        launch(Dispatchers.Main) {
            // Presenter creation and loading run on IO, and await suspends the Main coroutine
            // until they finish, so the adapter is set only after the list is filled.
            async(Dispatchers.IO) {
                presenter = StaffListPresenter(getContext(), getContext() as StaffView, getStaffList())
                // Clearing and refilling keeps the same list object that was handed to the
                // presenter.
                getStaffList().clear()
                getStaffList().addAll(presenter.loadStaff())
            }.await()
            setupStaffAdapter()
            // Looked up by mProviderKey, which may still be the empty default.
            mSelectedProvider =
                StaffDatabase.getINSTANCE(getContext()).getResourceByKey(getProviderKey())
            markSelectedStaff(getSelectedProvider().getKey())
        }

        (getCachedView(R.id.back_button) as AppCompatImageView).setOnClickListener(SaveClickListener(this, 25))
        mListView.setOnItemClickListener { _, _, position, _ -> onStaffSelected(position) }
        getSearchView().findViewById<EditText>(R.id.search_value)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(
                    s: CharSequence, start: Int,
                    count: Int, after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    presenter.filterStaff(
                        getSearchView().findViewById<EditText>(R.id.search_value).text
                            .toString().trim()
                    )
                }
            })
        getSearchView().findViewById<ImageView>(R.id.clear)
            .setOnClickListener(ActivationStepListener(this,25))
    }

    /**
     * position indexes mStaffList as currently bound to the ListView.
     */
    private fun onStaffSelected(position: Int){
        getStaffList()[position].isResourceSelected()
        getStaffList()[position].setResourceSelected(true)
        val key: String = getStaffList()[position].getKey()
        markSelectedStaff(key)
        setupStaffAdapter()
        val returnIntent = Intent()
        returnIntent.putExtra("selected_staff", getStaffList()[position])
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Clears all flags, then flags entries whose key equals the given key.
     */
    fun markSelectedStaff(key: String) {
        for (jdo in getStaffList()) {
            jdo.setResourceSelected(false)
        }
        if (getSelectedProvider() != null) {
            for (jdo in getStaffList()) {
                if (jdo.getKey() == key) {
                    jdo.setResourceSelected(true)
                }
            }
        }
        // mStaffAdapter is lateinit, so this must run only after setupStaffAdapter has created it.
        mStaffAdapter.notifyDataSetChanged()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes through DialogHelper and consumes the key; no setResult is called, so
            // the caller receives RESULT_CANCELED.
            DialogHelper().closeActivity(this@SelectStaffForEventActivity)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The job is cancelled before the superclass tears the activity down.
        job.cancel()
        super.onDestroy()
    }

    override fun onStaffLoaded(staffList: List<ContactJDO>) {
        // Replaces the list reference; the adapter keeps the old list until setupStaffAdapter runs
        // again. The cast requires a mutable list.
        mStaffList = staffList as MutableList<ContactJDO>
    }

    companion object{
        const val DEFAULT_INDEX=0

    }
}
