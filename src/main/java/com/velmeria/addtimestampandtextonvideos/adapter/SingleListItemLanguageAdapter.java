/*
 * Shows a single-choice list of languages in a RecyclerView, each row showing its own model text
 * and a check mark on the one selected row. The constructor hands the context to A.V, takes the
 * starting index from A.I, flags that model as selected and keeps the index in pos. Each valid row
 * tap moves the flag and redraws the old and new rows, and callers read the chosen index with
 * getPosition.
 */
package com.velmeria.addtimestampandtextonvideos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.model.SingleItemListModel;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;

import java.util.ArrayList;

public class SingleListItemLanguageAdapter extends RecyclerView.Adapter<SingleListItemLanguageAdapter.SingleListItemLanguageHolder>
{
    private ArrayList<SingleItemListModel> mSingleItemListModels;
    /**
     * Index of the selected row, shared by binding, tap handling and getPosition.
     */
    private int pos;

    private AK appKeys;

    static {
        System.loadLibrary("Native");
    }

    public SingleListItemLanguageAdapter(Context context, ArrayList<SingleItemListModel> singleItemListModels)
    {
        mSingleItemListModels = singleItemListModels;
        A.V(context);
        // A.V receives the context before A.I supplies the index; the index must lie within the
        // list or the get below throws.
        pos = A.I();
        mSingleItemListModels.get(pos).setSelected(true);
        notifyDataSetChanged();
    }

    public int getPosition()
    {
        return pos;
    }

    @Override
    public SingleListItemLanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single, parent, false);
        return new SingleListItemLanguageHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(SingleListItemLanguageHolder holder, int position) {
        try {
            // Unlike the font list, each row shows its own model text rather than one shared
            // sample.
            holder.mItemText.setText(mSingleItemListModels.get(position).getItemData());
            if (mSingleItemListModels.get(position).isSelected())
                holder.isChecked.setVisibility(View.VISIBLE);
            else
                holder.isChecked.setVisibility(View.INVISIBLE);
        } catch (IndexOutOfBoundsException e) {
            // On an out-of-range position the row falls back to the first model's text and the
            // check mark is left as inflated.
            holder.mItemText.setText(mSingleItemListModels.get(0).getItemData());
        }
    }

    @Override
    public int getItemCount() {
        return mSingleItemListModels.size();
    }

    class SingleListItemLanguageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView isChecked;
        private TextView mItemText;

        SingleListItemLanguageHolder(View v) {
            super(v);
            this.mItemText = (TextView) v.findViewById(R.id.tv_recycler_view_list_header);
            this.isChecked = (ImageView) v.findViewById(R.id.chk_recycler_view_list_item_selected);
            v.setOnClickListener(this);
            // Holders are never recycled, so RecyclerView does not hand one to another position.
            setIsRecyclable(false);
        }

        @Override
        public void onClick(View v) {
            // -1 means the row has no adapter position yet; such a click changes nothing, so pos
            // keeps the chosen language.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Order matters: the old row is cleared before pos moves. Example: pos 0, tap row
                // 3: row 0 is cleared and redrawn, pos becomes 3, row 3 is set and redrawn;
                // tapping the selected row leaves it selected.
                mSingleItemListModels.get(pos).setSelected(false);
                notifyItemChanged(pos,mSingleItemListModels.get(pos));
                pos = getAdapterPosition();
                mSingleItemListModels.get(pos).setSelected(true);
                notifyItemChanged(pos,mSingleItemListModels.get(pos));
            }
        }
    }
}
