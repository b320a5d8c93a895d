// Stand-in for the TedPicker camera/picker screen: "captures" plain patterned JPEGs into the
// "TempImageSavedFolderName" folder until "SelectionLimit" images (the given "image_uris" count
// too), then returns them all as file Uris in "image_uris" with RESULT_OK.
package com.gun0912.tedpicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImagePickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<Uri> uris = intent.getParcelableArrayListExtra("image_uris");
        if (uris == null) uris = new ArrayList<>();
        File base = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        File folder = new File(base, intent.getStringExtra("TempImageSavedFolderName"));
        folder.mkdirs();
        // A camera frame is never one flat colour (the app takes files of 10 KB or less for
        // missing ones), so the placeholder frame carries a fine pattern.
        int width = 640, height = 480;
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb((i % width) * (i / width) & 255, (i % width ^ i / width) & 255, 128);
        }
        Bitmap image = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        int limit = intent.getIntExtra("SelectionLimit", 1);
        while (uris.size() < limit) {
            try {
                File file = File.createTempFile("IMG_", ".jpg", folder);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    image.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                uris.add(Uri.fromFile(file));
            } catch (IOException e) {
                break;
            }
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("image_uris", uris));
        finish();
    }
}
