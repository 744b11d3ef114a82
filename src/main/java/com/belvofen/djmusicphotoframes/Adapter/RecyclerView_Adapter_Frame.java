package com.belvofen.djmusicphotoframes.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvofen.djmusicphotoframes.Class.Data_Model;
import com.belvofen.djmusicphotoframes.R;

import java.util.ArrayList;

/**
 * Shows each item's drawable in one R.layout.recycler_item row.
 */
public class RecyclerView_Adapter_Frame extends RecyclerView.Adapter<RecyclerView_Adapter_Frame.ViewHolder> {

    private final Context context;
    private final ArrayList<Data_Model> arrayList;

    public RecyclerView_Adapter_Frame(Context context, ArrayList<Data_Model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.item_image.setImageResource(arrayList.get(position).getDrawableId());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView item_image;

        ViewHolder(View itemView) {
            super(itemView);
            item_image = itemView.findViewById(R.id.item_image);
        }
    }
}
