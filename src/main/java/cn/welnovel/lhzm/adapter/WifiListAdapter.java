/*
 * Shows one fixed header followed by the scan results, so every adapter position is shifted by one
 * against the list. Views are created per type, bound by looking up the result at position - 1,
 * and each row's click sends its adapter position to the listener that was set. The list is held
 * by reference, so the caller must notify the adapter after changing it.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import java.util.List;

/**
 * Wi-Fi scan list with one caller-supplied header view at adapter position 0, followed by one row
 * per scan result.
 */
public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiViewHolder> {
    private Context context;

    /**
     * The view type numbers returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    private int TYPE_HEADER = 0;

    private int TYPE_ITEM = 1;

    private List<ScanResult> scanResults;

    private View headerView;

    public WifiListAdapter(Context context, List<ScanResult> scanResults, View headerView) {
        this.context = context;
        this.scanResults = scanResults;
        this.headerView = headerView;
    }

    @Override
    public WifiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header reuses the single headerView instance instead of inflating a layout, so only
        // one header position may exist.
        if (viewType == TYPE_ITEM) {
            // Rows are inflated fresh, but the header always uses the one view passed to the
            // constructor.
            View view = LayoutInflater.from(context).inflate(R.layout.no, parent, false);
            return new WifiViewHolder(view);
        } else {
            return new WifiViewHolder(headerView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Adapter position 0 is always the header; every other position is a scan result.
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final WifiViewHolder holder, int position) {
        // The header is never bound; it keeps whatever the caller put into it.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        // Subtracting 1 skips the header: adapter position 3 maps to scanResults index 2.
        final ScanResult scanResult = scanResults.get(position - 1);
        String ssidName = "";
        // Null results or blank SSIDs are shown as empty text.
        if (scanResult != null && !TextUtil.isEmpty(scanResult.SSID)) {
            ssidName = scanResult.SSID;
        }
        holder.ssidText.setText(ssidName);
        // A new listener is set on every bind, so a recycled row reports its current position, not
        // an old one.
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The listener receives the adapter position, which includes the header, so
                    // scan result index equals position minus 1.
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the result count to make room for the header; with no results only the
        // header is shown.
        return scanResults.size() + 1;
    }

    class WifiViewHolder extends RecyclerView.ViewHolder {
        public TextView ssidText;
        public View clickView;

        /**
         * The holder is built from the header view or from a row layout, and a plain reference
         * check on the view tells the two apart.
         */
        public WifiViewHolder(View view) {
            super(view);
            // The header view has no SSID or click views, so its holder leaves both fields null
            // and they must not be used.
            if (view == headerView) {
                return;
            }

            ssidText = (TextView) view.findViewById(R.id.b7j);
            clickView = view.findViewById(R.id.vk);
        }
    }

    private OnItemClickListener itemClickListener;

    /**
     * Until this is called, clicks are ignored, because onClick checks for a null listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }
}
