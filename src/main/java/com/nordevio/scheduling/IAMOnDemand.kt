/*
 * Checks the logged-in user's fetched access policy against stored session values and sends a
 * ROLE_CHANGE local broadcast on any mismatch. It also sends one when the policy's contact is
 * marked deleted. fetchIAMRole runs the three checks independently, so one call can send up to
 * three broadcasts. It never writes the policy back to SessionAppPreferences. Failures other than
 * cancellation are reported to Sentry instead of being thrown.
 */
package com.nordevio.scheduling

import android.content.Context
import android.util.Log
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.iam.IamRepositoryI
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy
import com.nordevio.androidcommons.utils.BroadcastHelper
import com.nordevio.androidcommons.utils.LocalBroadcastType
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import kotlin.coroutines.cancellation.CancellationException

class IAMOnDemand {

    suspend fun fetchIAMRole(context: Context, iamRepository: IamRepositoryI) {
        try {
            // Returns before userId is read, so a logged-out session makes no network call and
            // sends no broadcast.
            if (!SessionAppPreferences.isLogin)
                return
            // If userId is null while isLogin is true, the !! throws here and the generic catch
            // below reports it.
            val userId = SessionAppPreferences.userId!!
            iamRepository.getUserAccessPolicy(userId)?.let { policy ->
                Log.i("IAMOnDemand", policy.toString())
                // Empty permissions are only logged; the comparison below still runs, so an empty
                // list against stored non-empty permissions triggers a broadcast.
                if (policy.permissions.isEmpty()) {
                    Log.i("IAMOnDemand","permission empty")
                }
                if (SessionAppPreferences.permission != policy.permissions) {
                    BroadcastHelper.sendLocalBroadcast(
                        context,
                        LocalBroadcastType.ROLE_CHANGE
                    )
                }

                policy.role.let {
                    if (SessionAppPreferences.accessTypes != it) {
                        BroadcastHelper.sendLocalBroadcast(
                            context,
                            LocalBroadcastType.ROLE_CHANGE
                        )
                    }
                }

                // getContact yields null when the policy has no contactId or no repository is
                // registered, which skips this check.
                getContact(policy)?.let { contact ->
                    if (contact.deleted) {
                        BroadcastHelper.sendLocalBroadcast(
                            context,
                            LocalBroadcastType.ROLE_CHANGE
                        )
                    }
                }
            }
        } catch (ex: CancellationException) {
            // Rethrown so that coroutine cancellation keeps propagating instead of being reported
            // as an IAM error by the catch below.
            throw ex
        } catch (ex: Exception) {
            SentryHelper.captureMessageForContainerScheduling(
                "Auth - IAM role issue",
                "iam_role",
                ex
            )
        }

    }



    private suspend fun getContact(accessPolicy: AccessPolicy): Contact? {
        return accessPolicy.contactId?.let {
            ContactServiceLocator.contactRepository?.fetchDeletedContactById(it)
        }
    }

}
