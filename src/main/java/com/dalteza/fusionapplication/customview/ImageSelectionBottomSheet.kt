package com.dalteza.fusionapplication.customview

import android.content.ContentValues
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import app.fragment.startActivityForResult
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.utility.LocationPermissionHelper
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import databinding.SheetImageSelectionBinding
import extensions.uris
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A bottom sheet that shows a simple gallery/camera decision. The result will be
 * sent back via the [ImageSelectionListener].
 */
class ImageSelectionBottomSheet : CustomBottomSheet() {

    /**
     * The permission request code is shared with onRequestPermissionsResult, which only resumes
     * the camera flow for this value.
     */
    companion object {
        const val PERMISSION_REQUEST_CODE = 102

        /**
         * Creates a sheet that reports the chosen images to [selectionListener].
         */
        @JvmStatic
        fun newInstance(
            selectionListener: ImageSelectionListener?,
            selectMode: SelectMode
        ): ImageSelectionBottomSheet {
            // The listener and mode are set directly on the new instance rather than passed as
            // fragment arguments.
            val sheet = ImageSelectionBottomSheet()
            sheet.selectionListener = selectionListener
            sheet.selectMode = selectMode
            return sheet
        }
    }

    private var selectionListener: ImageSelectionListener? = null
    /**
     * This split matches dispatchTakePictureIntent. On Q and above the photo is written through
     * MediaStore. On older versions it is written as a file in the public DCIM directory, so a
     * different permission set is requested.
     */
    private val requiredPermissions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
        AppConsts.CAMERA_PERMISSIONS else AppConsts.CAMERA_PERMISSIONS_LEGACY

    /**
     * Lazy because requireContext throws until the fragment is attached. It is first read from a
     * click handler, after the view exists.
     */
    private val sharedPrefWrapper by lazy {
        AppPreferences(requireContext())
    }

    private var selectMode = SelectMode.SINGLE

    private val binding: SheetImageSelectionBinding by viewBinding(SheetImageSelectionBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater
        .inflate(R.layout.sheet_image_selection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.galleryButton.setOnClickListener {
            dispatchGalleryIntent()
        }
        binding.cameraButton.setOnClickListener {
            checkCameraPermissions()
        }
    }

    /**
     * Attempt to dispatch the gallery intent. It should invoke the gallery picker.
     */
    private fun dispatchGalleryIntent() {
        val pickPhoto = Intent().apply {
            type = "image/*"
        }
        // Multiple selection is only requested in MULTI mode.
        pickPhoto.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectMode == SelectMode.MULTI)
        pickPhoto.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(
            pickPhoto,
        ) { resultOk, resultData: Intent? ->
            // A cancelled pick comes back without data: nothing is selected.
            if (!resultOk || resultData == null) {
                dismiss()
                return@startActivityForResult
            }
            val uri: Uri? = resultData.data
            // A single pick arrives in data with no clipData. A multi pick arrives in clipData,
            // which wins whenever present. If both are null, the listener receives an empty list.
            if (resultData.clipData == null && uri != null) {
                selectionListener?.onImagesSelected(arrayListOf(uri))
            } else {
                selectionListener?.onImagesSelected(resultData.clipData?.uris ?: arrayListOf())
            }
            dismiss()
        }
    }

    internal fun dispatchTakePictureIntent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // use MediaStore, scoped storage API
            dispatchTakePictureIntentScoped()
        } else {
            // if running on older version, use legacy API
            dispatchTakePictureIntentLegacy()
        }
    }

    private fun dispatchTakePictureIntentLegacy() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // If the file cannot be created, no camera intent is launched and the sheet stays open.
        val imageFile: File? = try {
            createImageLegacy()
        } catch (ex: IOException) {
            // Error occurred while creating the File
            Timber.e(ex)
            null
        }
        // Continue only if the File was successfully created
        if (imageFile != null) {
            // The authority must match a FileProvider declared for this app, and the file must lie
            // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
            val photoURI = FileProvider.getUriForFile(
                requireContext(),
                "com.matter.uncommons.provider",
                imageFile
            )
            // we have the photo URI, put it in intent
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            // On a failed or cancelled capture the listener is not called, but the sheet still
            // closes.
            startActivityForResult(takePictureIntent) { success: Boolean, _ ->
                if (success) {
                    // tell the media scanner about the new file so that it is
                    // immediately available to the user.
                    addPhotoToGalleryLegacy(photoURI, imageFile)
                    selectionListener?.onImagesSelected(arrayListOf(photoURI))
                } else {
                    // A cancelled capture leaves no empty photo file behind.
                    imageFile.delete()
                }
                dismiss()
            }
        }
    }

    private fun dispatchTakePictureIntentScoped() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        val photoURI = createImageScoped()
        // The insert yields null when the fragment has no context or the provider refuses the row.
        // In that case nothing is launched.
        if (photoURI != null) {
            // we have the photo URI, put it in intent
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            startActivityForResult(takePictureIntent) { success: Boolean, _ ->
                if (success) {
                    // mark the new image as no longer pending
                    addPhotoToGalleryScoped(photoURI)
                    selectionListener?.onImagesSelected(arrayListOf(photoURI))
                } else {
                    // A cancelled capture leaves no empty photo row behind.
                    context?.contentResolver?.delete(photoURI, null, null)
                }
                dismiss()
            }
        }
    }

    /**
     * UI entry point for when user clicks on the camera button. Checks permissions and invokes the
     * take picture intent when finished.
     */
    private fun checkCameraPermissions() {
        // When the fragment is detached, the click is ignored.
        val activity = activity ?: return

        val promptText = SpannableString(
            getStringFromResourceWrapper(R.string.permission_required_message)
        )
        // If the helper starts a system request, the outcome arrives in onRequestPermissionsResult
        // under PERMISSION_REQUEST_CODE.
        LocationPermissionHelper.requestPermissions(
            activity,
            sharedPrefWrapper,
            promptText,
            requiredPermissions,
            PERMISSION_REQUEST_CODE
        ) {
            dispatchTakePictureIntent()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // The actual permission state is rechecked instead of grantResults. On denial the
            // sheet simply stays open.
            if (LocationPermissionHelper.hasPermissions(requireContext(), requiredPermissions)) {
                dispatchTakePictureIntent()
            }
            // Otherwise do nothing.
        }
    }

    /**
     * Create the image for storing the result of the picture taking.
     */
    private fun createImageScoped(): Uri? {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // The name has one-second resolution, so two captures in the same second share a display
        // name.
        val imageFilename = timeStamp + ".jpg"
        // create content values for the new image
        val contentValues = ContentValues().apply {
            // file name
            put(MediaStore.Images.Media.DISPLAY_NAME, imageFilename)
            // place in DCIM folder
            put(
                MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" +
                        getStringFromResourceWrapper(com.hid.origo.R.string.app_name)
            )
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        // return the newly created URI
        val volume = MediaStore.VOLUME_EXTERNAL
        val collectionUri = MediaStore.Images.Media.getContentUri(volume)
        // The row goes into the external images collection under DCIM/<app name>.
        return context?.contentResolver?.insert(collectionUri, contentValues)
    }

    /**
     * Clearing IS_PENDING after the camera has written the data makes the image visible to other
     * apps.
     */
    private fun addPhotoToGalleryScoped(photoURI: Uri) {
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.IS_PENDING, 0)
        }
        // last step after the whole image is written is to mark the file
        // as not pending.
        context?.contentResolver?.update(photoURI, contentValues, null, null)
    }

    /**
     * Create the image for storing the result of the picture taking.
     */
    private fun createImageLegacy(): File? {
        // Only reached below Q, where this public directory is still writable by path.
        val storageDir: File = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM
        ) ?: return null
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = timeStamp
        // createTempFile inserts a random part between prefix and suffix, so same-second captures
        // still get distinct files. The 15-character timestamp satisfies the minimum prefix length
        // of 3.
        return File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
    }

    private fun addPhotoToGalleryLegacy(photoURI: Uri, photoFile: File) {
        // Works for older versions. Does none of the extra work in the Q+ version to set pending
        // flag
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        // The broadcast and the scanner connection both ask the system to index the new file. Its
        // path comes from photoFile, not from the content URI.
        mediaScanIntent.data = photoURI
        context?.sendBroadcast(mediaScanIntent)

        MediaScannerConnection.scanFile(
            context,
            arrayOf(photoFile.absolutePath),
            arrayOf("image/jpeg")
        ) { _, _ ->
            // don't do anything on finish, this is needed to make the file visible on the device.
        }
    }
}
