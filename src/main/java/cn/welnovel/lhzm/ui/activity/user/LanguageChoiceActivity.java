/*
 * Lists three language choices (English, Japanese, Chinese), with the one saved under
 * "system_language" in the "language" SPUtils store shown as checked. Tapping an unchecked row
 * moves the check to it, saves its code, and restarts the task. The restart goes to MainActivity
 * when the launching bundle's "from" is 1. Any other value first stops the download service and
 * wipes the local database, then opens LoginActivity.
 */
package cn.welnovel.lhzm.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.welnovel.lhzm.adapter.user.LanguageChoiceAdapter;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.dto.LanguageChoiceDto;
import cn.welnovel.lhzm.service.MoveDetectionVideoDownloadService;
import cn.welnovel.lhzm.ui.activity.main.LoginActivity;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class LanguageChoiceActivity extends BaseActivity {

    @BindView(R.id.afg)
    RecyclerView recy;

    @BindView(R.id.w1)
    ImageView ivBack;
    @BindView(R.id.b4e)
    TextView tvTitle;//标题
    @BindView(R.id.b21)
    TextView tvRight;

    /**
     * Read from the launching bundle's "from" key and checked only when a language is picked: 1
     * keeps user data and goes to the main screen; any other value takes the logout path.
     */
    private int from;
    private LanguageChoiceAdapter adapter;
    /**
     * Language code currently chosen; it starts as the stored preference, is replaced on each tap,
     * and is what saveLanguageAndNavigate writes back.
     */
    private String language;
    @Override
    protected int getViewId() {
        return R.layout.c8;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        from = bundle.getInt("from");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        tvTitle.setText(getString(R.string.kv));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.ik));
        tvRight.setVisibility(View.GONE);
        // A row is checked only when this stored code equals its own code exactly, so a stored
        // "ja" checks just the second row and an unrecognised code leaves every row unchecked.
        language = SPUtils.getInstance("language").getString("system_language");

        List<LanguageChoiceDto> languageList = new ArrayList<>();
        // Each entry holds the display label, whether it starts checked, and the code that is
        // stored when it is picked.
        languageList.add(new LanguageChoiceDto(getString(R.string.sv), language.equals("en"), "en"));
        languageList.add(new LanguageChoiceDto(getString(R.string.sw), language.equals("ja"), "ja"));
        languageList.add(new LanguageChoiceDto(getString(R.string.su), language.equals("zh"), "zh"));
        adapter = new LanguageChoiceAdapter(languageList);
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<LanguageChoiceDto> listDto = LanguageChoiceActivity.this.adapter.getData();
                LanguageChoiceDto dto = listDto.get(position);
                // Tapping the row that is already checked does nothing, so the current language
                // never triggers a restart.
                if (!dto.isChoice()){
                    language = dto.getL();
                    //在这里 进行对应的切换
                    for (int i=0;i<listDto.size();i++){
                        // Leaves exactly one row checked: tapping position 2 in a list of three
                        // gives false, false, true.
                        if (position == i){
                            listDto.get(i).setChoice(true);
                            continue;
                        }
                        listDto.get(i).setChoice(false);
                    }
                    // Every row's check state may have changed, so the whole list is redrawn
                    // rather than one item.
                    LanguageChoiceActivity.this.adapter.notifyDataSetChanged();
                    // Called only after the list is updated, so the new choice is shown briefly
                    // before this screen closes.
                    saveLanguageAndNavigate();
                }
            }
        });
    }
    private void saveLanguageAndNavigate() {
        // Saved before the next activity starts, so that activity reads the new code.
        SPUtils.getInstance("language").put("system_language", language);//记录语言
        if (from == 1){
            // NEW_TASK with CLEAR_TASK removes every earlier screen from the back stack, so none
            // built with the old language can be returned to.
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }else {
            // On this path the download service is stopped and the family room data and database
            // are cleared before the login screen opens with a fresh task.
            stopService(new Intent(this,MoveDetectionVideoDownloadService.class));//服务就关掉
            DBHelper.getInstance().deleteFamilyRoomInfo();
            DBHelper.getInstance().clearDb();//删数据库
            startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        // Closes this screen as well, so it does not stay behind the new task.
        finish();
    }

}
