/*
 * Keeps the home screen's entries for the current family, derived from the shared list
 * HomeFragment.deviceItems. rebuild clears them, adds the family's devices plus one group entry
 * for each group code found among the family's members, then sorts. Group entries are cached in
 * groupItems, so the same object is reused across rebuilds. Every change method edits the shared
 * DeviceInfo objects, then rebuilds (or edits items directly), then calls save. The changing
 * methods and rebuild are synchronized on this instance, and the shared device list is read under
 * its own lock.
 */
package cn.welnovel.lhzm.manger;

import android.text.TextUtils;

import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.FlagStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The device list the home screen shows for the current family, built from all the user's devices
 * (HomeFragment.deviceItems): the devices of the family that are in no group, and one entry for
 * each group standing for its members. Changes made on other screens (devices joining or leaving
 * groups, moving to another family, being removed, reordered) are applied here and the whole list
 * is saved to the device file.
 */
public class DeviceCacheManager {

    private static volatile DeviceCacheManager instance;

    /** The entries shown for the family of familyCode. */
    private final List<DeviceListItem> items = Collections.synchronizedList(new ArrayList<DeviceListItem>());
    /** The group entries, by group code, kept so their state survives a rebuild. */
    private final Map<String, DeviceListItem> groupItems = new HashMap<>();
    /**
     * The family code the entries were last built for; null means nothing was built or no family
     * is chosen.
     */
    private String familyCode;

    private DeviceCacheManager() {
    }

    public static DeviceCacheManager getInstance() {
        if (instance == null) {
            synchronized (DeviceCacheManager.class) {
                if (instance == null) {
                    instance = new DeviceCacheManager();
                }
            }
        }
        return instance;
    }

    /** Builds the list for the current family and then tells the subscriber it is ready. */
    public Observable<Boolean> observeReady() {
        // fromCallable runs the rebuild again for every subscription, on whatever scheduler the
        // caller subscribes on, so the work can be kept off the main thread.
        return Observable.fromCallable(() -> {
            rebuild();
            return Boolean.TRUE;
        });
    }

    /** The current family's entries (groups standing for their members). */
    public List<DeviceListItem> getDeviceItems() {
        FamilyRoomInfo family = MyApplication.getInstance().getFamilyRoom();
        String code = family == null ? null : family.getCode();
        // Rebuilds when the current family differs from the one built for, or when the list is
        // empty while devices exist. For example, after release familyCode is null, so a chosen
        // family "F" forces a rebuild.
        if (!TextUtils.equals(code, familyCode) || (items.isEmpty() && !HomeFragment.deviceItems.isEmpty())) {
            rebuild();
        }
        // The live synchronized list is returned, not a copy; later rebuilds change it in place.
        return items;
    }

    /** All the user's devices, group members included, without group entries. */
    public List<DeviceListItem> getDeviceListItems() {
        // Copying under the list's own lock gives callers a snapshot they can iterate while other
        // threads change the shared list.
        synchronized (HomeFragment.deviceItems) {
            return new ArrayList<>(HomeFragment.deviceItems);
        }
    }

    public List<DeviceListItem> loadDeviceItems() {
        return getDeviceListItems();
    }

    private synchronized void rebuild() {
        FamilyRoomInfo family = MyApplication.getInstance().getFamilyRoom();
        familyCode = family == null ? null : family.getCode();
        items.clear();
        if (familyCode == null) {
            return;
        }
        List<DeviceListItem> all = getDeviceListItems();
        items.addAll(DeviceHelper.getFamilyDevices(all, familyCode));
        // LinkedHashMap keeps the first member seen for each group code, in list order. With B and
        // C in group G1 and D in G2, all in family F, B supplies G1's room, and the entries come
        // out G1 then G2.
        Map<String, DevicelistInfo.DeviceInfo> groups = new LinkedHashMap<>();
        for (DeviceListItem item : all) {
            DevicelistInfo.DeviceInfo info = item.getDeviceInfo();
            if (info != null && familyCode.equals(info.getFamilyCode()) && !TextUtils.isEmpty(info.getSmallGroupCode())
                    && !groups.containsKey(info.getSmallGroupCode())) {
                groups.put(info.getSmallGroupCode(), info);
            }
        }
        for (Map.Entry<String, DevicelistInfo.DeviceInfo> entry : groups.entrySet()) {
            items.add(groupItem(entry.getKey(), entry.getValue()));
        }
        // The sort uses DeviceListItem's own ordering, so group entries added last may move among
        // the devices.
        Collections.sort(items);
    }

    /** The entry of a group, named and placed as the database holds it, its state from its members. */
    private DeviceListItem groupItem(String groupCode, DevicelistInfo.DeviceInfo member) {
        // Reusing the cached entry keeps the object the list showed before. Only a group code seen
        // for the first time gets a new DeviceInfo, whose device code is the group code, wrapped
        // as item type 3.
        DeviceListItem item = groupItems.get(groupCode);
        if (item == null) {
            DevicelistInfo.DeviceInfo group = new DevicelistInfo().new DeviceInfo();
            group.setDeviceCode(groupCode);
            group.setSmallGroupCode(groupCode);
            item = new DeviceListItem(3, group);
            groupItems.put(groupCode, item);
        }
        DevicelistInfo.DeviceInfo group = item.getDeviceInfo();
        // Family and room come from the member handed in, so they follow that one member. The
        // database row, when present, overrides name and mesh address, and
        // DeviceHelper.fillGroupInfo then finishes the entry.
        group.setFamilyCode(member.getFamilyCode());
        group.setRoomCode(member.getRoomCode());
        group.setRoomName(member.getRoomName());
        FamilyRoomInfo row = DBHelper.getInstance().getGroupInfo(groupCode);
        if (row != null) {
            group.setDeviceName(row.getName());
            group.setMeshAddress(row.getUserMeshAddress());
        }
        DeviceHelper.fillGroupInfo(group, groupCode);
        return item;
    }

    /** The entry of a group, wherever its members are (null when no device is in it). */
    public synchronized DevicelistInfo.DeviceInfo getGroupDevice(String smallGroupCode) {
        if (TextUtils.isEmpty(smallGroupCode)) {
            return null;
        }
        // Searches all the user's devices, not just the current family, and builds the entry from
        // the first non-group member found; this can create and cache an entry for a group of
        // another family.
        for (DeviceListItem item : getDeviceListItems()) {
            DevicelistInfo.DeviceInfo info = item.getDeviceInfo();
            if (info != null && !info.isGroup() && smallGroupCode.equals(info.getSmallGroupCode())) {
                return groupItem(smallGroupCode, info).getDeviceInfo();
            }
        }
        return null;
    }

    /**
     * Splits on commas, trims, and drops blanks: " a, ,b" gives [a, b], and null gives an empty
     * list.
     */
    private static List<String> codes(String deviceCodes) {
        List<String> list = new ArrayList<>();
        if (deviceCodes == null) {
            return list;
        }
        for (String code : deviceCodes.split(",")) {
            if (!TextUtils.isEmpty(code.trim())) {
                list.add(code.trim());
            }
        }
        return list;
    }

    private static DevicelistInfo.DeviceInfo device(String deviceCode) {
        return DeviceHelper.findDeviceByCode(deviceCode);
    }

    /**
     * All changes end here; the writing itself is left to FlagStore's save-home-data timer.
     */
    private void save() {
        FlagStore.getInstance().startSaveHomeDataTimer();
    }

    /** Puts the devices (codes separated by commas) in the group and shows them through it. */
    public synchronized void saveGroupDevices(String familyCode, String smallGroupCode, String deviceCodes) {
        // The group's database row is read once; its up code, when not empty, becomes each
        // member's room code. Codes DeviceHelper cannot find are skipped.
        FamilyRoomInfo row = DBHelper.getInstance().getGroupInfo(smallGroupCode);
        for (String code : codes(deviceCodes)) {
            DevicelistInfo.DeviceInfo info = device(code);
            if (info == null) {
                continue;
            }
            info.setFamilyCode(familyCode);
            info.setSmallGroupCode(smallGroupCode);
            if (row != null && !TextUtils.isEmpty(row.getUpCode())) {
                info.setRoomCode(row.getUpCode());
            }
        }
        // The changes were made on the shared DeviceInfo objects, so rebuild picks them up and
        // adds or refreshes the group entry.
        rebuild();
        save();
    }

    public void updateGroupDevices(String familyCode, String smallGroupCode, String deviceCodes) {
        saveGroupDevices(familyCode, smallGroupCode, deviceCodes);
    }

    public void addDevices(String familyCode, String smallGroupCode, String deviceCodes) {
        saveGroupDevices(familyCode, smallGroupCode, deviceCodes);
    }

    /** The devices (codes separated by commas) are shown through their group, not on their own. */
    public synchronized void removeDevices(String deviceCodes) {
        List<String> list = codes(deviceCodes);
        // Edits items in place without a rebuild. The loop runs backwards so removing an index
        // does not skip the next entry, and group entries are never removed here.
        synchronized (items) {
            for (int i = items.size() - 1; i >= 0; i--) {
                DevicelistInfo.DeviceInfo info = items.get(i).getDeviceInfo();
                if (info != null && !info.isGroup() && list.contains(info.getDeviceCode())) {
                    items.remove(i);
                }
            }
        }
        save();
    }

    /** The devices that joined a group just made: they leave the list of single devices. */
    public void saveDeviceCodes(String deviceCodes) {
        removeDevices(deviceCodes);
    }

    /** A device, or with isGroup a group and its members, moved to another family. */
    public synchronized void moveToFamily(String familyCode, String code, boolean isGroup) {
        if (isGroup) {
            // Members get the new family code, and a null member list is tolerated. The group's
            // cached entry is dropped so the next rebuild makes a fresh one.
            ArrayList<DeviceListItem> members = DeviceHelper.getGroupDevices(code);
            if (members != null) {
                for (DeviceListItem item : members) {
                    item.getDeviceInfo().setFamilyCode(familyCode);
                }
            }
            groupItems.remove(code);
        } else {
            DevicelistInfo.DeviceInfo info = device(code);
            if (info != null) {
                info.setFamilyCode(familyCode);
            }
        }
        rebuild();
        save();
    }

    /** Swaps the places of two entries of the family's list (after a drag). */
    public synchronized void swapDevices(String familyCode, DeviceListItem from, DeviceListItem to) {
        if (from == null || to == null || from.getDeviceInfo() == null || to.getDeviceInfo() == null) {
            return;
        }
        // The sort numbers are exchanged and the two entries swap places in items; entries not
        // found in items only get new sort numbers.
        int fromSort = from.getDeviceInfo().getUserSortNum();
        from.getDeviceInfo().setUserSortNum(to.getDeviceInfo().getUserSortNum());
        to.getDeviceInfo().setUserSortNum(fromSort);
        int i = items.indexOf(from);
        int j = items.indexOf(to);
        if (i >= 0 && j >= 0) {
            Collections.swap(items, i, j);
        }
        save();
    }

    /** A group was deleted: its members are single devices again. */
    public synchronized void removeSmallGroup(DevicelistInfo.DeviceInfo groupInfo) {
        if (groupInfo == null || TextUtils.isEmpty(groupInfo.getSmallGroupCode())) {
            return;
        }
        String groupCode = groupInfo.getSmallGroupCode();
        ArrayList<DeviceListItem> members = DeviceHelper.getGroupDevices(groupCode);
        if (members != null) {
            for (DeviceListItem item : members) {
                // An empty group code makes rebuild skip these devices when it collects groups.
                item.getDeviceInfo().setSmallGroupCode("");
            }
        }
        // Dropping the cached entry means the group gets a new one if its code is ever seen again.
        groupItems.remove(groupCode);
        rebuild();
        save();
    }

    /** A device was removed from the family. */
    public synchronized void removeDevice(String familyCode, String deviceCode) {
        synchronized (HomeFragment.deviceItems) {
            // Works on the shared list itself, backwards so removals skip nothing. A null
            // familyCode removes the device code from every family.
            for (int i = HomeFragment.deviceItems.size() - 1; i >= 0; i--) {
                DevicelistInfo.DeviceInfo info = HomeFragment.deviceItems.get(i).getDeviceInfo();
                if (info != null && TextUtils.equals(deviceCode, info.getDeviceCode())
                        && (familyCode == null || TextUtils.equals(familyCode, info.getFamilyCode()))) {
                    HomeFragment.deviceItems.remove(i);
                }
            }
        }
        rebuild();
        save();
    }

    /** Forgets the list (the home screen is gone). */
    public synchronized void release() {
        // After this, getDeviceItems rebuilds on its next call whenever a family is chosen, since
        // familyCode no longer matches.
        items.clear();
        groupItems.clear();
        familyCode = null;
    }
}
