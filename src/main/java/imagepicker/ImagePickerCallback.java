package imagepicker;

/** Hears which option of the image picker was chosen: "camera", "gallery" or "remove". */
public interface ImagePickerCallback {

    void onOptionSelected(String imageType);
}
