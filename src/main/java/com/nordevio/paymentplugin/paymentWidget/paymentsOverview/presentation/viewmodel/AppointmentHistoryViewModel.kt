package com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.androidcommons.common_list.country.CountryDto
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.common_list.currencyHelper.CurrencyHelper
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.enums.PaymentsSentry
import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.Currency
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.PaymentHistoryJdo
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.repository.AppointmentTransactionHistoryRepository
import com.nordevio.paymentplugin.utils.Helper
import com.nordevio.paymentplugin.utils.PaymentLog
import com.nordevio.paymentplugin.utils.StringRepository
import com.google.gson.Gson

import io.sentry.SentryLevel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.firstOrNull

class AppointmentHistoryViewModel (
    private val appointmentTransactionHistoryRepository: AppointmentTransactionHistoryRepository?,
    private val contactRepository: IContactRepository?,
    private val stringRepository: StringRepository
) : ViewModel() {

    private var _transactionList = mutableStateOf<ArrayList<Pair<String, PaymentHistoryJdo>>>(arrayListOf())
    val transactionList: androidx.compose.runtime.State<List<Pair<String, PaymentHistoryJdo>>> = _transactionList

    // Index to hold the contacts which we have got from the contact repository
    private val contacts = hashMapOf<String, Contact>()

    private val _isProgressBar = mutableStateOf(true)
    val isProgressBar: State<Boolean> = _isProgressBar

    //Boolean to know if there is any transaction not available for this user
    private val _isTransactionNotAvailable= mutableStateOf(false)
    val isTransactionNotAvailable: State<Boolean> = _isTransactionNotAvailable

    //hold the refunded items , we dont want to show refunded transaction in UI
    private val refundedItems = hashSetOf<String>()
    val currencyListItem = mutableStateOf(listOf<CountryDto>())
    private var accountCurrencySymbol = "$"
    init {
        // This collects for the lifetime of the ViewModel, so accountCurrencySymbol always holds
        // the latest emitted symbol. It defaults to "$" when the symbol is null.
        viewModelScope.launch {
            // get the currencySymbol
            PaymentSdk.commonsDatastoreInstance?.getDatastoreInstance()?.collect {
                accountCurrencySymbol = it.currencySymbol ?: "$"
            }
        }
    }

    private suspend fun updateNewTransactionList(transaction: List<Transaction>,endCustomers:List<String>) {
        var lastDate: String = ""
        val list = arrayListOf<Pair<String, PaymentHistoryJdo>>()
        var refundAmount = 0.0
        var parentTransaction: Transaction? = null
        var parentContact: Contact? =null
        transaction.forEach { transactionItem ->
            //filter for the end customer whose id which is available in the list
            if(endCustomers.contains(transactionItem.endCustomerKey)) {
                val currencySymbol = getCurrencySymbol(transactionItem.metaInfo?.data)
                val dateString = Helper.parseDate(transactionItem.paymentDate, "d MMM yyyy")
                refundAmount = 0.0
                parentTransaction = null
                parentContact = null
                // Finding the contact
                transactionItem.endCustomerKey?.let { endCustomerKey->
                    if(contacts.containsKey(endCustomerKey)){
                        contacts[endCustomerKey]?.let {
                            parentContact=it
                        }
                    }else{
                        // Only the first emission of the contact flow is taken. A missing contact
                        // leaves parentContact null.
                        contactRepository?.getContactByIdFlow(endCustomerKey)?.firstOrNull()?.let {
                            contacts[endCustomerKey]=it
                            parentContact=it // not using contacts[endCustomerKey] because it may return null
                        }
                    }
                }
                // Adding the refunded transactionId to hashset
                transactionItem.referenceTransaction?.let { refundTransaction->
                    refundedItems.add(refundTransaction.toString())
                    // Getting the parent transaction from the refund object
                    val parent = transaction.filter { it.transactionId == refundTransaction }.firstOrNull()
                    // Amounts arrive in hundredths, e.g. 1250 becomes 12.5. refundAmount and
                    // parentTransaction are reset for each item.
                    refundAmount = parent?.amount?.let{it.toDouble() / 100.0} ?: 0.0
                    parentTransaction = parent
                }
                // if the refund object has no listOfItem then we get the parent payment item object
                if(transactionItem.listOfItem.isNullOrEmpty()){
                    // This writes into the shared Transaction object, so the parent's items stay
                    // on it after this call.
                    transactionItem.listOfItem=parentTransaction?.listOfItem
                }
                // We are making the header the date and we compare the last date and currentDate and add all the item in the list
                if (dateString != lastDate) {
                    if(list.isNotEmpty() && list.last().second.isHeader){
                        list.removeLastOrNull()
                    }
                    lastDate = dateString
                    list.add(
                        Pair(
                            dateString, PaymentHistoryJdo("", 0.0, true,
                                lastDate, transactionItem, refundAmount, parentTransaction, transactionItem.paymentDate, parentContact,currencySymbol)
                        )
                    )
                }
                // Adding the data after the header which is date
                if(transactionItem.transactionId !in refundedItems) {
                    // A missing responseStatus falls back to the localized "paid" text, then to an
                    // empty string.
                    val status: String = if (transactionItem.referenceTransaction == null) {
                        (transactionItem.responseStatus ?: stringRepository.getString(R.string.payment_common_status_paid) ?: "")
                    } else {
                        (stringRepository.getString(R.string.payment_common_status_refunded) ?: "")
                    }
                    list.add(
                        Pair(
                            dateString,
                            PaymentHistoryJdo(
                                status,
                                (transactionItem.amount?.toDouble() ?: 0.0) / 100.0,
                                false,
                                lastDate,
                                transactionItem,
                                refundAmount,
                                if (transactionItem.referenceTransaction != null) parentTransaction else transactionItem,
                                transactionItem.paymentDate,
                                parentContact,
                                currencySymbol
                            )
                        )
                    )
                }
            }
        }
        // If we have a date which has no payment then we dont want to show date for that, for the last date it may or may not be empty so we check if its empty then we remove it
        if(list.isNotEmpty() && list.last().second.isHeader){
            list.removeLastOrNull()
        }
        // We are setting the value to be transactionList
        _transactionList.value=list
        PaymentLog.errorLog("transactionList", _transactionList.value.toString())
        PaymentLog.errorLog("transactionList",_transactionList.value.size.toString())
    }

    private fun getCurrencySymbol(data: String?): String {
        // Without metaInfo data, or when parsing fails, the account symbol from the datastore is
        // used. Failures are reported to Sentry at ERROR level.
        if (data == null) return accountCurrencySymbol
        return try {
            val gson = Gson()
            val currency = gson.fromJson(data, Currency::class.java)
            val currencyHelperList= CountryDtoList()
            // This uses whatever currencyListItem holds at call time. An empty list is passed
            // through as is.
            currencyHelperList.addAll(currencyListItem.value)
            CurrencyHelper.getCurrencySymbol(currency.currency, currencyHelperList)
        } catch (e: Exception) {
            SentryHelper.captureMessage(PaymentsSentry.CurrencyConversionFailed.baseValue,PaymentsSentry.Payment.baseValue, exception = e, sentryLevel = SentryLevel.ERROR)
            accountCurrencySymbol
        }
    }

    fun fetchPaymentHistory(endCustomers:List<String>,appointmentKey:String){
        viewModelScope.launch {
            _isProgressBar.value=true
            val repository = appointmentTransactionHistoryRepository ?: run {
                _isProgressBar.value=false
                return@launch
            }
            val apiResponse = repository.fetchAppointmentTransactionHistoryDetails(appointmentKey)
            if (apiResponse!=null){
                apiResponse.transaction?.let { transaction ->
                    withContext(Dispatchers.IO) {
                        //Sorting the transactions by paymentDate descending
                        val sortedTransaction = transaction.sortedByDescending {
                            it.paymentDate
                        }
                        updateNewTransactionList(sortedTransaction, endCustomers)
                    }
                    _isProgressBar.value=false
                }
            }
            // This covers both a null response and a null transaction list. An empty list is not
            // flagged as unavailable.
            if (apiResponse?.transaction == null) {
                _isTransactionNotAvailable.value=true
                _isProgressBar.value=false
            }

        }
    }

}
