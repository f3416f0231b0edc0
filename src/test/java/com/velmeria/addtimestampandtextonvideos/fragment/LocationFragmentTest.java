/*
 * Robolectric tests of the location stamp screen, which each test reaches from home through the
 * location row. The first test checks that, with the stamp off, the format row asks before
 * anything opens. Declining leaves T.L() false and the screen in place, while accepting sets it
 * true and opens the format editor. Each remaining row then opens its own editor and returns. The
 * second test follows a custom location and a font size from their editors to the screen's labels,
 * to what F.G() and L.S() return, and to the preview's stamp text and size.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import static com.velmeria.addtimestampandtextonvideos.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import com.velmeria.addtimestampandtextonvideos.nativehandle.T;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocationFragmentTest {

    /**
     * Runs before each test, so both tests start on the location screen; the assertion stops a
     * test at once if the home row opens anything else.
     */
    @Before
    public void openFromHome() {
        home();
        tap(R.id.relativelayout_location);
        assertTrue(shown() instanceof LocationFragment);
    }

    @Test
    public void anOffStampAsksFirstThenEachRowOpensItsEditor() {
        assertEquals("Location stamp Off", shownText(R.id.textview_toggle_option));
        // With the stamp off, the format row brings up a question dialog rather than the editor,
        // and the latest shown dialog is taken to be that question.
        tap(R.id.rel_lay_format);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining must keep the location screen showing and leave T.L() false.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(shown() instanceof LocationFragment);
        assertFalse(T.L());

        // The second tap asks again; this time the positive answer sets T.L() true and opens
        // LocationFormatFragment in one step.
        tap(R.id.rel_lay_format);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(T.L());
        assertTrue(shown() instanceof LocationFormatFragment);
        // Coming back from the editor, the toggle label shows the new state.
        back();
        assertEquals("Location stamp On", shownText(R.id.textview_toggle_option));

        // rows and editors are parallel arrays of five, so rows[i] must open editors[i]; both font
        // rows open the same list editor class.
        int[] rows = {R.id.rel_lay_font_size, R.id.rel_lay_font_style, R.id.rel_lay_stamp_position, R.id.rel_lay_color_platte, R.id.fab};
        Class<?>[] editors = {SingleItemListFragment.class, SingleItemListFragment.class,
                StampPositionFragment.class, StampColorPlatteFragment.class, StampPreviewFragment.class};
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            // Class equality, not instanceof, so a subclass of the expected editor fails the test.
            assertEquals(editors[i], shown().getClass());
            // Each back must land on the location screen again, or the next tap would look for its
            // row on another screen.
            back();
            assertTrue(shown() instanceof LocationFragment);
        }
    }

    @Test
    public void customTextAndSizeShowOnScreenInPreviewAndForTheStamp() {
        // The switch turns the stamp on, so the format tap opens the editor at once and shown()
        // below is the editor that holds the text field.
        tap(R.id.switch_on_off);
        tap(R.id.rel_lay_format);
        ((EditText) shown().getView().findViewById(R.id.edittext_custom_location)).setText("Harbour Road 7");
        // Toolbar select confirms the typed text, which then becomes the format label on the
        // location screen.
        tap(R.id.toolbar_select);
        assertTrue(shown() instanceof LocationFragment);
        assertEquals("Harbour Road 7", shownText(R.id.textview_format_value));

        tap(R.id.rel_lay_font_size);
        RecyclerView list = shown().getView().findViewById(R.id.recycler_view_single_item);
        // Position 4 is shown as 14 on the screen but read back as 4 through L.S(), so the stored
        // value is the list position, not the point size.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        tap(R.id.toolbar_select);
        assertEquals("14", shownText(R.id.textview_font_size_value));
        // what the stamping reads
        assertEquals("Harbour Road 7", F.G());
        assertEquals(4, L.S());

        // The floating button opens the preview, whose first horizontal stamp must carry the
        // custom text.
        tap(R.id.fab);
        TextView stamp = shown().getView().findViewById(R.id.textview_stamp_horizontal_1);
        assertEquals("Harbour Road 7", stamp.getText().toString());
        // The expected pixel size is 14 sp converted with the activity's display metrics, compared
        // within 0.01 px.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, activity.getResources().getDisplayMetrics()),
                stamp.getTextSize(), 0.01f);
    }
}
