/*
 * Loads payment history page by page through a cursor and turns it into date-grouped rows for a
 * Compose screen. Each fetched page is added to one running set of raw transactions, then
 * `mapTransactionData` indexes the parent (non-refund) transactions by id with a "used" flag, and
 * `generateTransactionList` rebuilds every date section from the whole set. The flag map is the
 * state these two steps share, so mapping must run before list generation in each pass. Contacts
 * for customer names and photos are cached per customer key across passes, and the update flag
 * decides whether the flag map is merged or rebuilt.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation.viewmodel

import androidx.compose.runtime.MutableState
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
import com.nordevio.contactmodule.domain.utils.DisplayNameHelper
import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.domain.model.ItemDescription
import com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation.usecase.TransactionHistoryEvents
import com.nordevio.paymentplugin.compose.jdo.TransactionHistoryJDO
import com.nordevio.paymentplugin.enums.PaymentsSentry
import com.nordevio.paymentplugin.paymentWidget.commonJdo.OfItem
import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.Currency
import com.nordevio.paymentplugin.repository.PaymentChargeRepository
import com.nordevio.paymentplugin.utils.Helper
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.nordevio.paymentplugin.utils.StringRepository
import com.google.gson.Gson

import io.sentry.SentryLevel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.firstOrNull

import org.threeten.bp.LocalDate

/**
 * Both repositories may be null: with no charge repository a fetch does nothing, and with no
 * contact repository rows get empty names, image URLs and contacts.
 */
class TransactionHistoryViewModel(
    val paymentChargeRepository: PaymentChargeRepository?,
    val contactRepository: IContactRepository?,
    val stringRepository: StringRepository
) : ViewModel() {


    /**
     * Starts as "" so the first fetch sends a request; each response replaces it, and once it
     * becomes null no further page is requested until `clearTransactionList` sets it back to "".
     */
    private var cursorString: Any? = ""
    /**
     * Contact cache keyed by end-customer key; only successful lookups are stored, so a key with
     * no result is queried again on the next pass.
     */
    private val contact: HashMap<String, Contact> = HashMap()

    private val _isProgressBar = mutableStateOf(false)
    val isProgressBar: State<Boolean> = _isProgressBar

    private val _isOnUpdate = mutableStateOf(false)
    val isOnUpdate: State<Boolean> = _isOnUpdate

    private val helper = Helper()

    private var transactionDate = ""

    val refundedItems = hashSetOf<String>()

    /**
     * Sent as strings with every page request: 20 entries per page, in "descending" order.
     */
    private val limit = "20"
    private val order = "descending"

    /**
     * Set true when no response is obtained (no repository result or a null cursor) and false
     * after a page that carries a transaction list.
     */
    private val _showPlaceholder = mutableStateOf(false)
    val showPlaceholder: State<Boolean> = _showPlaceholder

    // first string: transactionId, Boolean used as a flag, to check if a specific transaction/child-refund transaction is mapped
    private var _transactionDataMapper =
        mutableStateOf<HashMap<String, Pair<Transaction, Boolean>>>(hashMapOf())

    /**
     * Each pair is a date label with its rows; pairs follow the order in which each date first
     * appears in the raw set.
     */
    private var _transactionList =
        mutableStateOf<List<Pair<String, MutableSet<TransactionHistoryJDO>>>>(mutableListOf())
    val transactionList: State<List<Pair<String, MutableSet<TransactionHistoryJDO>>>> =
        _transactionList

    /**
     * The set is extended in place with every page and never trimmed, so each pass reprocesses all
     * pages fetched since the last clear.
     */
    private val _rawTransactionBackup = mutableStateOf<MutableSet<Transaction>>(linkedSetOf())
    val currencyListItem: MutableState<List<CountryDto>> = mutableStateOf(emptyList())


    /**
     * Fallback symbol for rows whose currency metadata is missing or unparsable; updated from the
     * datastore.
     */
    var accountCurrencySymbol: String = "$"

    /**
     * Collection runs for the lifetime of the view model, and each emission overwrites the symbol,
     * using "$" when the stored symbol is null.
     */
    init {
        PaymentPreference.isRefunded = false
        viewModelScope.launch {
            PaymentSdk.commonsDatastoreInstance?.getDatastoreInstance()
                ?.collect { data ->
                    accountCurrencySymbol = data.currencySymbol ?: "$"
                }
        }
    }

    fun onEvent(event: TransactionHistoryEvents) {
        when (event) {
            is TransactionHistoryEvents.ToggleProgressBar -> {
                _isProgressBar.value = event.toggleState
            }

            is TransactionHistoryEvents.OnUpdateDataRequest -> {
                // Set before fetching so mapTransactionData merges with the existing state instead
                // of replacing it; generateTransactionList clears it again.
                _isOnUpdate.value = true
                if (isOnUpdate.value) {
                    updateTransactions()
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher; the date argument is today's epoch day as text, for example "1"
     * on 2 January 1970.
     */
    fun fetchTransactionHistory() {
        viewModelScope.launch(Dispatchers.IO) {
            paymentChargeRepository ?: return@launch

            val dateTime = LocalDate.now().toEpochDay().toString()

            // A null cursor means no request, which leads to the placeholder branch below.
            val historyByTime = cursorString?.let { cursor ->
                paymentChargeRepository.fetchTransactionHistoryByTime(
                    dateTime, limit, cursor.toString(), order
                )
            }

            historyByTime?.let { timeData ->
                cursorString = timeData.cursorString
                // A response with no transaction list only advances the cursor; progress and
                // placeholder state stay unchanged.
                timeData.transaction?.let { transactionHistoryData ->
                    try {
                        // Mapping resets the parent flags before the list is built, since list
                        // generation consumes those flags.
                        _rawTransactionBackup.value.addAll(transactionHistoryData)
                        mapTransactionData(_rawTransactionBackup.value)
                        generateTransactionList(_rawTransactionBackup.value)
                    } catch (e: Exception) {
                        SentryHelper.captureMessage(
                            title = PaymentsSentry.FailedToFetchTransaction.baseValue,
                            moduleTag = PaymentsSentry.Payment.baseValue,
                            stackTrace = e,
                            sentryLevel = SentryLevel.ERROR,

                            )
                        e.printStackTrace()
                    }
                    _showPlaceholder.value = false
                }
            } ?: run {
                _isProgressBar.value = false
                _showPlaceholder.value = true
            }

        }
    }

    /**
     * Only entries for parents absent from the given set keep their earlier flag; every parent in
     * the set is stored again with the flag false.
     */
    private fun mapTransactionData(transactionData: Set<Transaction>) {

        val currentMapState = mutableMapOf<String, Pair<Transaction, Boolean>>()

        if (_isOnUpdate.value) {
            currentMapState.putAll(_transactionDataMapper.value)
        }

        transactionData.forEach { transaction ->
            if (transaction.referenceTransaction == null) { // only set original transaction to the map
                currentMapState[transaction.transactionId!!] = Pair(transaction, false)
            }
        }

        // The cast holds because `mutableMapOf` creates a `LinkedHashMap`, which is a `HashMap`.
        _transactionDataMapper.value = currentMapState as HashMap<String, Pair<Transaction, Boolean>>

    }

    /**
     * The flag is shared by both branches below, so whichever reaches a parent id first in this
     * pass claims it: a refund takes it as its original transaction, or the parent is added as its
     * own row. Later refunds of the same parent keep no original and a reference amount of 0.0.
     */
    private suspend fun generateTransactionList(transactionData: Set<Transaction>) {

        // Every fetched page is processed again, so the list is built anew from them alone.
        val transactionMap = mutableMapOf<String, MutableSet<TransactionHistoryJDO>>()

        transactionData.forEach { data ->
            val (customerName, imageUrl) = getImageUrlAndCustomerName(data)
            val contact = getContactWithTransaction(data)

            // More than one item picks the plural label; a null item list counts as zero.
            val stringResource = if ((data.listOfItem?.size ?: 0) > 1) {
                R.string.payment_items
            } else {
                R.string.payment_item
            }
            val items = stringRepository.getString(stringResource)
            // Amounts are in hundredths: 1250 becomes 12.5, and a null amount becomes 0.0.
            val amount = data.amount?.toDouble()?.div(100) ?: 0.00
            val refundTitle =
                stringRepository.getString(R.string.payment_refunded) ?: ""


            var transactionHistoryJDO = TransactionHistoryJDO(
                customerName = customerName,
                customerImageUrl = imageUrl,
                refundStatus = refundTitle,
                transactionQty = items ?: "",
                transactionAmount = amount,
                paymentDate = data.paymentDate.toString(),
                transaction = data,
                referenceTransactionAmount = 0.0,
                customerContact = contact,
                currency = getCurrencySymbol(data.metaInfo?.data)
            )

            val singleTransactionItems = mutableSetOf<TransactionHistoryJDO>()

            // A null payment date is formatted as 0.
            val dateTag = Helper.convertLongToDate(
                data.paymentDate?.toLong() ?: 0L, "d MMM yyyy"
            )

            // Items already under this date in this pass are copied in.
            if (transactionMap.containsKey(dateTag)) { // if date header is already generated in the HashMap
                transactionMap[dateTag]?.toList()?.let { set ->
                    singleTransactionItems.addAll(set)
                }
            }
            if (data.referenceTransaction != null) {
                if (_transactionDataMapper.value[data.referenceTransaction] != null) {
                    with(_transactionDataMapper.value[data.referenceTransaction]) {
                        if (this != null) {
                            if (!second) {
                                // Row quantity and amount stay the refund's own; the parent
                                // transaction and its amount (also divided by 100) are attached.
                                transactionHistoryJDO = transactionHistoryJDO.copy(
                                    transactionQty = transactionHistoryJDO.transactionQty,
                                    transactionAmount = transactionHistoryJDO.transactionAmount,
                                    originalTransaction = first,
                                    referenceTransactionAmount = first.amount?.toDouble()?.div(100)
                                        ?: 0.0
                                )
                                markTransactionInMapper(first.transactionId.toString())
                            }
                        }
                    }
                }
                // Refund rows are added even when their parent is not in the map or was already
                // claimed.
                singleTransactionItems.add(transactionHistoryJDO) // add child transactions to list of items
            } else {
                if (_transactionDataMapper.value[data.transactionId] != null) {
                    with(_transactionDataMapper.value[data.transactionId]) { // if the parent is not checked in corresponding group
                        if (this != null) {
                            if (!second) {
                                // Parent rows show the parent's response status, else the
                                // "completed" string, else "".
                                transactionHistoryJDO = transactionHistoryJDO.copy(
                                    refundStatus = this.first.responseStatus ?: stringRepository.getString(R.string.payment_completed) ?: ""
                                )
                                singleTransactionItems.add(transactionHistoryJDO) // add parent to the list of item
                                markTransactionInMapper(data.transactionId!!)
                            }
                        }
                    }
                }
            }

            // Replaces the date entry with the copied set plus this row.
            transactionMap[dateTag] = singleTransactionItems // map the newly formed object to the map
        }

        val elements = mutableListOf<Pair<String, MutableSet<TransactionHistoryJDO>>>()

        transactionMap.keys.forEach { date ->
            if (transactionMap.containsKey(date)) {
                val key = date
                val set = transactionMap[key]!!

                elements.add(Pair(key, set))
            }
        }
        _transactionList.value = elements

        // Both flags are cleared only after the new list is published.
        _isProgressBar.value = false
        _isOnUpdate.value = false
    }

    /**
     * Parses the metadata JSON for a currency code and looks up its symbol in `currencyListItem`;
     * null metadata or a parse or lookup exception returns the account symbol, and the exception
     * is reported.
     */
    private fun getCurrencySymbol(data: String?): String {
        data?.let { metaData ->
            try {
                val currencyCode = Gson().fromJson(metaData, Currency::class.java)
                val countryList = CountryDtoList().apply {
                    addAll(currencyListItem.value)
                }
                return CurrencyHelper.getCurrencySymbol(currencyCode.currency, countryList)
            } catch (e: Exception) {
                SentryHelper.captureMessage(
                    title = PaymentsSentry.CurrencyConversionFailed.baseValue,
                    moduleTag = PaymentsSentry.Payment.baseValue,
                    stackTrace = e,
                    sentryLevel = SentryLevel.ERROR,

                    )
                return accountCurrencySymbol
            }
        } ?: return accountCurrencySymbol
    }

    /**
     * Returns the display name's first part and the photo id, using the cache before the
     * repository; a transaction with no customer key gives two empty strings.
     */
    private suspend fun getImageUrlAndCustomerName(data: Transaction): Pair<String, String> {

        var customerName = ""
        var imageUrl = ""
        val endCustomerKey = data.endCustomerKey ?: return Pair("", "")
        if (contact.containsKey(endCustomerKey)) {
            contact[endCustomerKey]?.let {
                customerName = DisplayNameHelper.getContactDisplayName(it).first
            }
            imageUrl = contact[endCustomerKey]?.photoID ?: ""
        } else {
            contactRepository ?: return Pair(customerName, imageUrl)
            contactRepository.getContactByIdFlow(endCustomerKey)?.firstOrNull()?.let {
                contact[endCustomerKey] = it
                customerName = DisplayNameHelper.getContactDisplayName(it).first
                imageUrl = it.photoID ?: ""
            }

        }

        return Pair(customerName, imageUrl)

    }

    /**
     * Shares the cache with the name lookup, so after that call succeeds for a transaction this
     * one is served from memory.
     */
    private suspend fun getContactWithTransaction(data: Transaction): Contact? {

        val endCustomerKey = data.endCustomerKey ?: return null
        if (contact.containsKey(endCustomerKey)) {
            return contact[endCustomerKey]
        } else {
            contactRepository ?: return null
            contactRepository.getContactByIdFlow(endCustomerKey)?.firstOrNull()?.let {
                contact[endCustomerKey] = it
                return it
            }
        }
        return null
    }

    /**
     * Updates the map object held in state in place, so the next lookup in the same pass sees the
     * flag; unknown ids are ignored.
     */
    private fun markTransactionInMapper(transactionId: String) {
        _transactionDataMapper.value[transactionId]?.let { data ->
            _transactionDataMapper.value[transactionId] =
                data.copy(
                    first = data.first,
                    second = true
                )
        }
    }

    /**
     * True only when the description parses, `isService()` is non-null and contains "1", and the
     * item type is exactly "lineItem" (case-sensitive); malformed description JSON throws here.
     */
    private fun checkItem(item: OfItem): Boolean {
        val itemDescription = Gson().fromJson(item.itemDescription, ItemDescription::class.java)

        if (itemDescription != null) {
            val isService = itemDescription.isService()
            if (isService != null && isService.contains("1")) {
                return if (item.itemType.equals("lineItem", false)) {
                    true
                } else false
            }
        }
        return false
    }

    /**
     * Headers give ""; parents search their own items and refunds search the attached original's
     * items, returning the first qualifying item name, or "" when none qualifies or no original is
     * attached.
     */
    fun transactionNameByTransaction(transaction: TransactionHistoryJDO): String {
        if (transaction.isHeader) {
            return ""
        } else {

            if (transaction.transaction.referenceTransaction == null) {
                val transactionData = transaction.transaction
                transactionData.listOfItem?.forEach {
                    if (checkItem(it)) return it?.itemName ?: ""
                }
            } else {
                transaction.originalTransaction?.listOfItem?.forEach {
                    if (checkItem(it)) return it?.itemName ?: ""
                }
            }
        }
        return ""
    }

    fun transactionTimeByTransaction(transaction: TransactionHistoryJDO): String {
        return if (transaction.isHeader) {
            ""
        } else {
            // A null payment date is converted as 0.
            val fetchedTime = transaction.transaction.paymentDate ?: 0
            convertTransactionTime(fetchedTime)
        }
    }

    /**
     * The value is converted through its text form, so a non-numeric non-blank value throws on
     * `toLong`.
     */
    private fun convertTransactionTime(fetchedTime: Any): String {
        val fetchedTimeString = fetchedTime.toString()
        val time = if (fetchedTimeString.isNotBlank()) {
            helper.convertLongToTime(
                fetchedTimeString.toLong()
            )
        } else {
            ""
        }
        return time
    }

    /**
     * Requests the next page while a cursor remains; otherwise it only ends the update state.
     */
    private fun updateTransactions() {
        cursorString?.let {
            fetchTransactionHistory()
        } ?: kotlin.run {
            _isOnUpdate.value = false
        }
    }

    /**
     * Resets paging and the displayed rows but keeps the contact cache and the parent flag map.
     */
    fun clearTransactionList() {
        cursorString = ""
        transactionDate = ""
        _transactionList.value = mutableListOf()
        _rawTransactionBackup.value = linkedSetOf()
    }
}
