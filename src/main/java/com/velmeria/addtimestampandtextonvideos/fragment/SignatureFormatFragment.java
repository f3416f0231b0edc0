/*
 * Lets the user pick, edit and delete saved signature texts, kept through SignatureDBHandler and
 * listed in a RecyclerView. Each onResume reloads the rows (seeding a default when none exist),
 * shows them reversed, and puts the result of F.H() in the header text view. Edit and delete
 * requests arrive as SignatureEvent posts on EventBus, which are handled on the main thread and
 * open dialogs. The adapter is built on the same list object held in mSignatureModels, so event
 * positions index both. Leaving by back compares the header with F.H() and asks before popping the
 * back stack.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.activity.VelmeRiaActivity;
import com.velmeria.addtimestampandtextonvideos.adapter.SingleListItemSignatureAdapter;
import com.velmeria.addtimestampandtextonvideos.database.SignatureDBHandler;
import com.velmeria.addtimestampandtextonvideos.events.SignatureEvent;
import com.velmeria.addtimestampandtextonvideos.model.SignatureModel;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import com.velmeria.addtimestampandtextonvideos.nativehandle.I;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignatureFormatFragment extends Fragment implements View.OnClickListener {
    private SingleListItemSignatureAdapter mSingleListItemSignatureAdapter;
    /**
     * Replaced with a fresh list by every LoadData call, so any reference kept from an older call
     * is no longer the shown list.
     */
    private ArrayList<SignatureModel> mSignatureModels = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private TextView mTextViewToolbarTitle, mTextViewCustomSignature;
    private ImageView mToolbarImageViewBack, mToolbarImageViewSelect;
    private AK appHelper;
    private VelmeRiaActivity.OnBackPressedListener onBackPressedListener;
    private TextView mTextViewPatternLeft, mTextViewPatternRight;
    private EditText mEditTextSignature;
    /**
     * Stays null until the first LoadData call in onResume; the delete and save handlers rely on
     * that call having run.
     */
    SignatureDBHandler db = null;

    static {
        // Runs once, when the class is first initialised, before any instance of the fragment
        // exists.
        System.loadLibrary("Native");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_signature_format, null);

        mTextViewToolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        mTextViewCustomSignature = (TextView) view.findViewById(R.id.textview_custom_signature);
        mToolbarImageViewBack = (ImageView) view.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect = (ImageView) view.findViewById(R.id.toolbar_select);
        // The select icon is hidden by default in the shared toolbar and shown only on this
        // screen.
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_single_item);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onAttach has already registered this instance, and EventBus throws on a second
        // registration, so the check keeps resume from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        A.V(getContext());
        handleData();
    }

    /**
     * Opens the database, reads all rows into mSignatureModels and reverses them in place, so the
     * adapter and the event handlers share one list order.
     */
    private ArrayList<SignatureModel> LoadData() {
        db = new SignatureDBHandler(getContext());
        mSignatureModels = db.getAllCustomSign();

        // Seed the list with a default signature when none is stored yet
        if (mSignatureModels == null || mSignatureModels.isEmpty()) {
            // The pattern "false false" holds two space-separated flags that the edit dialog reads
            // as: no fixed first word, no fixed last word.
            boolean done = db.addNewSign(getContext().getResources().getString(R.string.app_name_short), true, "false false");
            if (done) {
                mSignatureModels = db.getAllCustomSign();
            }
        }
        Collections.reverse(mSignatureModels);
        return mSignatureModels;
    }

    private void handleData() {
        mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.signature));

        A.V(getContext());
        // The floating button belongs to the activity layout and is hidden here; nothing in this
        // fragment shows it again.
        FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

        // A new adapter is built on each resume, so edits made while paused are picked up from the
        // database.
        mSingleListItemSignatureAdapter = new SingleListItemSignatureAdapter(LoadData());
        mRecyclerView.setAdapter(mSingleListItemSignatureAdapter);

        mTextViewCustomSignature.setText(F.H());

        mToolbarImageViewBack.setOnClickListener(this);
        mToolbarImageViewSelect.setOnClickListener(this);
        mTextViewCustomSignature.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        /*Register EventBus*/
        EventBus.getDefault().register(this);

        onBackPressedListener = new VelmeRiaActivity.OnBackPressedListener() {
            @Override
            public void doBack() {
                // Any difference between the header text and F.H() counts as an unsaved choice and
                // brings up the discard dialog instead of leaving.
                if (!F.H().equals(mTextViewCustomSignature.getText().toString())) {
                    discardDialog();
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        };

        ((VelmeRiaActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
    }

    public void discardDialog() {
        AlertDialog.Builder alertDialogBuilder;
        alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(getContext().getResources().getString(R.string.discard_message));
        alertDialogBuilder.setPositiveButton(getContext().getResources().getString(R.string.yes_c), positiveOnClickListener);
        alertDialogBuilder.setNegativeButton(getContext().getResources().getString(R.string.no_c), negativeOnClickListener);
        alertDialogBuilder.create().show();
    }

    private DialogInterface.OnClickListener positiveOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The prompt asks "Save changes?": the positive answer saves the current text and
            // then pops the back stack.
            storeSignatureList();
        }
    };

    private DialogInterface.OnClickListener negativeOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            getActivity().getSupportFragmentManager().popBackStack();
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing the activity's listener as well means later back presses no longer reach a
        // detached fragment.
        onBackPressedListener = null;

        ((VelmeRiaActivity) getActivity()).setOnBackPressedListener(null);
        EventBus.getDefault().unregister(this);
    }

    /*EventBus event perform*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SignatureEvent event) {

        // The same event type carries both requests: the delete flag picks the confirm dialog,
        // otherwise the editor opens on the entry at the event's position.
        if (event.isDelete()) {
            showSignatureDeleteDialog(getContext(), getContext().getResources().getString(R.string.signature_delete_title), getContext().getResources().getString(R.string.signature_delete_message), event);
        } else {
            I.S(event.getPosition());
            ShowPatternSignatureDialog(mSignatureModels.get(event.getPosition()).getSignature(), event.getSignaturePattern());

        }

    }

    private void deleteSignature(SignatureEvent event){
        // The row is deleted by its text, read from the list before the entry is removed; swapping
        // these two steps would read the wrong entry.
        db.deleteSign(mSignatureModels.get(event.getPosition()).getSignature());
        mSignatureModels.remove(event.getPosition());

        mSingleListItemSignatureAdapter.notifyDataSetChanged();

        // After a delete the first remaining entry is chosen and shown in the header.
        I.S(0);

        mTextViewCustomSignature.setText(mSignatureModels.get(I.P()).getSignature());
        F.V(mSignatureModels.get(I.P()).getSignature());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.textview_custom_signature:
                int position;
                // Looks for the entry whose text matches the header; when none matches, the loop
                // ends with position equal to the list size and the else branch uses I.P()
                // instead.
                for (position = 0; position < mSignatureModels.size(); position++) {
                    String s = mSignatureModels.get(position).getSignature();
                    if (s.equals(mTextViewCustomSignature.getText().toString())) {
                        break;
                    }
                }
                if (position >= 0 && position < mSignatureModels.size()) {
                    EventBus.getDefault().post(new SignatureEvent(position, mSignatureModels.get(position).getSignaturePattern(),false));
                } else {
                    EventBus.getDefault().post(new SignatureEvent(I.P(), mSignatureModels.get(I.P()).getSignaturePattern(),false));
                }
                break;

            case R.id.toolbar_back:
                getActivity().onBackPressed();
                break;

            case R.id.toolbar_select:
                storeSignatureList();
                break;

            default:
                break;
        }
    }

    private void storeSignatureList() {
        String customTextValue = mTextViewCustomSignature.getText().toString();
        F.V(customTextValue);
        // The adapter's position is passed to I.S together with the header text before the screen
        // is popped.
        I.S(mSingleListItemSignatureAdapter.getPosition());
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void ShowPatternSignatureDialog(final String signatureText, final String signaturePattern) {
        try {
            View signatureDialogView = View.inflate(getActivity(), R.layout.dialog_signature, null);
            // Uses the framework dialog class, not the support one used for the discard prompt.
            final android.app.AlertDialog signatureDialog = new android.app.AlertDialog.Builder(getContext()).create();
            signatureDialog.setView(signatureDialogView);

            mEditTextSignature = (EditText) signatureDialogView.findViewById(R.id.edittext_signature_input);
            mTextViewPatternLeft = (TextView) signatureDialogView.findViewById(R.id.textview_pattern_left);
            mTextViewPatternRight = (TextView) signatureDialogView.findViewById(R.id.textview_pattern_right);

            mEditTextSignature.setMaxLines(2);
            mEditTextSignature.requestFocus();
            mEditTextSignature.setFocusable(true);
            mEditTextSignature.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // A count of zero means the edit only removed text, so neither limit can be
                    // exceeded and no trimming is needed.
                    if (count != 0) {
                        try {
                            // the inserted text ends here
                            int end = start + count;
                            //EditText lineCount
                            if (mEditTextSignature.getLayout() != null && mEditTextSignature.getLayout().getLineCount() > 2) {
                                // The watcher fires after the edit, so a third wrapped line is
                                // undone by dropping the last inserted character, wherever the
                                // insert was.
                                mEditTextSignature.getText().delete(end - 1, end);
                                end--;
                            }
                            // Caps the signature at 60 characters: what is over is cut from the
                            // end of the inserted text, so a long paste is trimmed in full.
                            if(mEditTextSignature.getLayout() != null && mEditTextSignature.getLayout().getText().length() > 60){
                                // Example: with 58 characters present, pasting 5 characters ending
                                // at end gives 63, so the range from end minus 3 to end is
                                // deleted, leaving 60.
                                mEditTextSignature.getText().delete(end - (mEditTextSignature.getText().length() - 60), end);
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            signatureDialog.setCancelable(false);
            // The pattern's two flags and the signature's words are both split on single spaces;
            // for "Foo bar baz" with "true false", the left fixed word is "Foo" and the right one
            // is empty.
            final String[] patterns = signaturePattern.split(" ");
            final String[] signature = signatureText.split(" ");

            String pattern_left = "";
            String pattern_right = "";

            if (patterns.length >= 1) {
                if (patterns[0].equals("true")) {
                    pattern_left = signature[0];
                }
                else{
                    pattern_left = "";
                }
                if (patterns[1].equals("true")) {
                    pattern_right = signature[signature.length - 1];
                }
                else{
                    pattern_right="";
                }
            }
            // Only the leading fixed word and the trailing one are stripped; the same word elsewhere,
            // or inside another word, stays. For "Foo bar Foo" with "true true", this leaves " bar ".
            String currentSignature = signatureText.replaceFirst("^" + Pattern.quote(pattern_left), "");
            currentSignature = currentSignature.replaceFirst(Pattern.quote(pattern_right) + "$", "");


            mEditTextSignature.setText(currentSignature);
            mTextViewPatternLeft.setText(pattern_left);
            mTextViewPatternRight.setText(pattern_right);

            // Puts the cursor after the editable middle text so typing appends to it.
            mEditTextSignature.setSelection(mEditTextSignature.length());

            openKeyboard(mEditTextSignature);

            signatureDialogView.findViewById(R.id.textview_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The save work is posted to the main thread's queue, so it runs after the
                    // current click has been handled.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Input that is empty or only whitespace is cleared and a hint is
                            // shown; the dialog stays open.
                            if (mEditTextSignature.getText().toString().trim().length() > 0) {
                                String Signature = mEditTextSignature.getText().toString();
                                // Keeps a space between the fixed words and the edited middle:
                                // middle "bar" with a fixed left word "Foo" becomes " bar", giving
                                // "Foo bar".
                                if (patterns[1].equals("true") && !Signature.endsWith(" ")) {
                                    Signature = Signature + " ";
                                }
                                if (patterns[0].equals("true") && !Signature.startsWith(" ")) {
                                    Signature = " " + Signature;
                                }
                                // The shown fixed words are joined around the padded middle text
                                // to form the stored signature.
                                String FinalString = mTextViewPatternLeft.getText().toString() + Signature + mTextViewPatternRight.getText().toString();
                                boolean flag = false;
                                // An exact text match with an existing entry skips the insert, so
                                // saving an unchanged signature adds no duplicate row.
                                for (SignatureModel signatureModel : mSignatureModels) {
                                    if (signatureModel.getSignature().equals(FinalString)) {
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    // The new row keeps the pattern of the entry it was edited
                                    // from; the default seed passes true as the second argument,
                                    // while entries made here pass false.
                                    if (db.addNewSign(FinalString, false, signaturePattern)) {
                                        mSignatureModels.add(0, new SignatureModel("0", FinalString, false, signaturePattern));
                                        I.S(0);
                                    }
                                }

                                // The header shows the saved text even when it matched an existing
                                // entry.
                                mTextViewCustomSignature.setText(FinalString);
                                hideSoftKeyboard(mEditTextSignature);
                                signatureDialog.dismiss();

                                // The list is then reloaded from the database, so the entry added
                                // at index 0 above is replaced by the stored rows in reversed
                                // order.
                                mSingleListItemSignatureAdapter = new SingleListItemSignatureAdapter(LoadData());
                                mRecyclerView.setAdapter(mSingleListItemSignatureAdapter);

                            } else {
                                mEditTextSignature.setText("");
                                mEditTextSignature.setHint(getContext().getResources().getString(R.string.signature_plz_enter_sign));
                            }
                        }
                    });
                }

            });

            signatureDialogView.findViewById(R.id.textview_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel dismisses the dialog and leaves the list, the database and the header
                    // unchanged.
                    hideSoftKeyboard(mEditTextSignature);
                    signatureDialog.dismiss();
                }
            });


            signatureDialog.show();

        } catch (Exception e) {

        }
    }

    private void openKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager lManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which the save and
        // cancel handlers do.
        lManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void hideSoftKeyboard(EditText editText) {
        // The editor field is null until the first edit dialog has been built, so a hide request
        // before then does nothing.
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }


    /**
     * Asks for confirmation before deleting the entry at the event's position.
     */
    public void showSignatureDeleteDialog(Context mContext, String title, String message,final SignatureEvent signatureEvent) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.create();
        // The button labelled with the "no" string is set as the positive button and only
        // dismisses; the "yes" string is on the negative button, which deletes.
        builder.setPositiveButton(mContext.getResources().getString(R.string.no_c),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(mContext.getResources().getString(R.string.yes_c), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteSignature(signatureEvent);
                dialog.dismiss();
            }
        });
        // Tapping outside the dialog or pressing back closes it without deleting, like the "no"
        // button.
        builder.setCancelable(true);
        builder.show();

    }
}
