/*
 * Inflates two data-binding layouts from the contact module and checks that the generated Impl
 * classes come back and that the search screen's included layouts are bound. Asserting on the Impl
 * types and on non-null include fields shows the mappers resolved each layout and its includes
 * rather than leaving them unbound.
 */
package com.nordevio.contactmodule

import android.app.Application
import android.view.LayoutInflater
import com.nordevio.contactmodule.databinding.FragmentSearchContactBinding
import com.nordevio.contactmodule.databinding.FragmentSearchContactBindingImpl
import com.nordevio.contactmodule.databinding.ItemContactBinding
import com.nordevio.contactmodule.databinding.ItemContactBindingImpl
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The contact list and search screens inflate their bindings through DataBindingUtil, which
 * finds each layout's binding, and those of the layouts it includes, through the mappers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataBinderMapperImplTest {

    /**
     * The theme is set on the application before the inflater is created, because Material widgets
     * refuse to inflate under a theme that is not a Material Components theme.
     */
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication().apply {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
    })

    @Test
    fun aContactRowAndTheSearchScreenWithItsIncludedLayoutsInflate() {
        assertTrue(ItemContactBinding.inflate(inflater) is ItemContactBindingImpl)

        val search = FragmentSearchContactBinding.inflate(inflater)

        assertTrue(search is FragmentSearchContactBindingImpl)
        assertNotNull(search.loader)
        assertNotNull(search.searchSuggestion)
        assertNotNull(search.importStatus)
    }
}
