package com.nordevio.paymentplugin.utils

import com.nordevio.android.session.SessionManager
import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.paymentplugin.api.PaymentApi
import com.nordevio.paymentplugin.api.PaymentStripeActivationApi
import com.nordevio.paymentplugin.api.RetrofitBuilder
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.api.CustomerBookingApi
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.repository.CustomerBookingRepositoryImpl
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.domain.repository.CustomerBookingRepository
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.api.PaymentCheckOutApi
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.repository.PaymentCheckoutRepositoryImpl
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.PaymentCheckoutRepository
import com.nordevio.paymentplugin.paymentWidget.paymentHistory.PaymentHistoryRepository
import com.nordevio.paymentplugin.paymentWidget.paymentHistory.PaymentHistoryRepositoryImpl
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.api.PaymentsRefundApi
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.repository.PaymentsRefundRepositoryImpl
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.repository.PaymentsRefundRepository
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.data.api.PaymentOverviewApi
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.data.repository.AppointmentTransactionHistoryRepositoryImpl
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.repository.AppointmentTransactionHistoryRepository
import com.nordevio.paymentplugin.repository.PaymentChargeRepository
import com.nordevio.paymentplugin.taptopay.TapToPayApi
import com.nordevio.paymentplugin.taptopay.TapToPayRepository
import com.nordevio.paymentplugin.taptopay.TapToPayRepositoryImpl

/**
 * Service locator for providing repository instances in the Payments module.
 *
 * Centralizes creation of repositories and caches each instance once created.
 * Responsible for wiring appropriate repositories
 *
 * @see CustomerBookingRepository for booking-related operations
 * @see PaymentChargeRepository for charge-related API interactions
 */
object PaymentsServiceLocator {

    /**
     * Each cached instance stays null until its provide function first runs. The matching create
     * function stores what it builds, so every later call returns that same object for the rest of
     * the process.
     */
    private var customerBookingRepository: CustomerBookingRepository? = null
    private var paymentsRefundRepository: PaymentsRefundRepository? = null
    private var paymentCheckoutRepository: PaymentCheckoutRepository? = null
    private var paymentChargeRepository: PaymentChargeRepository? = null
    private var paymentHistoryRepository: PaymentHistoryRepository? = null
    private var appointmentTransactionHistoryRepository: AppointmentTransactionHistoryRepository? =
        null
    private var tapToPayRepository: TapToPayRepository? =
        null

    /**
     * This is read once, when this object is first touched, so PaymentSdk must already hold its
     * config before any provide call. A config set or changed afterwards is not picked up by these
     * repositories.
     */
    private val paymentApiConfig: PaymentApiConfig = PaymentSdk.paymentApiConfig

    /**
     * Returns a CustomerBookingRepository instance used to manage customer booking logic.
     */
    fun provideCustomerBookingRepository(): CustomerBookingRepository {
        // Returns the cached repository, or builds and caches one. Every provider below follows
        // the same pattern.
        return customerBookingRepository ?: createCustomerBookingRepository()
    }

    /**
     * Returns a Payments Refund Repository instance used to manage payment refund logic.
     */
    fun providePaymentsRefundRepository(): PaymentsRefundRepository {
        return paymentsRefundRepository ?: createPaymentsRefundRepository()
    }

    /**
     * Returns a Payment Check Out Repository instance used to manage Payment Check Out Repository logic.
     */
    internal fun providePaymentCheckoutRepository(): PaymentCheckoutRepository {
        return paymentCheckoutRepository ?: createPaymentCheckoutRepository()
    }

    /**
     * Returns a `PaymentChargeRepository` instance used to handle payment charge-related API interactions.
     *
     * @return A `PaymentChargeRepository` instance.
     */
    internal fun providePaymentChargeRepository(): PaymentChargeRepository {
        return paymentChargeRepository ?: createPaymentChargeRepository()
    }

    /**
     * Returns a Payment History Repository instance used to manage Payment History Repository logic.
     */
    internal fun providePaymentHistoryRepository(): PaymentHistoryRepository {
        return paymentHistoryRepository ?: createPaymentHistoryRepository()
    }

    /**
     * Returns a Appointment Transaction History Repository instance used to manage appointment transaction history logic.
     */
    fun provideAppointmentTransactionHistoryRepository(): AppointmentTransactionHistoryRepository {
        return appointmentTransactionHistoryRepository
            ?: createAppointmentTransactionHistoryRepository()
    }

    /**
     * Returns the cached Tap to Pay repository, building it on first use against its own base URL.
     */
    internal fun provideTapToPayRepository(): TapToPayRepository {
        return tapToPayRepository
            ?: createTapToPayRepository()
    }

    /**
     * Creates and returns a new instance of `PaymentChargeRepository` using the provided Retrofit API.
     *
     * @return A newly created `PaymentChargeRepository` instance.
     */
    private fun createPaymentChargeRepository(): PaymentChargeRepository {
        // The session manager is fetched when the repository is built and passed into its Retrofit
        // clients, so the cached instance keeps using that one.
        val sessionManager = PaymentSdk.sessionManager
        val paymentApi = RetrofitBuilder.getRetrofit(
            paymentApiConfig.paymentCommonBaseUrl,
            sessionManager
        ).create(PaymentApi::class.java)

        // This uses the same base URL as the plain payment API but is built with
        // isStripeActivationRetrofit set, so activation calls go through a Retrofit created with
        // that flag rather than the default one.
        val paymentStripeActivationApi = RetrofitBuilder.getRetrofit(
            paymentApiConfig.paymentCommonBaseUrl,
            sessionManager,
            isStripe = true
        ).create(PaymentStripeActivationApi::class.java)

        // The charge repository is the only one here that needs two API interfaces, one from each
        // Retrofit built above.
        val paymentChargeRepositoryInstance = PaymentChargeRepository(paymentApi,paymentStripeActivationApi)
        // The instance is stored before returning so the next providePaymentChargeRepository call
        // hits the cache instead of building new clients.
        paymentChargeRepository = paymentChargeRepositoryInstance
        return paymentChargeRepositoryInstance
    }

    /**
     * Creates and returns a new instance of `PaymentHistoryRepository` using the provided session manager,
     * PaymentApi, and repository implementation.
     *
     * @return A new instance of `PaymentHistoryRepository` implementation used for handling all payment history operations.
     */
    private fun createPaymentHistoryRepository(): PaymentHistoryRepository {
        val sessionManager = PaymentSdk.sessionManager
        val paymentApi = RetrofitBuilder.getRetrofit(
            paymentApiConfig.paymentCommonBaseUrl,
            sessionManager
        ).create(PaymentApi::class.java)
        // Unlike the other repositories, this one receives the session manager directly as well as
        // the API built with it.
        val paymentHistoryRepositoryInstance =
            PaymentHistoryRepositoryImpl(
                paymentApi = paymentApi,
                sessionManager = sessionManager
            )
        paymentHistoryRepository = paymentHistoryRepositoryInstance
        return paymentHistoryRepositoryInstance
    }

    /**
     * Creates and returns a new instance of `PaymentCheckoutRepository` using the provided session manager,
     * Payment Check Out Api, and repository implementation.
     *
     * @return A new instance of `PaymentCheckoutRepository`, implementation used for handling all payment Check Out operations.
     */
    private fun createPaymentCheckoutRepository(): PaymentCheckoutRepository {
        val sessionManager = PaymentSdk.sessionManager
        val api = RetrofitBuilder.getRetrofit(
            paymentApiConfig.paymentCommonBaseUrl,
            sessionManager
        ).create(PaymentCheckOutApi::class.java)
        val paymentCheckoutRepositoryInstance = PaymentCheckoutRepositoryImpl(
            api
        )
        paymentCheckoutRepository = paymentCheckoutRepositoryInstance
        return paymentCheckoutRepositoryInstance
    }

    /**
     * Creates and returns a new instance of `CustomerBookingRepository` using the provided session manager
     * and CustomerBookingApi.
     *
     * @return A new instance of `CustomerBookingRepository` implementation used for handling all customer booking operations.
     */
    private fun createCustomerBookingRepository(): CustomerBookingRepository {
        val sessionManager = PaymentSdk.sessionManager
        // Booking calls use paymentCustomerBookingUrl. This is the only repository here that uses
        // neither the common base URL nor the Tap to Pay URL.
        val customerBookingApi = RetrofitBuilder.getRetrofit(
            paymentApiConfig.paymentCustomerBookingUrl,
            sessionManager
        ).create(CustomerBookingApi::class.java)

        val customerBookingRepositoryInstance = CustomerBookingRepositoryImpl(
            customerBookingApi = customerBookingApi
        )

        customerBookingRepository = customerBookingRepositoryInstance
        return customerBookingRepositoryInstance
    }

    /**
     * Creates and returns a new instance of `PaymentsRefundRepository` using the provided Retrofit API.
     *
     * @return A newly created `PaymentsRefundRepository` instance.
     */
    private fun createPaymentsRefundRepository(): PaymentsRefundRepository {
        val sessionManager = PaymentSdk.sessionManager
        val paymentsRefundApiService = RetrofitBuilder.getRetrofit(
            paymentApiConfig.paymentCommonBaseUrl,
            sessionManager
        ).create(PaymentsRefundApi::class.java)

        val paymentsRefundRepositoryInstance = PaymentsRefundRepositoryImpl(
            paymentsRefundApi = paymentsRefundApiService
        )

        paymentsRefundRepository = paymentsRefundRepositoryInstance
        return paymentsRefundRepositoryInstance
    }

    /**
     * Creates and returns a new instance of `AppointmentTransactionHistoryRepository` using the provided session manager,
     * PaymentOverviewApi, and repository implementation.
     *
     * @return A new instance of `AppointmentTransactionHistoryRepository`,
     * implementation used for handling all appointment Transaction history operations.
     */
    private fun createAppointmentTransactionHistoryRepository(): AppointmentTransactionHistoryRepository {
        val sessionManager = PaymentSdk.sessionManager
        val api = RetrofitBuilder.getRetrofit(
            paymentApiConfig.paymentCommonBaseUrl,
            sessionManager
        ).create(PaymentOverviewApi::class.java)
        val repositoryInstance = AppointmentTransactionHistoryRepositoryImpl(api)
        appointmentTransactionHistoryRepository = repositoryInstance
        return repositoryInstance
    }

    private fun createTapToPayRepository(): TapToPayRepository {
        val sessionManager = PaymentSdk.sessionManager
        // Tap to Pay uses tapToPayBaseUrl and passes true as the third getRetrofit argument, where
        // the plain payment clients use the two-argument form.
        val tapToPayApi = RetrofitBuilder.getRetrofit(
            paymentApiConfig.tapToPayBaseUrl,
            sessionManager,
            true
        ).create(TapToPayApi::class.java)
        val repositoryInstance = TapToPayRepositoryImpl(tapToPayApi)
        tapToPayRepository = repositoryInstance
        return repositoryInstance
    }
}
