/*
 * Builds the settings screen state by joining two streams: the subscription status read from the
 * commons datastore, and the signed-in user's contact record. Each time either stream emits, the
 * combine step rebuilds the settings items for the current status and maps the contact to profile
 * info. The result is held as a StateFlow that starts on first collection and holds an empty
 * default until then. A separate method sends analytics events under a fixed component name.
 */
package com.nordevio.more.more.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.androidcommons.sharedState.mapToGetProState
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.more.more.fragment.SettingsItemsProvider
import com.nordevio.more.more.model.ContactProfileInfo
import com.nordevio.more.more.model.SettingsUiState
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class SettingsViewModel @Inject constructor(
    private val contactRepository: IContactRepository,
    private val sessionManager: SessionManager,
    @Named("VersionName") private val versionName: String,
    private val settingsItemsProvider: SettingsItemsProvider,
    commonsDatastore: CommonsDatastore,
    private val commonHelper: Helper
) : ViewModel() {

    /**
     * distinctUntilChanged stops the settings list from being rebuilt when a datastore write
     * leaves the mapped pro state equal to the previous one.
     */
    private val proStateFlow: Flow<GetProState> =
        commonsDatastore.getDatastoreInstance()
            .map {
                it.mapToGetProState(
                    ContactSdk.isBillingEnabled(),
                    shouldCheckMMSUPlan = false
                )
            }
            .distinctUntilChanged()

    /**
     * The user id is read inside the flow builder, so it is read at collection time rather than
     * when the view model is built. filterNotNull holds back emissions until the contact exists.
     */
    private val contactFlow: Flow<Contact> =
        flow {
            val userId = sessionManager.userId()
            emitAll(contactRepository.getContactByIdFlow(userId).filterNotNull())
        }

    /**
     * combine emits only after both flows have emitted at least once, so the screen keeps the
     * default state until a contact and a pro state are both available.
     */
    val uiState: StateFlow<SettingsUiState> =
        combine(proStateFlow, contactFlow) { proState, contact ->
            val isPrimary = sessionManager.accessType() == AccessType.OWNER &&
                sessionManager.isCurrentAccountPrimary()
            val items = settingsItemsProvider.build(proState)
            SettingsUiState(
                versionNo = versionName,
                contact = contact.mapToContactProfileInfo(),
                getProState = proState,
                settingsList = items
            )
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = SettingsUiState()
        )

    /**
     * Every event is sent with the component "settings_main_menu", and the caller's name is used
     * unchanged as the event.
     */
    fun trackEvent(eventName: String) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "settings_main_menu",
                event = eventName
            )
        )
    }

    private fun Contact.mapToContactProfileInfo(): ContactProfileInfo {
        // Fall back to first and last name when no full name is set
        val fullName = this.fullName
            ?: listOfNotNull(this.firstName, this.lastName).joinToString(separator = " ")
        // Blank titles become null here. For the name fallback, firstName "Ana" with lastName
        // "Lee" gives "Ana Lee", and "Ana" alone gives "Ana" because listOfNotNull drops the
        // missing part.
        return ContactProfileInfo(
            id = this.id,
            initial = commonHelper.getInitialFromFullName(fullName),
            firstName = this.firstName,
            lastName = this.lastName,
            fullName = fullName,
            title = this.title?.takeIf { it.isNotBlank() },
            photoID = this.photoID
        )
    }
}
