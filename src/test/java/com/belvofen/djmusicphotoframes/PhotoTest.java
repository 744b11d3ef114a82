/*
 * Robolectric tests that drive the photo editor activity through its photo flows: the picker list,
 * the camera or gallery result, the crop dialog, deletion and saving. MediaProvider is registered
 * under the media store's authority, so the editor's media-store calls and queries land here. The
 * provider and the tests share its static fields: call() records the camera output path in
 * scanned, and query() answers with whatever path a test put there. The helpers must run in the
 * order pick, result, crop, and placeFromCamera chains the three for the tests that only need a
 * placed photo.
 */
package com.belvofen.djmusicphotoframes;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.belvofen.djmusicphotoframes.MultiTouch.MultiTouchListener;
import com.edmodo.cropper.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.belvofen.djmusicphotoframes.EditorTest.find;
import static com.belvofen.djmusicphotoframes.EditorTest.idle;
import static com.belvofen.djmusicphotoframes.EditorTest.latestDialog;
import static com.belvofen.djmusicphotoframes.EditorTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos from the camera and the gallery, their crop, placement, deletion and the save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    /**
     * The host's media store: the gallery's row, whose DATA column holds the picked file's path,
     * and the scan that turns the camera's file:// output into a content URI for that file.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * These fields are static because Robolectric creates the provider instance itself. path
         * stays null unless a test sets it, and query() then returns a row holding null.
         */
        static String path, scanned;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The editor passes the camera's output path here when Take Photo is chosen, and
            // placeFromCamera later writes its JPEG to that path.
            scanned = arg;
            Bundle out = new Bundle();
            // Whatever the arg, the answer is the same content URI, whose last segment is 1.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI, projection and selection are all ignored, so any image URI, such as the
            // gallery test's id 7, resolves to path in a single DATA row.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // The static marker outlives each activity, so it is reset before every test; the test
        // that skips the photo button relies on it starting at 0.
        Image_set_frame.photoPickPending = 0;
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /**
     * Fills a width by height bitmap with one colour and compresses it at quality 90. The same
     * File is returned so a caller can take its path in one expression.
     */
    static File writeJpeg(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2288CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Photo button, then the option of the "Select Pic Using..." list; returns the started intent. */
    static ShadowActivity.IntentForResult pick(Image_set_frame editor, int option) {
        // Option 0 is "Take Photo" and option 1 the gallery, as the tests below expect.
        // getNextStartedActivityForResult consumes the intent it returns.
        editor.cameraset.performClick();
        AlertDialog dialog = latestDialog();
        dialog.getListView().performItemClick(null, option, option);
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    /** Waits for Glide to hand the picture to the crop dialog, then taps its crop button. */
    static void crop() throws Exception {
        AlertDialog dialog = latestDialog();
        ImageView image = find(dialog.findViewById(R.id.CropImageView), ImageView.class);
        // The crop view's picture arrives asynchronously, so this polls up to 200 times with 10 ms
        // sleeps, about 2 s in all, calling idle between polls.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
        // Fails the test if no picture reached the crop view within the polling window.
        assertNotNull(image.getDrawable());
        idle(0);
        dialog.findViewById(R.id.Crop_image).performClick();
        // A successful crop dismisses the dialog; the caller then reads the placed photo from the
        // editor.
        assertFalse(dialog.isShowing());
    }

    /** Photo button, "Take Photo", the camera's JPEG at its output, then the crop. */
    static ShadowActivity.IntentForResult placeFromCamera(Image_set_frame editor) throws Exception {
        ShadowActivity.IntentForResult camera = pick(editor, 0);
        // scanned is read only after pick(), so the editor must have made its provider call by
        // then; otherwise new File(null) throws a NullPointerException.
        writeJpeg(new File(MediaProvider.scanned), 120, 80);
        // The camera returns null data, so the editor has to read the picture from the output file
        // written just above.
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop();
        return camera;
    }

    @Test
    public void cameraPhotoIsCroppedAndPlacedAtTheFramesOffset() throws Exception {
        Image_set_frame editor = open("3");
        ShadowActivity.IntentForResult camera = placeFromCamera(editor);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(0, camera.requestCode);
        // The camera's output file is image.jpg in external storage, which also gives
        // cropPlacesNothingWithoutThePhotoButton its path.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "image.jpg").getPath(), MediaProvider.scanned);

        ImageView photo = (ImageView) editor.<android.view.ViewGroup>findViewById(R.id.set_daynamic_image).getChildAt(0);
        assertNotNull(((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap());
        // Frame "3" is expected to place the photo at an offset of 450 by 150 and to make it
        // draggable through MultiTouchListener.
        assertEquals(450f, photo.getTranslationX(), 0.01f);
        assertEquals(150f, photo.getTranslationY(), 0.01f);
        assertTrue(shadowOf(photo).getOnTouchListener() instanceof MultiTouchListener);
    }

    @Test
    public void galleryPhotoIsReadFromItsMediaStorePath() throws Exception {
        Image_set_frame editor = open("0");
        // The file is written and path is set before the pick, because query() answers with path
        // whenever the editor resolves the result URI.
        MediaProvider.path = writeJpeg(new File(editor.getCacheDir(), "picked.jpg"), 90, 60).getPath();
        ShadowActivity.IntentForResult gallery = pick(editor, 1);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        assertEquals(1, gallery.requestCode);
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        crop();
        assertEquals(1, editor.<android.view.ViewGroup>findViewById(R.id.set_daynamic_image).getChildCount());
    }

    @Test
    public void cropPlacesNothingWithoutThePhotoButton() throws Exception {
        Image_set_frame editor = open("0");
        writeJpeg(new File(Environment.getExternalStorageDirectory(), "image.jpg"), 120, 80);
        // onActivityResult is called with the camera's request code without the photo button ever
        // being pressed. The crop dialog still opens, since crop() asserts it, yet nothing may be
        // placed.
        editor.onActivityResult(0, Activity.RESULT_OK, null);
        crop();
        assertEquals(0, editor.<android.view.ViewGroup>findViewById(R.id.set_daynamic_image).getChildCount());
    }

    @Test
    public void deleteRemovesOnlyThePhotos() throws Exception {
        Image_set_frame editor = open("0");
        editor.delete_image.performClick();
        // Deleting with no photo only shows a toast and opens no dialog.
        assertEquals("Please Select Image", ShadowToast.getTextOfLatestToast());

        placeFromCamera(editor);
        editor.stickersset.performClick();
        EditorTest.tap(editor.recycler_sticker, 0);
        // The child count is taken after the sticker is added, so an equal count after the delete
        // shows the sticker was kept.
        int frameChildren = editor.frame_layout.getChildCount();
        editor.delete_image.performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(0, editor.<android.view.ViewGroup>findViewById(R.id.set_daynamic_image).getChildCount());
        assertEquals(frameChildren, editor.frame_layout.getChildCount());
    }

    @Test
    public void saveWritesTheJpegScansItAndShowsIt() throws Exception {
        Image_set_frame editor = open("0");
        editor.savephotos.performClick();
        // Saving with no photo shows a toast and opens no confirmation dialog.
        assertEquals("Select Image", ShadowToast.getTextOfLatestToast());

        placeFromCamera(editor);
        File folder = Environment.getExternalStoragePublicDirectory(editor.getString(R.string.savepath_set));
        // delete() succeeds only if the save folder exists and is empty. Putting a plain file in
        // its place makes the next save fail without ending the activity.
        assertTrue(folder.delete() && folder.createNewFile()); // a plain file where the folder belongs
        editor.savephotos.performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        // With the blocking file removed, the save has to create the folder itself, or listFiles()
        // returns null and the length check throws.
        assertTrue(folder.delete());
        editor.savephotos.performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The name is all digits followed by .jpg.
        assertTrue(saved[0].getName().matches("\\d+\\.jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, which is enough to check the type and width without loading
        // the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // The saved image is as wide as frame_layout, so the save renders the whole frame.
        assertEquals(editor.frame_layout.getWidth(), options.outWidth);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        assertTrue(ShadowToast.showedToast("Save Successfully"));
        // After a successful save the editor opens Save_Photo with a file URI of the saved JPEG.
        Intent show = shadowOf(editor).getNextStartedActivity();
        assertEquals(Save_Photo.class.getName(), show.getComponent().getClassName());
        assertEquals(Uri.fromFile(saved[0]), show.getData());
    }

    @Test
    public void savePhotoShowsThePicture() throws Exception {
        File file = writeJpeg(new File(Environment.getExternalStorageDirectory(), "shown.jpg"), 64, 48);
        Save_Photo screen = Robolectric.buildActivity(Save_Photo.class,
                new Intent().setData(Uri.fromFile(file))).setup().get();
        // Save_Photo shows the file named in its intent's data at its own 64 by 48 size.
        assertEquals(64, screen.saved_image.getDrawable().getIntrinsicWidth());
        assertEquals(48, screen.saved_image.getDrawable().getIntrinsicHeight());
    }
}
