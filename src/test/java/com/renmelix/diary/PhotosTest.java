/*
 * Tests attaching photos to a diary entry: ticking images in the gallery, taking a camera photo,
 * paging and deleting in the viewer, and dropping files that were deleted outside the app. The
 * device image index is replaced by the in-memory Media provider, and jpeg() writes real JPEG
 * files and registers them there. Screens are opened from the intents the previous screen started.
 * Waiting goes through settle, which runs a second of main-looper time so delayed work and frames
 * complete. Results are checked in the current diary's image list, in Robolectric's record of what
 * bitmaps were drawn, and in toasts.
 */
package com.renmelix.diary;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.renmelix.diary.activity.*;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.models.MyDiary;
import com.renmelix.diary.secretdiary.R;

import org.joda.time.LocalDate;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MyDiaryHelper diaries = MyDiaryHelper.getInstance();
    /**
     * Set in setUp, so tests can read the paths the app inserted.
     */
    private Media media;

    /** The device's image index (DATA only), newest first. */
    public static class Media extends ContentProvider {
        /**
         * Index 0 is the newest path, since insert adds at the front.
         */
        final List<String> paths = new ArrayList<>();

        /**
         * Each insert returns the base URI followed by the new count: the first gives .../1, the
         * second .../2.
         */
        public Uri insert(Uri uri, ContentValues row) {
            paths.add(0, row.getAsString(MediaStore.MediaColumns.DATA));
            return Uri.withAppendedPath(uri, "" + paths.size());
        }

        /**
         * Ignores the selection and order and returns every path in stored order. The projection
         * must name exactly one column, because each row carries one value and MatrixCursor
         * rejects rows of the wrong width.
         */
        public Cursor query(Uri uri, String[] data, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(data);
            paths.forEach(path -> cursor.addRow(new Object[]{path}));
            return cursor;
        }

        /**
         * Returning true makes the provider usable; the remaining operations do nothing.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues row, String where, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        // Registered under the MediaStore authority, so the app's media queries and inserts reach
        // this provider.
        media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no image, no bitmap
        // Runs after the provider is set up, so the reset sees the fake image index already in
        // place.
        AppFlow.freshStart();
    }

    @Test
    public void galleryAttachesTheTickedImages() throws Exception {
        String a = jpeg("a"), b = jpeg("b"), c = jpeg("c");
        var diary = openToday();
        GalleryActivity gallery = open(diary, GalleryActivity.class).get();
        // Denying storage access closes the gallery.
        answer(gallery, PERMISSION_DENIED);
        assertTrue(gallery.isFinishing());

        resume(diary);
        gallery = open(diary, GalleryActivity.class).get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        answer(gallery, PERMISSION_GRANTED);
        assertEquals(4, count(gallery)); // the camera tile, then c, b, a
        // Tile 1 is the newest image, c, since tile 0 is the camera.
        assertTrue(drawn(tile(gallery, 1).findViewById(R.id.thumbImage)).contains(c));
        tap(gallery, 1);
        assertEquals(View.VISIBLE, tile(gallery, 1).findViewById(R.id.thumbTick).getVisibility());
        // Taps b and a, then untaps c, leaving b and a ticked in that order, which is the order
        // they are attached in.
        for (int position : new int[]{2, 3, 1}) tap(gallery, position);
        gallery.findViewById(R.id.btnDone).performClick();
        assertEquals(List.of(b, a), images());
        assertTrue(diaries.isChanged());

        // The entry's photo button shows the first attached image, b.
        assertMasked(resume(diary), b);
        diary.get().findViewById(R.id.btnSave).performClick();
        // Reloading from storage proves that saving kept the list and its order.
        diaries.load(app);
        assertEquals(List.of(b, a), diaries.getMyDiaries().get(0).getImages());
    }

    @Test
    public void cameraPhotoIsTurnedSavedAndListed() throws Exception {
        jpeg("a");
        jpeg("b");
        // Registers an app that handles the capture intent, so the camera tile has something to
        // start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                ShadowResolveInfo.newResolveInfo("Camera", "org.example.camera", "org.example.camera.Shoot"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<GalleryActivity> screen = open(openToday(), GalleryActivity.class);

        // No file is written, so saving fails with a toast and nothing new is indexed.
        shoot(screen, false);
        assertEquals(app.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, media.paths.size());

        GalleryActivity gallery = shoot(screen, true);
        String saved = media.paths.get(0);
        // The photo was written 80×40 and tagged as rotated 90°; a saved height of 80 shows it was
        // turned upright.
        assertEquals(80, BitmapFactory.decodeFile(saved).getHeight()); // turned upright
        assertEquals(4, count(gallery)); // listed after the refresh
        tap(gallery, 1);
        // Back leaves without attaching the ticked photo.
        gallery.onBackPressed();
        assertTrue(images().isEmpty()); // back adds nothing
    }

    @Test
    public void photosArePagedAndDeleted() throws Exception {
        String a = jpeg("a"), b = jpeg("b");
        var photos = open(openToday(a, b), PhotosActivity.class);
        // The photos grid lists only attached images and has no camera tile.
        assertEquals(2, count(photos.get()));
        var viewer = view(photos, 1);
        RecyclerViewPager pager = viewer.findViewById(R.id.recyclerViewPager);
        assertTrue(drawn(pager.getChildAt(0)).contains(b));
        pager.scrollBy(-100, 0); // a swipe: the page follows the finger, then flies on
        pager.fling(-4000, 0);
        // Lets the fling finish, so the pager comes to rest on a page.
        settle();
        assertEquals(0, pager.getCurrentPosition());
        viewer.findViewById(R.id.btnDelete).performClick();
        assertTrue(viewer.isFinishing());
        // Deleting on page 0 removes a, leaving only b.
        assertEquals(List.of(b), images());
        assertTrue(diaries.isChanged());

        assertEquals(1, count(resume(photos)));
        view(photos, 0).findViewById(R.id.btnDelete).performClick();
        // Deleting the last photo leaves nothing to show, and the grid screen closes when it is
        // resumed.
        assertTrue(resume(photos).isFinishing());
    }

    @Test
    public void photoFilesDeletedOutsideAreDropped() throws Exception {
        String a = jpeg("a"), b = jpeg("b");
        var diary = openToday(a, b);
        // Before the deletion, the photo button shows the first image, a.
        assertMasked(diary.get(), a);
        var photos = open(diary, PhotosActivity.class);
        assertTrue(new File(a).delete()); // by another app
        photos.get().onBackPressed();
        // On return, the missing file is dropped, the button shows b, and a toast reports the
        // deletion.
        assertMasked(resume(diary), b);
        assertEquals(List.of(b), images());
        assertEquals(app.getString(R.string.photo_deleted_error), ShadowToast.getTextOfLatestToast());
    }

    /** A real JPEG in a folder of the test's own, listed among the device's images. */
    private String jpeg(String name) throws IOException {
        ContentValues row = new ContentValues();
        // The color comes from the name's hash code, so each image differs; for "a", whose hash
        // code is 97, the color is 0xFF000061.
        row.put(MediaStore.MediaColumns.DATA, write(new File(app.getDir("roll", 0), name + ".jpg"), name.hashCode()));
        // Goes through the content resolver, so the row lands in the Media provider registered
        // under the MediaStore authority.
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return row.getAsString(MediaStore.MediaColumns.DATA);
    }

    private static String write(File file, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        // OR-ing with Color.BLACK sets the alpha byte to 0xFF, so the image is opaque.
        bitmap.eraseColor(color | Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /**
     * Taps the camera tile; the camera writes a photo taken sideways (or nothing) while the system
     * recreates the gallery, and returns to the new one.
     */
    private GalleryActivity shoot(ActivityController<GalleryActivity> screen, boolean taken) throws IOException {
        // Tile 0 is the camera; tapping it should start a capture intent whose output URI is on
        // the app's own FileProvider.
        tap(screen.get(), 0);
        Intent intent = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.getAction());
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://" + app.getPackageName() + ".provider", output.getScheme() + "://" + output.getAuthority());
        if (taken) {
            // Writes the photo into the cache directory, named by the URI's last segment, where
            // the test expects that URI to resolve.
            ExifInterface exif = new ExifInterface(write(new File(app.getCacheDir(), output.getLastPathSegment()), Color.YELLOW));
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
            exif.saveAttributes();
        }
        // Recreating the gallery before the result arrives requires the pending output to outlive
        // the old instance.
        GalleryActivity gallery = screen.recreate().get();
        // Delivers RESULT_OK with no data, as a camera does when it has written to EXTRA_OUTPUT.
        shadowOf(gallery).receiveResult(intent, Activity.RESULT_OK, null);
        settle();
        return gallery;
    }

    /** Today's entry, stored first if it has photos. */
    private ActivityController<DiaryViewActivity> openToday(String... photos) {
        MyDiary today = new MyDiary();
        today.setDate(LocalDate.now().toDate());
        today.getImages().addAll(Arrays.asList(photos));
        // Stored only when there are photos, so a call with none opens a new, blank entry.
        if (photos.length > 0) diaries.add(today, app);
        MainActivity main = AppFlow.openCalendar();
        main.findViewById(R.id.btnToday).performClick();
        return next(main, DiaryViewActivity.class);
    }

    /** Taps the photo button; the next screen comes up, this one pauses. */
    private static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> type) {
        from.get().findViewById(R.id.btnPhotos).performClick();
        // Pausing mirrors the screen leaving the front, so a later resume() runs its onResume
        // again.
        from.pause();
        return next(from.get(), type);
    }

    /** Taps the photo; the viewer comes up over the grid. */
    private static PhotoViewActivity view(ActivityController<PhotosActivity> photos, int position) {
        tap(photos.get(), position);
        // The grid pauses as the viewer opens, so resuming it later makes it refresh.
        photos.pause();
        return next(photos.get(), PhotoViewActivity.class).get();
    }

    /** Opens the screen the given one started last. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // No null check is made, so if nothing was started the next line fails with a
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Waits a second of looper time rather than only running queued work, so delayed posts and
        // frames complete too.
        settle();
        return screen;
    }

    private static void answer(Activity screen, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Replies as the system would, for the permissions last requested, with a single result.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        settle();
    }

    /** The screen is in front again. */
    private static <T extends Activity> T resume(ActivityController<T> screen) {
        // Resume runs the screen's refresh; settle lets its posted work finish before the screen
        // is returned.
        screen.resume();
        settle();
        return screen.get();
    }

    private static RecyclerView grid(Activity screen) {
        return screen.findViewById(R.id.customImagePickerView);
    }

    private static int count(Activity screen) {
        return grid(screen).getAdapter().getItemCount();
    }

    private static View tile(Activity screen, int position) {
        // Returns the tile only if it is laid out, which settle ensures; otherwise the view holder
        // is null.
        return grid(screen).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(Activity screen, int position) {
        tile(screen, position).performClick();
        settle();
    }

    /** Runs what is due within a second: layout, frames, delayed work. */
    private static void settle() {
        // Advances the main looper's clock by one second, running everything due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private List<String> images() {
        // The current entry's list, as the screens change it, before any save.
        return diaries.getCurrentDiary().getImages();
    }

    /** What was drawn into the view's bitmap (Robolectric's record). */
    private static String drawn(View image) {
        // Robolectric keeps a text record of how a bitmap was made; the checks search it for file
        // paths and resource names.
        return shadowOf(((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap()).getDescription();
    }

    /** The photo button shows the photo scaled to the attachment frame, cut by its mask. */
    private static void assertMasked(Activity diary, String path) {
        String drawn = drawn(diary.findViewById(R.id.btnPhotos));
        // On failure, the description itself becomes the assertion message.
        assertTrue(drawn, drawn.startsWith("Bitmap (128 x 128)\nBitmap for file:" + path) && drawn.contains("attachment_mask"));
    }
}
