/*
 * Takes the integrations feature from server responses to the details screen's button. An inner
 * fake service returns a fixed listing and per-platform details parsed by Gson. The repository
 * turns them into sections and details, and the UI mapper picks a button from the details and the
 * account's pro flags. Before each test an owner session for account A1 is persisted and A1 is set
 * in the integration preferences. Sections are fetched before details, since details are built
 * from the already loaded listing.
 */
package com.nordevio.integration_module

import android.app.Application
import com.google.gson.GsonBuilder
import com.nordevio.android.session.AccountSessionDetails
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionDetails
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.UserSessionDetails
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.integration_module.config.IntegrationApiConfiguration
import com.nordevio.integration_module.data.api.model.IntegrationDetailsContentResponse
import com.nordevio.integration_module.data.api.model.IntegrationsResponse
import com.nordevio.integration_module.data.repo.IntegrationRepository
import com.nordevio.integration_module.data.service.IntegrationService
import com.nordevio.integration_module.domain.model.IntegrationDetails
import com.nordevio.integration_module.domain.model.IntegrationIndustry
import com.nordevio.integration_module.integrationpreferences.IntegrationAppPreferences
import com.nordevio.integration_module.presentation.details.IntegrationDetailsUiModel.ButtonType
import com.nordevio.integration_module.presentation.details.mapper.IntegrationDetailsUiModelMapper
import com.nordevio.integration_module.domain.model.BusinessTypeDeserializer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The integrations listing and an integration's details, from the server to the screen's buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntegrationListingTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Registers the business-type deserializer, so noShow.businessType entries are parsed by it
     * into the model's type.
     */
    private val gson = GsonBuilder().registerTypeAdapter(
        IntegrationsResponse.Integrations.Integration.NoShow.BusinessType::class.java,
        BusinessTypeDeserializer(),
    ).create()
    /**
     * Assigned in setUp and handed to the UI mapper.
     */
    private lateinit var session: SessionManager

    /** The integrations server: one listing and the details of each platform. */
    private inner class Server : IntegrationService {
        /**
         * Records companyKey/platformId for each details request, in call order.
         */
        val detailsAsked = mutableListOf<String>()
        /**
         * Both arguments are ignored, and every call returns the same two sections. One holds a
         * connected, pro-only entry that depends on a calendar component. The other holds an
         * unconnected entry with a noShow business type.
         */
        override suspend fun getIntegrations(appId: String, merchantId: String): IntegrationsResponse =
            gson.fromJson(
                """{"status":true,"integrationsList":[
                  {"title":"Video Meeting","value":[
                    {"id":"zm","name":"Zoom","description":"Meet","platformId":"p-zm","connectionId":"c-zm","connectionStatus":"Active",
                     "isBeta":false,"isProOnly":true,"isMMSUSupport":false,"pngLogoUrl":"z.png","svgLogoUrl":"z.svg",
                     "show":{"dependency":["calendarComponent"]}}]},
                  {"title":"Marketing","value":[
                    {"id":"ig","name":"Instagram Bookings","description":"Book from Instagram","platformId":"p-ig","connectionId":"",
                     "isBeta":false,"isProOnly":false,"isMMSUSupport":false,"pngLogoUrl":"i.png","svgLogoUrl":"i.svg",
                     "noShow":{"businessType":["isHipaa"]}}]}]}""",
                IntegrationsResponse::class.java,
            )

        /**
         * Builds the supportArticle link from the platform id, so each platform's details can be
         * told apart in the button later.
         */
        override suspend fun getIntegrationDetails(brandAppId: String, companyKey: String, platformId: String, mobile: String) =
            gson.fromJson(
                """{"status":true,"data":{"cardTitle":"About","longDescription":["One","Two"],
                   "instruction":["Open the app","Connect"],"supportArticle":"https://help.example.test/$platformId"}}""",
                IntegrationDetailsContentResponse::class.java,
            ).also { detailsAsked += "$companyKey/$platformId" }
    }

    @Before
    fun setUp() {
        SessionAppPreferences.init(app)
        IntegrationAppPreferences.init(app)
        // The account id set here is the companyKey the details requests are expected to carry.
        IntegrationAppPreferences.accountId = "A1"
        val auth = AuthHelper(AppMode.STAGING, {})
        session = SessionManager(auth)
        // Persists the owner session that the UI mapper is given.
        auth.persistSessionDetails(
            SessionDetails(
                UserSessionDetails("u1", "bo@example.test", "Bo Chan", null, null, null),
                AccountSessionDetails("A1", false, emptyList(), null, "B1", "Brand", null, "NOT_A_STATUS", null, null),
                AccessPolicy(role = AccessType.OWNER, permissions = emptySet()),
                emptyList(),
            ),
        )
    }

    /**
     * Each repository gets its own configuration and datastore; the server is passed in so a test
     * can read its detailsAsked list.
     */
    private fun repository(server: Server) =
        IntegrationRepository(server, IntegrationApiConfiguration("https://integrations.example.test/", "app-1"), CommonsDatastore(app))

    @Test
    fun theListingShowsEachSectionAndAnIntegrationsDetailsLeadToItsButtons() = runBlocking {
        val server = Server()
        val repository = repository(server)

        // getOrThrow turns a failed listing into a test failure with its cause.
        val sections = repository.getIntegrationSections("bo@example.test").getOrThrow()
        assertEquals(listOf("Video Meeting", "Marketing"), sections.map { it.title })
        val zoom = sections[0].integrations.single()
        // The first entry, with status Active and a connection id, reads as connected; the second,
        // with an empty connection id, reads as not connected.
        assertTrue(zoom.isConnected)
        assertTrue(zoom.isProOnly)
        val instagram = sections[1].integrations.single()
        assertFalse(instagram.isConnected)
        // The noShow business type isHipaa becomes the banned Hipaa industry.
        assertEquals(listOf(IntegrationIndustry.Hipaa), instagram.bannedIndustries)

        // The details come from the listing the screen already loaded, plus the platform's content.
        val zoomDetails = repository.getIntegrationDetails("zm").first().getOrThrow()
        // The long description lines are joined with a newline.
        assertEquals("One\nTwo", zoomDetails.aboutContent)
        assertEquals(listOf("Open the app", "Connect"), zoomDetails.instructions)
        // The connection id comes from the listing, since the details reply has none.
        assertEquals("c-zm", zoomDetails.connectionId)
        val igDetails = repository.getIntegrationDetails("ig").first().getOrThrow()
        // Instagram is set up in its own app: no instructions, the app to open instead.
        assertTrue(igDetails.instructions.isEmpty())
        assertEquals("Instagram", igDetails.externalActivationAppInfo?.appName)
        // One details request per platform, keyed by account id and platform id, in the order
        // asked.
        assertEquals(listOf("A1/p-zm", "A1/p-ig"), server.detailsAsked)

        // With billing enabled, the mapper picks the button from the details plus the pro flags.
        val mapper = IntegrationDetailsUiModelMapper(isBillingEnabled = true, sessionManager = session)
        // A pro-only integration on a non-pro account that can get pro leads to the GetPro button.
        val getPro = mapper.mapToUiModel(IntegrationDetails(zoomDetails, isProAccount = false, canGetPro = true, getProButtonRes = 7))
        assertTrue(getPro.buttonType is ButtonType.GetPro)
        val connected = mapper.mapToUiModel(IntegrationDetails(zoomDetails, isProAccount = true, canGetPro = true, getProButtonRes = 7))
        // Once the account is pro, the connected entry offers a disconnect carrying its support
        // article link.
        assertEquals(ButtonType.ChangeConnection.Disconnect("https://help.example.test/p-zm"), connected.buttonType)
        val ig = mapper.mapToUiModel(IntegrationDetails(igDetails, isProAccount = true, canGetPro = true, getProButtonRes = 7))
        // The externally activated entry gets instructions to open its app, named as in its
        // details.
        assertEquals(ButtonType.GetInstructions("Instagram"), ig.buttonType)
    }

    @Test
    fun anIntegrationMissingFromTheListingHasNoDetails() = runBlocking {
        val repository = repository(Server())
        // Loading the listing first means the failure comes from the unknown id, not from an empty
        // listing.
        repository.getIntegrationSections("bo@example.test")
        // The failure arrives inside the result the flow emits rather than as a thrown exception.
        assertTrue(repository.getIntegrationDetails("nope").first().isFailure)
    }
}
