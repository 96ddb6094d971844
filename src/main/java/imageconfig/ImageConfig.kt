package imageconfig

/** Sizes of the pictures the app takes from the camera or gallery. */
object ImageConfig {

    /** Width and height (px) a picked photo is cropped and scaled to. */
    const val PHOTO_SIZE = 1080
}
