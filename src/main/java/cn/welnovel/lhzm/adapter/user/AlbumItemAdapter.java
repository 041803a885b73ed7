/*
 * Binds album files into grid cells of layout lb. Images load through Glide; videos show a play
 * badge and a thumbnail that is built on a background thread and cached on the file object.
 * newView stores a ViewHolder as the view's tag and holderView reads it back. A selection marker
 * is visible only while the file's selected flag is set.
 */
package cn.welnovel.lhzm.adapter.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.welnovel.lhzm.dto.MyAlbumDto;
import cn.welnovel.lhzm.util.FileUtil;

import com.hle.mankasmart.R;
import com.library.adapter.BaseListAdapter;
import com.library.glide.GlideUtil;
import com.library.widget.SelectableRoundedImageView;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlbumItemAdapter extends BaseListAdapter<MyAlbumDto.AlbumFile> {
    public boolean selectable;
    /**
     * Two background threads shared by all rows of every adapter, used only for video thumbnails.
     */
    private static final ExecutorService executor = Executors.newScheduledThreadPool(2);

    public AlbumItemAdapter(Context context, List<MyAlbumDto.AlbumFile> data) {
        super(context, data, R.layout.lb);
    }

    @Override
    protected void newView(View view, int position) {
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, final MyAlbumDto.AlbumFile file, int position) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        // The file name decides the branch: image is checked first, then video; a name matching
        // neither leaves the picture and play badge as the recycled view had them.
        if (FileUtil.isImageFile(file.getName())) {
            GlideUtil.loadPicture(file.getUrl(), holder.mIvPic);
            holder.mIvPlay.setVisibility(View.INVISIBLE);
        } else if (FileUtil.isVideoFile(file.getName())) {
            holder.mIvPlay.setVisibility(View.VISIBLE);

            // Once a bitmap is cached it is shown directly and no new decode starts.
            if (file.bitmap != null) {
                holder.mIvPic.setImageBitmap(file.bitmap);
            } else {

                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the UI thread. The result is stored even when null, so a failed
                        // decode is tried again on the next bind.
                        final Bitmap bitmap = getVideoThumbnail(file.getPath());
                        file.bitmap = bitmap;
                        // Views may only be changed on the UI thread, so the result is posted back
                        // through the context's runOnUiThread.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null) {
                                    if (null != holder.mIvPic) {
                                        holder.mIvPic.setImageBitmap(bitmap);
                                    }
                                } else {
                                    // A null thumbnail falls back to mipmap g1.
                                    holder.mIvPic.setImageResource(R.mipmap.g1);
                                }
                            }
                        });
                    }
                });
            }
        }

        holder.mIvSelect.setVisibility(file.selected ? View.VISIBLE : View.GONE);
        // The border width is reset to 0 dp on every bind.
        holder.mIvPic.setBorderWidthDP(0);
    }

    static class ViewHolder {
        @BindView(R.id.xv)
        SelectableRoundedImageView mIvPic;
        @BindView(R.id.z_)
        ImageView mIvPlay;
        @BindView(R.id.a03)
        ImageView mIvSelect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * 创建视频缩略图
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        // Returns a MICRO_KIND thumbnail of the video at the path, or null when none can be made;
        // the call blocks, so it runs on the executor.
        return ThumbnailUtils.createVideoThumbnail(videoPath,
                MediaStore.Images.Thumbnails.MICRO_KIND);
    }
}
