/*
 * Drives the running container app through MainActivity's navigation controller, finds Compose
 * semantics nodes by their shown text or content description, and calls their click actions. Every
 * wait goes through awaitUntil, which advances AppHost frames between checks. The first test
 * follows each row of the owner's edit screen and comes back, then hands the activity's pending
 * result a real image file and checks that the owner's Contact item on the server gains a photoID.
 * The second test stores the customers, renames one through its text field's SetText action, and
 * waits for the customer list to show the new name. AppHost is stopped after each test.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.core.os.bundleOf
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import appserver.AppServer
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.presentation.ui.account_management.AccountManagementFragment
import com.nordevio.contactmodule.presentation.ui.company.CompanyFragment
import com.nordevio.contactmodule.presentation.ui.contact_listing.SearchContactFragment
import com.nordevio.container.AppHost
import com.nordevio.container.ContainerApp
import com.nordevio.container.presentation.ui.MainActivity
import com.nordevio.workinghours_module.fragment.BreaksFragment
import com.nordevio.workinghours_module.fragment.WorkingHoursFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.runBlocking
import java.io.File
import kotlin.reflect.KClass

/**
 * The owner's edit-profile screen (the profile's edit destination): its rows lead to account
 * management, the company picker and the owner's working hours and breaks, and a picture picked from
 * its sheet is uploaded by Save as the owner's picture on the server stand-in, which toasts and goes back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ContainerApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditProfileFragmentTest {

    /**
     * Each test starts its own host with AppHost.start, so stopping it here keeps one test's app
     * from reaching the next.
     */
    @After
    fun stop() = AppHost.stop()

    @Test
    fun theOwnersEditScreenLeadsOnAndUploadsAPickedPicture() {
        val app = AppHost.start()
        val host = AppHost.openMain()
        // The contact graph is entered first, and then the edit destination is opened with the
        // owner's contactId as its argument.
        host.navController.navigate(com.nordevio.container.R.id.contact_navigation)
        host.navController.navigate(R.id.nav_edit_contact_profile, bundleOf("contactId" to "u-owner"))
        val edit = awaitShown(host, EditProfileFragment::class)

        // Each pair maps a row label's string resource to the fragment class that clicking that
        // row must show. Popping back must land on the edit screen again before the next row is
        // clicked.
        for ((text, screen) in listOf(
            R.string.contact_profile_account_management to AccountManagementFragment::class,
            R.string.contact_company_company_name_text to CompanyFragment::class,
            R.string.contact_common_working_hours_text to WorkingHoursFragment::class,
            R.string.contact_profile_breaks_title to BreaksFragment::class,
        )) {
            // The node is looked up on the edit fragment held from the first wait, and the click
            // goes to the nearest clickable node around the label.
            click(awaitNode(edit, app.getString(text)))
            awaitShown(host, screen)
            host.navController.popBackStack()
            awaitShown(host, EditProfileFragment::class)
        }

        // the picture's sheet, a picture from the gallery, then Save
        click(awaitNode(edit, "camera icon"))
        // This option starts an activity for result, and that pending request is picked up further
        // down from the shadow activity.
        click(awaitNode(edit, app.getString(R.string.contact_upload_image_text)))
        // An 8×8 PNG is written to the cache directory, so the returned Uri points at a file that
        // really exists and can be decoded.
        val picture = File(app.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val request = shadowOf(host).nextStartedActivityForResult
        // The request is answered with RESULT_OK and the file's Uri as its data, in the same way a
        // gallery would return a picked image.
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // Save is clicked only after the view model holds the picked image; otherwise there would
        // be no picture to upload.
        awaitUntil { edit.viewModel.showPlaceHolderImage.value != null }
        click(awaitNode(edit, app.getString(R.string.contact_common_save_text)))
        // The server's items are polled until the owner has a photoID, because the upload happens
        // after the click returns.
        awaitUntil { owner().has("photoID") }
        assertTrue(owner().get("photoID").asString.isNotEmpty())
        // the saved update's toast, and the way back to the profile
        awaitUntil { AppHost.shown(host) !is EditProfileFragment }
        assertEquals(app.getString(R.string.contact_toast_message_staff_updated_successfully), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRenamedCustomerIsListedUnderTheNewName() {
        val app = AppHost.start()
        // This runs before openMain, so the customers are already stored when the list pages them.
        runBlocking { ContactServiceLocator.provideContactRepository(app).fetchCustomerContactsFromNetwork("", "") } // the customer sync's work
        val host = AppHost.openMain()
        host.navController.navigate(com.nordevio.container.R.id.contact_navigation)
        val list = awaitShown(host, SearchContactFragment::class)
        awaitUntil { "Max Kim" in listed(list) }
        host.navController.navigate(R.id.nav_edit_contact_profile, bundleOf("contactId" to "cu-max"))
        val edit = awaitShown(host, EditProfileFragment::class)
        awaitUntil { edit.viewModel.name.value.value == "Max Kim" }
        // Climbs from the label's node through its parents to the first one that has SetText,
        // which is the editable field, and replaces its text with the new name.
        generateSequence(awaitNode(edit, app.getString(R.string.contact_common_full_name_text))) { it.parent }.first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!(AnnotatedString("Max Kimura"))
        awaitUntil { edit.viewModel.showSaveButton.value } // Save waits for the typed name's check
        click(awaitNode(edit, app.getString(R.string.contact_common_save_text)))
        // back on the Customers list, which shows the new name
        val back = awaitShown(host, SearchContactFragment::class)
        awaitUntil { "Max Kimura" in listed(back) }
    }

    /**
     * Joins first and last name with a space from the paging adapter's current snapshot, so a
     * listed name matches only the full string.
     */
    private fun listed(list: SearchContactFragment) = list.contactAdapter.snapshot().items.map { "${it.firstName} ${it.lastName}" }

    /**
     * single fails if the server has no owner Contact item or has more than one.
     */
    private fun owner() = AppServer.items("/services/data/v2.0/objects/Contact").map { it.asJsonObject }.single { it.get("id").asString == "u-owner" }

    /**
     * The screen counts as shown only once the fragment has a view, so its semantics nodes can be
     * read. The unchecked cast holds because of the isInstance check.
     */
    private fun <T : Fragment> awaitShown(host: MainActivity, screen: KClass<T>): T {
        awaitUntil { screen.isInstance(AppHost.shown(host)) && AppHost.shown(host).view != null }
        @Suppress("UNCHECKED_CAST") return AppHost.shown(host) as T
    }

    private fun click(node: SemanticsNode) {
        // The !! throws if the node has an OnClick entry without an action. The frame after the
        // click lets navigation and recomposition run before the next lookup.
        node.config[SemanticsActions.OnClick].action!!()
        AppHost.frame()
    }

    /**
     * 500 rounds of one frame plus a 10 ms sleep, at least five seconds before the error fails the
     * test.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        repeat(500) {
            AppHost.frame()
            if (condition()) return
            Thread.sleep(10)
        }
        error("condition not reached")
    }

    /**
     * The node is found twice: once to wait for it and once to return it, both through the same
     * text match.
     */
    private fun awaitNode(screen: Fragment, text: String): SemanticsNode {
        awaitUntil { node(screen, text) != null }
        return node(screen, text)!!
    }

    /**
     * Content descriptions are added to the text, so an icon can be found by its description, as
     * the camera icon is above.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** The node that shows the text, or the nearest one around it that can be clicked. */
    private fun node(screen: Fragment, text: String): SemanticsNode? =
        AppHost.nodes(screen).firstOrNull { text in texts(it) }
            ?.let { found -> generateSequence(found) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config } }
}
