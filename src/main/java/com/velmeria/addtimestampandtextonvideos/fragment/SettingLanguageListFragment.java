/*
 * Shows a selectable list of languages in a RecyclerView and, when the user confirms, switches the
 * resource locale and restarts VelmeRiaActivity. onAttach reads the list and the isHome flag from
 * the arguments through setListItem, builds the adapter and registers a back handler with the host
 * activity. onCreateView binds the views, and onResume sets the toolbar for the isHome mode and
 * attaches the adapter. The adapter's current position is the selection that the back handler, the
 * discard dialog and the toolbar clicks all pass to S.I and setLocale, and onDetach unregisters
 * the back handler.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.VelmeRiaApplication;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.activity.VelmeRiaActivity;
import com.velmeria.addtimestampandtextonvideos.adapter.SingleListItemLanguageAdapter;
import com.velmeria.addtimestampandtextonvideos.model.SingleItemListModel;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import com.velmeria.addtimestampandtextonvideos.nativehandle.S;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Locale;

public class SettingLanguageListFragment extends Fragment implements View.OnClickListener {

    private TextView mTextViewListHeader, mTextViewToolbarTitle, mTextViewToolbarNext;
    private ImageView mToolbarImageViewBack, mToolbarImageViewSelect;
    /**
     * Argument keys that newInstance writes and setListItem reads back, so any Bundle built
     * elsewhere must use these same keys.
     */
    public static final String ARG_LIST_ITEM_ARRAY = "listitemarray",ARG_HOME = "home";
    private RecyclerView mRecyclerView;
    private SingleListItemLanguageAdapter mSingleListItemLanguageAdapter;
    /**
     * Starts empty so that the no-arguments branch of setListItem can append its English row
     * directly; setListItem may replace this list with the one from the arguments.
     */
    private ArrayList<SingleItemListModel> singleItemListModels = new ArrayList<SingleItemListModel>();
    private AK appKeys;
    /**
     * Stays null on Android O and later because onCreateView only fetches the tracker below that
     * version, so onResume then sends no screen view.
     */
    private Tracker mTracker = null;
    /**
     * False unless the arguments carry ARG_HOME set to true.
     */
    private boolean isHome;

    private VelmeRiaActivity.OnBackPressedListener onBackPressedListener;

    static {
        // Loads the native library when the class is first used, before any of the nativehandle
        // setting calls run.
        System.loadLibrary("Native");
    }

    public SettingLanguageListFragment() {
        // Required empty public constructor
    }

    /**
     * listItem holds the language rows in the order setLocale expects. isHome is stored under
     * ARG_HOME, which selects the toolbar layout and whether extended settings are applied on
     * confirm.
     */
    public static SettingLanguageListFragment newInstance(ArrayList<SingleItemListModel> listItem, boolean isHome) {
        SettingLanguageListFragment settingLanguageListFragment = new SettingLanguageListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_LIST_ITEM_ARRAY, listItem);
        args.putBoolean(ARG_HOME, isHome);
        settingLanguageListFragment.setArguments(args);
        return settingLanguageListFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached to container here; the
        // fragment manager adds the returned view itself.
        View view = View.inflate(getActivity(), R.layout.partial_recyclerview_single_item, null);
        mTextViewListHeader = (TextView) view.findViewById(R.id.tv_recycler_view_list_header);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_single_item);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mTextViewToolbarTitle=(TextView)view.findViewById(R.id.toolbar_title);
        mTextViewToolbarNext=(TextView)view.findViewById(R.id.toolbar_select_text);
        mToolbarImageViewBack=(ImageView)view.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect=(ImageView)view.findViewById(R.id.toolbar_select);
        // Made visible for the non-home mode; onResume hides it again when isHome is set.
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            VelmeRiaApplication application = (VelmeRiaApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards the getContext calls below, which need the fragment to be attached to an
        // activity.
        if (isAdded()) {
            // When isHome is set, the back and select icons are hidden and only the text "next"
            // action is shown. This flow therefore offers no back arrow.
            if(isHome){
                mToolbarImageViewBack.setVisibility(View.GONE);
                mToolbarImageViewSelect.setVisibility(View.GONE);
                mTextViewToolbarNext.setVisibility(View.VISIBLE);
            } else {
                mTextViewToolbarNext.setVisibility(View.GONE);
            }
            if (mTracker != null) {
                mTracker.setScreenName(getContext().getResources().getString(R.string.setting_language_list_fragment));
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
            mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.select_language));
            mTextViewListHeader.setText(getContext().getResources().getString(R.string.languages));
            mToolbarImageViewBack.setOnClickListener(this);
            mToolbarImageViewSelect.setOnClickListener(this);
            mTextViewToolbarNext.setOnClickListener(this);
            // The adapter is attached again on every resume and the list scrolls to the adapter's
            // selected row, so a selection at position 7 is brought into view.
            mRecyclerView.setAdapter(mSingleListItemLanguageAdapter);
            mRecyclerView.scrollToPosition(mSingleListItemLanguageAdapter.getPosition());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must run before onResume, which attaches and scrolls the adapter that setListItem
        // creates; onAttach comes before onCreateView and onResume in the fragment lifecycle.
        setListItem();
        A.V(context);

        // On back, a discard prompt appears when A.I() differs from the adapter's current
        // position; when they match, the fragment is popped at once with nothing applied.
        onBackPressedListener = new VelmeRiaActivity.OnBackPressedListener() {
            @Override
            public void doBack() {
                if (A.I() != mSingleListItemLanguageAdapter.getPosition()) {
                    discardDialog();
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        };
        ((VelmeRiaActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
    }

    /**
     * Shows a Yes/No prompt. Yes applies the adapter's current position the same way the toolbar
     * confirm controls do, and No leaves the fragment without applying it.
     */
    public void discardDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getActivity()
        );

        alertDialogBuilder.setMessage(getContext().getResources().getString(R.string.discard_message));

        // set positive button: Yes message
        alertDialogBuilder.setPositiveButton(getContext().getResources().getString(R.string.yes_c), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // When isHome is set, extended settings are applied before the selection is stored.
                // Both branches then store the position and call setLocale, which restarts the
                // activity.
                if(isHome){
                    L.A();
                    S.I(mSingleListItemLanguageAdapter.getPosition());
                    setLocale(mSingleListItemLanguageAdapter.getPosition());
                } else {
                    S.I(mSingleListItemLanguageAdapter.getPosition());
                    setLocale(mSingleListItemLanguageAdapter.getPosition());
                }

                dialog.dismiss();
            }
        });


        // set negative button: No message
        alertDialogBuilder.setNegativeButton(getContext().getResources().getString(R.string.no_c), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    @Override
    public void onDetach() {
        // Undoes both halves of the registration made in onAttach, the field and the activity's
        // listener.
        onBackPressedListener = null;
        ((VelmeRiaActivity) getActivity()).setOnBackPressedListener(null);
        // Drops the list, and with it any entries added by the English fallback, leaving the
        // caller's list in the arguments whole for a later attach. This stops a later attach from
        // appending a second English entry when the fallback runs again.
        singleItemListModels = new ArrayList<SingleItemListModel>();
        super.onDetach();
    }

    /**
     * Fills singleItemListModels and isHome from the arguments and leaves
     * mSingleListItemLanguageAdapter non-null on every path. A missing, null or empty list becomes
     * a one-row list holding English, so an empty argument list yields a single row at position 0,
     * which setLocale maps to "en".
     */
    private void setListItem() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(ARG_LIST_ITEM_ARRAY)) {
                singleItemListModels = bundle.getParcelableArrayList(ARG_LIST_ITEM_ARRAY);
            }
            if(bundle.containsKey(ARG_HOME)){
                isHome=bundle.getBoolean(ARG_HOME,false);
            }
            // A list that is present but holds no rows takes the same English fallback as a
            // missing list.
            if (singleItemListModels != null && singleItemListModels.size() > 0) {
                mSingleListItemLanguageAdapter = new SingleListItemLanguageAdapter(getActivity(), singleItemListModels);
            }  else {
                // The reset to 0 matches setLocale, where position 0 means "en". The list from
                // the arguments may be null, so the English entry goes into a list of its own.
                S.I(0);
                singleItemListModels = new ArrayList<SingleItemListModel>();
                singleItemListModels.add(new SingleItemListModel("English",true));
                mSingleListItemLanguageAdapter = new SingleListItemLanguageAdapter(getActivity(), singleItemListModels);
            }
        } else {
            // Without arguments the English row is appended to the list the field already holds
            // rather than to a new list, and isHome keeps its default of false.
            S.I(0);
            singleItemListModels.add(new SingleItemListModel("English",true));
            mSingleListItemLanguageAdapter = new SingleListItemLanguageAdapter(getActivity(), singleItemListModels);
        }
    }

    @Override
    public void onClick(View v) {
        // Both confirm controls run the same code as the discard dialog's Yes button; only the
        // back arrow differs.
        switch (v.getId()) {
            case R.id.toolbar_back:
                // Goes through the activity's back handling rather than popping the back stack
                // directly.
                getActivity().onBackPressed();
                break;
            case R.id.toolbar_select_text:
                if(isHome){
                    // In home mode L.A() runs before the position is passed to S.I; otherwise the
                    // two branches are the same.
                    L.A();
                    S.I(mSingleListItemLanguageAdapter.getPosition());
                    setLocale(mSingleListItemLanguageAdapter.getPosition());
                } else {
                    S.I(mSingleListItemLanguageAdapter.getPosition());
                    setLocale(mSingleListItemLanguageAdapter.getPosition());
                }
                break;
            case R.id.toolbar_select:
                if(isHome){
                    L.A();
                    S.I(mSingleListItemLanguageAdapter.getPosition());
                    setLocale(mSingleListItemLanguageAdapter.getPosition());
                } else {
                    S.I(mSingleListItemLanguageAdapter.getPosition());
                    setLocale(mSingleListItemLanguageAdapter.getPosition());
                }
                break;
        }
    }

    /**
     * Maps a list position to a language code through a fixed table, so the rows in the argument
     * list must be in this order. For example, position 5 gives "fr" and position 8 gives "ms".
     * The chosen Locale is written into the Resources configuration, and the activity is then
     * restarted so that its views are built again with the new strings.
     */
    private void setLocale(int pos) {
        String langCode="";
        switch (pos) {
            case 0:{
                langCode="en";
                break;
            }
            case 1:{
                langCode="af";
                break;
            }
            case 2:{
                langCode="in";
                break;
            }
            case 3:{
                langCode="pt";
                break;
            }
            case 4:{
                langCode="ru";
                break;
            }
            case 5:{
                langCode="fr";
                break;
            }
            case 6:{
                langCode="es";
                break;
            }
            case 7:{
                langCode="de";
                break;
            }
            case 8:{
                langCode="ms";
                break;
            }
            case 9:{
                langCode="tr";
                break;
            }
        }
        // No case matches for a position outside 0 to 9, so langCode keeps the value it was
        // declared with.
        Locale myLocale = new Locale(langCode);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Changes the Configuration object returned by getConfiguration in place, and
        // updateConfiguration then applies it to these Resources together with the current display
        // metrics.
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        // The intent targets VelmeRiaActivity explicitly and then finishes the current
        // activity, so the user returns to a fresh instance rather than to this fragment.
        Intent refresh = new Intent(getActivity(), VelmeRiaActivity.class);
        // The new activity is started before finish so that the task always has an activity to
        // show while the current one closes.
        getActivity().startActivity(refresh);
        getActivity().finish();
    }
}
