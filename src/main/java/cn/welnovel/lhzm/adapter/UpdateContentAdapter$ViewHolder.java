/*
 * Holds the content TextView that the matching binding class fills and clears.
 */
package cn.welnovel.lhzm.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.hle.mankasmart.R;

class UpdateContentAdapter$ViewHolder {
  @BindView(R.id.awh)
  TextView mTvCotent;
}
