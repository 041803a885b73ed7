/*
 * Stand-in for the app server (see AppServer): cloud storage packages and orders (/app/user-cloud,
 * /app/user-order, /app/user-order-buy, /app/pay-platform), the motion events that the cameras
 * uploaded (Store.uploadRecording) and, on the same host, the weather service that the home card
 * reads (v3/weather/now.json). No payment service is reached: orders stay unpaid unless a test
 * calls Store.markPaid, so payment checks answer "not paid".
 */
package appserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import appserver.AppServer.Raw;
import appserver.AppServer.Req;
import appserver.Store.CloudPackage;
import appserver.Store.Device;
import appserver.Store.Group;
import appserver.Store.Order;
import appserver.Store.Recording;

import static appserver.AccountRoutes.list;
import static appserver.AccountRoutes.map;

final class CloudRoutes {

    private CloudRoutes() {
    }

    static final long DAY = 86400000L;
    /** The payment platforms' app id that this server is set up with. */
    static final String APP_ID = "local";

    static int remainingDays(Store store, String deviceCode) {
        long end = 0;
        for (Order o : store.orders) if (o.status == 1 && deviceCode.equals(o.deviceCode)) end = Math.max(end, o.endTime);
        long left = end - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
    }

    static Order newOrder(Store store, Req r, Device d, CloudPackage p) {
        // One unpaid order a day per device and package: asking again gives the same order.
        for (Order o : store.orders) {
            if (o.status == 0 && o.userCode.equals(r.user.code) && o.deviceCode.equals(d.code) && o.packageCode.equals(p.code)
                    && o.createTime >= System.currentTimeMillis() / DAY * DAY) return o;
        }
        Order o = new Order();
        o.orderNo = "NO" + System.currentTimeMillis() + store.newId();
        o.userCode = r.user.code;
        o.deviceCode = d.code;
        o.packageCode = p.code;
        o.createTime = System.currentTimeMillis();
        store.orders.add(o);
        return o;
    }

    static Order ownOrder(Store store, Req r) {
        Order o = store.order(r.need("orderNo"));
        if (!o.userCode.equals(r.user.code)) throw Store.error(Store.DATA_DOES_NOT_EXIST, "not your order");
        return o;
    }

    /** A digest of the order under the server's key, standing in for a payment platform signature. */
    static String sign(Order o, String appId) {
        return AccountRoutes.hash(o.orderNo + "|" + o.deviceCode + "|" + o.packageCode + "|" + appId);
    }

    /** The app asks for ten motion events a page. */
    static final int PAGE_SIZE = 10;

    static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(time);
    }

    /** A device's recordings are its owner's and those it is shared with. */
    static boolean visible(Store store, Req r, Device d) {
        return r.user.code.equals(d.ownerCode) || store.shareOf(r.user, d) != null;
    }

    /** The device's recordings of one day (yyyyMMdd; null: all days), newest first. */
    static List<Recording> recordings(Store store, Req r, Device d, String date) {
        if (!visible(store, r, d)) throw Store.error(Store.DATA_DOES_NOT_EXIST, "not your device");
        List<Recording> list = new ArrayList<>();
        for (Recording rec : store.recordings) {
            if (rec.deviceCode.equals(d.code) && (date == null || date.equals(format("yyyyMMdd", rec.time)))) list.add(rec);
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    /** A recording as CloudVideoInfo.CloudVideo reads it. */
    static Map<String, Object> recordingJson(Store store, Recording rec) {
        return map("id", rec.id, "deviceCode", rec.deviceCode, "deviceIsUseOrder", store.paidOrder(rec.deviceCode) != null ? "1" : "0",
                "picturePath", rec.picturePath, "videoPath", rec.videoPath, "uploadTime", format("HH:mm:ss", rec.time),
                "createDate", format("yyyyMMdd", rec.time), "createTimestamp", String.valueOf(rec.time), "videoTime", "10");
    }

    static void register(AppServer server) {
        Store store = server.store;

        // ---- devices with and without cloud storage ----
        server.post("/app/user-cloud/getUserDeviceList", r -> {
            List<Object> cloud = new ArrayList<>(), unCloud = new ArrayList<>();
            for (Device d : store.devices.values()) {
                if (!r.user.code.equals(d.ownerCode) || d.series.productType != 1) continue;
                int days = remainingDays(store, d.code);
                (days > 0 ? cloud : unCloud).add(map("deviceCode", d.code, "name", d.name, "logo", store.logo(d), "remainingTime", days));
            }
            return map("cloudList", cloud, "unCloudList", unCloud);
        });
        server.post("/app/user-cloud/getDeviceOrder", r -> {
            String deviceCode = r.s("deviceCode");
            boolean validOnly = r.i("validType", 0) == 1;
            List<Object> list = new ArrayList<>();
            long lastEnd = 0;
            int count = 0;
            for (Order o : store.orders) {
                if (!o.userCode.equals(r.user.code) || o.status != 1 || deviceCode != null && !deviceCode.equals(o.deviceCode)) continue;
                boolean valid = o.endTime > System.currentTimeMillis();
                lastEnd = Math.max(lastEnd, o.endTime);
                if (validOnly && !valid) continue;
                count++;
                Device d = store.devices.get(o.deviceCode);
                CloudPackage p = store.cloudPackage(o.packageCode);
                list.add(map("orderNo", o.orderNo, "deviceCode", o.deviceCode, "deviceName", d.name, "deviceSerialNum", d.uiid,
                        "packageId", String.valueOf(p.id), "packageName", p.name, "packagePrice", p.discountPrice, "packagePriceType", "$",
                        "createTime", String.valueOf(o.createTime), "orderStartTime", String.valueOf(o.startTime),
                        "orderEndTime", String.valueOf(o.endTime), "useStatus", o.startTime <= System.currentTimeMillis() && valid ? 1 : 0));
            }
            return map("cloudCount", String.valueOf(count), "remainingTime", deviceCode == null ? 0 : remainingDays(store, deviceCode),
                    "lastOrderEndTime", lastEnd == 0 ? null : String.valueOf(lastEnd), "list", list);
        });
        server.post("/app/user-cloud/getUserUseOrderInfo", r -> {
            Order o = store.paidOrder(r.need("deviceCode"));
            return o == null ? map() : map("orderNo", o.orderNo, "orderStartTime", String.valueOf(o.startTime),
                    "orderEndTime", String.valueOf(o.endTime), "remainingTime", remainingDays(store, o.deviceCode));
        });
        server.post("/app/user-cloud/getUserCloudVideoDateList", r -> {
            Device d = store.device(r.need("deviceCode"));
            Order o = store.paidOrder(d.code);
            // the days with recordings, oldest first, each offered (status 1)
            List<Object> days = new ArrayList<>();
            List<Recording> all = recordings(store, r, d, null);
            for (int i = all.size() - 1; i >= 0; i--) {
                Map<String, Object> day = map("date", format("yyyyMMdd", all.get(i).time), "status", 1);
                if (!days.contains(day)) days.add(day);
            }
            Map<String, Object> model = map("dataList", days);
            if (o != null) {
                model.put("orderIInfo", map("orderNo", o.orderNo, "deviceCode", d.code, "deviceName", d.name,
                        "cycleDays", store.cloudPackage(o.packageCode).days, "orderStartTime", String.valueOf(o.startTime),
                        "orderEndTime", String.valueOf(o.endTime), "orderStatus", 1, "useStatus", 1, "userCode", o.userCode));
            }
            return model;
        });
        // ---- the motion events the cameras uploaded (Store.uploadRecording), newest first ----
        server.post("/app/user-cloud/getUserCloudVideoList", r -> {
            List<Recording> day = recordings(store, r, store.device(r.need("deviceCode")), r.need("date"));
            int size = Math.max(r.i("pageSize", PAGE_SIZE), 1), from = Math.max(r.i("pageNum", 1) - 1, 0) * size;
            List<Object> list = new ArrayList<>();
            for (int i = from; i < Math.min(from + size, day.size()); i++) list.add(recordingJson(store, day.get(i)));
            return list(list);
        });
        server.post("/app/user-cloud/getUserCloudJumpVideoListPageInfo", r -> {
            Device d = null;
            for (Device candidate : store.devices.values()) if (r.need("uiid").equalsIgnoreCase(candidate.uiid)) d = candidate;
            if (d == null) throw Store.error(Store.DATA_DOES_NOT_EXIST, "no such device");
            List<Recording> day = recordings(store, r, d, r.need("date"));
            for (int i = 0; i < day.size(); i++) {
                if (format("HHmmss", day.get(i).time).equals(r.s("time"))) return map("pageNum", i / PAGE_SIZE + 1);
            }
            return map("pageNum", 1);
        });
        server.post("/app/user-cloud/getUserCloudVideo", r -> {
            for (Recording rec : store.recordings) {
                if (rec.id == r.i("id", -1) && visible(store, r, store.device(rec.deviceCode))) return map("cloudInfo", recordingJson(store, rec));
            }
            throw Store.error(Store.DATA_DOES_NOT_EXIST, "no such recording");
        });
        server.post("/app/user-cloud/getUserCloudVideoUrl", r -> {
            throw Store.error(Store.DATA_DOES_NOT_EXIST, "no such recording");
        });

        // ---- packages and orders ----
        server.post("/app/user-order-buy/getCloudPackageList", r -> {
            List<Object> list = new ArrayList<>();
            for (CloudPackage p : store.packages) {
                list.add(map("packageId", String.valueOf(p.id), "packageName", p.name, "packagePriceId", p.code, "priceUnit", "$",
                        "price", p.price, "discountPrice", p.discountPrice, "packageTime", p.days, "packageTimeUnit", 1,
                        "payProductCode", p.code.toLowerCase(), "videoCycleDay", "7", "discountDescription", "", "recommendDescription", ""));
            }
            return list(list);
        });
        server.post("/app/user-order/getCloudPackage", r -> {
            List<Object> list = new ArrayList<>();
            for (CloudPackage p : store.packages) {
                list.add(map("id", p.id, "onlyCode", p.code, "productId", p.code.toLowerCase(), "cycleDaysId", 1, "cycleDays", "7",
                        "name", p.name, "content", p.name, "discountContent", "", "priceDescription", p.discountPrice));
            }
            return list(list);
        });
        server.post("/api/app/order/productList.json", r -> {
            List<Object> products = new ArrayList<>();
            for (CloudPackage p : store.packages) {
                products.add(map("id", String.valueOf(p.id), "productName", p.name, "price", p.price, "favorablePrice", p.discountPrice));
            }
            return map("products", products, "currentId", String.valueOf(store.packages.get(0).id));
        });
        AppServer.Handler check = r -> {
            Device d = store.device(r.need("deviceCode"));
            return map("isMainUser", String.valueOf(r.user.code.equals(d.ownerCode)));
        };
        server.post("/app/user-order/checkDeviceIsPurchase", check);
        server.post("/app/user-order-buy/checkDeviceIsPurchase", check);
        server.post("/app/user-order-buy/getReadyPayOrderInfo", r -> {
            Device d = HomeRoutes.owned(store, r, r.need("deviceCode"));
            CloudPackage p = store.cloudPackage(r.need("packagePriceId"));
            Order o = newOrder(store, r, d, p);
            Order current = store.paidOrder(d.code);
            long start = current == null ? System.currentTimeMillis() : current.endTime;
            return map("notPayOrder", map("orderNo", o.orderNo, "deviceName", d.name, "deviceLogo", store.logo(d),
                    "packageName", p.name, "packageTime", String.valueOf(p.days), "packageTimeUnit", "1", "price", p.price,
                    "discountPrice", p.discountPrice, "priceUnit", "$", "priceCurrency", "USD",
                    "orderStartTime", String.valueOf(start), "orderEndTime", String.valueOf(start + p.days * DAY)));
        });
        server.post("/app/user-order/getReadyPayOrderInfo", r -> {
            Device d = HomeRoutes.owned(store, r, r.need("deviceCode"));
            CloudPackage p = store.cloudPackage(r.need("packageCode"));
            Order o = newOrder(store, r, d, p);
            int left = remainingDays(store, d.code);
            return map("subUserPackageInfo", map("orderNo", o.orderNo, "deviceName", d.name, "productId", p.code.toLowerCase(),
                    "price", p.discountPrice, "packagePrice", p.price, "days", p.days, "remainingDay", left, "totalDay", left + p.days,
                    "startTime", System.currentTimeMillis(), "endTime", System.currentTimeMillis() + (left + p.days) * DAY, "vipTime", p.name));
        });
        server.post("/app/user-order/getUserOrderList", r -> {
            List<Object> list = new ArrayList<>();
            for (Order o : store.orders) {
                if (!o.userCode.equals(r.user.code) || r.s("status") != null && !r.s("status").equals(String.valueOf(o.status))) continue;
                list.add(map("orderNo", o.orderNo, "deviceCode", o.deviceCode, "packageCode", o.packageCode, "status", o.status,
                        "createTime", o.createTime, "startTime", o.startTime, "endTime", o.endTime));
            }
            return list(list);
        });
        AppServer.Handler paid = r -> {
            // The app reports a payment; with no payment service to confirm it, only an order that
            // a test marked paid passes.
            if (ownOrder(store, r).status != 1) throw Store.error(Store.PARAMETER_ERROR, "payment not confirmed");
            return null;
        };
        server.post("/app/user-order/paySuccess", paid);
        server.post("/app/user-order-buy/paySuccess", paid);
        server.post("/app/user-order-buy/cancelUserOrder", r -> {
            Order o = ownOrder(store, r);
            if (o.status == 1) throw Store.error(Store.ALREADY_BOUGHT_ORDER, "order paid");
            o.status = 2;
            return null;
        });
        AppServer.Handler clean = r -> {
            String deviceCode = r.need("deviceCode");
            for (Order o = store.todayOrder(r.user.code, deviceCode); o != null; o = store.todayOrder(r.user.code, deviceCode)) o.status = 2;
            return null;
        };
        server.post("/app/user-order/cleanUserTodayBuyOrder", clean);
        server.post("/app/user-order-buy/cleanUserTodayBuyOrder", clean);
        server.open("/app/pay-platform/getPayPlatformList", r -> {
            List<Object> list = new ArrayList<>();
            String[][] platforms = {{"2", "Google Play"}, {"3", "Alipay"}, {"4", "WeChat Pay"}, {"5", "Braintree"}, {"6", "Stripe"}};
            for (int i = 0; i < platforms.length; i++) {
                list.add(map("id", i + 1, "isDefault", i == 0 ? 1 : 0, "payIsOpen", 1, "payMark", platforms[i][0], "payPlatform", platforms[i][1]));
            }
            return map("payPlatformList", list);
        });
        server.post("/app/user-order-buy/alipay/getSign4PublicKey", r -> {
            Order o = ownOrder(store, r);
            // The merchant's app id is the server's own when the app names none.
            String appId = r.s("appId") == null ? APP_ID : r.s("appId");
            String bizContent = AppServer.GSON.toJson(map("out_trade_no", o.orderNo, "subject", o.packageCode,
                    "total_amount", store.cloudPackage(o.packageCode).discountPrice));
            return map("app_id", appId, "biz_content", bizContent, "charset", "utf-8", "method", "alipay.trade.app.pay",
                    "notify_url", store.baseUrl + "/app/user-order-buy/alipay/notify", "sign_type", "RSA2",
                    "timestamp", String.valueOf(System.currentTimeMillis()), "version", "1.0", "sign", sign(o, appId));
        });
        server.post("/app/user-order-buy/alipay/getSign", r -> map("sign", sign(ownOrder(store, r), r.s("app_id"))));
        server.post("/app/user-order-buy/alipay/query4PublicKey", r -> {
            Order o = ownOrder(store, r);
            return map("out_trade_no", o.orderNo, "trade_status", o.status == 1 ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
        });
        server.post("/app/user-order-buy/wxpay/unifiedorder", r -> {
            Order o = ownOrder(store, r);
            String nonce = store.randomDigits(16);
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            return map("appid", r.s("appId") == null ? APP_ID : r.s("appId"), "partnerid", "local", "prepayid", "wx" + o.orderNo, "noncestr", nonce,
                    "timestamp", timestamp, "packageValue", "Sign=WXPay", "sign", sign(o, nonce + timestamp));
        });
        server.post("/app/user-order-buy/getBrainTreeStripeAttr", r -> map("attrValue", sign(ownOrder(store, r), "type" + r.s("type"))));
        server.post("/app/user-order-buy/checkBrainTreeStripe", r -> map("payResult", ownOrder(store, r).status == 1));

        server.post("/app/system-weather/getUserWeather", r -> {
            Group home = null;
            for (Group g : store.groups.values()) if (g.grade == Store.FAMILY && r.user.code.equals(g.userCode) && g.city != null) home = g;
            Map<String, Object> weather = map("city", home == null ? null : home.city);
            if (store.weatherNow != null) {
                weather.put("text", store.weatherNow[0]);
                weather.put("code", store.weatherNow[1]);
                weather.put("temperature", store.weatherNow[2]);
            }
            return map("weatherInfo", weather);
        });

        // ---- weather: the reading in Store.weatherNow, named after the nearest family's city ----
        server.open("/v3/weather/now.json", r -> {
            String location = r.s("location");
            String name = location;
            double best = Double.MAX_VALUE;
            try {
                String[] latLon = location.split(":");
                double lat = Double.parseDouble(latLon[0]), lon = Double.parseDouble(latLon[1]);
                for (Group g : store.groups.values()) {
                    if (g.grade != Store.FAMILY || g.latitude == null || g.longitude == null || g.city == null) continue;
                    double d = Math.hypot(Double.parseDouble(g.latitude) - lat, Double.parseDouble(g.longitude) - lon);
                    if (d < best) {
                        best = d;
                        name = g.city;
                    }
                }
            } catch (RuntimeException e) {
                // A city name rather than coordinates: it names itself.
            }
            Map<String, Object> result = map("location", map("id", location, "name", name));
            if (store.weatherNow != null) {
                int celsius = Integer.parseInt(store.weatherNow[2]);
                boolean fahrenheit = "f".equals(r.s("unit"));
                result.put("now", map("text", store.weatherNow[0], "code", store.weatherNow[1],
                        "temperature", String.valueOf(fahrenheit ? Math.round(celsius * 9 / 5.0 + 32) : celsius)));
            }
            return new Raw("application/json;charset=utf-8",
                    AppServer.GSON.toJson(map("results", List.of(result))).getBytes(StandardCharsets.UTF_8));
        });
    }
}
