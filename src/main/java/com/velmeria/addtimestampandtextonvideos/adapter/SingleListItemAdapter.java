/*
 * Shows a list of SingleItemListModel rows in a RecyclerView, with one row marked by a check
 * image. The constructor takes the starting index from D.A() and sets that model's selected flag.
 * From then on, pos tracks the marked row. A tap clears the old model's flag, stores the tapped
 * index and asks RecyclerView to rebind both rows. The selection lives in the models themselves,
 * so the list passed in is changed in place and the caller sees the same flags.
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
import com.velmeria.addtimestampandtextonvideos.nativehandle.D;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;

import java.util.ArrayList;

public class SingleListItemAdapter extends RecyclerView.Adapter<SingleListItemAdapter.SingleListItemHolder> {

    public static final String TAG = "SingleListItemAdapter";

    private Context context;
    private ArrayList<SingleItemListModel> mSingleItemListModels;
    /**
     * Index of the marked row, read by callers through getPosition(); onClick keeps it in step
     * with the models' selected flags.
     */
    private int pos;
    private AK utilHelper;


    public int getPosition() {
        return pos;
    }

    public SingleListItemAdapter(Context context, ArrayList<SingleItemListModel> singleItemListModels) {

        this.context = context;
        mSingleItemListModels = singleItemListModels;
        utilHelper = new AK(context);
        pos = D.A();
        // The index from D.A() must lie inside the list, or get throws IndexOutOfBoundsException,
        // so the list cannot be empty here.
        mSingleItemListModels.get(pos).setSelected(true);
        notifyDataSetChanged();
    }

    static {
        // Loads the library named Native when the class is first initialized, before any
        // constructor runs.
        System.loadLibrary( "Native" );
    }
    @Override
    public SingleListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single, parent, false);
        return new SingleListItemHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(SingleListItemHolder holder, int position) {
        try {
            holder.mItemDate.setText(mSingleItemListModels.get(position).getItemData());
            // Unselected rows use INVISIBLE rather than GONE, so the check keeps its space and the
            // row text does not shift when the mark moves.
            if (mSingleItemListModels.get(position).isSelected()) {
                holder.isChecked.setVisibility(View.VISIBLE);
            } else {
                holder.isChecked.setVisibility(View.INVISIBLE);
            }
        }catch(IndexOutOfBoundsException ex) {}
    }

    @Override
    public int getItemCount() {
        return mSingleItemListModels.size();
    }

    class SingleListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mItemDate;
        private ImageView isChecked;

        SingleListItemHolder(View v) {
            super(v);
            mItemDate = (TextView) v.findViewById(R.id.tv_recycler_view_list_header);
            isChecked = (ImageView) v.findViewById(R.id.chk_recycler_view_list_item_selected);
            v.setOnClickListener(this);
            // Keeps this holder out of RecyclerView's recycle pool, so its views are not reused
            // for another position.
            setIsRecyclable(false);
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition() returns -1 while a layout is pending; such a click changes
            // nothing, so the selection stays on its row.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Move the single selection from the previous row to the clicked one
                mSingleItemListModels.get(pos).setSelected(false);
                // The old row must be notified before pos is overwritten; once the assignment
                // runs, its index is lost and that row would keep its check on screen.
                notifyItemChanged(pos, mSingleItemListModels.get(pos));
                pos = getAdapterPosition();
                mSingleItemListModels.get(pos).setSelected(true);
                notifyItemChanged(pos, mSingleItemListModels.get(pos));
            }
        }
    }
}
