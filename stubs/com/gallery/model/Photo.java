// Stand-in for the gallery picker library, written from its callers (GalleryActivity, PhotosActivity,
// ChoosePhotoActivity): not the library's own code. One image of the grid.
package com.gallery.model;

public class Photo {
    private final int id;
    private final String path;

    /** id: the photo's index in the listed images. */
    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
