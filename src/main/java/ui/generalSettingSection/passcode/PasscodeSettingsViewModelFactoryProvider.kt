/*
 * Acts as a zero-argument function that yields a ViewModelProvider.Factory, and it picks between
 * two factory sources each time it is called.
 */
package ui.generalSettingSection.passcode

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class PasscodeSettingsViewModelFactoryProvider(
	private val fragment: Fragment,
	private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {
	/**
	 * Reading ownerDelegate.value here creates the lazy owner on the first call rather than when
	 * this provider is built.
	 */
	override fun invoke(): ViewModelProvider.Factory {
		// Prefer the owner's default factory, otherwise fall back to the fragment's own
		return (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
			?: fragment.defaultViewModelProviderFactory
	}
}
