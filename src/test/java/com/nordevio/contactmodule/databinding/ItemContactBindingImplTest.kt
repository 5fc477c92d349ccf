/*
 * Inflates the item_contact layout, wraps it in the generated binding, sets three bound values and
 * checks that each reaches its text view and that a view carrying only an id is still found.
 */
package com.nordevio.contactmodule.databinding

import android.app.Application
import android.view.LayoutInflater
import org.robolectric.RuntimeEnvironment
import com.nordevio.contactmodule.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A contact row shows the name, subtext and date it is given, and finds its id-only views. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ItemContactBindingImplTest {

    @Test
    fun rowShowsWhatItIsBoundTo() {
        val context = RuntimeEnvironment.getApplication()
        // The theme is set before inflating, as Material views need a MaterialComponents theme to
        // inflate.
        context.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val root = LayoutInflater.from(context).inflate(R.layout.item_contact, null, false)
        val binding = ItemContactBindingImpl(null, root)

        binding.setDisplayName("Ann Lee")
        binding.setSubtext("ann@example.com")
        binding.setAppointmentCreatedDate("12 Dec")
        // The setters only schedule the update; executePendingBindings applies it now so the texts
        // can be read at once.
        binding.executePendingBindings()

        assertEquals("Ann Lee", binding.firstAndLastName.text.toString())
        assertEquals("ann@example.com", binding.subtextTv.text.toString())
        assertEquals("12 Dec", binding.appointmentCreatedDateTv.text.toString())
        assertEquals(R.id.you_tag_cv, binding.youTagCv.id)
    }
}
