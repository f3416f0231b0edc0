/*
 * Shows one FAQ question with its answer and sends the user's yes or no feedback on it to the
 * server. newInstance stores the FAQData as a Parcelable argument, and onCreateView finds the
 * views and, below Android O, the analytics tracker. onResume creates the helper objects, reads
 * the argument, fills in the text and attaches the listeners. A yes or no click checks
 * connectivity, shows the progress layout and calls sendFAQFeedback, whose Retrofit callback shows
 * the server's message or an error and hides the progress again.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.VelmeRiaApplication;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.WebService.FAQData;
import com.velmeria.addtimestampandtextonvideos.WebService.SingleMessageData;
import com.velmeria.addtimestampandtextonvideos.network.ConnectionDetector;
import com.velmeria.addtimestampandtextonvideos.network.RestClient;
import com.velmeria.addtimestampandtextonvideos.utilitis.CommonFunction;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FrequentAnswerQuestionDetailFragment extends Fragment implements View.OnClickListener {
    private ImageView mToolbarImageViewBack;
    private TextView mTextViewFaqQuestion, mTextViewFaqAnswer, mTextViewToolbarTitle;
    /**
     * Read from the arguments in onResume; the click handler parses its id, so it must be present
     * and numeric by then.
     */
    private FAQData mFaqData;

    private AppCompatButton mButtonNo, mButtonYes;

    /**
     * Both helpers are created in onResume, where the listeners are also attached, so a click
     * always finds them set.
     */
    private ConnectionDetector mConnectionDetector;
    private CommonFunction mCommonFunction;

    private LinearLayout mLinearLayoutProgress;

    /**
     * Bundle key shared by newInstance and onResume.
     */
    private static final String ARG_FAQ_QUESTION = "faq_question";


    /**
     * Stays null on Android O and later, so no screen hits are sent there.
     */
    private Tracker mTracker = null;

    /**
     * A generator method that creates the bundle and sets it as the argument for the constructor.
     */
    public static FrequentAnswerQuestionDetailFragment newInstance(FAQData faqData) {


        FrequentAnswerQuestionDetailFragment frequentAnswerQuestionDetailFragment = new FrequentAnswerQuestionDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_FAQ_QUESTION, faqData);
        frequentAnswerQuestionDetailFragment.setArguments(args);

        return frequentAnswerQuestionDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_faq_detail, null);
        mToolbarImageViewBack = (ImageView) view.findViewById(R.id.toolbar_back);
        mTextViewToolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        mTextViewFaqQuestion = (TextView) view.findViewById(R.id.textview_faq_question);
        mTextViewFaqAnswer = (TextView) view.findViewById(R.id.textview_faq_answer);

        mButtonYes = (AppCompatButton) view.findViewById(R.id.button_yes);
        mButtonNo = (AppCompatButton) view.findViewById(R.id.button_no);

        mLinearLayoutProgress = (LinearLayout) view.findViewById(R.id.linearlayout_progress);

        /** For Google Analytics :- On Create **/
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            VelmeRiaApplication application = (VelmeRiaApplication) (getActivity()).getApplication();
            mTracker = application.getDefaultTracker();
        }
        return view;
    }

    /**
     * Activity should be there for using getResources() or getContext()
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isAdded()) {
            mCommonFunction = new CommonFunction();
            mConnectionDetector = new ConnectionDetector();

            /** For Google Analytics :- On Resume **/
            if (mTracker != null) {
                mTracker.setScreenName(getContext().getResources().getString(R.string.faq_detail_fragment));
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }

            mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.faq_details));

            // Read again on every resume, so the shown text always matches the argument bundle.
            mFaqData = (FAQData) getArguments().getParcelable(ARG_FAQ_QUESTION);

            mToolbarImageViewBack.setOnClickListener(this);
            mButtonYes.setOnClickListener(this);
            mButtonNo.setOnClickListener(this);

            if (mFaqData != null) {
                mTextViewFaqQuestion.setText(mFaqData.getQuestion());
                mTextViewFaqAnswer.setText(mFaqData.getAnswer());
            }
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Both answers take the same path and differ only in the string resource sent as
            // feedback; Integer.parseInt throws NumberFormatException if the FAQ id is not
            // numeric.
            case R.id.button_no:
                if (mConnectionDetector.check_internet(getContext())) {
                    // Shown before the request starts and hidden again by either callback.
                    mLinearLayoutProgress.setVisibility(View.VISIBLE);
                    sendFAQFeedback(getContext().getResources().getString(R.string.no_c), Integer.parseInt(mFaqData.getId()), v);
                } else {
                    mCommonFunction.showSnackBar(v, getContext().getResources().getString(R.string.no_internet_available));
                }
                break;

            case R.id.button_yes:
                if (mConnectionDetector.check_internet(getContext())) {
                    mLinearLayoutProgress.setVisibility(View.VISIBLE);
                    sendFAQFeedback(getContext().getResources().getString(R.string.yes_c), Integer.parseInt(mFaqData.getId()), v);
                } else {
                    mCommonFunction.showSnackBar(v, getContext().getResources().getString(R.string.no_internet_available));
                }
                break;

            case R.id.toolbar_back:
                getActivity().onBackPressed();
                break;

            default:
                break;
        }

    }

    /**
     * Runs asynchronously through Retrofit's callback form; view serves only as the snackbar
     * anchor.
     */
    public void sendFAQFeedback(String feedback, int faq_id, final View view) {

        RestClient.service().sendFAQFeedback(feedback, faq_id, new Callback<SingleMessageData>() {
            @Override
            public void success(SingleMessageData singleMessageData, Response response) {
                // A screen left before the answer has no context and no parent for a snackbar.
                if (isAdded())
                    mCommonFunction.showSnackBar(view, singleMessageData.getMessage());
                // The progress is hidden on success and failure alike, so it never stays visible
                // once an answer arrives.
                mLinearLayoutProgress.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded())
                    mCommonFunction.showSnackBar(view, getContext().getResources().getString(R.string.server_message));
                mLinearLayoutProgress.setVisibility(View.GONE);
            }
        });
    }
}
