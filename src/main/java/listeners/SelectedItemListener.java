package listeners;

import android.view.View;

/** A screen told that a chip of its picked items was tapped to take the item out. */
public interface SelectedItemListener {

    /** position indexes the picked items the chips show. */
    void onSelectedRemoved(View v, int position);
}
