package com.torteren.secure.device.anti.theft;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * Shows the pictures that the protection service took, newest first, one image each.
 */
public class Android_DisplayPictures extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_pictures);
        LinearLayout pictures = findViewById(R.id.pictures);
        // listFiles gives null when the folder cannot be read, and an empty array when no picture
        // was saved.
        File[] files = getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        if (files == null || files.length == 0) {
            Toast.makeText(this, "No pictures taken yet", Toast.LENGTH_SHORT).show();
            return;
        }
        // The names are the times the pictures were taken, so the reverse order is newest first.
        Arrays.sort(files, Collections.reverseOrder());
        for (File file : files) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            // Each file is decoded at full size. A file that is not an image decodes to null and
            // shows as an empty view.
            image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            pictures.addView(image);
        }
    }
}
