/*
 * Shows a two-tab pager of camera photos and videos and runs a multi-select mode over whichever
 * tab is current. Taps on the right title button, long presses on items and the bottom share and
 * delete buttons move the screen between browsing and selection. That state is tracked by mode and
 * by whether the bottom bar is visible. The selection itself lives in the two fragments; this
 * activity only tells the fragment at currentPage to select, clear, delete or share. Deletion runs
 * on an Rx io thread, and its result is applied back on the main thread.
 */
package cn.welnovel.lhzm.ui.activity.user.album;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.TitleFragmentPagerAdapter;
import cn.welnovel.lhzm.adapter.user.AlbumItemAdapter;
import cn.welnovel.lhzm.dto.MyAlbumDto;
import cn.welnovel.lhzm.util.CountryUtil;
import cn.welnovel.lhzm.util.AndroidUtils;
import cn.welnovel.lhzm.util.DialogUtils;
import cn.welnovel.lhzm.event.WeChatShareSuccessEvent;
import cn.welnovel.lhzm.ui.fragment.CameraPhotoFragment;
import cn.welnovel.lhzm.ui.fragment.CameraVideoFragment;
import cn.welnovel.lhzm.widget.PhotoAlbumViewPager;
import cn.welnovel.lhzm.widget.dialog.OptionsDialog;

import com.flyco.tablayout.SlidingTabLayout;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraAlbumActivity extends BaseActivity {
    @BindView(R.id.b6s)
    PhotoAlbumViewPager viewPage;
    @BindView(R.id.ar9)
    SlidingTabLayout tabTitle;

    @BindView(R.id.a34)
    LinearLayout llBottom;
    @BindView(R.id.azk)
    TextView tvLeft;
    @BindView(R.id.b21)
    TextView tvRight;

    @BindView(R.id.a09)
    ImageView ivShare;
    @BindView(R.id.b2y)
    TextView tvShare;
    @BindView(R.id.x5)
    ImageView ivDelete;
    @BindView(R.id.awv)
    TextView tvDelete;
    /**
     * Title string resource ids, kept in the same order as the fragments handed to the adapter in
     * initViewPager.
     */
    public List<Integer> tabTitles;
    /**
     * Index of the visible page, kept current by pageListener; every fragment dispatch in this
     * class treats 0 as the photo fragment and any other value as the video fragment.
     */
    public int currentPage = 0;
    /**
     * Names the action the next tap on tvRight performs, not what is selected now: EDIT enters
     * selection, SELECT_ALL selects everything and CANCEL_SELET clears it. Three taps starting
     * from EDIT therefore enter selection, select all, then clear, leaving mode at SELECT_ALL.
     */
    public SelectMode mode = SelectMode.EDIT;

    public static enum SelectMode {
        EDIT, SELECT_ALL, CANCEL_SELET
    }

    private CameraPhotoFragment photoFragment;
    private CameraVideoFragment videoFragment;

    private OptionsDialog itemMenu;

    /**
     * Set only through setShareEnabled; while it is false, showItemMenu returns without doing
     * anything.
     */
    private boolean hasSelection;

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected int getViewId() {
        return R.layout.ai;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        initViewPager();
    }

    @Override
    public void onBackPressed() {
        // A visible bottom bar means selection mode is active, so Back leaves selection and clears
        // the current tab's picks instead of closing the screen.
        if (llBottom.getVisibility() == View.VISIBLE) {
            setEditMode(true);
        } else {
            ActivityStack.getInstance().finishActivitySimple(this);
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @OnClick({R.id.azk, R.id.b21, R.id.a09, R.id.b2y, R.id.x5, R.id.awv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // tvLeft is the exit from selection mode and clears the current tab's picks.
            case R.id.azk:
                mode = SelectMode.EDIT;
                setEditMode(true);
                break;
            case R.id.b21:
                if (mode == SelectMode.EDIT) {
                    mode = SelectMode.SELECT_ALL;
                    enterSelectMode();
                    setShareEnabled(false);
                } else if (mode == SelectMode.SELECT_ALL) {
                    mode = SelectMode.CANCEL_SELET;
                    updateSelectAll(true);
                    // Share and delete are enabled only if the current tab actually has items, so
                    // selecting all on an empty list leaves them greyed out.
                    boolean select = !((currentPage == 0 && photoFragment.isAlbumListEmpty())
                            || (currentPage == 1 && videoFragment.isAlbumListEmpty()));
                    setShareEnabled(select);
                } else if (mode == SelectMode.CANCEL_SELET) {
                    mode = SelectMode.SELECT_ALL;
                    // Clearing returns mode to SELECT_ALL so the next tap selects everything
                    // again, and it greys out share and delete.
                    updateSelectAll(false);
                    setShareEnabled(false);
                }
                break;
            case R.id.x5:
            case R.id.awv:
                deleteSelected();
                break;
            case R.id.a09:
            case R.id.b2y:
                showItemMenu();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareSuccessEvent(WeChatShareSuccessEvent event) {
        showToast(event.status ? R.string.ac1 : R.string.ac2);
        setEditMode(true);
    }

    /**
     * Restores browsing: unlocks paging, hides the bottom bar, brings back the back arrow and
     * resets mode to EDIT. isReset also clears the current fragment's selection; deleteFiles
     * passes false because the fragment has already dropped the deleted items.
     */
    private void setEditMode(boolean isReset) {
        tabTitle.setScroll(true);
        viewPage.setScroll(true);
        llBottom.setVisibility(View.GONE);
        mIvBack.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.GONE);
        tvRight.setText(getString(R.string.fi));
        mode = SelectMode.EDIT;
        if (isReset) {
            if (currentPage == 0) {
                photoFragment.clearSelection();
            } else {
                videoFragment.clearSelection();
            }
        }
    }

    private void enterSelectMode() {
        // setScroll(false) on both the tab strip and the pager pins the page while items are
        // selected, so currentPage keeps pointing at the fragment that holds the selection.
        // setEditMode passes true to release them.
        tabTitle.setScroll(false);
        viewPage.setScroll(false);
        llBottom.setVisibility(View.VISIBLE);
        AndroidUtils.vibrate2(mContext, 70L);
        mIvBack.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.a8e);
    }

    /**
     * Selects or clears every item in the current tab only; the other tab's selection is left as
     * it is.
     */
    private void updateSelectAll(boolean isSelectAll) {
        tvRight.setText(isSelectAll ? R.string.x0 : R.string.a8e);
        if (currentPage == 0) {
            if (isSelectAll) {
                photoFragment.selectAll();
            } else {
                photoFragment.clearSelection();
            }
        } else {
            if (isSelectAll) {
                videoFragment.selectAll();
            } else {
                videoFragment.clearSelection();
            }
        }
    }

    private void initViewPager() {
        tabTitles = new ArrayList<>();
        tabTitles.add(R.string.abe);
        tabTitles.add(R.string.abf);
        List<Fragment> fragments = new ArrayList<>();
        photoFragment = new CameraPhotoFragment();
        videoFragment = new CameraVideoFragment();
        fragments.add(photoFragment);
        fragments.add(videoFragment);
        viewPage.setAdapter(new TitleFragmentPagerAdapter(mContext, getSupportFragmentManager(), tabTitles, fragments));
        viewPage.setCurrentItem(0);
        viewPage.addOnPageChangeListener(pageListener);
        // Bound after setAdapter so the strip can take its tabs from the pager's adapter.
        tabTitle.setViewPager(viewPage);
    }


    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Forwards an item tap to the current tab's fragment, passing whether selection mode is active
     * as judged by the bottom bar's visibility.
     */
    public void onItemClick(AlbumItemAdapter photoAlbumAdapter, int pos, int type, int childPos) {
        if (currentPage == 0) {
            photoFragment.onAlbumItemClick(photoAlbumAdapter, pos, childPos, llBottom.getVisibility() == View.VISIBLE);
        } else {
            videoFragment.onFileClick(photoAlbumAdapter, pos, childPos, llBottom.getVisibility() == View.VISIBLE);
        }
    }

    public void onItemLongPress(AlbumItemAdapter photoAlbumAdapter, int pos, int type, int childPos) {
        // Long press starts selection only from browsing and is ignored while selecting. It sets
        // mode to SELECT_ALL so the next tvRight tap selects everything, marks the pressed item
        // and refreshes the adapter so the mark is drawn.
        if (llBottom.getVisibility() == View.GONE) {
            mode = SelectMode.SELECT_ALL;
            enterSelectMode();
            if (currentPage == 0) {
                photoFragment.selectFile(pos, childPos);
            } else {
                videoFragment.selectFile(pos, childPos);
            }
            photoAlbumAdapter.notifyDataSetChanged();
        }
    }

    private void deleteSelected() {
        List<MyAlbumDto.AlbumFile> selectedFiles = new ArrayList<>();
        if (currentPage == 0) {
            selectedFiles.addAll(photoFragment.getSelectedFiles());
        } else {
            selectedFiles.addAll(videoFragment.getSelectedFiles());
        }
        // With nothing selected, a hint is shown and the confirmation dialog is skipped.
        if (selectedFiles.size() == 0) {
            showToast(getString(R.string.nc));
            return;
        }
        // Files are removed only after the user confirms; cancelling leaves the selection
        // untouched.
        DialogUtils.showAlertDialog(mContext, getString(R.string.nd),
                getString(R.string.ii), getString(R.string.il), new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteFiles(selectedFiles);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Deletes each selected file that still exists, each in its own io-thread pass. Files that no
     * longer exist are skipped without a toast, so a list where every file is missing finishes
     * silently.
     */
    private void deleteFiles(List<MyAlbumDto.AlbumFile> selectedFiles) {
        for (MyAlbumDto.AlbumFile file : selectedFiles) {
            if (file.exists()) {
                showLoading();
                Observable.just("")
                        .observeOn(rx.schedulers.Schedulers.io())
                        .map(new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String s) {
                                // Looks in the file's folder for the first entry whose name
                                // contains ".m3u8" and passes that to com.hdl.m3u8.utils.MUtils.clearDir before
                                // deleting the file.
                                File folder = file.getParentFile();
                                File m3u8 = null;
                                if (folder.exists()) {
                                    for (File child : folder.listFiles()) {
                                        if (child.getName().contains(".m3u8")) {
                                            m3u8 = child;
                                            break;
                                        }
                                    }
                                }
                                // If clearing the playlist's directory throws, the file itself is
                                // kept and the pass reports failure.
                                boolean success = true;
                                if (m3u8 != null) {
                                    try {
                                        com.hdl.m3u8.utils.MUtils.clearDir(m3u8);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        success = false;
                                    }
                                }
                                // The result is File.delete's own outcome, so a file that cannot
                                // be removed also counts as a failure.
                                if (success)
                                    return file.delete();
                                return false;
                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<Boolean>() {
                            @Override
                            public void call(Boolean result) {
                                // On failure an error toast is shown and the screen stays in
                                // selection mode.
                                if (!result) {
                                    showToast(R.string.r1);
                                } else {
                                    if (currentPage == 0) {
                                        photoFragment.deleteSelectedFiles();
                                    } else {
                                        videoFragment.removeSelectedFiles();
                                    }
                                    showToast(R.string.j2);
                                    setEditMode(false);
                                }
                                // Loading is dismissed on both outcomes.
                                dismissLoading();
                            }
                        });
            }
        }
    }

    /**
     * The share menu opens only when exactly one item is selected in the current tab; any other
     * count shows a toast, and with share disabled the method returns silently.
     */
    private void showItemMenu() {
        if (!hasSelection) return;
        List<MyAlbumDto.AlbumFile> selectedFiles = new ArrayList<>();
        if (currentPage == 0) {
            selectedFiles.addAll(photoFragment.getSelectedFiles());
        } else {
            selectedFiles.addAll(videoFragment.getSelectedFiles());
        }
        if (selectedFiles.size() != 1) {
            showToast(R.string.ai6);
            return;
        }
        // Built once and reused. Its callbacks read currentPage at the moment an option is tapped,
        // so the same dialog serves both tabs.
        if (itemMenu == null) {
            itemMenu = new OptionsDialog(mContext, new OptionsDialog.ActionListener() {
                @Override
                public void onFirstOption() {
                    if (currentPage == 0) {
                        photoFragment.shareSelectedFiles();
                    } else {
                        videoFragment.shareToFamily();
                    }
                }

                @Override
                public void onSecondOption() {
                    if (currentPage == 0) {
                        photoFragment.setFirstSelectedAsMode0();
                    } else {
                        videoFragment.shareVideo();
                    }
                }

                @Override
                public void onThirdOption() {
                    if (currentPage == 0) {
                        photoFragment.setFirstSelectedAsMode1();
                    } else {
                        videoFragment.shareSelectedImage();
                    }
                }
            });
        }
        itemMenu.show();
        // Options are adjusted after show(): under the China check, the third option appears only
        // on the photo tab; otherwise setOptionsVisible(false) is applied instead.
        if (CountryUtil.isChinaCountry()) {
            itemMenu.setThirdOptionVisible(currentPage == 0);
        } else {
            itemMenu.setOptionsVisible(false);
        }
    }

    /**
     * Drives the enabled or disabled look of both share and delete. Only share is gated by
     * hasSelection; delete checks the fragment's selection itself in deleteSelected.
     */
    public void setShareEnabled(boolean shareable) {
        hasSelection = shareable;
        tvShare.setTextColor(getResources().getColor(shareable ? R.color.c0 : R.color.cf));
        ivShare.setImageResource(shareable ? R.mipmap.i : R.mipmap.k);
        tvDelete.setTextColor(getResources().getColor(shareable ? R.color.cm : R.color.cf));
        ivDelete.setImageResource(shareable ? R.mipmap.h : R.mipmap.j);
    }

}
