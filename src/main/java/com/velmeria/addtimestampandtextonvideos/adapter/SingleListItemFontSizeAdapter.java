/*
 * Shows a picker of text size choices in a RecyclerView, where each of the first seven rows
 * carries its own size label and text drawn one step larger than the row above it. The constructor
 * calls A.V(context), then takes the starting row from T.A(), L.S() or U.S(), depending on which
 * BuildConfig constant selectionNumber equals, and sets that model's selected flag. The holder's
 * onDataBindView draws a track piece, the label, the scaled text, and the check image and
 * highlight colour for the chosen row. A tap clears the old model's flag, stores the new index in
 * pos and rebinds both rows.
 */
package com.velmeria.addtimestampandtextonvideos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.BuildConfig;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.model.SingleItemListModel;
import com.velmeria.addtimestampandtextonvideos.nativehandle.T;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.U;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;

import java.util.ArrayList;

public class SingleListItemFontSizeAdapter extends RecyclerView.Adapter<SingleListItemFontSizeAdapter.SingleListItemHolder> {

    public static final String TAG = "ItemFontAdapter";
    private Context context;
    private ArrayList<SingleItemListModel> mSingleItemListModels;
    private int pos;
    private AK utilHelper;


    public int getPosition() {
        return pos;
    }

    public SingleListItemFontSizeAdapter(Context context, ArrayList<SingleItemListModel> singleItemListModels, int selectionNumber) {

        this.context = context;
        mSingleItemListModels = singleItemListModels;
        A.V(context);
        // If selectionNumber matches none of the three constants, pos keeps its default 0 and the
        // first row is selected.
        switch (selectionNumber) {

            case BuildConfig.DATETIME:
                pos = T.A();
                break;
            case BuildConfig.LOCATION:
                pos = L.S();
                break;
            case BuildConfig.SIGNATURE:
                pos = U.S();
                break;
        }
        // The chosen index must lie inside the list, or get throws IndexOutOfBoundsException.
        mSingleItemListModels.get(pos).setSelected(true);
    }
    static {
        System.loadLibrary( "Native" );
    }

    @Override
    public SingleListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false);
        return new SingleListItemHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(SingleListItemHolder holder, int position) {
        try {
            // An IndexOutOfBoundsException raised while binding is caught here, and the row keeps
            // whatever its views held before that point.
            holder.onDataBindView(position);
        }catch(IndexOutOfBoundsException ex) {}
    }

    @Override
    public int getItemCount() {
        return mSingleItemListModels.size();
    }


    class SingleListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mItemText;
        private TextView mFontSizeCategory;
        private ImageView isChecked, isUnChecked, isTrack;
        /**
         * Base text size; each row adds its index, so row 0 shows at 10 and row 6 at 16, in scaled
         * pixels.
         */
        private int fontSize = 10;

        SingleListItemHolder(View v) {
            super(v);
            mFontSizeCategory = (TextView) v.findViewById(R.id.tv_font_size_category);
            mItemText = (TextView) v.findViewById(R.id.tv_recycler_view_list_header);
            isChecked = (ImageView) v.findViewById(R.id.iv_recycler_view_list_item_selected);
            isUnChecked = (ImageView) v.findViewById(R.id.iv_recycler_view_list_item_unselected);
            isTrack = (ImageView) v.findViewById(R.id.iv_track);
            v.setOnClickListener(this);
            // Keeps the holder out of the recycle pool, so a row past the seventh cannot show a
            // label left over from another row.
            setIsRecyclable(false);
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition() returns -1 while a layout is pending; such a click changes
            // nothing, so the selection stays on its row.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                mSingleItemListModels.get(pos).setSelected(false);
                // The old row is notified before pos changes; after the assignment, its index is
                // gone and its check would stay on screen.
                notifyItemChanged(pos, mSingleItemListModels.get(pos));
                pos = getAdapterPosition();
                mSingleItemListModels.get(pos).setSelected(true);
                notifyItemChanged(pos, mSingleItemListModels.get(pos));
            }

        }

        private void onDataBindView(int currentPosition) {
            mItemText.setText(mSingleItemListModels.get(currentPosition).getItemData());

            // Row 0 takes btm, the last row takes top, and every other row takes mdl; with one
            // row, row 0 shows btm.
            if (currentPosition == 0) {
                isTrack.setImageResource(R.drawable.btm);
            } else if (currentPosition == (mSingleItemListModels.size()-1)) {
                isTrack.setImageResource(R.drawable.top);
            }
            else {
                isTrack.setImageResource(R.drawable.mdl);
            }

            // The label is shown on every row; rows 0 to 6 get xxs through xxl in order, and a row
            // past 6 keeps the text the inflated layout holds.
            mFontSizeCategory.setVisibility(View.VISIBLE);

            if (currentPosition == 0) {
                mFontSizeCategory.setText(context.getResources().getString(R.string.font_xxs));
            } else if (currentPosition == 1) {
                mFontSizeCategory.setText(context.getResources().getString(R.string.font_xs));
            } else if (currentPosition == 2) {
                mFontSizeCategory.setText(context.getResources().getString(R.string.font_s));
            } else if (currentPosition == 3) {
                mFontSizeCategory.setText(context.getResources().getString(R.string.font_m));
            } else if (currentPosition == 4) {
                mFontSizeCategory.setText(context.getResources().getString(R.string.font_l));
            } else if (currentPosition == 5) {
                mFontSizeCategory.setText(context.getResources().getString(R.string.font_xl));
            } else if (currentPosition == 6) {
                mFontSizeCategory.setText(context.getResources().getString(R.string.font_xxl));
            }
            // Row 3, labelled with font_m, is drawn at 10 + 3 = 13.
            mItemText.setTextSize(fontSize + currentPosition);

            // The unchecked image is set visible for every row, and the checked image is toggled
            // over it, so only the selected row shows the check and the primary colour.
            isUnChecked.setVisibility(View.VISIBLE);
            if (mSingleItemListModels.get(currentPosition).isSelected()) {
                isChecked.setVisibility(View.VISIBLE);
                mItemText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                isChecked.setVisibility(View.INVISIBLE);
                mItemText.setTextColor(context.getResources().getColor(R.color.colorBlackSubheading));
            }
        }
    }
}
