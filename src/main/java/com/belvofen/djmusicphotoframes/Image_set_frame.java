/*
 * Runs a photo-frame editor screen: a frame image picked by the "index" extra or the thumbnail
 * strip, a cropped user photo placed at a per-frame offset, draggable stickers and a draggable
 * text label, all stacked inside frame_layout. A photo arrives through takePicture_Click, then
 * onActivityResult, then showCropDialog, whose crop button adds the bitmap to
 * daynamic_image_layout and sets Save_Count to 1. Saving renders frame_layout's drawing cache,
 * writes it with bitmapConvertToFile, and share then opens Save_Photo with the file URI and the
 * same index. The handlers registered in onCreate talk to each other only through shared fields
 * such as Save_Count, photoPickPending, id and time, which gate whether delete, save and photo
 * placement go ahead. setUpAds runs in onCreate and creates the countdown timer that onPause later
 * cancels, so it must come first.
 */
package com.belvofen.djmusicphotoframes;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.belvofen.djmusicphotoframes.Adapter.AdapterFontViewHolder;
import com.belvofen.djmusicphotoframes.Adapter.RecyclerView_Adapter_Frame;
import com.belvofen.djmusicphotoframes.Adapter.RecyclerView_Adapter_Stickers;
import com.belvofen.djmusicphotoframes.Class.Data_Model;
import com.belvofen.djmusicphotoframes.Class.Daynamic_Image_view;
import com.belvofen.djmusicphotoframes.ColorPicker.ColorPickerClickListener;
import com.belvofen.djmusicphotoframes.ColorPicker.ColorPickerDialogBuilder;
import com.belvofen.djmusicphotoframes.ColorPicker.ColorPickerView;
import com.belvofen.djmusicphotoframes.MultiTouch.MultiTouchListener;
import com.belvofen.djmusicphotoframes.RecyclerItemClick.RecyclerItemClickListener;
import com.belvofen.djmusicphotoframes.StickerImage.StickerImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Editing state lives in fields shared by the click handlers that onCreate registers, instead of
 * being passed between methods, so changing one handler often means checking the others that read
 * the same field.
 */
public class Image_set_frame extends AppCompatActivity {

    RelativeLayout main_header;
    RelativeLayout main_layout;
    private RelativeLayout daynamic_image_layout;
    /**
     * picturePath holds the last path taken from the camera or gallery result. id is the frame
     * index string from the launching intent, parsed again in the crop handler and forwarded to
     * Save_Photo. savepath names the public directory for saved JPEGs and is read from resources.
     */
    String picturePath, id, savepath;
    /**
     * Request code for the gallery pick. The camera capture uses 0, and onActivityResult tells the
     * two results apart by these two values alone.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    TextView Photo, Eraser, Frames, Font, Sticker, Delete, Text, Font_Style, Font_Color, Color_font, Clear, header_textview,
            add_text;
    LinearLayout input_textlayout, recycler_frame, recyclestic;
    RecyclerView recycler_sticker, recycleviewframchange;
    FrameLayout frame_layout;
    Uri mImageUri;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * other codes fall through to the superclass there.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    ImageView frame_image, fontsty, erase_buttons, cameraset, framechange, Back_activity, text_setall, delete_image, stickersset, savephotos, btn_edit, btn_clear, btn_color, btn_backcolor;
    private ImageView imageviewset;
    /**
     * uriGallery keeps the raw gallery result URI. urisave is the saved JPEG's file URI, built
     * after a successful write and handed to Save_Photo by share.
     */
    Uri uriGallery, urisave;
    /**
     * Holds only the most recently added sticker. Earlier stickers stay in frame_layout without
     * any field pointing at them.
     */
    StickerImageView iv_sticker;
    /**
     * Rebuilt on each tap of the font button. Entry i pairs with row i of the font list dialog, so
     * the order here must match the list rows.
     */
    Typeface[] fontstyles;
    /**
     * Per-frame placement data, filled by prepareDaynamic_image_set and read with the same frame
     * index that selects from FRAMES.
     */
    List<Daynamic_Image_view> Daynamic_Image_List;
    /**
     * Holds 0 until a cropped photo is placed, then 1. Delete and a successful save put it back to
     * 0. Both the save and delete buttons refuse to act while it is 0.
     */
    int Save_Count = 0;
    /**
     * Millisecond timestamp that becomes the saved file's name. bitmapConvertToFile assigns it
     * again, and the save handler reads it after that call to rebuild the same file name.
     */
    long time;
    /**
     * Thumbnails for the frame strip. Position i here stands for FRAMES[i], so both arrays must
     * keep the same length (20) and the same order.
     */
    public static final Integer[] THM_FRAMES = {
            R.drawable.thumbnail1, R.drawable.thumbnail2, R.drawable.thumbnail3,
            R.drawable.thumbnail4, R.drawable.thumbnail5,
            R.drawable.thumbnail6, R.drawable.thumbnail7,
            R.drawable.thumbnail8, R.drawable.thumbnail9,
            R.drawable.thumbnail10, R.drawable.thumbnail11,
            R.drawable.thumbnail12, R.drawable.thumbnail13,
            R.drawable.thumbnail14, R.drawable.thumbnail15,
            R.drawable.thumbnail16, R.drawable.thumbnail17,
            R.drawable.thumbnail18, R.drawable.thumbnail19,
            R.drawable.thumbnail20
    };
    /**
     * Full frame drawables, indexed both by the frame index from the intent and by the tapped
     * thumbnail position.
     */
    public static final Integer[] FRAMES = {
            R.drawable.frame1, R.drawable.frame2, R.drawable.frame3,
            R.drawable.frame4, R.drawable.frame5,
            R.drawable.frame6, R.drawable.frame7,
            R.drawable.frame8, R.drawable.frame9,
            R.drawable.frame10, R.drawable.frame11,
            R.drawable.frame12, R.drawable.frame13,
            R.drawable.frame14, R.drawable.frame15,
            R.drawable.frame16, R.drawable.frame17,
            R.drawable.frame18, R.drawable.frame19,
            R.drawable.frame20
    };
    /**
     * Sticker drawables for the sticker strip, 26 entries. The tapped position indexes this array
     * directly, so the strip and the array stay in the same order.
     */
    public static final Integer[] stickers_array = {
            R.drawable.sticker1, R.drawable.sticker2,
            R.drawable.sticker3, R.drawable.sticker4,
            R.drawable.sticker5, R.drawable.sticker6,
            R.drawable.sticker7, R.drawable.sticker8,
            R.drawable.sticker9, R.drawable.sticker10,
            R.drawable.sticker11, R.drawable.sticker12,
            R.drawable.sticker13, R.drawable.sticker14,
            R.drawable.sticker15, R.drawable.sticker16,
            R.drawable.sticker17, R.drawable.sticker19,
            R.drawable.sticker20, R.drawable.sticker21,
            R.drawable.sticker22, R.drawable.sticker23,
            R.drawable.sticker24, R.drawable.sticker25,
            R.drawable.sticker26, R.drawable.sticker27
    };


    ImageView camera_image;
    /**
     * Incremented before each photo view is created and used as that view's id, so the first
     * placed photo gets id 1 and the second gets id 2.
     */
    int imageViewCounter = 0;
    private AdView mAdView;
    /**
     * True from startCountdown until the timer's onFinish runs. onResume restarts the countdown
     * only while this is set.
     */
    private boolean mCountdownInProgress;
    /**
     * Time left, updated on each 50 ms tick, and reused as the countdown length when the activity
     * resumes.
     */
    private long mTimerMilliseconds;
    private CountDownTimer mCountDownTimer;
    InterstitialAd mInterstitialAd;
    /**
     * croppedImage and photoPickPending are static, so their values stay in place across instances
     * of this activity.
     */
    static Bitmap croppedImage;
    static int photoPickPending = 0;
    /**
     * Length of the countdown started after each interstitial request.
     */
    private static final long ADMOB_LENGTH_MILLISECONDS = 500L;


    /**
     * Finds the views and registers their handlers. Each group sits in its own try, so an
     * exception in one group, such as a missing view id, is printed and the later groups are still
     * set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_set_frame);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is hidden and the fullscreen window flag is set, so the editor covers the
        // whole screen.
        getSupportActionBar().hide();
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        try {
            // setUpAds starts the first interstitial load and creates the countdown timer.
            // checkPermissions asks for camera and storage access on API 23 and above.
            setUpAds();
            checkPermissions();
            freeMemory();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // savepath must be set before any save, because bitmapConvertToFile and the urisave
            // line in the save handler both build the directory from it.
            savepath = getResources().getString(R.string.savepath_set);
            header_textview = findViewById(R.id.header_textview);
            // If this asset can't be loaded, createFromAsset throws and every view lookup after it
            // in this try block is skipped, leaving those fields null for the handlers below.
            Typeface face = Typeface.createFromAsset(getAssets(), "bordersdividebutheartsshallconquer.ttf");

            //Textview
            Photo = findViewById(R.id.Photo);
            Eraser = findViewById(R.id.Eraser);
            Frames = findViewById(R.id.Frames);
            Font = findViewById(R.id.Font);
            Sticker = findViewById(R.id.Sticker);
            Delete = findViewById(R.id.Delete);
            Text = findViewById(R.id.Text);
            Font_Style = findViewById(R.id.Font_Style);
            Font_Color = findViewById(R.id.Font_Color);
            Color_font = findViewById(R.id.Color_font);
            Clear = findViewById(R.id.Clear);

            // The same asset font is applied to the header and to the eleven tool labels.
            header_textview.setTypeface(face);
            Photo.setTypeface(face);
            Eraser.setTypeface(face);
            Frames.setTypeface(face);
            Font.setTypeface(face);
            Sticker.setTypeface(face);
            Delete.setTypeface(face);
            Text.setTypeface(face);
            Font_Style.setTypeface(face);
            Font_Color.setTypeface(face);
            Color_font.setTypeface(face);
            Clear.setTypeface(face);

            main_layout = findViewById(R.id.main_layout);

            recycler_sticker = findViewById(R.id.recyclerallstickers);
            recyclestic = findViewById(R.id.recyclestickersview);
            frame_layout = findViewById(R.id.frame_layout);
            frame_image = findViewById(R.id.image_getin);
            add_text = findViewById(R.id.text_view);
            erase_buttons = findViewById(R.id.erase_buttons);
            cameraset = findViewById(R.id.camera_imageset);
            framechange = findViewById(R.id.Frame_change);
            text_setall = findViewById(R.id.text_setall);
            delete_image = findViewById(R.id.deletephotos);
            stickersset = findViewById(R.id.stickersallbutton);
            savephotos = findViewById(R.id.save_image);
            Back_activity = findViewById(R.id.Back_activity);
            main_header = findViewById(R.id.main_header);
            input_textlayout = findViewById(R.id.input_textlayout);
            recycler_frame = findViewById(R.id.recycler_frame);
            recycleviewframchange = findViewById(R.id.recycleviewframchange);
            btn_edit = findViewById(R.id.edit_name);
            btn_color = findViewById(R.id.edit_color);
            btn_backcolor = findViewById(R.id.edit_colorbackgrpond);
            btn_clear = findViewById(R.id.edit_clear);
            fontsty = findViewById(R.id.fontstyle);


            // The header slides in using the animation attached to it here.
            Animation Top_to_bottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_bottom_animation);
            main_header.setAnimation(Top_to_bottom);

            // Created here so that prepareDaynamic_image_set in the next block has a list to fill.
            Daynamic_Image_List = new ArrayList<>();


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Placement data is loaded before the frame index is read, so that the crop handler
            // can later look up an entry by that index.
            prepareDaynamic_image_set();

            if (getIntent().getExtras() != null) {

                final Intent intent = getIntent();
                // The "index" extra is a decimal string. For "3", i becomes 3 and the loop below
                // shows FRAMES[3]. A non-numeric value makes parseInt throw, and the catch below
                // prints it with the frame left as the layout set it.
                id = intent.getStringExtra("index").toString();
                int i = Integer.parseInt(id);

                Toast.makeText(getApplicationContext(), "" + i, Toast.LENGTH_SHORT);
                // The loop works as a bounds check: it sets the frame only when i is a valid
                // position in FRAMES, so an index outside 0..19 changes nothing.
                for (int index = 0; index < FRAMES.length; index++) {
                    if (index == i) {
                        frame_image.setImageResource(FRAMES[index]);
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            freeMemory();

            // Horizontal strip of frame thumbnails, one Data_Model per THM_FRAMES entry.
            recycleviewframchange.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            final ArrayList<Data_Model> arrayList_frame = new ArrayList<>();

            for (int i = 0; i < THM_FRAMES.length; i++) {
                arrayList_frame.add(new Data_Model(THM_FRAMES[i]));
            }
            final RecyclerView_Adapter_Frame adapter_frame = new RecyclerView_Adapter_Frame(this, arrayList_frame);
            recycleviewframchange.setAdapter(adapter_frame);
            adapter_frame.notifyDataSetChanged();

            freeMemory();
            // A tap at position p swaps the main frame to FRAMES[p]. id is not changed, so a photo
            // placed afterwards still takes its offset from the frame index in the intent.
            recycleviewframchange.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    frame_image.setImageResource(FRAMES[position]);
                }
            }));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            freeMemory();

            // Horizontal strip of stickers, built the same way from stickers_array.
            recycler_sticker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            final ArrayList<Data_Model> arrayList_sticker = new ArrayList<>();

            for (int i = 0; i < stickers_array.length; i++) {
                arrayList_sticker.add(new Data_Model(stickers_array[i]));
            }
            final RecyclerView_Adapter_Stickers adapter = new RecyclerView_Adapter_Stickers(this, arrayList_sticker);
            recycler_sticker.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            freeMemory();

            // The back icon asks for confirmation, then opens BestNatureFramesPhotoEditor and
            // finishes this activity without saving. Choosing "No" only closes the dialog.
            Back_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    freeMemory();
                    new AlertDialog.Builder(Image_set_frame.this)
                            .setMessage("Are You Sure You Want To Delete This Frame?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    Intent intent = new Intent(getApplicationContext(), BestNatureFramesPhotoEditor.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    showInterstitial();
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    }).show();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Tapping the background closes all three tool panels and brings the header back.
            main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recycler_frame.setVisibility(View.GONE);
                    input_textlayout.setVisibility(View.GONE);
                    recyclestic.setVisibility(View.GONE);
                    main_header.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Toggle for the frame strip. Opening it hides the text and sticker panels and the
            // header; a second tap closes it and shows the header, so this handler leaves at most
            // one panel visible.
            framechange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    freeMemory();
                    if (recycler_frame.getVisibility() == View.GONE) {
                        recycler_frame.setVisibility(View.VISIBLE);
                        input_textlayout.setVisibility(View.GONE);
                        recyclestic.setVisibility(View.GONE);
                        main_header.setVisibility(View.GONE);

                    } else {
                        recycler_frame.setVisibility(View.GONE);
                        input_textlayout.setVisibility(View.GONE);
                        recyclestic.setVisibility(View.GONE);
                        main_header.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Same toggle pattern for the sticker strip: open it alone with the header hidden, or
            // close everything and show the header.
            stickersset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    freeMemory();
                    if (recyclestic.getVisibility() == View.GONE) {
                        recyclestic.setVisibility(View.VISIBLE);
                        recycler_frame.setVisibility(View.GONE);
                        input_textlayout.setVisibility(View.GONE);
                        main_header.setVisibility(View.GONE);
                    } else {
                        recyclestic.setVisibility(View.GONE);
                        recycler_frame.setVisibility(View.GONE);
                        input_textlayout.setVisibility(View.GONE);
                        main_header.setVisibility(View.VISIBLE);
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Same toggle pattern for the text tools panel.
            text_setall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    freeMemory();

                    if (input_textlayout.getVisibility() == View.GONE) {
                        recyclestic.setVisibility(View.GONE);
                        recycler_frame.setVisibility(View.GONE);
                        input_textlayout.setVisibility(View.VISIBLE);
                        main_header.setVisibility(View.GONE);
                    } else {
                        input_textlayout.setVisibility(View.GONE);
                        recyclestic.setVisibility(View.GONE);
                        recycler_frame.setVisibility(View.GONE);
                        main_header.setVisibility(View.VISIBLE);
                    }
                }

            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Delete clears every child of daynamic_image_layout, where placed photos go.
            // Stickers, which are added to frame_layout, and the text label are not touched.
            delete_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    freeMemory();
                    // Save_Count >= 1 means a cropped image has been placed, so
                    // daynamic_image_layout has been assigned.
                    if (Save_Count >= 1) {

                        new AlertDialog.Builder(Image_set_frame.this)
                                .setMessage("Are You Sure You Want To Delete This Photo?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // Resetting Save_Count blocks saving until another photo
                                        // is placed.
                                        Save_Count = 0;
                                        input_textlayout.setVisibility(View.GONE);
                                        recyclestic.setVisibility(View.GONE);
                                        recycler_frame.setVisibility(View.GONE);
                                        main_header.setVisibility(View.VISIBLE);

                                        daynamic_image_layout.removeAllViews();
                                    }

                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        }).show();

                    } else {
                        // Without a placed photo no confirmation is shown, only this toast.
                        Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {

            // Each tap creates a new StickerImageView for the tapped drawable and adds it on top
            // in frame_layout, so repeated taps stack stickers. MultiTouchListener lets each one
            // be dragged on its own.
            recycler_sticker.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    iv_sticker = new StickerImageView(getApplicationContext());
                    iv_sticker.setImageResource(stickers_array[position]);
                    freeMemory();
                    frame_layout.addView(iv_sticker);
                    iv_sticker.setOnTouchListener(new MultiTouchListener());

                }
            }));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            cameraset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    freeMemory();
                    // takePicture_Click only shows the chooser dialog and returns, so
                    // photoPickPending is already 1 by the time any camera or gallery result
                    // arrives.
                    takePicture_Click();
                    // photoPickPending is set so that the crop confirmed for this pick places a photo
                    // view.
                    photoPickPending = 1;

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            savephotos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    freeMemory();
                    // Saving needs a placed photo. Without one, only the "Select Image" toast
                    // appears.
                    if (Save_Count >= 1) {
                        new AlertDialog.Builder(Image_set_frame.this)
                                .setMessage("Are You Sure You Want To Save This Frame ?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        freeMemory();
                                        // The tool panels are closed and the header is shown
                                        // before the capture runs.
                                        input_textlayout.setVisibility(View.GONE);
                                        recycler_frame.setVisibility(View.GONE);
                                        recyclestic.setVisibility(View.GONE);
                                        main_header.setVisibility(View.VISIBLE);
                                        time = System.currentTimeMillis();
                                        // The drawing cache renders frame_layout and its children
                                        // into one bitmap. The cache is destroyed on both the
                                        // failure and the success path.
                                        frame_layout.setDrawingCacheEnabled(true);
                                        frame_layout.buildDrawingCache();
                                        Bitmap bitmap = frame_layout.getDrawingCache();
                                        // The empty string selects the timestamp file name in
                                        // bitmapConvertToFile. Null means nothing was written, so
                                        // the handler stops here before urisave is built or
                                        // Save_Photo is opened.
                                        if (bitmapConvertToFile(bitmap, "") == null) {
                                            frame_layout.destroyDrawingCache();
                                            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();

                                        // Built from time after bitmapConvertToFile has assigned
                                        // it, so this URI names the file just written; for time
                                        // 123456 it points at 123456.jpg in the savepath
                                        // directory.
                                        urisave = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(savepath), time + ".jpg"));
                                        frame_layout.destroyDrawingCache();
                                        // share starts Save_Photo with urisave and finishes this
                                        // activity.
                                        share();
                                        Save_Count = 0;
                                    }

                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        }).show();
                    } else {
                        Toast.makeText(Image_set_frame.this, "Select Image", Toast.LENGTH_SHORT).show();
                    }


                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // The text label can be dragged the same way as stickers and photos.
            add_text.setOnTouchListener(new MultiTouchListener());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Builds 42 typefaces from assets on each tap, then shows them in a list dialog.
            // Tapping row p applies fontstyles[p] to the label and closes the dialog.
            fontsty.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    fontstyles = new Typeface[]{Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font1.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font2.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font3.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font4.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font5.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font6.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font8.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font9.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font10.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font10.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font12.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font13.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font14.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font15.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font16.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font17.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font18.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font19.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font20.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font21.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font22.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font23.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font24.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font25.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font27.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(),
                                    "fonts/font28.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(),
                                    "fonts/font29.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(),
                                    "fonts/font30.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(),
                                    "fonts/font31.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(),
                                    "fonts/font32.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(),
                                    "fonts/font33.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(),
                                    "fonts/font34.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(),
                                    "fonts/font35.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(),
                                    "fonts/font36.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(),
                                    "fonts/font37.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(),
                                    "fonts/font38.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(),
                                    "fonts/font39.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(),
                                    "fonts/font40.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(),
                                    "fonts/font41.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(),
                                    "fonts/font42.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(),
                                    "fonts/font43.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(),
                                    "fonts/font44.ttf"),


                    };

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Image_set_frame.this);

                    LayoutInflater inflater = getLayoutInflater();
                    View convertView = inflater.inflate(R.layout.list, null);
                    alertDialog.setView(convertView);
                    final AlertDialog dialog = alertDialog.create();

                    ListView fontsListView = convertView.findViewById(R.id.lv);

                    // 42 labels, the same count as fontstyles, so every row position in the list
                    // has a typeface at the same index.
                    String[] fonts = new String[]{"font", "font", "font", "font", "font", "font", "font", "font", "font", "font",
                            "font", "font", "font", "font", "font", "font", "font", "font", "font", "font", "font",
                            "font", "font", "font", "font", "font", "font", "font", "font", "font", "font", "font",
                            "font", "font", "font", "font", "font", "font", "font", "font", "font", "font"};
                    final AdapterFontViewHolder listAdapter = new AdapterFontViewHolder(Image_set_frame.this, R.layout.fonts_simple_row, fonts);
                    fontsListView.setAdapter(listAdapter);


                    fontsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int position, long id) {
                            add_text.setTypeface(fontstyles[position]);
                            dialog.dismiss();
                        }
                    });

                    alertDialog.setPositiveButton("OK", null);
                    alertDialog.setNegativeButton("Cancel", null);


                    dialog.show();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Opens a full-screen dialog where the label text is typed.
            btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Image_set_frame.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    LayoutInflater inflater = getLayoutInflater();
                    View convertView = inflater.inflate(R.layout.add_text_image, null);
                    alertDialog.setView(convertView);
                    final AlertDialog btn_edit_dialog = alertDialog.create();
                    btn_edit_dialog.show();
                    ImageView close_icon = convertView.findViewById(R.id.close_icon);
                    ImageView save_icon = convertView.findViewById(R.id.save_icon);
                    TextView header_add_text = convertView.findViewById(R.id.header_add_text);
                    Typeface face = Typeface.createFromAsset(getAssets(), "bordersdividebutheartsshallconquer.ttf");
                    header_add_text.setTypeface(face);
                    final EditText user_input = convertView.findViewById(R.id.user_input);

                    try {
                        save_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    final String input_get = user_input.getEditableText().toString();

                                    // Save applies font6 every time, replacing any font picked
                                    // from the list, and then shows the label with the typed text.
                                    // Empty input sets empty text but still makes the label
                                    // visible.
                                    Typeface tf = Typeface.createFromAsset(getResources().getAssets(),
                                            "fonts/font6.ttf");
                                    add_text.setTypeface(tf);
                                    add_text.setText(input_get);
                                    add_text.setVisibility(View.VISIBLE);
                                    btn_edit_dialog.dismiss();

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                        // Close dismisses the dialog without touching the label.
                        close_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    btn_edit_dialog.dismiss();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Clear empties the label's text only. Its visibility, font and colors stay as they were.
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_text.setText("");
            }
        });
        try {
            btn_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Color wheel dialog with a flower wheel at density 12. Of the values passed
                    // to the OK callback, only selectedColor is applied, and it becomes the
                    // label's text color.
                    ColorPickerDialogBuilder
                            .with(Image_set_frame.this)
                            .setTitle(R.string.color_dialog_title)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .density(12)
                            .setPositiveButton("ok", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    if (allColors != null) {
                                        StringBuilder sb = null;
                                        for (Integer color : allColors) {
                                            if (color == null)
                                                continue;
                                            if (sb == null)
                                                sb = new StringBuilder("Color List:");
                                            sb.append("\r\n#").append(Integer.toHexString(color).toUpperCase());
                                        }
                                    }
                                    add_text.setTextColor(selectedColor);
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .showColorEdit(true)
                            .setColorEditTextColor(ContextCompat.getColor(Image_set_frame.this, android.R.color.holo_blue_bright))
                            .build()
                            .show();

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            btn_backcolor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same picker as above, applying the chosen color to the label's background
                    // instead.
                    ColorPickerDialogBuilder
                            .with(Image_set_frame.this)
                            .setTitle(R.string.color_dialog_title)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .density(12)
                            .setPositiveButton("ok", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    if (allColors != null) {
                                        StringBuilder sb = null;
                                        for (Integer color : allColors) {
                                            if (color == null)
                                                continue;
                                            if (sb == null)
                                                sb = new StringBuilder("Color List:");
                                            sb.append("\r\n#").append(Integer.toHexString(color).toUpperCase());
                                        }
                                    }
                                    add_text.setBackgroundColor(selectedColor);
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .showColorEdit(true)
                            .setColorEditTextColor(ContextCompat.getColor(Image_set_frame.this, android.R.color.holo_blue_bright))
                            .build()
                            .show();

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds 20 entries, one per frame in FRAMES order. The crop handler reads the entry at the
     * frame index; for example, frame index 2 reads the third entry, built from (550, 100, 300,
     * 300).
     */
    private void prepareDaynamic_image_set() {
        try {
            Daynamic_Image_List.add(new Daynamic_Image_view(250, 50, 300, 300));
            Daynamic_Image_List.add(new Daynamic_Image_view(250, 50, 300, 300));
            Daynamic_Image_List.add(new Daynamic_Image_view(550, 100, 300, 300));
            Daynamic_Image_List.add(new Daynamic_Image_view(450, 150, 300, 300));
            Daynamic_Image_List.add(new Daynamic_Image_view(250, 100, 300, 300));
            Daynamic_Image_List.add(new Daynamic_Image_view(450, 50, 300, 300));
            Daynamic_Image_List.add(new Daynamic_Image_view(450, 50, 300, 300));
            Daynamic_Image_List.add(new Daynamic_Image_view(50, 150, 300, 300));
            Daynamic_Image_List.add(new Daynamic_Image_view(100, 50, 300, 330));
            Daynamic_Image_List.add(new Daynamic_Image_view(350, 250, 300, 330));
            Daynamic_Image_List.add(new Daynamic_Image_view(250, 100, 300, 330));
            Daynamic_Image_List.add(new Daynamic_Image_view(250, 150, 300, 300));
            Daynamic_Image_List.add(new Daynamic_Image_view(50, 50, 300, 330));
            Daynamic_Image_List.add(new Daynamic_Image_view(350, 150, 300, 300));
            Daynamic_Image_List.add(new Daynamic_Image_view(400, 150, 300, 300));
            Daynamic_Image_List.add(new Daynamic_Image_view(500, 20, 300, 300));
            Daynamic_Image_List.add(new Daynamic_Image_view(0, 0, 300, 330));
            Daynamic_Image_List.add(new Daynamic_Image_view(0, 100, 300, 300));
            Daynamic_Image_List.add(new Daynamic_Image_view(550, 100, 300, 330));
            Daynamic_Image_List.add(new Daynamic_Image_view(250, 150, 300, 300));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes the saved file's URI and the frame index to Save_Photo, finishes this activity, and
     * then calls showInterstitial. Any exception is printed and the activity stays open.
     */
    private void share() {

        try {
            freeMemory();
            Intent intent = new Intent(Image_set_frame.this, Save_Photo.class);
            intent.setData(urisave);
            intent.putExtra("index", id);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            showInterstitial();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With Edit_Save equal to "edit", nothing is written and null is returned. With "", the bitmap
     * is written as <time>.jpg at JPEG quality 100 in the public savepath directory. Any other
     * value leaves f null, so the stream constructor throws, the catch handles it, and null is
     * returned. Null is also returned when the bitmap is null or the file can't be written.
     */
    public File bitmapConvertToFile(final Bitmap bm, String Edit_Save) {
        // f stays null on every path except the "" case, and the caller checks for that null.
        File f = null;
        FileOutputStream fos = null;
        // Sets the shared time field. The save handler reads it after this call to rebuild the
        // same file name for urisave.
        time = System.currentTimeMillis();
        try {

            // With "edit" nothing is written and f is still null when it is returned.
            if (Edit_Save.equals("edit")) {
            } else {
                File saveDirectory = new File(
                        Environment.getExternalStoragePublicDirectory(savepath), "");
                // mkdir creates only the last directory level. If a parent is missing, it fails,
                // the stream below throws, and null is returned.
                if (!saveDirectory.exists()) {
                    saveDirectory.mkdir();
                }
                if (Edit_Save.equals("")) {
                    f = new File(saveDirectory, time + ".jpg");
                }
                fos = new FileOutputStream(f);
                // compress returns false when it can't encode. Turning that into an exception
                // sends it through the catch, so f becomes null.
                if (!bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    throw new IOException("JPEG not written");
                }
                // Registers the new file with the media scanner so gallery apps can list it. The
                // connection and completion callbacks do no further work.
                MediaScannerConnection.scanFile(Image_set_frame.this,
                        new String[]{f.getAbsolutePath()},
                        null, new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {

                            }

                            @Override
                            public void onScanCompleted(String path, final Uri uri) {
                                Image_set_frame.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                    }
                                });
                            }
                        });

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, including a null bitmap or a null f, ends here and makes the method
            // return null.
            f = null;
        } finally {
            // The stream is flushed and closed in finally, even after a failed write, and errors
            // from closing it are ignored.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception ex) {
                    // do nothing
                }
            }
        }
        return f;
    }

    /**
     * Shows a two-choice dialog. The choice is matched by its label text, so renaming an option
     * means changing the equals checks below as well.
     */
    public void takePicture_Click() {
        try {
            final CharSequence[] options = {"Take Photo", "Choose from Gallery"};
            AlertDialog.Builder builder = new AlertDialog.Builder(Image_set_frame.this);
            builder.setTitle("Select Pic Using...");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {

                    if (options[item].equals("Take Photo")) {
                        try {
                            freeMemory();
                            final Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera app is asked to write the full image to image.jpg at the
                            // root of external storage. onActivityResult reads that same fixed
                            // path for request code 0.
                            intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                                    .fromFile(new File(
                                            Environment
                                                    .getExternalStorageDirectory()
                                                    + File.separator
                                                    + "image.jpg")));
                            startActivityForResult(intent_camera, 0);

                        } catch (ActivityNotFoundException ex) {
                            // With no camera app installed, startActivityForResult throws
                            // ActivityNotFoundException, which is printed here, and no result
                            // follows.
                            ex.printStackTrace();
                        }


                    } else if (options[item].equals("Choose from Gallery")) {

                        freeMemory();
                        // A gallery pick returns a content URI under request code
                        // RESULT_LOAD_IMAGE (1).
                        final Intent intent_gallery = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(
                                intent_gallery, RESULT_LOAD_IMAGE);

                    }

                }
            });

            builder.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                        && null != data) {
                    try {
                        Uri selectedImage = data.getData();
                        // MediaStore.Images.Media.DATA gives a file path. Uri.parse of that path
                        // produces a URI whose getPath() returns the path again, which
                        // showCropDialog passes to Glide.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        uriGallery = data.getData();
                        Log.d("uriGallery", "" + data.getData());
                        // Reads the DATA column of the picked row. If the query returns null or no
                        // row, the calls on the cursor throw and the catch ends the handling
                        // without opening the crop dialog.
                        Cursor cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);

                        cursor.close();
                        Log.d("filePathUri", "" + picturePath);
                        Uri filePathUri = Uri.parse(picturePath);
                        showCropDialog(filePathUri);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                if (requestCode == 0) {
                    try {

                        // The camera result is read from the same fixed path that
                        // takePicture_Click gave the camera app; the result intent's data is not
                        // used.
                        picturePath = Environment.getExternalStorageDirectory()
                                + File.separator + "image.jpg";
                        mImageUri = Uri.parse(picturePath);
                        if (mImageUri != null) {
                            Log.d("imagePathUrl", "" + mImageUri);
                            showCropDialog(mImageUri);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Opens a full-screen crop dialog, loads the image file into the CropImageView, and then waits
     * for the crop or close button.
     */
    private void showCropDialog(final Uri imageUri) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            LayoutInflater inflater = getLayoutInflater();
            View convertView = inflater.inflate(R.layout.crop_image, null);
            alertDialog.setView(convertView);
            final AlertDialog dialog = alertDialog.create();

            dialog.show();

            try {
                Log.e("imageUri", String.valueOf(imageUri));
                freeMemory();

                final CropImageView cropImageView = convertView.findViewById(R.id.CropImageView);
                final ImageView Crop_image = convertView.findViewById(R.id.Crop_image);
                final ImageView close_button = convertView.findViewById(R.id.close_button);
                TextView Crop_image_textview = convertView.findViewById(R.id.Crop_image_textview);
                Typeface face = Typeface.createFromAsset(getAssets(), "bordersdividebutheartsshallconquer.ttf");
                Crop_image_textview.setTypeface(face);
                // Glide loads from the path string and delivers the bitmap asynchronously. Until
                // onResourceReady runs, the crop view shows whatever it held before.
                Glide.with(this)
                        .load(imageUri.getPath())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                cropImageView.setImageBitmap(resource);
                            }
                        });
                freeMemory();

                try {
                    Crop_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                freeMemory();

                                // The crop is taken on each tap, before photoPickPending is
                                // checked, so a crop happens even when no view is placed
                                // afterwards.
                                croppedImage = cropImageView.getCroppedImage();


                                // Tapping crop always closes the dialog. A view is placed only if
                                // the pick started from the camera button (photoPickPending == 1)
                                // and the crop returned a bitmap. photoPickPending goes back to 0
                                // after a placement, so each new photo needs another tap on that
                                // button.
                                if (photoPickPending == 1) {
                                    if (croppedImage != null) {
                                        photoPickPending = 0;
                                        Save_Count = 1;
                                        freeMemory();
                                        // id from the intent selects the placement entry. A
                                        // missing or non-numeric id, or an index past the list,
                                        // throws here or below; the catch prints it after
                                        // Save_Count and photoPickPending have already changed,
                                        // and the dialog stays open.
                                        int index = Integer.parseInt(id);
                                        // daynamic_image_layout is assigned only here. The delete
                                        // handler relies on Save_Count >= 1 to know this line has
                                        // already run.
                                        daynamic_image_layout = findViewById(R.id.set_daynamic_image);
                                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        imageviewset = new ImageView(Image_set_frame.this);
                                        imageViewCounter++;
                                        imageviewset.setId(imageViewCounter);
                                        imageviewset.setLayoutParams(param);
                                        BitmapDrawable bDrawable = new BitmapDrawable(getResources(), croppedImage);
                                        // A BitmapDrawable built with the resources reports the
                                        // bitmap's size scaled from the bitmap's density to the
                                        // display's. These two values become the view's layout
                                        // size.
                                        int bitmapWidth = bDrawable.getIntrinsicWidth();
                                        int bitmapHeight = bDrawable.getIntrinsicHeight();
                                        // Translation shifts the view from the position the layout
                                        // gives it, using the entry for the intent's frame index;
                                        // for example, index 7 reads the entry built from (50,
                                        // 150, 300, 300).
                                        imageviewset.setTranslationX(Daynamic_Image_List.get(index).getX_position_1());
                                        imageviewset.setTranslationY(Daynamic_Image_List.get(index).getY_position_1());
                                        // The params object was set on the view just above, so
                                        // changing its height and width here takes effect when the
                                        // view is added.
                                        imageviewset.getLayoutParams().height = bitmapHeight;
                                        imageviewset.getLayoutParams().width = bitmapWidth;
                                        imageviewset.setImageBitmap(croppedImage);
                                        imageviewset.setClickable(true);
                                        daynamic_image_layout.addView(imageviewset);
                                        // Makes the placed photo draggable like the stickers.
                                        imageviewset.setOnTouchListener(new MultiTouchListener());

                                        dialog.dismiss();
                                    }
                                    dialog.dismiss();
                                }
                                dialog.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // Close leaves photoPickPending at 1, so the next crop that is confirmed still
                    // places a photo.
                    close_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void checkPermissions() {
        // Below API 23, permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions();
        } else {
            overridePendingTransition(0, 0);
        }
    }


    /**
     * Collects each of the three permissions not yet granted and requests them together in a
     * single call under REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS.
     */
    private void requestMissingPermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("Camera");
        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Storage");


        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return;
            } else {
                // Need Permission
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);

                return;
            }
        } else {
            // All three are already granted, so no request is made.
            overridePendingTransition(0, 0);
        }


    }

    /**
     * Adds the permission to the list when it is not granted. Returns false only when it is
     * missing and the system says no rationale is needed, and true otherwise, including when it is
     * granted or below API 23.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // Every permission starts as PERMISSION_GRANTED, so a permission missing from the
                // result arrays counts as granted here.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // A permission counts as denied only when its result in grantResults is not
                // PERMISSION_GRANTED.
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    overridePendingTransition(0, 0);
                } else {
                    // Any of the three being denied only shows this toast. Nothing else in the
                    // screen is disabled here.
                    Toast.makeText(this, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Uses the framework android.app.AlertDialog rather than the support-library one. With a null
     * listener, Cancel just dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new android.app.AlertDialog.Builder(Image_set_frame.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Runs pending finalizers, then asks the VM to collect garbage twice. These calls are requests
     * the runtime may ignore, and they never free objects that are still referenced, such as
     * croppedImage.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    private void setUpAds() {
        // Initializes the mobile ads SDK with the app id before the interstitial is created.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);
        // Defined in res/values/strings.xml
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        // requestInterstitial, called at the end of this method, loads again only if this load is
        // neither in progress nor finished.
        mInterstitialAd.loadAd(adRequest);
        // After the user closes an interstitial, a fresh one is requested so that the next
        // showInterstitial call has an ad ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestInterstitial();
            }
        });
        // This call also creates and starts the countdown timer that onPause cancels.
        requestInterstitial();
    }

    /**
     * Cancels any earlier timer so that only one counts down at a time. It ticks every 50 ms, so a
     * 500 ms countdown gives about ten ticks.
     */
    private void createTimer(long milliseconds) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(milliseconds, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimerMilliseconds = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                mCountdownInProgress = false;

            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts with the time left at the last tick; for example, pausing with 300 ms left
        // restarts a 300 ms countdown.
        if (mCountdownInProgress) {
            startCountdown(mTimerMilliseconds);
        }
    }

    @Override
    public void onPause() {
        // mCountDownTimer is created by requestInterstitial inside setUpAds during onCreate. This
        // line assumes that already happened.
        mCountDownTimer.cancel();
        super.onPause();
    }

    private void showInterstitial() {
        // Show the ad if it's ready. Otherwise toast and request another.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            // Called right after startActivity and finish in this file, so the ad opens as this
            // activity is closing.
            mInterstitialAd.show();
        } else {
            Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
            requestInterstitial();
        }
    }

    private void requestInterstitial() {
        // Skips a second load while one is in progress or already loaded. The countdown restarts
        // in either case.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

        startCountdown(ADMOB_LENGTH_MILLISECONDS);
    }

    private void startCountdown(long milliseconds) {
        // Create a new timer for the correct length and start it.
        mCountdownInProgress = true;
        // Resetting the remaining time means that a pause before the first tick resumes with the
        // full length.
        mTimerMilliseconds = milliseconds;
        createTimer(milliseconds);
        mCountDownTimer.start();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. The lines after it still open the editor screen,
        // finish this activity and show the interstitial.
        super.onBackPressed();
        Intent intent = new Intent(Image_set_frame.this, BestNatureFramesPhotoEditor.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        showInterstitial();
    }
}
