/*
 * A grid picker for icons. It reads the span count and icon size from XML attributes, inflates a
 * RecyclerView with a vertical GridLayoutManager, and shows iconList through LightIconAdapter.
 * setIcons refills that list and records any entry already marked chosen. A tap moves the single
 * chosen flag to the tapped icon, refreshes the grid and notifies OnIconClickListener.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.adapter.LightIconAdapter;
import cn.welnovel.lhzm.bean.CommonLightDefaultIconInfo;

import com.hle.mankasmart.R;

import java.util.ArrayList;
import java.util.List;

public class ScenesDefaultIconView extends RelativeLayout implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener  {
    private Context context;
    private RecyclerView recyclerView;
    private LightIconAdapter iconAdapter;
    /**
     * Never reassigned; setIcons clears and refills it, so the instance handed to the adapter
     * stays the same.
     */
    private List<CommonLightDefaultIconInfo> iconList = new ArrayList<>();

    /**
     * The entry whose chosen flag this view set or found; it stays null until one is tapped or
     * supplied as chosen.
     */
    private CommonLightDefaultIconInfo selectedIcon;
    private int iconSize;
    private int spanCount;
    public CommonLightDefaultIconInfo getIcon() {
        return selectedIcon;
    }

    /**
     * Returns the backing list itself; changing it without notifying the adapter leaves the grid
     * showing old data.
     */
    public List<CommonLightDefaultIconInfo> getIconList() {
        return iconList;
    }
    public ScenesDefaultIconView(Context context) {
        super(context);
        readAttributes(context, null);
        initView(context);
    }

    /**
     * Reads the styleable entries by index 0 and 1, which follow the order of its attr
     * declarations. Null attrs give the defaults. This must run before initView, because the
     * grid's span count and the adapter's icon size are fixed there.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typeArr = context.obtainStyledAttributes(attrs, cn.welnovel.lhzm.R.styleable.ScenesDefaultIconView);
        // Span count defaults to 4 and icon size to 45; every constructor reads attributes
        // before the grid is built.
        spanCount = typeArr.getInt(1, 4); // 默认为4
        iconSize = typeArr.getInt(0, 45); // 默认为45
        typeArr.recycle();
    }
    public void setIconClickListener(OnIconClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

        // The tapped item becomes the only chosen icon: the previous one is cleared first, and
        // tapping the icon already chosen leaves it chosen.
        CommonLightDefaultIconInfo icon = (CommonLightDefaultIconInfo) adapter.getItem(position);

        if (selectedIcon != null) {
            selectedIcon.setChoose(false);
        }
        icon.setChoose(true);
        selectedIcon = icon;

        if (adapter != null) {
            // A full refresh makes both the old and the new row redraw their chosen state.
            adapter.notifyDataSetChanged();
        }

        // 通知外部监听器
        if (itemClickListener != null) {
            itemClickListener.onIconClick(icon);
        }
    }

    private OnIconClickListener itemClickListener;
    public interface OnIconClickListener {
        void onIconClick(CommonLightDefaultIconInfo icon);
    }


    public ScenesDefaultIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }
    public ScenesDefaultIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater mInfalter = LayoutInflater.from(context);
        View view = mInfalter.inflate(R.layout.t4, this, true);
        recyclerView = view.findViewById(R.id.rc_colors);
        //设置Grid样式
        LinearLayoutManager mLinearLayoutManager = new GridLayoutManager(context, spanCount);

        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(mLinearLayoutManager);

        iconAdapter = new LightIconAdapter(iconList, iconSize);
        recyclerView.setAdapter(iconAdapter);
        iconAdapter.setOnItemClickListener(this);

    }
    /**
     * Null input is ignored and leaves the list unchanged. The first entry with isChoose set
     * becomes selectedIcon; if none is set, selectedIcon keeps its earlier value.
     */
    public void setIcons(List<CommonLightDefaultIconInfo> icons ) {
        if(icons != null) {
            for (CommonLightDefaultIconInfo icon : icons) {
                if(icon.isChoose){
                    selectedIcon = icon;
                    break;
                }
            }
            iconList.clear();
            iconList.addAll(icons);
            if(iconAdapter != null){
                iconAdapter.notifyDataSetChanged();
            }
        }
    }
}
