/*
 * Shows a colour-control dialog with one or two pages in a ViewPager: an RGB colour picker, CCT
 * brightness and temperature sliders, and a white brightness slider. The ColorfulPageStyle decides
 * which pages appear, and every slider and picker event is passed on to a PageCallback. initViews
 * inflates all three pages, finds their controls and calls populatePages. populatePages picks the
 * pages, builds the dot indicators, sets the temperature range and restores values from the scene.
 * selectedPage records which kind of page is shown; the page listener updates it along with the
 * tab colours, and confirm passes it to onConfirm.
 */
package cn.welnovel.lhzm.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.welnovel.lhzm.adapter.ViewListPagerAdapter;
import cn.welnovel.lhzm.bean.ColorfulPageStyle;
import cn.welnovel.lhzm.dto.MeshLightSceneDto;
import cn.welnovel.lhzm.widget.CustomSeekBarView;
import cn.welnovel.lhzm.widget.LinearColorPicker;

import com.hle.mankasmart.R;
import com.library.util.DensityUtils;
import com.library.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ColorTemperatureDialog extends CommonDialog implements View.OnClickListener {
    /**
     * Temperature bounds for the temperature bar, used only when the list holds exactly two
     * entries, which are passed in order to setKelvinRange.
     */
    private List<Integer> progressRange;
    /**
     * Scene whose mode and levels populatePages restores; may be null.
     */
    private MeshLightSceneDto scene;
    private PageCallback callback;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private TextView tabLeft;
    private TextView tabCenter;
    private TextView tabRight;

    private LinearColorPicker colorPicker;
    private CustomSeekBarView brightnessBar;
    private CustomSeekBarView temperatureBar;
    private CustomSeekBarView whiteBrightnessBar;
    private List<View> pages;
    private View rgbPage;
    private View cctPage;
    private View whitePage;
    /**
     * Index of the indicator dot that is currently lit. It starts at 0, matching the first dot,
     * which is drawn lit.
     */
    private int currentIndicator;
    /**
     * Kind of page in view: 0 for RGB, 1 for CCT, 2 for white, whatever its position in the pager.
     * This value is sent with onConfirm.
     */
    private int selectedPage;
    private ColorfulPageStyle style;

    public ColorTemperatureDialog(Context context, List<Integer> progressRange, MeshLightSceneDto scene, ColorfulPageStyle style, PageCallback callback) {
        super(context);

        this.progressRange = progressRange;
        this.scene = scene;
        this.style = style;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The callback is called without a null check, so it must be set for every button.
        switch (v.getId()) {
            case R.id.hc:
                callback.cancel();
                cancel();
                break;
            // The centre tab moves to pager position 1 and the left tab to position 0; the right
            // tab has no click listener. With a single page, ViewPager clamps 1 down to 0.
            case R.id.atb:
                viewPager.setCurrentItem(1);
                break;
            case R.id.atj:
                viewPager.setCurrentItem(0);
                break;
            // Confirm hands over the page kind, not the pager position, so with RGB and white the
            // white page reports 2.
            case R.id.akw:
                callback.onConfirm(selectedPage);
                cancel();
                break;
            default:
                break;

        }
    }


    public void populatePages() {
        //初始化色温SeekBar范围
        setupSeekBar(temperatureBar, progressRange);
        // A fresh list and a cleared dot row are built on each call. Tab visibility is only ever
        // set to VISIBLE here, so a tab shown by an earlier call stays shown.
        pages = new ArrayList<>();
        indicatorLayout.removeAllViews();
        pages.clear();
        // Two-page styles pair RGB with either CCT or white and show the dot row; single-page
        // styles show only their own tab. Styles not listed add no page.
        switch (style) {
            case RGB_CCT:
            case DYNAMIC_RGB_CCT:
                pages.add(rgbPage);
                pages.add(cctPage);
                tabLeft.setVisibility(View.VISIBLE);
                tabCenter.setVisibility(View.VISIBLE);
                indicatorLayout.setVisibility(View.VISIBLE);
                break;
            case RGB_WHITE:
            case DYNAMIC_RGB_WHITE:
                pages.add(rgbPage);
                pages.add(whitePage);
                tabLeft.setVisibility(View.VISIBLE);
                tabRight.setVisibility(View.VISIBLE);
                indicatorLayout.setVisibility(View.VISIBLE);
                break;
            case RGB:
            case DYNAMIC_RGB:
                pages.add(rgbPage);
                tabLeft.setVisibility(View.VISIBLE);
                selectedPage = 0;
                break;
            case CCT:
            case DYNAMIC_CCT:
                pages.add(cctPage);
                tabCenter.setVisibility(View.VISIBLE);
                selectedPage = 1;
                break;
            case WHITE:
            case DYNAMIC_WHITE:
                pages.add(whitePage);
                tabRight.setVisibility(View.VISIBLE);
                // In single-page styles, selectedPage is set again below from the page that the
                // pager shows.
                selectedPage = 1;
                // Only the white-only style sets a tab colour here.
                tabRight.setTextColor(context.getResources().getColor(R.color.c1));
                break;
        }

        // Draws one 7dp dot per page, each after the first with a 7dp left gap. The first dot uses
        // the same background that updateIndicator gives the current dot.
        for (int i = 0; i < pages.size(); i++) {
            View view = new View(getContext());
            view.setBackgroundResource(i == 0 ? R.drawable.l5 : R.drawable.l6);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 7f), DensityUtils.dp2px(getContext(), 7f));
            if (i != 0) {
                params.leftMargin = DensityUtils.dp2px(getContext(), 7f);
            }

            indicatorLayout.addView(view, params);
        }

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(pages);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // A scene in CCT mode opens at pager position 1 and any other scene at 0; with a single
        // page, the pager clamps 1 to 0.
        if (scene != null) {
            LogUtil.logError("=currentPage==" + scene.toString());
            if (scene.isCCT) {
                selectedPage = 1;
                viewPager.setCurrentItem(1);
            } else {
                selectedPage = 0;
                viewPager.setCurrentItem(0);
            }
            // Both brightness bars take the scene brightness minus 60, so a brightness of 100 sets
            // progress 40; temperature is set with no offset.
            brightnessBar.setProgress(scene.getBrightness() - 60);
            whiteBrightnessBar.setProgress(scene.getBrightness() - 60);
            temperatureBar.setProgress(scene.getTemperature());
        } else {
            selectedPage = 0;
            viewPager.setCurrentItem(0);

        }
        // Report the page actually shown: 0 for RGB, 1 for CCT, 2 for white.
        View shownPage = pages.get(viewPager.getCurrentItem());
        // Example: a CCT scene under a white-only style asks for position 1, which is clamped to
        // 0; the page shown is whitePage, so selectedPage becomes 2.
        selectedPage = shownPage == rgbPage ? 0 : (shownPage == cctPage ? 1 : 2);

    }


    /**
     * Null, or a list of any size other than two, leaves the bar's range as it is.
     */
    private void setupSeekBar(CustomSeekBarView seekBar, List<Integer> values) {
        if (values == null || values.size() != 2) {
            return;
        }
        seekBar.setKelvinRange(values.get(0), values.get(1));

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.gx);

        viewPager = findViewById(R.id.b6x);
        indicatorLayout = findViewById(R.id.v8);
        tabLeft = findViewById(R.id.atj);
        tabCenter = findViewById(R.id.atb);
        tabRight = findViewById(R.id.atn);
        TextView colorTemperatureCancel = findViewById(R.id.hc);
        TextView colorTemperatureConfirm = findViewById(R.id.akw);

        tabLeft.setOnClickListener(this);
        tabCenter.setOnClickListener(this);
        colorTemperatureCancel.setOnClickListener(this);
        colorTemperatureConfirm.setOnClickListener(this);

        // All three pages are inflated even when the style uses fewer, so their controls always
        // exist when the listeners below are attached.
        rgbPage = View.inflate(getContext(), R.layout.o3, null);
        cctPage = View.inflate(getContext(), R.layout.o2, null);
        whitePage = View.inflate(getContext(), R.layout.o4, null);

        colorPicker = rgbPage.findViewById(R.id.ke);
        brightnessBar = cctPage.findViewById(R.id.ij);
        temperatureBar = cctPage.findViewById(R.id.im);
        whiteBrightnessBar = whitePage.findViewById(R.id.b7a);

        brightnessBar.setRightProgress(true);
        temperatureBar.setRightProgress(true);
        whiteBrightnessBar.setRightProgress(true);
        // Runs after the bars are found, because it sets their range and progress, and before any
        // listener is attached, so the scene values are restored first.
        populatePages();

        // This bar's events go to callback methods with other names: a progress change calls
        // onWhiteStarted, start of tracking calls onBrightnessStopped, and end of tracking calls
        // onBrightnessChanged.
        brightnessBar.setValueChangeListener(new CustomSeekBarView.ValueChangeListener() {
            @Override
            public void onProgressChanged5(SeekBar seekBar, int progress, boolean fromUser) {
                callback.onWhiteStarted(seekBar, progress);


            }

            @Override
            public void onStartTracking(SeekBar seekBar, int progress) {
                callback.onBrightnessStopped(seekBar, progress);
            }

            @Override
            public void onStopTracking(SeekBar seekBar, int progress) {
                callback.onBrightnessChanged(seekBar, progress);
            }
        });
        temperatureBar.setValueChangeListener(new CustomSeekBarView.ValueChangeListener() {
            @Override
            public void onProgressChanged5(SeekBar seekBar, int progress, boolean fromUser) {
                callback.onTemperatureChanged(seekBar, progress);

            }

            @Override
            public void onStartTracking(SeekBar seekBar, int progress) {
                callback.onTemperatureStarted(seekBar, progress);
            }

            @Override
            public void onStopTracking(SeekBar seekBar, int progress) {
                callback.onTemperatureStopped(seekBar, progress);
            }
        });

        // The white bar's start event goes to onBrightnessStarted; its change and stop events go
        // to the white methods.
        whiteBrightnessBar.setValueChangeListener(new CustomSeekBarView.ValueChangeListener() {
            @Override
            public void onProgressChanged5(SeekBar seekBar, int progress, boolean fromUser) {
                callback.onWhiteChanged(seekBar, progress);
            }

            @Override
            public void onStartTracking(SeekBar seekBar, int progress) {
                callback.onBrightnessStarted(seekBar, progress);
            }

            @Override
            public void onStopTracking(SeekBar seekBar, int progress) {
                callback.onWhiteStopped(seekBar, progress);
            }
        });
        // Picker events pass straight through to the callback, together with the picker itself.
        colorPicker.setOnColorPickerChangeListener(new LinearColorPicker.OnColorChangeListener() {
            @Override
            public void onColorChanged(LinearColorPicker picker, int color) {
                callback.onColorChanged(picker, color);
            }

            @Override
            public void onStartTrackingTouch(LinearColorPicker picker) {
                callback.onColorPickerStarted(picker);
            }

            @Override
            public void onStopTrackingTouch(LinearColorPicker picker) {

                callback.onColorPickerStopped(picker);
            }
        });


    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // In two-page styles, position 1 means CCT (1) or white (2), and the tab colours and
            // lit dot follow the position. Single-page styles fall through to default.
            switch (style) {
                case RGB_CCT:
                case DYNAMIC_RGB_CCT:
                    selectedPage = position == 0 ? 0 : 1;
                    tabLeft.setTextColor(position == 0 ? getContext().getResources().getColor(R.color.c1) : getContext().getResources().getColor(R.color.bs));
                    tabCenter.setTextColor(position == 1 ? getContext().getResources().getColor(R.color.c1) : getContext().getResources().getColor(R.color.bs));
                    updateIndicator(position);
                    break;
                case RGB_WHITE:
                case DYNAMIC_RGB_WHITE:
                    selectedPage = position == 0 ? 0 : 2;
                    tabLeft.setTextColor(position == 0 ? getContext().getResources().getColor(R.color.c1) : getContext().getResources().getColor(R.color.bs));
                    tabRight.setTextColor(position == 1 ? getContext().getResources().getColor(R.color.c1) : getContext().getResources().getColor(R.color.bs));
                    updateIndicator(position);
                    break;

                default:
                    break;

            }
            // For every style, the left and centre tab colours are also set from the position
            // after the switch.
            tabLeft.setTextColor(position == 0 ? getContext().getResources().getColor(R.color.c1) : getContext().getResources().getColor(R.color.bs));
            tabCenter.setTextColor(position == 1 ? getContext().getResources().getColor(R.color.c1) : getContext().getResources().getColor(R.color.bs));

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void updateIndicator(int position) {
        // Lights the dot for the position and clears the one lit before. For example, with two
        // pages, moving to position 1 gives dot 1 the l5 background and dot 0 the l6 background,
        // and currentIndicator becomes 1.
        int currentPage = position % pages.size();
        indicatorLayout.getChildAt(currentPage).setBackgroundResource(R.drawable.l5);
        indicatorLayout.getChildAt(currentIndicator).setBackgroundResource(R.drawable.l6);
        currentIndicator = currentPage;
    }

    /**
     * Receives every user action in the dialog; all its methods are called without null checks.
     */
    public interface PageCallback {
        void cancel();

        void onWhiteChanged(SeekBar seekBar, int progress);

        void onWhiteStarted(SeekBar seekBar, int progress);

        void onWhiteStopped(SeekBar seekBar, int progress);

        void onTemperatureChanged(SeekBar seekBar, int progress);

        void onTemperatureStarted(SeekBar seekBar, int progress);

        void onTemperatureStopped(SeekBar seekBar, int progress);

        void onBrightnessChanged(SeekBar seekBar, int progress);

        void onBrightnessStarted(SeekBar seekBar, int progress);

        void onBrightnessStopped(SeekBar seekBar, int progress);

        void onColorChanged(LinearColorPicker picker, int color);

        void onColorPickerStarted(LinearColorPicker picker);

        void onColorPickerStopped(LinearColorPicker picker);

        void onConfirm(int page);
    }

}
