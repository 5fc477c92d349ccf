/*
 * Builds the contact module's repositories and hands them out from one shared object. Each
 * repository pairs a Retrofit service, made by ApiFactory from a base URL read from ContactSdk
 * plus the session manager, with Room DAOs from ContactDatabase where it needs local data. A
 * provide function returns its field when that field is non-null and otherwise calls its create
 * function, which in most cases stores the new instance through also so later calls reuse it. The
 * cached fields are plain vars on the object, so other code can read or replace them, and
 * clearRepositories sets most of them back to null so the next provide call builds fresh ones.
 * Because sessionManager is read from ContactSdk when the object is first touched, ContactSdk must
 * be able to supply it before any member here is used.
 */
package com.nordevio.contactmodule.domain.utils

import android.content.Context
import androidx.paging.PagingSource
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.remoteconfig.FirebaseServiceLocator
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.data.api.ApiFactory
import com.nordevio.contactmodule.data.api.repo.ContactRepository
import com.nordevio.contactmodule.data.api.repo.ContactSearchRepository
import com.nordevio.contactmodule.data.api.repo.DeleteAccountRepositoryImpl
import com.nordevio.contactmodule.data.api.repo.EventsRepository
import com.nordevio.contactmodule.data.api.repo.FullHistoryRepositoryImpl
import com.nordevio.contactmodule.data.api.repo.GuestRepository
import com.nordevio.contactmodule.data.api.repo.IContactSearchRepository
import com.nordevio.contactmodule.data.api.repo.InviteRepository
import com.nordevio.contactmodule.data.api.repo.SegmentRepository
import com.nordevio.contactmodule.data.api.repo.StaffOrderRepository
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.api.service.DeleteAccountService
import com.nordevio.contactmodule.data.api.service.EventsService
import com.nordevio.contactmodule.data.api.service.FullHistoryService
import com.nordevio.contactmodule.data.api.service.GuestService
import com.nordevio.contactmodule.data.api.service.InviteService
import com.nordevio.contactmodule.data.api.service.SegmentsService
import com.nordevio.contactmodule.data.api.service.StaffOrderService
import com.nordevio.contactmodule.data.datastore.staffOrderDataStore
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.DeleteAccountRepository
import com.nordevio.contactmodule.domain.repository.FullHistoryRepository
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.repository.IEventRepository
import com.nordevio.contactmodule.domain.repository.IGuestRepository
import com.nordevio.contactmodule.domain.repository.IInviteRepository
import com.nordevio.contactmodule.domain.repository.IPlacesRepository
import com.nordevio.contactmodule.data.api.repo.PlacesRepository
import com.nordevio.contactmodule.domain.repository.ISegmentRepository
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository
import com.nordevio.contactmodule.presentation.ui.contact_listing.adapter.StaffPagingSource
import com.google.gson.Gson

/**
 * Creates repositories on first use and caches them until [clearRepositories] is called.
 */
object ContactServiceLocator {
    /**
     * Main contact repository, served by the full-contacts contactBaseUrl and shared with the
     * search repository, which receives it when it is built.
     */
    var contactRepository: IContactRepository? = null
    /**
     * Same ContactRepository type as contactRepository, but its service points at the SelteDor
     * contactStaffBaseUrl, so it is kept as a separate instance.
     */
    var contactVerificationRepository: IContactRepository? = null
    var eventRepository: IEventRepository? = null
    var inviteRepository: IInviteRepository? = null
    var fullHistoryRepository: FullHistoryRepository? = null
    var contactSearchRepository: IContactSearchRepository? = null
    var guestSyncRepository: IGuestRepository? = null
    /**
     * Third ContactRepository instance, whose service uses contactSyncBaseUrl.
     */
    var contactSyncRepository: IContactRepository? = null
    private var staffOrderRepository: IStaffOrderRepository? = null
    /**
     * Segment repositories are kept separately: segmentEventRepository and
     * segmentContactsRepository both use SEGMENT_BASE_URL but are distinct instances, while
     * segmentRepository is built against SCHEDULING_BASE_URL.
     */
    var segmentEventRepository: ISegmentRepository? = null
    var segmentRepository: ISegmentRepository? = null
    var segmentContactsRepository: ISegmentRepository? = null
    private var deleteAccountRepository: DeleteAccountRepository? = null
    private var placesRepository: IPlacesRepository? = null

    /**
     * Read once when the object initializes and passed to several repositories and Retrofit
     * clients; other builders call ContactSdk.getSessionManager() again instead.
     */
    private val sessionManager: SessionManager = ContactSdk.getSessionManager()

    fun provideContactRepository(context: Context): IContactRepository =
        contactRepository ?: createContactRepository(context)

    fun provideEventStatusRepository(): IEventRepository =
        eventRepository ?: createEventStatusRepository()

    fun provideInviteRepository(): IInviteRepository =
        inviteRepository ?: createInviteRepository()

    /**
     * A missing SelteDor config gives an empty base URL through orEmpty rather than an exception
     * here, so any failure is left to ApiFactory.retrofit.
     */
    private fun createInviteRepository(): IInviteRepository {
        val service = ApiFactory.retrofit(
            ContactSdk.getSelteDorBaseUrl()?.contactStaffBaseUrl.orEmpty(),
            sessionManager
        ).create(InviteService::class.java)
        return InviteRepository(inviteService = service, sessionManager = sessionManager).also {
            inviteRepository = it
        }
    }

    private fun createEventStatusRepository(): IEventRepository {
        val service = ApiFactory.retrofit(
            ContactSdk.getSchedulingBaseUrl(), ContactSdk.getSessionManager()
        ).create(EventsService::class.java)
        return EventsRepository(eventsService = service).also {
            eventRepository = it
        }
    }

    fun provideContactRepositoryForContactVerification(context: Context): IContactRepository =
        contactVerificationRepository ?: createContactRepositoryForContactVerification(context)

    /**
     * Uses the full-contacts contactBaseUrl, which falls back to an empty string when the config
     * is null.
     */
    private fun createContactRepository(context: Context): IContactRepository {
        val db = ContactDatabase.getDatabase(context)
        val fullContactsBaseUrl = ContactSdk.getFullContactsBaseUrl()?.contactBaseUrl.orEmpty()
        val apiService = ApiFactory.retrofit(
            fullContactsBaseUrl, ContactSdk.getSessionManager()
        ).create(ContactService::class.java)
        // The datastore is passed as a lambda, so requireNotNull runs only when the repository
        // invokes it; a missing datastore therefore throws IllegalArgumentException at that later
        // call, not while the repository is being built.
        return ContactRepository.Factory(
            contactDao = db.contactDao(),
            commonsDatastore = { requireNotNull(ContactSdk.getCommonsDatastoreInstance()) },
            sessionManager = sessionManager
        ).create(apiService).also {
            contactRepository = it
        }
    }

    /**
     * Same construction as createContactRepository, except the service base URL comes from
     * SelteDor's contactStaffBaseUrl; the result is stored in contactVerificationRepository.
     */
    private fun createContactRepositoryForContactVerification(context: Context): IContactRepository {
        val db = ContactDatabase.getDatabase(context)
        val apiService = ApiFactory.retrofit(
            ContactSdk.getSelteDorBaseUrl()?.contactStaffBaseUrl.orEmpty(),
            ContactSdk.getSessionManager()
        ).create(ContactService::class.java)
        return ContactRepository.Factory(
            contactDao = db.contactDao(),
            commonsDatastore = { requireNotNull(ContactSdk.getCommonsDatastoreInstance()) },
            sessionManager = sessionManager
        ).create(apiService).also {
            contactVerificationRepository = it
        }
    }


    fun provideStaffOrderRepository(context: Context): IStaffOrderRepository =
        staffOrderRepository ?: createStaffOrderRepository(context)


    /**
     * Unlike the URL lookups that fall back to an empty string, a null staff-order base URL throws
     * IllegalStateException, and a null remote config manager throws IllegalArgumentException, so
     * both must be set up before this is called.
     */
    private fun createStaffOrderRepository(context: Context): IStaffOrderRepository {
        val staffOrderBaseUrl =
            ContactSdk.getFullContactsBaseUrl()?.staffOrderBaseUrl ?: throw IllegalStateException("Staff order base url must not be empty")
        val apiService =
            ApiFactory.retrofit(
                staffOrderBaseUrl,
                ContactSdk.getSessionManager(),
            ).create(StaffOrderService::class.java)

        val database = ContactDatabase.getDatabase(context)

        // Reads the staffOrderDataStore extension on the given context and passes it to the
        // repository together with the contact DAO.
        val dataStore = context.staffOrderDataStore
        val firebaseRemoteConfigManager = FirebaseServiceLocator.firebaseRemoteConfigManager ?: throw IllegalArgumentException("Required value was null.")

        return StaffOrderRepository(
            staffOrderApi = apiService,
            staffOrderDataStore = dataStore,
            contactDao = database.contactDao(),
            firebaseRemoteConfigManager = firebaseRemoteConfigManager
        )
    }

    fun provideFullHistoryRepository(): FullHistoryRepository =
        fullHistoryRepository ?: createFullHistoryRepository()

    /**
     * A null full-history config becomes an empty base URL for the FullHistoryService client; no
     * database is involved.
     */
    private fun createFullHistoryRepository(): FullHistoryRepository {
        val customerUpdatesUrl =
            ContactSdk.getFullHistoryBaseUrl()?.customerUpdatesUrl ?: ""
        val apiService =
            ApiFactory.retrofit(
                customerUpdatesUrl,
                ContactSdk.getSessionManager(),
            ).create(FullHistoryService::class.java)
        return FullHistoryRepositoryImpl(apiService).also {
            fullHistoryRepository = it
        }
    }

    fun provideServiceSegmentRepository(context: Context): ISegmentRepository =
        segmentEventRepository ?: createServiceSegmentRepository(context)

    /**
     * Stored in segmentEventRepository; the segment DAO and the SEGMENT_BASE_URL service are the
     * same kinds of inputs used by createServiceSegmentContactsRepository, but each builder makes
     * its own instance.
     */
    private fun createServiceSegmentRepository(context: Context): ISegmentRepository {
        val db = ContactDatabase.getDatabase(context)

        val retrofit =
            ApiFactory.retrofit(Constants.SEGMENT_BASE_URL, ContactSdk.getSessionManager())

        val service = retrofit.create(SegmentsService::class.java)

        return SegmentRepository(segmentDao = db.segmentDao(), segmentService = service)
            .also { segmentEventRepository = it }
    }

    fun provideServiceSegmentContactsRepository(context: Context): ISegmentRepository =
        segmentContactsRepository ?: createServiceSegmentContactsRepository(context)

    private fun createServiceSegmentContactsRepository(context: Context): ISegmentRepository {
        val db = ContactDatabase.getDatabase(context)

        val retrofit =
            ApiFactory.retrofit(Constants.SEGMENT_BASE_URL, ContactSdk.getSessionManager())
        val service = retrofit.create(SegmentsService::class.java)
        return SegmentRepository(segmentDao = db.segmentDao(), segmentService = service).also {
            segmentContactsRepository = it
        }
    }

    fun provideContactSearchRepository(context: Context): IContactSearchRepository =
        contactSearchRepository ?: createContactSearchRepository(context)

    /**
     * Calls provideContactRepository for the same context, so building the search repository also
     * builds and caches contactRepository if it did not exist yet.
     */
    private fun createContactSearchRepository(context: Context): IContactSearchRepository {
        val db = ContactDatabase.getDatabase(context)
        // The search service is a ContactService created against searchBaseUrl, or against an
        // empty string when the full-contacts config is null.
        val searchBaseUrl =
            ContactSdk.getFullContactsBaseUrl()?.searchBaseUrl ?: ""

        val retrofit = ApiFactory.retrofit(
            searchBaseUrl,
            ContactSdk.getSessionManager()
        )
        val service = retrofit.create(ContactService::class.java)
        return ContactSearchRepository(
            contactDao = db.contactDao(),
            contactService = service,
            contactRepo = provideContactRepository(context = context)
        ).also {
            contactSearchRepository = it
        }
    }

    fun provideGuestSyncRepository(context: Context): IGuestRepository =
        guestSyncRepository ?: createGuestSyncRepository(context)

    /**
     * Guest sync shares the contact DAO and talks to the SelteDor contactStaffBaseUrl through
     * GuestService.
     */
    private fun createGuestSyncRepository(context: Context): IGuestRepository {
        val db = ContactDatabase.getDatabase(context)

        val retrofit = ApiFactory.retrofit(
            ContactSdk.getSelteDorBaseUrl()?.contactStaffBaseUrl ?: "",
            ContactSdk.getSessionManager()
        )

        val service = retrofit.create(GuestService::class.java)

        return GuestRepository(
            contactDao = db.contactDao(),
            guestService = service,
        ).also {
            guestSyncRepository = it
        }
    }

    fun provideContactSyncRepository(context: Context): IContactRepository =
        contactSyncRepository ?: createContactSyncRepository(context)

    /**
     * Built the same way as the other ContactRepository instances, with the service on
     * contactSyncBaseUrl, and stored in contactSyncRepository.
     */
    private fun createContactSyncRepository(context: Context): IContactRepository {
        val db = ContactDatabase.getDatabase(context)
        val contactSyncBaseUrl =
            ContactSdk.getFullContactsBaseUrl()?.contactSyncBaseUrl ?: ""

        val retrofit = ApiFactory.retrofit(
            contactSyncBaseUrl,
            ContactSdk.getSessionManager()
        )
        val service = retrofit.create(ContactService::class.java)
        return ContactRepository.Factory(
            contactDao = db.contactDao(),
            commonsDatastore = { requireNotNull(ContactSdk.getCommonsDatastoreInstance()) },
            sessionManager = sessionManager
        ).create(service).also {
            contactSyncRepository = it
        }
    }

    fun provideSegmentsRepository(context: Context): ISegmentRepository =
        segmentRepository ?: createSegmentRepository(context)

    /**
     * Uses the SCHEDULING_BASE_URL constant, not SEGMENT_BASE_URL, for its SegmentsService.
     */
    private fun createSegmentRepository(context: Context): ISegmentRepository {
        val db = ContactDatabase.getDatabase(context)
        val retrofit = ApiFactory.retrofit(Constants.SCHEDULING_BASE_URL, ContactSdk.getSessionManager())
        val service = retrofit.create(SegmentsService::class.java)
        return SegmentRepository(segmentDao = db.segmentDao(), segmentService = service).also {
            segmentRepository = it
        }
    }

    /**
     * Resets eleven cached fields to null, so the next provide call for each of them rebuilds the
     * repository with the current ContactSdk URLs and database.
     */
    fun clearRepositories() {
        contactRepository = null
        contactVerificationRepository = null
        eventRepository = null
        inviteRepository = null
        fullHistoryRepository = null
        contactSearchRepository = null
        guestSyncRepository = null
        contactSyncRepository = null
        segmentEventRepository = null
        segmentContactsRepository = null
        segmentRepository = null
    }

    /**
     * Builds the repository inline instead of through a separate create function, passing the
     * DeleteAccountService client, the session manager and a new Gson instance, then caches it in
     * deleteAccountRepository.
     */
    fun provideDeleteAccountRepository(): DeleteAccountRepository {
        return deleteAccountRepository ?: DeleteAccountRepositoryImpl(
            ApiFactory.retrofit(ContactSdk.getSelteDorBaseUrl()?.contactStaffBaseUrl.orEmpty(), sessionManager)
                .create(DeleteAccountService::class.java),
            sessionManager,
            Gson()
        ).also { deleteAccountRepository = it }
    }

    /**
     * Returns a new StaffPagingSource on every call instead of caching one, since the Paging
     * library needs a fresh source after each invalidation; staffOrder is passed through
     * unchanged.
     */
    fun provideStaffPagingSource(
        staffOrder: List<String>,
        context: Context
    ): PagingSource<Int, Contact> {
        val dao = ContactDatabase.getDatabase(context).contactDao()
        return StaffPagingSource(dao = dao, staffOrder = staffOrder)
    }

    // Google Places over the location module's base URL, with its configured key.
    fun getPlacesRepository(): IPlacesRepository? = placesRepository ?: PlacesRepository(
        ApiFactory.retrofit(com.nordevio.location.util.Constants.PLACES_URL, ContactSdk.getSessionManager())
            .create(com.nordevio.contactmodule.data.api.service.PlacesService::class.java),
        com.nordevio.location.LocationSdkConfig().googlePlacesKey
    ).also { placesRepository = it }
}
