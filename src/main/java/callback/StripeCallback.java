package callback;

/**
 * The card payment screen as the Stripe payment step reports to it.
 */
public interface StripeCallback {
    /** A dialog with a title, a message and one button. */
    void showMessage(String title, String message, String button);
}
