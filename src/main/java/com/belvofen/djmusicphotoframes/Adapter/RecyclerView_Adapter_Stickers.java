package com.belvofen.djmusicphotoframes.Adapter;

import android.content.Context;

import com.belvofen.djmusicphotoframes.Class.Data_Model;

import java.util.ArrayList;

/**
 * The stickers panel: the same rows as the frames panel.
 */
public class RecyclerView_Adapter_Stickers extends RecyclerView_Adapter_Frame {

    public RecyclerView_Adapter_Stickers(Context context, ArrayList<Data_Model> arrayList) {
        super(context, arrayList);
    }
}
