/*
 * Shows one of three option panels inside this FrameLayout according to controlType: definition
 * with three choices, brightness and contrast with five each. The constructor inflates all three
 * panels and binds their buttons before attaching the default brightness panel, and setControlType
 * swaps which one is attached. onClick turns a button click into an index and the matching helper
 * highlights it. The panel then slides out. The OnSelectedListener receives currentDevice, the
 * type, the index and the button label only when the index differs from selectedIndex.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hle.mankasmart.R;

import cn.welnovel.lhzm.d.CameraChannel;

/**
 * <p>视频控制面板，包括画面亮度、对比度调节，以及视频清晰度调节</p>
 */

public class VideoControlView extends FrameLayout implements View.OnClickListener {
    /**
     * Decides which panel is attached and which highlight helper setCurrentSelected calls.
     */
    private ControlType controlType = ControlType.BRIGHTNESS;
    private CameraChannel currentDevice;

    /**
     * Each panel is inflated once and reused, so its highlighted button persists across
     * setControlType calls.
     */
    private View definitionPanel,brightnessPanel,contrastPanel;

    //清晰度面板按钮
    private TextView definitionOption1,definitionOption2,definitionOption3;
    //对比度面板按钮
    private TextView contrastOption1,contrastOption2,contrastOption3,contrastOption4,contrastOption5;
    //亮度面板按钮
    private TextView brightnessOption1,brightnessOption2,brightnessOption3,brightnessOption4,brightnessOption5;
    /**
     * One index shared by all three panels; setSelected compares against it to suppress repeat
     * notifications.
     */
    private int selectedIndex;
    /**
     * Label of the highlighted button; an index the helpers do not handle leaves it unchanged.
     */
    private String selectedText;
    private OnSelectedListener selectedListener;

    /**
     * Requires the panels to be inflated first; every button routes its click to this view's
     * onClick.
     */
    private void bindViews() {
        //清晰度面板按钮
        definitionOption1 = definitionPanel.findViewById(R.id.b33);
        definitionOption2 = definitionPanel.findViewById(R.id.az0);
        definitionOption3 = definitionPanel.findViewById(R.id.b3d);

        //亮度面板按钮
        brightnessOption1 = brightnessPanel.findViewById(R.id.azw);
        brightnessOption2 = brightnessPanel.findViewById(R.id.azu);
        brightnessOption3 = brightnessPanel.findViewById(R.id.b0c);
        brightnessOption4 = brightnessPanel.findViewById(R.id.ayy);
        brightnessOption5 = brightnessPanel.findViewById(R.id.az1);

        //对比度面板按钮
        contrastOption1 = contrastPanel.findViewById(R.id.azx);
        contrastOption2 = contrastPanel.findViewById(R.id.azv);
        contrastOption3 = contrastPanel.findViewById(R.id.b0d);
        contrastOption4 = contrastPanel.findViewById(R.id.ayz);
        contrastOption5 = contrastPanel.findViewById(R.id.az2);

        definitionOption1.setOnClickListener(this);
        definitionOption2.setOnClickListener(this);
        definitionOption3.setOnClickListener(this);

        brightnessOption1.setOnClickListener(this);
        brightnessOption2.setOnClickListener(this);
        brightnessOption3.setOnClickListener(this);
        brightnessOption4.setOnClickListener(this);
        brightnessOption5.setOnClickListener(this);

        contrastOption1.setOnClickListener(this);
        contrastOption2.setOnClickListener(this);
        contrastOption3.setOnClickListener(this);
        contrastOption4.setOnClickListener(this);
        contrastOption5.setOnClickListener(this);
    }

    /**
     * Clears all five backgrounds, then highlights one with R.mipmap.g; an index outside 0..4
     * leaves every button cleared.
     */
    private void setBrightnessSelected(int selectedIndex) {
        brightnessOption1.setBackgroundColor(Color.TRANSPARENT);
        brightnessOption2.setBackgroundColor(Color.TRANSPARENT);
        brightnessOption3.setBackgroundColor(Color.TRANSPARENT);
        brightnessOption4.setBackgroundColor(Color.TRANSPARENT);
        brightnessOption5.setBackgroundColor(Color.TRANSPARENT);
        if (selectedIndex == 0) {
            brightnessOption1.setBackgroundResource(R.mipmap.g);
            selectedText = brightnessOption1.getText().toString();
        } else if (selectedIndex == 1) {
            brightnessOption2.setBackgroundResource(R.mipmap.g);
            selectedText = brightnessOption2.getText().toString();
        } else if (selectedIndex == 2) {
            brightnessOption3.setBackgroundResource(R.mipmap.g);
            selectedText = brightnessOption3.getText().toString();
        } else if (selectedIndex == 3) {
            brightnessOption4.setBackgroundResource(R.mipmap.g);
            selectedText = brightnessOption4.getText().toString();
        } else if (selectedIndex == 4) {
            brightnessOption5.setBackgroundResource(R.mipmap.g);
            selectedText = brightnessOption5.getText().toString();
        }
    }

    /**
     * Same rules as setBrightnessSelected, applied to the contrast buttons.
     */
    private void setContrastSelected(int selectedIndex) {
        contrastOption1.setBackgroundColor(Color.TRANSPARENT);
        contrastOption2.setBackgroundColor(Color.TRANSPARENT);
        contrastOption3.setBackgroundColor(Color.TRANSPARENT);
        contrastOption4.setBackgroundColor(Color.TRANSPARENT);
        contrastOption5.setBackgroundColor(Color.TRANSPARENT);
        if (selectedIndex == 0) {
            contrastOption1.setBackgroundResource(R.mipmap.g);
            selectedText = contrastOption1.getText().toString();
        } else if (selectedIndex == 1) {
            contrastOption2.setBackgroundResource(R.mipmap.g);
            selectedText = contrastOption2.getText().toString();
        } else if (selectedIndex == 2) {
            contrastOption3.setBackgroundResource(R.mipmap.g);
            selectedText = contrastOption3.getText().toString();
        } else if (selectedIndex == 3) {
            contrastOption4.setBackgroundResource(R.mipmap.g);
            selectedText = contrastOption4.getText().toString();
        } else if (selectedIndex == 4) {
            contrastOption5.setBackgroundResource(R.mipmap.g);
            selectedText = contrastOption5.getText().toString();
        }
    }

    /**
     * Only indexes 0..2 exist here; a higher index clears all three buttons.
     */
    private void setDefinitionSelected(int selectedIndex) {
        definitionOption1.setBackgroundColor(Color.TRANSPARENT);
        definitionOption2.setBackgroundColor(Color.TRANSPARENT);
        definitionOption3.setBackgroundColor(Color.TRANSPARENT);
        if (selectedIndex == 0) {
            definitionOption1.setBackgroundResource(R.mipmap.g);
            selectedText = definitionOption1.getText().toString();
        } else if (selectedIndex == 1) {
            definitionOption2.setBackgroundResource(R.mipmap.g);
            selectedText = definitionOption2.getText().toString();
        } else if (selectedIndex == 2) {
            definitionOption3.setBackgroundResource(R.mipmap.g);
            selectedText = definitionOption3.getText().toString();
        }
    }

    /**
     * sameChoice is taken before setCurrentSelected overwrites selectedIndex. The panel slides out
     * on every selection, but the listener fires only on a change: with index 2 shown, tapping
     * index 2 hides the panel and sends no callback.
     */
    private void setSelected(int selectedIndex) {
        boolean sameChoice = this.selectedIndex == selectedIndex;
        setCurrentSelected(selectedIndex);
        slideOut();
        if (selectedListener != null && !sameChoice) {
            selectedListener.onSelected(currentDevice,controlType,selectedIndex,selectedText);
        }
    }

    /* 移除时，需要播放移动动画 */
    public void slideOut() {
        // Slides one view-width to the right over 500 ms. The view turns INVISIBLE at once, but a
        // parent ViewGroup still draws a child while its animation runs, so the slide stays
        // visible.
        TranslateAnimation animation = new TranslateAnimation(0, getWidth(), 0, 0);
        animation.setDuration(500);
        startAnimation(animation);
        setVisibility(View.INVISIBLE);
    }

    public ControlType getControlType() {
        return controlType;
    }

    @Override
    public void onClick(View v) {
        // Brightness and contrast buttons share a case per position; only the attached panel can
        // receive clicks, and controlType picks the helper that highlights.
        switch (v.getId()) {
            case R.id.b33:
                setSelected(0);
                break;
            case R.id.az0:
                setSelected(1);
                break;
            case R.id.b3d:
                setSelected(2);
                break;
            case R.id.azw:
            case R.id.azx:
                setSelected(0);
                break;
            case R.id.azu:
            case R.id.azv:
                setSelected(1);
                break;
            case R.id.b0c:
            case R.id.b0d:
                setSelected(2);
                break;
            case R.id.ayy:
            case R.id.ayz:
                setSelected(3);
                break;
            case R.id.az1:
            case R.id.az2:
                setSelected(4);
                break;
        }
    }

    public enum ControlType {
        DEFINITION, // 清晰度
        BRIGHTNESS, // 亮度
        CONTRAST    // 对比度
    }

    public void setControlType(ControlType controlType) {
        this.controlType = controlType;
        // Removes the previous panel first so exactly one is attached; selectedIndex is not reset
        // here.
        removeAllViews();
        switch (controlType) {
            case DEFINITION:
                addView(definitionPanel);
                break;
            case BRIGHTNESS:
                addView(brightnessPanel);
                break;
            case CONTRAST:
                addView(contrastPanel);
                break;
        }
    }

    /**
     * Highlights and records the index without sliding out or notifying the listener.
     */
    public void setCurrentSelected(int selectedIndex) {
        switch (controlType) {
            case DEFINITION:
                setDefinitionSelected(selectedIndex);
                break;
            case BRIGHTNESS:
                setBrightnessSelected(selectedIndex);
                break;
            case CONTRAST:
                setContrastSelected(selectedIndex);
                break;
            default:
        }
        this.selectedIndex = selectedIndex;
    }

    public interface OnSelectedListener {
        void onSelected(CameraChannel device,ControlType type,int currentSelectIndex,String currentSelectText);
    }

    public VideoControlView(Context context) {
        this(context,null);
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent so setControlType can add them to this layout later.
        definitionPanel = LayoutInflater.from(context).inflate(R.layout.o0,null);
        brightnessPanel = LayoutInflater.from(context).inflate(R.layout.nx,null);
        contrastPanel = LayoutInflater.from(context).inflate(R.layout.ny,null);
        bindViews();
        // Attaches the default BRIGHTNESS panel.
        setControlType(controlType);
    }

    public void setSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }
}
