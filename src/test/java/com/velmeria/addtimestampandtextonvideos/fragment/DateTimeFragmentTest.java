/*
 * Drives the date and time stamp screen opened from home. It checks that each settings row opens
 * its editor and back returns, that a tap on a list during a new layout is dropped, and how a
 * chosen format and a custom start date reach the screen, the preview and the stored values. The
 * @Before opens the screen through Screens' static activity, and the steps idle the main looper so
 * fragment transactions have committed before the next check.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import static com.velmeria.addtimestampandtextonvideos.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.nativehandle.D;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import com.velmeria.addtimestampandtextonvideos.nativehandle.P;
import com.velmeria.addtimestampandtextonvideos.nativehandle.S;
import com.velmeria.addtimestampandtextonvideos.nativehandle.T;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DateTimeFragmentTest {

    @Before
    public void openFromHome() {
        home();
        tap(R.id.relativelayout_date_time);
        assertTrue(shown() instanceof DateTimeFragment);
    }

    @Test
    public void eachRowOpensItsEditorAndBackReturns() {
        // rows, editors and lists run in parallel: the i-th row must open the i-th editor class.
        // Only the first three rows open list editors that have a header, so the i < lists.length
        // check limits the header and title checks to them.
        int[] rows = {R.id.rel_lay_format, R.id.rel_lay_font_size, R.id.rel_lay_font_style,
                R.id.rel_lay_stamp_position, R.id.rel_lay_color_platte, R.id.fab};
        Class<?>[] editors = {SingleItemListFragment.class, SingleItemListFragment.class, SingleItemListFragment.class,
                StampPositionFragment.class, StampColorPlatteFragment.class, StampPreviewFragment.class};
        String[] lists = {"Date format", "Font size", "Font style"};
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            assertEquals(editors[i], shown().getClass());
            if (i < lists.length) {
                assertEquals(lists[i], shownText(R.id.tv_recycler_view_list_header));
                // Each list editor's toolbar shows the calling screen's title, while its header
                // names the list.
                assertEquals("Date & time", shownText(R.id.toolbar_title));
            }
            back();
            assertTrue(shown() instanceof DateTimeFragment);
        }
        // The date row is tapped last because it opens a DatePickerDialog rather than a fragment,
        // so no back() follows it.
        tap(R.id.rel_lay_date);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }

    @Test
    public void aTapWhileTheListIsLaidOutAnewChangesNothingAndTheNextOneChooses() {
        int[] rows = {R.id.rel_lay_format, R.id.rel_lay_font_size, R.id.rel_lay_font_style};
        for (int row : rows) {
            tap(row);
            RecyclerView list = shown().getView().findViewById(R.id.recycler_view_single_item);
            // the rows change, as the font list's do when its fonts arrive: a layout pass is pending
            list.getAdapter().notifyDataSetChanged();
            list.getChildAt(2).performClick();
            idle();
            list.getChildAt(3).performClick();
            // Confirming returns to DateTimeFragment. For each of the three lists the stored index
            // must end as 3, the row clicked after the layout, not 2.
            shown().getView().findViewById(R.id.toolbar_select).performClick();
            idle();
            assertTrue(shown() instanceof DateTimeFragment);
        }
        assertEquals(3, D.A());
        assertEquals(3, T.A());
        assertEquals(3, F.A());
    }

    @Test
    public void formatAndCustomStartShowOnScreenInPreviewAndForTheStamp() {
        tap(R.id.rel_lay_format);
        RecyclerView list = shown().getView().findViewById(R.id.recycler_view_single_item);
        // The row is found by adapter position, not child index. Position 2 must be stored as 2
        // and show a value shaped like 2020-01-02 13:45:00.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shown().getView().findViewById(R.id.toolbar_select).performClick();
        idle();
        assertTrue(shown() instanceof DateTimeFragment);
        assertEquals(2, D.A());
        assertTrue(shownText(R.id.textview_format_value).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("Video time", shownText(R.id.textview_date_value));

        // The positive button of the date dialog opens a TimePickerDialog next, and the row then
        // shows the date and time joined in the chosen format.
        tap(R.id.rel_lay_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2020, Calendar.JANUARY, 2);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(13, 45);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2020-01-02 13:45:00", shownText(R.id.textview_date_value));
        // what the stamping reads: custom start from S.M() in the format D.A()
        Calendar start = Calendar.getInstance();
        // clear() zeros every field, including seconds and milliseconds, and the time picker sets
        // only hours and minutes. The expected value is therefore 2020-01-02 13:45:00.000 in the
        // default time zone, in epoch milliseconds.
        start.clear();
        start.set(2020, Calendar.JANUARY, 2, 13, 45);
        // The test expects P.Q() to read 1 once a custom start is set, and S.M() to hold those
        // milliseconds as decimal text.
        assertEquals(1, P.Q());
        assertEquals(String.valueOf(start.getTimeInMillis()), S.M());

        // The preview's first horizontal stamp shows the custom start in the chosen format.
        tap(R.id.fab);
        assertTrue(shown() instanceof StampPreviewFragment);
        assertEquals("2020-01-02 13:45:00", shownText(R.id.textview_stamp_horizontal_0));
        back();

        tap(R.id.rel_lay_date);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, P.Q());
        assertEquals("Video time", shownText(R.id.textview_date_value));
    }
}
