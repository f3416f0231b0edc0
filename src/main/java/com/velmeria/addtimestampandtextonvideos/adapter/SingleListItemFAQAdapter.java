/*
 * Lists FAQ questions in a RecyclerView, one row per FAQData showing its question text. Rows hold
 * no selection state. A tap records the tapped index in pos and posts a
 * FrequentQuestionAnswerEvent carrying that index on the default EventBus. Showing the answer is
 * left to whatever subscriber handles that event.
 */
package com.velmeria.addtimestampandtextonvideos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.WebService.FAQData;
import com.velmeria.addtimestampandtextonvideos.events.FrequentQuestionAnswerEvent;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SingleListItemFAQAdapter extends RecyclerView.Adapter<SingleListItemFAQAdapter.singleListItemFAQItemHolder> {

    private Context context;
    private ArrayList<FAQData> mSingleItemFaqDatas;
    /**
     * Last tapped index, 0 before any tap; it is assigned before the NO_POSITION check, so after a
     * tap during a pending layout getPosition() returns -1.
     */
    private int pos = 0;
    private AK utilHelper;


    public int getPosition() {
        return pos;
    }
    static {
        System.loadLibrary( "Native" );
    }
    public SingleListItemFAQAdapter(Context context, ArrayList<FAQData> singleItemFaqDatas) {

        this.context = context;
        mSingleItemFaqDatas = singleItemFaqDatas;
    }

    @Override
    public singleListItemFAQItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faq, parent, false);
        // The adapter's context is passed to each holder, which keeps its own reference.
        return new singleListItemFAQItemHolder(inflatedView, context);
    }

    @Override
    public void onBindViewHolder(final singleListItemFAQItemHolder holder, int position) {
        // Only the question text is bound; this adapter sets nothing else on the row.
        holder.mItemText.setText(mSingleItemFaqDatas.get(position).getQuestion());
    }

    @Override
    public int getItemCount() {
        return mSingleItemFaqDatas.size();
    }

    class singleListItemFAQItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mItemText;
        private RelativeLayout mRelativeLayoutFaqRow;
        private Context context;


        singleListItemFAQItemHolder(View v, Context context) {
            super(v);
            mRelativeLayoutFaqRow = (RelativeLayout) v.findViewById(R.id.relativelayout_faq_row_item);
            mItemText = (TextView) v.findViewById(R.id.textview_faq_question);
            this.context = context;
            v.setOnClickListener(this);

            // Keeps the holder out of the recycle pool, so each row keeps its own views.
            setIsRecyclable(false);
        }

        @Override
        public void onClick(View v) {
            pos = getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                // The event carries only the row index, not the FAQData, so the receiver must read
                // the item from a list in the same order; a tap on the third row posts 2.
                EventBus.getDefault().post(new FrequentQuestionAnswerEvent(getAdapterPosition()));
            }


        }
    }
}
