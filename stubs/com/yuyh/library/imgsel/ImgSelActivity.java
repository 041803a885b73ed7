/*
 * Stand-in for ImageSelector's ImgSelActivity (com.yuyh.library.imgsel; not served by the registry): a grid of
 * the device's images (from MediaStore, shown by the config's ImageLoader), with a camera tile, picking one
 * image or several; a picked image is cropped to the config's ratio and size when the config asks. The picked
 * paths come back under "result".
 */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yuyh.library.imgsel.common.Constant;
import com.yuyh.library.imgsel.utils.FileUtils;
import com.yuyh.library.imgsel.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImgSelActivity extends Activity {
    public static final String INTENT_RESULT = "result";
    private static final int REQUEST_CAMERA = 5;
    /** The config of the picker being opened; an Intent could not carry its ImageLoader. */
    private static ImgSelConfig config;

    private final List<String> images = new ArrayList<>();
    private ImgSelConfig cfg;
    private Button confirm;
    private BaseAdapter adapter;

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        ImgSelActivity.config = config;
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class), requestCode);
    }

    public static void startActivity(Fragment fragment, ImgSelConfig config, int requestCode) {
        ImgSelActivity.config = config;
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ImgSelActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cfg = config;
        if (cfg == null) {
            finish();
            return;
        }
        if (!cfg.rememberSelected) {
            Constant.imageList.clear();
        }
        if (cfg.statusBarColor != -1) {
            getWindow().setStatusBarColor(cfg.statusBarColor);
        }
        int barHeight = dp(48);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(cfg.titleBgColor);
        ImageView back = new ImageView(this);
        back.setImageResource(cfg.backResId != -1 ? cfg.backResId : android.R.drawable.ic_menu_close_clear_cancel);
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setOnClickListener(v -> finish());
        bar.addView(back, new LinearLayout.LayoutParams(barHeight, barHeight));
        TextView title = new TextView(this);
        title.setText(cfg.title);
        title.setTextColor(cfg.titleColor);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        confirm = new Button(this);
        confirm.setTextColor(cfg.btnTextColor);
        confirm.setBackgroundColor(cfg.btnBgColor);
        confirm.setVisibility(cfg.multiSelect ? View.VISIBLE : View.GONE);
        confirm.setOnClickListener(v -> finishWithResult(Constant.imageList));
        bar.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, barHeight));

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new TileAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onTileClick(position));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight));
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        loadImages();
        updateConfirm();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } catch (RuntimeException e) {
            LogUtils.e(e.toString());
        }
        adapter.notifyDataSetChanged();
    }

    private void updateConfirm() {
        confirm.setText(getString(android.R.string.ok) + "(" + Constant.imageList.size() + "/" + cfg.maxNum + ")");
    }

    private void onTileClick(int position) {
        if (cfg.needCamera && position == 0) {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (capture.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(capture, REQUEST_CAMERA);
            }
            return;
        }
        String path = images.get(position - (cfg.needCamera ? 1 : 0));
        if (!cfg.multiSelect) {
            choose(path);
        } else if (Constant.imageList.contains(path)) {
            Constant.imageList.remove(path);
        } else if (Constant.imageList.size() < cfg.maxNum) {
            Constant.imageList.add(path);
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void choose(String path) {
        ArrayList<String> result = new ArrayList<>();
        result.add(cfg.needCrop ? crop(path) : path);
        finishWithResult(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Object photo = data.getExtras().get("data");
        if (!(photo instanceof Bitmap)) {
            return;
        }
        String path = save((Bitmap) photo);
        if (path == null) {
            return;
        }
        if (cfg.multiSelect) {
            Constant.imageList.add(path);
            finishWithResult(Constant.imageList);
        } else {
            choose(path);
        }
    }

    /** Cuts the middle of the image to the config's ratio, scales it to the config's size and saves it. */
    private String crop(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= cfg.outputX
                && options.outHeight / (options.inSampleSize * 2) >= cfg.outputY) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return path;
        }
        int width = source.getWidth();
        int height = width * cfg.aspectY / cfg.aspectX;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * cfg.aspectX / cfg.aspectY;
        }
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        String cropped = save(Bitmap.createScaledBitmap(cut, cfg.outputX, cfg.outputY, true));
        return cropped == null ? path : cropped;
    }

    private String save(Bitmap bitmap) {
        File file = new File(FileUtils.createRootPath(this) + "/" + System.currentTimeMillis() + ".jpg");
        FileUtils.createFile(file);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e(e.toString());
            return null;
        }
    }

    private void finishWithResult(List<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, new ArrayList<>(paths)));
        finish();
    }

    private class TileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + (cfg.needCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() / 3;
            FrameLayout tile = new FrameLayout(ImgSelActivity.this);
            tile.setLayoutParams(new AbsListView.LayoutParams(size, size));
            ImageView image = new ImageView(ImgSelActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tile.addView(image, new FrameLayout.LayoutParams(size, size));
            if (cfg.needCamera && position == 0) {
                image.setScaleType(ImageView.ScaleType.CENTER);
                image.setImageResource(android.R.drawable.ic_menu_camera);
                return tile;
            }
            String path = images.get(position - (cfg.needCamera ? 1 : 0));
            cfg.loader.displayImage(ImgSelActivity.this, path, image);
            if (cfg.multiSelect) {
                View mark = new View(ImgSelActivity.this);
                mark.setBackgroundColor(Constant.imageList.contains(path) ? 0xFF4CAF50 : 0x66FFFFFF);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(20), dp(20), Gravity.TOP | Gravity.END);
                params.setMargins(dp(6), dp(6), dp(6), dp(6));
                tile.addView(mark, params);
            }
            return tile;
        }
    }
}
