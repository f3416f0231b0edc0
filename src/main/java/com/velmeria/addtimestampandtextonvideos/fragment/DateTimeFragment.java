/*
 * Supplies the date/time stamp's values and editors to StampSettingsFragment through its abstract
 * hooks, and adds the start-date row that the base class hides. Tapping that row opens a date
 * picker and then a time picker, and stores the chosen moment through S.D and P.D(1). The picker's
 * neutral button calls P.D(0) instead. Each of these paths ends in setTextValue, so the row shows
 * the new choice at once.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.velmeria.addtimestampandtextonvideos.BuildConfig;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.C;
import com.velmeria.addtimestampandtextonvideos.nativehandle.D;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import com.velmeria.addtimestampandtextonvideos.nativehandle.P;
import com.velmeria.addtimestampandtextonvideos.nativehandle.S;
import com.velmeria.addtimestampandtextonvideos.nativehandle.T;

import java.util.Calendar;

/**
 * The date/time stamp's settings (section 0), with the custom start time of the stamped clock.
 */
public class DateTimeFragment extends StampSettingsFragment {

    public DateTimeFragment() {
        // BuildConfig.DATETIME becomes the section that the base passes on to the list and preview
        // screens. The three string ids give the title, the switch label and the turn-on prompt.
        super(BuildConfig.DATETIME, R.string.date_time, R.string.date_time_stamp, R.string.alert_date_time_enable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The base hides this row; only this stamp shows it again, and callLinkedToggle below
        // handles its taps.
        mRelativeLayoutDate.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        A.V(getContext());
        D.O();
    }

    @Override
    protected void setTextValue() {
        super.setTextValue();
        mTextViewFormatTitle.setText(getContext().getResources().getString(R.string.date_time_date_format));
        // The clock starts at the custom start (P.Q() == 1) or at the video's own time.
        if (P.Q() == 1) {
            mTextViewDateValue.setText(mCommonFunction.setDateTimeFormatCustom(getContext(), D.A(), S.M()));
        } else {
            mTextViewDateValue.setText(getContext().getResources().getString(R.string.date_time_video_time));
        }
    }

    @Override
    boolean isStampOn() {
        return T.D();
    }

    @Override
    void setStampOn(boolean on) {
        D.T(on);
    }

    @Override
    String stampText() {
        return mCommonFunction.setDateTimeFormat(getContext(), D.A());
    }

    @Override
    int stampSize() {
        return T.A();
    }

    @Override
    int stampFont() {
        return F.A();
    }

    @Override
    int stampCorner() {
        return D.P();
    }

    @Override
    int stampColor() {
        return C.A();
    }

    @Override
    void openFormat() {
        // Type "0" builds the list of date formats, with the index from D.A() marked as selected.
        callFragmentitem("0", D.A());
    }

    @Override
    void openPosition() {
        D.F(false, getActivity());
    }

    @Override
    void openColor() {
        C.D(getActivity());
    }

    @Override
    protected void callLinkedToggle(View v) {
        if (v.getId() == R.id.rel_lay_date) {
            // A date-row tap only reaches this point when the switch is on, because the base
            // onClick first asks to turn on a stamp that is off.
            pickStartDate();
        } else {
            super.callLinkedToggle(v);
        }
    }

    /**
     * Picks the custom start date, then its time; "video time" goes back to the video's own time.
     * The start is stored as epoch milliseconds, as CommonFunction reads S.M().
     */
    private void pickStartDate() {
        final Calendar calendar = Calendar.getInstance();
        if (P.Q() == 1) {
            // With a custom start in use, the pickers open on it; otherwise they open on the
            // current moment.
            calendar.setTimeInMillis(startMillis(calendar.getTimeInMillis()));
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // set(year, month, day) keeps the hour and minute held so far, and these become
                // the time picker's initial values.
                calendar.set(year, month, dayOfMonth);
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        // Seconds and milliseconds are zeroed, so the stored start is exactly the
                        // picked minute, with no leftover seconds carried over from the current
                        // time.
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        // The milliseconds are stored as decimal text, which startMillis parses
                        // back.
                        S.D(String.valueOf(calendar.getTimeInMillis()));
                        P.D(1);
                        setTextValue();
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity())).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getContext().getResources().getString(R.string.date_time_video_time), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The start stored through S.D is not cleared here.
                P.D(0);
                setTextValue();
            }
        });
        datePickerDialog.show();
    }

    /**
     * Falls back to the current time when S.M() is null, empty or not a number, because parseLong
     * throws NumberFormatException in all three cases; the picker still opens.
     */
    private long startMillis(long now) {
        try {
            return Long.parseLong(S.M());
        } catch (NumberFormatException e) {
            return now;
        }
    }
}
