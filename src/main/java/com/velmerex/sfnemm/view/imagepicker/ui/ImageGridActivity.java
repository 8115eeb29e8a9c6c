/*
 * Queries the media store for image file paths, newest first, and shows them in a grid of square
 * cells a quarter of the screen wide. A tap returns the chosen path, which first goes through crop
 * when the shared ImagePicker has a style set. The crop settings and the thumbnail loader both
 * come from that ImagePicker, so they must be set before this activity starts. Any failure during
 * the tap shows as a toast, and the activity stays open.
 */
package com.velmerex.sfnemm.view.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.view.imagepicker.DynamicPicShow.DisplayManager;
import com.velmerex.sfnemm.view.imagepicker.ImagePicker;
import com.velmerex.sfnemm.view.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 图片选择: the device's pictures in a grid; a tap returns that one picture (cropped when the
 * ImagePicker asks for it) with result code 1004 and extra "extra_result_items".
 */
public class ImageGridActivity extends Activity {
    private ImagePicker imagePicker;
    private ArrayList<String> paths = new ArrayList<>();
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_imagegrid);
        imagePicker = ImagePicker.getInstance();
        // Needs DisplayManager to be initialized first, because otherwise the width is 0 and every
        // cell is 0 pixels.
        cellSize = DisplayManager.getScreenWidth() / 4;

        ActionBarView abv = (ActionBarView) findViewById(R.id.actionBar);
        abv.setATitle(App.getLanguageEntity().getSelect_photo());
        abv.initActionBar(-1, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //最新的图片在前
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, so the grid shows nothing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is the only column asked for, the DATA file path.
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }

        GridView grid = (GridView) findViewById(R.id.picker_grid);
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String path = paths.get(position);
                    if (imagePicker.isCrop()) {
                        path = crop(path);
                    }
                    ArrayList<ImageItem> items = new ArrayList<>();
                    items.add(new ImageItem(path));
                    // Even a single picture goes back inside a list of ImageItem, which travels as
                    // a Serializable extra.
                    setResult(1004, new Intent().putExtra("extra_result_items", items));
                    finish();
                } catch (Exception e) {
                    // Prefixing "" turns a null message into the text "null", so the toast still
                    // appears.
                    Toast.failShow(ImageGridActivity.this, "" + e.getMessage());
                }
            }
        });
    }

    private BaseAdapter gridAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell keeps its size and scale type, and each call still loads the
            // thumbnail for the new position.
            ImageView img = (ImageView) convertView;
            if (img == null) {
                img = new ImageView(ImageGridActivity.this);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            }
            // Needs an ImageLoader set on ImagePicker, which is asked to fill a cellSize square.
            imagePicker.getImageLoader().displayImage(ImageGridActivity.this, paths.get(position), img, cellSize, cellSize);
            return img;
        }
    };

    /**
     * Cuts the largest centred part with the crop frame's proportions, scales it to the output size
     * and saves it as a JPEG in the cache directory; returns the saved file's path.
     */
    private String crop(String path) throws IOException {
        int outX = imagePicker.getOutPutX(), outY = imagePicker.getOutPutY();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the dimensions, without allocating pixels, so the sample size can be chosen
        // before the real decode.
        BitmapFactory.decodeFile(path, options);
        // For example, 4000×3000 cut to 800×800 gives min(5, 3) = 3, and an image smaller than the
        // output decodes at sample 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / outX, options.outHeight / outY));
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(path, options);

        float ratio = (float) imagePicker.getFocusWidth() / imagePicker.getFocusHeight();
        // This finds the widest centred frame with the focus ratio. With a 1000×600 bitmap and
        // ratio 1, width = min(1000, 600) = 600 and height = 600, so the frame starts at (200, 0).
        int width = Math.min(source.getWidth(), (int) (source.getHeight() * ratio));
        int height = (int) (width / ratio);
        Bitmap part = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        // Scales to the exact output size, so when the focus and output proportions differ the
        // result is stretched.
        Bitmap output = Bitmap.createScaledBitmap(part, outX, outY, true);

        // The millisecond timestamp gives each crop its own file in the app's cache directory.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            output.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
