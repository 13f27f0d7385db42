// Stand-in for the gallery picker library, written from its callers (GalleryActivity, PhotosActivity,
// ChoosePhotoActivity): not the library's own code. The pick mode the callers name.
package com.gallery;

public final class PickConfig {
    /** Many photos can be ticked; the only mode the callers use. */
    public static final int MODE_MULTIP_PICK = 2;

    private PickConfig() {
    }
}
