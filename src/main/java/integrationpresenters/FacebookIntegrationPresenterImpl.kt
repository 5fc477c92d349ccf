package integrationpresenters

import android.content.Context
import integrationcontracts.FacebookIntegrationPresenter
import integrationcontracts.FacebookIntegrationView

/**
 * The Facebook integration screen's presenter: it holds the screen and its context.
 */
class FacebookIntegrationPresenterImpl(
    val context: Context,
    val view: FacebookIntegrationView,
) : FacebookIntegrationPresenter
