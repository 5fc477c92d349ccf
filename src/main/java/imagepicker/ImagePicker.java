package imagepicker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obmelin.setmore.R;

import java.io.File;

/**
 * Picks a contact's image: offers camera, gallery and (when there is one) removal, and keeps the
 * file that the camera and the crop step write (the cache's contact_images/contact_image.jpg,
 * shared through the app's file provider).
 */
public class ImagePicker {

    private static final String AUTHORITY = "com.obmelin.setmore.provider";

    private final Activity activity;
    private AlertDialog options;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    /** Shows the options; the choice goes to callback as "camera", "gallery" or "remove". */
    public void showOptions(boolean hasImage, final ImagePickerCallback callback) {
        boolean hasCamera = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        final String[] types = hasImage ? new String[]{hasCamera ? "camera" : "cameranotavailable", "gallery", "remove"}
                : new String[]{hasCamera ? "camera" : "cameranotavailable", "gallery"};
        String[] names = new String[types.length];
        names[0] = activity.getString(R.string.customer_image_camera);
        names[1] = activity.getString(R.string.customer_image_gallery);
        if (hasImage)
            names[2] = activity.getString(R.string.customer_image_remove);
        options = new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> callback.onOptionSelected(types[which]))
                .create();
        options.show();
    }

    public void dismissOptions() {
        if (options != null && options.isShowing())
            options.dismiss();
    }

    public boolean hasCameraPermission() {
        return granted(Manifest.permission.CAMERA) && hasGalleryPermission();
    }

    public boolean hasGalleryPermission() {
        if (Build.VERSION.SDK_INT >= 33)
            return granted(Manifest.permission.READ_MEDIA_IMAGES);
        return granted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The file the camera and the crop step write. */
    public File getImageFile() {
        File dir = new File(activity.getCacheDir(), "contact_images");
        dir.mkdirs();
        return new File(dir, "contact_image.jpg");
    }

    public Uri getImageUri() {
        return FileProvider.getUriForFile(activity, AUTHORITY, getImageFile());
    }

    /** Takes a photo into getImageFile(). */
    public Intent getCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** A gallery pick as a uri the crop step can read (the picked one itself). */
    public Uri resolveImageUri(Uri picked) {
        return picked;
    }

    /** Crops source to a square into getImageFile(); the result's data is that file's uri. */
    public Intent getCropIntent(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        Uri output = getImageUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.setClipData(ClipData.newRawUri("output", output));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
