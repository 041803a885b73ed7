/*
 * Holds the name TextView that the matching binding class fills and clears.
 */
package cn.welnovel.lhzm.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.hle.mankasmart.R;

class CountdownTimeListAdapter$ViewHolder {
  @BindView(R.id.b0h)
  TextView mTvName;
}
