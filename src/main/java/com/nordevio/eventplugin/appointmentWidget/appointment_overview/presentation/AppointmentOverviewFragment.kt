package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navArgs
import com.nordevio.activity.presentation.viewmodel.ActivityViewModel
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.profileActionHelper.ProfileActionHelper
import com.nordevio.contactmodule.domain.utils.profileActionHelper.SchedulingProfileActionHelper
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.databinding.BottomSheetAppointmentOverviewBinding
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.repository.AppointmentTransactionHistoryRepository
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.viewmodel.AppointmentHistoryViewModel
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.viewmodelprovider.AppointmentHistoryViewModelFactory
import com.nordevio.paymentplugin.utils.PaymentsServiceLocator
import com.nordevio.paymentplugin.utils.StringRepository
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AppointmentOverviewFragment : Fragment() {

    private var _binding: BottomSheetAppointmentOverviewBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding or after it is cleared, so only use it
     * while the view exists.
     */
    private val binding get() = _binding!!
    private val TAG: String = "AppointmentOverviewF"
    lateinit var contactRepository: IContactRepository
    private var paymentChargeRepository: AppointmentTransactionHistoryRepository? =
        null
    private var paymentViewModel: AppointmentHistoryViewModel? = null
    private var paymentDataBucket: PaymentDataBucket? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var deleteEventDialog: AlertDialog? = null
    private var windowClose: Boolean = false
    val viewModel: AppointmentOverviewViewModel by viewModels { AppointmentOverviewViewModelFactory() }
    private val appointmentSharedViewModel: AppointmentSharedViewModel by lazy { AppointmentSharedViewModel.getInstance() }
    private val activityViewModel: ActivityViewModel by viewModels()
    private val args: AppointmentOverviewFragmentArgs by navArgs()


    private fun isInternetAvailable(): Boolean {
        return isInternetAvailable(context)
    }

    var selectedProvider: String = ""
    private var isFromAppointment: Boolean = false
    var refreshValue: Boolean = true
    private var profileActionHelper: ProfileActionHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        profileActionHelper = SchedulingProfileActionHelper()
        // Any failure below is reported and swallowed, so the fragment still opens. Fields after
        // the failing step stay unset, and a later read of contactRepository then throws.
        try {
            SentryHelper.addBreadcrumbWithCategory(
                message = "appointment overview onCreate",
                icon = SentryHelper.IconEnum.INFO,
            )
            selectedProvider = args.selectedProvider
            isFromAppointment = args.isFromAppointment
            // Passes the host id from the navigation arguments to the view model before any other
            // setup step.
            viewModel.setHostId(selectedProvider)
            // Throws when the SDK has no contact repository. The catch below reports it, leaving
            // the payment view model null.
            contactRepository = EventPluginSDK.getContactRepository()!!
            paymentChargeRepository =
                PaymentsServiceLocator.provideAppointmentTransactionHistoryRepository()
            // Scoped to this fragment's viewModelStore, so it lives as long as the fragment. The
            // factory is used only when no instance exists yet.
            paymentViewModel = ViewModelProvider(
                viewModelStore,
                AppointmentHistoryViewModelFactory(
                    paymentChargeRepository,
                    contactRepository,
                    StringRepository(requireActivity())
                )
            ).get(AppointmentHistoryViewModel::class.java)
            paymentDataBucket = PaymentDataBucket.getInstance()
        } catch (e: Exception) {
            SentryHelper.captureExceptionAsPerModule(
                exception = e
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        SentryHelper.addBreadcrumbWithCategory(
            message = "appointment overview onCreateView",
            category = null,
            icon = SentryHelper.IconEnum.INFO,
        )
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = BottomSheetAppointmentOverviewBinding.inflate(inflater, container, false)
        // Both shimmer placeholders start visible and animating as soon as the view is inflated.
        userStatusShimmerController(true)
        payShimmerController(true)
        return binding.root
    }

    private fun userStatusShimmerController(isShow: Boolean) {
        // true shows the placeholder and starts its animation. false only sets it to GONE.
        if (isShow) {
            binding.userCardShimmer.visibility = View.VISIBLE
            binding.userCardShimmer.startShimmer()
        } else {
            binding.userCardShimmer.visibility = View.GONE
        }
    }

    private fun payShimmerController(isShow: Boolean) {
        if (isShow) {
            binding.payShimmer.visibility = View.VISIBLE
            binding.payShimmer.startShimmer()
        } else {
            binding.payShimmer.visibility = View.GONE
        }
    }

}
