/*
 * Shows a list of FAQ entries fetched from a web service and opens a detail screen when one is
 * tapped. On each resume, retriveData checks connectivity and either shows the no-internet view or
 * starts the request in getFAQList. The Retrofit callback stores the response list in faqDatas,
 * builds a new adapter over it and hides the progress bar. Row taps arrive as
 * FrequentQuestionAnswerEvent on the EventBus, which this fragment listens to between onAttach and
 * onDetach. onEvent indexes faqDatas by the event position, so faqDatas must be the same list the
 * adapter shows.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.VelmeRiaApplication;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.WebService.FAQData;
import com.velmeria.addtimestampandtextonvideos.WebService.GenericArrayResponse;
import com.velmeria.addtimestampandtextonvideos.adapter.SingleListItemFAQAdapter;
import com.velmeria.addtimestampandtextonvideos.events.FrequentQuestionAnswerEvent;
import com.velmeria.addtimestampandtextonvideos.network.ConnectionDetector;
import com.velmeria.addtimestampandtextonvideos.network.RestClient;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FrequentAnswerQuestionFragment extends Fragment implements View.OnClickListener {

    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    private SingleListItemFAQAdapter mSingleListItemFAQAdapter;
    /**
     * Included layout with a try-again link, shown in place of the list when the connectivity
     * check fails.
     */
    private View mViewNoInternet;

    /**
     * The list the adapter shows and onEvent indexes by row position; it starts empty, and each
     * response replaces it rather than changing it in place.
     */
    private ArrayList<FAQData> faqDatas = new ArrayList<>();

    //Analytics
    private Tracker mTracker = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so layout params on the layout's root element are not
        // applied.
        View view = View.inflate(getActivity(), R.layout.partial_recyclerview_single_item, null);

        TextView mTextViewListHeader = (TextView) view.findViewById(R.id.tv_recycler_view_list_header);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_single_item);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // The bar stays visible from creation until a response or failure arrives, or until the
        // connectivity check fails.
        mProgressBar.setVisibility(View.VISIBLE);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mViewNoInternet = view.findViewById(R.id.include_no_internet);
        mTextViewToolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        mToolbarImageViewBack = (ImageView) view.findViewById(R.id.toolbar_back);

        mTextViewListHeader.setVisibility(View.GONE);

        // Get tracker (only below Android 8.0).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            VelmeRiaApplication application = (VelmeRiaApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();
        }

        return view;
    }

    /**
     * Registering here and unregistering in onDetach confines event delivery to while the fragment
     * is attached; greenrobot EventBus rejects a second register of the same subscriber, so the
     * two calls must stay paired.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //Register Event bus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //Unregister Event bus
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode runs this on the UI thread, which the fragment transaction needs; a tap on
     * the third row gives position 2 and opens faqDatas.get(2), and a position past the list's end
     * throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FrequentQuestionAnswerEvent event) {

        callFragment(FrequentAnswerQuestionDetailFragment.newInstance(faqDatas.get(event.getPosition())),
                "frequentAnswerQuestionDetailFragment");
    }

    private TextView mTextViewToolbarTitle;
    private ImageView mToolbarImageViewBack;

    /**
     * Runs on every resume, including a return from the detail screen through the back stack, so
     * the list is fetched again and the retry listener set again each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mTracker != null) {
            mTracker.setScreenName(getContext().getResources().getString(R.string.faq_details));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.help_faq));
        mToolbarImageViewBack.setOnClickListener(this);

        TextView textViewTryNow = (TextView) mViewNoInternet.findViewById(R.id.textview_try_again);
        // The retry link runs the same connectivity check and request as the initial load.
        textViewTryNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retriveData();
            }
        });
        retriveData();
    }

    private void retriveData() {

        ConnectionDetector mConnectionDetector = new ConnectionDetector();
        // When offline, the progress bar is hidden so that only the no-internet view shows.
        if (mConnectionDetector.check_internet(getContext())) {
            mViewNoInternet.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Retrofit delivers the callback after this method returns, so the value assigned here
            // is the list held before the request; success then replaces faqDatas.
            faqDatas = getFAQList();
        } else {
            mProgressBar.setVisibility(View.GONE);
            mViewNoInternet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the toolbar back arrow is handled, and it goes through the activity's own back
            // handling.
            case R.id.toolbar_back: {
                getActivity().onBackPressed();
                break;
            }
        }
    }

    /**
     * Swaps the given fragment into frame_container and records a back-stack entry, so Back pops
     * it and shows this fragment again; the tag lets the manager find the fragment by name.
     */
    private void callFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_container, fragment, tag);
        ft.addToBackStack(null);
        ft.commit();

    }

    public ArrayList<FAQData> getFAQList() {
        RestClient.service().getFAQ(new Callback<GenericArrayResponse<FAQData>>() {
            @Override
            public void success(GenericArrayResponse<FAQData> getFAQModelGenericArrayResponse, Response response) {

                // A new adapter is built over the new list on each response, so the adapter and
                // faqDatas always refer to the same list.
                faqDatas = getFAQModelGenericArrayResponse.getValue();
                mSingleListItemFAQAdapter = new SingleListItemFAQAdapter(getActivity(), faqDatas);
                mRecyclerView.setAdapter(mSingleListItemFAQAdapter);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the list is cleared and the adapter given the empty list, so no row
                // stays on screen for a tap to index.
                faqDatas = new ArrayList<>();
                mSingleListItemFAQAdapter = new SingleListItemFAQAdapter(getActivity(), faqDatas);
                mRecyclerView.setAdapter(mSingleListItemFAQAdapter);
                mProgressBar.setVisibility(View.GONE);
            }
        });
        return faqDatas;
    }
}
