/*
 * Builds a PaymentsCheckoutViewModel from CreationExtras. It takes the Application from the
 * extras, gets repositories and managers from service locators, reads the stored preferences once
 * into a PaymentCheckoutConfig, and parses the fragment's navigation arguments from a
 * SavedStateHandle. Because the config is read only here, later preference changes reach the view
 * model only when a new one is created. Creation fails with IllegalArgumentException when the
 * Application, the stored account id or the remote config manager is missing.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodelprovider

import android.location.LocationManager
import android.nfc.NfcManager
import android.os.Build
import androidx.core.content.getSystemService
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.remoteconfig.FirebaseServiceLocator
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.CashPaymentUseCase
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.GatewayUseCase
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.SquarePaymentUseCase
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.StripePaymentUseCase
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.PaymentCheckoutConfig
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.PaymentsCheckoutViewModel
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.views.PaymentCheckoutFragmentArgs
import com.nordevio.paymentplugin.taptopay.TapToPayUseCase
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.nordevio.paymentplugin.utils.PaymentsServiceLocator
import com.squareup.sdk.pos.PosSdk

class PaymentsCheckoutViewModelFactory : ViewModelProvider.Factory {
    /**
     * modelClass is never checked: the result is always a PaymentsCheckoutViewModel cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val application = requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
        // Either service may come back null, and the null is passed on to the view model.
        val locationManager = application.getSystemService<LocationManager>()
        val manager = application.getSystemService<NfcManager>()
        val paymentsCheckoutRepository = PaymentsServiceLocator.providePaymentCheckoutRepository()
        val tapToPayRepository = PaymentsServiceLocator.provideTapToPayRepository()
        // Read through CountryHelper and shared by the cash, Square and Stripe use cases.
        val countries: CountryDtoList = CountryHelper.readCountryCurrencyJson(application)
        val cashPaymentUseCase = CashPaymentUseCase(paymentsCheckoutRepository, countries)

        val paymentHistoryRepository = PaymentsServiceLocator.providePaymentHistoryRepository()
        val squarePaymentUseCase =  SquarePaymentUseCase(
            paymentsCheckoutRepository,
            paymentHistoryRepository,
            countries
        )
        val stripeUseCase = StripePaymentUseCase(paymentsCheckoutRepository, countries)
        // Only owner and admin access types count as admin. osSupported is true from Android 11
        // (API 30, R) onward. The account id must already be saved, or requireNotNull throws.
        val paymentCheckoutConfig = PaymentCheckoutConfig(
            cashActivated = PaymentPreference.isCashActivated,
            squareActivated = PaymentPreference.isSquareActivated,
            stripeActivated = PaymentPreference.isStripeActivated,
            tapToPayEnabled = PaymentPreference.isTapToPayEnabled,
            tapToPaySupportedCountries = PaymentPreference.tapToPaySupportedCountries,
            userIsAdminOrOwner = setOf(AccessType.OWNER, AccessType.ADMIN).contains(ContactAppPreferences.accessType),
            osSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R,
            stripeAccountCurrency = PaymentPreference.stripeAccountCurrency,
            stripeConnectedAccountId = PaymentPreference.stripeConnectedAccountId,
            stripePlatformPublicKey = PaymentPreference.stripePlatformPublicKey,
            currencyCode = ContactAppPreferences.currencyCode,
            accountId = requireNotNull(PaymentPreference.accountId),
            tapToPaySelectedLocationId = PaymentPreference.tapToPaySelectedLocationId,
            selectedLocationID = PaymentPreference.selectedLocationID
        )
        // The Tap to Pay use case gets the same config instance as the view model.
        val tapToPayUseCase = TapToPayUseCase(tapToPayRepository, paymentCheckoutConfig)

        val paymentChargeRepository = PaymentsServiceLocator.providePaymentChargeRepository()
        val gatewayUseCase = GatewayUseCase(paymentChargeRepository)
        // Shared singleton bucket. The view model reads line items, discount, contact, appointment
        // key and currency symbol from it, and writes the quick-payment currency symbol back into
        // it.
        val paymentDataBucket = PaymentDataBucket.getInstance()
        val contactRepository = ContactServiceLocator.provideContactRepository(application)
        // Square POS client built with the client id from the SDK's payment configuration.
        val posClient = PosSdk.createClient(application, PaymentSdk.paymentConfiguration.squareClientId)

        // The view model gets its own freshly read country list
        val countryList: CountryDtoList = CountryHelper.readCountryCurrencyJson(application)
        // Null when the NfcManager service or its default adapter is missing. The view model then
        // sets nfcSupported to false.
        val nfcAdapter = manager?.defaultAdapter
        val firebaseRemoteConfigManager = requireNotNull(FirebaseServiceLocator.firebaseRemoteConfigManager)
        val supportManager = PaymentSdk.supportManager
        val savedStateHandle = extras.createSavedStateHandle()
        // The fragment's navigation arguments are parsed from the SavedStateHandle built from
        // these extras.
        val parsedArgs = PaymentCheckoutFragmentArgs.fromSavedStateHandle(savedStateHandle)
        return PaymentsCheckoutViewModel(cashPaymentUseCase,
            squarePaymentUseCase,
            stripeUseCase,
            tapToPayUseCase,
            gatewayUseCase,
            paymentDataBucket,
            contactRepository,
            posClient,
            countryList,
            locationManager,
            nfcAdapter,
            firebaseRemoteConfigManager,
            paymentCheckoutConfig,
            supportManager,
            parsedArgs) as T
    }
}
