package com.velmeria.addtimestampandtextonvideos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.activity.VelmeRiaActivity;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.D;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import com.velmeria.addtimestampandtextonvideos.nativehandle.P;
import com.velmeria.addtimestampandtextonvideos.nativehandle.S;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DateTimeFragmentTest {

    private VelmeRiaActivity activity;

    @Before
    public void openFromHome() {
        A.V(RuntimeEnvironment.getApplication());
        L.A();
        activity = Robolectric.buildActivity(VelmeRiaActivity.class).setup().get();
        idle();
        tap(R.id.relativelayout_date_time);
        assertTrue(top() instanceof DateTimeFragment);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) top().getView().findViewById(id)).getText().toString();
    }

    @Test
    public void eachRowOpensItsEditorAndBackReturns() {
        int[] rows = {R.id.rel_lay_format, R.id.rel_lay_font_size, R.id.rel_lay_font_style,
                R.id.rel_lay_stamp_position, R.id.rel_lay_color_platte, R.id.fab};
        Class<?>[] editors = {SingleItemListFragment.class, SingleItemListFragment.class, SingleItemListFragment.class,
                StampPositionFragment.class, StampColorPlatteFragment.class, StampPreviewFragment.class};
        String[] lists = {"Date format", "Font size", "Font style"};
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            assertEquals(editors[i], top().getClass());
            if (i < lists.length) {
                assertEquals(lists[i], text(R.id.tv_recycler_view_list_header));
                assertEquals("Date & time", text(R.id.toolbar_title));
            }
            activity.onBackPressed();
            idle();
            assertTrue(top() instanceof DateTimeFragment);
        }
        tap(R.id.rel_lay_date);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }

    @Test
    public void formatAndCustomStartShowOnScreenInPreviewAndForTheStamp() {
        tap(R.id.rel_lay_format);
        RecyclerView list = top().getView().findViewById(R.id.recycler_view_single_item);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        top().getView().findViewById(R.id.toolbar_select).performClick();
        idle();
        assertTrue(top() instanceof DateTimeFragment);
        assertEquals(2, D.A());
        assertTrue(text(R.id.textview_format_value).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("Video time", text(R.id.textview_date_value));

        tap(R.id.rel_lay_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2020, Calendar.JANUARY, 2);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(13, 45);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2020-01-02 13:45:00", text(R.id.textview_date_value));
        // what the stamping reads: custom start from S.M() in the format D.A()
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(2020, Calendar.JANUARY, 2, 13, 45);
        assertEquals(1, P.Q());
        assertEquals(String.valueOf(start.getTimeInMillis()), S.M());

        tap(R.id.fab);
        assertTrue(top() instanceof StampPreviewFragment);
        assertEquals("2020-01-02 13:45:00", text(R.id.textview_stamp_horizontal_0));
        activity.onBackPressed();
        idle();

        tap(R.id.rel_lay_date);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, P.Q());
        assertEquals("Video time", text(R.id.textview_date_value));
    }
}
