/*
 * Shows a searchable list of staff contacts and opens slot selection when one is tapped.
 * onViewCreated builds the presenter and adapter, reads keys from the arguments, sends search
 * edits to the presenter and finally asks it to load staff for resourceKeys. The presenter answers
 * through the StaffView methods showStaffList and setSearchVisible. staffList is the same list the
 * adapter displays, so it is refilled in place and the adapter is then notified. A tapped row
 * passes all incoming arguments plus the chosen staff key to the next screen.
 */
package com.obmelin.setmore.CustomEvent.appointment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.obmelin.setmore.R
import com.obmelin.setmore.CustomEvent.appointment.adapter.StaffAdapter
import com.obmelin.setmore.CustomEvent.appointment.contract.StaffPresenter
import com.obmelin.setmore.CustomEvent.appointment.contract.StaffView
import com.obmelin.setmore.CustomEvent.appointment.presenter.StaffSelectionPresenter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.ContactJDO
import common.base.core.ui.fragment.BaseFragment
import common.listener.core.click.OnCategoryClickListener
import kotlinx.android.synthetic.main.fragment_staff_selection.*

class StaffSelectionFragment : BaseFragment(), StaffView {
    private var resourceKeys = ""
    lateinit var staffAdapter: StaffAdapter
    // The adapter gets this instance in onViewCreated, so it must be changed in place and never
    // reassigned, or the adapter would keep showing the old list.
    val staffList = ArrayList<ContactJDO>()
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    lateinit var presenter: StaffPresenter



    override val searchText: String
        get() {
            // Reads the search field live, so both the presenter and the empty-list message see
            // the text as it is at the time of the call.
            return staff_search.text.toString()
        }

    override fun showStaffList(pStaffList: List<ContactJDO>) {
        this.staffList.clear()
        this.staffList.addAll(pStaffList)
        staffAdapter.notifyDataSetChanged()
        if (staffList.size == 0) {
            // An empty result with no search text shows the "no_staff" message, while an empty
            // result for a non-empty search shows "no_results_found".
            StaffNotAvailable.text = remoteConfig.getString(if (searchText == "") "no_staff" else "no_results_found", "configns:firebase")
            staff_recyclerview.visibility = View.GONE
            StaffNotAvailable.visibility = View.VISIBLE
        }
        else
        {
            StaffNotAvailable.visibility = View.GONE
            staff_recyclerview.visibility = View.VISIBLE
        }
    }

    override fun setSearchVisible(visible: Boolean) {
        staff_search_layout.visibility =  if(visible) View.VISIBLE else View.GONE
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View?
    {
        return inflater.inflate(R.layout.fragment_staff_selection, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        onScreenResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        super.onViewCreated(view, savedInstanceState)
        // Presenter and adapter are created here because they need a Context and the views, and
        // showStaffList relies on staffAdapter being initialised.
        presenter = StaffSelectionPresenter(requireContext(), this)
        staffAdapter = StaffAdapter(requireContext(), staffList)

        // A missing serviceKey becomes the text "null" here; missing resourceKeys become "".
        val serviceKeys = arguments?.getString("serviceKey").toString()
        resourceKeys = arguments?.getString("resourceKeys").orEmpty()

        staff_search.hint = remoteConfig.getString("search_text", "configns:firebase")

        staffAdapter.setOnCategoryClickListener(object : OnCategoryClickListener {
            override fun onCategoryClick(position: Int) {
                val bundle = Bundle()
                bundle.putAll(arguments)
                // The position indexes staffList, which is the list the adapter draws rows from.
                bundle.putCharSequence("staffKey", staffList[position].key)
                bundle.putString("serviceKey",  requireArguments().getString("serviceKey"))
                Navigation.findNavController(view).navigate(R.id.action_staffSelectionFragment_to_slotSelectionFragment, bundle)
            }
        })

        staff_recyclerview.layoutManager = LinearLayoutManager(requireContext())
        staff_recyclerview.adapter = staffAdapter

        staff_search.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, including each keystroke, with the full current text rather
                // than only the changed part.
                presenter.onSearchChanged(searchText)
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }
        })

        // Called last, so the adapter, layout manager and listeners are all in place before
        // results come back through showStaffList.
        presenter.loadStaff(resourceKeys)
    }
}
