package com.belvofen.djmusicphotoframes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvofen.djmusicphotoframes.Adapter.RecyclerView_Adapter_Frame;
import com.belvofen.djmusicphotoframes.Class.Data_Model;
import com.belvofen.djmusicphotoframes.RecyclerItemClick.RecyclerItemClickListener;

import java.util.ArrayList;

/**
 * The launcher: a grid of the frame thumbnails. Tapping thumbnail n opens the editor on frame n.
 */
public class BestNatureFramesPhotoEditor extends AppCompatActivity {

    RecyclerView recycler_thumbnails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            recycler_thumbnails = findViewById(R.id.recycler_thumbnails);
            recycler_thumbnails.setLayoutManager(new GridLayoutManager(this, 4));
            ArrayList<Data_Model> arrayList_frame = new ArrayList<>();
            for (int i = 0; i < Image_set_frame.THM_FRAMES.length; i++) {
                arrayList_frame.add(new Data_Model(Image_set_frame.THM_FRAMES[i]));
            }
            recycler_thumbnails.setAdapter(new RecyclerView_Adapter_Frame(this, arrayList_frame));
            recycler_thumbnails.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(BestNatureFramesPhotoEditor.this, Image_set_frame.class);
                    intent.putExtra("index", String.valueOf(position));
                    startActivity(intent);
                }
            }));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
