/*
 * Lists saved signatures in a RecyclerView and reports taps through EventBus instead of keeping a
 * selection of its own. Each row shows the signature text, and the layout's check-mark image is
 * swapped for a delete image. A tap on that icon posts a SignatureEvent with true as the last
 * argument, while a tap elsewhere on the row posts one with false; both carry the row index and
 * the model's signature pattern. pos records the last tapped row and is returned by getPosition.
 */
package com.velmeria.addtimestampandtextonvideos.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.events.SignatureEvent;
import com.velmeria.addtimestampandtextonvideos.model.SignatureModel;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SingleListItemSignatureAdapter extends RecyclerView.Adapter<SingleListItemSignatureAdapter.SingleListItemSignatureHolder>
{
    private ArrayList<SignatureModel> mSignatureModels;
    /**
     * Starts at 0, so getPosition returns 0 before any tap.
     */
    private int pos = 0;

    private AK appKeys;

    static {
        System.loadLibrary("Native");
    }

    public SingleListItemSignatureAdapter(ArrayList<SignatureModel> signatureModels)
    {
        mSignatureModels = signatureModels;
    }

    public int getPosition()
    {
        return pos;
    }

    @Override
    public SingleListItemSignatureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single, parent, false);
        return new SingleListItemSignatureHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(SingleListItemSignatureHolder holder, int position) {
        try {
            holder.mItemText.setText(mSignatureModels.get(position).getSignature());
            // The delete icon is hidden on a row whose model is selected and shown on every other
            // row.
            if (mSignatureModels.get(position).isSelected())
                holder.mDeleteIcon.setVisibility(View.INVISIBLE);
            else
                holder.mDeleteIcon.setVisibility(View.VISIBLE);
        } catch (IndexOutOfBoundsException e) {
            // On an out-of-range position the row falls back to the first signature's text and
            // keeps its icon state.
            holder.mItemText.setText(mSignatureModels.get(0).getSignature());
        }
    }

    @Override
    public int getItemCount() {
        return mSignatureModels.size();
    }

    class SingleListItemSignatureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mDeleteIcon;
        private TextView mItemText;

        SingleListItemSignatureHolder(View v) {
            super(v);
            this.mItemText = (TextView) v.findViewById(R.id.tv_recycler_view_list_header);
            this.mDeleteIcon = (ImageView) v.findViewById(R.id.chk_recycler_view_list_item_selected);
            // Reuses the layout's check-mark ImageView as a delete button by replacing its image.
            this.mDeleteIcon.setImageResource(R.drawable.ic_signature_delete);
            // The icon and the whole row share this holder as listener, and onClick tells them
            // apart by view id.
            this.mDeleteIcon.setOnClickListener(this);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Only the icon carries this id, so this branch handles delete taps and the else
            // branch handles row taps.
            if (v.getId() == R.id.chk_recycler_view_list_item_selected) {

                // -1 while the adapter is mid-update; no event is posted then, and pos keeps the
                // row tapped before.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    pos = getAdapterPosition();
                    EventBus.getDefault().post(new SignatureEvent(pos, mSignatureModels.get(getAdapterPosition()).getSignaturePattern(), true));
                }
            }else {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    pos = getAdapterPosition();
                    // Same payload as the icon branch except the last argument, false, marks a tap
                    // on the row itself.
                    EventBus.getDefault().post(new SignatureEvent(pos, mSignatureModels.get(getAdapterPosition()).getSignaturePattern(), false));
                }
            }
        }
    }
}
