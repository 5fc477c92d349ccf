package com.nordevio.contactmodule.presentation.ui.add_update

import android.Manifest
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.utils.FileUtility
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.instrumentation.file.SentryFileInputStream
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

// This file shows part of the NewContactFragment class. This part covers the fragment's
// lifecycle callbacks and the camera, gallery and crop helpers that build and handle image
// files and intents.
// Members used here but declared elsewhere in the class:
//   private fun getArgs(): NewContactFragmentArgs
//   internal fun getViewModel(): NewContactViewModel
//   private fun getStateSharedViewModel(): StateSharedViewModel
@AndroidEntryPoint
class NewContactFragment : Hilt_NewContactFragment() {

    private var confirmationDialog: AlertDialog? = null
    private var previousSoftInputMode = 0
    private var focusRequesterCount = 0
    private var mFileUri: Uri? = null
    private var tempFile: File? = null
    private var originFrom : String = ""
    private var isEventClickedFrom = ""

    /**
     * Index 2 exists in every array built for releases below Tiramisu, so this lookup never goes
     * out of bounds there.
     */
    private val galleryPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_EXTERNAL_STORAGE
    } else {
        NEEDED_PERMISSIONS_FOR_CAMERA[2]
    }
    private val neededPermissions = NEEDED_PERMISSIONS_FOR_CAMERA

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing origin becomes a single space, not an empty string; the value is sent back
        // under ADD_GUEST when a contact is created.
        originFrom = getArgs().originFrom ?: " "
        isEventClickedFrom = getArgs().eventClickedFrom ?: ""
    }

    override fun onStart() {
        super.onStart()
        // The counter grows on every start and is only read by this log.
        errorLog("onStart", "onStart: ${++focusRequesterCount}")
    }

    override fun onDetach() {
        super.onDetach()
        // Shared state is cleared once the fragment leaves its activity, so a later instance does
        // not inherit it.
        getStateSharedViewModel().resetStateData()
    }

    override fun onResume() {
        super.onResume()
        val window = requireActivity().window
        // Read the current mode before replacing it; reading afterwards would make onPause restore
        // ADJUST_RESIZE instead of the activity's own mode.
        previousSoftInputMode = window.attributes.softInputMode
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Shared state is pushed into the view model on every resume, so it can change while
        // another screen is in front.
        getViewModel().onStateChanged(getStateSharedViewModel().stateToShare.value)
    }

    override fun onPause() {
        super.onPause()
        requireActivity().window.setSoftInputMode(previousSoftInputMode)
    }

    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getContentIfNotHandled hands each event out once, so a recreated view does not post the
        // same result again.
        getViewModel().contactCreatedEvent.observe(viewLifecycleOwner) { contactId ->
            contactId.getContentIfNotHandled()?.let { contact ->
                setFragmentResult("result_key", bundleOf(RESULT_KEY to contact, ADD_GUEST to originFrom))
            }
        }
    }

    /**
     * An empty permission list counts as granted.
     */
    private fun Context.hasPermissions(vararg permissions: String): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    private fun convertBitmapToUri(f: File, bmp: Bitmap, context: Context): Uri? {
        try {
            val out = SentryFileOutputStream.Factory.create(FileOutputStream(f), f)
            // PNG is lossless, so the quality value 90 is ignored.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out)
            // The stream is closed before building the uri so the file is complete when read.
            out.close()
            // The authority "<package>.provider" must match the FileProvider declared for the app.
            return FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".provider",
                f
            )
        } catch (e: IOException) {
            captureMessageAsPerContactModule(
                SentryHelper,
                "Create customer - Convert image bitmap to URI failed",e
            )
            e.printStackTrace()
        }
        return null
    }

    private fun performCropFromGallery(): Intent {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setType("image/*")
        return intent
    }

    private fun getIntenttoOpenCamera(): Intent {

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // If the temp file cannot be made, the error is logged and EXTRA_OUTPUT carries a null
        // uri.
        val uri = try {
            FileProvider.getUriForFile(
                requireContext(),
                requireContext().packageName + ".provider",
                getTempFile(requireContext())!!
            )
        } catch (e: Exception) {
            captureMessageAsPerContactModule(
                SentryHelper,
                "Create customer - Opening camera failed",e
            )
            e.printStackTrace()
            null
        }
        // Kept so the photo can be read from this uri once the camera returns.
        mFileUri = uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri)
        // Assigning flags replaces any flags already set on the intent.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.putExtra("return-data", true)
        return intent
    }

    @Throws(IOException::class)
    fun readSelectedFileAndWriteinOurReference(uri: Uri, context: Context): Uri? {
        val pfd = context.contentResolver.openFileDescriptor(uri, "r", null)
        var resultUri: Uri? = null
        if (pfd != null) {
            val fd = pfd.fileDescriptor
            val input = SentryFileInputStream.Factory.create(FileInputStream(fd), fd)
            // Both calls return the cached temp file, so the uri built below points at the bytes
            // just copied.
            val temp = getTempFile(context)
            val out = SentryFileOutputStream.Factory.create(FileOutputStream(temp), temp)
            FileUtility().copyStream(input, out)
            val tempFile = getTempFile(context)
            if (tempFile != null) {
                resultUri = FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName + ".provider",
                    tempFile
                )
            }
        } else {
            // With no descriptor the original uri is returned unchanged.
            resultUri = uri
        }
        return resultUri
    }

    @Throws(IOException::class)
    fun getTempFile(context: Context): File? {
        // The file is created once and reused, so camera output, gallery copies and crops share
        // one path until tempFile is replaced.
        tempFile?.let {
            return it
        } ?: run {
            // If getExternalFilesDir returns null, createTempFile uses the default temp directory.
            tempFile = File.createTempFile(
                "temp_" + System.currentTimeMillis(), ".jpg",
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            )
            return tempFile
        }
    }

    private fun getIntentToCropImage(uri: Uri, context: Context): Intent {

        val cropIntent = createCropIntent(context)

        cropIntent.data = uri
        cropIntent.putExtra("outputX", 200)
        cropIntent.putExtra("outputY", 200)
        // Equal aspect values ask for a square crop; output is 200 x 200.
        cropIntent.putExtra("aspectX", 200)
        cropIntent.putExtra("aspectY", 200)
        cropIntent.putExtra("scale", true)
        // MediaStore.EXTRA_OUTPUT is the key "output", so this replaces the output set in
        // createCropIntent and the crop writes back to the source uri.
        cropIntent.putExtra("output", uri)
        cropIntent.putExtra("return-data", true)

        val list =  context.packageManager.queryIntentActivities(cropIntent, 0)

        // Prefer Google Photos when it can crop, otherwise fall back to the first match
        var res: ResolveInfo? = null
        // If any match is the Photos package it wins; otherwise the first match is used. With no
        // matches the intent stays implicit and no uri grant is made.
        for (i in list.indices) {
            if (list[i].activityInfo.packageName.equals("com.google.android.apps.photos",true)) {
                res = list[i]
                break
            }else{
                res = list[0]
            }
        }
        if (res != null) {
            val packageName = res.activityInfo.packageName
            // The uri may be a FileProvider uri, so the chosen package needs explicit read and
            // write access.
            context.grantUriPermission(
                packageName,
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            cropIntent.component = ComponentName(
                res.activityInfo.packageName,
                res.activityInfo.name
            )
        }

        return cropIntent
    }


    fun cropImageManually(context: Context, uri: Uri?, isFromCamera: Boolean): Uri? {
        try {
            try {
                val file = if (isFromCamera) {
                    createImageFile(context)
                }else{
                    val path = if (uri != null) {
                        FileUtility().getRealPath(context, uri)
                    } else {
                        null
                    }

                    if (path != null) {
                        // Also stores the gallery file as tempFile, so later getTempFile calls
                        // return it.
                        tempFile = File(path)
                        tempFile
                    }else{
                        null
                    }
                }

                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                if (file != null) {
                    BitmapFactory.decodeFile(file.absolutePath, options)
                }
                val REQUIRED_SIZE = 150

                // Halve the sample size while both sides stay at least REQUIRED_SIZE
                var scale = 1
                // Example: 1200 x 900 gives scale 4 (600/450, then 300/225, then 150/112 stops),
                // decoding to about 300 x 225.
                while (options.outWidth / scale / 2 >= REQUIRED_SIZE && options.outHeight / scale / 2 >= REQUIRED_SIZE) {
                    scale *= 2
                }

                val options2 = BitmapFactory.Options()
                options2.inSampleSize = scale

                val bitmap = BitmapFactory.decodeFile(file?.absolutePath, options2)

                val ei = file?.let { ExifInterface(it.absolutePath) }
                // A missing tag reads as 1, the normal orientation; flip and transpose values also
                // fall to 0 degrees.
                val orientation = ei?.getAttribute(ExifInterface.TAG_ORIENTATION)?.toInt() ?: 1

                val angle = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    else -> 0
                }

                val matrix = Matrix()
                matrix.setRotate(angle.toFloat(), bitmap.width / 2.toFloat(), bitmap.height / 2.toFloat())
                // After decoding, options2.outWidth and outHeight hold the sampled size, matching
                // the bitmap.
                val rotatedBitmap: Bitmap = Bitmap.createBitmap(bitmap, 0, 0, options2.outWidth, options2.outHeight, matrix, true)

                val out = SentryFileOutputStream.Factory.create(FileOutputStream(file), file)
                rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)

                return Uri.fromFile(file)
            } catch (e: Exception) {
                captureMessageAsPerContactModule(
                    SentryHelper,
                    "Create customer - Crop image failed",e
                )
                errorLog("TAG", "cropImageManually: ${e.message}")
            }
        } catch (e: Exception) {
            // Catches failures thrown while the inner handler itself runs.
            captureMessageAsPerContactModule(
                SentryHelper,
                "Create customer - Crop image failed",e
            )
            errorLog("TAG", "cropImageManually: ${e.localizedMessage}")
        }
        return null
    }

    private fun createCropIntent(context: Context): Intent {
        val intent = Intent("com.android.camera.action.CROP")
        intent.type = "image/*"

        var imageFile: File? = null
        try {
            // From Q on, the crop output goes to an app-specific pictures folder; earlier releases
            // use the external cache.
            imageFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getAppSpecificAlbumStorageDir(context, "picture")
            } else {
                createImageFile(context)
            }
        } catch (e: Exception) {
            captureMessageAsPerContactModule(
                SentryHelper,
                "Create customer - Crop image intent failed",e
            )
            errorLog("TAG", "createCropIntent: ${e.message}")
        }


        val outputUri = Uri.fromFile(imageFile)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        return intent
    }

    private fun getAppSpecificAlbumStorageDir(context: Context, part: String): File? {
        // Get the pictures directory that's inside the app-specific directory on
        // external storage.
        val file = File(context.getExternalFilesDir(
            Environment.DIRECTORY_PICTURES), "Setmore")
        // mkdirs also returns false when the folder already exists, so this log appears on every
        // call after the first.
        if (!file.mkdirs()) {
            errorLog("TAG", "getAppSpecificAlbumStorageDir: Directery not created ")
        }
        return try {
            // createTempFile adds a random part to the prefix, so calls never share a file.
            File.createTempFile(part, ".jpg", file)
        } catch (e: IOException) {
           captureMessageAsPerContactModule(
                SentryHelper,
                "Create customer - Get picture directory from storage failed",e
            )
           errorLog("TAG", "getAppSpecificAlbumStorageDir: ${e.message}")
            null
        }
    }

    private fun createImageFile(context: Context): File {
        val directory = File(context.externalCacheDir, "images")
        if (!directory.exists()) {
            directory.mkdirs()
        }
        val imageFile = File(directory, System.currentTimeMillis().toString() + ".png")
        try {
            // The file is returned even if creation fails, so callers may get a path that does not
            // exist.
            imageFile.createNewFile()
        }catch (e : IOException){
            captureMessageAsPerContactModule(
                SentryHelper,
                "Create customer - Create image failed failed",e
            )
            e.printStackTrace()
        }
        return imageFile
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissed here so the dialog does not outlive the view it was shown over.
        confirmationDialog?.dismiss()
        confirmationDialog = null
    }

}

// constants
private val NEEDED_PERMISSIONS_FOR_CAMERA = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BAKLAVA) {
    // Adds the user-selected visual media permission alongside full image access.
    arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
} else {
    arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}

/**
 * Keys in the bundle sent under "result_key" when a contact is created.
 */
val RESULT_KEY = "contactId"
val ADD_GUEST = "AddGuest"

enum class BottomSheetHelper {
    ADD_FIELD,
    ACTION,
    IMAGE, WEBSITE_SOCIAL
}

enum class ImagePermission {
    GALLERY_PERMISSION, CAMERA_PERMISSION, DEFAULT_STATE
}
