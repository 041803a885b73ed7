/*
 * Shows a swipeable, full-screen pager of image URLs, with a row of dots marking the current page.
 * Tapping the root layout closes the screen. onGetBundle reads the list, the start page and two
 * flags; init then builds the pager, jumps to the start page and draws the dots. onPageSelected
 * recolours the dots after each swipe. In user-head mode an empty or absent list gets a default
 * background and an empty pager.
 */
package cn.welnovel.lhzm.ui.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.user.Marker;
import cn.welnovel.lhzm.adapter.user.UrlPagerAdapter;
import cn.welnovel.lhzm.widget.HackyViewPager;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.DensityUtils;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoScannedActivity extends BaseActivity implements ViewPager.OnPageChangeListener, Marker, View.OnClickListener {

    @BindView(R.id.b74)
    HackyViewPager mVpPhoto;
    @BindView(R.id.a4n)
    LinearLayout mPictureIndicator;
    @BindView(R.id.ago)
    RelativeLayout rlAllPage;
    @BindView(R.id.agt)
    RelativeLayout rlBackground;

    private UrlPagerAdapter pagerAdapter;
    /**
     * Start page from "current_index" (0 if absent). Only init and refreshIndicators read it;
     * later swipes are tracked by the pager itself.
     */
    private int currentIndex;
    private List<String> imageList;
    /**
     * The true default is replaced in onGetBundle by getBoolean("show_indecator"), which is false
     * when the key is absent. Callers must pass true to keep the dots visible.
     */
    private boolean showIndicator = true;
    private boolean userHead = false;

    @OnClick({R.id.ago})
    public void allPage() {
        finish();
    }

    @Override
    protected int getViewId() {
        return R.layout.dn;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Dot i gets the selected drawable when i equals the new page and the plain one otherwise.
        // A missing child is skipped. Both branches reapply the same size and margins.
        if (imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                ImageView childAt = (ImageView) mPictureIndicator.getChildAt(i);
                if (childAt == null) {
                    continue;
                }
                if (position == i) {
                    childAt.setBackgroundResource(R.drawable.ks);
                    childAt.setLayoutParams(createIndicatorParams(6, 6, 8, 5));
                } else {
                    childAt.setBackgroundResource(R.drawable.kr);
                    childAt.setLayoutParams(createIndicatorParams(6, 6, 8, 5));
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        // && binds tighter than ||, so the dots are hidden when the list holds exactly one image,
        // or whenever showIndicator is false.
        if (imageList != null && imageList.size() == 1 || !showIndicator) {
            mPictureIndicator.setVisibility(View.GONE);
        }
        // An empty list in user-head mode shows the default background image. An absent list
        // becomes an empty one, leaving zero pages and zero dots.
        if ((imageList == null || imageList.size() == 0) && userHead) {
            rlBackground.setBackgroundResource(R.mipmap.j6);
            if (imageList == null) imageList = new ArrayList<>();
        }
        // Outside the user-head path a null imageList throws here, so callers must pass "image_list".
        for (String s : imageList) {
            LogUtil.logError("-PhotoScannedActivity-" + s);
        }
        pagerAdapter = new UrlPagerAdapter(this.getSupportFragmentManager(), this, imageList);
        mVpPhoto.setAdapter(pagerAdapter);
        // The listener is added after the jump, so this first selection does not reach
        // onPageSelected. refreshIndicators draws the starting dots from currentIndex instead.
        mVpPhoto.setCurrentItem(currentIndex);
        mVpPhoto.addOnPageChangeListener(this);
        refreshIndicators();
    }

    private void refreshIndicators() {
        // Clearing first keeps one dot per image even if this runs again.
        mPictureIndicator.removeAllViews();
        for (int i = 0; i < imageList.size(); i++) {
            ImageView p = new ImageView(this);
            if (i == currentIndex) {
                p.setBackgroundResource(R.drawable.ks);
                mPictureIndicator.addView(p, createIndicatorParams(6, 6, 8, 5));
            } else {
                p.setBackgroundResource(R.drawable.kr);
                mPictureIndicator.addView(p, createIndicatorParams(6, 6, 8, 5));
            }
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        currentIndex = bundle.getInt("current_index", 0);
        imageList = bundle.getStringArrayList("image_list");
        showIndicator = bundle.getBoolean("show_indecator");
        userHead = bundle.getBoolean("USER_HEAD");
    }

    /**
     * Builds the layout params shared by every dot. Width, height, left margin and bottom margin
     * are each given in dp and passed through DensityUtils.dp2px, so the callers' 6, 6, 8, 5 give
     * a 6dp square dot with an 8dp gap on its left.
     */
    public LinearLayout.LayoutParams createIndicatorParams(int width, int height, int leftMargin, int bottomMargin) {
        int w = DensityUtils.dp2px(this, width);
        int h = DensityUtils.dp2px(this, height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.leftMargin = DensityUtils.dp2px(this, leftMargin);
        params.bottomMargin = DensityUtils.dp2px(this, bottomMargin);
        return params;
    }

    @Override
    public void onClick(View v) {
        int currentItem = mVpPhoto.getCurrentItem();
        String s = imageList.get(currentItem);

    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(PhotoScannedActivity.this,getString(R.string.pd),Toast.LENGTH_SHORT).show();
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
