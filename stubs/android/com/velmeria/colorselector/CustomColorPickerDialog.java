// Stand-in for the maker's colour selector library (com.velmeria.colorselector, not served), written anew from
// its one caller, StampColorPlatteFragment: a dialog, built in code, to pick a colour (hue, saturation, value)
// and its transparency in percent (the caller's alfa: it sets its opacity bar to 100 - alfa), with a preview
// swatch; OK hands the colour, with that transparency in its alpha byte, and the percent to
// OnAmbilWarnaListener.onOk, Cancel or back calls onCancel.
package com.velmeria.colorselector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class CustomColorPickerDialog extends DialogFragment {

    public interface OnAmbilWarnaListener {
        void onCancel(CustomColorPickerDialog dialog);

        void onOk(CustomColorPickerDialog dialog, int color, int alfa);
    }

    private final float[] hsv = new float[3];
    private int transparency;
    private OnAmbilWarnaListener listener;
    private View preview;

    /**
     * @param color the colour to start from (its alpha byte is left out)
     * @param transparency the transparency to start from, 0 to 100 percent
     */
    public static CustomColorPickerDialog newInstance(Activity activity, int color, int transparency, OnAmbilWarnaListener listener) {
        CustomColorPickerDialog dialog = new CustomColorPickerDialog();
        Color.colorToHSV(color, dialog.hsv);
        dialog.transparency = transparency;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        preview = new View(getActivity());
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3 * padding));
        addSeekBar(layout, "Hue", 359, Math.round(hsv[0]), 0);
        addSeekBar(layout, "Saturation", 100, Math.round(hsv[1] * 100), 1);
        addSeekBar(layout, "Value", 100, Math.round(hsv[2] * 100), 2);
        addSeekBar(layout, "Transparency", 100, transparency, 3);
        updatePreview();
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOk(CustomColorPickerDialog.this, color(), transparency);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(CustomColorPickerDialog.this);
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // back key or a touch outside the dialog
        super.onCancel(dialog);
        listener.onCancel(this);
    }

    /** Adds a labelled bar that sets hue (part 0), saturation (1), value (2) or transparency (3). */
    private void addSeekBar(LinearLayout layout, String label, int max, int progress, final int part) {
        TextView text = new TextView(getActivity());
        text.setText(label);
        layout.addView(text);
        SeekBar seekBar = new SeekBar(getActivity());
        seekBar.setMax(max);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (part == 0) {
                    hsv[0] = value;
                } else if (part < 3) {
                    hsv[part] = value / 100f;
                } else {
                    transparency = value;
                }
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        layout.addView(seekBar);
    }

    private void updatePreview() {
        preview.setBackgroundColor(color());
    }

    private int color() {
        return Color.HSVToColor((100 - transparency) * 255 / 100, hsv);
    }
}
