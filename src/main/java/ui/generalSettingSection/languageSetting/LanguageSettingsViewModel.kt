/*
 * Keeps the chosen language as Compose state seeded from LanguagePreference, saves changes back to
 * that preference, and exposes a LiveData flag for locale updates.
 */
package ui.generalSettingSection.languageSetting

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.nordevio.androidcommons.preference.LanguagePreference

class LanguageSettingsViewModel : ViewModel() {

    var selectedLanguage by mutableStateOf(LanguagePreference.selectedLanguage)
        private set

    private var _updateLocale = MutableLiveData(false)
    val updateLocale: LiveData<Boolean>
        get() = _updateLocale

    /**
     * postValue hands the value to the main thread, so observers see it later, and of several
     * quick posts they receive only the last.
     */
    fun updateLocale(updated: Boolean) =
        _updateLocale.postValue(updated)

    fun saveLanguagePreference(language: String) {
        LanguagePreference.selectedLanguage = language
        selectedLanguage = language
    }
}
