/*
 * Shows the camera album's photos and videos in an expandable list grouped by album, and lets the
 * host CameraAlbumActivity drive selection, sharing and removal. Loading is gated: checkPermission
 * does nothing until both initData has run and the fragment has been made visible, and loadAlbums
 * runs only once both storage permissions are granted. loadAlbums scans storage on an io thread,
 * rebuilds albumList, allAlbums and allImageUrls, then binds the adapter on the main thread.
 * Selection lives in each AlbumFile's selected flag, which the share methods and
 * updateSelectionState read. removeSelectedFiles works from the snapshot last filled by
 * getSelectedFiles, so getSelectedFiles must be called first.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.welnovel.lhzm.adapter.user.AlbumAdapter;
import cn.welnovel.lhzm.adapter.user.AlbumItemAdapter;
import cn.welnovel.lhzm.base.IconResources;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.dto.MyAlbumDto;
import cn.welnovel.lhzm.ui.activity.share.ShareFriendActivity;
import cn.welnovel.lhzm.ui.activity.user.PhotoScannedActivity;
import cn.welnovel.lhzm.ui.activity.user.album.CameraAlbumActivity;
import cn.welnovel.lhzm.ui.activity.user.album.MyAlbumActivity;
import cn.welnovel.lhzm.util.FileUtil;
import cn.welnovel.lhzm.util.ShareHelper;
import cn.welnovel.lhzm.util.VideoPlayerUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.TextUtil;

import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CameraVideoFragment extends BaseFragment {

    @BindView(R.id.oj)
    ExpandableListView elvFiles;
    @BindView(R.id.a42)
    LinearLayout llEmpty;

    /**
     * Albums bound to the adapter, in display order; group and child positions passed in from the
     * list index into this list.
     */
    private List<MyAlbumDto> albumList = new ArrayList<>();
    /**
     * Holds the same MyAlbumDto objects as albumList; removeSelectedFiles edits this list and then
     * copies it back into albumList.
     */
    private List<MyAlbumDto> allAlbums = new ArrayList<>();
    private AlbumAdapter adapter;
    /**
     * Rebuilt with image URLs only on every loadAlbums call; the image viewer index lookup picks
     * the first match.
     */
    private ArrayList<String> allImageUrls = new ArrayList<>();
    /**
     * Snapshot filled only by getSelectedFiles and returned by reference; removeSelectedFiles
     * consumes and clears it.
     */
    private List<MyAlbumDto.AlbumFile> selectedFiles = new ArrayList<>();
    /**
     * userVisible, initialized and permissionRequested together gate checkPermission; writeGranted
     * and readGranted collect the two separate permission results.
     */
    private boolean userVisible;
    private boolean writeGranted;
    private boolean readGranted;
    private boolean permissionRequested;
    private boolean initialized;

    @Override
    protected int getLayoutId() {
        return R.layout.jt;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initialized = true;
        // Returning true from the group click listener consumes the click, so groups can never
        // collapse; together with expandAllGroups every file stays visible.
        disableGroupClick();
        checkPermission();
        resetAudioMode();
    }

    private void disableGroupClick() {
        elvFiles.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    private void expandAllGroups() {
        if (elvFiles == null) {
            return;
        }
        // The group count comes from albumList, which must be the same list the adapter was built
        // on, or expandGroup would get positions the adapter lacks.
        int count = albumList.size();
        for (int i = 0; i < count; i++) {
            elvFiles.expandGroup(i);
        }
    }

    /**
     * The break leaves only the inner loop; the outer loop keeps going but cannot turn the result
     * back to false. The host activity must be a CameraAlbumActivity, or the cast fails.
     */
    private void updateSelectionState() {
        boolean hasSelected = false;
        for (MyAlbumDto album : albumList) {
            for (MyAlbumDto.AlbumFile file : album.getFiles()) {
                if (file.selected) {
                    hasSelected = true;
                    break;
                }
            }
        }
        ((CameraAlbumActivity) getActivity()).setShareEnabled(hasSelected);
    }

    /**
     * The list and the empty layout are always given opposite visibilities.
     */
    private void updateEmptyView() {
        elvFiles.setVisibility(albumList.isEmpty() ? View.GONE : View.VISIBLE);
        llEmpty.setVisibility(albumList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void checkPermission() {
        // setUserVisibleHint can arrive before initData has bound the views, so both flags are
        // required. permissionRequested makes the request one-shot per fragment instance, so later
        // visibility changes do not ask again.
        if (!userVisible || !initialized || permissionRequested) {
            return;
        }
        permissionRequested = true;
        // Both flags are cleared so that only grants from this request round can start loading.
        writeGranted = false;
        readGranted = false;

        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.requestEach(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(new Action1<Permission>() {
            @Override
            public void call(Permission permission) {
                // requestEach emits once per permission. A denial finishes MyAlbumActivity
                // instances and leaves its flag false, so loading never starts for this round.
                if (!permission.granted) {
                    ActivityStack.getInstance().finishActivitiesOfClass(MyAlbumActivity.class);
                    return;
                }
                switch (permission.name) {
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        writeGranted = true;
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        readGranted = true;
                        break;
                }
                // Only the second granted result sees both flags true, so loadAlbums runs at most
                // once per request.
                if (writeGranted && readGranted) {
                    loadAlbums();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        checkPermission();
    }

    /**
     * Rebuilt from the selected flags in display order on every call; callers receive the shared
     * field itself, not a copy.
     */
    public List<MyAlbumDto.AlbumFile> getSelectedFiles() {
        selectedFiles.clear();
        for (MyAlbumDto album : albumList) {
            for (MyAlbumDto.AlbumFile file : album.getFiles()) {
                if (file.selected) {
                    selectedFiles.add(file);
                }
            }
        }
        return selectedFiles;
    }

    public boolean isAlbumListEmpty() {
        return albumList == null || albumList.isEmpty();
    }

    public void loadAlbums() {
        showLoading();

        // The scan and the rebuild of the three shared lists run on an io thread; the subscriber
        // then touches the views on the main thread.
        Observable.just("").observeOn(Schedulers.io()).map(new Func1<String, Object>() {
            @Override
            public Object call(String input) {
                HashMap<String, List<MyAlbumDto.AlbumFile>> fileMap = FileUtil.scanAlbumFiles(context, StoragePaths.HOME_DIR, true);
                // When the scan returns null, the previous lists are left unchanged.
                if (fileMap != null) {
                    albumList.clear();
                    allAlbums.clear();
                    allImageUrls.clear();
                    for (String name : fileMap.keySet()) {
                        List<MyAlbumDto.AlbumFile> files = new ArrayList<>();
                        for (MyAlbumDto.AlbumFile file : fileMap.get(name)) {
                            files.add(file);
                        }
                        // Albums with no files are skipped, so the list never shows an empty
                        // group.
                        if (!files.isEmpty()) {
                            sortFilesByTime(files);
                            MyAlbumDto album = new MyAlbumDto(name);
                            album.setFiles(files);
                            albumList.add(album);
                        }
                    }
                    // Images are gathered only after the albums are sorted, so allImageUrls
                    // follows display order and skips videos. For example, albums A [a1, v1, a2]
                    // and B [b1], where v1 is a video, give [a1, a2, b1].
                    sortAlbumsByTime(albumList);
                    for (MyAlbumDto album : albumList) {
                        allAlbums.add(album);
                        for (MyAlbumDto.AlbumFile file : album.getFiles()) {
                            if (!FileUtil.isVideoFile(file.getUrl())) {
                                allImageUrls.add(file.getUrl());
                            }
                        }
                    }
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object s) {
                hideLoading();
                // The adapter is created again on each successful load, so earlier selection flags
                // on scanned files are not carried over by the adapter.
                if (!albumList.isEmpty()) {
                    adapter = new AlbumAdapter(context, albumList, true);
                    elvFiles.setAdapter(adapter);
                    expandAllGroups();
                    updateEmptyView();
                }
            }
        });
    }

    /**
     * Only the list is refreshed here; the host's share button state is not updated.
     */
    public void selectAll() {
        for (MyAlbumDto album : albumList) {
            for (MyAlbumDto.AlbumFile file : album.getFiles()) {
                file.selected = true;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void clearSelection() {
        for (MyAlbumDto album : albumList) {
            for (MyAlbumDto.AlbumFile file : album.getFiles()) {
                file.selected = false;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Assumes loadAlbums has already created the adapter; positions index albumList directly.
     */
    public void selectFile(int groupPosition, int childPosition) {
        albumList.get(groupPosition).getFiles().get(childPosition).selected = true;
        adapter.notifyDataSetChanged();
        ((CameraAlbumActivity) getActivity()).setShareEnabled(true);
    }

    /**
     * Acts only when both conditions hold; the speakerphone alone or communication mode alone is
     * left as is.
     */
    public void resetAudioMode() {
        // Restore normal audio routing if the speakerphone was left on in communication mode
        AudioManager audioManager = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isSpeakerphoneOn() && audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        }
    }

    public void shareSelectedImage() {
        showLoading();
        // Takes the first selected file in display order; with nothing selected the path is null,
        // and it is still passed to createFileContent.
        Observable.just("").observeOn(Schedulers.io()).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                for (MyAlbumDto album : albumList) {
                    for (MyAlbumDto.AlbumFile file : album.getFiles()) {
                        if (file.selected) {
                            return file.getUrl();
                        }
                    }
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String path) {
                hideLoading();
                ShareHelper helper = ShareHelper.getInstance(context);
                helper.shareFile((ShareHelper.FileShareContent) helper.createFileContent(path), 1);
            }
        });
    }

    /**
     * Same first-selected lookup as shareSelectedImage, but builds video share content and passes
     * the activity to shareVideo.
     */
    public void shareVideo() {
        showLoading();
        Observable.just("").observeOn(Schedulers.io()).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                for (MyAlbumDto album : albumList) {
                    for (MyAlbumDto.AlbumFile file : album.getFiles()) {
                        if (file.selected) {
                            return file.getUrl();
                        }
                    }
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String path) {
                hideLoading();
                LogUtil.log("-shareContentVideo-" + path);
                hideLoading();
                ShareHelper helper = ShareHelper.getInstance(context);
                helper.shareVideo((ShareHelper.VideoShareContent) helper.createVideoContent(path), 0, getActivity());
            }
        });
    }

    /**
     * Collects every selected URL in display order, which may be an empty list.
     */
    public void shareToFamily() {
        showLoading();
        Observable.just("").observeOn(Schedulers.io()).map(new Func1<String, ArrayList<String>>() {
            @Override
            public ArrayList<String> call(String s) {
                ArrayList<String> result = new ArrayList<>();
                for (MyAlbumDto album : albumList) {
                    for (MyAlbumDto.AlbumFile file : album.getFiles()) {
                        if (file.selected) {
                            result.add(file.getUrl());
                        }
                    }
                }
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> list) {
                hideLoading();
                // The share mode is set before ShareFriendActivity opens, presumably so that
                // activity can read it.
                IconResources.setShareMode(2);
                Bundle bundle = new Bundle();
                // This flag is set to true whether the selected files are videos or images.
                bundle.putBoolean("share_file_is_video", true);
                bundle.putSerializable("share_file_list_to_family", list);
                openActivity(bundle, ShareFriendActivity.class);
            }
        });
    }

    /**
     * Only the in-memory lists change here. For example, albums A [a1, a2] and B [b1] with
     * snapshot [a2, b1] leave A [a1], and B is dropped because it is empty. Matching uses
     * contains, so it relies on AlbumFile equality.
     */
    public void removeSelectedFiles() {
        if (!selectedFiles.isEmpty() && !allAlbums.isEmpty()) {
            Iterator<MyAlbumDto> albumIterator = allAlbums.iterator();
            while (albumIterator.hasNext()) {
                List<MyAlbumDto.AlbumFile> files = albumIterator.next().getFiles();
                Iterator<MyAlbumDto.AlbumFile> fileIterator = files.iterator();
                while (fileIterator.hasNext()) {
                    MyAlbumDto.AlbumFile file = fileIterator.next();
                    if (selectedFiles.contains(file)) {
                        fileIterator.remove();
                    }
                }
                if (files.isEmpty()) {
                    albumIterator.remove();
                }
            }
            selectedFiles.clear();
            albumList.clear();
            // Because albumList and allAlbums hold the same album objects, the removals already
            // apply to both; albumList is rebuilt so that emptied albums leave it too.
            albumList.addAll(allAlbums);
            // Setting the same adapter again makes the list rebuild its groups after albums were
            // removed.
            elvFiles.setAdapter(adapter);
            expandAllGroups();
            updateEmptyView();
        }
    }

    private void sortFilesByTime(List<MyAlbumDto.AlbumFile> files) {
        Collections.sort(files, new Comparator<MyAlbumDto.AlbumFile>() {
            @Override
            public int compare(MyAlbumDto.AlbumFile o1, MyAlbumDto.AlbumFile o2) {
                // Newest first.
                return Long.compare(o2.lastModified(), o1.lastModified());
            }
        });
    }

    private void sortAlbumsByTime(List<MyAlbumDto> albums) {
        Collections.sort(albums, new Comparator<MyAlbumDto>() {
            @Override
            public int compare(MyAlbumDto o1, MyAlbumDto o2) {
                // Arguments are swapped to give descending order of getTime.
                return o2.getTime().compareTo(o1.getTime());
            }
        });
    }

    /**
     * In select mode a tap toggles the file's flag and re-evaluates the share button. Otherwise a
     * video opens in the player and an image opens the image viewer over every image URL.
     */
    public void onFileClick(AlbumItemAdapter adapter, int groupPosition, int childPosition, boolean isSelectMode) {
        if (isSelectMode) {
            MyAlbumDto.AlbumFile file = albumList.get(groupPosition).getFiles().get(childPosition);
            file.selected = !albumList.get(groupPosition).getFiles().get(childPosition).selected;
            adapter.notifyDataSetChanged();
            updateSelectionState();
            return;
        }

        String url = albumList.get(groupPosition).getFiles().get(childPosition).getUrl();
        if (TextUtil.isEmpty(url)) {
            return;
        }

        if (FileUtil.isVideoFile(url)) {
            VideoPlayerUtils.playVideo(getContext(), url);
        } else {
            // The index defaults to 0 when the URL is missing from allImageUrls. For example, [a1,
            // a2, b1] with b1 tapped gives index 2.
            int imageIndex = 0;
            for (int i = 0; i < allImageUrls.size(); i++) {
                if (url.equals(allImageUrls.get(i))) {
                    imageIndex = i;
                    break;
                }
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("image_list", allImageUrls);
            bundle.putInt("current_index", imageIndex);
            // The key is spelled as the receiving activity expects it here; do not correct it on
            // one side only.
            bundle.putBoolean("show_indecator", false);
            openActivity(bundle, PhotoScannedActivity.class);
        }
    }
}
