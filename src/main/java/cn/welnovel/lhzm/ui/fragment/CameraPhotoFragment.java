/*
 * Shows the files returned by FileUtil.getAlbumFiles for StoragePaths.HOME_DIR as groups in an
 * expandable list, and lets the host activity select, share and delete them. Loading starts only
 * once the fragment is visible, its view is ready, and both storage permissions are granted; the
 * read itself runs on an io thread and the list is built on the main thread. Selection lives in
 * each file's selected flag, which every public method reads or writes over the shared albums
 * list. deleteSelectedFiles acts only on the snapshot taken by the last getSelectedFiles call, and
 * the host must be a CameraAlbumActivity because of the casts.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.welnovel.lhzm.adapter.user.AlbumAdapter;
import cn.welnovel.lhzm.adapter.user.AlbumItemAdapter;
import cn.welnovel.lhzm.base.IconResources;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.dto.MyAlbumDto;
import cn.welnovel.lhzm.util.FileUtil;
import cn.welnovel.lhzm.util.ShareHelper;
import cn.welnovel.lhzm.ui.activity.share.ShareFriendActivity;
import cn.welnovel.lhzm.ui.activity.user.PhotoScannedActivity;
import cn.welnovel.lhzm.ui.activity.user.album.CameraAlbumActivity;
import cn.welnovel.lhzm.ui.activity.user.album.MyAlbumActivity;

import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;
import com.library.util.ActivityStack;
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

/**
 * 我的相册-单个摄像头分类二级页
 */

public class CameraPhotoFragment extends BaseFragment {


    /**
     * Filled by CameraPhotoFragment_ViewBinding from the layout, so it is null before binding.
     */
    @BindView(R.id.oj)
    ExpandableListView elvFiles;
    private AlbumAdapter albumAdapter;

    /**
     * One entry per group; after loading, every group has at least one file and groups are sorted
     * newest first.
     */
    private ArrayList<MyAlbumDto> albums = new ArrayList<>();

    @BindView(R.id.a42)
    LinearLayout llEmpty;

    /**
     * Set per emission of the permission request; loading needs both to be true.
     */
    private boolean writePermissionGranted;
    private boolean readPermissionGranted;
    /**
     * Set before the request is sent, so the request happens at most once per fragment instance,
     * even after a denial.
     */
    private boolean permissionRequested;

    /**
     * Loading needs both flags: setUserVisibleHint sets visibleToUser, initView sets viewReady,
     * and whichever comes last triggers checkPermission.
     */
    private boolean visibleToUser;
    private boolean viewReady;

    /**
     * Flat list of every file URL in display order, handed whole to the image viewer.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Snapshot filled by getSelectedFiles and read and cleared by deleteSelectedFiles.
     */
    private ArrayList<MyAlbumDto.AlbumFile> selectedFiles = new ArrayList<>();

    // 展开所有的组视图
    private void expandAllGroups() {
        if (elvFiles == null) {
            return;
        }
        // Group indexes 0..size-1 match the adapter, which is built from this same list.
        int groupCount = albums.size();
        for (int i = 0; i < groupCount; i++) {
            elvFiles.expandGroup(i);
        }
    }

    // 禁止组的点击事件
    private void disableGroupClicks() {
        elvFiles.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming the click stops groups from collapsing, so they stay open after
                // expandAllGroups.
                return true; // 返回 true 表示事件被消费
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.js;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Set before checkPermission so a visibility hint that arrived earlier can now trigger
        // loading.
        viewReady = true;
        disableGroupClicks();
        checkPermission();
    }

    private void loadAlbums() {
        showLoading();
        // just("") emits once, so the map body runs exactly once on an io thread.
        Observable.just("").subscribeOn(Schedulers.io())
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        HashMap<String, List<MyAlbumDto.AlbumFile>> data =
                                FileUtil.getAlbumFiles(context, StoragePaths.HOME_DIR, false);
                        if (data != null) {
                            albums.clear();
                            for (String key : data.keySet()) {
                                // Copies into a new list so sorting leaves the map's own lists
                                // untouched.
                                List<MyAlbumDto.AlbumFile> l = new ArrayList<>();
                                for (MyAlbumDto.AlbumFile f : data.get(key)) {
                                    l.add(f);
                                }
                                // Empty groups are skipped, so the adapter never gets a group
                                // without children.
                                if (!l.isEmpty()) {
                                    sortFilesByTime(l);
                                    MyAlbumDto album = new MyAlbumDto(key);
                                    album.setFiles(l);
                                    albums.add(album);
                                }
                            }
                            // Groups are sorted before flattening so imageUrls follows screen
                            // order: groups A(a1,a2) and B(b1) give [a1,a2,b1].
                            sortAlbumsByTime(albums);
                            for (MyAlbumDto album : albums) {
                                List<MyAlbumDto.AlbumFile> files = album.getFiles();
                                for (MyAlbumDto.AlbumFile file : files) {
                                    imageUrls.add(file.getUrl());
                                }
                            }
                        }
                        // The value is unused; the subscriber reads albums directly.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        hideLoading();
                        // With no albums, this step leaves the views as they are.
                        if (!albums.isEmpty()) {
                            elvFiles.setVisibility(View.VISIBLE);
                            llEmpty.setVisibility(View.GONE);
                            albumAdapter = new AlbumAdapter(context, albums, false);
                            elvFiles.setAdapter(albumAdapter);
                            expandAllGroups();
                            updateEmptyState();
                        }
                    }
                });
    }

    // 通知 Activity 当前是否有选中的文件
    private void notifyActivitySelection() {
        // The break exits only the inner loop, but once hasSelected is true it stays true.
        boolean hasSelected = false;
        for (MyAlbumDto album : albums) {
            for (MyAlbumDto.AlbumFile file : album.getFiles()) {
                if (file.selected) {
                    hasSelected = true;
                    break;
                }
            }
        }
        ((CameraAlbumActivity) getActivity()).setShareEnabled(hasSelected);
    }

    // 控制空布局的显示状态
    private void updateEmptyState() {
        elvFiles.setVisibility(albums.isEmpty() ? View.GONE : View.VISIBLE);
        llEmpty.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
    }

    // 申请存储权限，读写权限均授予后加载相册
    private void checkPermission() {
        // Called from both initView and setUserVisibleHint; only the call that finds both ready
        // and no earlier request goes on.
        if (visibleToUser && viewReady && !permissionRequested) {
            permissionRequested = true;
            writePermissionGranted = false;
            readPermissionGranted = false;
            // requestEach emits one Permission for each name, so the callback runs once per
            // permission.
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Permission>() {
                        @Override
                        public void call(Permission permission) {
                            if (!permission.granted) {
                                // Any single denial closes MyAlbumActivity instances through
                                // ActivityStack, and this emission goes no further.
                                ActivityStack.getInstance().finishActivitiesOfClass(MyAlbumActivity.class);
                                return;
                            }
                            switch (permission.name) {
                                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                    writePermissionGranted = true;
                                    break;
                                case Manifest.permission.READ_EXTERNAL_STORAGE:
                                    readPermissionGranted = true;
                                    break;
                            }
                            // Only the emission that completes the pair loads: if write is granted
                            // first, read's emission then triggers loadAlbums.
                            if (writePermissionGranted && readPermissionGranted) {
                                loadAlbums();
                            }
                        }
                    });
        }
    }


    // 清除所有文件的选中状态
    public void clearSelection() {
        // Only the flags change; the adapter holds the same album list and redraws from it.
        for (MyAlbumDto album : albums) {
            for (MyAlbumDto.AlbumFile file : album.getFiles()) {
                file.selected = false;
            }
        }
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        checkPermission();
    }


    /**
     * Reuses one list object, so the returned list is replaced by the next call and emptied by
     * deleteSelectedFiles.
     */
    public List<MyAlbumDto.AlbumFile> getSelectedFiles() {
        selectedFiles.clear();
        for (MyAlbumDto album : albums) {
            for (MyAlbumDto.AlbumFile file : album.getFiles()) {
                if (file.selected) {
                    selectedFiles.add(file);
                }
            }
        }
        return selectedFiles;
    }

    public boolean isAlbumListEmpty() {
        return albums == null || albums.isEmpty();
    }

    // 选中所有文件
    public void selectAll() {
        for (MyAlbumDto album : albums) {
            for (MyAlbumDto.AlbumFile file : album.getFiles()) {
                file.selected = true;
            }
        }
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds the first selected file in group-then-child order and shares it with mode 1; s is null
     * when nothing is selected.
     */
    public void setFirstSelectedAsMode1() {
        showLoading();
        Observable.just("").subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        for (MyAlbumDto album : albums) {
                            for (MyAlbumDto.AlbumFile file : album.getFiles()) {
                                if (file.selected) {
                                    return file.getUrl();
                                }
                            }
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        hideLoading();
                        ShareHelper shareHelper = ShareHelper.getInstance(context);
                        shareHelper.share((ShareHelper.ShareInfo) shareHelper.createShareInfo(s), 1);
                    }
                });
    }

    // 分享选中的文件
    public void shareSelectedFiles() {
        showLoading();
        Observable.just("").subscribeOn(Schedulers.io())
                .map(new Func1<String, ArrayList<String>>() {
                    @Override
                    public ArrayList<String> call(String s) {
                        // URLs are collected in display order across all groups.
                        ArrayList<String> im = new ArrayList<>();
                        for (MyAlbumDto album : albums) {
                            for (MyAlbumDto.AlbumFile file : album.getFiles()) {
                                if (file.selected) {
                                    im.add(file.getUrl());
                                }
                            }
                        }
                        return im;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<String>>() {
                    @Override
                    public void call(ArrayList<String> abs) {
                        hideLoading();
                        IconResources.setSelectedIcon(2);
                        Bundle bundle = new Bundle();
                        // The URL list is passed as a Serializable under this key.
                        bundle.putSerializable("share_file_list_to_family", abs);
                        startActivity(bundle, ShareFriendActivity.class);
                    }
                });
    }

    /**
     * Same as setFirstSelectedAsMode1 except that ShareHelper.share gets mode 0.
     */
    public void setFirstSelectedAsMode0() {
        showLoading();
        Observable.just("").subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        for (MyAlbumDto album : albums) {
                            for (MyAlbumDto.AlbumFile file : album.getFiles()) {
                                if (file.selected) {
                                    return file.getUrl();
                                }
                            }
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        hideLoading();
                        ShareHelper shareHelper = ShareHelper.getInstance(context);
                        shareHelper.share((ShareHelper.ShareInfo) shareHelper.createShareInfo(s), 0);
                    }
                });
    }

    /**
     * Works from the selectedFiles snapshot, not the live flags, so getSelectedFiles must run
     * first; it removes only in-memory list entries.
     */
    public void deleteSelectedFiles() {
        if (!selectedFiles.isEmpty() && !albums.isEmpty()) {
            Iterator<MyAlbumDto> iterator = albums.iterator();
            while (iterator.hasNext()) {
                MyAlbumDto album = iterator.next();

                List<MyAlbumDto.AlbumFile> files = album.getFiles();
                Iterator<MyAlbumDto.AlbumFile> fileIterator = files.iterator();
                while (fileIterator.hasNext()) {
                    MyAlbumDto.AlbumFile file = fileIterator.next();
                    // Matching uses AlbumFile.equals, through ArrayList.contains.
                    if (selectedFiles.contains(file)) {
                        // Iterator removal avoids a ConcurrentModificationException while looping.
                        fileIterator.remove();
                    }
                }
                // Albums left empty are dropped, which keeps the rule that no group is empty.
                if (files.isEmpty()) {
                    iterator.remove();
                }
            }

            selectedFiles.clear();
            if (albumAdapter != null) {
                albumAdapter.notifyDataSetChanged();
            }
            updateEmptyState();
        }
    }


    // 对单个相册内的文件按时间排序（新文件在前）
    private void sortFilesByTime(List<MyAlbumDto.AlbumFile> files) {
        Collections.sort(files, new Comparator<MyAlbumDto.AlbumFile>() {
            @Override
            public int compare(MyAlbumDto.AlbumFile o1, MyAlbumDto.AlbumFile o2) {
                // Descending: o1 at 100 and o2 at 200 give a positive result, so o2 sorts first;
                // Long.compare cannot overflow the way subtraction could.
                return Long.compare(o2.lastModified(), o1.lastModified());
            }
        });
    }

    // 对所有相册按时间降序排序
    private void sortAlbumsByTime(List<MyAlbumDto> albums) {
        Collections.sort(albums, new Comparator<MyAlbumDto>() {
            @Override
            public int compare(MyAlbumDto o1, MyAlbumDto o2) {
                // Reversed arguments put the larger getTime value first.
                return o2.getTime().compareTo(o1.getTime());
            }
        });
    }

    /**
     * Sets rather than toggles the flag, and enables sharing without scanning the other files.
     */
    public void selectFile(int groupPosition, int childPosition) {
        albums.get(groupPosition).getFiles().get(childPosition).selected = true;
        albumAdapter.notifyDataSetChanged();
        ((CameraAlbumActivity) getActivity()).setShareEnabled(true);
    }

    // 文件点击事件处理
    public void onAlbumItemClick(AlbumItemAdapter albumItemAdapter, int groupPosition, int childPosition, boolean isEdit) {
        if (isEdit) {
            // Toggles the tapped file; only that group's item adapter is refreshed.
            albums.get(groupPosition).getFiles().get(childPosition).selected =
                    !albums.get(groupPosition).getFiles().get(childPosition).selected;
            albumItemAdapter.notifyDataSetChanged();
            // 更新父 Activity 的选中状态
            notifyActivitySelection();
        } else {
            // Outside edit mode, the tapped URL is looked up in the flat list; the first match
            // gives the start index, and 0 is used when there is no match.
            String cur = albums.get(groupPosition).getFiles().get(childPosition).getUrl();
            int index = 0;
            for (int i = 0; i < imageUrls.size(); i++) {
                if (cur.equals(imageUrls.get(i))) {
                    index = i;
                    break;
                }
            }
            Bundle bundle = new Bundle();
            // The viewer gets every file from every group, not only the tapped group.
            bundle.putStringArrayList("image_list", imageUrls);
            bundle.putInt("current_index", index);
            bundle.putBoolean("show_indecator", false);
            startActivity(bundle, PhotoScannedActivity.class);
        }
    }
}
