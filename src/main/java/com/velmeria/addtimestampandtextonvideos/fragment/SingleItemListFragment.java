/*
 * Shows one scrollable list of choices for the date-time, location or signature setting, and
 * writes the chosen position back when the user confirms. newInstance stores the arguments.
 * onAttach reads them and builds the single adapter that matches the list type ("0", "1" or "2").
 * onResume then attaches that adapter, sets the title and header, and for type "2" asks the web
 * service for the font list. Fonts missing from disk are fetched by the inner AsyncTask into the
 * app's "font" folder. Back presses go through a listener registered with the host activity, which
 * opens a discard dialog when the adapter position differs from the value read through the
 * matching class call.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.BuildConfig;
import com.velmeria.addtimestampandtextonvideos.VelmeRiaApplication;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.WebService.FontData;
import com.velmeria.addtimestampandtextonvideos.WebService.GenericArrayResponse;
import com.velmeria.addtimestampandtextonvideos.activity.VelmeRiaActivity;
import com.velmeria.addtimestampandtextonvideos.adapter.SingleListItemAdapter;
import com.velmeria.addtimestampandtextonvideos.adapter.SingleListItemFontSizeAdapter;
import com.velmeria.addtimestampandtextonvideos.adapter.SingleListItemFontStyleAdapter;
import com.velmeria.addtimestampandtextonvideos.model.SingleItemListModel;
import com.velmeria.addtimestampandtextonvideos.nativehandle.T;
import com.velmeria.addtimestampandtextonvideos.nativehandle.X;
import com.velmeria.addtimestampandtextonvideos.nativehandle.D;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import com.velmeria.addtimestampandtextonvideos.nativehandle.U;
import com.velmeria.addtimestampandtextonvideos.network.ConnectionDetector;
import com.velmeria.addtimestampandtextonvideos.network.RestClient;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;
import com.velmeria.addtimestampandtextonvideos.utilitis.CommonFunction;
import com.velmeria.addtimestampandtextonvideos.utilitis.HelperClass;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The lifecycle order matters. onAttach builds the adapter, onCreateView finds the views, and
 * onResume joins the two. An adapter used in onResume is therefore never created later than that
 * point.
 */
public class SingleItemListFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "SingleItemListFragment";
    public static final String ARG_LIST_ITEM_ARRAY = "listitemarray";
    public static final String ARG_LIST_ITEM_TYPE = "listitemtype";
    private static final String ARG_SECTION_LIST_NUMBER = "section_list_number";
    private TextView mTextViewListHeader, mTextViewToolbarTitle;
    private RecyclerView mRecyclerView;
    private ArrayList<SingleItemListModel> singleItemListModels = new ArrayList<>();
    private ArrayList<FontData> fontDatas;
    private CommonFunction mCommonFunction;
    private String listType;
    /**
     * Holds one of BuildConfig.DATETIME, LOCATION or SIGNATURE. Both the title and the class calls
     * that read or write a position are chosen by this value together with listType.
     */
    private int selctionNumber;
    private SingleListItemAdapter mSingleListItemAdapter;
    private SingleListItemFontSizeAdapter mSingleListItemFontSizeAdapter;
    private ImageView mToolbarImageViewBack, mToolbarImageViewSelect;
    private SingleListItemFontStyleAdapter mSingleListItemFontStyleAdapter;
    private VelmeRiaActivity.OnBackPressedListener onBackPressedListener;
    private AK appPreferences;
    /**
     * Kept so that both the toolbar back button and saveData can cancel a download still running.
     * It stays null until the web service returns a non-empty font list.
     */
    private DownloadFileFromURL downloadFileFromURL;
    /**
     * Shared result slot. changesAny sets it on each call, and saveData resets it to false before
     * storing.
     */
    private boolean flag = false;
    /**
     * Stays null on Android O and later, because onCreateView only fetches it below that SDK
     * level. onResume checks for null before it sends a screen view.
     */
    private Tracker mTracker = null;

    static {
        // Runs once, when the class is first initialized. System.loadLibrary throws
        // UnsatisfiedLinkError if the library cannot be found, so the fragment class fails to load
        // at all.
        System.loadLibrary("Native");
    }

    /**
     * The values go into the arguments bundle rather than into fields. Android keeps fragment
     * arguments when it recreates the fragment, and setListItem reads them back from there.
     */
    public static SingleItemListFragment newInstance(ArrayList<SingleItemListModel> singleItemListModels, String type, int selectionNumner) {
        SingleItemListFragment fragment = new SingleItemListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_LIST_ITEM_ARRAY, singleItemListModels);
        args.putString(ARG_LIST_ITEM_TYPE, type);
        args.putInt(ARG_SECTION_LIST_NUMBER, selectionNumner);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any failure while inflating or looking up views makes this return null, which Android
        // treats as a fragment with no view.
        View rootView = null;
        try {
            rootView = View.inflate(getActivity(), R.layout.partial_recyclerview_single_item, null);
            mTextViewListHeader = (TextView) rootView.findViewById(R.id.tv_recycler_view_list_header);
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_single_item);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mTextViewToolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
            mToolbarImageViewBack = (ImageView) rootView.findViewById(R.id.toolbar_back);
            mToolbarImageViewSelect = (ImageView) rootView.findViewById(R.id.toolbar_select);
            mToolbarImageViewSelect.setVisibility(View.VISIBLE);
            // The analytics tracker is set up only below Android O. On newer devices mTracker
            // stays null and no screen views are sent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                VelmeRiaApplication application = (VelmeRiaApplication) getActivity().getApplication();
                mTracker = application.getDefaultTracker();
            }
        } catch (Exception e) {
            rootView = null;
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // isAdded guards the getContext and getActivity calls below. Those return null once
            // the fragment has left its activity.
            if (isAdded()) {
                if (mTracker != null) {
                    mTracker.setScreenName(getContext().getResources().getString(R.string.signature_foramt_fragment));
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                }
                appPreferences = new AK(getActivity());
                A.V(getContext());
                mCommonFunction = new CommonFunction();
                // Only the three known section numbers set a title. Any other value leaves the
                // toolbar title as it is in the layout.
                switch (selctionNumber) {
                    case BuildConfig.DATETIME:
                        mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.date_time));
                        break;
                    case BuildConfig.LOCATION:
                        mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.location));
                        break;
                    case BuildConfig.SIGNATURE:
                        mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.signature));
                        break;
                }
                mToolbarImageViewBack.setOnClickListener(this);
                mToolbarImageViewSelect.setOnClickListener(this);
                // The host activity's floating button is hidden while this list is on screen.
                // Nothing in this class shows it again.
                FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
                fab.setVisibility(View.GONE);


                // Only the adapter built in setListItem for this listType is non-null. Each branch
                // therefore touches just its own adapter, and an unknown type attaches nothing.
                switch (listType) {
                    case "0":
                        mRecyclerView.setAdapter(mSingleListItemAdapter);
                        // A selected position above 3 is scrolled into view, so position 7 jumps
                        // to row 7. Positions 0 to 3 scroll to the top, where they are already
                        // visible.
                        if (mSingleListItemAdapter.getPosition() > 3) {
                            mRecyclerView.scrollToPosition(mSingleListItemAdapter.getPosition());
                        } else {
                            mRecyclerView.scrollToPosition(0);
                        }
                        mTextViewListHeader.setText(getContext().getResources().getString(R.string.date_time_date_format));
                        break;
                    case "1":
                        mRecyclerView.setAdapter(mSingleListItemFontSizeAdapter);
                        if (mSingleListItemFontSizeAdapter.getPosition() > 3) {
                            mRecyclerView.scrollToPosition(mSingleListItemFontSizeAdapter.getPosition());
                        } else {
                            mRecyclerView.scrollToPosition(0);
                        }
                        mTextViewListHeader.setText(getContext().getResources().getString(R.string.date_time_font_size));
                        break;
                    case "2":
                        Log.e(TAG, "onResume: 2 item");
                        mRecyclerView.setAdapter(mSingleListItemFontStyleAdapter);
                        if (mSingleListItemFontStyleAdapter.getPosition() > 3) {
                            mRecyclerView.scrollToPosition(mSingleListItemFontStyleAdapter.getPosition());
                        } else {
                            mRecyclerView.scrollToPosition(0);
                        }
                        mTextViewListHeader.setText(getContext().getResources().getString(R.string.date_time_font_format));
                        // Signature screens request the "SS" font set, and every other section
                        // requests "DT". The same selctionNumber test later picks which
                        // all-downloaded flag is set.
                        if (selctionNumber == BuildConfig.SIGNATURE) {
                            getFontList("SS", getContext());
                        } else {
                            getFontList("DT", getContext());
                        }
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Works asynchronously. The Retrofit callback fires later, and it starts a download only when
     * the matching all-downloaded flag is still false and the server returned at least one font.
     */
    public void getFontList(String type, final Context context) {
        try {
            ConnectionDetector connectionDetector = new ConnectionDetector();
            if (connectionDetector.check_internet(context)) {
                RestClient.service().getFontData(type, new Callback<GenericArrayResponse<FontData>>() {
                    @Override
                    public void success(GenericArrayResponse<FontData> fontDataResponse, Response response) {
                        // fontDatas is replaced on each response, and each new DownloadFileFromURL
                        // receives this list.
                        fontDatas = fontDataResponse.getValue();
                        Log.e(TAG, "success: FOnt Service" + response.getStatus());
                        // Date-time and location share the date font flag. Only the signature
                        // section checks its own flag.
                        if (!appPreferences.getBoolean(HelperClass.IS_ALL_DATE_FONT_DOWNLOADED, false) && selctionNumber != BuildConfig.SIGNATURE) {
                            if (fontDatas.size() > 0) {
                                downloadFileFromURL = new DownloadFileFromURL(fontDatas, context);
                                downloadFileFromURL.execute();
                            }

                        } else if (!appPreferences.getBoolean(HelperClass.IS_ALL_SIGNATURE_FONT_DOWNLOADED, false) && selctionNumber == BuildConfig.SIGNATURE) {
                            if (fontDatas.size() > 0) {
                                downloadFileFromURL = new DownloadFileFromURL(fontDatas, context);
                                downloadFileFromURL.execute();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the list is only emptied. No download starts and no message
                        // is shown.
                        fontDatas = new ArrayList<>();
                    }
                });
            } else {
                // When offline, the snackbar appears only if the fonts for this section are not
                // all downloaded yet. If they are, the fonts already on disk are used silently.
                if (!appPreferences.getBoolean(HelperClass.IS_ALL_DATE_FONT_DOWNLOADED, false) && selctionNumber != BuildConfig.SIGNATURE) {
                    mCommonFunction.showSnackBar(mRecyclerView, getActivity().getResources().getString(R.string.no_internet_available));
                } else if (!appPreferences.getBoolean(HelperClass.IS_ALL_SIGNATURE_FONT_DOWNLOADED, false) && selctionNumber == BuildConfig.SIGNATURE) {
                    mCommonFunction.showSnackBar(mRecyclerView, getActivity().getResources().getString(R.string.no_internet_available));
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The arguments are read here, before onCreateView, so the adapter exists by the time
            // onResume attaches it.
            setListItem();
            // Registered with the host activity. The activity's back handling can then ask this
            // fragment to confirm unsaved changes before popping it.
            onBackPressedListener = new VelmeRiaActivity.OnBackPressedListener() {
                @Override
                public void doBack() {
                    if (changesAny()) {
                        discardDialog();
                    } else {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }

                }
            };
            ((VelmeRiaActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
        } catch (IndexOutOfBoundsException e) {
            mRecyclerView.getRecycledViewPool().clear();
        }
    }

    /**
     * The "yes" button saves the current selection and goes back. The "no" button pops the
     * fragment without saving anything.
     */
    public void discardDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(getContext().getResources().getString(R.string.discard_message));
        alertDialogBuilder.setPositiveButton(getContext().getResources().getString(R.string.yes_c), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saveData();
            }
        });
        alertDialogBuilder.setNegativeButton(getContext().getResources().getString(R.string.no_c), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onDetach() {
        try {
            // Both references are cleared so the activity no longer calls into a fragment that has
            // left it.
            onBackPressedListener = null;
            ((VelmeRiaActivity) getActivity()).setOnBackPressedListener(null);
        } catch (Exception e) {
        }
        super.onDetach();
    }

    /**
     * Compares the adapter's current position with the value returned by the class call for this
     * section and list type. For example, DATETIME with type "1" compares T.A() against the font
     * size adapter. Any exception leaves the result false, so back simply pops.
     */
    private boolean changesAny() {
        // each back press compares afresh, so a selection put back as stored is no change
        flag = false;
        try {
            switch (selctionNumber) {

                case BuildConfig.DATETIME:
                    if (listType != null) {
                        switch (listType) {
                            case "0": {
                                if (D.A() != mSingleListItemAdapter.getPosition()) {
                                    flag = true;
                                }
                            }
                            break;
                            case "1": {
                                if (T.A() != mSingleListItemFontSizeAdapter.getPosition()) {
                                    flag = true;
                                }
                            }
                            break;
                            case "2": {
                                if (F.A() != mSingleListItemFontStyleAdapter.getPosition()) {
                                    flag = true;
                                }

                            }
                            break;
                            default: {
                                flag = false;
                            }
                        }
                    }
                    break;
                // Location and signature have no type "0" case, so for them a date format list
                // never counts as changed.
                case BuildConfig.LOCATION:
                    if (listType != null) {
                        switch (listType) {
                            case "1": {
                                if (L.S() != mSingleListItemFontSizeAdapter.getPosition()) {
                                    flag = true;
                                }
                            }
                            break;
                            case "2": {
                                if (F.F() != mSingleListItemFontStyleAdapter.getPosition()) {
                                    flag = true;
                                }
                            }
                            break;
                            default: {
                                flag = false;
                            }
                        }
                    }
                    break;
                case BuildConfig.SIGNATURE:
                    if (listType != null) {
                        switch (listType) {
                            case "1": {
                                if (U.S() != mSingleListItemFontSizeAdapter.getPosition()) {
                                    flag = true;
                                }
                            }
                            break;
                            case "2": {
                                if (X.S() != mSingleListItemFontStyleAdapter.getPosition()) {
                                    flag = true;
                                }
                            }
                            break;
                            default:
                                flag = false;
                        }
                    }
                    break;
                default: {
                    flag = false;
                }
            }
        } catch (Exception e) {
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.toolbar_back:
                    if (downloadFileFromURL != null) {
                        downloadFileFromURL.cancel(true);
                    }
                    getActivity().onBackPressed();
                    break;
                case R.id.toolbar_select:
                    saveData();
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores the adapter position through the class call that matches selctionNumber and listType,
     * using the same pairs that changesAny reads. Any running font download is cancelled first.
     */
    private void saveData() {
        flag = false;
        if (downloadFileFromURL != null) {
            downloadFileFromURL.cancel(true);
        }
        // For LOCATION, font style uses F.S, while DATETIME uses F.Z. The call therefore depends
        // on the section as well as the list type.
        switch (selctionNumber) {
            case BuildConfig.DATETIME:
                if (listType != null) {
                    switch (listType) {
                        case "0": {
                            D.Z(mSingleListItemAdapter.getPosition());
                        }
                        break;
                        case "1": {
                            T.Z(mSingleListItemFontSizeAdapter.getPosition());
                        }
                        break;
                        case "2": {
                            F.Z(mSingleListItemFontStyleAdapter.getPosition());
                        }
                    }
                }
                break;
            case BuildConfig.LOCATION:
                if (listType != null) {
                    switch (listType) {
                        case "1": {
                            L.Z(mSingleListItemFontSizeAdapter.getPosition());
                        }
                        break;
                        case "2": {
                            F.S(mSingleListItemFontStyleAdapter.getPosition());
                        }
                        break;
                    }
                }
                break;
            case BuildConfig.SIGNATURE:
                if (listType != null) {
                    switch (listType) {
                        case "1": {
                            U.Z(mSingleListItemFontSizeAdapter.getPosition());
                        }
                        break;
                        case "2": {
                            X.Z(mSingleListItemFontStyleAdapter.getPosition());
                        }
                        break;
                    }
                }
                break;
            default:
                break;
        }
        // Runs even when no branch stored anything, for example for an unknown list type, so
        // confirming always leaves the screen.
        getActivity().onBackPressed();
    }

    /**
     * Exceptions are swallowed here. A missing bundle or an unknown type leaves every adapter
     * null, and onResume's catch then hides the resulting failure.
     */
    private void setListItem() {
        try {
            Bundle args = getArguments();
            if (args != null) {
                singleItemListModels = args.getParcelableArrayList(ARG_LIST_ITEM_ARRAY);
                listType = args.getString(ARG_LIST_ITEM_TYPE);
                selctionNumber = args.getInt(ARG_SECTION_LIST_NUMBER);
                // The "font" folder is created ahead of time because FileOutputStream in the
                // download task cannot create missing parent directories.
                File folder_font = new File(getActivity().getFilesDir(), "font");
                if (!folder_font.exists()) {
                    folder_font.mkdir();
                }
                if (listType != null) {
                    switch (listType) {
                        case "0":
                            mSingleListItemAdapter = new SingleListItemAdapter(getActivity(), singleItemListModels);
                            break;
                        case "1":
                            mSingleListItemFontSizeAdapter = new SingleListItemFontSizeAdapter(getActivity(), singleItemListModels, selctionNumber);
                            break;
                        case "2":
                            mSingleListItemFontStyleAdapter = new SingleListItemFontStyleAdapter(getActivity(), singleItemListModels, selctionNumber);
                            break;
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Downloads each listed font into the "font" folder one file at a time on a background thread.
     * Progress and completion are reported on the main thread through the dialog held by
     * mCommonFunction.
     */
    private class DownloadFileFromURL extends AsyncTask<Void, Integer, String> {
        public static final String TAG = "DownloadFileFromURL";
        ArrayList<FontData> fonts;
        Context context;
        /**
         * current and total are written in doInBackground and read in onProgressUpdate, so the
         * dialog title can show the index of the file being fetched.
         */
        int current = 0;
        int total = 0;

        private DownloadFileFromURL(ArrayList<FontData> fonts, Context context) {
            this.context = context;
            this.fonts = fonts;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                appPreferences = new AK(context);
                A.V(context);
                // The dialog is created on the main thread before the loop begins, and
                // onProgressUpdate and onPostExecute then use it. The code checks pDownloadDialog
                // for null before using it, so a missing dialog is skipped.
                mCommonFunction.createDownloadDialog(context);
            } catch (Exception e) {
            }
        }

        /**
         * Fonts that already exist are skipped, so a repeated run only fetches the missing ones.
         * The first IOException or NullPointerException ends the whole loop. The all-downloaded
         * flag is then never set, and the next resume tries again.
         */
        @Override
        protected String doInBackground(Void... voids) {
            try {
                for (int i = 0; i < fonts.size(); i++) {
                    String fileName = fonts.get(i).getFontName();
                    File fontDir = new File(getContext().getFilesDir(), "font");
                    File f = new File(fontDir, fileName);
                    current = i;
                    total = fonts.size();
                    // Names that resolve outside the font folder, such as "../x", are not
                    // downloaded. A file already on disk is not fetched again.
                    if (isInsideFolder(fontDir, f) && !(f.exists())) {
                        appPreferences.setString(HelperClass.CURRENT_DOWNLOAGING_FONT, fileName, false);
                        int count;

                        URL url;
                        HttpURLConnection urlConnection = null;


                        url = new URL("http://fonts.example/api/fonts/" + fonts.get(i).getFontName());
                        urlConnection = (HttpURLConnection) url.openConnection();

                        // The content length is the denominator for the percentage below, and it
                        // is read before the body stream is opened.
                        int mLenghtOfFile = urlConnection.getContentLength();
                        try (InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                             OutputStream output = new FileOutputStream(f)) {

                            byte[] data = new byte[1024];

                            long bytesRead = 0;
                            while ((count = in.read(data)) != -1) {
                                bytesRead += count;
                                // The percentage is bytes read times 100 over the declared length.
                                // With 512 of 2048 bytes read, that is 51200 / 2048 = 25.
                                publishProgress((int) ((bytesRead * 100) / mLenghtOfFile));
                                output.write(data, 0, count);
                            }

                            output.flush();
                            // 101 signals a finished file rather than a percentage
                            publishProgress(101);
                        } catch (IOException e) {
                            // a file cut off midway is not kept, so a later run fetches it again
                            f.delete();
                            throw e;
                        } finally {
                            urlConnection.disconnect();
                        }

                    }
                    // This check is reached on the last index even when every file was skipped as
                    // already present. A loop that finishes without an exception therefore always
                    // marks the section's fonts as all downloaded and clears the current font
                    // name.
                    if (i == (fonts.size() - 1)) {
                        if (selctionNumber == BuildConfig.SIGNATURE) {
                            appPreferences.setBoolean(HelperClass.IS_ALL_SIGNATURE_FONT_DOWNLOADED, true);
                        } else {
                            appPreferences.setBoolean(HelperClass.IS_ALL_DATE_FONT_DOWNLOADED, true);
                        }
                        appPreferences.setString(HelperClass.CURRENT_DOWNLOAGING_FONT, "", false);
                    }
                }
            } catch (IOException | NullPointerException e) {
                Log.e(TAG, "doInBackground: " + e.getMessage());
            }
            return null;
        }

        /**
         * Compares canonical paths, which resolve ".." and links before the test.
         */
        private boolean isInsideFolder(File folder, File file) {
            try {
                // The separator is appended so that a sibling folder sharing the prefix is
                // rejected. For example, base "/files/font/" does not match "/files/fontx/a.ttf",
                // which a bare "/files/font" prefix would accept.
                String base = folder.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            try {
                if (progress[0] != 101) {
                    if (mCommonFunction.pDownloadDialog != null) {
                        mCommonFunction.pDownloadDialog.setProgress(progress[0]);
                        // current is zero-based, so the first of three files reads "Downloading..
                        // 1/3".
                        mCommonFunction.pDownloadDialog.setTitle("Downloading.. " + (current + 1) + "/" + total);
                    }
                } else {
                    // The style adapter is refreshed after each finished file, so a font can show
                    // as soon as it lands on disk. This relies on the font style adapter, the only
                    // one built for type "2".
                    mSingleListItemFontStyleAdapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                Log.e(TAG, "onProgressUpdate: " + e.getMessage());
            }
        }

        /**
         * Dismisses the dialog and refreshes the list once more. This runs whether the loop
         * finished or stopped early on an exception.
         */
        @Override
        protected void onPostExecute(String file_url) {
            try {
                if (mCommonFunction.pDownloadDialog != null) {
                    mCommonFunction.pDownloadDialog.dismiss();
                }
                mSingleListItemFontStyleAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }
}
