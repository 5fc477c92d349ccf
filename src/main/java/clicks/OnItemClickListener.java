package clicks;

/**
 * A tap on a receipt row of the billing history.
 */
public interface OnItemClickListener {
    void onReceiptClick(int position);
}
