/*
 * A selectable plan card that inflates its own layout and offers setters for the price, the
 * discount, two labels and the checked look. Each setter touches only its own child view and
 * checks it for null first, so a call made while the children are unbound does nothing instead of
 * failing. Setting empty text hides that view rather than leaving a blank space.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.lhzm.util.StringUtils;

import com.hle.mankasmart.R;

/**
 * 云服务套餐选择
 */
public class CloudSetmealItemView extends RelativeLayout {

    private Context context;
    private RelativeLayout containerLayout;
    private TextView priceView;
    private TextView discountView;
    private TextView labelLeftView;
    private TextView labelRightView;
    private ImageView checkIcon;

    /**
     * This constructor does not call initView, so context and every child field stay null and all
     * the setters below become no-ops.
     */
    public CloudSetmealItemView(Context context) {
        super(context);
    }

    public CloudSetmealItemView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public CloudSetmealItemView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // With attachToRoot set to true, inflate returns this view itself, so the lookups below
        // search the children it has just added.
        View view = LayoutInflater.from(context).inflate(R.layout.sn, this,true);
        containerLayout = view.findViewById(R.id.ac8);
        priceView = view.findViewById(R.id.adx);
        discountView = view.findViewById(R.id.nk);
        labelLeftView = view.findViewById(R.id.a1o);
        labelRightView = view.findViewById(R.id.a1p);
        checkIcon = view.findViewById(R.id.iz);

    }

    /**
     * The checked state changes three things together: the container background (ji or j2), the
     * price text colour, and the check icon, which uses GONE so it takes no space when unchecked.
     */
    public void setCheckStatus(boolean isCheck){
        if (containerLayout != null){
            containerLayout.setBackgroundResource(isCheck?R.drawable.ji:R.drawable.j2);
        }
        if (priceView != null){
            // context is used only here, inside the priceView null check, and initView sets both
            // together.
            priceView.setTextColor(context.getResources().getColor(isCheck?R.color.oc:R.color.a8));
        }
        if (checkIcon != null){
            checkIcon.setVisibility(isCheck? View.VISIBLE:View.GONE);
        }
    }

    public void setPrice(String priceSrt){
        if (priceView != null)
            priceView.setText(priceSrt);
    }

    /**
     * @desc 设置折扣
     */
    public void setDiscount(String priceSrt){
        // The text is shown only when StringUtils.isNotEmpty accepts it; otherwise the view is
        // hidden, so an earlier discount does not stay on screen.
        if (discountView != null && StringUtils.isNotEmpty(priceSrt)){
            discountView.setText(priceSrt);
            discountView.setVisibility(VISIBLE);
        }else if (discountView != null) {
            // When discountView is null this branch is skipped; a non-empty text only
            // shows when the view exists.
            discountView.setVisibility(GONE);
        }
    }

    /**
     * @desc 设置左边标签
     */
    public void setLabelLeft(String labelSrt) {
        // Same show-or-hide rule as setDiscount, applied to the left label.
        if (labelLeftView != null && StringUtils.isNotEmpty(labelSrt)){
            labelLeftView.setText(labelSrt);
            labelLeftView.setVisibility(VISIBLE);
        }else if (labelLeftView != null) {
            labelLeftView.setVisibility(GONE);
        }
    }

    /**
     * @desc 设置右边标签
     */
    public void setLabelRight(String labelSrt) {
        if (labelRightView != null && StringUtils.isNotEmpty(labelSrt)){
            labelRightView.setText(labelSrt);
            labelRightView.setVisibility(VISIBLE);
        }else if (labelRightView != null) {
            labelRightView.setVisibility(GONE);
        }
    }
}
