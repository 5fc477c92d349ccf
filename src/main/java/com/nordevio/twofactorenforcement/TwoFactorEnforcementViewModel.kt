/*
 * Builds the banner state once, at construction. It launches a coroutine that records the banner
 * as displayed, then reads the enforcement config directly and publishes the formatted deadline,
 * help URL and matching button label in a single update. Nothing changes the state after init, and
 * the screen only reads it.
 */
package com.nordevio.twofactorenforcement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.androidcommons.preference.findLocaleBasedOnSelectedLanguage
import com.nordevio.twofactorenforcement.domain.Get2faEnforcementConfigUseCase
import com.nordevio.twofactorenforcement.domain.Set2faBannerDisplayedUseCase
import com.nordevio.twofactorenforcement.domain.model.TwoFactorEnforcementConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.threeten.bp.format.DateTimeFormatter

/**
 * Model:
 *   Update state about the 2FA enforcement banner
 */
@HiltViewModel
class TwoFactorEnforcementViewModel @Inject constructor(
    private val set2faBannerDisplayedInfoUseCase: Set2faBannerDisplayedUseCase,
    private val get2faEnforcementConfigUseCase: Get2faEnforcementConfigUseCase
) : ViewModel() {

    private val _state = MutableStateFlow(TwoFactorEnforcementState())
    val state: StateFlow<TwoFactorEnforcementState> = _state.asStateFlow()

    init {
        // The displayed flag is set on viewModelScope, so this work is cancelled if the view model
        // is cleared before it finishes.
        viewModelScope.launch {
            set2faBannerDisplayedInfoUseCase.invoke()
        }

        // Produces a day without padding, an abbreviated month name in the user's selected
        // language and a four-digit year.
        val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern(
            "d MMM yyyy",
            LanguagePreference.findLocaleBasedOnSelectedLanguage()
        )

        // A null config or a null deadline leaves enforcementDate null, and a null config also
        // leaves the URL null.
        val enforcementConfig2fa: TwoFactorEnforcementConfig? =
            get2faEnforcementConfigUseCase.invoke()

        _state.update { s ->
            val enforcementDate: String? = enforcementConfig2fa?.deadlineDate?.format(dateFormatter)
            val helpCenterUrl: String? = enforcementConfig2fa?.twoFactorAuthHelpCenterUrl
            // A present URL switches the label to learn-more, which matches the screen, where
            // confirm then opens that URL.
            val bannerConfirmButtonTextRes: Int = when (helpCenterUrl != null) {
                true -> R.string.two_factor_enforcement_learn_more
                else -> R.string.two_factor_enforcement_got_it
            }
            s.copy(
                enforcementDate = enforcementDate,
                helpCenterUrl = helpCenterUrl,
                bannerConfirmButtonTextRes = bannerConfirmButtonTextRes
            )
        }
    }
}
