/*
 * Lets the user pick the customer for an appointment from a searchable list, or create a new one,
 * and then forwards the incoming navigation arguments plus the chosen customer key to the
 * confirm-details destination. onViewCreated builds the presenter and the adapter, wires the
 * listeners and asks the presenter to load customers. showCustomers refills the customers list
 * that was handed to the adapter's constructor. Each search edit filters the adapter and then
 * calls updateListVisibility, which chooses between the list, the empty-state panel and the
 * no-results text. A customer created in CreateCustomer returns through onActivityResult and takes
 * the same navigation path as a tapped row.
 */
package com.obmelin.setmore.customevent.appointment.ui

import adapters.CustomerAdapter
import com.obmelin.setmore.customevent.appointment.contract.SelectCustomerView
import com.obmelin.setmore.customevent.appointment.presenter.SelectCustomerPresenter
import listener.OnItemClickListener
import session.PrivilegeLevel
import session.UserSession
import format.NameFormatter
import base.BaseFragment
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.obmelin.setmore.R
import com.obmelin.setmore.customer.ui.CreateCustomer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.CustomerContactJDO
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_select_customer.*
import org.apache.commons.lang3.StringUtils

class SelectCustomerFragment : BaseFragment(),
    SelectCustomerView {
    private lateinit var presenter: SelectCustomerPresenter
    private lateinit var customerAdapter: CustomerAdapter
    /**
     * Tags the CreateCustomer launch, so onActivityResult only acts on the result of that launch.
     */
    private val createCustomerRequestCode = 1002
    /**
     * showCustomers clears and refills this list in place, so the list object given to
     * CustomerAdapter stays the same for the fragment's whole life.
     */
    private val customers = ArrayList<CustomerContactJDO>()
    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * The true case is used for staff users whose query is shorter than two characters; the false
     * case is used when no customers are loaded and the query is empty.
     */
    fun showEmptyState(isSearching: Boolean) {
        if (isSearching) {
            img_no_search.setImageResource(R.drawable.search_customer)
            txt_get_party.text = "Search for a Customer"
            txt_first_customer_msg.text = "Use the search bar above to find your Customer."
        } else {
            img_no_search.setImageResource(R.drawable.empty_customer)
            txt_get_party.text = "Get the party started."
            txt_first_customer_msg.text = "Add your first customer to Calendra."
        }
    }

    fun updateClearButton() {
        // The null check skips the update when the synthetic view lookup finds no view, for
        // example while the fragment has no view.
        if (edt_cus_search != null) {
            if (edt_cus_search.text.toString() == "") {
                img_cus_clear.visibility = View.GONE
            } else {
                img_cus_clear.visibility = View.VISIBLE
            }
        }
    }

    override fun setProgressVisible(visible: Boolean) {
        if (visible)
            progress.visibility = View.VISIBLE
        else
            progress.visibility = View.GONE
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results for other request codes are ignored, so the user simply
        // stays on this screen.
        if (resultCode == RESULT_OK && requestCode == createCustomerRequestCode) {
            // Fetch and return data from the intent
            if (data != null){
                val extras = data.extras
                // The created customer's key comes back in the "resourceKey" extra; extras!!
                // throws if the result intent carries no extras.
                val contactKey = extras!!.getString("resourceKey")

                val args = Bundle()
                // Every incoming argument is copied first and the five flow keys are then put
                // again; requireArguments throws IllegalStateException when the fragment was given
                // no arguments.
                args.putAll(arguments)
                args.putString("customerKey", contactKey)
                args.putString("staffKey", requireArguments().getString("staffKey"))
                args.putString("serviceKey", requireArguments().getString("serviceKey"))
                args.putString("startTime", requireArguments().getString("startTime"))
                args.putString("endTime", requireArguments().getString("endTime"))
                args.putString("selectedDate", requireArguments().getString("selectedDate"))
                // Navigation is skipped when the fragment no longer has a view.
                view?.let { Navigation.findNavController(it).navigate(R.id.confirmDetailsFragment, args) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        onScreenResumed()
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_select_customer, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter and adapter must exist before the listeners below use them, which is why
        // loadCustomers runs last.
        presenter = SelectCustomerPresenter(requireContext(), this)
        customerAdapter = CustomerAdapter(requireContext(), customers)
        edt_cus_search.hint = remoteConfig.getString("search_text")
        txt_cus_header.text = remoteConfig.getString("customer_text")

        customerAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Any exception while building the arguments or navigating, such as a stale
                // position or missing arguments, is printed, and the tap is then ignored.
                try {
                    val args = Bundle()
                    args.putAll(arguments)
                    args.putString("customerKey", customerAdapter.getItem(position).key)

                    args.putString("staffKey", requireArguments().getString("staffKey"))
                    args.putString("serviceKey", requireArguments().getString("serviceKey"))
                    args.putString("startTime", requireArguments().getString("startTime"))
                    args.putString("endTime", requireArguments().getString("endTime"))
                    args.putString("selectedDate", requireArguments().getString("selectedDate"))

                    Navigation.findNavController(view).navigate(R.id.confirmDetailsFragment, args)
                }
                catch(e : Exception){
                    e.printStackTrace()
                }
            }
        })

        rv_customer.layoutManager = LinearLayoutManager(requireContext())
        rv_customer.adapter = customerAdapter

        // Opens customer creation, suggesting the current search text as the name
        blanket.setOnClickListener {
            val intent = Intent(requireContext(), CreateCustomer::class.java)
            intent.putExtra("actionType", "fromCreateAppt")
            intent.putExtra("SuggestedName", edt_cus_search.text.toString())
            startActivityForResult(intent, createCustomerRequestCode)
            requireActivity().overridePendingTransition(R.anim.enter_anim_add_app, R.anim.exit_app)
        }

        this.edt_cus_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The query is normalised by NameFormatter before filtering; updateListVisibility
                // then starts another filter pass with the trimmed raw text.
                customerAdapter.filter.filter(NameFormatter.format(s.toString()))
                updateListVisibility()

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        img_cus_clear.setOnClickListener {
            // setText("") also fires afterTextChanged, so the list is re-filtered with an empty
            // query.
            edt_cus_search.setText("")
            this@SelectCustomerFragment.updateListVisibility()
        }
        presenter.loadCustomers()
    }

    override fun showCustomers(pCustomerList: List<CustomerContactJDO>) {
        customers.clear()
        customers.addAll(pCustomerList)
    }


    /**
     * Missing arguments are passed on as null values, because getString returns null for an
     * absent key. The confirm screen reads them as absent keys.
     */
    override fun updateListVisibility() {

        // Which views show depends on customers.size, the full loaded list, not on the filtered
        // result. For example, with 30 customers loaded and a query that matches none, the else
        // branch runs and the list stays visible.
        customerAdapter.filter.filter(searchText)
        customerAdapter.notifyDataSetChanged()
        // With nothing loaded, an empty query shows the add-first-customer panel and a non-empty
        // query shows the remote-config no-results text.
        if (customers.size <= 0) {
            rv_customer.visibility = View.GONE
            if (searchText == "") {
                showEmptyState(false)
                rel_no_search.visibility = View.VISIBLE
                txt_no_result_found.visibility = View.GONE
            } else {
                rel_no_search.visibility = View.GONE
                txt_no_result_found.visibility = View.VISIBLE
                txt_no_result_found.text = remoteConfig.getString("no_results_found")
            }
        } else {
            // The privilege is compared with the lowercased enum name. A staff user sees the
            // search prompt until the trimmed query has two characters: "a" hides the list and
            // "al" shows it. Other users always see the list when customers exist.
            if (UserSession.getInstance(context).getPrivilege() == PrivilegeLevel.STAFF_PRIVILEGE.toString()
                            .lowercase() && searchText.length < 2) {
                rv_customer.visibility = View.GONE
                showEmptyState(true)
                rel_no_search.visibility = View.VISIBLE
                txt_no_result_found.visibility = View.GONE
            } else if (UserSession.getInstance(context).getPrivilege() == PrivilegeLevel.STAFF_PRIVILEGE.toString()
                            .lowercase() && searchText.length >= 2) {
                rv_customer.visibility = View.VISIBLE
                txt_no_result_found.visibility = View.GONE
                rel_no_search.visibility = View.GONE
            } else {
                rv_customer.visibility = View.VISIBLE
                txt_no_result_found.visibility = View.GONE
                rel_no_search.visibility = View.GONE
            }
        }
        // This runs last on every path, so the clear icon always matches the current field text.
        updateClearButton()
    }

    /**
     * Trimmed query, so a query of "  " counts as empty and " al " has length 2.
     */
    val searchText: String
        get() = StringUtils.trim(this.edt_cus_search.text.toString()).toString()

    override fun showProgress() {
        // The safe call skips the change when the loading view is not present.
        ll_loading?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        ll_loading?.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    companion object {
        const val emptyInt = 0
    }
}
