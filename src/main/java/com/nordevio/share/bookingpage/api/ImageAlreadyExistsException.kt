package com.nordevio.share.bookingpage.api

import java.io.IOException

/**
 * Thrown when attempting to save an image that already exists
 */
class ImageAlreadyExistsException : IOException("Image already exists")
