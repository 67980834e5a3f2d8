// Stand-in for the app's server (its real server cannot be had), written for this project.
// MineEndpoints: the calls of the top-up, subscribe and mine screens: coin packages and subscription offers (from
// the "mine" object of data.json), user info (balance, VIP, red dot), login by a sign-in account, and what a
// paid order grants. State is kept per user (Api.User) and per server (its Catalog), in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Function;

final class MineEndpoints {

    /** A user's balance and VIP end (seconds); a paid order adds to them, a chapter bought (Api.unlock) takes from them. */
    static final class Wallet { int coins, coupons; long vipEnd; }

    /** An account signed in through a provider: the server's uid and token for it. */
    static final class Account { String uid, token, nickname, avatar; }

    /** Accounts of one server: by "login_type:open_id" and by token. */
    static final class Accounts {
        final Map<String, Account> byOpenId = new HashMap<>(), byToken = new HashMap<>();
        int uidSeq = 10000;
    }

    private static final Map<Api.User, Wallet> WALLETS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<Catalog, Accounts> ACCOUNTS = Collections.synchronizedMap(new WeakHashMap<>());

    private MineEndpoints() {
    }

    static Wallet wallet(Api.User u) { return WALLETS.computeIfAbsent(u, k -> new Wallet()); }

    private static Accounts accounts(Catalog cat) { return ACCOUNTS.computeIfAbsent(cat, k -> new Accounts()); }

    private static JsonArray list(Catalog cat, String name) {
        JsonObject mine = cat.root.mine;
        return mine != null && mine.has(name) ? mine.getAsJsonArray(name).deepCopy() : new JsonArray();
    }

    /** getPayItems: List<PurchaseDialogBean.PayInfo.Items> {goods_id, goods_name (the coins), goods_price, flag_txt, giving (the coupons)}. */
    static JsonElement payItems(Catalog cat) { return list(cat, "coin_packages"); }

    /** getSubscribeItems: List<SubscribeDetailInfoBean> {goods_id, goods_price, sub_title, content_label, free_label, days}. */
    static JsonElement subscribeItems(Catalog cat) { return list(cat, "subscriptions"); }

    /**
     * getUserInfo: UserInfoItem {uid, token ("" here), nickname, avatar, gold_remain, silver_remain, is_vip (1 while
     * the VIP end is ahead), vip_end_time, red_point (1 when the task center has something to do)}. A user
     * without a signed-in account (a device) has uid "" and nickname "".
     */
    static JsonElement userInfo(Catalog cat, Map<String, String> p, Api.User u, boolean taskPending) {
        Account a = accounts(cat).byToken.get(p.getOrDefault("token", "").trim());
        return info(a, u, "", taskPending);
    }

    private static JsonObject info(Account a, Api.User u, String token, boolean taskPending) {
        Wallet w = wallet(u);
        long now = System.currentTimeMillis() / 1000;
        JsonObject o = new JsonObject();
        o.addProperty("uid", a == null ? "" : a.uid);
        o.addProperty("token", token);
        o.addProperty("nickname", a == null ? "" : a.nickname);
        o.addProperty("avatar", a == null ? "" : a.avatar);
        o.addProperty("gold_remain", w.coins);
        o.addProperty("silver_remain", w.coupons);
        o.addProperty("is_vip", w.vipEnd > now ? 1 : 0);
        o.addProperty("vip_end_time", w.vipEnd);
        o.addProperty("red_point", taskPending ? 1 : 0);
        return o;
    }

    /**
     * userLogin (login_type google|facebook|tiktok, open_id, nickname, avatar, access_token): finds the account of
     * that provider id or creates it with a new uid and token; the nickname and avatar follow the provider's.
     * Data: the account's UserInfoItem with its token. userOf gives the server's user of a token.
     */
    static JsonElement login(Catalog cat, Map<String, String> p, Function<String, Api.User> userOf) throws Api.ApiError {
        String type = p.getOrDefault("login_type", "").trim(), openId = p.getOrDefault("open_id", "").trim();
        if (!type.equals("google") && !type.equals("facebook") && !type.equals("tiktok"))
            throw new Api.ApiError(Api.BAD_PARAM, "bad param: login_type=" + type);
        if (openId.isEmpty()) throw new Api.ApiError(Api.BAD_PARAM, "missing param: open_id");
        Accounts all = accounts(cat);
        Account a = all.byOpenId.get(type + ":" + openId);
        if (a == null) {
            a = new Account();
            a.uid = String.valueOf(++all.uidSeq);
            a.token = UUID.randomUUID().toString();
            all.byOpenId.put(type + ":" + openId, a);
            all.byToken.put(a.token, a);
        }
        String name = p.getOrDefault("nickname", "").trim();
        a.nickname = name.isEmpty() ? (a.nickname == null ? "Reader " + a.uid : a.nickname) : name;
        a.avatar = p.getOrDefault("avatar", "").trim();
        return info(a, userOf.apply(a.token), a.token, false);
    }

    /** A paid order of goods_id: a coin package adds its coins and coupons, a subscription extends VIP by its days. */
    static void paid(Catalog cat, Api.User u, String goodsId) {
        Wallet w = wallet(u);
        for (JsonElement e : list(cat, "coin_packages")) {
            JsonObject o = e.getAsJsonObject();
            if (goodsId.equals(o.get("goods_id").getAsString())) {
                w.coins += Integer.parseInt(o.get("goods_name").getAsString());
                w.coupons += o.has("giving") ? Integer.parseInt(o.get("giving").getAsString()) : 0;
            }
        }
        for (JsonElement e : list(cat, "subscriptions")) {
            JsonObject o = e.getAsJsonObject();
            if (goodsId.equals(o.get("goods_id").getAsString())) {
                long now = System.currentTimeMillis() / 1000;
                w.vipEnd = Math.max(w.vipEnd, now) + o.get("days").getAsLong() * 86400;
            }
        }
    }
}
