package listener;

/**
 * A tap on the row at a position of a legacy list.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
