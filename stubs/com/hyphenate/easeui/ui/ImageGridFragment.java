/*
 * Stand-in for EaseUI's ImageGridFragment (the app's own edition of the chat UI kit, not served): a
 * grid of the videos on this device, newest first. Picking one finishes ImageGridActivity with the
 * video's "path" and its length in milliseconds ("dur").
 */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class ImageGridFragment extends Fragment {

    private final List<String> names = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private final List<Integer> durations = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadVideos();
        GridView grid = new GridView(getContext());
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("path", paths.get(position));
            data.putExtra("dur", durations.get(position));
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        });
        return grid;
    }

    private void loadVideos() {
        names.clear();
        paths.clear();
        durations.clear();
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};
        try (Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
                names.add(cursor.getString(1));
                durations.add(cursor.getInt(2));
            }
        }
    }
}
