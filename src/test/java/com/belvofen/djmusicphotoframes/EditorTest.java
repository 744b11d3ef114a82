package com.belvofen.djmusicphotoframes;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvofen.djmusicphotoframes.ColorPicker.ColorPickerView;
import com.belvofen.djmusicphotoframes.MultiTouch.MultiTouchListener;
import com.belvofen.djmusicphotoframes.StickerImage.StickerImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    static Intent editorIntent(String index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Image_set_frame.class);
        return index == null ? intent : intent.putExtra("index", index);
    }

    static Image_set_frame open(String index) {
        Image_set_frame editor = Robolectric.buildActivity(Image_set_frame.class, editorIntent(index)).setup().get();
        idle(0);
        return editor;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger's tap on the row at position, half a second after anything before it. */
    static void tap(RecyclerView list, int position) {
        idle(500);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Sends one event with a pointer at each (x, y) pair. */
    static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static int resourceOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static String fontOf(TextView view) {
        return ((ShadowLegacyTypeface) Shadow.extract(view.getTypeface())).getFontDescription().getFamilyName();
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static android.support.v7.app.AlertDialog latestDialog() {
        return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    static AlertDialog openColorPicker(Image_set_frame editor, int button) {
        editor.findViewById(button).performClick();
        idle(0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void launcherShowsThumbnailsAndTapOpensThatFrame() {
        BestNatureFramesPhotoEditor launcher = Robolectric.buildActivity(BestNatureFramesPhotoEditor.class).setup().get();
        idle(0);
        assertEquals(20, launcher.recycler_thumbnails.getChildCount());
        tap(launcher.recycler_thumbnails, 6);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Image_set_frame.class.getName(), started.getComponent().getClassName());
        assertEquals("6", started.getStringExtra("index"));
        Image_set_frame editor = Robolectric.buildActivity(Image_set_frame.class, started).setup().get();
        assertEquals(Image_set_frame.FRAMES[6].intValue(), resourceOf(editor.frame_image));
    }

    @Test
    public void withoutIndexTheLayoutFrameStays() {
        assertEquals(R.drawable.frame1, resourceOf(open(null).frame_image));
    }

    @Test
    public void framesPanelTogglesAndChangesFrame() {
        Image_set_frame editor = open("0");
        editor.framechange.performClick();
        assertEquals(View.VISIBLE, editor.recycler_frame.getVisibility());
        assertEquals(View.GONE, editor.main_header.getVisibility());
        tap(editor.recycleviewframchange, 3);
        assertEquals(Image_set_frame.FRAMES[3].intValue(), resourceOf(editor.frame_image));
        editor.framechange.performClick();
        assertEquals(View.GONE, editor.recycler_frame.getVisibility());
        assertEquals(View.VISIBLE, editor.main_header.getVisibility());
        editor.framechange.performClick();
        editor.main_layout.performClick();
        assertEquals(View.GONE, editor.recycler_frame.getVisibility());
        assertEquals(View.VISIBLE, editor.main_header.getVisibility());
    }

    @Test
    public void stickerTapsAddStickersThatDragAndScale() {
        Image_set_frame editor = open("0");
        editor.stickersset.performClick();
        assertEquals(View.VISIBLE, editor.recyclestic.getVisibility());
        assertEquals(26, editor.recycler_sticker.getAdapter().getItemCount());
        int before = editor.frame_layout.getChildCount();
        tap(editor.recycler_sticker, 0);
        tap(editor.recycler_sticker, 2);
        assertEquals(before + 2, editor.frame_layout.getChildCount());
        StickerImageView sticker = (StickerImageView) editor.frame_layout.getChildAt(before + 1);
        assertEquals(Image_set_frame.stickers_array[2].intValue(), resourceOf(sticker));
        idle(0);
        assertEquals(sticker.getDrawable().getIntrinsicWidth(), sticker.getWidth());

        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        touch(sticker, MotionEvent.ACTION_MOVE, 40, 30);
        assertEquals(30f, sticker.getTranslationX(), 0.01f);
        assertEquals(20f, sticker.getTranslationY(), 0.01f);
        touch(sticker, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 30, 60, 30);
        touch(sticker, MotionEvent.ACTION_MOVE, 40, 30, 80, 30);
        assertEquals(2f, sticker.getScaleX(), 0.01f);
        assertEquals(2f, sticker.getScaleY(), 0.01f);
    }

    @Test
    public void textDialogSavesTextInFont6AndCloseDismisses() {
        Image_set_frame editor = open("0");
        editor.text_setall.performClick();
        assertEquals(View.VISIBLE, editor.input_textlayout.getVisibility());
        assertEquals(View.GONE, editor.main_header.getVisibility());
        editor.btn_edit.performClick();
        android.support.v7.app.AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.user_input)).setText("Hello");
        dialog.findViewById(R.id.save_icon).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Hello", editor.add_text.getText().toString());
        assertEquals(View.VISIBLE, editor.add_text.getVisibility());
        assertEquals("fonts/font6.ttf", fontOf(editor.add_text));
        assertTrue(shadowOf(editor.add_text).getOnTouchListener() instanceof MultiTouchListener);

        editor.btn_edit.performClick();
        dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.user_input)).setText("Other");
        dialog.findViewById(R.id.close_icon).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Hello", editor.add_text.getText().toString());
    }

    @Test
    public void fontListSetsThePickedTypeface() {
        Image_set_frame editor = open("0");
        editor.fontsty.performClick();
        android.support.v7.app.AlertDialog dialog = latestDialog();
        ListView list = dialog.findViewById(R.id.lv);
        assertEquals(42, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(7, null, list), 7, 7);
        assertEquals("fonts/font9.ttf", fontOf(editor.add_text));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void typedHexColoursTheText() {
        Image_set_frame editor = open("0");
        AlertDialog dialog = openColorPicker(editor, R.id.edit_color);
        find(dialog.getWindow().getDecorView(), EditText.class).setText("#FF336699");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(0xFF336699, editor.add_text.getCurrentTextColor());
    }

    @Test
    public void wheelTouchColoursTheTextBackground() {
        Image_set_frame editor = open("0");
        AlertDialog dialog = openColorPicker(editor, R.id.edit_colorbackgrpond);
        ColorPickerView wheel = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        // The outer ring's dot on the right is hue 0 at full saturation.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() - 1, wheel.getHeight() / 2f);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(0xFFFF0000, ((ColorDrawable) editor.add_text.getBackground()).getColor());
    }

    @Test
    public void cancelAndInvalidHexKeepTheColour() {
        Image_set_frame editor = open("0");
        int before = editor.add_text.getCurrentTextColor();
        AlertDialog dialog = openColorPicker(editor, R.id.edit_color);
        find(dialog.getWindow().getDecorView(), EditText.class).setText("#FF00FF00");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(before, editor.add_text.getCurrentTextColor());

        dialog = openColorPicker(editor, R.id.edit_color);
        EditText hex = find(dialog.getWindow().getDecorView(), EditText.class);
        hex.setText("#FF00FF00");
        hex.setText("#12345");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(0xFF00FF00, editor.add_text.getCurrentTextColor());
    }

    @Test
    public void clearEmptiesTheText() {
        Image_set_frame editor = open("0");
        editor.add_text.setText("Hello");
        editor.btn_clear.performClick();
        assertEquals("", editor.add_text.getText().toString());
    }

    @Test
    public void backButtonAfterYesAndSystemBackReturnToLauncher() {
        Image_set_frame editor = open("0");
        editor.Back_activity.performClick();
        android.support.v7.app.AlertDialog dialog = latestDialog();
        assertEquals("Are You Sure You Want To Delete This Frame?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(BestNatureFramesPhotoEditor.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
        assertEquals("Ad did not load", ShadowToast.getTextOfLatestToast());

        Image_set_frame other = open("0");
        other.onBackPressed();
        assertEquals(BestNatureFramesPhotoEditor.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }

    @Test
    public void permissionsAreRequestedAndADenialToasts() {
        Image_set_frame editor = open("0");
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertEquals(124, request.requestCode);
        String[] all = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(Arrays.asList(all), Arrays.asList(request.requestedPermissions));
        editor.onRequestPermissionsResult(124, all, new int[]{0, 0, 0});
        assertNull(ShadowToast.getLatestToast());
        editor.onRequestPermissionsResult(124, all, new int[]{0, -1, 0});
        assertEquals("Some Permission is Denied", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(all);
        assertNull(shadowOf(open("0")).getLastRequestedPermission());
    }

    @Test
    public void adCountdownPausesAndResumesWithTheActivity() {
        ActivityController<Image_set_frame> controller = Robolectric.buildActivity(Image_set_frame.class, editorIntent("0")).setup();
        Image_set_frame editor = controller.get();
        controller.pause();
        long left = ReflectionHelpers.<Long>getField(editor, "mTimerMilliseconds");
        assertTrue(left > 0 && left <= 500);
        idle(1000);
        assertTrue(ReflectionHelpers.<Boolean>getField(editor, "mCountdownInProgress"));
        assertEquals(left, (long) ReflectionHelpers.<Long>getField(editor, "mTimerMilliseconds"));
        controller.resume();
        idle(1000);
        assertFalse(ReflectionHelpers.<Boolean>getField(editor, "mCountdownInProgress"));
    }
}
