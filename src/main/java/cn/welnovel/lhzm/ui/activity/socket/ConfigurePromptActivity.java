/*
 * Shows the numbered steps for putting a device into network configuration mode and sends the user
 * on to the matching connection screen. init reads two values from MyApplication, a config mode
 * index and the current product series. From these it chooses the title, the step texts (shown as
 * HTML), the icons, whether the fourth step row is visible, and the confirm button's label.
 * UIClick uses the same configMode: the confirm button opens ApModeConnectDevActivity when the
 * mode is 1 and SocketConnectWiFiActivity otherwise, and the back icon finishes the screen. The
 * @BindView fields are filled by the generated binding class, which must run before init touches
 * them.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ProSeriesInfo;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.StatusBarUtils;

public class ConfigurePromptActivity extends BaseActivity {

    @BindView(R.id.au5)
    ImageView toolbarBack;
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.aw8)
    TextView tvConfigureStep1;
    @BindView(R.id.aw9)
    TextView tvConfigureStep2;
    @BindView(R.id.aw_)
    TextView tvConfigureStep3;
    @BindView(R.id.awa)
    TextView tvConfigureStep4;
    @BindView(R.id.a6z)
    LinearLayout llyConfigureStep4;
    @BindView(R.id.ks)
    TextView confirmFlashingBtn;
    @BindView(R.id.ae8)
    ImageView promptIcon1;
    @BindView(R.id.ae9)
    ImageView promptIcon2;
    @BindView(R.id.ae_)
    ImageView promptIcon3;
    @BindView(R.id.aea)
    ImageView promptIcon4;
    @BindView(R.id.aw7)
    TextView tvConfigureHint1;


    /**
     * Product series read from the application in init; it may be null, and then the screen uses
     * the non-socket texts and icons.
     */
    private ProSeriesInfo.ProSeries proSeries;
    /**
     * Mode 0 gives the short layout with the fourth step hidden, and any other value shows it.
     * Only 1 navigates to the AP-mode screen, so a value such as 2 shows the four-step layout but
     * still opens SocketConnectWiFiActivity.
     */
    private int configMode = 0;
    /**
     * From API 24 (N) the overload with FROM_HTML_MODE_COMPACT is used; older platforms only offer
     * the single-argument form, so both branches turn the string's markup into styled text.
     */
    private void setHtmlText(TextView textView, String result){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(result, Html.FROM_HTML_MODE_COMPACT));
        } else {
            textView.setText(Html.fromHtml(result));
        }

    }
    /**
     * Both ids must also be wired in the generated binding; an id that is only listed here is
     * never dispatched.
     */
    @OnClick({R.id.ks, R.id.au5})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.ks:
               // Uses the mode stored by init, so a click can arrive only after init has run for
               // this mode to be current.
               if(configMode == 1)
                   startActivity(new Intent(this,ApModeConnectDevActivity.class));
               else
                   startActivity(new Intent(this,SocketConnectWiFiActivity.class));

                break;

            case R.id.au5:
                finish();
                break;
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.b5;
    }

    @Override
    protected void init(Bundle bundle) {

        StatusBarUtils.setStatusBarDarkMode(this);


        // Socket mode requires a non-null series whose product type is 13; with a null series or
        // any other type the generic resources are used.
        boolean isSocketMode = false;
        proSeries = MyApplication.getInstance().getProSeries();
        if (null != proSeries && proSeries.getProductType() == 13) {
            isSocketMode = true;
        }

        configMode = MyApplication.getInstance().getIndex();
        // Replaces the second instruction text (R.string.adc) when in socket mode; it is the only
        // text that differs between socket and other products.
        int flashModeIndex = R.string.y8;


        // Title, step-4 visibility and button label change together, so the button label always
        // matches the number of steps shown.
        if (configMode == 0) {
            toolbarTitle.setText(getText(R.string.sg));
            llyConfigureStep4.setVisibility(View.GONE);
            confirmFlashingBtn.setText(getText(R.string.ad9));
        } else {
            toolbarTitle.setText(getText(R.string.sh));
            llyConfigureStep4.setVisibility(View.VISIBLE);
            confirmFlashingBtn.setText(getText(R.string.adg));
        }

        // The strings start empty so that str_hot5 stays "" in mode 0, where the fourth step row
        // is hidden and its text is not set.
        String str_hot1 = "";
        String str_hot2 = "";
        String str_hot3 = "";
        String str_hot4 = "";
        String str_hot5 = "";
        if (configMode == 0) {
            str_hot1 = this.getString(R.string.adb);
            str_hot2 = this.getString(isSocketMode ? flashModeIndex : R.string.adc);
            str_hot3 = this.getString(R.string.add);
            str_hot4 = this.getString(R.string.ade);
        } else {
            str_hot1 = this.getString(R.string.si);
            str_hot2 = this.getString(isSocketMode ? flashModeIndex : R.string.adc);
            str_hot3 = this.getString(R.string.add);
            str_hot4 = this.getString(R.string.adh);
            str_hot5 = this.getString(R.string.adi);
            // The fourth step text is set only in this branch. In mode 0 tvConfigureStep4 keeps
            // its layout text, which is hidden along with its row.
            setHtmlText(tvConfigureStep4,str_hot5);
        }
        // Each icon has a socket drawable and a generic drawable, for example promptIcon1 gets
        // R.drawable.t_ when the product type is 13 and R.drawable.su otherwise.
        promptIcon1.setImageResource(isSocketMode ? R.drawable.t_ : R.drawable.su);
        promptIcon2.setImageResource(isSocketMode ? R.drawable.ta : R.drawable.sv);
        promptIcon3.setImageResource(isSocketMode ? R.drawable.a1o : R.drawable.sw);

        // In mode 0 a socket product's fourth icon reuses a1o, the same drawable as the third,
        // while in the other modes it gets a1p; non-socket products get sx in both modes.
        if (configMode == 0) {
            promptIcon4.setImageResource(isSocketMode ? R.drawable.a1o : R.drawable.sx);
        } else {
            promptIcon4.setImageResource(isSocketMode ? R.drawable.a1p : R.drawable.sx);
        }
        tvConfigureHint1.setText(str_hot1);
        setHtmlText(tvConfigureHint1,str_hot1);
        // The strings shift by one against the views: str_hot1 goes to the hint line above the
        // steps, and str_hot2 to str_hot4 go to steps 1 to 3.
        setHtmlText(tvConfigureStep1,str_hot2);
        setHtmlText(tvConfigureStep2,str_hot3);
        setHtmlText(tvConfigureStep3,str_hot4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
