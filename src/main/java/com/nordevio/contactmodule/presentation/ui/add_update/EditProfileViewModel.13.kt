package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.nordevio.android.session.SessionManager
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.ContactSdkConfig
import com.nordevio.contactmodule.domain.use_case.ReadStateUseCase
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.presentation.ui.industry.Industry
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.google.gson.Gson

/**
 * contactId is nullable here, but the Factory always supplies a non-null id.
 */
internal class EditProfileViewModel internal constructor(
  application: Application,
  private val contactId: String?,

  internal val stringRepository: StringRepository,
  private val industries: List<Industry>,
  private val contactErrorMatcher: ContactErrorMatcher,
  private val sessionManager: SessionManager,
  contactConfiguration: ContactSdkConfig,

  internal val terminologyStringProvider: ContactModuleTerminologyStringProvider,
  rsuc: ReadStateUseCase,
  gson: Gson,

  ) : AndroidViewModel(application) {

  // Builds the view model, taking the session and configuration from the SDK
  // and reading states from the application's assets.
  internal class Factory(
    private val application: Application,
    private val contactId: String,
    private val stringRepository: StringRepository,
    private val industries: List<Industry>,
    private val contactErrorMatcher: ContactErrorMatcher,
    private val gson: Gson,
    private val terminologyStringProvider: ContactModuleTerminologyStringProvider,
  ) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is ignored, so this always builds an EditProfileViewModel. Because of erasure the
     * cast to T is unchecked: asking for another class fails with ClassCastException where the
     * caller uses the result. ContactSdk's session and configuration are read each time a model is
     * created, not when the Factory is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
      EditProfileViewModel(
        application = application,
        contactId = contactId,
        stringRepository = stringRepository,
        industries = industries,
        contactErrorMatcher = contactErrorMatcher,
        sessionManager = ContactSdk.getSessionManager(),
        contactConfiguration = ContactSdk.getContactConfiguration(),
        gson = gson,
        terminologyStringProvider = terminologyStringProvider,
        rsuc = ReadStateUseCase(application.assets),
      ) as T
  }
}
