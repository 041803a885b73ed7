/*
 * Shows the media files that FileUtil.loadAlbumFiles finds under StoragePaths.HOME_DIR as groups
 * in an expandable list, and lets the user filter them by time, select them, delete them and share
 * them. init builds the adapter over albumDtos and asks for storage permissions. Once both are
 * granted, loadAlbums scans on a worker thread, then fills albumDtos and the unfiltered copy
 * allAlbumDtos on the UI thread. Filters from TimeFilterActivity rebuild albumDtos from
 * allAlbumDtos. Deletion edits allAlbumDtos and then copies it back. Both lists hold the same
 * AlbumFile objects, so a selection flag set through the visible list is seen by deletion and
 * sharing.
 */
package cn.welnovel.lhzm.ui.activity.user.album;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.user.AlbumAdapter;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.dto.MyAlbumDto;
import cn.welnovel.lhzm.util.DialogUtils;
import cn.welnovel.lhzm.util.FileUtil;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.PermissionUtils;
import com.library.util.StatusBarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 相册
 */

public class MyAlbumActivity extends BaseActivity {
    @BindView(R.id.oi)
    ExpandableListView mElvAlbum;

    /**
     * Groups the adapter displays. It is the same list object handed to AlbumAdapter, so it is
     * only cleared and refilled, never reassigned.
     */
    private List<MyAlbumDto> albumDtos;
    /**
     * Unfiltered groups from the last scan, less any deleted files. Every filter branch rebuilds
     * the visible list from this one.
     */
    private List<MyAlbumDto> allAlbumDtos;
    private AlbumAdapter albumAdapter;
    @BindView(R.id.a34)
    LinearLayout mLlBottom;
    @BindView(R.id.azk)
    TextView mTvLeft;
    @BindView(R.id.aye)
    TextView mTvRight;

    /**
     * Bounds of the last custom range (filter type 5), as received from the filter screen. They
     * are sent back to TimeFilterActivity so it can preset them.
     */
    private long startTime, endTime;
    /**
     * Set by each permission result. The scan starts only when both are true.
     */
    private boolean writeStorageGranted, readStorageGranted;

    /**
     * Gets the URL of every file appended after a scan. Nothing in this class clears it.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Filter code shared with TimeFilterActivity: 0 all, 1 one hour, 2 twelve hours, 3 one day, 4
     * half a week, 5 custom range.
     */
    private int timeFilterType = 0;

    /**
     * 检查读写权限
     */
    private void checkPermission() {
        // Reset so that both permissions must be granted again before a load.
        writeStorageGranted = false;
        readStorageGranted = false;
        com.tbruyelle.rxpermissions.RxPermissions rxPermission = new com.tbruyelle.rxpermissions.RxPermissions(MyAlbumActivity.this);
        // requestEach emits one Permission per name, so call runs once for write and once for
        // read. The fields carry the first result over to the second call.
        rxPermission
                .requestEach(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe(new rx.functions.Action1<com.tbruyelle.rxpermissions.Permission>() {
                    @Override
                    public void call(com.tbruyelle.rxpermissions.Permission permission) {
                        if (!permission.granted) { // 当拒绝了授权，就关闭页面
                            // Closes every open instance of this screen. One flag stays false, so
                            // no scan runs.
                            ActivityStack.getInstance().finishActivitiesOfClass(MyAlbumActivity.class);
                            return;
                        }
                        switch (permission.name) {
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                writeStorageGranted = true;
                                break;
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                readStorageGranted = true;
                                break;
                        }
                        if (writeStorageGranted && readStorageGranted) {
                            loadAlbums();
                        }
                    }
                });
    }

    private void initListener() {
        // Consuming group clicks stops groups from collapsing, so the list stays fully expanded as
        // expandAllGroups leaves it.
        mElvAlbum.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    private void expandAllGroups() {
        // Uses the visible list's size, so it must run after albumDtos is refilled. setAdapter
        // drops expansion, which is why each setAdapter call here is followed by this method.
        int groupCount = albumDtos.size();
        for (int i = 0; i < groupCount; i++) {
            mElvAlbum.expandGroup(i);
        }
    }

    /**
     * Gathers the selected files from the visible groups, asks for confirmation, then deletes them
     * on disk and from the unfiltered groups.
     */
    private void deleteSelected() {
        final List<MyAlbumDto.AlbumFile> selected = new ArrayList<>();
        for (MyAlbumDto albumDto : albumDtos) {
            for (MyAlbumDto.AlbumFile albumFile : albumDto.getFiles()) {
                if (albumFile.selected) {
                    selected.add(albumFile);
                }
            }
        }
        // With nothing selected, a toast is shown and no dialog opens.
        if (selected.size() == 0) {
            showToast(getString(R.string.nc));
            return;
        }
        DialogUtils.showAlertDialog(mContext, getString(R.string.nd), getString(R.string.ii), getString(R.string.il), new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm() {

                // AlbumFile is used as a java.io.File here. Each entry is removed from the lists
                // below whatever delete returns.
                for (File file : selected) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
                List<MyAlbumDto> emptyDtos = new ArrayList<>();
                // Removes each deleted file from every group that holds it and clears its flag.
                // Groups left empty are only collected here, because removing them from
                // allAlbumDtos inside this loop would break the iteration.
                for (MyAlbumDto albumDto : allAlbumDtos) {
                    for (MyAlbumDto.AlbumFile file : selected) {
                        if (albumDto.getFiles().contains(file)) {
                            albumDto.getFiles().remove(file);

                        }
                        file.selected = false;
                    }
                    if (albumDto.getFiles().size() < 1) {
                        emptyDtos.add(albumDto);
                    }
                }
                for (MyAlbumDto albumDto : emptyDtos) {
                    if (allAlbumDtos.contains(albumDto)) {
                        allAlbumDtos.remove(albumDto);
                    }
                }
                // The visible list becomes the full set of remaining groups, regardless of the
                // current time filter.
                albumDtos.clear();
                albumDtos.addAll(allAlbumDtos);
                // Setting the adapter again refreshes the list but collapses the groups, so they
                // are expanded again.
                mElvAlbum.setAdapter(albumAdapter);
                expandAllGroups();
                // Passes false because the selections were already cleared above, so only the bar
                // and labels need resetting.
                hideBottomBar(false);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Scans storage off the UI thread, then builds the groups and list state back on it.
     */
    private void loadAlbums() {
        new Thread() {
            public void run() {
                // Each key becomes a group and its value holds that group's files.
                final HashMap<String, List<MyAlbumDto.AlbumFile>> albumMap = FileUtil.loadAlbumFiles(mContext, StoragePaths.HOME_DIR);

                // 更新UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the scan returns null, the current lists and view stay as they are.
                        if (albumMap != null) {
                            Set<String> keySet = albumMap.keySet();

                            albumDtos.clear();
                            for (String key : keySet) {
                                MyAlbumDto albumDto = new MyAlbumDto(key);
                                List<MyAlbumDto.AlbumFile> albumFiles = new ArrayList<>();
                                // Copies the scanned list into a new one, so sorting and later
                                // removals work on this group's own list.
                                albumFiles.addAll(albumMap.get(key));
                                Collections.sort(albumFiles, new Comparator<MyAlbumDto.AlbumFile>() {
                                    @Override
                                    public int compare(MyAlbumDto.AlbumFile lhs, MyAlbumDto.AlbumFile rhs) {
                                        // Newest first. With lhs at 1000 and rhs at 2000 the
                                        // result is 1000, which is positive, so lhs goes after
                                        // rhs.
                                        return (int) (rhs.lastModified() - lhs.lastModified());

                                    }
                                });
                                albumDto.setFiles(albumFiles);
                                albumDtos.add(albumDto);
                            }
                            Collections.sort(albumDtos, new Comparator<MyAlbumDto>() {
                                @Override
                                public int compare(MyAlbumDto o1, MyAlbumDto o2) {
                                    // Groups are ordered by their time strings, in descending
                                    // lexical order.
                                    return o2.getTime().compareTo(o1.getTime());
                                }
                            });
                            // The adapter holds albumDtos itself, so a notify is enough here.
                            albumAdapter.notifyDataSetChanged();
                            // The snapshot is taken after sorting, so filters and deletions start
                            // from the sorted order. The group objects are shared, not copied.
                            allAlbumDtos.clear();
                            allAlbumDtos.addAll(albumDtos);
                            expandAllGroups();
                            hideBottomBar(false);

                            for (MyAlbumDto albumDto : allAlbumDtos) {
                                for (MyAlbumDto.AlbumFile albumFile : albumDto.getFiles()) {
                                    selectedPaths.add(albumFile.getUrl());
                                }
                            }
                        }
                    }
                });
            }
        }.start();

    }

    /**
     * Builds a share intent for the selected visible files. It picks a single or multiple send,
     * and a MIME type from the file endings.
     */
    private void shareSelected() {
        List<MyAlbumDto.AlbumFile> filstoShare = new ArrayList<>();
        for (MyAlbumDto albumDto : albumDtos) {
            for (MyAlbumDto.AlbumFile albumFile : albumDto.getFiles()) {
                if (albumFile.selected) {
                    filstoShare.add(albumFile);
                }
            }
        }

        if (filstoShare.size() == 0) {
            showToast(getString(R.string.nc));
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < filstoShare.size(); i++) {
            File file = filstoShare.get(i);

            // Files are exposed as content URIs through the FileProvider whose authority is the
            // package name plus ".fileProvider". getUriForFile throws if a file lies outside that
            // provider's configured paths.
            uris.add(FileProvider.getUriForFile(this, mContext.getPackageName()+".fileProvider", file));
        }
        final boolean isShareMultiple = uris.size() > 1;

        Intent shareIntent = new Intent(isShareMultiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);

        // This default covers mixed or unknown files. It is narrowed below only when every path
        // has the same ending.
        shareIntent.setType("*/*");
        if (isShareMultiple) {
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            boolean isAll_img = true;
            boolean isAll_video = true;
            for (Uri uri : uris) {
                if (!uri.getPath().endsWith("png")) isAll_img = false;
                if (!uri.getPath().endsWith("mp4")) isAll_video = false;
            }
            if (isAll_img) shareIntent.setType("image/*");
            if (isAll_video) shareIntent.setType("video/*");
        } else if (uris.size() == 1) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            if (uris.get(0).getPath().endsWith("png"))
                shareIntent.setType("image/*");
            else if (uris.get(0).getPath().endsWith("mp4"))
                shareIntent.setType("video/*");
        }
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected int getViewId() {
        return R.layout.d8;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.f3);
        // The adapter receives albumDtos itself, so the list must exist before the adapter is
        // built. The permission request comes last because its callback may start the scan that
        // fills these lists.
        albumDtos = new ArrayList<>();
        allAlbumDtos = new ArrayList<>();
        albumAdapter = new AlbumAdapter(mContext, albumDtos, false);
        mElvAlbum.setAdapter(albumAdapter);
        // Restores normal speaker routing before the screen is used.
        resetAudioMode();

        initListener();

        checkPermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results leave the current filter in place.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // 101 is the request code used when opening TimeFilterActivity. A missing "time" extra
            // means type 0, the full list.
            case 101:
                if (data == null) return;
                timeFilterType = data.getIntExtra("time", 0);
                applyTimeFilter(data);
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // A visible bottom bar means selection mode. Back then leaves that mode and clears the
        // selections instead of closing the screen.
        if (mLlBottom.getVisibility() == View.VISIBLE) {
            hideBottomBar(true);
        } else {
            ActivityStack.getInstance().finishActivitySimple(this);
            super.onBackPressed();
        }
    }

    @OnClick({R.id.x5, R.id.azk, R.id.aye, R.id.a09, R.id.awv, R.id.b2y})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The right label is select-all while it shows the R.string.a8e text, and the filter
            // button otherwise. hideBottomBar empties it, which puts it back in filter mode.
            case R.id.aye:
                 if (PermissionUtils.isEqual(getString(R.string.a8e),
                        mTvRight.getText().toString())) {
                    for (MyAlbumDto albumDto : albumDtos) {
                        for (MyAlbumDto.AlbumFile albumFile : albumDto.getFiles()) {
                            albumFile.selected = true;
                        }
                    }
                    albumAdapter.notifyDataSetChanged();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("time", timeFilterType);
                    // Only a custom range (type 5) sends its previous bounds, so
                    // TimeFilterActivity can show them.
                    if (timeFilterType == 5) {
                        bundle.putLong("start_time", startTime);
                        bundle.putLong("end_time", endTime);
                    }
                    startForResult(bundle, 101, TimeFilterActivity.class);

                }
                break;
            // Two views lead to delete and two lead to share.
            case R.id.x5:
            case R.id.awv:
                deleteSelected();
                break;
            case R.id.azk:
                hideBottomBar(true);
                break;
            case R.id.a09:
            case R.id.b2y:
                shareSelected();
                break;
        }

    }

    /**
     * 恢复手机外放状态
     */
    public void resetAudioMode() {
        AudioManager audioManager = (AudioManager) MyApplication.getInstance()
                .getSystemService(Context.AUDIO_SERVICE);
        // Only when speakerphone is on in communication mode does this switch back to normal mode
        // and turn speakerphone off. Other states are left alone.
        if (audioManager.isSpeakerphoneOn()) {
            if (audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(false);
            }
        }

    }

    /**
     * Leaves selection mode: hides the bar, shows the base activity's mIvBack, hides the left
     * label while keeping its space, and empties the right label. When all is true, every visible
     * file is also deselected and the list refreshed.
     */
    private void hideBottomBar(boolean all) {
        mLlBottom.setVisibility(View.GONE);
        mIvBack.setVisibility(View.VISIBLE);
        mTvLeft.setVisibility(View.INVISIBLE);
        mTvRight.setText("");
        if (all) {
            for (MyAlbumDto albumDto : albumDtos) {
                for (MyAlbumDto.AlbumFile albumFile : albumDto.getFiles()) {
                    albumFile.selected = false;
                }
            }
            albumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds albumDtos from allAlbumDtos for the chosen filter code, then resets the adapter and
     * expands every group.
     */
    private void applyTimeFilter(Intent data) {
        if (timeFilterType == 0) {
            albumDtos.clear();
            albumDtos.addAll(allAlbumDtos);
        } else if (timeFilterType == 5) {
            // The bounds are kept in the fields so the next filter screen opens with this range.
            long start_time = data.getLongExtra("start_time", 0);
            long end_time = data.getLongExtra("end_time", 0);
            startTime = start_time;
            endTime = end_time;
            String start = FileUtil.formatDate(mContext, start_time);
            String end = FileUtil.formatDate(mContext, end_time);
            LogUtil.logError("开始时间=" + start + "结束时间=" + end);
            albumDtos.clear();
            for (MyAlbumDto albumDto : allAlbumDtos) {
                String time = albumDto.getTime();
                LogUtil.logError("时间="+time);
                // Whole groups are kept when their time string falls inside the inclusive range.
                // The comparison is on strings, so it depends on getTime and formatDate producing
                // text in the same sortable form.
                if (time.compareTo(start) >= 0 && time.compareTo(end) <= 0) {
                    albumDtos.add(albumDto);
                }
            }
        } else {
            // Window lengths in milliseconds: 1 gives 3,600,000 (one hour), 2 gives 43,200,000 (12
            // hours), 3 gives 86,400,000 (one day), and 4 gives 302,400,000 (half of a 604,800,000
            // week). Any other code leaves 0, so only files modified at or after now pass.
            long target_time = 0;
            switch (timeFilterType) {
                case 1:
                    target_time = 60 * 60 * 1000;
                    break;
                case 2:
                    target_time = 60 * 60 * 12 * 1000;
                    break;
                case 3:
                    target_time = 60 * 60 * 24 * 1000;
                    break;
                case 4:
                    target_time = 60 * 60 * 24 * 7 * 1000 / 2;
                    break;
                default:
                    break;
            }
            long current_time = System.currentTimeMillis();
            List<MyAlbumDto> dtos = new ArrayList<>();
            dtos.addAll(allAlbumDtos);
            albumDtos.clear();
            for (MyAlbumDto albumDto : dtos) {
                // Each matching group becomes a new MyAlbumDto that reuses the original AlbumFile
                // objects, so selections and deletions made through the visible list reach the
                // same files.
                MyAlbumDto dto = new MyAlbumDto();

                List<MyAlbumDto.AlbumFile> myAlbumFiles = new ArrayList<>();
                for (MyAlbumDto.AlbumFile file : albumDto.getFiles()) {
                    // Example: for type 2, a file modified two hours ago is 7,200,000 ms old,
                    // which is within 43,200,000, so it stays.
                    if (current_time - file.lastModified() <= target_time) {
                        myAlbumFiles.add(file);
                    }
                }
                // Groups with no file inside the window are dropped.
                if (myAlbumFiles.size() > 0) {
                    dto.setFiles(myAlbumFiles);
                    dto.setTime(albumDto.getTime());
                    if (!albumDtos.contains(dto))
                        albumDtos.add(dto);
                }


            }
        }
        LogUtil.logError("datasize="+albumDtos.size());
        LogUtil.logError("alldatasize="+allAlbumDtos.size());
        for (MyAlbumDto albumDto : allAlbumDtos) {
            LogUtil.logError(albumDto.getTime()+"==="+albumDto.getFiles().size());
        }
        // Setting the adapter again refreshes the list and resets expansion, hence the expand call
        // after it.
        mElvAlbum.setAdapter(albumAdapter);
        expandAllGroups();
    }


}
