package integrationcontracts

/**
 * The Facebook integration screen's presenter. The screen reads the connection state itself
 * (the "facebook_integration" preference that the integration's return link sets), so it asks
 * nothing of it.
 */
interface FacebookIntegrationPresenter
