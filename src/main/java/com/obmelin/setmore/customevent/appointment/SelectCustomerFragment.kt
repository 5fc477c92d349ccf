/*
 * Shows a searchable list of customers while an appointment is being booked, and lets the user
 * pick one or create a new one. Either way it moves on to the appointment detail screen with the
 * incoming arguments carried forward. A presenter loads and searches customers and reports back
 * through the view methods here: showCustomers, the progress methods and setSearchLayoutVisible.
 * The customers list is shared with the adapter, and showCustomers refills it in place. The
 * presenter and adapter are built in onViewCreated before any listener or the first load can call
 * back into them.
 */
package com.obmelin.setmore.CustomEvent.appointment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obmelin.setmore.CustomEvent.appointment.adapter.CustomerAdapter
import com.obmelin.setmore.CustomEvent.appointment.contract.CustomerSelectionPresenter
import com.obmelin.setmore.CustomEvent.appointment.contract.CustomerSelectionView
import com.obmelin.setmore.CustomEvent.appointment.presenter.CustomerSelectionPresenterImpl
import com.obmelin.setmore.R
import com.obmelin.setmore.ui.CreateCustomer
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.CustomerContactJDO
import core.app.base.ui.fragment.BaseFragment
import core.common.view.listener.OnCategoryClickListener

class SelectCustomerFragment : BaseFragment(), CustomerSelectionView {

    /**
     * Tags the launch of CreateCustomer so that onActivityResult can recognise its result. That
     * method's parameter of the same name shadows this field, so the check there uses
     * this.requestCode.
     */
    private val requestCode = 1002
    private lateinit var presenter: CustomerSelectionPresenter
    /**
     * The adapter is built with this instance, and showCustomers clears and refills it rather than
     * replacing it, so the adapter is only notified after the contents change.
     */
    private val customers: MutableList<CustomerContactJDO> = ArrayList()
    private lateinit var customerAdapter : CustomerAdapter
    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_customer_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before the text watcher and loadCustomers below can use it.
        presenter = CustomerSelectionPresenterImpl(requireContext(), this)
        customerAdapter = CustomerAdapter(requireContext(),customers)
        // The search hint and the "add new customer" label both come from remote config keys
        // rather than from layout strings.
        requireView().findViewById<EditText>(R.id.customer_search).hint = remoteConfig.getString("search_text","configns:firebase")
        requireView().findViewById<LatoRegularMediumTextview>(R.id.add_NewCustomer).text = remoteConfig.getString("customer_text","configns:firebase")

        /*-- bind customer click listener --*/
        customerAdapter.setOnCategoryClickListener(object : OnCategoryClickListener {

            override fun onCategoryClick(position: Int) {
                val bundle = Bundle()
                // Copies every incoming argument first, so keys not written below still reach the
                // detail screen; the explicit puts then overwrite the listed keys.
                bundle.putAll(arguments)

                // The position indexes the same list the adapter displays, so it matches the row
                // that was tapped.
                bundle.putString("customerKey", customers[position].key) // customer key transfer to backstack
                // A missing argument is passed on as null, which the detail screen reads as an
                // absent key.
                bundle.putString("staffKey", requireArguments().getString("staffKey")) // update staff key to backstack
                bundle.putString("serviceKey", requireArguments().getString("serviceKey")) // update service key to backstack
                bundle.putString("startTime", requireArguments().getString("startTime")) // update start time to backstack
                bundle.putString("endTime", requireArguments().getString("endTime")) // update end time key to backstack
                bundle.putString("selectedDate", requireArguments().getString("selectedDate"))
                // Uses the view passed to onViewCreated, which the click listener keeps.
                Navigation.findNavController(view)
                        .navigate(R.id.action_customerSelectionFragment_to_appointmentDetailView, bundle)
            }
        })
        val customer_recyclerview = requireView().findViewById<RecyclerView>(R.id.customer_recyclerview)
        customer_recyclerview.layoutManager = LinearLayoutManager(requireContext())
        customer_recyclerview.adapter = customerAdapter

        requireView().findViewById<RelativeLayout>(R.id.create_customer_layout).setOnClickListener {
            // Opens the customer creation screen with whatever is typed in the search box as a
            // suggested name. The result comes back through onActivityResult.
            val customer_creation = Intent(requireContext(), CreateCustomer::class.java)
            customer_creation.putExtra("actionType", "fromCreateAppt")
            customer_creation.putExtra("SuggestedName", requireView().findViewById<EditText>(R.id.customer_search).text.toString())
            startActivityForResult(customer_creation, requestCode)
            // Changes the transition of the activity launch just started so the new screen
            // animates in with these animations.
            requireActivity().overridePendingTransition(R.anim.slide_out_top, R.anim.fixed_position)
        }

        requireView().findViewById<EditText>(R.id.customer_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, including clearing the box, and reads the field through
                // searchText rather than through s.
                presenter.searchCustomers(searchText)
            }
        })
        // The first load happens only after the adapter, the click handlers and the search watcher
        // are all in place.
        presenter.loadCustomers()
    }
    override fun onResume() {
        super.onResume()
        onScreenResumed()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Reads the field live each time. requireView throws once the fragment has no view, so this is
     * only usable while the view exists.
     */
    override val searchText: String
        get() = requireView().findViewById<EditText>(R.id.customer_search).text.toString()

    override fun showCustomers(pCustomerList: List<CustomerContactJDO>) {
        customers.clear()
        customers.addAll(pCustomerList)
        customerAdapter.notifyDataSetChanged()
        // An empty result is shown in one of two ways. With an empty search box the general
        // placeholder appears. With text typed, the remote config "no_results_found" message
        // appears instead; for example, searching "zz" with no match shows that message.
        if(customers.size==0){
            requireView().findViewById<RecyclerView>(R.id.customer_recyclerview).visibility= View.GONE
            if (searchText.equals("")) {
                requireView().findViewById<RelativeLayout>(R.id.placeholder).visibility=View.VISIBLE
                requireView().findViewById<LatoRegularMediumTextview>(R.id.CustomereNotAvailable).visibility=View.GONE
            }
            else{
                requireView().findViewById<RelativeLayout>(R.id.placeholder).visibility=View.GONE
                requireView().findViewById<LatoRegularMediumTextview>(R.id.CustomereNotAvailable).visibility=View.VISIBLE
                requireView().findViewById<LatoRegularMediumTextview>(R.id.CustomereNotAvailable).text=remoteConfig.getString("no_results_found","configns:firebase")
            }
        }
        else{
            // A non-empty result hides both empty-state views, which a previous empty result may
            // have shown.
            requireView().findViewById<RecyclerView>(R.id.customer_recyclerview).visibility= View.VISIBLE
            requireView().findViewById<LatoRegularMediumTextview>(R.id.CustomereNotAvailable).visibility=View.GONE
            requireView().findViewById<RelativeLayout>(R.id.placeholder).visibility=View.GONE
        }
    }

    /**
     * The presenter decides whether the search bar is shown; hiding it uses GONE, so it takes no
     * layout space.
     */
    override fun setSearchLayoutVisible(isVisible: Boolean) {
        if (isVisible) {
            requireView().findViewById<RelativeLayout>(R.id.customer_search_layout).visibility= View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.customer_search_layout).visibility = View.GONE
        }

    }

    override fun showProgress() {
        requireView().findViewById<LinearLayout>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().findViewById<LinearLayout>(R.id.progressBar).visibility = View.GONE

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores cancelled results and results for any other request code.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            if (data != null) {
                val extras = data.extras
                // The newly created customer's key arrives as "resourceKey" and is forwarded under
                // "customerKey", the same key used when an existing row is tapped.
                val customerKey = extras!!.getString("resourceKey")
                val bundle = Bundle()
                // Builds the same argument bundle as a row click, so the detail screen receives
                // identical keys whichever way the customer was chosen.
                bundle.putAll(arguments)

                bundle.putString("customerKey", customerKey) // customer key transfer to backstack
                bundle.putString("staffKey", requireArguments().getString("staffKey")) // update staff key to backstack
                bundle.putString("serviceKey", requireArguments().getString("serviceKey")) // update service key to backstack
                bundle.putString("startTime", requireArguments().getString("startTime")) // update start time to backstack
                bundle.putString("endTime", requireArguments().getString("endTime")) // update end time key to backstack
                bundle.putString("selectedDate", requireArguments().getString("selectedDate")) // update selected date to backstack

                // Navigates only if the fragment still has a view when the result arrives;
                // otherwise nothing happens.
                view?.let {Navigation.findNavController(it)
                        .navigate(R.id.action_customerSelectionFragment_to_appointmentDetailView, bundle)}
            }
        }
    }
}
