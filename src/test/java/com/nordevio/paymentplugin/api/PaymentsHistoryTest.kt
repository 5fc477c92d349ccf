/*
 * Feeds PaymentsHistoryPagingSource one canned JSON page through a PaymentApi proxy that answers
 * only fetchPaymentHistory and records the arguments it receives. The contacts proxy returns an
 * empty list for every call, and the auth helper proxy returns null for every call.
 * SessionAppPreferences supplies the account id the request must carry. The first page is loaded,
 * then the request arguments and the mapped rows are checked: the refund nested under the first
 * payment marks that payment refunded, and the second stays pending.
 */
package com.nordevio.paymentplugin.api

import android.app.Application
import androidx.paging.PagingSource
import com.google.gson.Gson
import com.nordevio.android.session.IAuthHelper
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.paymentplugin.api.model.PaymentHistoryResponse
import com.nordevio.paymentplugin.paymentWidget.paymentHistory.PaymentHistoryRepositoryImpl
import java.lang.reflect.Proxy
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The payment history lists the account's payments, a refunded one marked as such. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentsHistoryTest {

    /**
     * Two transactions. The first has one service line item and one refund nested in refundedBy;
     * the second is pending, with no line items and no refunds.
     */
    private val page = """
        {"pageCount":1,"pageNumber":0,"transactions":[
          {"paymentProviderTransactionId":"tx-1","paymentDate":"2025-05-30T10:15:00Z","status":"COMPLETED","businessId":"b",
           "updatedAt":"2025-05-30T10:15:00Z","totalAmount":{"amount":2000,"currency":"USD"},"paymentProviderType":"Cash",
           "customerKey":"acc-1","productKeys":["appt-1"],"endCustomerKey":"cust-1","referenceId":"r1","cardDetails":{},
           "lineItems":[{"name":"Haircut","type":"line_item","basePriceMoney":{"amount":2000,"currency":"USD"},"metaData":{"itemId":"appt-1","isService":1},"quantity":"1"}],
           "refundedBy":[{"paymentProviderTransactionId":"rf-1","paymentDate":"2025-05-31T09:00:00Z","status":"COMPLETED","businessId":"b",
             "updatedAt":"2025-05-31T09:00:00Z","totalAmount":{"amount":500,"currency":"USD"},"paymentProviderType":"Cash","customerKey":"acc-1",
             "productKeys":[],"endCustomerKey":"cust-1","referenceId":"r2","cardDetails":{},"lineItems":[],"refundedBy":[],"subtotalAmount":{"amount":500,"currency":"USD"}}],
           "subtotalAmount":{"amount":2000,"currency":"USD"}},
          {"paymentProviderTransactionId":"tx-2","paymentDate":"2025-05-29T08:00:00Z","status":"PENDING","businessId":"b",
           "updatedAt":"2025-05-29T08:00:00Z","totalAmount":{"amount":1000,"currency":"USD"},"paymentProviderType":"Stripe",
           "customerKey":"acc-1","productKeys":[],"endCustomerKey":"cust-2","referenceId":"r3","cardDetails":{},
           "lineItems":[],"refundedBy":[],"subtotalAmount":{"amount":1000,"currency":"USD"}}
        ]}
    """.trimIndent()

    @Test
    fun firstPageListsTheAccountsPaymentsWithRefundsMarked() = runBlocking {
        SessionAppPreferences.init(RuntimeEnvironment.getApplication())
        LanguagePreference.init(RuntimeEnvironment.getApplication())
        SessionAppPreferences.accountId = "acc-1"
        val asked = mutableListOf<Any?>()
        // check fails the test on any method other than fetchPaymentHistory, and dropLast(1)
        // removes the trailing Continuation argument that a suspend function receives.
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PaymentApi::class.java)) { _, method, args ->
            check(method.name == "fetchPaymentHistory") { method.name }
            asked.addAll(args.toList().dropLast(1))
            Gson().fromJson(page, PaymentHistoryResponse::class.java)
        } as PaymentApi
        val noContacts = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IContactRepository::class.java)) { _, _, _ -> emptyList<Any>() } as IContactRepository
        val auth = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAuthHelper::class.java)) { _, _, _ -> null } as IAuthHelper
        val source = PaymentsHistoryPagingSource(
            PaymentHistoryRepositoryImpl(api, SessionManager(auth)), noContacts, PaymentsHistoryDomainMapper(CountryDtoList())
        )

        // A Refresh with a null key asks for the first page, with a load size of 20.
        val result = source.load(PagingSource.LoadParams.Refresh(null, 20, false))
        val page = result as? PagingSource.LoadResult.Page ?: throw AssertionError(result.toString())

        assertEquals("acc-1", asked[0])
        // Arguments 3 to 5 are the sort order, page number 0 and page size 20. Arguments 1 and 2
        // are not checked.
        assertEquals(listOf("desc", 0, 20), asked.subList(3, 6))
        // nextKey is page number 0 plus 1.
        assertEquals(1, page.nextKey)
        // The destructuring needs at least two rows and takes them in the response's order.
        val (refunded, pending) = page.data
        assertTrue(refunded.isRefunded)
        assertEquals("REFUNDED", refunded.status)
        assertEquals("Haircut", refunded.serviceName)
        // The expected date is converted in the system default zone, the same way the mapper is
        // expected to convert it, so the check holds in any zone.
        assertEquals(LocalDate.ofInstant(java.time.Instant.parse("2025-05-30T10:15:00Z"), ZoneId.systemDefault()), refunded.date)
        // The refunded row's refundTransaction carries the original payment's id "tx-1", not the
        // refund's own id.
        assertEquals("tx-1", refunded.refundTransaction?.transactionId)
        val item = refunded.transaction.listOfItem!!.single()
        assertEquals(listOf("Haircut", "line_item"), listOf(item.itemName, item.itemType))
        assertFalse(pending.isRefunded)
        assertEquals("PENDING", pending.status)
        // With no line items, the service name is empty rather than null.
        assertEquals("", pending.serviceName)
    }
}
