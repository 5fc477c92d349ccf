package com.nordevio.contactmodule.presentation.ui.add_update

// Enum to represent image permission type
enum class ImagePermission {
    /**
     * DEFAULT_STATE stands for neither the camera nor the gallery permission.
     */
    DEFAULT_STATE,
    CAMERA_PERMISSION,
    GALLERY_PERMISSION
}
