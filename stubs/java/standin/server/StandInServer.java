/*
 * Answers every backend method from this object's memory on the loopback address. handle streams
 * the speed-test and node paths back directly, and passes every other path, under one lock, to the
 * WeChat answers or to the handler registered for it; the handler's result or ApiError becomes the
 * JSON envelope. Users are keyed by appUserId and made on first sight, so any caller gets an
 * account, and all state lives only in this object's fields. Unlike WeChat, it accepts any
 * non-empty OAuth code, its tokens never expire, and it makes up the profile from the code.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's own backend (its host is a hidden string) and for WeChat's OAuth API, on this machine.
 * In memory: each POST to /<method> carries a JSON body and gets {code, msg, data}, computed from the request and
 * the users, balances, withdraw orders, lottery draws and records kept here. GET /sns/oauth2/access_token and
 * /sns/userinfo answer as WeChat does; GET /speedtest/download?size=N and POST /speedtest/upload serve the speed test.
 * Start: main(port), or start(0) in-process on a free loopback port; the app reaches it through -Dto.server.url=url().
 */
public class StandInServer {

    static final int OK = 200, NOT_ENOUGH = 100017, TIER_GONE = 100100, WX_BOUND = 10040, NO_DRAWS = 100030, SIGNED = 100031;
    static final int ACTIVITY_ID = 1, DRAW_LIMIT = 10, FREE_DRAWS = 3, AD_DRAWS = 3, PROGRESS_TOTAL = 100;
    // the ad scenes the app asks for: slot ids the code names (WithdrawResultDialog's "YOUR_AD_PLACEMENT_ID" among
    // them) and the ids of constant.AdScene
    static final String[] SCENES = {"159395a31551", "2dfc2eda014f", "318f600c142d", "49c8442579df", "5847a0abbc05",
            "5d538f9ad6d1", "6adc94a835bb", "72bc2114cfc3", "75c14723f96c", "8051e5598a43", "85f44ec852ab",
            "93b481f321be", "97aac1294f07", "a62d11eabc7f", "a8517f0e25ea", "b05a96c62ad4", "b0643b954602", "d904be33234d",
            "native_internal", "native_outside", "native_result_back", "native_internal_feeds", "native_external_feeds",
            "native_exit_app", "native_non_standard", "interaction_video_internal", "interaction_video_outside",
            "interaction_picture_internal", "reward_video_internal", "draw_video_short_video", "YOUR_AD_PLACEMENT_ID"};
    // withdraw tiers {id, typeValue, gold, income, applyCount, conditionType, loginDay}
    static final String[][] TIERS = {{"101", "1", "3000", "0.3", "1", "0", "0"}, {"102", "1", "20000", "2", "3", "0", "0"},
            {"103", "1", "100000", "10", "5", "0", "0"}, {"301", "3", "1000", "0.1", "1", "1", "3"},
            {"302", "3", "5000", "0.5", "1", "1", "7"}, {"401", "4", "0", "0.3", "99", "0", "0"},
            {"402", "4", "0", "1", "1", "0", "0"}, {"403", "4", "0", "5", "1", "0", "7"},
            {"601", "6", "0", "1", "10", "0", "0"}};
    // lottery prizes {id, name, type (1 gold, 2 nothing: the client's miss popup, 3 progress), value}
    static final String[][] PRIZES = {{"1", "100金币", "1", "100"}, {"2", "碎片x5", "3", "5"}, {"3", "谢谢参与", "2", "0"},
            {"4", "300金币", "1", "300"}, {"5", "碎片x10", "3", "10"}, {"6", "谢谢参与", "2", "0"},
            {"7", "50金币", "1", "50"}, {"8", "碎片x20", "3", "20"}};

    static class User {
        String appId, appUserId, sysUserId, openId, unionId, nickname, headImgUrl, signDate, drawDate, loginDate;
        long userId, created = System.currentTimeMillis();
        int gold, level, loginDays, checkInDays, triggeredCount, activeValue, drawsLeft, drawsAdded, progress;
        double cash, lastAmount, redPacket, card;
        boolean initSeen;
        Map<String, Double> nums = new HashMap<>();
        Map<String, String> configs = new HashMap<>();
        Map<String, Integer> applied = new HashMap<>();
        List<JsonObject> orders = new ArrayList<>();
    }

    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler {
        Object answer(JsonObject p) throws Exception;
    }

    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private final Random random = new Random();
    /** Every method called, in order; stat dots, feedbacks, attribution events, draw messages and prizes drawn as recorded. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public final List<JsonObject> dots = new ArrayList<>(), feedbacks = new ArrayList<>();
    public final List<String> events = new ArrayList<>(), prizeMessages = new ArrayList<>(), drawnPrizes = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stand-in server on " + server.url() + " (run the app with -Dto.server.url=" + server.url() + ")");
    }

    /** Starts on 127.0.0.1:port (0 picks a free port). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        register();
        http.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        calls.add(path);
        byte[] body = read(ex.getRequestBody());
        if (path.equals("speedtest/download")) {
            long size = Math.min(Long.parseLong(query(ex).getOrDefault("size", "1048576")), 50L << 20);
            ex.sendResponseHeaders(200, size);
            OutputStream out = ex.getResponseBody();
            byte[] chunk = new byte[8192];
            for (long left = size; left > 0; left -= chunk.length) {
                out.write(chunk, 0, (int) Math.min(chunk.length, left));
            }
            out.close();
            return;
        }
        if (path.startsWith("node/")) {
            byte[] apk = ("stand-in node app " + path).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
            return;
        }
        JsonObject answer;
        synchronized (this) {
            if (path.equals("speedtest/upload")) {
                answer = J("bytes", body.length);
            } else if (path.startsWith("sns/")) {
                answer = wechat(path, query(ex));
            } else {
                answer = api(path, body);
            }
        }
        send(ex, answer.toString());
    }

    private JsonObject api(String path, byte[] body) {
        Handler handler = handlers.get(path);
        if (handler == null) {
            return J("code", 404, "msg", "no such method: " + path);
        }
        try {
            String text = new String(body, StandardCharsets.UTF_8);
            JsonObject p = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            return J("code", OK, "msg", "success", "data", handler.answer(p));
        } catch (ApiError e) {
            return J("code", e.code, "msg", e.getMessage());
        } catch (Exception e) {
            return J("code", 500, "msg", String.valueOf(e));
        }
    }

    private void register() {
        on("doCommonUserInfo", p -> {
            User u = user(p);
            return with(attribution(p), "traceId", UUID.randomUUID().toString(), "userId", u.userId,
                    "isBindingUser", u.openId != null ? 1 : 0, "userStatus", 0);
        });
        on("doCommonLoginHis", p -> {
            User u = user(p);
            if (!today().equals(u.loginDate)) {
                u.loginDate = today();
                u.loginDays++;
            }
            return J();
        });
        on("getInitInfo", p -> {
            User u = user(p);
            boolean isNew = !u.initSeen;
            u.initSeen = true;
            return J("isNewUser", isNew ? 1 : 0, "userOnlineTime", 60);
        });
        on("getPayAppConfigInfo", p -> J("wxAppId", "wx_" + s(p, "appId"), "wxAppSecret", "secret_" + s(p, "appId"),
                "privacySwitch", 1, "locationPermissionSwitch", 1, "permissionForceSwitch", 0));
        // each scene's waterfall: GDT (3), Pangle (2), TopOn (1); draw ads come from Kuaishou (5), whose content page
        // they fill, then Pangle. b1 is the network's app id, b2 the app name Pangle starts with (made-up values).
        on("getPayPlanScene", p -> {
            JsonObject scenes = new JsonObject();
            for (String scene : SCENES) {
                JsonArray list = new JsonArray();
                for (String platform : scene.startsWith("draw_") ? new String[]{"5", "2"} : new String[]{"3", "2", "1"}) {
                    // Kuaishou's ad ids are numbers
                    String ad = platform.equals("5") ? "5" + Math.abs(scene.hashCode() % 100000) : "p" + platform + "_" + scene;
                    list.add(J("id", scene + "_" + platform, "adsPlatform", platform,
                            "newUserAdsId", platform.equals("5") ? ad + "1" : ad + "_new", "oldUserAdsId", ad,
                            "b1", "app_p" + platform, "b2", "wifimaster", "b3", "", "b4", "", "b5", "", "extra", ""));
                }
                scenes.add(scene, list);
            }
            return scenes;
        });
        on("getPayOldClientConfig", p -> with(attribution(p), "config", J("process_upload_interval_minutes", 3,
                "nodes_config", nodesConfig()).toString()));
        on("getExitAdConfig", p -> J("status", 1));
        on("checkAdAbnormalUser", p -> J("abnormalUser", false, "ruleList", new JsonArray()));
        on("getSysUserInfo", p -> userInfo(user(p)));
        on("doBindingUser", p -> {
            User u = user(p);
            String openId = s(p, "wechatOpenId");
            for (User other : users.values()) {
                if (other != u && openId.equals(other.openId)) {
                    throw new ApiError(WX_BOUND, "该微信已绑定其他账号");
                }
            }
            u.openId = openId;
            u.unionId = s(p, "wechatUnionId");
            u.nickname = s(p, "wechatNickname");
            u.headImgUrl = s(p, "wechatHeadImgurl");
            u.gold = Math.max(u.gold, (int) d(p, "originGoldValue"));
            return userInfo(u);
        });
        on("doDelBindUser", p -> {
            User u = user(p);
            u.openId = u.unionId = u.nickname = u.headImgUrl = null;
            return J();
        });
        on("doUpdateCheckIn", p -> {
            user(p).signDate = null;
            return J();
        });
        on("getCommonUserGold", p -> J("gold", user(p).gold));
        on("clearCommonUserGoldCoin", p -> {
            user(p).gold = 0;
            return J("gold", 0);
        });
        on("getCommonUserNum", p -> J("num", user(p).nums.getOrDefault(s(p, "numType"), 0d)));
        on("handleCommonUserNum", p -> {
            JsonObject data = decrypt(s(p, "encryptStr"));
            user(p).nums.put(data.get("numType").getAsString(), data.get("num").getAsDouble());
            return J("num", data.get("num").getAsDouble());
        });
        on("getCommonUserConfig", p -> J("config", user(p).configs.getOrDefault(s(p, "configType"), "")));
        on("setCommonUserConfig", p -> {
            JsonObject data = decrypt(s(p, "encryptStr"));
            user(p).configs.put(data.get("configType").getAsString(), data.get("config").getAsString());
            return J("config", data.get("config").getAsString());
        });
        on("getUserActiveValue", p -> active(user(p)));
        on("reportUserActiveValue", p -> {
            User u = user(p);
            u.activeValue += Math.max(1, (int) d(p, "value"));
            return active(u);
        });
        on("getWithdrawConfigList", p -> tiers(user(p), (int) d(p, "typeValue")));
        on("listPayWithdrawConfigList", p -> tiers(user(p), (int) d(p, "typeValue")));
        on("getWithdrawWidgetsConfig", p -> {
            User u = user(p);
            String target = null;
            for (String[] t : TIERS) {
                if (t[1].equals("1")) {
                    target = t[2];
                    if (Integer.parseInt(t[2]) > u.gold) {
                        break;
                    }
                }
            }
            return J("totalWithdrawCount", u.orders.size(), "gold", u.gold, "leftGold", u.gold,
                    "withdrawConfigBo", J("gold", target), "redpacketInfoBo", J("leftGold", u.gold));
        });
        on("getAdsRedpacketConfig", p -> redPacketConfig(user(p)));
        on("getCpaConfig", p -> {
            String[] tier = tier(user(p), d(p, "amount"), -1);
            if (tier == null) {
                throw new ApiError(TIER_GONE, "该档位已提完");
            }
            return J("configId", tier[0]);
        });
        on("doWithdrawApply", p -> {
            User u = user(p);
            int cost = (int) d(p, "gvalue");
            double income = d(p, "inValue");
            String[] tier = tier(u, income, cost);
            if (u.gold < cost) {
                throw new ApiError(NOT_ENOUGH, "金币不足");
            }
            if (tier == null) {
                throw new ApiError(TIER_GONE, "该档位已提完");
            }
            u.gold -= cost;
            u.applied.merge(tier[0], 1, Integer::sum);
            u.level = Math.max(u.level, 1);
            return order(u, income);
        });
        on("getWithdrawList", p -> {
            List<JsonObject> orders = user(p).orders;
            JsonArray page = new JsonArray();
            int current = Math.max(1, (int) d(p, "current"));
            for (int i = orders.size() - 1 - (current - 1) * 20; i >= 0 && page.size() < 20; i--) {
                page.add(orders.get(i));
            }
            return page;
        });
        on("getPayWithdrawDetails", p -> {
            for (User u : users.values()) {
                for (JsonObject order : u.orders) {
                    if (order.get("orderId").getAsString().equals(s(p, "orderId"))) {
                        return order;
                    }
                }
            }
            throw new ApiError(404, "订单不存在");
        });
        on("doFeedbackInfo", p -> {
            feedbacks.add(p);
            return J();
        });
        on("doWithdrawApplyByThere", p -> {
            User u = user(p);
            double income = d(p, "income");
            String[] tier = null;
            for (String[] t : TIERS) {
                if (t[1].equals("4") && Double.parseDouble(t[3]) == income && u.applied.getOrDefault(t[0], 0) < Integer.parseInt(t[4])) {
                    tier = t;
                }
            }
            if (tier == null) {
                throw new ApiError(TIER_GONE, "该档位已提完");
            }
            if (u.redPacket < income) {
                throw new ApiError(NOT_ENOUGH, "红包余额不足");
            }
            u.redPacket -= income;
            u.applied.merge(tier[0], 1, Integer::sum);
            return order(u, income);
        });
        on("doGoldAward", p -> award(user(p), (int) d(p, "awardValue")));
        on("v2/doGoldAward", p -> award(user(p), p.has("awardValue") ? (int) d(p, "awardValue")
                : d(p, "isNewUserGold") == 1 ? 300 : 100 * Math.max(1, (int) d(p, "configType"))));
        on("", p -> {
            User u = user(p);
            if (today().equals(u.signDate)) {
                throw new ApiError(SIGNED, "今日已签到");
            }
            u.signDate = today();
            u.checkInDays++;
            return award(u, (int) d(p, "awardValue"));
        });
        on("doGoldConsume", p -> {
            User u = user(p);
            int cost = (int) d(p, "awardValue");
            if (u.gold < cost) {
                throw new ApiError(NOT_ENOUGH, "金币不足");
            }
            return award(u, -cost);
        });
        on("doRedPacketAward", p -> {
            double amount = d(p, "awardValue");
            if (amount <= 0) {
                String[] tier = find(p.has("configId") ? s(p, "configId") : "401");
                if (tier == null) {
                    throw new ApiError(TIER_GONE, "红包配置不存在");
                }
                amount = Double.parseDouble(tier[3]);
            }
            return with(redPacket(user(p), amount), "amount", money(amount));
        });
        // v2: the red-packet balance goes up (amount answers it, amountText this award), or the card balance
        on("doRedPacketAwardByThere", p -> {
            User u = user(p);
            u.lastAmount = Double.parseDouble(find("401")[3]);
            u.redPacket += u.lastAmount;
            return redPacketInfo(u);
        });
        on("doCostAward", p -> {
            User u = user(p);
            u.lastAmount = Double.parseDouble(find("401")[3]);
            u.card += u.lastAmount;
            u.triggeredCount++;
            return with(redPacketInfo(u), "amount", money(u.lastAmount));
        });
        on("draw/getConfig", p -> J("id", ACTIVITY_ID, "appId", s(p, "appId"), "startTime", today(),
                "endTime", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 30 * 86400000L)),
                "status", true, "addCountLimit", DRAW_LIMIT, "title", "幸运大转盘", "prizeName", "现金红包", "prizePicUrl", "",
                "headerPicUrl", "", "finishValue", PROGRESS_TOTAL, "abTest", false, "abTestStatus", "", "ruleUrl", "",
                "footerExplainDesc", "集满碎片兑换现金红包"));
        on("draw/getPrizeConfig", p -> {
            JsonArray prizes = new JsonArray();
            for (String[] prize : PRIZES) {
                prizes.add(J("activityId", ACTIVITY_ID, "id", Integer.parseInt(prize[0]), "name", prize[1], "picUrl", "",
                        "targetType", 1, "type", Integer.parseInt(prize[2]), "value", Double.parseDouble(prize[3])));
            }
            return J("prizes", prizes);
        });
        on("draw/getChangeCount", p -> draws(user(p)));
        on("draw/doDraw", p -> {
            User u = user(p);
            draws(u);
            if (u.drawsLeft <= 0) {
                throw new ApiError(NO_DRAWS, "抽奖次数已用完");
            }
            u.drawsLeft--;
            String[] prize = PRIZES[random.nextInt(PRIZES.length)];
            if (prize[2].equals("1")) {
                u.gold += Integer.parseInt(prize[3]);
            } else if (prize[2].equals("3")) {
                u.progress = Math.min(PROGRESS_TOTAL, u.progress + Integer.parseInt(prize[3]));
            }
            if (!prize[2].equals("2")) {
                prizeMessages.add(0, "用户" + u.userId + "抽中了" + prize[1]);
            }
            drawnPrizes.add(prize[1]);
            return J("prizeConfigId", Integer.parseInt(prize[0]));
        });
        on("draw/addChange", p -> {
            User u = user(p);
            draws(u);
            if (u.drawsAdded >= DRAW_LIMIT) {
                throw new ApiError(NO_DRAWS, "今日加抽次数已达上限");
            }
            u.drawsAdded++;
            u.drawsLeft++;
            return draws(u);
        });
        on("draw/getProgress", p -> J("currentValue", user(p).progress, "totalValue", PROGRESS_TOTAL));
        on("draw/getPrizeMsgList", p -> GSON.toJsonTree(prizeMessages.subList(0, Math.min(20, prizeMessages.size()))));
        on("draw/getCheckInConfig", p -> J("gold", 100 * (user(p).checkInDays % 7 + 1)));
        on("doDotAction", p -> {
            dots.add(p);
            return J();
        });
        on("callbackEvent", p -> {
            user(p);
            String event = s(p, "eventName");
            events.add(event);
            return attribution(p);
        });
        on("reportAdvertiserInfo", p -> J());
        on("getCosSign", p -> {
            // The window runs 1800 s from now, in the epoch seconds the credential provider
            // compares. The keys are random hex: Tencent COS would reject them, but the local COS
            // store checks no signature and the provider only needs them to be non-null.
            long now = System.currentTimeMillis() / 1000;
            return J("requestId", UUID.randomUUID().toString(), "expiration", new Date((now + 1800) * 1000).toString(),
                    "startTime", now, "expiredTime", now + 1800, "cosSignBo", J("tmpSecretId", "AKID" + token(),
                            "tmpSecretKey", token(), "sessionToken", token()));
        });
    }

    private void on(String method, Handler handler) {
        handlers.put(method, handler);
    }

    // WeChat: the app id and secret must be the ones getPayAppConfigInfo hands out; the user follows from the code
    private JsonObject wechat(String path, Map<String, String> q) {
        if (path.equals("sns/oauth2/access_token")) {
            String appId = q.getOrDefault("appid", ""), code = q.getOrDefault("code", "");
            if (!appId.startsWith("wx_") || !("secret_" + appId.substring(3)).equals(q.get("secret"))) {
                return J("errcode", 40125, "errmsg", "invalid appsecret");
            }
            // Any non-empty code passes, any number of times, and always maps to openid o_<code>
            // and unionid u_<code>. A WeChat code works once and yields the user's real ids.
            if (code.isEmpty()) {
                return J("errcode", 40029, "errmsg", "invalid code");
            }
            String token = token();
            // expires_in says 7200 s as WeChat does, but nothing here ever expires a token. The
            // refresh_token is neither stored nor accepted anywhere.
            wxTokens.put(token, "o_" + code);
            return J("access_token", token, "expires_in", 7200, "refresh_token", token(), "openid", "o_" + code,
                    "scope", "snsapi_userinfo", "unionid", "u_" + code);
        }
        String openId = wxTokens.get(q.getOrDefault("access_token", ""));
        // Only sns/userinfo is served. Any other sns path, such as WeChat's token refresh, gets
        // errcode 40001, and so does a token whose openid differs from the one asked for.
        if (!path.equals("sns/userinfo") || openId == null || !openId.equals(q.get("openid"))) {
            return J("errcode", 40001, "errmsg", "invalid credential");
        }
        // WeChat answers with the user's own profile, but here sex, language and the empty city
        // and avatar are fixed. The nickname ends with up to the last four characters of the
        // openid after its o_ prefix. For example, code abc123 gives openid o_abc123, nickname
        // 微信用户c123 and unionid u_abc123.
        return J("openid", openId, "nickname", "微信用户" + openId.substring(Math.max(2, openId.length() - 4)), "sex", 1,
                "language", "zh_CN", "city", "", "province", "", "country", "CN", "headimgurl", "",
                "privilege", new JsonArray(), "unionid", "u_" + openId.substring(2));
    }

    private User user(JsonObject p) {
        String id = s(p, "appUserId");
        User u = users.get(id);
        if (u == null) {
            u = new User();
            u.appUserId = id;
            u.userId = 10000 + users.size() + 1;
            u.sysUserId = "sys" + u.userId;
            users.put(id, u);
        }
        if (!s(p, "appId").isEmpty()) {
            u.appId = s(p, "appId");
        }
        return u;
    }

    private JsonObject attribution(JsonObject p) {
        String channel = s(p, "channel");
        boolean matched = !channel.isEmpty() && !channel.equals("to_unknown");
        return J("isMatched", matched, "channel", channel, "adPlatform", matched ? channel.split("_")[0] : "",
                "adChannel", matched ? channel : "", "unionSite", "");
    }

    private JsonObject userInfo(User u) {
        String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(u.created));
        return J("appId", u.appId, "appUserId", u.appUserId, "sysUserId", u.sysUserId, "wechatHeadImgurl", u.headImgUrl,
                "wechatNickname", u.nickname, "wechatOpenId", u.openId, "wechatUnionId", u.unionId, "createdDate", created,
                "updatedDate", created, "payUserRedpacketInfoBo", redPacketInfo(u));
    }

    private JsonObject redPacketInfo(User u) {
        int signed = today().equals(u.signDate) ? 1 : 0;
        return J("balance", money(u.cash), "points", String.valueOf(u.gold), "amount", money(u.redPacket),
                "amountText", money(u.lastAmount), "cashBalance", u.card, "score", u.loginDays, "level", u.level,
                "authStatus", u.triggeredCount > 0 ? 1 : 0, "status", signed, "todaySigned", signed, "checkInDays", u.checkInDays,
                "signDays", u.checkInDays, "newHandState", u.triggeredCount > 0 ? 1 : 0, "loginDays", u.loginDays,
                "reward", u.checkInDays, "config", redPacketConfig(u).toString());
    }

    private JsonObject redPacketConfig(User u) {
        return J("triggeredCount", u.triggeredCount, "firstFlag", 1, "secondFlag", 1, "thirdFlag", 0, "fourthFlag", 1,
                "fifthFlag", 0, "probability", 30, "redPacketInterval", 60, "intervalToast", "红包冷却中，%s秒后再来");
    }

    private JsonObject award(User u, int gold) {
        u.gold += gold;
        return redPacketInfo(u);
    }

    private JsonObject redPacket(User u, double amount) {
        u.cash += amount;
        u.lastAmount = amount;
        u.triggeredCount++;
        return redPacketInfo(u);
    }

    private JsonObject active(User u) {
        int days = (int) ((System.currentTimeMillis() - u.created) / 86400000L) + 1;
        return J("activeValue", u.activeValue, "activeTarget", 100, "activeDays", days,
                "minValue", u.activeValue, "maxValue", Math.max(100, u.activeValue));
    }

    private JsonArray tiers(User u, int typeValue) {
        JsonArray list = new JsonArray();
        for (String[] t : TIERS) {
            if (Integer.parseInt(t[1]) == typeValue) {
                int left = Integer.parseInt(t[4]) - u.applied.getOrDefault(t[0], 0);
                list.add(J("id", t[0], "typeValue", typeValue, "typeName", "提现", "gold", t[2], "income", t[3],
                        "grade", 0, "applyCount", Integer.parseInt(t[4]), "leftCount", left, "withdrawDay", 1,
                        "isNewUser", t[0].equals("101") ? 1 : 0, "goneMessage", "已提完", "conditionType", Integer.parseInt(t[5]),
                        "ctActiveDay", 0, "loginDay", Integer.parseInt(t[6]), "orderStatus", left <= 0 ? 2 : 0,
                        "userApplyType", 2, "userApplyRestCount", left));
            }
        }
        return list;
    }

    // a coin tier (typeValue 1 or 3) with this income, and this gold cost unless cost < 0, that the user has left
    private String[] tier(User u, double income, int cost) {
        for (String[] t : TIERS) {
            if ((t[1].equals("1") || t[1].equals("3")) && Double.parseDouble(t[3]) == income
                    && (cost < 0 || Integer.parseInt(t[2]) == cost)
                    && u.applied.getOrDefault(t[0], 0) < Integer.parseInt(t[4])) {
                return t;
            }
        }
        return null;
    }

    private String[] find(String id) {
        for (String[] t : TIERS) {
            if (t[0].equals(id)) {
                return t;
            }
        }
        return null;
    }

    private JsonObject order(User u, double income) {
        JsonObject order = J("orderId", "wd" + u.userId + "_" + (u.orders.size() + 1), "isPoll", 0, "pollNum", 0,
                "income", money(income), "applyTime", System.currentTimeMillis(), "orderStatus", 2, "orderStatusName", "提现成功");
        u.orders.add(order);
        return order;
    }

    // each day gives FREE_DRAWS free and AD_DRAWS ad-gated draws (the client alternates them while both are equal),
    // and up to DRAW_LIMIT more chances, one for each ad watched once none is left
    private JsonObject draws(User u) {
        if (!today().equals(u.drawDate)) {
            u.drawDate = today();
            u.drawsLeft = FREE_DRAWS + AD_DRAWS;
            u.drawsAdded = 0;
        }
        return J("leftTimes", u.drawsLeft, "freeTimes", FREE_DRAWS, "adTimes", AD_DRAWS);
    }

    // the client's field encryption: AES/CBC/PKCS5Padding, key and iv "" padded to 16 bytes, Base64
    private static JsonObject decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] key = new byte[16];
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return JsonParser.parseString(new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // the node app promoted over Baidu articles (popup and bottom bar); its apk is GET node/<id>.apk
    private JsonObject nodesConfig() {
        JsonObject scene = J("sw", 1, "time_interval", 30, "trigger_interval", 2, "count", 3, "nodes", new int[]{1001});
        JsonArray nodes = new JsonArray();
        nodes.add(J("id", 1001, "title", "免费WiFi", "subtitle", "一键连接附近热点", "url", url() + "node/1001.apk"));
        return J("nodes", nodes, "feeds_popup", scene, "feeds_bottom", scene);
    }

    static JsonObject J(Object... kv) {
        return with(new JsonObject(), kv);
    }

    static JsonObject with(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] == null) {
                continue;
            }
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    static String s(JsonObject p, String key) {
        return p.has(key) && !p.get(key).isJsonNull() ? p.get(key).getAsString() : "";
    }

    static double d(JsonObject p, String key) {
        try {
            return Double.parseDouble(s(p, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static void send(HttpExchange ex, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
