/*
 * Anchored PopupWindow menus, built by one of three constructors: a fixed three-item menu, a
 * ListView of customer-service entries, or a RecyclerView of family rooms with an add-room footer.
 * All variants dismiss first and then report the choice through the single OnItemSelectListener.
 * The fixed menu reports 1 to 3; the list variants report the zero-based row position. The
 * listener is read only at tap time, so setListener may follow construction. showAbove and
 * showBelow anchor any variant to a view.
 */
package cn.welnovel.lhzm.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.welnovel.lhzm.adapter.CustomerServiceAdapter;
import cn.welnovel.lhzm.adapter.device.FamilyRoomAdapter;
import cn.welnovel.lhzm.bean.CustomerServiceInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.ui.activity.family.FamilyManageActivity;
import cn.welnovel.lhzm.ui.activity.main.LoginActivity;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.util.ActivityStack;
import com.library.util.DensityUtils;

import java.util.List;

public class CustomerServicePopup implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    private OnItemSelectListener listener;

    public CustomerServicePopup(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.oh, null);
        // The width is 150dp converted to pixels.
        popupWindow = new PopupWindow(layout, DensityUtils.dp2px(this.context, 150.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv1 = (TextView) layout.findViewById(R.id.cm);
        TextView tv2 = (TextView) layout.findViewById(R.id.cl);
        TextView tv3 = (TextView) layout.findViewById(R.id.qn);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        // A transparent background leaves only the layout's own drawing visible around the menu.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Scales dp by display density; for example, 12dp at density 2.0 gives 24px.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void showAbove(View view) {
        // showAsDropDown places the popup below the anchor. The negative 12dp offset (-24px at
        // density 2.0) pulls it upward so it overlaps the anchor's lower edge.
        popupWindow.showAsDropDown(view, 0, -(int) dpToPx(12));
        // These flags are changed after the window is already showing, so update() is needed to
        // apply them to the live window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }
    public void showBelow(View view) {
        // The positive offset leaves a 12dp gap below the anchor instead.
        popupWindow.showAsDropDown(view, 0, (int) dpToPx(12));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    @Override
    public void onClick(View v) {
        // Only the fixed-menu constructor registers this handler; its three views map to 1, 2 and
        // 3, not zero-based codes.
        dismiss();
        switch (v.getId()) {
            case R.id.cm:
                if (listener != null) {
                    listener.onItemSelected(1);
                }
                break;
            case R.id.cl:
                if (listener != null) {
                    listener.onItemSelected(2);
                }
                break;
            case R.id.qn:
                if (listener != null) {
                    listener.onItemSelected(3);
                }
                break;
            default:
                break;
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter is built from the given list; a row tap dismisses and reports its zero-based
     * position.
     */
    public CustomerServicePopup(Context context, List<CustomerServiceInfo.ListBean> list, boolean isLeft) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.oi, null);
        ListView lv = (ListView) layout.findViewById(R.id.a26);
        CustomerServiceAdapter adapter = new CustomerServiceAdapter(context, list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
        // Same 150dp width as the fixed menu.
        popupWindow = new PopupWindow(layout, DensityUtils.dp2px(context, 150), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * This room-list variant is 180dp wide and ends with a footer for adding rooms.
     */
    public CustomerServicePopup(Context context, List<FamilyRoomInfo> list) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.h4, null);
        RecyclerView rv = (RecyclerView) layout.findViewById(R.id.u6);
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        rv.setLayoutManager(new LinearLayoutManager(context));
        FamilyRoomAdapter adapter = new FamilyRoomAdapter(list);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                dismiss();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
        // With more than five rooms the list is fixed at 280dp and scrolls; five or fewer keep the
        // layout's own height.
        if (!ListUtils.isEmpty(list) && list.size() > 5) {
            //设置房间列表高度
            limitHeight(rv);
        }
        addFooter(adapter, context);
        popupWindow = new PopupWindow(layout, DensityUtils.dp2px(context, 180), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Casts to LinearLayout.LayoutParams, so the RecyclerView's parent in the layout must be a
     * LinearLayout.
     */
    private void limitHeight(RecyclerView rv) {
        //设置房间列表高度
        int maxHeight = DensityUtils.dp2px(context, 280);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rv.getLayoutParams();
        layoutParams.height = maxHeight;
        rv.setLayoutParams(layoutParams);
    }

    private void addFooter(FamilyRoomAdapter adapter, final Context context) {
        View footer = View.inflate(context, R.layout.jh, null);
        TextView tvAdd = (TextView) footer.findViewById(R.id.qi);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no ready session, the room data and database are cleared, login is opened
                // and MainActivity is finished; the return keeps family management from also
                // opening.
                if (!DeviceHelper.isUserSessionReady()) {
                    DBHelper.getInstance().deleteFamilyRoomInfo();
                    DBHelper.getInstance().clearDb();
                    context.startActivity(new Intent(context, LoginActivity.class));
                    ActivityStack.getInstance().finishActivitiesOfClass(MainActivity.class);
                    return;
                }
                context.startActivity(new Intent(context, FamilyManageActivity.class));
            }
        });
        adapter.addFooterView(footer);
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }
}
