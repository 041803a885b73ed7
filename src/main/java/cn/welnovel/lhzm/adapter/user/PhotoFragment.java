/*
 * Dialog fragment showing one media item whose path or URL arrives in the "url" argument. Images
 * are loaded into a zoomable PhotoView through Glide. Videos reveal a play button that hands the
 * URL to VideoPlayerUtils. Arguments must be set before onCreateView runs.
 */
package cn.welnovel.lhzm.adapter.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import cn.welnovel.lhzm.util.FileUtil;
import cn.welnovel.lhzm.util.VideoPlayerUtils;

import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import com.bumptech.glide.Glide;

import uk.co.senab.photoview.PhotoView;

public class PhotoFragment extends AppCompatDialogFragment {

    /**
     * An empty URL returns at once and leaves the view blank. A URL that FileUtil classes as
     * neither image nor video also loads nothing, and the play button is shown only for video.
     */
    private void loadImage(View view) {
        final String url = (String) getArguments().get("url");
        if (TextUtil.isEmpty(url)) {
            return;
        }
        PhotoView photoView = view.findViewById(R.id.ad5);
        if (FileUtil.isImageFile(url)) {
            Glide.with(getContext()).load(url).into(photoView);
        } else if (FileUtil.isVideoFile(url)) {
            ImageView playBt = view.findViewById(R.id.z_);
            playBt.setVisibility(View.VISIBLE);
            playBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured final url ensures each click plays the same item this fragment
                    // was created for.
                    VideoPlayerUtils.playVideo(getContext(), url);
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.mp, container, false);
        loadImage(contentView);
        return contentView;
    }
}
