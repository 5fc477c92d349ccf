package com.obmelin.setmore.stickyheaderlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/** 
 *  A {@link android.widget.ListAdapter} that also supplies section headers.
 */
public interface StickyListHeadersAdapter extends ListAdapter, se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
    
    /**
     * Get a View that displays the header data at the specified position 
     * in the data set.
     * 
     * @param  position      The position of the item within the adapter's data 
     *                       set of the item whose view we want.
     * @param convertView    The old view to reuse, if possible. Note: You 
     *                       should check that this view is non-null and 
     *                       of an appropriate type before using. If it is 
     *                       not possible to convert this view to display 
     *                       the correct data, this method can create a 
     *                       new view.
     * @param  parent        The parent that this view will eventually be 
     *                       attached to.
     * 
     * @return Returns a {@link android.view.View} corresponding to the 
     *         data at the specified position.
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent);
    
    /**
     * Get the id of the header associated with the specified position.
     * Items that share a header return the same id.
     * @param  position      The position of the item within the adapter's data 
     *                       set whose headerId we want.
     * 
     * @return Returns a long that identifies the headerId.
     */
    public long getHeaderId(int position);
    
}
