package listeners;

/**
 * The screen that a billing history load reports to: the load shows its progress there and, when
 * the list is filled, has it redrawn.
 */
public interface ReceiptLoadListener {
    void showFetchingDialog();

    void dismissDialog();

    void refreshList();
}
