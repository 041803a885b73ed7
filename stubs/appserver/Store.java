/*
 * Stand-in for the app server's database (see AppServer): the in-memory state that every answer is
 * computed from, with the status codes of com.library.http.ErrorType. Tests seed it through these
 * members (manufacture, postSystemMessage, deviceMessage, markPaid, lastValidateCode...).
 */
package appserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    static final int OK = 200;
    static final int INVALID_TOKEN = 403;
    static final int PARAMETER_ERROR = 100002;
    static final int DATA_DOES_NOT_EXIST = 100003;
    static final int HAS_BEEN_REGISTERED = 100004;
    static final int VERIFICATION_HAS_EXPIRED = 100005;
    static final int ACCOUNT_OR_PASSWORD_ERROR = 100006;
    static final int FRIENDS_ACCOUNT_NOT_EXIST = 100009;
    static final int USERS_CANNOT_ADD_THEMSELVES = 100010;
    static final int CANNOT_BE_ADDED_TWICE = 100011;
    static final int ACCOUNT_NOT_EXIST = 100015;
    static final int OUT_SHARING_PRIMARY = 100016;
    static final int ALREADY_BOUGHT_ORDER = 100018;
    static final int VERIFICATION_CODES_FREQUENTLY = 100020;
    static final int FAMILY_EXISTS_DEVICE = 100023;
    static final int ROOM_EXISTS_DEVICE = 100024;
    static final int ROOM_EXISTS_GROUP = 100025;
    static final int FAMILY_SHARE_MESSAGE_EXPIRED = 100029;
    static final int DEVICE_ADDED_ANOTHER_USER = 100033;

    /** Groups: a family holds rooms, a room holds small groups. */
    static final int FAMILY = 1, ROOM = 2, SMALL_GROUP = 3;
    /** Telink mesh: device addresses below 0x8000, group addresses from 0x8001. */
    static final int FIRST_GROUP_ADDRESS = 0x8001;

    public static class User {
        public String code, account, areaCode, password, phone, email, userName, nickName, headImage;
        public String hobby, country, province, city, area, hxId, mesReceive = "1";
        public int sex;
        public long createTime;
        public String token;
        long tokenTime;
        public final Map<String, String> push = new LinkedHashMap<>();
        public final Set<Integer> knownMes = new LinkedHashSet<>();
        final Set<Integer> issuedMeshAddresses = new LinkedHashSet<>();
    }

    public static class Group {
        public int id, grade, isDefault, userMeshId;
        public String code, name, userCode, upCode, upSCode, userMeshAddress, userMeshAccount, userMeshPassword;
        public long createTime;
        public String country, province, city, region, address, longitude, latitude;
    }

    public static class Series {
        public final String seriesCode, seriesName, seriesNum, regionCode;
        public final int productType, seriesCategory, connectModel;

        Series(String code, String name, String num, String region, int productType, int category, int connectModel) {
            this.seriesCode = code;
            this.seriesName = name;
            this.seriesNum = num;
            this.regionCode = region;
            this.productType = productType;
            this.seriesCategory = category;
            this.connectModel = connectModel;
        }
    }

    public static class Device {
        public int id;
        public String code, serial, mac, uiid, name, ownerCode, familyCode, roomCode, smallGroupCode, meshAddress;
        public Series series;
        public int userSortNum;
        public long createTime;
        public String firmwareVersion = "1.0.0", configItem, configVersion;
        final Map<String, Object[]> push = new LinkedHashMap<>();
    }

    public static class Message {
        public int id;
        /** "device", "system", "share" (family share) or "friend". */
        public String kind;
        public int type, receiveStatus;
        public boolean read, deleted;
        public String fromCode, toCode, title, content, deviceCode, videoMark, familyCode;
        public long createTime;
        FamilyShare share;
    }

    public static class FamilyShare {
        public int id;
        public String mainUserCode, beShareUserCode, familyCode, startTime, endTime;
        public int isWholeTime, authType, videoAuthType;
        /** 0 invited, 1 agreed, 2 refused, 3 released. */
        public int status;
        public final Set<String> deviceCodes = new LinkedHashSet<>();
        public final Set<String> groupCodes = new LinkedHashSet<>();
    }

    public static class Friend {
        public String userCode, friendCode, remark, content;
        public long createTime;
    }

    public static class Order {
        public String orderNo, userCode, deviceCode, packageCode;
        public long createTime, startTime, endTime;
        /** 0 unpaid, 1 paid, 2 cancelled. */
        public int status;
    }

    public static class CloudPackage {
        public final int id, days;
        public final String code, name, price, discountPrice;

        CloudPackage(int id, String code, String name, int days, String price, String discountPrice) {
            this.id = id;
            this.code = code;
            this.name = name;
            this.days = days;
            this.price = price;
            this.discountPrice = discountPrice;
        }
    }

    /** A motion event that a camera uploaded: its picture and its video (an HLS playlist of one segment). */
    public static class Recording {
        public int id;
        public String deviceCode, picturePath, videoPath;
        public long time;
    }

    public final String baseUrl;
    public boolean log;
    /** Tokens older than this are refused with HTTP 403. */
    public long tokenLifetimeMillis = 30L * 24 * 3600 * 1000;
    public long validateCodeLifetimeMillis = 10 * 60 * 1000;
    public long validateCodeIntervalMillis = 60 * 1000;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String[]> validateCodes = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final List<Series> series = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<FamilyShare> familyShares = new ArrayList<>();
    final List<Friend> friends = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<CloudPackage> packages = new ArrayList<>();
    final List<Recording> recordings = new ArrayList<>();
    /** deviceCode -> related device or group code -> {mesh address, key}: remote and panel bindings. */
    final Map<String, Map<String, String[]>> relations = new LinkedHashMap<>();
    /** productNum -> newest firmware version. */
    public final Map<String, String> firmware = new LinkedHashMap<>();
    /** The store of the server started last: the Wi-Fi devices of LocalIotBroker take their firmware from it. */
    public static volatile Store latest;
    public String appVersion = "1.3.6";
    /** The weather stand-in's current reading {text, code, temperature in Celsius}; none is known at start. */
    public String[] weatherNow;
    final List<Map<String, Object>> guidePages = new ArrayList<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        latest = this;
        // connectModel 2: a Bluetooth mesh device; any other: a device on Wi-Fi (DeviceHelper.isNotModeTwo)
        series.add(new Series("S01", "Mesh light", "ML", "GL", 2, 1, 2));
        series.add(new Series("S02", "Wi-Fi light", "WL", "GL", 2, 2, 1));
        series.add(new Series("S03", "Camera light", "CL", "GL", 1, 3, 1));
        series.add(new Series("S04", "IP camera", "IC", "GL", 1, 1, 1));
        series.add(new Series("S05", "P2P camera", "PC", "GL", 1, 12, 1));
        series.add(new Series("S06", "Barn lamp", "BL", "GL", 5, 5, 2));
        series.add(new Series("S07", "USB socket", "US", "GL", 6, 6, 1));
        series.add(new Series("S08", "Mesh remote", "RC", "GL", 7, 6, 2));
        series.add(new Series("S09", "Mini remote", "MR", "GL", 7, 7, 2));
        series.add(new Series("S10", "High bay light", "HB", "GL", 10, 10, 2));
        series.add(new Series("S11", "Mesh gateway", "GW", "GL", 13, 13, 1));
        series.add(new Series("S12", "Linear lamp", "LL", "GL", 16, 16, 2));
        series.add(new Series("S13", "Smart panel", "SP", "GL", 17, 21, 2));
        series.add(new Series("S14", "Smart switch panel", "SS", "GL", 17, 18, 2));
        packages.add(new CloudPackage(1, "P7", "7 days", 7, "4.99", "3.99"));
        packages.add(new CloudPackage(2, "P30", "30 days", 30, "9.99", "8.99"));
        packages.add(new CloudPackage(3, "P365", "365 days", 365, "99.99", "79.99"));
    }

    String newCode(String prefix) {
        return prefix + (++seq);
    }

    int newId() {
        return ++seq;
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    static AppServer.ApiError error(int status, String message) {
        return new AppServer.ApiError(status, message);
    }

    // ---- accounts ----

    public User userByAccount(String account) {
        for (User u : users.values()) {
            if (account != null && (account.equalsIgnoreCase(u.account) || account.equalsIgnoreCase(u.phone)
                    || account.equalsIgnoreCase(u.email))) return u;
        }
        return null;
    }

    User user(String code) {
        User u = code == null ? null : users.get(code);
        if (u == null) throw error(ACCOUNT_NOT_EXIST, "no such user");
        return u;
    }

    /** A new account with its first family; the validation code is checked by the caller. */
    public User register(String account, String areaCode, String password) {
        User u = new User();
        u.code = newCode("U");
        u.account = account;
        u.areaCode = areaCode;
        if (account.contains("@")) u.email = account; else u.phone = account;
        u.password = AccountRoutes.hash(password);
        u.hxId = "hx" + u.code.toLowerCase();
        u.createTime = System.currentTimeMillis();
        users.put(u.code, u);
        addFamily(u.code, "My home");
        return u;
    }

    /** Opens a session: a new login makes the account's older token invalid. */
    public User login(String account, String password) {
        User u = userByAccount(account);
        if (u == null) throw error(ACCOUNT_NOT_EXIST, "no such account");
        if (!u.password.equals(AccountRoutes.hash(password))) throw error(ACCOUNT_OR_PASSWORD_ERROR, "wrong account or password");
        u.token = java.util.UUID.randomUUID().toString().replace("-", "");
        u.tokenTime = System.currentTimeMillis();
        return u;
    }

    /** The user whose token this is, or null when it is unknown, replaced or too old. */
    User session(String token) {
        if (token == null) return null;
        for (User u : users.values()) {
            if (token.equals(u.token)) {
                return System.currentTimeMillis() - u.tokenTime > tokenLifetimeMillis ? null : u;
            }
        }
        return null;
    }

    /** The validation code sent to an account last (no SMS or mail is sent: read it here). */
    public String lastValidateCode(String account) {
        String[] entry = validateCodes.get(account.toLowerCase());
        return entry == null ? null : entry[0];
    }

    void checkValidateCode(String account, String code) {
        String[] entry = account == null ? null : validateCodes.get(account.toLowerCase());
        if (entry == null || code == null || !entry[0].equals(code)
                || System.currentTimeMillis() - Long.parseLong(entry[1]) > validateCodeLifetimeMillis) {
            throw error(VERIFICATION_HAS_EXPIRED, "validation code wrong or expired");
        }
    }

    String displayName(User u) {
        if (u.nickName != null) return u.nickName;
        if (u.userName != null) return u.userName;
        return u.account;
    }

    // ---- families, rooms, small groups ----

    Group group(String code) {
        Group g = code == null ? null : groups.get(code);
        if (g == null) throw error(DATA_DOES_NOT_EXIST, "no such group");
        return g;
    }

    Group addGroup(String userCode, int grade, String name, Group parent) {
        Group g = new Group();
        g.id = newId();
        g.grade = grade;
        g.code = newCode(grade == FAMILY ? "F" : grade == ROOM ? "R" : "G");
        g.name = name;
        g.userCode = userCode;
        g.createTime = System.currentTimeMillis();
        if (grade == FAMILY) {
            // Each family is one mesh network with its own name and password.
            g.userMeshId = g.id;
            g.userMeshAccount = "mesh" + g.id;
            g.userMeshPassword = randomDigits(8);
        } else {
            Group family = grade == ROOM ? parent : groups.get(parent.upCode);
            g.upCode = parent.code;
            g.upSCode = family.code;
            g.userMeshId = family.userMeshId;
            g.userMeshAccount = family.userMeshAccount;
            g.userMeshPassword = family.userMeshPassword;
        }
        if (grade == SMALL_GROUP) g.userMeshAddress = String.valueOf(freeGroupAddress(g.upSCode));
        groups.put(g.code, g);
        return g;
    }

    /** A new family with its default room, as every account starts with. */
    Group addFamily(String userCode, String name) {
        Group family = addGroup(userCode, FAMILY, name, null);
        addGroup(userCode, ROOM, "Default room", family).isDefault = 1;
        return family;
    }

    Group familyOf(Group g) {
        return g.grade == FAMILY ? g : groups.get(g.upSCode);
    }

    Group defaultRoom(Group family) {
        for (Group g : groups.values()) {
            if (g.grade == ROOM && family.code.equals(g.upCode) && g.isDefault == 1) return g;
        }
        return null;
    }

    List<Group> children(String code) {
        List<Group> list = new ArrayList<>();
        for (Group g : groups.values()) if (code.equals(g.upCode)) list.add(g);
        return list;
    }

    private int freeGroupAddress(String familyCode) {
        Set<Integer> used = new LinkedHashSet<>();
        for (Group g : groups.values()) {
            if (g.grade == SMALL_GROUP && familyCode.equals(g.upSCode)) used.add(Integer.parseInt(g.userMeshAddress));
        }
        int address = FIRST_GROUP_ADDRESS;
        while (used.contains(address)) address++;
        return address;
    }

    /** The lowest device mesh address that the user has neither bound nor been issued. */
    int issueMeshAddress(User u) {
        Set<Integer> used = new LinkedHashSet<>(u.issuedMeshAddresses);
        for (Device d : devices.values()) {
            if (u.code.equals(d.ownerCode) && d.meshAddress != null) used.add(Integer.parseInt(d.meshAddress));
        }
        int address = 1;
        while (used.contains(address)) address++;
        if (address >= FIRST_GROUP_ADDRESS - 1) throw error(PARAMETER_ERROR, "no mesh address left");
        u.issuedMeshAddresses.add(address);
        return address;
    }

    Map<String, Object> groupJson(Group g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(g.id));
        m.put("code", g.code);
        m.put("name", g.name);
        m.put("grade", g.grade);
        // A family's parent is the root, named by the empty code: the app reads every group's upCode.
        m.put("upCode", g.upCode == null ? "" : g.upCode);
        m.put("upSCode", g.upSCode);
        m.put("userCode", g.userCode);
        m.put("userName", displayName(users.get(g.userCode)));
        m.put("userMeshId", g.userMeshId);
        m.put("userMeshAddress", g.userMeshAddress);
        m.put("userMeshAccount", g.userMeshAccount);
        m.put("userMeshPassword", g.userMeshPassword);
        m.put("isDefault", g.isDefault);
        m.put("createTime", g.createTime);
        return m;
    }

    // ---- devices ----

    Device device(String code) {
        Device d = code == null ? null : devices.get(code);
        if (d == null) throw error(DATA_DOES_NOT_EXIST, "no such device");
        return d;
    }

    Series series(String code) {
        for (Series s : series) if (s.seriesCode.equalsIgnoreCase(String.valueOf(code))) return s;
        return null;
    }

    /**
     * The factory record of a device, found by camera UID (type 1), MAC (type 2) or serial number
     * (type 3). A device that reports itself for the first time is recorded under the series the
     * app names, or else under the series whose number starts its serial number or UID.
     */
    public Device manufacture(String seriesCode, int type, String id) {
        for (Device d : devices.values()) {
            if (id.equalsIgnoreCase(type == 1 ? d.uiid : type == 2 ? d.mac : d.serial)) return d;
        }
        Series s = series(seriesCode);
        if (s == null && type != 2) {
            for (Series candidate : series) {
                if (id.toUpperCase().startsWith(candidate.seriesNum)) s = candidate;
            }
        }
        if (s == null) return null;
        Device d = new Device();
        d.id = newId();
        d.code = newCode("D");
        d.series = s;
        if (type == 1) d.uiid = id; else if (type == 2) d.mac = id.toLowerCase(); else d.serial = id.toUpperCase();
        // A camera is reached by its UID (20 letters and digits), whatever it was recorded by.
        if (d.uiid == null && s.productType == 1) {
            byte[] uid = new byte[10];
            random.nextBytes(uid);
            d.uiid = java.util.HexFormat.of().withUpperCase().formatHex(uid);
        }
        d.name = s.seriesName;
        d.createTime = System.currentTimeMillis();
        devices.put(d.code, d);
        return d;
    }

    /** A Wi-Fi device upgrading: the version that the firmware list holds for its series, now its record's (null: none). */
    public synchronized String installFirmware(String deviceCode) {
        Device d = devices.get(deviceCode);
        String version = d == null ? null : firmware.get(d.series.seriesNum);
        if (version != null) d.firmwareVersion = version;
        return version;
    }

    /** Binds a device to a user's family (its default room) or room. */
    void bind(User u, Device d, String familyOrRoomCode) {
        if (d.ownerCode != null && !d.ownerCode.equals(u.code)) {
            throw error(DEVICE_ADDED_ANOTHER_USER, "device added by another user");
        }
        Group target = group(familyOrRoomCode);
        if (!u.code.equals(target.userCode)) throw error(PARAMETER_ERROR, "not your family");
        Group room = target.grade == FAMILY ? defaultRoom(target) : target.grade == ROOM ? target : groups.get(target.upCode);
        d.ownerCode = u.code;
        d.familyCode = room.upCode;
        d.roomCode = room.code;
        d.smallGroupCode = target.grade == SMALL_GROUP ? target.code : null;
        d.userSortNum = devices.size();
    }

    void unbind(Device d) {
        d.ownerCode = null;
        d.familyCode = null;
        d.roomCode = null;
        d.smallGroupCode = null;
        d.meshAddress = null;
        d.push.clear();
        relations.remove(d.code);
        for (Map<String, String[]> related : relations.values()) related.remove(d.code);
        for (FamilyShare share : familyShares) share.deviceCodes.remove(d.code);
    }

    List<Device> devicesIn(String groupCode) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices.values()) {
            if (d.ownerCode != null && (groupCode.equals(d.familyCode) || groupCode.equals(d.roomCode)
                    || groupCode.equals(d.smallGroupCode))) list.add(d);
        }
        return list;
    }

    /** The agreed family share through which the user sees a device that is not theirs. */
    FamilyShare shareOf(User u, Device d) {
        for (FamilyShare share : familyShares) {
            if (share.status == 1 && share.beShareUserCode.equals(u.code)
                    && (share.deviceCodes.contains(d.code) || share.groupCodes.contains(d.smallGroupCode))) return share;
        }
        return null;
    }

    /** One entry of the device list (DevicelistInfo.DeviceInfo) as the given user sees it. */
    Map<String, Object> deviceJson(User u, Device d) {
        Group family = groups.get(d.familyCode);
        Group room = groups.get(d.roomCode);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.id);
        m.put("deviceCode", d.code);
        m.put("productNum", d.series.seriesNum);
        m.put("deviceName", d.name);
        m.put("deviceUiid", d.uiid);
        m.put("deviceType", d.series.productType);
        m.put("productType", d.series.productType);
        m.put("seriesCategory", d.series.seriesCategory);
        m.put("connectModel", d.series.connectModel);
        // the colour lights (mesh and Wi-Fi) follow the music rhythm
        m.put("isSupportRhythm", d.series.productType == 2 ? 1 : 0);
        m.put("activeStatus", 1);
        m.put("isEnabled", 1);
        m.put("logo", logo(d));
        m.put("deviceMac", d.mac);
        m.put("userCode", u.code);
        m.put("mainUserCode", d.ownerCode);
        m.put("isMainser", u.code.equals(d.ownerCode) ? 1 : 0);
        m.put("familyCode", d.familyCode);
        m.put("roomCode", d.roomCode);
        m.put("roomName", room == null ? null : room.name);
        m.put("smallGroupCode", d.smallGroupCode);
        m.put("meshAddress", meshAddress(d));
        if (family != null) {
            m.put("meshName", family.userMeshAccount);
            m.put("meshAccount", family.userMeshAccount);
            m.put("meshPassword", family.userMeshPassword);
            m.put("meshId", String.valueOf(family.userMeshId));
        }
        m.put("userSortNum", d.userSortNum);
        m.put("deviceUnread", unread(u, "device", d.code));
        int shares = 0;
        for (FamilyShare share : familyShares) if (share.status == 1 && share.deviceCodes.contains(d.code)) shares++;
        m.put("mainUserShareNum", shares);
        FamilyShare share = u.code.equals(d.ownerCode) ? null : shareOf(u, d);
        m.put("isWholeTime", share == null ? 1 : share.isWholeTime);
        m.put("authType", share == null ? 1 : share.authType);
        m.put("videoAuthType", share == null ? 1 : share.videoAuthType);
        m.put("startTime", share == null ? null : share.startTime);
        m.put("endTime", share == null ? null : share.endTime);
        m.put("connectStatus", 1);
        m.put("userBuyOrder", paidOrder(d.code) != null ? 1 : 0);
        m.put("userTodayBuyOrder", todayOrder(u.code, d.code) != null ? 1 : 0);
        return m;
    }

    /** The mesh address as the app reads it, a number: "0" (no valid address) for a device that has none. */
    static String meshAddress(Device d) {
        return d.meshAddress == null ? "0" : d.meshAddress;
    }

    String logo(Device d) {
        return baseUrl + "/files/series-" + d.series.seriesCode + ".png";
    }

    // ---- messages ----

    Message addMessage(String kind, int type, String from, String to, String title, String content) {
        Message m = new Message();
        m.id = newId();
        m.kind = kind;
        m.type = type;
        m.fromCode = from;
        m.toCode = to;
        m.title = title;
        m.content = content;
        m.createTime = System.currentTimeMillis();
        messages.add(m);
        return m;
    }

    Message message(int id) {
        for (Message m : messages) if (m.id == id && !m.deleted) return m;
        throw error(DATA_DOES_NOT_EXIST, "no such message");
    }

    int unread(User u, String kind, String deviceCode) {
        int n = 0;
        for (Message m : messages) {
            if (!m.deleted && !m.read && kind.equals(m.kind) && u.code.equals(m.toCode)
                    && (deviceCode == null || deviceCode.equals(m.deviceCode))) n++;
        }
        return n;
    }

    /** A system notice to every user. */
    public void postSystemMessage(String title, String content) {
        for (User u : users.values()) addMessage("system", 1, null, u.code, title, content);
    }

    /** A device event (for example a camera's motion detection) to the owner of the device. */
    public void deviceMessage(String deviceCode, String title, String content, String videoMark) {
        Device d = device(deviceCode);
        if (d.ownerCode == null) return;
        addMessage("device", 1, null, d.ownerCode, title, content).deviceCode = d.code;
        messages.get(messages.size() - 1).videoMark = videoMark;
    }

    // ---- orders ----

    Order paidOrder(String deviceCode) {
        long now = System.currentTimeMillis();
        for (Order o : orders) if (o.status == 1 && deviceCode.equals(o.deviceCode) && o.endTime > now) return o;
        return null;
    }

    Order todayOrder(String userCode, String deviceCode) {
        long dayStart = System.currentTimeMillis() / 86400000L * 86400000L;
        for (Order o : orders) {
            if (o.status == 0 && userCode.equals(o.userCode) && deviceCode.equals(o.deviceCode) && o.createTime >= dayStart) return o;
        }
        return null;
    }

    Order order(String orderNo) {
        for (Order o : orders) if (o.orderNo.equals(orderNo)) return o;
        throw error(DATA_DOES_NOT_EXIST, "no such order");
    }

    CloudPackage cloudPackage(String codeOrId) {
        for (CloudPackage p : packages) if (p.code.equals(codeOrId) || String.valueOf(p.id).equals(codeOrId)) return p;
        throw error(DATA_DOES_NOT_EXIST, "no such package");
    }

    /**
     * Payment stays unpaid: no payment service is reached. Only a test marks an order paid, which
     * starts its storage period after the device's current one.
     */
    public void markPaid(String orderNo) {
        Order o = order(orderNo);
        Order current = paidOrder(o.deviceCode);
        o.status = 1;
        o.startTime = current == null ? System.currentTimeMillis() : current.endTime;
        o.endTime = o.startTime + cloudPackage(o.packageCode).days * 86400000L;
    }

    // ---- cloud recordings ----

    /**
     * A camera uploads the motion event it recorded at time: the picture, named after the time
     * (yyyyMMddHHmmss.jpg) as the app reads it, and the video segment with the playlist naming it.
     */
    public Recording uploadRecording(String deviceCode, long time, byte[] picture, byte[] segment) {
        Recording rec = new Recording();
        rec.id = newId();
        rec.deviceCode = device(deviceCode).code;
        rec.time = time;
        String name = "cloud-" + rec.deviceCode + "-" + rec.id + "-" + new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US).format(time);
        rec.picturePath = AccountRoutes.saveFile(this, name + ".jpg", picture);
        AccountRoutes.saveFile(this, name + ".ts", segment);
        String playlist = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n" + name + ".ts\n#EXT-X-ENDLIST\n";
        rec.videoPath = AccountRoutes.saveFile(this, name + ".m3u8", playlist.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        recordings.add(rec);
        return rec;
    }
}
