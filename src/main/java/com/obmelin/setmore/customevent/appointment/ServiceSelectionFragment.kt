/*
 * Shows a searchable list of services for picking one during appointment booking, and decides
 * where to go when a row is tapped. onViewCreated reads the hosting activity's intent extras and
 * the fragment arguments into flags and an appointment time, wires the adapter, search box and
 * clear button, then asks the presenter to load services; the presenter answers through the view
 * callbacks such as onServicesLoaded and the navigate methods. serviceList is shared with the
 * adapter, so it is refilled in place and followed by notifyDataSetChanged. A local broadcast
 * registered in onCreateView and unregistered in onDestroy finishes the activity when the flow is
 * closed.
 */
package com.obmelin.setmore.CustomEvent.appointment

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
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obmelin.setmore.CustomEvent.appointment.adapter.ServiceAdapter
import com.obmelin.setmore.CustomEvent.appointment.contract.ServiceSelectionView
import com.obmelin.setmore.CustomEvent.appointment.presenter.ServicePresenter
import com.obmelin.setmore.R
import com.obmelin.setmore.ui.EventActivity
import com.obmelin.setmore.util.CalendarInfo
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.ServiceJDO
import com.braledor.library.util.AppPreferences
import com.braledor.library.util.DateFormats
import core.app.base.ui.fragment.BaseFragment
import core.widget.list.listener.OnCategoryClickListener
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class ServiceSelectionFragment : BaseFragment(), ServiceSelectionView {
    /**
     * Set when the activity intent's actionType extra equals "actionTypeStaff"; it makes loading
     * go by staff key and selects the staff branches of the row click handler.
     */
    private var IsStaffAction = false
    private var isCustomerAction = false
    /**
     * True when the activity intent carries a "key" extra; then no Event row is added and taps
     * lead straight to slot or staff selection.
     */
    private var hasIntentKey = false
    /**
     * Milliseconds since the epoch; stays 0 unless the intent has forSelectedDate, in which case
     * it takes the apptTime extra or, if that is absent, the current time.
     */
    private var apptTime: Long = 0
    lateinit var serviceAdapter: ServiceAdapter
    lateinit var presenter: ServicePresenter
    /**
     * Created lazily by getCachedView and cleared in onDestroyView, so lookups after the view is
     * recreated find the new views rather than ones from the destroyed hierarchy.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * The same list instance is handed to the adapter, so it must be changed in place and never
     * reassigned.
     */
    val serviceList: MutableList<ServiceJDO> = ArrayList()
    private var categoryKey: String? = ""
    private var staffKey: String? = ""
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only local broadcasts with the "com.appointment.closeFlow" action reach closeReceiver.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(closeReceiver, IntentFilter("com.appointment.closeFlow"))
        return inflater.inflate(R.layout.fragment_service_selection, container, false)
    }


    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(closeReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun onDetach() {
        super.onDetach()

    }

    override fun onResume() {
        super.onResume()
        // The screen is refreshed on every resume, including when the user comes back to this
        // fragment.
        refreshScreen()
    }

    override fun navigateToCustomerSelection(serviceJdo: ServiceJDO) {
        val selectedDate: String?= DateFormats.dateFormat.format(Date(apptTime))
        val startTime: String?= DateFormats.timeFormat.format(apptTime)
        // Duration is in minutes and converted to milliseconds; for example a 45 minute service
        // starting at 10:00 gives an endTime of 10:45.
        val endTime: String?= DateFormats.timeFormat.format(apptTime + serviceJdo.duration.toInt() * 60 * 1000)
        val args = Bundle()
        args.putCharSequence("serviceKey", serviceJdo.key)
        args.putString("resourceKeys", serviceJdo.resourceKey)
        args.putString("selectedDate", selectedDate)
        args.putString("startTime", startTime)
        args.putString("endTime", endTime)
        args.putString("staffKey", staffKey)
        // Navigation is skipped when the fragment currently has no view.
        view?.let { Navigation.findNavController(it).navigate(R.id.action_serviceSelectionFragment_to_customerSelectionFragment, args) }
    }

    /**
     * Unlike customer selection, no date or time is passed, so the slot screen is left to pick the
     * time.
     */
    override fun navigateToSlotSelection(serviceJdo: ServiceJDO) {
        val args = Bundle()
        args.putCharSequence("serviceKey", serviceJdo.key)
        args.putString("resourceKeys", serviceJdo.resourceKey)
        args.putString("staffKey", staffKey)
        view?.let { Navigation.findNavController(it).navigate(R.id.action_serviceSelectionFragment_to_slotSelectionFragment, args) }
    }

    override fun setSearchLayoutVisible(visible: Boolean) {
        if (visible) {
            (getCachedView(R.id.search_layout) as RelativeLayout).visibility = View.VISIBLE
        } else {
            (getCachedView(R.id.search_layout) as RelativeLayout).visibility = View.GONE
        }
    }

    /**
     * Read live from the EditText each time, so the presenter's filter and the empty-list message
     * always see the current query.
     */
    override val searchText: String?
        get() = (getCachedView(R.id.search) as EditText).text.toString()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to "all" when no categoryKey argument was given.
        categoryKey = arguments?.getString("categoryKey", "all").toString()
        presenter = ServicePresenter(requireContext(), this)
        serviceAdapter = ServiceAdapter(requireContext(), serviceList)
        (getCachedView(R.id.search) as EditText).hint = remoteConfig.getString("search_text", "configns:firebase")
        if (requireActivity().intent.hasExtra("key")) {
            hasIntentKey = true
        }
        // requireArguments throws if the fragment was created without arguments; a missing
        // staffKey becomes an empty string.
        staffKey = requireArguments().getString("staffKey", "").toString()
        // Any other actionType value leaves both action flags false.
        if (requireActivity().intent.hasExtra("actionType")) {
            if (requireActivity().intent.getStringExtra("actionType") == "actionTypeStaff") {
                IsStaffAction = true
            } else if (requireActivity().intent.getStringExtra("actionType") == "actionTypeCustomer") {
                isCustomerAction = true
            }
        }
        if (requireActivity().intent.hasExtra("forSelectedDate")) {
            requireActivity().intent.getBooleanExtra("forSelectedDate", false)
            apptTime = requireActivity().intent.getLongExtra("apptTime", Date().time)
        }
        // With an intent key, a staff action goes to slot selection and anything else to staff
        // selection; without one, the Event row opens EventActivity, a staff action either selects
        // by duration or goes to slot selection, and anything else goes to staff selection.
        serviceAdapter.setOnCategoryClickListener(object : OnCategoryClickListener {
            override fun onCategoryClick(position: Int) {
                if (hasIntentKey) {
                    if (IsStaffAction) {
                        val args = Bundle()
                        args.putCharSequence("serviceKey", serviceList[position].key)
                        args.putString("staffKey", staffKey)
                        Navigation.findNavController(view).navigate(R.id.action_serviceSelectionFragment_to_slotSelectionFragment, args)
                    } else {
                        val args = Bundle()
                        // Incoming arguments are copied first so keys such as staffKey and
                        // categoryKey carry forward, then serviceKey and resourceKeys are
                        // overwritten.
                        args.putAll(arguments)
                        args.putCharSequence("serviceKey", serviceList[position].key)
                        args.putString("resourceKeys", serviceList[position].resourceKey)
                        Navigation.findNavController(view).navigate(R.id.action_serviceSelectionFragment_to_staffSelectionFragment, args)
                    }
                } else {
                    // The synthetic row built in onServicesLoaded is recognised by both key and
                    // name being "Event".
                    if (serviceList[position].key == "Event" && serviceList[position].serviceName == "Event") {
                        val intent = Intent(requireContext(), EventActivity::class.java).apply {
                            // The staff key for the event comes from CalendarInfo, not from this
                            // fragment's staffKey argument.
                            putExtra("staffKey", CalendarInfo.getInstance().getStaffKey())
                            putExtra("isFromApptFlow", true)
                            // Forwards the preselected date so the event starts from the same
                            // appointment time.
                            if (activity?.intent?.hasExtra("forSelectedDate")!!) {
                                putExtra("forSelectedDate", true)
                                putExtra("apptTime", requireActivity().getIntent().getLongExtra("apptTime", Date().time))
                            }
                        }
                        startActivity(intent)
                        val eventContext = requireContext()
                        // Any failure while logging analytics is only printed, so it never blocks
                        // the transition below.
                        try {
                            val analytics = FirebaseAnalytics.getInstance(eventContext)
                            val params = Bundle()
                            params.putString("item_id", "")
                            params.putString("item_name", "CustomEvent")
                            params.putString("content", AppPreferences.getInstance(eventContext).getAnalyticsContent())
                            analytics.logEvent("CustomEventFromAppointment", params)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Called right after startActivity so the slide animation applies to the
                        // activity just launched.
                        requireActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
                    } else {
                        if (IsStaffAction) {
                            if (requireActivity().intent.hasExtra("createdfrom") && requireActivity().intent.getStringExtra("createdfrom") == "Threeday_Calendar_Screen") {
                                // When opened from the three day calendar the time is already
                                // known, so the presenter selects using the service duration,
                                // staff key and apptTime instead of opening slot selection.
                                presenter?.selectServiceWithDuration(serviceList[position].duration, staffKey, apptTime, serviceList[position])
                            } else {
                                navigateToSlotSelection(serviceList[position])
                            }
                        } else {
                            val args = Bundle()
                            args.putCharSequence("serviceKey", serviceList[position].key)
                            args.putString("resourceKeys", serviceList[position].resourceKey)
                            Navigation.findNavController(view).navigate(R.id.action_serviceSelectionFragment_to_staffSelectionFragment, args)
                        }
                    }
                }
            }
        })
        (getCachedView(R.id.service_list) as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
        (getCachedView(R.id.service_list) as RecyclerView).adapter = serviceAdapter
        (getCachedView(R.id.search) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            // Filtering runs after every edit of the search box.
            override fun afterTextChanged(editable: Editable?) {
                presenter?.filterServices(searchText, false)
            }
        })
        (getCachedView(R.id.search_clear) as AppCompatImageView).setOnClickListener(object : View.OnClickListener {
            // Setting empty text also fires afterTextChanged, which filters as well before the
            // clear button is hidden here.
            override fun onClick(view: View?) {
                (getCachedView(R.id.search) as EditText).setText("")
                if ((getCachedView(R.id.search) as EditText).text.toString() == "") {
                    (getCachedView(R.id.search_clear) as ImageView).visibility = View.GONE
                } else {
                    (getCachedView(R.id.search_clear) as ImageView).visibility = View.VISIBLE
                }
                presenter?.filterServices(searchText, false)
            }
        })
        // For a staff action the staff key is passed both as the load key and as the staff key,
        // with the flag set to true; otherwise services are loaded by category.
        if (IsStaffAction) {
            presenter.loadServices(staffKey, true, staffKey)
        } else {
            presenter.loadServices(categoryKey, false, staffKey)
        }
    }

    /**
     * The title is treated as a remote config key and resolved to its text before the base alert
     * is shown.
     */
    override fun showAlert(title: String?, imp: String?, fireImp: String?) {
        super.showAlert(remoteConfig.getString(title, "configns:firebase"), imp, fireImp)
    }


    override fun onServicesLoaded(serviceJDOList: List<ServiceJDO>, isError: Boolean) {
        //Load the service Data into Recyclerview
        serviceList.clear()
        serviceList.addAll(serviceJDOList)
        // The Event row is put first; for example three loaded services give four rows with Event
        // at position 0.
        if(hasIntentKey == false && !isCustomerAction) {
            val serviceJDO = ServiceJDO()
            serviceJDO.serviceName = "Event"
            serviceJDO.key = "Event"
            serviceList.add(0, serviceJDO)
        }
        serviceAdapter.notifyDataSetChanged()
        // The list can only be empty when no Event row was added, that is with an intent key or a
        // customer action.
        if (serviceList.size == 0) {
            (getCachedView(R.id.serviceNotAvailable) as LatoRegularMediumTextview).text = if(searchText == "") remoteConfig.getString("no_services", "configns:firebase") else remoteConfig.getString("no_results_found", "configns:firebase")
            (getCachedView(R.id.service_list) as RecyclerView).visibility = View.GONE
            (getCachedView(R.id.serviceNotAvailable) as LatoRegularMediumTextview).visibility = View.VISIBLE
            if (isError) {
                if (hasIntentKey == true) {
                    return
                } else {
                    if (IsStaffAction) {
                        super.showAlert(remoteConfig.getString("services_not_assigned", "configns:firebase"), "failure", "edit")
                    } else {
                        return
                    }
                }
            } else {
                return
            }
        } else {
            (getCachedView(R.id.service_list) as RecyclerView).visibility = View.VISIBLE
            (getCachedView(R.id.serviceNotAvailable) as LatoRegularMediumTextview).visibility = View.GONE
            // With no intent key and a staff action the Event row keeps the list non-empty, so a
            // failed load that returned no services is reported here instead of in the empty
            // branch.
            if (isError && serviceJDOList.isEmpty() && IsStaffAction && hasIntentKey == false) {
                super.showAlert(remoteConfig.getString("services_not_assigned", "configns:firebase"), "failure", "edit")
            }
        }
    }

    // Finishes the hosting activity when the appointment flow is closed
    private val closeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only the close action finishes the activity; any other action is ignored.
            when (intent!!.action) {
                "com.appointment.closeFlow" -> requireActivity().finish()
            }
        }
    }

    // Looks up a child of the fragment's view, caching the result by id
    fun getCachedView(resId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        // Only found views are stored; if the view is absent or the id does not exist, nothing is
        // cached, null is returned and the next call looks again.
        if(!viewCache!!.containsKey(resId)) {
            view?.findViewById<View?>(resId)?.let { viewCache?.put(resId, it) }
        }
        return viewCache!![resId]
    }
}
