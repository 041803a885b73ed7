/*
 * Shows a grid of colour blocks backed by colorInfos, optionally ending with an add-button entry,
 * and reports user actions through OnColorBlockListener. A tap selects a colour, or on the add
 * entry asks the listener to add one; a long tap puts every entry into delete mode, where taps
 * remove colours. Each mutating method edits colorInfos and then calls notifyDataSetChanged on the
 * ColorAdapter built over that list. Attributes are read before initView because the add entry,
 * the span count and the adapter settings depend on them.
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

import cn.welnovel.lhzm.adapter.ColorAdapter;
import cn.welnovel.lhzm.bean.ColorInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;

import java.util.ArrayList;
import java.util.List;

public class ColorBlockListView extends RelativeLayout implements
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    //每行显示的个数
    private int spanCount;
    //每个颜色块的宽度
    private int itemWidth;
    //每个颜色高度
    private int itemHeight;
    //上限最大值个数
    private int maxNum;
    //颜色块的形状
    private int  blockShape;
    private int  blockStyle;
    private boolean allowDelete;
    private boolean showAddButton;
    private boolean allowSelect;
    private boolean allowOverflowAdd;

    private Context context;
    private RecyclerView recyclerView;
    private ColorAdapter adapter;
    /**
     * Entries whose colorValue is 10000 are treated as the add button; each method here that adds
     * items keeps that entry last.
     */
    private List<ColorInfo> colorInfos = new ArrayList<>();

    /**
     * Becomes true on a long click when allowDelete is set, and stays true until exitDeleteMode.
     */
    public boolean inDeleteMode;
    //是否曾经选择过颜色
    public boolean hasChecked;

    /**
     * This constructor has no XML attributes, so readAttributes supplies the default values.
     */
    public ColorBlockListView(Context context) {
        super(context);
        readAttributes(context, null);
        initView(context);
    }

    public ColorBlockListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);

    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, cn.welnovel.lhzm.R.styleable.ColorBlockListView);
        spanCount = array.getInt(9, 7);
        itemWidth = array.getInt(0, 20);
        itemHeight = array.getInt(3, 13);
        maxNum = array.getInt(4, 6);
        blockShape = array.getInt(2, 1);
        blockStyle = array.getInt(1, 1);
        allowDelete = array.getBoolean(6, true);
        showAddButton = array.getBoolean(5, false);
        allowSelect = array.getBoolean(8, true);
        allowOverflowAdd = array.getBoolean(7, true);
        array.recycle();

    }

    public ColorBlockListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.so, this,true);
        recyclerView = view.findViewById(R.id.rc_colors);

        // The add entry is appended before the adapter is created so it shows in the first layout.
        addAddButton();
        int span = spanCount;
        LinearLayoutManager manager = new GridLayoutManager(this.context, span);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new ColorAdapter(colorInfos, blockShape, blockStyle,itemWidth,itemHeight);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);

    }

    /**
     * @desc 添加按钮item
     */
    private void addAddButton(){
        // The entry is appended only when deleting or adding is enabled; addColor uses the same
        // condition to know that the last entry is the add entry.
        if (allowDelete || showAddButton){
            ColorInfo addItem = new ColorInfo(10000);
            colorInfos.add(addItem);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ColorInfo selectItem = (ColorInfo) adapter.getItem(position);
        if (selectItem == null){
            return;
        }
        // Set by any tap, including a tap on the add entry; clearSelection depends on it.
        hasChecked = true;

        // onItemLongClick marks every entry with isDelete, the add entry too, so in delete mode
        // both kinds of tap land in this branch.
        if (selectItem.isDelete){

            if (selectItem.colorValue !=10000){
                colorInfos.remove(selectItem);
                if (listener != null){
                    listener.onColorDeleted(getColorInfos());
                }
            }else { //添加按钮点击
                exitDeleteMode();
                if (listener != null){
                    listener.onAddClick();
                }
            }

            // When the add entry is present, a size of 1 means only it remains and there is
            // nothing left to delete.
            if (colorInfos.size() == 1){
                exitDeleteMode();
            }
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
            return;
        }

        // Without a listener, taps outside delete mode neither select nor add.
        if (listener != null){
            if (selectItem.colorValue == 10000){
                //判断是否超出限定个数
                if (colorInfos.size() -1<maxNum || allowOverflowAdd){
                    listener.onAddClick();
                }
                return;
            }
            setSelectColor(selectItem);
            listener.onColorClick(selectItem,this);
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (!allowDelete){
            // Returns true even when deleting is off, so the long click is consumed either way.
            return true;
        }
        inDeleteMode = true;
        for (ColorInfo item : colorInfos){
            item.isDelete = true;
        }
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    public List<ColorInfo> getColorInfos() {
        // Always returns a new list without the add entry; the ColorInfo objects in it are the
        // same ones the grid shows.
        List<ColorInfo> copyItems = new ArrayList<>();
        if (colorInfos.isEmpty()){
            return copyItems;
        }

        for (int i = 0;i<colorInfos.size();i++){
            ColorInfo item = colorInfos.get(i);
            if (item.colorValue != 10000){
                copyItems.add(item);
            }
        }

        return copyItems;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setColors(List<ColorInfo> items){
        if (items == null){
            return;
        }
        int num = items.size();
        List<ColorInfo> copyItems;
        // Only the first maxNum items are kept, so 8 items with maxNum 6 keep indexes 0 to 5;
        // addAll then copies them into colorInfos.
        if (num > maxNum){
            copyItems = items.subList(0,maxNum);
        }else {
            copyItems = items;
        }
        colorInfos.clear();
        colorInfos.addAll(copyItems);
        addAddButton();
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    public void addColor(ColorInfo colorInfo){
        // A colour whose colorValue and tempValue are both zero is ignored, and the listener is
        // not told.
        if (colorInfo.colorValue == 0 && colorInfo.tempValue == 0){
            return;
        }
        // The last entry is the add button only when allowDelete or showAddButton is set.
        boolean hasAddButton = allowDelete || showAddButton;
        int num = hasAddButton ? colorInfos.size() -1 : colorInfos.size();//不带添加按钮
        // When the grid already holds maxNum colours, the new one is dropped, but onColorAdded
        // still fires with the unchanged list.
        if (num < maxNum){
            if (hasAddButton){
                // The add entry is removed and appended again so the new colour goes in before it.
                colorInfos.remove(colorInfos.size() -1);
            }
            colorInfos.add(colorInfo);
            addAddButton();
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
        if(listener != null){
            listener.onColorAdded(getColorInfos());
        }

    }

    /**
     * @desc 设置相颜色块的选中状态
     */
    public void setSelectColor(ColorInfo colorSelectInfo){
        if (!allowSelect){
            return;
        }
        for (ColorInfo item : colorInfos){
            item.isChecked = false;
        }
        // Passing null clears every selection.
        if (colorSelectInfo != null){
            colorSelectInfo.isChecked = true;
        }

        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * @desc 退出删除模式恢复原来ui
     */
    public void exitDeleteMode(){
        if (!inDeleteMode){
            return;
        }
        inDeleteMode = false;
        for (ColorInfo item : colorInfos){
            item.isDelete = false;
        }
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    private OnColorBlockListener listener;
    public void setColorBlockListener(OnColorBlockListener listener) {
        this.listener = listener;
    }

    public interface OnColorBlockListener {
        void onColorAdded(List<ColorInfo> list);
        void onColorDeleted(List<ColorInfo> list);
        void onColorClick(ColorInfo colorInfo,View view);
        void onAddClick();
    }

    /**
     * @desc 清除选中状态
     */
    public void clearSelection(){
        // Returns early unless a tap has happened since the last clear, since only onItemClick
        // sets hasChecked.
        if (!hasChecked){
            return;
        }
        hasChecked = false;
        for (ColorInfo item : colorInfos){
            item.isChecked = false;
        }

        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }


}
