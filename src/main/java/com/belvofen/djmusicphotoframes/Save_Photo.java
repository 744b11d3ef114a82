package com.belvofen.djmusicphotoframes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Shows the picture that the editor saved, at the intent's data URI.
 */
public class Save_Photo extends AppCompatActivity {

    ImageView saved_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_photo);
        try {
            saved_image = findViewById(R.id.saved_image);
            saved_image.setImageURI(getIntent().getData());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
