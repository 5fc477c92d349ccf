package com.nordevio.contactmodule.presentation.ui.add_update

import android.Manifest
import android.app.AlertDialog
import android.net.Uri
import android.os.Build
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navArgs
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.presentation.compose.components.profile.requiredGalleryPermission
import com.nordevio.contactmodule.presentation.ui.state.StateSharedViewModel
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject

@AndroidEntryPoint
class NewContactFragment : Hilt_NewContactFragment() {
    private var previousSoftInputMode = 0
    var phoneFieldCount = 0
    var emailFieldCount = 0
    var isSocialMediaLinKClicked = false
    var isEventClickedFrom: String = ""
    var originFrom: String = ""
    var focusRequesterCount = 0
    var isPhoneFieldFocus = false
    var isEmailFieldFocus = false
    var mFileUri: Uri? = null
    private val TAG: String = javaClass.simpleName
    var tempFile: File? = null
    private var confirmationDialog: AlertDialog? = null

    @Inject
    lateinit var terminologyStringProvider: ContactModuleTerminologyStringProvider

    private val args: NewContactFragmentArgs by navArgs()

    /**
     * Lazy, because requireActivity() and navArgs throw until the fragment is attached. A null
     * contactInput is passed on as an empty string.
     */
    internal val viewModel: NewContactViewModel by lazy {
        val factory =
            NewContactViewModel.Factory(
                requireActivity().application,
                args.contactInput.orEmpty(),
                StringRepository(requireActivity()),
                terminologyStringProvider,
                ContactErrorMatcher(terminologyStringProvider)
            )
        // Scoped to this fragment, so the factory only runs when no instance exists yet. A
        // retained instance keeps its original inputs.
        ViewModelProvider(this, factory)[NewContactViewModel::class.java]
    }

    /**
     * Activity-scoped, so its state is shared with other fragments in the same activity.
     */
    private val stateSharedViewModel: StateSharedViewModel by lazy {
        ViewModelProvider(requireActivity())[StateSharedViewModel::class.java]
    }
    private val galleryPermission = requiredGalleryPermission()

    private val neededPermissions =
        arrayOf(
            Manifest.permission.CAMERA,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
        )

}
