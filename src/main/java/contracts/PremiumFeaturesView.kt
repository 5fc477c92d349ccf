package contracts

/** The premium features list as its presenter sees it. */
interface PremiumFeaturesView {

    fun updateFeatureState(feature: String, isEnabled: Boolean)

    fun showProgressDialog()

    fun hideProgressDialog()
}
