/*
 * Declares the hook that injects dependencies into a SearchContactFragment instance.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing;

public interface SearchContactFragment_GeneratedInjector {
   
    void injectSearchContactFragment(SearchContactFragment searchContactFragment);
    
}
