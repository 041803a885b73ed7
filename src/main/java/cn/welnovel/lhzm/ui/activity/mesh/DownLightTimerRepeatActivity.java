/*
 * Lets the user choose the days a timer repeats on, where each day is one of the string keys "0"
 * to "6", and returns that choice to the screen that opened this one. onGetBundle copies any
 * earlier choice from "ALREADY_CHECK_WEEKS" into checkedWeeks, and init shows a mark for each key
 * the list holds at that point. Each day-row click changes the list and that day's mark together.
 * The title's right button sends the list back under "check_weeks" with result code 100 and closes
 * the screen.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.StatusBarUtils;

import java.util.ArrayList;

public class DownLightTimerRepeatActivity extends BaseActivity {

    @BindView(R.id.b21)
    TextView tvRight;
    /**
     * Holds the chosen day keys "0" to "6" as strings; toggleRepeat keeps this list and the seven
     * mark images in step.
     */
    private ArrayList<String> checkedWeeks = new ArrayList<>();
    @BindView(R.id.zg)
    ImageView ivRepeat0;
    @BindView(R.id.zh)
    ImageView ivRepeat1;
    @BindView(R.id.zi)
    ImageView ivRepeat2;
    @BindView(R.id.zj)
    ImageView ivRepeat3;
    @BindView(R.id.zk)
    ImageView ivRepeat4;
    @BindView(R.id.zl)
    ImageView ivRepeat5;
    @BindView(R.id.zm)
    ImageView ivRepeat6;

    @Override
    protected int getViewId() {
        return R.layout.bn;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        mTvTitle.setText(R.string.ady);
        tvRight.setText(R.string.ij);
        tvRight.setVisibility(View.VISIBLE);
        updateRepeatViews();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        ArrayList<String> strings = bundle.getStringArrayList("ALREADY_CHECK_WEEKS");
        if (strings != null) {
            checkedWeeks.clear();
            checkedWeeks.addAll(strings);
        }
    }

    /**
     * Only makes marks visible and never hides one, so a day missing from the list keeps the
     * visibility its mark has in the layout.
     */
    private void updateRepeatViews() {
        if (checkedWeeks.contains("0")) {
            ivRepeat0.setVisibility(View.VISIBLE);
        }
        if (checkedWeeks.contains("1")) {
            ivRepeat1.setVisibility(View.VISIBLE);
        }
        if (checkedWeeks.contains("2")) {
            ivRepeat2.setVisibility(View.VISIBLE);
        }
        if (checkedWeeks.contains("3")) {
            ivRepeat3.setVisibility(View.VISIBLE);
        }
        if (checkedWeeks.contains("4")) {
            ivRepeat4.setVisibility(View.VISIBLE);
        }
        if (checkedWeeks.contains("5")) {
            ivRepeat5.setVisibility(View.VISIBLE);
        }
        if (checkedWeeks.contains("6")) {
            ivRepeat6.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A key that is already present is removed (one copy only) and its mark hidden; otherwise it
     * is appended and shown. The list order therefore follows click order: clicking "3" and then
     * "1" on an empty list gives [3, 1].
     */
    private void toggleRepeat(String day, ImageView imageView) {
        if (checkedWeeks.contains(day)) {
            checkedWeeks.remove(day);
            imageView.setVisibility(View.GONE);
        } else {
            checkedWeeks.add(day);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.air, R.id.ais, R.id.ait, R.id.aiu, R.id.aiv, R.id.aiw, R.id.aix, R.id.b21})
    public void onViewClicked(View v) {
        // A new bundle is built on every click, but only the save branch fills it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.air:
                toggleRepeat("0", ivRepeat0);
                break;
            case R.id.ais:
                toggleRepeat("1", ivRepeat1);
                break;
            case R.id.ait:
                toggleRepeat("2", ivRepeat2);
                break;
            case R.id.aiu:
                toggleRepeat("3", ivRepeat3);
                break;
            case R.id.aiv:
                toggleRepeat("4", ivRepeat4);
                break;
            case R.id.aiw:
                toggleRepeat("5", ivRepeat5);
                break;
            case R.id.aix:
                toggleRepeat("6", ivRepeat6);
                break;
            case R.id.b21:
                // Reuses the intent that started this screen, so whatever extras it already
                // carried go back along with check_weeks.
                Intent mIntent = getIntent();
                // Stores the list object itself, and an empty list when no day is chosen.
                bundle.putSerializable("check_weeks", checkedWeeks);
                mIntent.putExtras(bundle);
                //下面第一个参数是resultcode可以自己找一个对应的常量
                setResult(100, mIntent);
                finish();
                break;
        }
    }
}
