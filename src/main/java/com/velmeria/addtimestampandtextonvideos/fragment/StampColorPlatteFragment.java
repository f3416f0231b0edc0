/*
 * Runs a stamp color picker screen for one of three sections (date-time, location or signature),
 * chosen by the argument that newInstance stores. onCreateView reads the section, and
 * setColorToArray loads a 19-color palette, five recent colors, the checked index, the current
 * color and the seekbar progress. The circles are then painted, and onResume wires the clicks and
 * reapplies the seekbar's alpha to every color. Clicks move a single check mark through
 * singleSelectionColor and customDrawable, which also record currentColor; one circle opens a
 * custom picker. The select icon writes everything back through getColorFromArray, and a back
 * press with unsaved changes asks whether to discard them.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.BuildConfig;
import com.velmeria.addtimestampandtextonvideos.VelmeRiaApplication;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.activity.VelmeRiaActivity;
import com.velmeria.addtimestampandtextonvideos.component.RoundImageView;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.C;
import com.velmeria.addtimestampandtextonvideos.nativehandle.D;
import com.velmeria.addtimestampandtextonvideos.nativehandle.G;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import com.velmeria.addtimestampandtextonvideos.nativehandle.S;
import com.velmeria.addtimestampandtextonvideos.nativehandle.V;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;
import com.velmeria.colorselector.CustomColorPickerDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Keeps the selection as shared state: currentSelected indexes the checked circle, currentColor
 * holds its color, and colorPlate and color hold the drawn values. setColorToArray must run before
 * any setColorPlatte call, because the latter reads both arrays.
 */
public class StampColorPlatteFragment extends Fragment implements View.OnClickListener {
	private static final String ARG_SECTION_COLOR_NUMBER = "section_color_number";
	private AK helper;
	/**
	 * Section id from the arguments, compared against BuildConfig.DATETIME, LOCATION and SIGNATURE
	 * to pick which calls to read from and write to.
	 */
	private int selectedNumber;
	private VelmeRiaActivity.OnBackPressedListener onBackPressedListener;
	private ImageView mToolbarImageViewBack;
	private RoundImageView riv_color1;
	private RoundImageView riv_color2;
	private RoundImageView riv_color3;
	private RoundImageView riv_color4;
	private RoundImageView riv_color5;
	private RoundImageView riv_color6;
	private RoundImageView riv_color7;
	private RoundImageView riv_color8;
	private RoundImageView riv_color9;
	private RoundImageView riv_color10;
	private RoundImageView riv_color11;
	private RoundImageView riv_color12;
	private RoundImageView riv_color13;
	private RoundImageView riv_color14;
	private RoundImageView riv_color15;
	private RoundImageView riv_color16;
	private RoundImageView riv_color17;
	private RoundImageView riv_color18;
	private RoundImageView riv_color19;
	private RoundImageView riv_color20;
	private RoundImageView riv_color21;
	private RoundImageView riv_color22;
	private RoundImageView riv_color23;
	private RoundImageView riv_color24;
	/**
	 * Palette from R.array.demo_colors; entries 0 to 18 are drawn on riv_color1 to riv_color19,
	 * and setColorPlatte rewrites their alpha byte in place.
	 */
	private int[] colorPlate;
	private SeekBar seekbar_trans;
	private TextView mTextViewTransperntPercentage;
	private TextView mTextViewToolbarTitle;
	private ImageView mToolbarImageViewSelect;
	private RoundImageView riv_color25;
	/**
	 * Five recent colors drawn on riv_color21 to riv_color25, newest at index 0; changeRecentColor
	 * shifts new entries in.
	 */
	private int[] color = new int[5];
	/**
	 * Checked circle: 0 to 18 are palette entries and 20 to 24 are recent slots, so 20 means
	 * riv_color21; setColorToArray replaces this default.
	 */
	private int currentSelected = 20;
	/**
	 * Color of the checked circle; customDrawable sets it when drawing a check, and changesAny
	 * compares it with the section's stored value.
	 */
	private int currentColor;
	/**
	 * Last result of changesAny; getColorFromArray resets it before saving.
	 */
	private boolean flag=false;
	/**
	 * Stays null on Android O and above, and onResume then skips the screen-view hit.
	 */
	private Tracker mTracker=null;

	// Loads the native library used by the nativehandle classes
	static {
		System.loadLibrary("Native");
	}

	/**
	 * The section number goes into the fragment arguments rather than a field, so onCreateView can
	 * read it back with getArguments.
	 */
	public static StampColorPlatteFragment newInstance(int sectionColorNumber) {
		StampColorPlatteFragment fragment = new StampColorPlatteFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_COLOR_NUMBER, sectionColorNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.fragment_colorplatte, container, false);
		helper = new AK(getActivity());
		A.V(getContext());
		// Must be read before setColorToArray, which picks the section from selectedNumber.
		// Sections 0, 1 and 2 load data; any other value leaves colorPlate null, and the first
		// customDrawable call below (colorPlate[0]) would throw.
		selectedNumber = getArguments().getInt(ARG_SECTION_COLOR_NUMBER);
		// The seekbar and the toolbar title must be found before setColorToArray, which sets the
		// progress and the title text.
		seekbar_trans = (SeekBar) v.findViewById(R.id.seekbar_trans);
		seekbar_trans.incrementProgressBy(1);

		mTextViewToolbarTitle = (TextView) v.findViewById(R.id.toolbar_title);
		mToolbarImageViewBack = (ImageView) v.findViewById(R.id.toolbar_back);
		mToolbarImageViewSelect = (ImageView) v.findViewById(R.id.toolbar_select);
		mToolbarImageViewSelect.setVisibility(View.VISIBLE);
		riv_color1 = (RoundImageView) v.findViewById(R.id.riv_color1);
		riv_color2 = (RoundImageView) v.findViewById(R.id.riv_color2);
		riv_color3 = (RoundImageView) v.findViewById(R.id.riv_color3);
		riv_color4 = (RoundImageView) v.findViewById(R.id.riv_color4);
		riv_color5 = (RoundImageView) v.findViewById(R.id.riv_color5);
		riv_color6 = (RoundImageView) v.findViewById(R.id.riv_color6);
		riv_color7 = (RoundImageView) v.findViewById(R.id.riv_color7);
		riv_color8 = (RoundImageView) v.findViewById(R.id.riv_color8);
		riv_color9 = (RoundImageView) v.findViewById(R.id.riv_color9);
		riv_color10 = (RoundImageView) v.findViewById(R.id.riv_color10);
		riv_color11 = (RoundImageView) v.findViewById(R.id.riv_color11);
		riv_color12 = (RoundImageView) v.findViewById(R.id.riv_color12);
		riv_color13 = (RoundImageView) v.findViewById(R.id.riv_color13);
		riv_color14 = (RoundImageView) v.findViewById(R.id.riv_color14);
		riv_color15 = (RoundImageView) v.findViewById(R.id.riv_color15);
		riv_color16 = (RoundImageView) v.findViewById(R.id.riv_color16);
		riv_color17 = (RoundImageView) v.findViewById(R.id.riv_color17);
		riv_color18 = (RoundImageView) v.findViewById(R.id.riv_color18);
		riv_color19 = (RoundImageView) v.findViewById(R.id.riv_color19);
		riv_color20 = (RoundImageView) v.findViewById(R.id.riv_color20);
		riv_color21 = (RoundImageView) v.findViewById(R.id.riv_color21);
		riv_color22 = (RoundImageView) v.findViewById(R.id.riv_color22);
		riv_color23 = (RoundImageView) v.findViewById(R.id.riv_color23);
		riv_color24 = (RoundImageView) v.findViewById(R.id.riv_color24);
		riv_color25 = (RoundImageView) v.findViewById(R.id.riv_color25);
		mTextViewTransperntPercentage = (TextView) v.findViewById(R.id.textview_transpernt_percentage);
		// Circles are first painted with the colors as loaded; the seekbar's alpha is not applied
		// until setColorPlatte runs in onResume.
		setColorToArray();
		customDrawable(riv_color1, colorPlate[0], false);
		customDrawable(riv_color2, colorPlate[1], false);
		customDrawable(riv_color3, colorPlate[2], false);
		customDrawable(riv_color4, colorPlate[3], false);
		customDrawable(riv_color5, colorPlate[4], false);
		customDrawable(riv_color6, colorPlate[5], false);
		customDrawable(riv_color7, colorPlate[6], false);
		customDrawable(riv_color8, colorPlate[7], false);
		customDrawable(riv_color9, colorPlate[8], false);
		customDrawable(riv_color10, colorPlate[9], false);
		customDrawable(riv_color11, colorPlate[10], false);
		customDrawable(riv_color12, colorPlate[11], false);
		customDrawable(riv_color13, colorPlate[12], false);
		customDrawable(riv_color14, colorPlate[13], false);
		customDrawable(riv_color15, colorPlate[14], false);
		customDrawable(riv_color16, colorPlate[15], false);
		customDrawable(riv_color17, colorPlate[16], false);
		customDrawable(riv_color18, colorPlate[17], false);
		customDrawable(riv_color19, colorPlate[18], false);
		// The recent slots start at riv_color21; riv_color20 gets no drawable here and acts as the
		// button that opens the custom picker.
		customDrawable(riv_color21, color[0], false);
		customDrawable(riv_color22, color[1], false);
		customDrawable(riv_color23, color[2], false);
		customDrawable(riv_color24, color[3], false);
		customDrawable(riv_color25, color[4], false);
		// The tracker is taken from the application only below Android O.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			VelmeRiaApplication application = (VelmeRiaApplication) getActivity().getApplication();
			mTracker = application.getDefaultTracker();
		}

		return v;

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Back handling: with unsaved changes the discard dialog is shown and the check mark is
		// redrawn on the current circle; with none, the fragment is popped from the back stack.
		onBackPressedListener = new VelmeRiaActivity.OnBackPressedListener() {
			@Override
			public void doBack() {

				if (changesAny()) {
					discardDialog();
					// The redraw touches views, so it runs only while the fragment is resumed.
					if (isResumed())
						singleSelectionColor(currentSelected, true);
				} else {

					getActivity().getSupportFragmentManager().popBackStack();


				}

			}
		};
		((VelmeRiaActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
	}
	/**
	 * The positive button saves through getColorFromArray, which then leaves the screen; the
	 * negative button pops the back stack without writing anything, so the stored values stay as
	 * they were.
	 */
	public void discardDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setMessage(getContext().getResources().getString(R.string.discard_message));
		alertDialogBuilder.setPositiveButton(getContext().getResources().getString(R.string.yes_c),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
						getColorFromArray();
					}
				});

		alertDialogBuilder.setNegativeButton(getContext().getResources().getString(R.string.no_c), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Leaves without saving; color, currentSelected and the progress are dropped with
				// the fragment.
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	public void onDetach() {
		// Clears the activity's reference so a back press after detach does not reach this
		// fragment's dialog or views.
		onBackPressedListener = null;
		((VelmeRiaActivity) getActivity()).setOnBackPressedListener(null);
		super.onDetach();
	}

	/**
	 * Reports a change only when currentColor differs from the stored value of the matching
	 * section (C.A, G.A or V.A). For a section number matching none of the three it returns false.
	 * Only the color is compared, so a changed seekbar progress alone does not count.
	 */
	private boolean changesAny() {

		if (currentColor != C.A() && selectedNumber == BuildConfig.DATETIME) {
			flag = true;
		} else if (currentColor != G.A() && selectedNumber == BuildConfig.LOCATION) {
			flag = true;
		} else if (currentColor != V.A() && selectedNumber == BuildConfig.SIGNATURE) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	@Override
	public void onResume() {
		super.onResume();
		A.V(getContext());

		if (mTracker!=null) {
			mTracker.setScreenName(getContext().getResources().getString(R.string.Stamp_color_platte_fragment));
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}

		// The fab belongs to the activity's layout, so it is looked up there and hidden while this
		// screen shows.
		FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
		fab.setVisibility(View.GONE);
		// The label is set by hand because setColorToArray set the progress before any change
		// listener existed.
		mTextViewTransperntPercentage.setText(seekbar_trans.getProgress() + "%");

		mToolbarImageViewBack.setOnClickListener(this);
		mToolbarImageViewSelect.setOnClickListener(this);

		// Sets the title again for the section; each branch also reapplies the current progress as
		// alpha.
		switch (selectedNumber) {

			case BuildConfig.DATETIME: {
				mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.date_time));
				setColorPlatte(seekbar_trans.getProgress());
				break;
			}

			case BuildConfig.LOCATION: {
				mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.location));
				setColorPlatte(seekbar_trans.getProgress());
				break;
			}

			case BuildConfig.SIGNATURE: {
				mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.signature));
				setColorPlatte(seekbar_trans.getProgress());
				break;
			}

		}
		// Installed in onResume, after the initial setProgress, so loading the stored progress
		// does not redraw anything before the arrays are ready. Later setProgress calls, such as
		// the picker's onOk, do trigger it.
		seekbar_trans.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int seekbar_value, boolean b) {

				mTextViewTransperntPercentage.setText(seekbar_value + "%");
				// Each move rewrites the alpha of all 24 colors and redraws every circle, keeping
				// the check on currentSelected.
				setColorPlatte(seekbar_value);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		riv_color1.setOnClickListener(this);
		riv_color2.setOnClickListener(this);
		riv_color3.setOnClickListener(this);
		riv_color4.setOnClickListener(this);
		riv_color5.setOnClickListener(this);
		riv_color6.setOnClickListener(this);
		riv_color7.setOnClickListener(this);
		riv_color8.setOnClickListener(this);
		riv_color9.setOnClickListener(this);
		riv_color10.setOnClickListener(this);
		riv_color11.setOnClickListener(this);
		riv_color12.setOnClickListener(this);
		riv_color13.setOnClickListener(this);
		riv_color14.setOnClickListener(this);
		riv_color15.setOnClickListener(this);
		riv_color16.setOnClickListener(this);
		riv_color17.setOnClickListener(this);
		riv_color18.setOnClickListener(this);
		riv_color19.setOnClickListener(this);
		riv_color20.setOnClickListener(this);
		riv_color21.setOnClickListener(this);
		riv_color22.setOnClickListener(this);
		riv_color23.setOnClickListener(this);
		riv_color24.setOnClickListener(this);
		riv_color25.setOnClickListener(this);
		setColorPlatte(seekbar_trans.getProgress());
	}

	/**
	 * All three sections share the same demo_colors palette; they differ only in which calls fill
	 * the five recent colors, currentSelected, currentColor and the starting progress. For any
	 * other section value nothing is loaded.
	 */
	private void setColorToArray() {


		switch (selectedNumber) {

			case BuildConfig.DATETIME: {
				mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.date_time));
				colorPlate = getResources().getIntArray(R.array.demo_colors);
				color[0] = D.C0();
				color[1] = D.C1();
				color[2] = D.C2();
				color[3] = D.C3();
				color[4] = D.C4();
				currentSelected = D.CP();
				currentColor = C.A();
				seekbar_trans.setProgress(D.CA());
				break;
			}

			case BuildConfig.LOCATION: {
				mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.location));
				colorPlate = getResources().getIntArray(R.array.demo_colors);
				color[0] = L.C0();
				color[1] = L.C1();
				color[2] = L.C2();
				color[3] = L.C3();
				color[4] = L.C4();
				currentSelected = L.CP();
				currentColor = G.A();
				seekbar_trans.setProgress(L.CA());
				break;
			}

			case BuildConfig.SIGNATURE: {
				mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.signature));
				colorPlate = getResources().getIntArray(R.array.demo_colors);
				color[0] = S.C0();
				color[1] = S.C1();
				color[2] = S.C2();
				color[3] = S.C3();
				color[4] = S.C4();
				currentSelected = S.CP();
				currentColor = V.A();
				seekbar_trans.setProgress(S.CA());
				break;
			}

		}
	}

	/**
	 * Saves the section's values and leaves the screen. If a palette circle is checked, its color
	 * is first pushed into the recent list. Example: with currentSelected 5, changeRecentColor
	 * puts currentColor into color[0] and sets currentSelected to 20, so 20 is what D.SP, L.SP or
	 * S.SP receives.
	 */
	private void getColorFromArray() {
		flag=false;
		switch (selectedNumber) {

			case BuildConfig.DATETIME: {
				if (currentSelected < 20) {
					changeRecentColor(currentColor);
				}

				// The progress is written before the five colors, the selection and the current
				// color, all taken after the push above.
				D.SA(seekbar_trans.getProgress());
				D.S0(color[0]);
				D.S1(color[1]);
				D.S2(color[2]);
				D.S3(color[3]);
				D.S4(color[4]);
				D.SP(currentSelected);
				C.Z(currentColor);
				break;
			}

			case BuildConfig.LOCATION: {

				if (currentSelected < 20) {
					changeRecentColor(currentColor);
				}
				L.SA(seekbar_trans.getProgress());
				L.S0(color[0]);
				L.S1(color[1]);
				L.S2(color[2]);
				L.S3(color[3]);
				L.S4(color[4]);
				L.SP(currentSelected);
				G.Z(currentColor);
				break;
			}

			case BuildConfig.SIGNATURE: {

				if (currentSelected < 20) {
					changeRecentColor(currentColor);
				}
				S.SA(seekbar_trans.getProgress());
				S.S0(color[0]);
				S.S1(color[1]);
				S.S2(color[2]);
				S.S3(color[3]);
				S.S4(color[4]);
				S.SP(currentSelected);
				V.Z(currentColor);
				break;
			}


		}
		// Leaves through the activity's back handling, the same path as a system back press.
		getActivity().onBackPressed();
	}

	/**
	 * Replaces rather than scales the alpha byte, so calling this twice with the same value gives
	 * the same colors. Example: alpha 50 turns 0xff112233 into 0x7f112233 in both arrays.
	 */
	private void setColorPlatte(int alpha) {


        color[0] = Color.parseColor(addAlpha(color[0], alpha));
        color[1] = Color.parseColor(addAlpha(color[1], alpha));
        color[2] = Color.parseColor(addAlpha(color[2], alpha));
        color[3] = Color.parseColor(addAlpha(color[3], alpha));
        color[4] = Color.parseColor(addAlpha(color[4], alpha));

        colorPlate[0] = Color.parseColor(addAlpha(colorPlate[0], alpha));
        colorPlate[1] = Color.parseColor(addAlpha(colorPlate[1], alpha));
        colorPlate[2] = Color.parseColor(addAlpha(colorPlate[2], alpha));
        colorPlate[3] = Color.parseColor(addAlpha(colorPlate[3], alpha));
        colorPlate[4] = Color.parseColor(addAlpha(colorPlate[4], alpha));
        colorPlate[5] = Color.parseColor(addAlpha(colorPlate[5], alpha));
        colorPlate[6] = Color.parseColor(addAlpha(colorPlate[6], alpha));
        colorPlate[7] = Color.parseColor(addAlpha(colorPlate[7], alpha));
        colorPlate[8] = Color.parseColor(addAlpha(colorPlate[8], alpha));
        colorPlate[9] = Color.parseColor(addAlpha(colorPlate[9], alpha));
        colorPlate[10] = Color.parseColor(addAlpha(colorPlate[10], alpha));
        colorPlate[11] = Color.parseColor(addAlpha(colorPlate[11], alpha));
        colorPlate[12] = Color.parseColor(addAlpha(colorPlate[12], alpha));
        colorPlate[13] = Color.parseColor(addAlpha(colorPlate[13], alpha));
        colorPlate[14] = Color.parseColor(addAlpha(colorPlate[14], alpha));
        colorPlate[15] = Color.parseColor(addAlpha(colorPlate[15], alpha));
        colorPlate[16] = Color.parseColor(addAlpha(colorPlate[16], alpha));
        colorPlate[17] = Color.parseColor(addAlpha(colorPlate[17], alpha));
        colorPlate[18] = Color.parseColor(addAlpha(colorPlate[18], alpha));
        // Redraws all circles without a check, then puts the check back on currentSelected, which
        // also sets currentColor to the re-alphaed color.
        colorReferesh();

		singleSelectionColor(currentSelected, true);

	}

    /**
     * Draws all 24 circles unchecked; because flag is false, currentColor is left alone.
     */
    private void colorReferesh() {


        customDrawable(riv_color21, color[0], false);
        customDrawable(riv_color22, color[1], false);
        customDrawable(riv_color23, color[2], false);
        customDrawable(riv_color24, color[3], false);
        customDrawable(riv_color25, color[4], false);
        customDrawable(riv_color1, colorPlate[0], false);
        customDrawable(riv_color2, colorPlate[1], false);
        customDrawable(riv_color3, colorPlate[2], false);
        customDrawable(riv_color4, colorPlate[3], false);
        customDrawable(riv_color5, colorPlate[4], false);
        customDrawable(riv_color6, colorPlate[5], false);
        customDrawable(riv_color7, colorPlate[6], false);
        customDrawable(riv_color8, colorPlate[7], false);
        customDrawable(riv_color9, colorPlate[8], false);
        customDrawable(riv_color10, colorPlate[9], false);
        customDrawable(riv_color11, colorPlate[10], false);
        customDrawable(riv_color12, colorPlate[11], false);
        customDrawable(riv_color13, colorPlate[12], false);
        customDrawable(riv_color14, colorPlate[13], false);
        customDrawable(riv_color15, colorPlate[14], false);
        customDrawable(riv_color16, colorPlate[15], false);
        customDrawable(riv_color17, colorPlate[16], false);
        customDrawable(riv_color18, colorPlate[17], false);
        customDrawable(riv_color19, colorPlate[18], false);
    }

	/**
	 * Builds a three-layer background: a filled oval in the given color, the outer ring drawable,
	 * and a top layer. The top layer is a check when flag is true, otherwise the transparent color
	 * resource. The parameters color and flag shadow the fields of the same names.
	 */
	private void customDrawable(View views, int color, boolean flag) {
		final ShapeDrawable shape1 = new ShapeDrawable(new OvalShape());
		shape1.getPaint().setColor(color);
		Drawable d[] = null;
		d = new Drawable[3];
		d[0] = shape1;
		d[1] = ResourcesCompat.getDrawable(getResources(), R.drawable.color_platte_outer_circle, null);
		if (flag) {
			// A color equal to the first palette entry gets ic_check_black; any other gets
			// ic_check. A recent color with the same value as colorPlate[0] also gets the black
			// check.
			if (colorPlate[0] == color) {
				d[2] = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_black, null);
			} else {
				d[2] = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check, null);
			}
			// Drawing a check is what records currentColor, so singleSelectionColor with flag true
			// also updates the selection's color.
			currentColor = color;
		} else {
			d[2] = ResourcesCompat.getDrawable(getResources(), R.color.colorTransparent, null);
		}
		LayerDrawable layerDrawable = new LayerDrawable(d);
		views.setBackgroundDrawable(layerDrawable);
	}

	// Replaces the alpha byte of the color with the given percentage, as a "#AARRGGBB" string
	private static String addAlpha(int originalColor, int alpha) {

		// Holds the color as hex text, first with its old alpha and then with the new one.
		String hexoriginalColor;

		try {
			// Formats the int as eight lowercase hex digits, negatives in two's complement, so
			// 0xff112233 becomes "ff112233".
			hexoriginalColor = String.format("%08x", originalColor);
			Log.e("colorlib", "addAlpha: hexoriginalColor " + hexoriginalColor);
		} catch (IllegalArgumentException e) {
			// The fallback is "#000000". If it were ever reached, substring(2) would keep "00000",
			// five hex digits after the new alpha instead of six.
			hexoriginalColor = "#000000";
			Log.e("colorlib", "addAlpha: hexoriginalColor " + hexoriginalColor);

		}

		int alphaFixedi = 0;
		if (alpha != 0) {

			// Turns a percentage into a 0 to 255 byte with integer division: 50 gives 12750 / 100
			// = 127, 100 gives 255, and 1 gives 2. Math.round leaves the int product unchanged.
			alphaFixedi = Math.round(alpha * 255);
			alphaFixedi = alphaFixedi / 100;
		}
		// 127 becomes "7f", and 12 becomes "c" before the padding below.
		String alphaHex = Long.toHexString(alphaFixedi);

		// A single hex digit is padded with "0", so 5% (alpha 12, hex "c") becomes "0c". The
		// result always has two digits, so the string parses as eight-digit "#AARRGGBB".
		if (alphaHex.length() == 1) {
			alphaHex = "0" + alphaHex;
		}
		// Drops the first two hex digits, the old alpha byte, and keeps RRGGBB.
		hexoriginalColor = hexoriginalColor.substring(2, hexoriginalColor.length());
		// Example: "ff112233" with alpha "7f" ends as "#7f112233", which Color.parseColor accepts
		// as #AARRGGBB.
		hexoriginalColor = "#" + alphaHex + hexoriginalColor;
		Log.e("colorlib", "addAlpha: hexoriginalColor " + hexoriginalColor);

		return hexoriginalColor;
	}

	/**
	 * The old circle loses its check first. Then, for a palette index, currentColor is reset to
	 * that palette entry, so opening the custom picker does not leave a stale value. Each case
	 * that checks a circle then updates currentSelected.
	 */
	@Override
	public void onClick(View v) {
		singleSelectionColor(currentSelected, false);
		// Indexes 20 to 24 are skipped here; their branches below set currentColor directly.
		if (currentSelected < 19) {
			currentColor = colorPlate[currentSelected];
		}

		switch (v.getId()) {
			case R.id.riv_color1:

				customDrawable(riv_color1, colorPlate[0], true);
				currentSelected = 0;
				break;
			case R.id.riv_color2:

				customDrawable(riv_color2, colorPlate[1], true);
				currentSelected = 1;
				break;
			case R.id.riv_color3:

				customDrawable(riv_color3, colorPlate[2], true);
				currentSelected = 2;
				break;
			case R.id.riv_color4:

				customDrawable(riv_color4, colorPlate[3], true);
				currentSelected = 3;
				break;
			case R.id.riv_color5:

				customDrawable(riv_color5, colorPlate[4], true);
				currentSelected = 4;
				break;
			case R.id.riv_color6:

				customDrawable(riv_color6, colorPlate[5], true);
				currentSelected = 5;
				break;
			case R.id.riv_color7:

				customDrawable(riv_color7, colorPlate[6], true);
				currentSelected = 6;
				break;
			case R.id.riv_color8:

				customDrawable(riv_color8, colorPlate[7], true);
				currentSelected = 7;
				break;
			case R.id.riv_color9:

				customDrawable(riv_color9, colorPlate[8], true);
				currentSelected = 8;
				break;
			case R.id.riv_color10:

				customDrawable(riv_color10, colorPlate[9], true);
				currentSelected = 9;
				break;
			case R.id.riv_color11:

				customDrawable(riv_color11, colorPlate[10], true);
				currentSelected = 10;
				break;
			case R.id.riv_color12:

				customDrawable(riv_color12, colorPlate[11], true);
				currentSelected = 11;
				break;
			case R.id.riv_color13:

				customDrawable(riv_color13, colorPlate[12], true);
				currentSelected = 12;
				break;
			case R.id.riv_color14:

				customDrawable(riv_color14, colorPlate[13], true);
				currentSelected = 13;
				break;
			case R.id.riv_color15:

				customDrawable(riv_color15, colorPlate[14], true);
				currentSelected = 14;
				break;
			case R.id.riv_color16:

				customDrawable(riv_color16, colorPlate[15], true);
				currentSelected = 15;
				break;
			case R.id.riv_color17:

				customDrawable(riv_color17, colorPlate[16], true);
				currentSelected = 16;
				break;
			case R.id.riv_color18:

				customDrawable(riv_color18, colorPlate[17], true);
				currentSelected = 17;
				break;
			case R.id.riv_color19:

				customDrawable(riv_color19, colorPlate[18], true);
				currentSelected = 18;
				break;
			// Opens the picker with the section's stored color, not the checked one. The check is
			// left removed until onCancel restores it or onOk checks the new color.
			case R.id.riv_color20:
				if (selectedNumber == BuildConfig.DATETIME) {
					showDialog(C.A());
				}
				if (selectedNumber == BuildConfig.LOCATION) {
					showDialog(G.A());
				}
				if (selectedNumber == BuildConfig.SIGNATURE) {
					showDialog(V.A());
				}
				break;
			case R.id.riv_color21:

				customDrawable(riv_color21, color[0], true);
				// Recent slots use indexes 20 to 24, one above their slot number, so
				// singleSelectionColor maps them back to riv_color21 to riv_color25.
				currentSelected = 20;
				currentColor = color[0];
				break;
			case R.id.riv_color22:
				customDrawable(riv_color22, color[1], true);
				currentSelected = 21;
				currentColor = color[1];
				break;
			case R.id.riv_color23:

				customDrawable(riv_color23, color[2], true);
				currentSelected = 22;
				currentColor = color[2];
				break;
			case R.id.riv_color24:

				customDrawable(riv_color24, color[3], true);
				currentSelected = 23;
				currentColor = color[3];
				break;
			case R.id.riv_color25:

				customDrawable(riv_color25, color[4], true);
				currentSelected = 24;
				currentColor = color[4];
				break;
			// Goes through the activity's back handling, so the same unsaved-change check runs as
			// for a system back press.
			case R.id.toolbar_back:
				getActivity().onBackPressed();
				break;
			// Saves the section's values and leaves, without asking.
			case R.id.toolbar_select:
				getColorFromArray();
				break;

		}

	}

	/**
	 * Maps an index to its circle and redraws it checked or unchecked. 0 to 18 map to riv_color1
	 * to riv_color19, and both 19 and 20 map to riv_color21. 21 to 24 map to riv_color22 to
	 * riv_color25, and any other value draws nothing.
	 */
	private void singleSelectionColor(int pos, boolean flag) {
		switch (pos) {
			case 0:

				customDrawable(riv_color1, colorPlate[0], flag);

				break;
			case 1:
				customDrawable(riv_color2, colorPlate[1], flag);
				break;
			case 2:

				customDrawable(riv_color3, colorPlate[2], flag);
				break;
			case 3:

				customDrawable(riv_color4, colorPlate[3], flag);
				break;
			case 4:

				customDrawable(riv_color5, colorPlate[4], flag);
				break;
			case 5:

				customDrawable(riv_color6, colorPlate[5], flag);
				break;
			case 6:

				customDrawable(riv_color7, colorPlate[6], flag);
				break;
			case 7:

				customDrawable(riv_color8, colorPlate[7], flag);
				break;
			case 8:

				customDrawable(riv_color9, colorPlate[8], flag);
				break;
			case 9:

				customDrawable(riv_color10, colorPlate[9], flag);
				break;
			case 10:

				customDrawable(riv_color11, colorPlate[10], flag);
				break;
			case 11:

				customDrawable(riv_color12, colorPlate[11], flag);
				break;
			case 12:

				customDrawable(riv_color13, colorPlate[12], flag);
				break;
			case 13:

				customDrawable(riv_color14, colorPlate[13], flag);
				break;
			case 14:

				customDrawable(riv_color15, colorPlate[14], flag);
				break;
			case 15:

				customDrawable(riv_color16, colorPlate[15], flag);
				break;
			case 16:

				customDrawable(riv_color17, colorPlate[16], flag);
				break;
			case 17:

				customDrawable(riv_color18, colorPlate[17], flag);
				break;
			case 18:

				customDrawable(riv_color19, colorPlate[18], flag);
				break;
			case 19:

				customDrawable(riv_color21, color[0], flag);
				break;
			case 20:

				customDrawable(riv_color21, color[0], flag);
				break;
			case 21:
				customDrawable(riv_color22, color[1], flag);
				break;
			case 22:

				customDrawable(riv_color23, color[2], flag);
				break;
			case 23:

				customDrawable(riv_color24, color[3], flag);
				break;
			case 24:

				customDrawable(riv_color25, color[4], flag);
				break;
		}
	}

	/**
	 * The picker receives 100 minus the progress. Example: progress 30 is passed as 70, and a
	 * returned alfa of 70 sets progress back to 30.
	 */
	private void showDialog(int initialColor) {
		DialogFragment newFragment = CustomColorPickerDialog.newInstance(getActivity(), initialColor,
				100 - seekbar_trans.getProgress(), new CustomColorPickerDialog.OnAmbilWarnaListener() {
					@Override
					public void onCancel(CustomColorPickerDialog dialog) {

						dialog.dismiss();
                        // Cancel puts the check back on the circle that was checked before the
                        // picker opened.
                        singleSelectionColor(currentSelected, true);
					}

					@Override
					public void onOk(CustomColorPickerDialog dialog, int color, int alfa) {

						// Changing the progress fires the listener set in onResume, which
						// reapplies alpha to every color and redraws.
						seekbar_trans.setProgress(100 - alfa);
						// The picked color enters recent slot 0 and becomes the checked, current
						// color.
						changeRecentColor(color);
					}
				});
		// CustomColorPickerDialog is a platform DialogFragment, so it uses the activity's platform
		// fragment manager, not the support one.
		newFragment.show(getActivity().getFragmentManager(), "dialog");
	}

	/**
	 * Shifts the recent list right and drops the oldest: [a, b, c, d, e] with x gives [x, a, b, c,
	 * d]. Duplicates are kept, so pushing a gives [a, a, b, c, d]. It then redraws everything,
	 * checks riv_color21 and sets currentSelected to 20.
	 */
	private void changeRecentColor(int selectedColor) {

		color[4] = color[3];
		color[3] = color[2];
		color[2] = color[1];
		color[1] = color[0];
		color[0] = selectedColor;
		colorReferesh();
		customDrawable(riv_color21, color[0], true);
		currentSelected = 20;
		currentColor = selectedColor;

	}

}
