/*
 * Shows a single-choice list of font styles in a RecyclerView, where every row renders the same
 * sample text in its own typeface and a check mark marks the one selected row. The constructor
 * picks the starting index and the sample text from the kind of overlay being styled, flags that
 * model as selected and stores the index in pos. Each valid row tap moves the selected flag from
 * the old index to the new one and redraws both rows, and callers read the choice through
 * getPosition. The model list is the caller's own reference, so the flags set here show on the
 * caller's list too.
 */
package com.velmeria.addtimestampandtextonvideos.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.BuildConfig;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.model.SingleItemListModel;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.D;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import com.velmeria.addtimestampandtextonvideos.nativehandle.X;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;
import com.velmeria.addtimestampandtextonvideos.utilitis.CommonFunction;

import java.util.ArrayList;

public class SingleListItemFontStyleAdapter extends RecyclerView.Adapter<SingleListItemFontStyleAdapter.SingleListItemHolder>
{
    public static final String TAG = "FontStyleAdapter";
    private ArrayList<SingleItemListModel> mSingleItemListModels;
    private Context context;
    /**
     * Index of the one selected row, set in the constructor and moved by each valid tap.
     */
    private int pos;

    private AK appKeys;
    /**
     * Sample text shown in every row, so the rows differ only in typeface.
     */
    private String mItemValue;
    private CommonFunction mCommonFunction;

    static {
        // Loads the shared library named Native once, when the class is initialized and before any
        // instance is built.
        System.loadLibrary("Native");
    }

    public SingleListItemFontStyleAdapter(Context context, ArrayList<SingleItemListModel> singleItemListModels, int selectionNumber)
    {
        this.context = context;
        A.V(context);
        mCommonFunction= new CommonFunction();
        mSingleItemListModels = singleItemListModels;

        // The selection number picks where both the starting index and the sample text come from;
        // for date-time the text is D.A() formatted through CommonFunction. A number matching none
        // of the three cases leaves pos at 0 and mItemValue null.
        switch (selectionNumber)
        {
            case BuildConfig.DATETIME:
                pos = F.A();
                mItemValue = mCommonFunction.setDateTimeFormat(context,D.A());
                break;
            case BuildConfig.LOCATION:
                pos = F.F();
                mItemValue = F.G();
                break;
            case BuildConfig.SIGNATURE:
                pos = X.S();
                mItemValue = F.H();
                break;
        }

        // pos must be a valid index into the list or get throws IndexOutOfBoundsException; the
        // flag is set before any bind, so the first layout already shows the check mark.
        mSingleItemListModels.get(pos).setSelected(true);
    }

    public int getPosition()
    {
        return pos;
    }

    @Override
    public SingleListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single, parent, false);
        return new SingleListItemHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final SingleListItemHolder holder, int position) {
        try {
            // Every row gets the same text, while the row's item data names the font that is
            // loaded for it.
            holder.mItemText.setText(mItemValue);

            //disable item when its font could not be loaded
            Typeface mFontStyle= mCommonFunction.setTypefaceFontStyle(context,mSingleItemListModels.get(position).getItemData());
            // A row whose font failed keeps its click listener; only its text colour changes to
            // the disabled shade.
            if (mFontStyle!=null){
                Log.e(TAG, "onBindViewHolder: GOT" );
                holder.mItemText.setTypeface(mFontStyle, Typeface.NORMAL);
                holder.mItemText.setTextColor(context.getResources().getColor(R.color.colorBlackSubheading));
            }else{
                Log.e(TAG, "onBindViewHolder: NULL" );
                holder.mItemText.setTextColor(context.getResources().getColor(R.color.colorBlackSubheadingDisable));
            }

            // INVISIBLE rather than GONE keeps the icon's space, so row layout is the same whether
            // checked or not.
            if (mSingleItemListModels.get(position).isSelected())
                holder.isChecked.setVisibility(View.VISIBLE);
            else
                holder.isChecked.setVisibility(View.INVISIBLE);
        } catch (IndexOutOfBoundsException ignored) {

        }
    }

    @Override
    public int getItemCount() {
        return mSingleItemListModels.size();
    }

    class SingleListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView isChecked;
        private TextView mItemText;

        SingleListItemHolder(View v) {
            super(v);
            this.mItemText = (TextView) v.findViewById(R.id.tv_recycler_view_list_header);
            this.isChecked = (ImageView) v.findViewById(R.id.chk_recycler_view_list_item_selected);
            v.setOnClickListener(this);
            // Marks each holder as not recyclable, so RecyclerView does not hand it to another
            // position.
            setIsRecyclable(false);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 while a layout is pending; such a click changes
            // nothing, so pos keeps the selected row.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Clears the old row before moving pos; a tap on the already selected row hits the
                // same index in both steps and it ends selected. Example: pos 2, tap row 5: row 2
                // is cleared and redrawn, pos becomes 5, row 5 is set and redrawn. The model is
                // passed as payload, but only the two-argument bind is overridden, so the row is
                // simply rebound.
                mSingleItemListModels.get(pos).setSelected(false);
                notifyItemChanged(pos,mSingleItemListModels.get(pos));
                pos = getAdapterPosition();
                mSingleItemListModels.get(pos).setSelected(true);
                notifyItemChanged(pos,mSingleItemListModels.get(pos));
            }
        }
    }
}
