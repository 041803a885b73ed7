/*
 * Feeds an ExpandableListView of albums grouped by time. Each group header shows the group's time
 * text, swapped for fixed strings on some days, and each group has exactly one child, a grid of
 * that group's files. Every child bind builds a fresh AlbumItemAdapter that copies the selectable
 * flag. Grid clicks and long presses are forwarded to the hosting CameraAlbumActivity with the
 * group, child and grid positions.
 */
package cn.welnovel.lhzm.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.welnovel.lhzm.dto.MyAlbumDto;
import cn.welnovel.lhzm.ui.activity.user.album.CameraAlbumActivity;
import cn.welnovel.lhzm.util.DateUtils;

import com.hle.mankasmart.R;
import com.library.widget.NGridView;

import java.util.List;

public class AlbumAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<MyAlbumDto> albums;
    /**
     * Public, and only copied into a new grid adapter when a child is bound, so a change shows
     * after the list rebinds its children.
     */
    public boolean selectable;

    public AlbumAdapter(Context context, List<MyAlbumDto> albums, boolean selectable) {
        this.context = context;
        this.albums = albums;
        this.selectable = selectable;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;

        if (convertView == null) {
            // Inflated without a parent, so the inflater does not apply the root's layout
            // parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.la, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // A new adapter is built on each bind, so the grid always shows the current file list of
        // this group.
        final AlbumItemAdapter adapter = new AlbumItemAdapter(context, albums.get(groupPosition).getFiles());
        adapter.selectable = selectable;
        childViewHolder.gridView.setAdapter(adapter);

        childViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a CameraAlbumActivity context receives the callbacks; under any other
                // context taps do nothing.
                if (context instanceof CameraAlbumActivity) {
                    ((CameraAlbumActivity) context).onItemClick(adapter, groupPosition, childPosition, position);
                }
            }
        });

        childViewHolder.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (context instanceof CameraAlbumActivity) {
                    ((CameraAlbumActivity) context).onItemLongPress(adapter, groupPosition, childPosition, position);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has one child row, which holds the whole grid of its files.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // No group object or id is exposed; headers read straight from albums by position.
        return null;
    }

    @Override
    public int getGroupCount() {
        return albums.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lc, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        String time = albums.get(groupPosition).getTime();

        // The time is compared with DateUtils.getDateOffset(2): the same day shows string lb, an
        // earlier day shows abz, and any later day keeps the raw time text.
        if (DateUtils.isSameDay(time, DateUtils.getDateOffset(2))) {
            time = context.getString(R.string.lb);
        } else if (DateUtils.isBeforeDay(time, DateUtils.getDateOffset(2))) {
            time = context.getString(R.string.abz);
        }

        groupViewHolder.titleView.setText(time);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so the list's own child click stays off and the grid
        // listeners handle taps.
        return false;
    }


    private class GroupViewHolder {
        TextView titleView;

        public GroupViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.b3v);
        }
    }

    private class ChildViewHolder {
        NGridView gridView;

        public ChildViewHolder(View view) {
            gridView = (NGridView) view.findViewById(R.id.aaz);
            view.findViewById(R.id.b60);
        }
    }

}
