package com.belvofen.djmusicphotoframes.StickerImage;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker on the frame: shown at its image's own size, centred, never stretched.
 */
public class StickerImageView extends ImageView {

    public StickerImageView(Context context) {
        super(context);
        // Own params, so that addView(this) without params does not stretch it over the frame.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setScaleType(ScaleType.CENTER_INSIDE);
    }
}
