// Stand-in for the app's server (its real server cannot be had), written for this project.
// TaskEndpoints: the task center calls (load, daily check-in, the watch-an-ad check-in, ad tasks and task
// rewards) with each user's check-in streak and task state, kept per user (Api.User) in memory. Balances are
// the user's MineEndpoints wallet: rewards add coupons to it. The tasks and rewards come from the data file's
// "task_center" (Catalog.Root.task_center).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class TaskEndpoints {

    private TaskEndpoints() {
    }

    static final int DONE_TODAY = 3001, NOT_READY = 3002;

    // ---- data file model: "task_center" ----
    /** sign_rewards: coupons for day 1..n of a check-in streak (n = the check-in week); ad_reward: the ad check-in's coupons. */
    static final class Seed {
        List<Integer> sign_rewards = new ArrayList<>();
        int ad_reward;
        List<MenuSeed> menus = new ArrayList<>();
        List<UserSeed> users = new ArrayList<>();
    }

    /** A task group (TaskMenuBean); task_type 1 = the ad tasks. */
    static final class MenuSeed { int task_type; String task_title; List<TaskSeed> tasks = new ArrayList<>(); }

    /**
     * A task; daily ones restart every day. Action "login" is done by a logged-in user (a token), "recharge" by a
     * user with a paid order; the others count the progress kept here (seeded, ads watched for ad tasks, chapters
     * bought for unlock_2chapters).
     */
    static final class TaskSeed { String action, label, desc, short_desc = ""; int award, to_times = 1; boolean daily; }

    /** Starting task progress of a seeded user (by token). */
    static final class UserSeed { String token; Map<String, Integer> progress; }

    // ---- per-user state ----
    private static final class State {
        int streak;                                         // check-in days in a row, ending lastSign
        LocalDate lastSign, adPlayed, adRewarded, day;      // day: the day `progress` of daily tasks counts
        final Map<String, Integer> progress = new HashMap<>();
        final Map<String, LocalDate> claimed = new HashMap<>();
    }

    /** Keyed by the Api's User object, so each server instance (each test) has its own states. */
    private static final Map<Api.User, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    /** The server's clock; the day boundary is its local midnight. */
    static Clock clock = Clock.systemDefaultZone();

    private static String token(Map<String, String> p) { return p.getOrDefault("token", "").trim(); }

    /** The user's state; a new one starts with the data file's progress for the request's token. */
    private static State state(Catalog cat, Api.User u, Map<String, String> p) {
        State s = STATES.computeIfAbsent(u, k -> {
            State n = new State();
            n.day = today();
            for (UserSeed seed : cat.root.task_center.users)
                if (seed.progress != null && token(p).equals(seed.token)) n.progress.putAll(seed.progress);
            return n;
        });
        if (!today().equals(s.day)) {                       // a new day: daily tasks start again
            for (MenuSeed m : cat.root.task_center.menus)
                for (TaskSeed t : m.tasks) if (t.daily) s.progress.remove(t.action);
            s.day = today();
        }
        return s;
    }

    private static LocalDate today() { return LocalDate.now(clock); }

    private static Seed seed(Catalog cat) throws Api.ApiError {
        Seed seed = cat.root.task_center;
        if (seed == null || seed.sign_rewards.isEmpty()) throw new Api.ApiError(Api.NOT_FOUND, "no task center in the data file");
        return seed;
    }

    private static TaskSeed task(Catalog cat, String action, boolean adOnly) throws Api.ApiError {
        for (MenuSeed m : cat.root.task_center.menus)
            for (TaskSeed t : m.tasks)
                if (t.action.equals(action) && (!adOnly || m.task_type == 1)) return t;
        throw new Api.ApiError(Api.NOT_FOUND, "no " + (adOnly ? "ad " : "") + "task " + action);
    }

    /** The streak still counts when the last check-in was today or yesterday. */
    private static int streak(State s) {
        LocalDate t = today();
        return s.lastSign != null && (s.lastSign.equals(t) || s.lastSign.equals(t.minusDays(1))) ? s.streak : 0;
    }

    /** 0 go, 1 claim, 2 claimed. */
    private static int taskState(State s, TaskSeed t, Api.User u, Map<String, String> p) {
        LocalDate claimed = s.claimed.get(t.action);
        if (claimed != null && (!t.daily || claimed.equals(today()))) return 2;
        return done(s, t, u, p) >= t.to_times ? 1 : 0;
    }

    private static int done(State s, TaskSeed t, Api.User u, Map<String, String> p) {
        if (t.action.equals("login")) return token(p).isEmpty() ? 0 : 1;
        if (t.action.equals("recharge")) return Math.min(u.paidOrders.size(), t.to_times);
        return Math.min(s.progress.getOrDefault(t.action, 0), t.to_times);
    }

    /** A chapter bought with the balance: one more for the task unlock_2chapters. */
    static void chapterUnlocked(Catalog cat, Api.User u, Map<String, String> p) {
        state(cat, u, p).progress.merge("unlock_2chapters", 1, Integer::sum);
    }

    /** True when today's check-in is open or a task's reward can be claimed (the mine tab's red dot). */
    static boolean hasPending(Catalog cat, Api.User u, Map<String, String> p) {
        State s = state(cat, u, p);
        if (!today().equals(s.lastSign)) return true;
        for (MenuSeed m : cat.root.task_center.menus)
            for (TaskSeed t : m.tasks) if (taskState(s, t, u, p) == 1) return true;
        return false;
    }

    // ---- calls ----
    /**
     * getTaskCenter: TaskCenterBean {sign_info SignInfoBean, task_menu [TaskMenuBean], user_info {gold_remain
     * (coins), silver_remain (coupons) Strings, of the wallet}, task_refresh_time int (seconds to the next local
     * midnight)}.
     * SignInfoBean: sign_status (1 = checked in today), sign_days (the streak), sign_day [{is_sign 0/1/2 (2 = can
     * check in today)}] for the current check-in week, coupons (the ad check-in's, String), ad_play_status,
     * ad_reward_status ("1" = claimed today), award_type 1. TaskListBean: task_state, task_label, task_award,
     * task_desc, fi_times, to_times, task_action, task_short_desc, award_type 1.
     */
    static JsonElement taskCenter(Catalog cat, Api.User u, Map<String, String> p) throws Api.ApiError {
        Seed seed = seed(cat);
        State s = state(cat, u, p);
        LocalDate t = today();
        boolean signed = t.equals(s.lastSign);
        int week = seed.sign_rewards.size(), streak = streak(s);
        int doneDays = signed ? (streak - 1) % week + 1 : streak % week;
        JsonArray days = new JsonArray();
        for (int i = 0; i < week; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("is_sign", i < doneDays ? 1 : (!signed && i == doneDays ? 2 : 0));
            days.add(d);
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("sign_status", signed ? 1 : 0);
        sign.addProperty("sign_days", streak);
        sign.add("sign_day", days);
        sign.addProperty("coupons", Integer.toString(seed.ad_reward));
        sign.addProperty("ad_play_status", t.equals(s.adPlayed) ? 1 : 0);
        sign.addProperty("ad_reward_status", t.equals(s.adRewarded) ? "1" : "0");
        sign.addProperty("award_type", 1);

        JsonArray menus = new JsonArray();
        for (MenuSeed m : seed.menus) {
            JsonArray list = new JsonArray();
            for (TaskSeed ts : m.tasks) {
                JsonObject o = new JsonObject();
                o.addProperty("task_state", taskState(s, ts, u, p));
                o.addProperty("task_label", ts.label);
                o.addProperty("task_award", Integer.toString(ts.award));
                o.addProperty("task_desc", ts.desc);
                o.addProperty("fi_times", done(s, ts, u, p));
                o.addProperty("to_times", ts.to_times);
                o.addProperty("task_action", ts.action);
                o.addProperty("task_short_desc", ts.short_desc);
                o.addProperty("award_type", 1);
                list.add(o);
            }
            JsonObject menu = new JsonObject();
            menu.addProperty("task_type", m.task_type);
            menu.addProperty("task_title", m.task_title);
            menu.add("task_list", list);
            menus.add(menu);
        }
        JsonObject user = new JsonObject();
        MineEndpoints.Wallet w = MineEndpoints.wallet(u);
        user.addProperty("gold_remain", Integer.toString(w.coins));
        user.addProperty("silver_remain", Integer.toString(w.coupons));

        JsonObject o = new JsonObject();
        o.add("sign_info", sign);
        o.add("task_menu", menus);
        o.add("user_info", user);
        o.addProperty("task_refresh_time", Math.max(1, Duration.between(LocalDateTime.now(clock), t.plusDays(1).atStartOfDay()).getSeconds()));
        return o;
    }

    /** signIn: checks in for today (once a day); the streak's day picks the reward. Data: the coupons gained, "10". */
    static JsonElement signIn(Catalog cat, Api.User u, Map<String, String> p) throws Api.ApiError {
        List<Integer> rewards = seed(cat).sign_rewards;
        State s = state(cat, u, p);
        LocalDate t = today();
        if (t.equals(s.lastSign)) throw new Api.ApiError(DONE_TODAY, "Already checked in today");
        s.streak = streak(s) + 1;
        s.lastSign = t;
        int reward = rewards.get((s.streak - 1) % rewards.size());
        MineEndpoints.wallet(u).coupons += reward;
        return new JsonPrimitive(Integer.toString(reward));
    }

    /** reportCheckInVideo: the check-in ad was watched today (after checking in). Data: the coupons it gives. */
    static JsonElement reportCheckInVideo(Catalog cat, Api.User u, Map<String, String> p) throws Api.ApiError {
        State s = state(cat, u, p);
        if (!today().equals(s.lastSign)) throw new Api.ApiError(NOT_READY, "Check in first");
        s.adPlayed = today();
        return new JsonPrimitive(Integer.toString(cat.root.task_center.ad_reward));
    }

    /** getCheckInVideoReward: claims the watched check-in ad's coupons, once a day (the app's coupons param is not trusted). */
    static JsonElement checkInVideoReward(Catalog cat, Api.User u, Map<String, String> p) throws Api.ApiError {
        State s = state(cat, u, p);
        LocalDate t = today();
        if (!t.equals(s.adPlayed)) throw new Api.ApiError(NOT_READY, "Watch the ad first");
        if (t.equals(s.adRewarded)) throw new Api.ApiError(DONE_TODAY, "Reward already claimed today");
        s.adRewarded = t;
        MineEndpoints.wallet(u).coupons += cat.root.task_center.ad_reward;
        return new JsonPrimitive(Integer.toString(cat.root.task_center.ad_reward));
    }

    /** reportAdTask (task_action of an ad task): one more ad watched. Data: the times done, "2". */
    static JsonElement reportAdTask(Catalog cat, Api.User u, Map<String, String> p) throws Api.ApiError {
        State s = state(cat, u, p);
        TaskSeed t = task(cat, Api.reqText(p, "task_action"), true);
        if (taskState(s, t, u, p) != 0) throw new Api.ApiError(DONE_TODAY, "Task already done");
        s.progress.merge(t.action, 1, Integer::sum);
        return new JsonPrimitive(Integer.toString(done(s, t, u, p)));
    }

    /** getTaskReward (task_action): claims a finished task's coupons. Data: the coupons gained, "10". */
    static JsonElement taskReward(Catalog cat, Api.User u, Map<String, String> p) throws Api.ApiError {
        State s = state(cat, u, p);
        TaskSeed t = task(cat, Api.reqText(p, "task_action"), false);
        int st = taskState(s, t, u, p);
        if (st == 2) throw new Api.ApiError(DONE_TODAY, "Reward already claimed");
        if (st == 0) throw new Api.ApiError(NOT_READY, "Task not finished");
        s.claimed.put(t.action, today());
        MineEndpoints.wallet(u).coupons += t.award;
        return new JsonPrimitive(Integer.toString(t.award));
    }
}
