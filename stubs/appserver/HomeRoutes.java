/*
 * Stand-in for the app server (see AppServer): families, rooms and small groups
 * (/app/user-family-info), devices and the product catalog (/app/product-info, /app/product-mesh,
 * /app/product-wifi, /app/search-info), remote and panel bindings (/app/product-related), firmware
 * versions (/app/hardware-firmware, /app/system-info/checkFirmwareUpdate) and per-device push
 * settings (/app/user-push).
 */
package appserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import appserver.AppServer.Req;
import appserver.Store.Device;
import appserver.Store.Group;
import appserver.Store.Series;
import appserver.Store.User;

import static appserver.AccountRoutes.list;
import static appserver.AccountRoutes.map;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static final int MAX_SHARES = 10;

    /** The product types of the lights with colour pages (the app's common mesh and Wi-Fi lights). */
    static final List<Integer> LIGHT_TYPES = java.util.Arrays.asList(2, 4, 8, 9, 11, 18, 19, 20);

    static final String[][] REGIONS = {{"10001", "Lights"}, {"10002", "Cameras"}, {"10003", "Sockets"},
            {"10004", "Remotes and panels"}, {"10005", "Gateways"}};

    static String regionOf(Series s) {
        switch (s.productType) {
            case 1: return "10002";
            case 6: return "10003";
            case 7: case 17: return "10004";
            case 13: return "10005";
            default: return "10001";
        }
    }

    static Device owned(Store store, Req r, String deviceCode) {
        Device d = store.device(deviceCode);
        if (!r.user.code.equals(d.ownerCode)) throw Store.error(Store.DATA_DOES_NOT_EXIST, "not your device");
        return d;
    }

    static Group ownedGroup(Store store, Req r, String code) {
        Group g = store.group(code);
        if (!r.user.code.equals(g.userCode)) throw Store.error(Store.DATA_DOES_NOT_EXIST, "not your group");
        return g;
    }

    static String[] codes(String joined) {
        if (joined == null) return new String[0];
        return joined.replace("[", "").replace("]", "").replace("\"", "").split("\\s*,\\s*");
    }

    /** The user's families, rooms and small groups, and those of the families shared with the user. */
    static List<Object> groupList(Store store, User u) {
        java.util.Set<String> shared = new java.util.HashSet<>();
        for (Store.FamilyShare s : store.familyShares) if (s.status == 1 && s.beShareUserCode.equals(u.code)) shared.add(s.familyCode);
        List<Object> list = new ArrayList<>();
        for (Group g : store.groups.values()) {
            if (u.code.equals(g.userCode) || shared.contains(g.grade == Store.FAMILY ? g.code : g.upSCode)) list.add(store.groupJson(g));
        }
        return list;
    }

    static Map<String, Object> seriesJson(Store store, Series s) {
        return map("id", s.seriesCode, "onlyCode", s.seriesCode, "seriesName", s.seriesName, "seriesCode", s.seriesCode,
                "seriesPicture", store.baseUrl + "/files/series-" + s.seriesCode + ".png", "seriesCategory", s.seriesCategory,
                "productType", s.productType, "seriesNum", s.seriesNum);
    }

    static Map<String, Object> classJson(Store store, Device d) {
        return map("id", d.series.seriesCode.hashCode(), "onlyCode", d.series.seriesCode, "seriesCode", d.series.seriesCode,
                "productNum", d.series.seriesNum, "productName", d.series.seriesName, "cnAppName", d.series.seriesName,
                "naAppName", d.series.seriesName, "productPicture", store.logo(d), "serialNum", d.serial,
                "colorTemperature", "2700-6500K");
    }

    /** The factory record; its mac is the id the device is found by (a mesh device's serial number). */
    static Map<String, Object> factoryJson(Store store, Device d) {
        return map("id", d.id, "onlyCode", d.code, "productType", d.series.productType, "seriesCategory", d.series.seriesCategory,
                "productNum", d.series.seriesNum, "onlySerialNum", d.serial, "name", d.name, "systemName", d.series.seriesName,
                "uiid", d.uiid, "type", d.series.productType, "activeStatus", 1, "isEnabled", 1, "logo", store.logo(d),
                "connectModel", d.series.connectModel, "mac", d.mac != null ? d.mac : d.serial, "createDate", d.createTime);
    }

    static Map<String, Object> groupDeviceJson(Store store, Device d) {
        Group family = store.groups.get(d.familyCode);
        return map("connectModel", d.series.connectModel, "deviceCode", d.code, "deviceName", d.name, "deviceLogo", store.logo(d),
                "productType", d.series.productType, "meshId", family == null ? 0 : family.userMeshId,
                "meshAddress", Store.meshAddress(d), "smallGroupCode", d.smallGroupCode, "userSortNum", d.userSortNum);
    }

    static Map<String, Object> firmwareJson(Store store, String num, String version) {
        return map("id", Math.abs(num.hashCode()), "firmwareNo", num, "version", version, "versionCompare", version,
                "url", store.baseUrl + "/files/firmware-" + num + "-" + version + ".bin",
                "downloadUrl", store.baseUrl + "/files/firmware-" + num + "-" + version + ".bin",
                "content", "", "isForce", 0, "isPush", 1, "meshUpgradeFlag", 1, "createTime", 0L);
    }

    static void register(AppServer server) {
        Store store = server.store;

        // ---- families, rooms, small groups ----
        server.post("/app/user-family-info/getProductUserGroupList", r -> list(groupList(store, r.user)));
        server.post("/app/user-family-info/userAddFamilyGroup", r -> {
            Group family = store.addFamily(r.user.code, r.need("familyName"));
            Map<String, Object> model = list(groupList(store, r.user));
            model.put("familyInfo", store.groupJson(family));
            return model;
        });
        server.post("/app/user-family-info/userAddRoomGroup", r -> {
            Group family = ownedGroup(store, r, r.need("familyCode"));
            Group room = store.addGroup(r.user.code, Store.ROOM, r.need("roomName"), family);
            return map("roomGroupingInfo", store.groupJson(room));
        });
        server.post("/app/user-family-info/userAddSmallGroup", r -> {
            Group room = ownedGroup(store, r, r.need("roomCode"));
            Group group = store.addGroup(r.user.code, Store.SMALL_GROUP, r.need("smallGroupName"), room);
            for (String code : codes(r.s("deviceCodes"))) {
                if (!code.isEmpty()) store.bind(r.user, owned(store, r, code), group.code);
            }
            return map("groupCode", group.code, "groupMeshAddress", group.userMeshAddress,
                    "smallGroupInfo", store.groupJson(group), "userMeshId", group.userMeshId);
        });
        server.post("/app/user-family-info/updateUserGroupNme", r -> {
            ownedGroup(store, r, r.need("groupCode")).name = r.need("name");
            return null;
        });
        server.post("/app/user-family-info/userRemoveFamilyGroup", r -> {
            Group family = ownedGroup(store, r, r.need("familyCode"));
            if (!store.devicesIn(family.code).isEmpty()) throw Store.error(Store.FAMILY_EXISTS_DEVICE, "family has devices");
            store.groups.values().removeIf(g -> g == family || family.code.equals(g.upSCode));
            for (Store.FamilyShare share : store.familyShares) if (family.code.equals(share.familyCode)) share.status = 3;
            return null;
        });
        server.post("/app/user-family-info/userRemoveRoomGroup", r -> {
            Group room = ownedGroup(store, r, r.need("roomCode"));
            if (!store.devicesIn(room.code).isEmpty()) throw Store.error(Store.ROOM_EXISTS_DEVICE, "room has devices");
            if (!store.children(room.code).isEmpty()) throw Store.error(Store.ROOM_EXISTS_GROUP, "room has groups");
            if (room.isDefault == 1) throw Store.error(Store.PARAMETER_ERROR, "the default room stays");
            store.groups.remove(room.code);
            return null;
        });
        server.post("/app/user-family-info/userRemoveSmallGroup", r -> {
            Group group = ownedGroup(store, r, r.need("smallGroupCode"));
            for (Device d : store.devicesIn(group.code)) d.smallGroupCode = null;
            store.groups.remove(group.code);
            for (Map<String, String[]> related : store.relations.values()) related.remove(group.code);
            return null;
        });
        server.post("/app/user-family-info/userUpdateFamilyAddress", r -> {
            Group family = ownedGroup(store, r, r.need("familyCode"));
            family.country = r.s("country");
            family.province = r.s("province");
            family.city = r.s("city");
            family.region = r.s("region");
            family.address = r.s("address");
            family.longitude = r.s("longitude");
            family.latitude = r.s("latitude");
            return null;
        });
        server.post("/app/user-family-info/getUserFamilyAddress", r -> {
            Group family = store.group(r.need("familyCode"));
            if (family.address == null && family.city == null) throw Store.error(Store.DATA_DOES_NOT_EXIST, "no address");
            return map("familyAddressInfo", map("familyCode", family.code, "country", family.country, "province", family.province,
                    "city", family.city, "region", family.region, "address", family.address,
                    "longitude", family.longitude, "latitude", family.latitude));
        });
        server.post("/app/user-family-info/getUserRoomGroupNotAddDevice", r -> {
            // deviceCode: the device the screen was opened for, listed with the others (the screen preselects it)
            Group room = store.group(r.need("roomCode"));
            List<Object> devices = new ArrayList<>();
            for (Device d : store.devicesIn(room.code)) {
                if (d.smallGroupCode == null) devices.add(groupDeviceJson(store, d));
            }
            List<Object> groups = new ArrayList<>();
            for (Group g : store.children(room.code)) groups.add(store.groupJson(g));
            return map("deviceList", devices, "smallGroupList", groups);
        });
        server.post("/app/user-family-info/getUserRoomGroupAlreadyAddDevice", r -> {
            // A small group's devices; with no group named, the room's devices and its small groups.
            String smallGroupCode = r.s("smallGroupCode");
            Group group = store.group(smallGroupCode != null ? smallGroupCode : r.need("roomCode"));
            List<Object> devices = new ArrayList<>();
            for (Device d : store.devicesIn(group.code)) devices.add(groupDeviceJson(store, d));
            List<Object> groups = new ArrayList<>();
            for (Group g : smallGroupCode != null ? List.of(group) : store.children(group.code)) groups.add(store.groupJson(g));
            return map("deviceList", devices, "smallGroupList", groups);
        });
        server.post("/app/user-family-info/userAddRoomGroupDevice", r -> {
            Group room = ownedGroup(store, r, r.need("roomCode"));
            for (String code : codes(r.s("deviceCodes"))) if (!code.isEmpty()) store.bind(r.user, owned(store, r, code), room.code);
            return null;
        });
        server.post("/app/user-family-info/userAddSmallGroupDevice", r -> {
            Group group = ownedGroup(store, r, r.need("smallGroupCode"));
            for (String code : codes(r.s("deviceCodes"))) if (!code.isEmpty()) store.bind(r.user, owned(store, r, code), group.code);
            return null;
        });
        server.post("/app/user-family-info/userRemoveSmallGroupDevice", r -> {
            Group group = ownedGroup(store, r, r.need("smallGroupCode"));
            for (String code : codes(r.s("deviceCodes"))) {
                if (code.isEmpty()) continue;
                Device d = owned(store, r, code);
                if (group.code.equals(d.smallGroupCode)) d.smallGroupCode = null;
            }
            return null;
        });
        server.post("/app/user-family-info/userMoveSmallGroupToOtherRoom", r -> {
            Group group = ownedGroup(store, r, r.need("smallGroupCode"));
            Group room = ownedGroup(store, r, r.need("toRoomCode"));
            group.upCode = room.code;
            group.upSCode = room.upCode;
            for (Device d : store.devicesIn(group.code)) {
                d.roomCode = room.code;
                d.familyCode = room.upCode;
            }
            return null;
        });
        server.post("/app/user-family-info/userMoveRoomDeviceToOtherRoom", r -> {
            Group room = ownedGroup(store, r, r.need("toRoomCode"));
            for (String code : codes(r.s("deviceCodes"))) if (!code.isEmpty()) store.bind(r.user, owned(store, r, code), room.code);
            return null;
        });

        // ---- device list and single devices ----
        server.post("/app/product-info/getUserDeviceList", r -> {
            List<Object> list = new ArrayList<>();
            for (Device d : store.devices.values()) {
                if (d.ownerCode == null) continue;
                if (r.user.code.equals(d.ownerCode) || store.shareOf(r.user, d) != null) list.add(store.deviceJson(r.user, d));
            }
            // The app takes 100003 as "no devices" and clears what it has cached.
            if (list.isEmpty()) throw Store.error(Store.DATA_DOES_NOT_EXIST, "no devices");
            return list(list);
        });
        server.post("/app/product-info/getDeviceInfo", r -> {
            Device d = store.device(r.need("deviceCode"));
            return map("deviceClassInfo", classJson(store, d), "deviceInfo", factoryJson(store, d));
        });
        server.post("/app/product-info/setDeviceName", r -> {
            String name = r.need("deviceName");
            owned(store, r, r.need("deviceCode")).name = name;
            return null;
        });
        server.post("/app/product-info/setDeviceListSort", r -> {
            // sorts: the device codes in their new order.
            int n = 0;
            for (String code : codes(r.s("sorts"))) {
                Device d = store.devices.get(code.contains(":") ? code.substring(0, code.indexOf(':')) : code);
                if (d != null && r.user.code.equals(d.ownerCode)) d.userSortNum = n++;
            }
            return null;
        });
        server.post("/app/product-info/getDeviceConfigItem", r -> {
            Device d = store.device(r.need("deviceCode"));
            // A light with none saved answers an empty one, which its scene page fills with the default scenes;
            // another device answers no result, which CallBack hands to fail as data that does not exist.
            if (d.configItem == null && !LIGHT_TYPES.contains(d.series.productType)) return new AppServer.Raw("application/json;charset=utf-8", "null".getBytes());
            return map("configItemInfo", map("id", d.id, "deviceCode", d.code, "configItem", d.configItem,
                    "version", d.configVersion, "createTime", String.valueOf(d.createTime)));
        });
        server.post("/app/product-info/setDeviceConfigItem", r -> {
            Device d = owned(store, r, r.need("deviceCode"));
            d.configItem = r.s("configItem");
            d.configVersion = r.s("version");
            return null;
        });
        server.post("/app/product-info/getDeviceFunctionalList", r -> {
            Device d = store.device(r.need("deviceCode"));
            List<Object> list = new ArrayList<>();
            if (d.series.productType == 1) {
                list.add(map("functionalCode", "cloud", "functionalName", "Cloud storage", "functionalIsPage", 1, "sortNum", 1));
                list.add(map("functionalCode", "album", "functionalName", "Album", "functionalIsPage", 1, "sortNum", 2));
            } else if (LIGHT_TYPES.contains(d.series.productType)) {
                // the light's pages (1 dynamic, 2 colour temperature, 3 colour, 4 white)
                for (int page = 1; page <= 4; page++) {
                    list.add(map("functionalCode", String.valueOf(page), "functionalName", "Page " + page, "functionalIsPage", 1, "sortNum", page));
                }
            }
            return map("functionalList", list);
        });
        server.open("/app/product-info/getProRegionInfo", r -> {
            List<Object> list = new ArrayList<>();
            for (String[] region : REGIONS) list.add(map("id", region[0], "onlyCode", region[0], "regionCode", region[0], "regionName", region[1]));
            return list(list);
        });
        server.open("/app/product-info/getProSeriesList", r -> {
            String region = r.s("regionCode"), num = r.s("seriesNum");
            List<Object> list = new ArrayList<>();
            for (Series s : store.series) {
                if ((region == null || region.equals(regionOf(s))) && (num == null || num.toUpperCase().startsWith(s.seriesNum))) {
                    list.add(seriesJson(store, s));
                }
            }
            return list(list);
        });
        server.post("/app/product-info/returnDeviceInfo", r -> {
            int type = r.i("type", 3);
            List<Object> result = new ArrayList<>();
            for (String id : codes(r.s("devices"))) {
                if (id.isEmpty()) continue;
                Device d = store.manufacture(r.s("seriesCode"), type, id);
                if (d == null) continue;
                User owner = d.ownerCode == null ? null : store.users.get(d.ownerCode);
                Map<String, Object> userInfo = owner == null ? map() : map("mainUserCode", owner.code, "isMainUser",
                        owner == r.user ? 1 : 0, "deviceCode", d.code, "userCode", owner.code, "userName", owner.account,
                        "userHeadImg", owner.headImage, "status", 1, "isWholeTime", 1, "authType", "1");
                result.add(map("deviceUserInfo", userInfo, "deviceClassInfo", classJson(store, d), "deviceInfo",
                        factoryJson(store, d), "productKey", d.series.seriesCode, "deviceOtherAdd", owner != null && owner != r.user));
            }
            return map("result", result);
        });
        server.post("/app/search-info/infoSearch", r -> {
            String text = r.need("searchCode");
            User u = store.userByAccount(text);
            if (u == null) u = store.users.get(text);
            if (u != null) return map("searchType", "2", "userInfo", AccountRoutes.userJson(store, u));
            List<Object> list = new ArrayList<>();
            for (Series s : store.series) {
                if (text.toUpperCase().startsWith(s.seriesNum) || text.equalsIgnoreCase(s.seriesCode)) list.add(seriesJson(store, s));
            }
            if (list.isEmpty()) throw Store.error(Store.DATA_DOES_NOT_EXIST, "nothing found");
            return map("searchType", "1", "list", list);
        });

        // ---- adding and removing devices ----
        server.post("/app/product-mesh/getMainUserMeshAddress", r -> map("meshAddress", store.issueMeshAddress(r.user)));
        server.post("/app/product-mesh/delMainUserMeshAddress", r -> {
            r.user.issuedMeshAddresses.remove(r.i("meshAddress", -1));
            return null;
        });
        server.post("/app/product-mesh/mainUserAddMeshDevice", r -> {
            Device d = store.device(r.need("deviceCode"));
            String address = r.need("meshAddress");
            for (Device other : store.devices.values()) {
                if (other != d && r.user.code.equals(other.ownerCode) && address.equals(other.meshAddress)) {
                    throw Store.error(Store.CANNOT_BE_ADDED_TWICE, "mesh address in use");
                }
            }
            store.bind(r.user, d, r.need("familyCode"));
            d.meshAddress = address;
            r.user.issuedMeshAddresses.remove(Integer.parseInt(address));
            return null;
        });
        server.post("/app/product-wifi/mainUserAddWifiDevice", r -> {
            store.bind(r.user, store.device(r.need("deviceCode")), r.need("familyCode"));
            return null;
        });
        AppServer.Handler remove = r -> {
            store.unbind(owned(store, r, r.need("deviceCode")));
            return null;
        };
        server.post("/app/product-mesh/mainUserRemoveMeshDevice", remove);
        server.post("/app/product-wifi/mainUserRemoveWifiDevice", remove);

        server.post("/app/product-mesh/getUserMeshList", r -> {
            List<Object> list = new ArrayList<>();
            for (Device d : store.devices.values()) {
                if (r.user.code.equals(d.ownerCode) && d.meshAddress != null) list.add(store.deviceJson(r.user, d));
            }
            return list(list);
        });

        // ---- sharing single devices ----
        server.post("/app/product-wifi/userShareDevice", r -> {
            Device d = owned(store, r, r.need("deviceCode"));
            User target = store.users.get(r.need("userCode"));
            if (target == null) throw Store.error(Store.FRIENDS_ACCOUNT_NOT_EXIST, "no such user");
            if (target == r.user) throw Store.error(Store.OUT_SHARING_PRIMARY, "cannot share to the owner");
            for (Store.FamilyShare s : store.familyShares) {
                if (s.status <= 1 && s.beShareUserCode.equals(target.code) && s.deviceCodes.contains(d.code)) {
                    throw Store.error(Store.CANNOT_BE_ADDED_TWICE, "already shared");
                }
            }
            Store.FamilyShare share = new Store.FamilyShare();
            share.id = store.newId();
            share.mainUserCode = r.user.code;
            share.beShareUserCode = target.code;
            share.familyCode = d.familyCode;
            share.isWholeTime = r.i("isWholeTime", 1);
            share.startTime = r.s("startTime");
            share.endTime = r.s("endTime");
            share.authType = r.i("authType", 1);
            share.deviceCodes.add(d.code);
            store.familyShares.add(share);
            Store.Message m = store.addMessage("device", 3, r.user.code, target.code, d.name, store.displayName(r.user) + " shares " + d.name);
            m.deviceCode = d.code;
            m.share = share;
            return null;
        });
        AppServer.Handler connect = r -> {
            String deviceCode = r.need("deviceCode");
            boolean agree = r.p.get("_path").endsWith("userAgreeConnectDevice");
            for (Store.Message m : store.messages) {
                if (m.share != null && m.share.status == 0 && r.user.code.equals(m.toCode) && deviceCode.equals(m.deviceCode)
                        && (agree || r.i("messageId", m.id) == m.id)) {
                    m.share.status = agree ? 1 : 2;
                    m.receiveStatus = agree ? 1 : 2;
                    m.read = true;
                    return null;
                }
            }
            throw Store.error(Store.DATA_DOES_NOT_EXIST, "no such share");
        };
        server.post("/app/product-wifi/userAgreeConnectDevice", connect);
        server.post("/app/product-wifi/userRejectConnectDevice", connect);
        server.post("/app/product-wifi/getUserAboutDeviceShareList", r -> {
            List<Object> mine = new ArrayList<>(), toMe = new ArrayList<>();
            for (Device d : store.devices.values()) {
                if (d.ownerCode == null) continue;
                List<Object> users = new ArrayList<>();
                Store.FamilyShare mineToMe = null;
                for (Store.FamilyShare s : store.familyShares) {
                    if (s.status != 1 || !s.deviceCodes.contains(d.code)) continue;
                    User u = store.users.get(s.beShareUserCode);
                    users.add(map("familyCode", u.code, "familyName", store.displayName(u), "familyHeadImg", u.headImage,
                            "familyAuthType", String.valueOf(s.authType), "familyStartTime", s.startTime, "familyEndTime", s.endTime));
                    if (u == r.user) mineToMe = s;
                }
                if (r.user.code.equals(d.ownerCode) && !users.isEmpty()) {
                    mine.add(map("deviceCode", d.code, "deviceName", d.name, "deviceLogo", store.logo(d), "alreadyShareNum", users.size(),
                            "surplusShareNum", MAX_SHARES - users.size(), "shareArrayInfo", users));
                } else if (mineToMe != null) {
                    User owner = store.users.get(d.ownerCode);
                    toMe.add(map("deviceCode", d.code, "deviceName", d.name, "deviceLogo", store.logo(d), "alreadyShareNum", users.size(),
                            "surplusShareNum", String.valueOf(MAX_SHARES - users.size()), "shareUserName", store.displayName(owner),
                            "shareObjectInfo", map("familyCode", owner.code, "familyName", store.displayName(owner),
                                    "familyHeadImg", owner.headImage, "familyAuthType", String.valueOf(mineToMe.authType),
                                    "familyStartTime", mineToMe.startTime, "familyEndTime", mineToMe.endTime)));
                }
            }
            return map("myShareDeviceArrayInfo", mine, "familyShareArrayInfo", toMe);
        });

        // ---- remote and panel bindings ----
        server.post("/app/product-related/addDeviceRelated", r -> {
            Device remote = owned(store, r, r.need("deviceCode"));
            Map<String, String[]> related = store.relations.computeIfAbsent(remote.code, k -> new LinkedHashMap<>());
            if (r.s("delDeviceCode") != null) related.remove(r.s("delDeviceCode"));
            if (r.s("delDeviceGroupCode") != null) related.remove(r.s("delDeviceGroupCode"));
            String key = r.s("relatedDeviceKey");
            if (r.s("relatedDeviceCode") != null) related.put(store.device(r.s("relatedDeviceCode")).code, new String[]{"device", key});
            if (r.s("relatedDeviceGroupCode") != null) related.put(store.group(r.s("relatedDeviceGroupCode")).code, new String[]{"group", key});
            return null;
        });
        server.post("/app/product-related/delDeviceRelated", r -> {
            Device remote = owned(store, r, r.need("deviceCode"));
            Map<String, String[]> related = store.relations.getOrDefault(remote.code, new LinkedHashMap<>());
            related.remove(r.s("delDeviceCode"));
            related.remove(r.s("delDeviceGroupCode"));
            return null;
        });
        server.post("/app/product-related/getDeviceRelated", r -> {
            Device remote = store.device(r.need("deviceCode"));
            List<Object> devices = new ArrayList<>(), groups = new ArrayList<>();
            for (Map.Entry<String, String[]> e : store.relations.getOrDefault(remote.code, new LinkedHashMap<>()).entrySet()) {
                if (e.getValue()[0].equals("device")) {
                    Device d = store.devices.get(e.getKey());
                    devices.add(map("deviceCode", d.code, "roomCode", d.roomCode, "meshAddress", parse(d.meshAddress), "key", e.getValue()[1]));
                } else {
                    Group g = store.groups.get(e.getKey());
                    List<Object> members = new ArrayList<>();
                    for (Device d : store.devicesIn(g.code)) members.add(map("groupDeviceCode", d.code, "meshAddress", d.meshAddress));
                    groups.add(map("deviceGroupCode", g.code, "roomCode", g.upCode, "meshAddress", parse(g.userMeshAddress),
                            "key", e.getValue()[1], "groupDeviceCodes", members));
                }
            }
            return map("device", devices, "deviceGroup", groups);
        });
        server.post("/app/product-related/getRelatedListInfo", r -> {
            String target = r.s("deviceGroupCode") != null ? r.s("deviceGroupCode") : r.need("deviceCode");
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Map<String, String[]>> e : store.relations.entrySet()) {
                String[] binding = e.getValue().get(target);
                Device remote = store.devices.get(e.getKey());
                if (binding == null || remote == null || remote.ownerCode == null) continue;
                Group family = store.groups.get(remote.familyCode), room = store.groups.get(remote.roomCode);
                list.add(map("productType", remote.series.productType, "seriesCategory", remote.series.seriesCategory,
                        "familyCode", family.code, "familyName", family.name, "roomCode", room.code, "roomName", room.name,
                        "deviceCode", remote.code, "deviceName", remote.name, "meshAddress", remote.meshAddress,
                        "key", binding[1], "deviceConfig", remote.configItem, "seriesNum", remote.series.seriesNum));
            }
            return list(list);
        });

        // ---- firmware ----
        server.post("/app/system-info/checkFirmwareUpdate", r -> {
            Device d = store.device(r.need("deviceCode"));
            String num = r.s("firmwareNum") != null && store.firmware.containsKey(r.s("firmwareNum")) ? r.s("firmwareNum") : d.series.seriesNum;
            String newest = store.firmware.get(num);
            String current = r.s("version") != null ? r.s("version") : d.firmwareVersion;
            // No version info: the device is up to date.
            if (newest == null || AccountRoutes.compareVersions(newest, current) <= 0) return map();
            return map("versionInfo", firmwareJson(store, num, newest));
        });
        server.post("/app/hardware-firmware/checkFirmwareUpdate", r -> {
            Device d = store.device(r.need("deviceCode"));
            String num = d.series.seriesNum;
            String newest = store.firmware.get(num);
            String current = r.s("version") != null ? r.s("version") : d.firmwareVersion;
            boolean need = newest != null && AccountRoutes.compareVersions(newest, current) > 0;
            List<Object> others = new ArrayList<>();
            for (Device other : store.devices.values()) {
                if (other == d || !r.user.code.equals(other.ownerCode) || other.series != d.series) continue;
                Group room = store.groups.get(other.roomCode);
                boolean otherNeed = newest != null && AccountRoutes.compareVersions(newest, other.firmwareVersion) > 0;
                others.add(map("deviceCode", other.code, "deviceName", other.name, "deviceImg", store.logo(other),
                        "roomCode", other.roomCode, "roomName", room == null ? null : room.name, "meshAddress", other.meshAddress,
                        "firmwareVersion", other.firmwareVersion, "firmwareNeedUpdate", otherNeed));
            }
            Map<String, Object> model = map("needUpgrade", need, "otherDeviceList", others);
            if (need) model.put("firmwareVersion", firmwareJson(store, num, newest));
            return model;
        });
        server.post("/app/hardware-firmware/updateResult", r -> {
            Device d = store.device(r.need("deviceCode"));
            boolean success = r.i("result", 0) == 1;
            if (success && r.s("newVersion") != null) d.firmwareVersion = r.s("newVersion");
            if (d.ownerCode != null) {
                store.addMessage("device", 2, null, d.ownerCode, d.name, (success ? "Firmware updated to " : "Firmware update failed: ")
                        + (r.s("newVersion") == null ? "" : r.s("newVersion"))).deviceCode = d.code;
            }
            return null;
        });

        // ---- push settings of one device ----
        server.post("/app/user-push/getUnpushIntervalList", r -> {
            Object[] push = push(store, r);
            return map("pushSwitch", push[0], "pushInterval", push[1], "list", push[2]);
        });
        server.post("/app/user-push/pushSwitch", r -> {
            push(store, r)[0] = r.i("switchType", 1);
            return null;
        });
        server.post("/app/user-push/pushIntervalTime", r -> {
            push(store, r)[1] = r.i("intervalTime", 0);
            return null;
        });
        server.post("/app/user-push/addUnpushInterval", r -> {
            Map<String, Object> interval = map("onlyCode", store.newCode("I"), "startTime", r.need("startTime"), "endTime", r.need("endTime"));
            intervals(store, r).add(interval);
            return interval;
        });
        server.post("/app/user-push/updateUnpushInterval", r -> {
            Map<String, Object> interval = interval(store, r);
            interval.put("startTime", r.need("startTime"));
            interval.put("endTime", r.need("endTime"));
            return null;
        });
        server.post("/app/user-push/delUnpushInterval", r -> {
            intervals(store, r).remove(interval(store, r));
            return null;
        });
    }

    private static Integer parse(String number) {
        return number == null ? null : Integer.valueOf(number);
    }

    /** {switch, interval minutes, quiet intervals} of the session user for one device. */
    private static Object[] push(Store store, Req r) {
        Device d = store.device(r.need("deviceCode"));
        return d.push.computeIfAbsent(r.user.code, k -> new Object[]{1, 0, new ArrayList<Map<String, Object>>()});
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> intervals(Store store, Req r) {
        return (List<Map<String, Object>>) push(store, r)[2];
    }

    private static Map<String, Object> interval(Store store, Req r) {
        String code = r.need("onlyCode");
        for (Iterator<Map<String, Object>> it = intervals(store, r).iterator(); it.hasNext(); ) {
            Map<String, Object> interval = it.next();
            if (code.equals(interval.get("onlyCode"))) return interval;
        }
        throw Store.error(Store.DATA_DOES_NOT_EXIST, "no such interval");
    }
}
