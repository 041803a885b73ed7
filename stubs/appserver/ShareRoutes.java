/*
 * Stand-in for the app server (see AppServer): friends (/app/user-friend), family shares and their
 * messages (/app/user-family-share), device and system messages (/app/product-mes,
 * /app/system-mes) and the unread counts (/app/user-notice). Listing messages marks them read.
 */
package appserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import appserver.AppServer.Req;
import appserver.Store.Device;
import appserver.Store.FamilyShare;
import appserver.Store.Friend;
import appserver.Store.Group;
import appserver.Store.Message;
import appserver.Store.User;

import static appserver.AccountRoutes.list;
import static appserver.AccountRoutes.map;

final class ShareRoutes {

    private ShareRoutes() {
    }

    static Friend friend(Store store, String userCode, String friendCode) {
        for (Friend f : store.friends) if (f.userCode.equals(userCode) && f.friendCode.equals(friendCode)) return f;
        return null;
    }

    /** One page (from 1) of the user's messages of a kind, newest first; the page is marked read. */
    static List<Message> page(Store store, Req r, String kind) {
        List<Message> all = new ArrayList<>();
        for (int i = store.messages.size() - 1; i >= 0; i--) {
            Message m = store.messages.get(i);
            if (!m.deleted && kind.equals(m.kind) && r.user.code.equals(m.toCode)) all.add(m);
        }
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNum", 1)) - 1) * size;
        List<Message> page = all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
        for (Message m : page) m.read = true;
        return page;
    }

    static Map<String, Object> deviceMessageJson(Store store, Message m) {
        Device d = m.deviceCode == null ? null : store.devices.get(m.deviceCode);
        User to = store.users.get(m.toCode);
        return map("id", m.id, "type", m.type, "systemUserName", "system", "targetUserCode", m.toCode,
                "targetUserName", to == null ? null : store.displayName(to), "targetUserIsRead", m.read ? 1 : 0,
                "title", m.title, "content", m.content, "createTime", m.createTime, "createTimestamp", String.valueOf(m.createTime),
                "deviceCode", m.deviceCode, "deviceName", d == null ? null : d.name, "devicePicture", d == null ? null : store.logo(d),
                "deviceVideoMark", m.videoMark, "picturePath", null);
    }

    static Map<String, Object> shareMessageJson(Store store, Message m) {
        User from = m.fromCode == null ? null : store.users.get(m.fromCode);
        return map("id", m.id, "type", m.type, "userCode", m.fromCode, "targetUserCode", m.toCode,
                "targetUserReceiveStatus", m.receiveStatus, "targetUserIsRead", m.read ? 1 : 0, "content", m.content,
                "title", m.title, "createTime", m.createTime, "familyCode", m.familyCode,
                "isFamilyCreateUser", m.share != null && m.share.mainUserCode.equals(m.toCode) ? 1 : 0,
                "userName", from == null ? null : store.displayName(from), "userHeadImg", from == null ? null : from.headImage);
    }

    static FamilyShare share(Store store, String mainUserCode, String beShareUserCode, String familyCode) {
        for (FamilyShare s : store.familyShares) {
            if (s.status <= 1 && s.mainUserCode.equals(mainUserCode) && s.beShareUserCode.equals(beShareUserCode)
                    && s.familyCode.equals(familyCode)) return s;
        }
        return null;
    }

    static int shareNum(FamilyShare s) {
        return s.deviceCodes.size() + s.groupCodes.size();
    }

    /** The family as the main user can share it to a user; what is shared already is selected. */
    static Map<String, Object> canShareJson(Store store, Group family, String mainUserCode, String beShareUserCode) {
        FamilyShare existing = beShareUserCode == null ? null : share(store, mainUserCode, beShareUserCode, family.code);
        List<Object> rooms = new ArrayList<>();
        for (Group room : store.children(family.code)) {
            List<Object> devices = new ArrayList<>(), groups = new ArrayList<>();
            for (Device d : store.devicesIn(room.code)) {
                devices.add(map("code", d.code, "name", d.name, "imgUrl", store.logo(d), "productType", d.series.productType,
                        "seriesCategory", d.series.seriesCategory, "select", existing != null && existing.deviceCodes.contains(d.code)));
            }
            for (Group g : store.children(room.code)) {
                groups.add(map("code", g.code, "name", g.name, "imgUrl", null, "select", existing != null && existing.groupCodes.contains(g.code)));
            }
            rooms.add(map("roomCode", room.code, "roomName", room.name, "deviceInfo", devices, "groupInfo", groups, "select", false));
        }
        Map<String, Object> info = map("mainUserCode", mainUserCode, "beShareUserCode", beShareUserCode,
                "familyCode", family.code, "familyName", family.name, "roomInfo", rooms);
        // The Retrofit interface reads the model itself, the Rx one reads model.familyShareInfo.
        Map<String, Object> model = map();
        model.putAll(info);
        model.put("familyShareInfo", info);
        return model;
    }

    static void register(AppServer server) {
        Store store = server.store;

        // ---- friends ----
        server.post("/app/user-friend/searchFriend", r -> {
            User u = store.userByAccount(r.need("account"));
            if (u == null) throw Store.error(Store.FRIENDS_ACCOUNT_NOT_EXIST, "no such account");
            return map("userInfo", AccountRoutes.userJson(store, u));
        });
        server.post("/app/user-friend/addFriend", r -> {
            String code = r.need("friendCode");
            User target = store.users.get(code);
            if (target == null) target = store.userByAccount(code);
            if (target == null) throw Store.error(Store.FRIENDS_ACCOUNT_NOT_EXIST, "no such account");
            if (target == r.user) throw Store.error(Store.USERS_CANNOT_ADD_THEMSELVES, "cannot add yourself");
            if (friend(store, r.user.code, target.code) != null) throw Store.error(Store.CANNOT_BE_ADDED_TWICE, "already friends");
            for (Message m : store.messages) {
                if ("friend".equals(m.kind) && !m.deleted && m.receiveStatus == 0 && r.user.code.equals(m.fromCode) && target.code.equals(m.toCode)) {
                    throw Store.error(Store.CANNOT_BE_ADDED_TWICE, "request pending");
                }
            }
            store.addMessage("friend", 1, r.user.code, target.code, store.displayName(r.user), r.s("content"));
            return null;
        });
        AppServer.Handler answer = r -> {
            Message m = store.message(r.i("messageId", -1));
            if (!"friend".equals(m.kind) || !r.user.code.equals(m.toCode)) throw Store.error(Store.DATA_DOES_NOT_EXIST, "no such request");
            if (m.receiveStatus != 0) throw Store.error(Store.CANNOT_BE_ADDED_TWICE, "already answered");
            boolean agree = r.p.get("_path").endsWith("agreeFriend");
            m.receiveStatus = agree ? 1 : 2;
            m.read = true;
            if (agree && friend(store, m.toCode, m.fromCode) == null) {
                long now = System.currentTimeMillis();
                for (String[] pair : new String[][]{{m.toCode, m.fromCode}, {m.fromCode, m.toCode}}) {
                    Friend f = new Friend();
                    f.userCode = pair[0];
                    f.friendCode = pair[1];
                    f.content = m.content;
                    f.createTime = now;
                    store.friends.add(f);
                }
            }
            return null;
        };
        server.post("/app/user-friend/agreeFriend", answer);
        server.post("/app/user-friend/rejectFriend", answer);
        server.post("/app/user-friend/getMyFriendList", r -> {
            List<Object> list = new ArrayList<>();
            for (Friend f : store.friends) {
                if (!f.userCode.equals(r.user.code)) continue;
                User other = store.users.get(f.friendCode);
                boolean sharing = false;
                for (FamilyShare s : store.familyShares) {
                    if (s.status == 1 && (s.mainUserCode.equals(f.userCode) && s.beShareUserCode.equals(f.friendCode)
                            || s.mainUserCode.equals(f.friendCode) && s.beShareUserCode.equals(f.userCode))) sharing = true;
                }
                list.add(map("id", list.size() + 1, "userCode", r.user.code, "userHeadImg", r.user.headImage, "userHxId", r.user.hxId,
                        "userHxAccount", r.user.hxId, "friendCode", other.code, "friendName", store.displayName(other),
                        "friendHeadImg", other.headImage, "friendHxId", other.hxId, "friendHxAccount", other.hxId,
                        "friendRemark", f.remark, "content", f.content, "createTime", f.createTime, "status", 1,
                        "applyStatus", 1, "isShareDevice", sharing ? 1 : 0));
            }
            Map<String, Object> model = list(list);
            for (int i = store.messages.size() - 1; i >= 0; i--) {
                Message m = store.messages.get(i);
                if ("friend".equals(m.kind) && !m.deleted && m.receiveStatus == 0 && r.user.code.equals(m.toCode)) {
                    User from = store.users.get(m.fromCode);
                    model.put("newFriend", map("content", m.content, "friendName", store.displayName(from),
                            "friendHeadImg", from.headImage, "isReceive", "0", "messageId", String.valueOf(m.id)));
                    break;
                }
            }
            return model;
        });
        server.post("/app/user-friend/getFriendAddMyList", r -> {
            List<Object> list = new ArrayList<>();
            for (Message m : store.messages) {
                if (!"friend".equals(m.kind) || m.deleted || !r.user.code.equals(m.toCode)) continue;
                User from = store.users.get(m.fromCode);
                list.add(map("addContent", m.content, "friendCode", from.code, "friendName", store.displayName(from),
                        "friendHeadImg", from.headImage, "isReceive", String.valueOf(m.receiveStatus)));
            }
            return list(list);
        });
        server.post("/app/user-friend/getFriendInfo", r -> {
            String hxId = r.need("hxId");
            for (User u : store.users.values()) {
                if (hxId.equals(u.hxId)) {
                    Friend f = friend(store, r.user.code, u.code);
                    return map("userCode", u.code, "friendCode", u.code, "hxId", u.hxId, "name", store.displayName(u),
                            "nickName", u.nickName, "headImage", u.headImage, "remark", f == null ? null : f.remark);
                }
            }
            throw Store.error(Store.FRIENDS_ACCOUNT_NOT_EXIST, "no such user");
        });
        server.post("/app/user-friend/updateFriendRemark", r -> {
            Friend f = friend(store, r.user.code, r.need("friendCode"));
            if (f == null) throw Store.error(Store.DATA_DOES_NOT_EXIST, "not a friend");
            f.remark = r.s("remark");
            return null;
        });
        server.post("/api/app/friends/delFriend.json", r -> {
            String code = r.need("uid");
            if (!store.friends.removeIf(f -> f.userCode.equals(r.user.code) && f.friendCode.equals(code)
                    || f.userCode.equals(code) && f.friendCode.equals(r.user.code))) {
                throw Store.error(Store.DATA_DOES_NOT_EXIST, "not a friend");
            }
            return null;
        });
        server.post("/app/user-friend/getReceiveMessage", r -> {
            List<Object> list = new ArrayList<>();
            for (Message m : page(store, r, "friend")) list.add(shareMessageJson(store, m));
            return list(list);
        });

        // ---- family shares ----
        server.post("/app/user-family-share/checkFamilyIsCanShareUser", r -> {
            Group family = HomeRoutes.ownedGroup(store, r, r.need("familyCode"));
            User target = store.users.get(r.need("beShareUserCode"));
            if (target == null) throw Store.error(Store.FRIENDS_ACCOUNT_NOT_EXIST, "no such user");
            if (target == r.user) throw Store.error(Store.OUT_SHARING_PRIMARY, "cannot share to the owner");
            if (share(store, r.user.code, target.code, family.code) != null) throw Store.error(Store.CANNOT_BE_ADDED_TWICE, "already shared");
            return null;
        });
        server.post("/app/user-family-share/getCanShareFamilyInfo", r -> {
            Group family = HomeRoutes.ownedGroup(store, r, r.need("familyCode"));
            return canShareJson(store, family, r.user.code, r.s("beShareUserCode"));
        });
        server.post("/app/user-family-share/addFamilyShare", r -> {
            com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(r.need("familyShareInfo")).getAsJsonObject();
            Group family = HomeRoutes.ownedGroup(store, r, json.get("familyCode").getAsString());
            User target = store.users.get(json.get("beShareUserCode").getAsString());
            if (target == null) throw Store.error(Store.FRIENDS_ACCOUNT_NOT_EXIST, "no such user");
            if (target == r.user) throw Store.error(Store.OUT_SHARING_PRIMARY, "cannot share to the owner");
            FamilyShare s = share(store, r.user.code, target.code, family.code);
            if (s == null) {
                s = new FamilyShare();
                s.id = store.newId();
                s.mainUserCode = r.user.code;
                s.beShareUserCode = target.code;
                s.familyCode = family.code;
                store.familyShares.add(s);
            }
            s.isWholeTime = intOf(json, "isWholeTime", 1);
            s.startTime = strOf(json, "startTime");
            s.endTime = strOf(json, "endTime");
            s.authType = intOf(json, "authType", 1);
            s.videoAuthType = intOf(json, "videoAuthType", 0);
            s.deviceCodes.clear();
            s.groupCodes.clear();
            if (json.has("roomInfo") && json.get("roomInfo").isJsonArray()) {
                for (com.google.gson.JsonElement e : json.getAsJsonArray("roomInfo")) {
                    com.google.gson.JsonObject room = e.getAsJsonObject();
                    for (String code : HomeRoutes.codes(strOf(room, "deviceCodes"))) {
                        Device d = store.devices.get(code);
                        if (d != null && r.user.code.equals(d.ownerCode) && family.code.equals(d.familyCode)) s.deviceCodes.add(code);
                    }
                    for (String code : HomeRoutes.codes(strOf(room, "groupCodes"))) {
                        Group g = store.groups.get(code);
                        if (g != null && family.code.equals(g.upSCode)) {
                            s.groupCodes.add(code);
                            for (Device d : store.devicesIn(code)) s.deviceCodes.add(d.code);
                        }
                    }
                }
            }
            if (shareNum(s) == 0) throw Store.error(Store.PARAMETER_ERROR, "nothing to share");
            if (s.status == 0) {
                Message m = store.addMessage("share", 1, r.user.code, target.code, family.name, store.displayName(r.user) + " shares " + family.name);
                m.familyCode = family.code;
                m.share = s;
            }
            return null;
        });
        AppServer.Handler reply = r -> {
            Message m = store.message(r.i("shareMessageId", -1));
            if (!"share".equals(m.kind) || m.share == null || !r.user.code.equals(m.toCode)) throw Store.error(Store.DATA_DOES_NOT_EXIST, "no such invitation");
            if (m.receiveStatus != 0 || m.share.status != 0) throw Store.error(Store.FAMILY_SHARE_MESSAGE_EXPIRED, "invitation no longer open");
            boolean agree = r.p.get("_path").endsWith("AgreeShareInvite");
            m.receiveStatus = agree ? 1 : 2;
            m.share.status = agree ? 1 : 2;
            m.read = true;
            Message notice = store.addMessage("share", 2, r.user.code, m.share.mainUserCode, m.title,
                    store.displayName(r.user) + (agree ? " accepted " : " refused ") + m.title);
            notice.familyCode = m.familyCode;
            return null;
        };
        server.post("/app/user-family-share/beShareUserAgreeShareInvite", reply);
        server.post("/app/user-family-share/beShareUserRefuseShareInvite", reply);
        AppServer.Handler release = r -> {
            FamilyShare s = share(store, r.need("mainUserCode"), r.need("beShareUserCode"), r.need("familyCode"));
            if (s == null || !r.user.code.equals(s.mainUserCode) && !r.user.code.equals(s.beShareUserCode)) {
                throw Store.error(Store.DATA_DOES_NOT_EXIST, "no such share");
            }
            s.status = 3;
            for (Message m : store.messages) if (m.share == s && m.receiveStatus == 0) m.receiveStatus = 3;
            String other = r.user.code.equals(s.mainUserCode) ? s.beShareUserCode : s.mainUserCode;
            Group family = store.groups.get(s.familyCode);
            store.addMessage("share", 3, r.user.code, other, family.name, store.displayName(r.user) + " ended the share of " + family.name)
                    .familyCode = family.code;
            return null;
        };
        server.post("/app/user-family-share/mainUserReleaseFamilyShare", release);
        server.post("/app/user-family-share/beShareUserReleaseFamilyShare", release);
        server.post("/app/user-family-share/getMainUserFamilyShareInfo", r -> {
            String familyCode = r.need("familyCode");
            List<Object> list = new ArrayList<>();
            for (FamilyShare s : store.familyShares) {
                if (s.status > 1 || !s.mainUserCode.equals(r.user.code) || !s.familyCode.equals(familyCode)) continue;
                User u = store.users.get(s.beShareUserCode);
                list.add(map("beShareUserCode", u.code, "beShareUserName", store.displayName(u), "beShareUserHeadImg", u.headImage,
                        "deviceShareNum", String.valueOf(shareNum(s)), "status", s.status));
            }
            return map("familyShareInfo", list);
        });
        server.post("/app/user-family-share/getBeShareUserReceiveFamilyShareInfo", r -> {
            List<Object> list = new ArrayList<>();
            for (FamilyShare s : store.familyShares) {
                if (s.status != 1 || !s.beShareUserCode.equals(r.user.code)) continue;
                User main = store.users.get(s.mainUserCode);
                list.add(map("familyCode", s.familyCode, "familyName", store.groups.get(s.familyCode).name, "mainUserCode", main.code,
                        "mainUserName", store.displayName(main), "mainUserHeadImg", main.headImage, "deviceShareNum", String.valueOf(shareNum(s))));
            }
            return map("familyShareInfo", list);
        });
        server.post("/app/user-family-share/getFamilyShareDeviceInfo", r -> {
            FamilyShare s = share(store, r.need("mainUserCode"), r.need("beShareUserCode"), r.need("familyCode"));
            if (s == null) throw Store.error(Store.DATA_DOES_NOT_EXIST, "no such share");
            List<Object> list = new ArrayList<>();
            for (String code : s.deviceCodes) {
                Device d = store.devices.get(code);
                list.add(map("code", d.code, "name", d.name, "imgUrl", store.logo(d), "startTime", s.startTime,
                        "endTime", s.endTime, "authType", s.authType));
            }
            return map("shareDeviceInfo", list);
        });
        server.post("/app/user-family-share/getReceiveShareMessageDetails", r -> {
            Message m = store.message(r.i("shareMessageId", -1));
            if (m.share == null || !r.user.code.equals(m.toCode)) throw Store.error(Store.DATA_DOES_NOT_EXIST, "no such invitation");
            if (m.share.status > 1) throw Store.error(Store.FAMILY_SHARE_MESSAGE_EXPIRED, "share ended");
            User main = store.users.get(m.share.mainUserCode);
            Map<String, Object> details = map("mainUserCode", main.code, "mainUserName", store.displayName(main),
                    "mainUserHeadImg", main.headImage, "familyCode", m.share.familyCode, "familyName", m.title,
                    "isWholeTime", m.share.isWholeTime, "startTime", m.share.startTime, "endTime", m.share.endTime,
                    "authType", m.share.authType, "deviceShareNum", shareNum(m.share));
            // The Retrofit interface reads the model itself, the Rx one reads model.shareMesDetails.
            Map<String, Object> model = map();
            model.putAll(details);
            model.put("shareMesDetails", details);
            return model;
        });
        server.post("/app/user-family-share/getReceiveMessage", r -> {
            List<Object> list = new ArrayList<>();
            for (Message m : page(store, r, "share")) list.add(shareMessageJson(store, m));
            return list(list);
        });

        // ---- messages and notices ----
        AppServer.Handler delete = r -> {
            int id = r.i(r.s("messageId") != null ? "messageId" : "shareMessageId", -1);
            Message m = store.message(id);
            if (!r.user.code.equals(m.toCode)) throw Store.error(Store.DATA_DOES_NOT_EXIST, "no such message");
            m.deleted = true;
            return null;
        };
        server.post("/app/user-friend/deleteMessage", delete);
        server.post("/app/user-family-share/deleteMessage", delete);
        server.post("/app/product-mes/deleteMessage", delete);
        server.post("/app/system-mes/deleteMessage", delete);
        server.post("/app/product-mes/getReceiveMessage", r -> {
            List<Object> list = new ArrayList<>();
            for (Message m : page(store, r, "device")) list.add(deviceMessageJson(store, m));
            return list(list);
        });
        server.post("/app/system-mes/getReceiveMessage", r -> {
            List<Object> list = new ArrayList<>();
            for (Message m : page(store, r, "system")) list.add(deviceMessageJson(store, m));
            return list(list);
        });
        server.post("/app/user-notice/getUserDeviceAndSystemNotice", r -> map(
                "deviceUnreadNum", store.unread(r.user, "device", null),
                "systemUnreadNum", store.unread(r.user, "system", null),
                "familyShareUnreadNum", store.unread(r.user, "share", null),
                "friendUnreadNum", store.unread(r.user, "friend", null)));
        server.post("/app/user-notice/getUserNewSystemDeviceMsg", r -> {
            Map<String, Object> model = map();
            for (String[] kind : new String[][]{{"device", "deviceNewMsg"}, {"share", "familyShareNewMsg"}, {"system", "systemNewMsg"}}) {
                for (int i = store.messages.size() - 1; i >= 0; i--) {
                    Message m = store.messages.get(i);
                    if (!m.deleted && kind[0].equals(m.kind) && r.user.code.equals(m.toCode)) {
                        model.put(kind[1], map("content", m.content, "title", m.title, "createTime", m.createTime));
                        break;
                    }
                }
            }
            return model;
        });
    }

    private static String strOf(com.google.gson.JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private static int intOf(com.google.gson.JsonObject json, String key, int def) {
        try {
            return Integer.parseInt(strOf(json, key));
        } catch (Exception e) {
            return def;
        }
    }
}
