/*
 * Holds six composable lambdas that each render MoreOptionsItem with a localized title and a plain
 * Modifier, so the entries differ only in their string resource. Titles are resolved through
 * stringResource during composition, so they follow the current locale configuration.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.nordevio.contactmodule.R

object `ComposableSingletons$ProfileOptionsKt` {

    /**
     * This title comes from the unified module's R, named in full. The other entries use
     * com.nordevio.contactmodule.R, so keep this qualified reference.
     */
    @Suppress("ClassName")
    internal val `lambda$_1519559181`: @Composable () -> Unit = {
        MoreOptionsItem(
            title = stringResource(id = com.nordevio.contactmodule.unified.R.string.contact_common_updates_text),
            modifier = Modifier,
        )
    }

    /**
     * The calendar entry resolves its title from contactmodule R, imported unqualified at the top
     * of the file.
     */
    @Suppress("ClassName")
    internal val `lambda$15819087`: @Composable () -> Unit = {
        MoreOptionsItem(
            title = stringResource(id = R.string.contact_common_calendar_text),
            modifier = Modifier
        )
    }

    /**
     * The appointments entry passes the same unmodified Modifier, so any layout or click behavior
     * comes from MoreOptionsItem itself.
     */
    @Suppress("ClassName")
    internal val `lambda$_2118180735`: @Composable () -> Unit = {
        MoreOptionsItem(
            title = stringResource(id = R.string.contact_common_appointments_text),
            modifier = Modifier
        )
    }

    /**
     * The time-off entry uses a common string key like its neighbors; renaming that resource
     * changes this title too.
     */
    @Suppress("ClassName")
    internal val `lambda$_1779723625`: @Composable () -> Unit = {
        MoreOptionsItem(
            title = stringResource(id = R.string.contact_common_time_off_text),
            modifier = Modifier
        )
    }

    /**
     * The services entry is equivalent to the others, only written on a single line.
     */
    @Suppress("ClassName")
    internal val `lambda$_1307726216`: @Composable () -> Unit = {
        MoreOptionsItem(title = stringResource(id = R.string.contact_common_services_text), modifier = Modifier)
    }

    /**
     * Unlike the common keys above, the password entry uses a key scoped to the profile
     * more-options screen.
     */
    @Suppress("ClassName")
    internal val `lambda$_648737582`: @Composable () -> Unit = {
        MoreOptionsItem(
            title = stringResource(id = R.string.contact_profile_more_options_update_your_password),
            modifier = Modifier
        )
    }

}
