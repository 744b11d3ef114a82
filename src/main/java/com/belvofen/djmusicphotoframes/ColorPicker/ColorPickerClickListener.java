package com.belvofen.djmusicphotoframes.ColorPicker;

import android.content.DialogInterface;

// Called by the colour dialog's positive button with the picked colour.
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
