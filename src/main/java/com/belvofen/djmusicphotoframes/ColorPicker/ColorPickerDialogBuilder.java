package com.belvofen.djmusicphotoframes.ColorPicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

// Builds the colour dialog: a flower wheel, an optional hex field, ok and cancel buttons.
public class ColorPickerDialogBuilder {

    private final Context context;
    private int titleRes;
    private int density = 10;
    private CharSequence positiveText, negativeText;
    private ColorPickerClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private boolean showColorEdit;
    private Integer colorEditTextColor;
    private boolean syncing;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    // FLOWER is the only wheel there is.
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean show) {
        this.showColorEdit = show;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        this.colorEditTextColor = color;
        return this;
    }

    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, 0);

        final ColorPickerView picker = new ColorPickerView(context);
        picker.setDensity(density);
        layout.addView(picker, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        if (showColorEdit) {
            final EditText edit = new EditText(context);
            edit.setSingleLine(true);
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            if (colorEditTextColor != null) {
                edit.setTextColor(colorEditTextColor);
            }
            edit.setText(toHex(picker.getSelectedColor()));
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (syncing) {
                        return;
                    }
                    String text = s.toString().trim();
                    if (!text.startsWith("#") || (text.length() != 7 && text.length() != 9)) {
                        return;
                    }
                    try {
                        int color = Color.parseColor(text);
                        syncing = true;
                        picker.setSelectedColor(color);
                    } catch (Exception ex) {
                        // not a colour: the selection stays
                    } finally {
                        syncing = false;
                    }
                }
            });
            picker.setOnColorSelectedListener(new ColorPickerView.OnColorSelectedListener() {
                @Override
                public void onColorSelected(int color) {
                    if (syncing) {
                        return;
                    }
                    syncing = true;
                    try {
                        edit.setText(toHex(color));
                        edit.setSelection(edit.getText().length());
                    } finally {
                        syncing = false;
                    }
                }
            });
            layout.addView(edit, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(layout);
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        int color = picker.getSelectedColor();
                        positiveListener.onClick(dialog, color, new Integer[]{color});
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    private static String toHex(int color) {
        return String.format("#%08X", color);
    }
}
