/*
 * Shows a list of staff contacts that can be filtered with a search box, and opens a staff detail
 * screen when an entry is tapped. onViewCreated creates the presenter and an adapter over
 * staffList, sends every search edit to presenter.searchStaff, and finally asks the presenter to
 * load staff for the "resourceKeys" argument. The presenter reports back through showStaff and
 * setLoading. showStaff refills the same list that the adapter holds, so the adapter always reads
 * the current results. Screen texts come from Firebase Remote Config.
 */
package com.obmelin.setmore.customevent.appointment.ui

import adapters.StaffAdapter
import contracts.StaffSelectionPresenter
import contracts.StaffSelectionView
import presenters.StaffSelectionPresenterImpl
import base.BaseFragment
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.ContactJDO

class StaffSelectionFragment : BaseFragment(), StaffSelectionView {

    lateinit var presenter: StaffSelectionPresenter
    lateinit var staffAdapter: StaffAdapter

    /**
     * The adapter receives this same list instance, so it is cleared and refilled in place and
     * never reassigned.
     */
    private val staffList = ArrayList<ContactJDO>()
    /**
     * Holds the "resourceKeys" argument, or an empty string when it is absent, and is passed to
     * presenter.loadStaff.
     */
    private var resourceKeys = ""
    private val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    override fun showStaff(list: List<ContactJDO>) {
        staffList.clear()
        staffList.addAll(list)
        staffAdapter.notifyDataSetChanged()
        // With no results, the message depends on the search box: empty text shows "no_staff",
        // while text such as "zz" with no matches shows "no_results_found".
        if(staffList.size==0){
            requireView().findViewById<TextView>(R.id.no_staff_error).text = if(getSearchText() == "") firebaseRemoteConfig.getString("no_staff") else firebaseRemoteConfig.getString("no_results_found")
            requireView().findViewById<RecyclerView>(R.id.rv_staff).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.no_staff_error).visibility = View.VISIBLE
        }else {
            requireView().findViewById<TextView>(R.id.no_staff_error).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_staff).visibility = View.VISIBLE
        }
    }

    /**
     * Shows or hides the progress overlay.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) {
            requireView().findViewById<RelativeLayout>(R.id.progress_view).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.progress_view).visibility = View.GONE
        }
    }


    /**
     * Reads the search box text on each call, so it needs the fragment's view; requireView throws
     * when there is none.
     */
    override fun getSearchText(): String = requireView().findViewById<EditText>(R.id.et_search).text.toString()

    // Opens the staff detail screen, passing on the current arguments together with the picked staff
    private fun openStaffDetail(view: View, position: Int) {
        // The copied arguments come first, so the staffKey and serviceKey put after them replace
        // any entries with the same keys. The position must be a valid index into staffList.
        val bundle = Bundle().apply {
            putAll(this@StaffSelectionFragment.arguments)
            putCharSequence("staffKey", staffList[position].key)
            putString("serviceKey", this@StaffSelectionFragment.requireArguments().getString("serviceKey"))
        }
        Navigation.findNavController(view).navigate(R.id.action_nav_staff_to_staffDetail, bundle)
    }

    override fun onResume() {
        super.onResume()
        handleResume()
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_staff_selection, container, false)
        return root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter receives this fragment as its view, and the adapter is built over the
        // shared staffList.
        presenter = StaffSelectionPresenterImpl(requireContext(), this)
        staffAdapter = StaffAdapter(requireContext(), staffList)
        arguments?.getString("serviceKey")
        resourceKeys = arguments?.getString("resourceKeys").orEmpty()
        requireView().findViewById<EditText>(R.id.et_search).hint= firebaseRemoteConfig.getString("search_text")
        staffAdapter.setOnItemClickListener {
            openStaffDetail(view, it)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_staff).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_staff).adapter = staffAdapter

        // Every completed edit sends the whole current search text to the presenter, not only the
        // changed characters.
        requireView().findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

                presenter.searchStaff(getSearchText())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Runs after the adapter and the search listener are in place, so showStaff has a list and
        // an adapter to update.
        presenter.loadStaff(resourceKeys)

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }
}
