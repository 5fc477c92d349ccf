/*
 * Binds a sync screen layout to a SyncViewModel and shows or hides the progress container from the
 * integer in its showProgress LiveData. A long of dirty bits records what changed: 0x1 for a new
 * LiveData value, 0x2 for a replaced view model and 0x4 for a full invalidate. Setters and change
 * callbacks set these bits under the instance lock and then request a rebind. executeBindings
 * later takes and clears the bits, re-registers the LiveData at observer slot 0, and applies its
 * value as the container's visibility.
 */
package com.nordevio.container.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nordevio.container.R;

public class SyncActivityBindingImpl extends SyncActivityBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id go to slots 2 and 3 of the bindings array; slots 0 and 1 hold the root
        // RelativeLayout and progressbarLayout, which are filled without an entry here.
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.sync_msg, 3);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public SyncActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the size of the bindings array, covering slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SyncActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observable local fields, the showProgress LiveData tracked at slot 0.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Tags are reset on the root content and on the progress container once they have been
        // mapped.
        this.mboundView0.setTag(null);
        this.progressbarLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x4 so the first executeBindings runs a full pass even before a view model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any pending bits, but 0x4 alone still passes the 0x7
                // mask, so everything is read again.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 16 is the only variable id this binding accepts, the same id passed to
        // notifyPropertyChanged below; any other id returns false.
        if (16 == variableId) {
            setViewModel((com.nordevio.container.presentation.viewmodel.SyncViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.nordevio.container.presentation.viewmodel.SyncViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks that the view model object itself was replaced.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the slot that executeBindings passes to updateLiveDataRegistration.
                return onChangeViewModelShowProgress((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowProgress(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelShowProgress, int fieldId) {
        // Only fieldId 0 marks the binding dirty; any other fieldId returns false and sets no bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a change that arrives during this
            // pass sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelShowProgressGetValue = null;
        int viewModelShowProgressValueInt = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelShowProgress = null;
        com.nordevio.container.presentation.viewmodel.SyncViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.showProgress
                    viewModelShowProgress = viewModel.getShowProgress();
                }
                // With a null view model this registers null, which drops any observer left on an
                // earlier LiveData.
                updateLiveDataRegistration(0, viewModelShowProgress);


                if (viewModelShowProgress != null) {
                    // read viewModel.showProgress.getValue()
                    viewModelShowProgressGetValue = viewModelShowProgress.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showProgress.getValue())
                viewModelShowProgressValueInt = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowProgressGetValue);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The integer is used directly as a visibility constant; for example, 8 (View.GONE)
            // hides the container.
            this.progressbarLayout.setVisibility(viewModelShowProgressValueInt);
        }
    }
    /**
     * Starts with every bit set, so hasPendingBindings is true until the constructor's
     * invalidateAll replaces the flags with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
