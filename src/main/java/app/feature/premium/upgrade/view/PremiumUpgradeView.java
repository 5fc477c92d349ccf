package app.feature.premium.upgrade.view;

/**
 * The premium upgrade screen as its billing step drives it.
 */
public interface PremiumUpgradeView {

    void showUpgradingDialog();

    void dismissUpgradingDialog();

    /** Hides the upgrade offer once the account holds premium, shows it otherwise. */
    void updateUpgradeOptions(boolean isPremiumSubscribed);
}
