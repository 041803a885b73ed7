/*
 * Stand-in for the app server (see AppServer): accounts and system paths (/app/user-info,
 * /app/system-info, /app/system-mes, /app/user-guidepage, /app/user-push, uploaded files and the
 * public pages the app opens in a web view).
 */
package appserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import appserver.AppServer.Raw;
import appserver.AppServer.Req;
import appserver.Store.User;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> list(List<?> list) {
        return map("list", list);
    }

    static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> userJson(Store store, User u) {
        return map("id", u.code, "onlyCode", u.code, "userCode", u.code, "account", u.account,
                "areaCode", u.areaCode, "phone", u.phone, "email", u.email, "userName", u.userName,
                "nickName", u.nickName, "headImage", u.headImage, "sex", u.sex, "hobby", u.hobby,
                "country", u.country, "province", u.province, "city", u.city, "area", u.area,
                "hxId", u.hxId, "hxAccount", u.hxId, "mesReceive", u.mesReceive, "createTime", u.createTime);
    }

    static void register(AppServer server) {
        Store store = server.store;

        // ---- account ----
        server.open("/app/user-info/getValidateCode", r -> {
            String account = r.need("account");
            int type = r.i("type", 1);
            User existing = store.userByAccount(account);
            // 1 registers a new account, 2 resets a password, other types bind a phone or mail.
            if (type == 1 && existing != null) throw Store.error(Store.HAS_BEEN_REGISTERED, "already registered");
            if (type == 2 && existing == null) throw Store.error(Store.ACCOUNT_NOT_EXIST, "no such account");
            String[] last = store.validateCodes.get(account.toLowerCase());
            long now = System.currentTimeMillis();
            if (last != null && now - Long.parseLong(last[1]) < store.validateCodeIntervalMillis) {
                throw Store.error(Store.VERIFICATION_CODES_FREQUENTLY, "too frequent");
            }
            String code = store.randomDigits(6);
            store.validateCodes.put(account.toLowerCase(), new String[]{code, String.valueOf(now)});
            if (store.log) System.out.println("validation code for " + account + ": " + code);
            return null;
        });
        server.open("/app/user-info/checkValidateCode", r -> {
            store.checkValidateCode(r.need("account"), r.s("code"));
            return null;
        });
        server.open("/app/user-info/register", r -> {
            String account = r.need("account");
            if (store.userByAccount(account) != null) throw Store.error(Store.HAS_BEEN_REGISTERED, "already registered");
            store.checkValidateCode(account, r.s("code"));
            store.validateCodes.remove(account.toLowerCase());
            store.register(account, r.s("areaCode"), r.need("password"));
            return null;
        });
        server.open("/app/user-info/login", r -> {
            User u = store.login(r.need("account"), r.need("password"));
            return map("userCode", u.code, "token", u.token);
        });
        server.open("/app/user-info/resetPassword", r -> {
            String account = r.need("account");
            User u = store.userByAccount(account);
            if (u == null) throw Store.error(Store.ACCOUNT_NOT_EXIST, "no such account");
            store.checkValidateCode(account, r.s("code"));
            store.validateCodes.remove(account.toLowerCase());
            u.password = hash(r.need("password"));
            u.token = null;
            return null;
        });
        // A picture code the user reads back; getValidateCode does not check it (the app sends a fixed one).
        server.open("/app/user-info/getGraphicCode", r -> map("graphicCode", store.randomDigits(4)));
        server.post("/app/user-info/outLogin", r -> {
            r.user.token = null;
            return null;
        });
        server.post("/app/user-info/getUserInfo", r -> {
            String code = r.s("userCode");
            return map("userInfo", userJson(store, code == null ? r.user : store.user(code)));
        });
        server.post("/app/user-info/updateUserInfo", r -> {
            User u = r.s("onlyCode") == null ? r.user : store.user(r.s("onlyCode"));
            if (u != r.user) throw Store.error(Store.PARAMETER_ERROR, "not your account");
            if (r.s("nickName") != null) u.nickName = r.s("nickName");
            if (r.s("userName") != null) u.userName = r.s("userName");
            if (r.s("phone") != null) u.phone = r.s("phone");
            if (r.s("email") != null) u.email = r.s("email");
            if (r.s("sex") != null) u.sex = r.i("sex", u.sex);
            if (r.s("hobby") != null) u.hobby = r.s("hobby");
            if (r.s("country") != null) u.country = r.s("country");
            if (r.s("province") != null) u.province = r.s("province");
            if (r.s("city") != null) u.city = r.s("city");
            if (r.s("area") != null) u.area = r.s("area");
            if (r.s("mesReceive") != null) u.mesReceive = r.s("mesReceive");
            return null;
        });
        server.post("/app/user-info/updateUserPassword", r -> {
            if (!r.user.password.equals(hash(r.need("oldPassword")))) {
                throw Store.error(Store.ACCOUNT_OR_PASSWORD_ERROR, "wrong password");
            }
            r.user.password = hash(r.need("newPassword"));
            return null;
        });
        server.post("/app/user-info/uploadUserPicture", r -> {
            if (r.files.isEmpty()) throw Store.error(Store.PARAMETER_ERROR, "no picture");
            r.user.headImage = saveFile(store, r.user.code + "-head", r.files.values().iterator().next());
            return null;
        });
        server.post("/app/user-info/setPushInfo", r -> {
            for (String key : new String[]{"mobileType", "apnsDeviceToken", "fcmDeviceToken", "huaweiDeviceToken",
                    "xiaomiDeviceToken", "oppoDeviceToken", "vivoDeviceToken"}) {
                if (r.s(key) != null) r.user.push.put(key, r.s(key));
            }
            return null;
        });
        server.post("/app/user-info/userFeedback", r -> {
            List<String> pictures = new ArrayList<>();
            int i = 0;
            for (byte[] file : r.files.values()) pictures.add(saveFile(store, r.user.code + "-feedback-" + store.feedback.size() + "-" + i++, file));
            store.feedback.add(map("userCode", r.user.code, "content", r.s("content"), "pictures", pictures,
                    "createTime", System.currentTimeMillis()));
            return null;
        });

        // ---- guide (launch) pages ----
        server.post("/app/user-guidepage/getList", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> page : store.guidePages) if (r.user.code.equals(page.get("userCode"))) list.add(page);
            list.sort((a, b) -> Boolean.compare((Boolean) ((Map<?, ?>) b).get("isTop"), (Boolean) ((Map<?, ?>) a).get("isTop")));
            return list(list);
        });
        server.post("/app/user-guidepage/uploadImage", r -> {
            if (r.files.isEmpty()) throw Store.error(Store.PARAMETER_ERROR, "no image");
            String onlyCode = store.newCode("P");
            String url = saveFile(store, onlyCode, r.files.values().iterator().next());
            long now = System.currentTimeMillis();
            store.guidePages.add(map("id", store.newId(), "onlyCode", onlyCode, "userCode", r.user.code,
                    "imageUrl", url, "isTop", false, "createTime", now, "updateTime", now));
            return map("imageUrl", url, "onlyCode", onlyCode);
        });
        server.post("/app/user-guidepage/del", r -> {
            String onlyCode = r.need("onlyCode");
            if (!store.guidePages.removeIf(p -> onlyCode.equals(p.get("onlyCode")) && r.user.code.equals(p.get("userCode")))) {
                throw Store.error(Store.DATA_DOES_NOT_EXIST, "no such page");
            }
            return null;
        });
        server.post("/app/user-guidepage/setTop", r -> {
            String onlyCode = r.need("onlyCode");
            boolean top = Boolean.parseBoolean(r.s("isTop"));
            for (Map<String, Object> page : store.guidePages) {
                if (!r.user.code.equals(page.get("userCode"))) continue;
                // Only one page is on top.
                if (onlyCode.equals(page.get("onlyCode"))) {
                    page.put("isTop", top);
                    page.put("updateTime", System.currentTimeMillis());
                } else if (top) {
                    page.put("isTop", false);
                }
            }
            return null;
        });

        // ---- system ----
        server.open("/app/system-info/getServerCountryConfig", r -> {
            List<Object> countries = new ArrayList<>();
            countries.add(map("id", 35, "areaNum", "86", "nameAbb", "CN", "namePinyin", "zhongguo", "nameCn", "中国", "nameEn", "China", "serverId", 1));
            countries.add(map("id", 28, "areaNum", "1", "nameAbb", "US", "namePinyin", "meiguo", "nameCn", "美国", "nameEn", "United States of America", "serverId", 2));
            countries.add(map("id", 44, "areaNum", "44", "nameAbb", "GB", "namePinyin", "yingguo", "nameCn", "英国", "nameEn", "United Kingdom", "serverId", 2));
            List<Object> configs = new ArrayList<>();
            String host = java.net.URI.create(store.baseUrl).getHost();
            for (int id = 1; id <= 2; id++) {
                // Every country's server is this one.
                configs.add(map("id", id, "serverName", "local", "appServerUrl", store.baseUrl, "deviceServerUrl", store.baseUrl,
                        "adminServerUrl", store.baseUrl, "iotPlatform", "aws", "iotEndpoint", host, "iotPoolId", "local",
                        "iotAndroidArea", "us-east-1", "videoPlatform", "local", "videoEndpoint", store.baseUrl));
            }
            return map("serverCountryList", countries, "serverConfigList", configs);
        });
        server.open("/app/system-info/getAboutInfo", r -> list(List.of(
                map("title", "User agreement", "content", store.baseUrl + "/public/agreement"),
                map("title", "Privacy policy", "content", store.baseUrl + "/public/privacy"))));
        server.open("/app/system-info/getUserAgreement", r -> map("title", "User agreement", "content", store.baseUrl + "/public/agreement"));
        server.open("/app/system-info/getHelpInfo", r -> list(List.of(
                map("title", "Adding devices", "content", store.baseUrl + "/public/config-network/index"),
                map("title", "Help", "content", store.baseUrl + "/public/help"))));
        server.open("/app/system-info/getCustomerServiceInfo", r -> list(List.of(map("id", 1, "csName", "Service",
                "csEmail", "service@localhost", "csHxId", "hxservice", "csPhone", "", "createTime", 0L))));
        server.open("/app/system-info/checkSystemUpdate", r -> {
            // No version info means the app is up to date.
            String client = r.s("clientVersion");
            if (client == null || compareVersions(store.appVersion, client) <= 0) return map();
            return map("versionInfo", map("version", store.appVersion, "isForce", 0,
                    "url", saveFile(store, "app-" + store.appVersion + ".apk", appPackage(store.appVersion)), "content", ""));
        });
        server.post("/app/system-mes/checkUserIsAlreadyKnowMes", r -> map("privacyPolicy", r.user.knownMes.contains(1) ? 1 : 0,
                "serverUpgrade", r.user.knownMes.contains(2) ? 1 : 0));
        server.post("/app/system-mes/saveUserAlreadyKnowMes", r -> {
            r.user.knownMes.add(r.i("type", 0));
            return null;
        });

        // ---- files and pages ----
        server.open("/files/", r -> {
            String name = r.p.get("_path").substring("/files/".length());
            byte[] data = store.files.get(name);
            if (data == null && name.startsWith("series-")) data = placeholder(name);
            if (data == null) throw new AppServer.ApiError(404, "no such file");
            return new Raw(name.endsWith(".png") ? "image/png" : "application/octet-stream", data);
        });
        for (String page : new String[]{"/public/agreement", "/public/privacy", "/public/help", "/public/config-network/index"}) {
            server.open(page, r -> new Raw("text/html;charset=utf-8", ("<html><body><h1>" + page.substring(8)
                    + "</h1><p>" + (r.s("userCode") == null ? "" : r.s("userCode")) + "</p></body></html>").getBytes(StandardCharsets.UTF_8)));
        }
    }

    /** A product picture: one solid square, its colour taken from the series code. */
    static byte[] placeholder(String name) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The offered app update: a package (zip) holding its manifest with the version. */
    static byte[] appPackage(String version) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.hle.mankasmart\" versionName=\"" + version + "\" />").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** Keeps an upload and gives the address the app loads it from. */
    static String saveFile(Store store, String name, byte[] data) {
        store.files.put(name, data);
        return store.baseUrl + "/files/" + name;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
