/*
 * Lists the services a user can book and sends the chosen one to the next step of an appointment
 * flow, chosen from how the host activity was launched. onViewCreated reads the intent extras
 * "key", "actionType", "forSelectedDate", "apptTime" and "createdfrom" into fields. The row-click
 * handler then uses them to pick the date screen, a customer screen, the event editor or an
 * availability check. The presenter loads or searches services and reports back through
 * showServices, which refills the adapter's list and, outside the key flow and the customer
 * action, puts a synthetic "Event" row first. A local "com.appointment.closeFlow" broadcast
 * finishes the activity; the receiver is registered in onCreateView and removed in onDestroy.
 */
package com.obmelin.setmore.customevent.appointment.ui

import adapters.ServiceAdapter
import com.obmelin.setmore.customevent.appointment.contract.ServiceSelectionView
import com.obmelin.setmore.customevent.appointment.presenter.ServiceSelectionPresenter
import utils.DateFormats
import base.BaseFragment
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.obmelin.setmore.R
import com.obmelin.setmore.ui.EventActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.ServiceJDO
import utils.SessionManager
import java.util.ArrayList
import java.util.Date
import kotlinx.android.synthetic.main.fragment_service_selection.*
import analytics.AnalyticsTracker

class ServiceSelectionFragment : BaseFragment(),
    ServiceSelectionView {
    lateinit var serviceAdapter: ServiceAdapter
    lateinit var presenter: ServiceSelectionPresenter
    /**
     * These flags are set only in onViewCreated, from the host activity's intent, and steer both
     * showServices and the row clicks.
     */
    private var isStaffAction = false
    private var isCustomerAction = false
    private var isKeyFlow = false
    /**
     * Epoch milliseconds of the slot; stays 0 unless the launching intent has "forSelectedDate",
     * and then defaults to the current time when "apptTime" is absent.
     */
    private var apptTime: Long = 0
    private val services = ArrayList<ServiceJDO>()
    private var categoryKey = ""
    private var staffKey = ""
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    private val closeFlowReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // intent!! throws if a null intent is delivered; any action other than the close-flow
            // action is ignored.
            when (intent!!.action) {
                "com.appointment.closeFlow" -> requireActivity().finish()
            }
        }
    }

    override fun showFailure(msg: String, status: String?, title: String?) {
        // The passed message, status and title are ignored; the remote-config
        // "services_not_assigned" text is always shown, with "failure" and "edit".
        super.showFailure(remoteConfig.getString("services_not_assigned"), "failure", "edit")
    }

    override fun navigateWithTimeSlot(serviceJdo: ServiceJDO) {
        val date = DateFormats.dateFormat.format(Date(apptTime))
        val startTime = DateFormats.timeFormat
                .format(apptTime)
        // The duration is read as whole minutes. Example: "45" adds 45 × 60 × 1000 = 2,700,000 ms,
        // so a 10:00 start gives a 10:45 end. parseInt throws for non-numeric text, and the
        // product is Int, so durations above 35,791 minutes overflow before being added to the
        // Long.
        val endTime = DateFormats.timeFormat.format(apptTime + (Integer.parseInt(
                serviceJdo.duration
        ) * 60 * 1000))
        val args = Bundle()
        args.putCharSequence("serviceKey", serviceJdo.key)
        args.putString("resourceKeys", serviceJdo.resourceKey)
        args.putString("selectedDate", date)
        args.putString("startTime", startTime)
        args.putString("endTime", endTime)
        args.putString("staffKey", staffKey)
        // The slot path goes straight to customer selection with the date and times already fixed,
        // skipping the date screen.
        view?.let { Navigation.findNavController(it).navigate(R.id.selectCustomerForSlotFragment, args) }
    }

    override fun navigateWithService(serviceJdo: ServiceJDO) {
        val args = Bundle()
        args.putCharSequence("serviceKey", serviceJdo.key)
        args.putString("resourceKeys", serviceJdo.resourceKey)
        args.putString("staffKey", staffKey)
        view?.let { Navigation.findNavController(it).navigate(R.id.selectDateFragment, args) }
    }

    override fun getSearchText(): String {
        // Returns an empty query when the view is gone, so callers can treat that as no search.
        return if (edt_cus_search != null) {
            edt_cus_search.text.toString()
        } else {
            ""
        }
    }

    override fun setProgressVisible(visible: Boolean) {
        if (progress != null) {
            if (visible)
                progress.visibility = View.VISIBLE
            else
                progress.visibility = View.GONE
        }
    }

    override fun showServices(list: List<ServiceJDO>, showError: Boolean) {
        services.clear()
        services.addAll(list)

        // The Event row is added before the size check below, so services is never empty outside
        // the key flow and the customer action. The no-services text can only appear in those two
        // flows.
        if (!isKeyFlow && !isCustomerAction) {
            val serviceJdo = ServiceJDO()
            serviceJdo.serviceName = "Event"
            serviceJdo.key = "Event"
            services.add(0, serviceJdo)
        }

        serviceAdapter.notifyDataSetChanged()
        if (services.size == 0) {
            txt_no_service.text = if (getSearchText() == "") {
                remoteConfig.getString("no_services")
            } else {
                remoteConfig.getString("no_results_found")
            }
            rv_service?.visibility = View.GONE
            txt_no_service.visibility = View.VISIBLE
            if (showError) {
                // Outside the key flow, the failure is shown only for the staff action and only
                // when showError is set.
                if (isKeyFlow || isStaffAction != true) {
                    return
                } else {
                    showFailure(
                        "services_not_assigned",
                        "failure",
                        "edit"
                    )
                }
            }
        } else {
            rv_service?.visibility = View.VISIBLE
            txt_no_service?.visibility = View.GONE
            // This is where a staff user outside the key flow learns that no services are
            // assigned, because the Event row keeps services non-empty even when the loaded list
            // is empty.
            if (showError && list.isEmpty() && isStaffAction && !isKeyFlow) {
                showFailure("services_not_assigned", "failure", "edit")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(closeFlowReceiver, IntentFilter("com.appointment.closeFlow"))
        return inflater.inflate(R.layout.fragment_service_selection, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(closeFlowReceiver)
    }

    override fun onResume() {
        super.onResume()
        onScreenResumed()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments at all, the safe call yields null and toString turns it into the text
        // "null"; with arguments that lack the key, the result is "all".
        categoryKey = arguments?.getString("categoryKey", "all").toString()

        presenter = ServiceSelectionPresenter(requireContext(), this)
        serviceAdapter = ServiceAdapter(requireContext(), services)
        edt_cus_search.hint = remoteConfig.getString("search_text")
        if (requireActivity().intent.hasExtra("key")) {
            isKeyFlow = true
        }
        // requireArguments throws when the fragment has no arguments; a missing "staffKey" becomes
        // "".
        staffKey = requireArguments().getString("staffKey", "").toString()

        // Only "actionTypeStaff" and "actionTypeCustomer" set a flag; any other value leaves both
        // false, which counts as the generic flow.
        if (requireActivity().intent.hasExtra("actionType")) {
            when (requireActivity().intent.getStringExtra("actionType")) {
                "actionTypeStaff" -> isStaffAction = true
                "actionTypeCustomer" -> isCustomerAction = true
            }
        }

        if (requireActivity().intent.hasExtra("forSelectedDate")) {
            val forSelectedDate = requireActivity().intent.getBooleanExtra(
                "forSelectedDate",
                false
            )
            apptTime = requireActivity().intent.getLongExtra("apptTime", Date().time)
        }

        serviceAdapter.setOnItemClickListener { position ->
            if (isKeyFlow) {
                if (isStaffAction) {
                    val args = Bundle()
                    args.putCharSequence("serviceKey", services[position].key)
                    args.putString("staffKey", staffKey)
                    view.let { Navigation.findNavController(it).navigate(R.id.selectDateFragment, args) }
                } else {
                    val args = Bundle()
                    args.putAll(arguments)
                    args.putCharSequence("serviceKey", services[position].key)
                    args.putString("resourceKeys", services[position].resourceKey)
                    view.let { Navigation.findNavController(it).navigate(R.id.selectCustomerFragment, args) }
                }
            } else if (services[position].key == "Event" && services[position].serviceName == "Event") {
                val intent = Intent(requireContext(), EventActivity::class.java)
                intent.putExtra("staffKey", SessionManager.getInstance().getStaffKey())
                intent.putExtra("isFromApptFlow", true)
                val forSelectedDate: Boolean? = activity?.intent?.hasExtra("forSelectedDate")
                // hasExtra gives a Boolean, but a missing activity yields null, and then !!
                // throws; the slot time is forwarded only when the host intent had
                // "forSelectedDate".
                if (forSelectedDate!!) {
                    intent.putExtra("forSelectedDate", true)
                    intent.putExtra(
                        "apptTime", requireActivity().intent.getLongExtra(
                            "apptTime",
                            Date().time
                        )
                    )
                }
                startActivity(intent)
                AnalyticsTracker().logEvent(requireContext(), "", "CustomEvent", "CustomEventFromAppointment")
                requireActivity().overridePendingTransition(R.anim.enter_anim, R.anim.activity_completely_hide_animation)

            } else {
                // Outside the staff action, only the service and resource keys go to customer
                // selection; incoming arguments are not forwarded here.
                if (isStaffAction != true) {
                    val args = Bundle()
                    args.putCharSequence("serviceKey", services[position].key)
                    args.putString("resourceKeys", services[position].resourceKey)
                    view.let { Navigation.findNavController(it).navigate(R.id.selectCustomerFragment, args) }
                } else {
                    // Staff launched from "Threeday_Calendar_Screen" already have a slot at
                    // apptTime, so its availability is checked; other staff launches pick a date
                    // next through navigateWithService.
                    if (requireActivity().intent.hasExtra("createdfrom") && requireActivity().intent.getStringExtra(
                            "createdfrom"
                        ) == "Threeday_Calendar_Screen"
                    ) {
                        presenter.checkAvailability(services[position].duration, staffKey, apptTime, services[position])
                    } else {
                        navigateWithService((services[position]))
                    }
                }
            }
        }

        rv_service?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = serviceAdapter
        }

        this.edt_cus_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every edit searches with the raw, untrimmed text and showError false, so an
                // empty search result does not raise the failure message.
                presenter.searchServices(getSearchText(), false)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        img_cus_clear.setOnClickListener {
            // Setting empty text fires afterTextChanged, which re-runs the search with an empty
            // query.
            edt_cus_search.setText("")
        }

        // The staff action passes staffKey as both the first and the third argument, together with
        // true; other flows pass categoryKey and false.
        if (isStaffAction) {
            presenter.loadServices(staffKey, true, staffKey)
        } else {
            presenter.loadServices(categoryKey, false, staffKey)
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    companion object {
        const val emptyInt = 0
    }
}
