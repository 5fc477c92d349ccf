/*
 * Imports one active and one inactive service with a category through the app's import utility and
 * opens the services list. It then taps the only service row and checks the extras passed to the
 * edit screen.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.widget.ListView
import com.obmelin.setmore.R
import com.obmelin.setmore.util.ServiceUtilities
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The services list: active stored services are listed and a tap opens the service for editing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServiceActivityNewTest {

    @Test
    fun tappedServiceOpensItsEditScreenWithTheTimeLessTheBuffer() {
        ServiceUtilities().insertServiceDetailsToDatabase(
            """[{"key":"sv1","ServiceName":"Haircut","Status":"Active","Duration":45,"bufferDuration":"15","Cost":20.0,"ResourceKey":"r1"},
               {"key":"sv2","ServiceName":"Old","Status":"Inactive","Duration":30,"bufferDuration":"0","Cost":5.0,"ResourceKey":"r1"}]""",
            """[{"key":"cat1","categoryName":"Hair","serviceIdList":["sv1"]}]""",
            RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(ServiceActivityNew::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.service_listivew)
        // Footer rows are subtracted, leaving one row, because the inactive service is not listed.
        assertEquals(1, list.adapter.count - list.footerViewsCount)

        // Row 0 is the active service, since it is the only non-footer row.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CreateServiceActivity::class.java.name, started.component!!.className)
        assertEquals("sv1", started.getStringExtra("serviceKey"))
        // The 45-minute duration less the 15-minute buffer gives "30".
        assertEquals("30", started.getStringExtra("serviceTime"))
        // The category key comes from cat1, whose serviceIdList holds sv1.
        assertEquals("cat1", started.getStringExtra("categoryKey"))
        // The label is built from the same 30 minutes.
        assertEquals("30mins Timed Service", started.getStringExtra("serviceHour"))
    }
}
