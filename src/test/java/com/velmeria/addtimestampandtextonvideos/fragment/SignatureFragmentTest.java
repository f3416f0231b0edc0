/*
 * Robolectric tests of the signature stamp screen and its editors, each started with
 * openSignature, which sets S.T to the given value before home opens the signature row. row()
 * forces the list to measure and lay out so that view holders exist for taps and text checks.
 * editRow drives the edit dialog, and seekBars gathers the colour picker's sliders. One test runs
 * size, font, colour and position through their editors and checks what U.S, X.S, V.A, Q.P, S.H
 * and S.V return, plus the labels shown back. Another adds, edits, deletes and chooses saved
 * signatures once the stamp is turned on. The last taps a row during a pending layout.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import static com.velmeria.addtimestampandtextonvideos.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.EditText;
import android.widget.TextView;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import com.velmeria.addtimestampandtextonvideos.nativehandle.I;
import com.velmeria.addtimestampandtextonvideos.nativehandle.Q;
import com.velmeria.addtimestampandtextonvideos.nativehandle.S;
import com.velmeria.addtimestampandtextonvideos.nativehandle.T;
import com.velmeria.addtimestampandtextonvideos.nativehandle.U;
import com.velmeria.addtimestampandtextonvideos.nativehandle.V;
import com.velmeria.addtimestampandtextonvideos.nativehandle.X;
import com.velmeria.addtimestampandtextonvideos.utilitis.HelperClass;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignatureFragmentTest {

    private static void openSignature(boolean on) {
        // A.V and S.T both come before home(), so the signature screen is built with the chosen
        // state.
        A.V(RuntimeEnvironment.getApplication());
        S.T(on);
        home();
        tap(R.id.relativelayout_signature);
    }

    private static View row(int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_single_item);
        // A RecyclerView that has never been laid out has no view holders, so
        // findViewHolderForAdapterPosition would return null without this measure and layout.
        list.measure(0, 0);
        // Only rows falling within the 470 px height get holders, so the positions tapped must lie
        // inside it.
        list.layout(0, 0, 320, 470);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_recycler_view_list_header)).getText().toString();
    }

    /** Taps a saved signature, puts text into the edit dialog and saves it. */
    private static void editRow(int position, String signature) {
        row(position).performClick();
        idle();
        // The edit dialog is a framework AlertDialog, found as the latest one the shadow records.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edittext_signature_input)).setText(signature);
        dialog.findViewById(R.id.textview_save).performClick();
        idle();
    }

    /**
     * Depth-first in child order, so the list holds the sliders in the order they appear in the
     * view tree.
     */
    private static List<SeekBar> seekBars(View view, List<SeekBar> found) {
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                seekBars(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void sizeFontColourAndPositionOpenFromTheirNativesAndShowBack() throws Exception {
        openSignature(true);
        // With no active network, the font list cannot download and must rely on the file copied
        // below.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        File fonts = new File(activity.getFilesDir(), "font");
        fonts.mkdirs();
        // A TrueType font from the host system is copied into files/font under the fourth listed
        // name, so style row 3 finds its font already present.
        Files.copy(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"),
                new File(fonts, HelperClass.signatureFontListItem[3]).toPath());

        tap(R.id.rel_lay_font_size);
        // The size list is opened with list type "1", the style list with "2".
        assertEquals("1", shown().getArguments().getString(SingleItemListFragment.ARG_LIST_ITEM_TYPE));
        assertEquals("Font size", text(R.id.tv_recycler_view_list_header));
        // As on the location screen, position 4 is stored as 4 and shown as 14.
        row(4).performClick();
        tap(R.id.toolbar_select);
        assertEquals(4, U.S());
        assertEquals("14", text(R.id.textview_font_size_value));

        tap(R.id.rel_lay_font_style);
        assertEquals("2", shown().getArguments().getString(SingleItemListFragment.ARG_LIST_ITEM_TYPE));
        row(3).performClick();
        tap(R.id.toolbar_select);
        assertEquals(3, X.S());
        // A non-null typeface on the style label shows the copied font was loaded for it.
        assertNotNull(((TextView) activity.findViewById(R.id.textview_font_style_value)).getTypeface());

        tap(R.id.rel_lay_color_platte);
        assertTrue(shown() instanceof StampColorPlatteFragment);
        // Section 2 is the value the palette receives when opened from the signature screen, also
        // used for the position editor below.
        assertEquals(2, shown().getArguments().getInt("section_color_number"));
        tap(R.id.riv_color20);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The order of the four bars comes from seekBars' walk of the picker's view tree.
        List<SeekBar> bars = seekBars(picker.getWindow().getDecorView(), new ArrayList<SeekBar>());
        bars.get(0).setProgress(120);
        bars.get(1).setProgress(100);
        bars.get(2).setProgress(100);
        bars.get(3).setProgress(95);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // With the four bars set as above and the picker confirmed, the transparency label shows
        // 5%.
        assertEquals("5%", text(R.id.textview_transpernt_percentage));
        tap(R.id.toolbar_select);
        // 5 % opacity is alpha 12; the palette keeps such a colour when it opens again
        assertEquals(0x0C00FF00, V.A());
        // The label writes the same colour as # and eight upper-case hex digits, alpha first.
        assertEquals("#0C00FF00", text(R.id.textview_stamp_color_value));
        // Reopening the palette and going back with nothing changed must not bring up the save
        // question.
        tap(R.id.rel_lay_color_platte);
        back();
        assertTrue("nothing changed, no save prompt", shown() instanceof SignatureFragment);

        tap(R.id.rel_lay_stamp_position);
        assertEquals(2, shown().getArguments().getInt("section_number"));
        assertEquals("Signature", text(R.id.toolbar_title));
        // The right arrow moves the stamp to top right, which Q.P() later returns as 1.
        tap(R.id.iv_right_direction);
        assertEquals("Top right", text(R.id.textview_stamp_position));
        ((SeekBar) activity.findViewById(R.id.seekbar_horizontal_position)).setProgress(20);
        ((SeekBar) activity.findViewById(R.id.seekbar_vetical_position)).setProgress(30);
        // Both slider values are stored on select, as 20 and 30 through S.H and S.V.
        tap(R.id.toolbar_select);
        assertEquals(1, Q.P());
        assertEquals(20, S.H());
        assertEquals(30, S.V());
        assertEquals("Top right", text(R.id.textview_stamp_position_value));
    }

    @Test
    public void theListAddsEditsChoosesAndDeletesSignaturesAfterTheStampIsTurnedOn() {
        openSignature(false);
        // Opened with S.T(false), the toggle label reads Off.
        assertEquals("Signature stamp Off", text(R.id.textview_toggle_option));

        // With the stamp off, the format row asks first; the positive answer turns T.S() on and
        // opens SignatureFormatFragment.
        tap(R.id.rel_lay_format);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(T.S());
        assertTrue(shown() instanceof SignatureFormatFragment);
        assertEquals("Video Stamp", rowText(0));

        // Editing row 0 adds the new text as the top row and pushes "Video Stamp" down to row 1.
        editRow(0, "Ann Lee");
        assertEquals("Ann Lee", text(R.id.textview_custom_signature));
        assertEquals("Ann Lee", rowText(0));
        assertEquals("Video Stamp", rowText(1));
        tap(R.id.toolbar_select);
        assertEquals("Ann Lee", F.H());
        assertTrue(shown() instanceof SignatureFragment);
        assertEquals("Signature stamp On", text(R.id.textview_toggle_option));
        assertEquals("Ann Lee", text(R.id.textview_format_value));

        tap(R.id.rel_lay_format);
        // A second edit of row 0 puts another new row on top, so the list holds three rows before
        // the delete.
        editRow(0, "Ann Lee, Oslo");
        // "yes" (the dialog's negative button) deletes; the first signature is then the chosen one
        row(1).findViewById(R.id.chk_recycler_view_list_item_selected).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Two rows are left after the delete, and F.H() now returns the top one.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_view_single_item)).getAdapter().getItemCount());
        assertEquals("Ann Lee, Oslo", F.H());
        assertEquals("Video Stamp", rowText(1));

        // Editing row 1 with its own text makes it the chosen signature, shown back once select is
        // tapped.
        editRow(1, "Video Stamp");
        assertEquals("Video Stamp", text(R.id.textview_custom_signature));
        tap(R.id.toolbar_select);
        assertEquals("Video Stamp", F.H());
        assertEquals("Video Stamp", text(R.id.textview_format_value));
    }

    @Test
    public void aTapWhileTheListIsLaidOutAnewLeavesTheChosenSignature() {
        openSignature(true);
        tap(R.id.rel_lay_format);
        RecyclerView list = activity.findViewById(R.id.recycler_view_single_item);
        // the rows change and a layout pass is pending as a row is tapped
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(0).performClick();
        idle();
        tap(R.id.toolbar_select);
        // The chosen index read through I.P() must still be 0 after the select.
        assertEquals(0, I.P());
    }
}
