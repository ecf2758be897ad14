// Stand-in for the app's backend: its in-memory state, clock, shared rules and the JSON views the app's models read.
package backend;

import backend.Model.*;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.Function;

/**
 * All records, kept in insertion order. Views emit ids, adcodes, counts and cents as JSON integers, which fit the app's
 * models whether they type a key Int, Long, Double or String; phone numbers are digit strings (Long or String fields).
 */
final class State {
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>(); // mobile -> {code, purpose, expiry epoch seconds}
    final Map<String, String> wxTokens = new HashMap<>(); // access_token -> openid
    final Map<Integer, Task> tasks = new LinkedHashMap<>();
    final Map<Integer, Registration> registrations = new LinkedHashMap<>();
    final Map<Integer, Invitation> invitations = new LinkedHashMap<>();
    final Map<Integer, Mission> missions = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final List<Evaluation> evaluations = new ArrayList<>();
    final Map<Integer, Notice> notices = new LinkedHashMap<>();
    final List<Bill> bills = new ArrayList<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final List<Purchase> purchases = new ArrayList<>();
    final Set<String> noticeReads = new HashSet<>(); // "userId:systemNoticeId"
    final Map<String, Blob> files = new HashMap<>();
    final Map<String, Integer> seq = new HashMap<>();
    int dayOffset;

    final List<Map<String, Object>> professionTypes = Seed.professionTypes(), releaseTypes = Seed.releaseTypes(),
            merchantTypes = Seed.merchantTypes(), extraProperties = Seed.extraProperties(), insurance = Seed.insurance(),
            mallClassify = Seed.mallClassify(), goods = Seed.goods(), banners = Seed.banners(),
            letters = Seed.letters(), study = Seed.study(), systemNotices = Seed.systemNotices();

    static final long RED_PACKET = 188; // cents, the welcome red packet every new account gets

    State() {
        Seed.images(files);
    }

    int next(String kind) {
        return seq.merge(kind, 1, Integer::sum);
    }

    // ---- clock: real time shifted by whole days (tests move it to pass end dates) ----

    LocalDate today() {
        return LocalDate.now().plusDays(dayOffset);
    }

    String now() {
        return LocalDateTime.now().plusDays(dayOffset).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static LocalDate date(String s, String what) {
        try {
            return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s);
        } catch (DateTimeParseException e) {
            throw new Req.Fail(what + "格式有误");
        }
    }

    static int days(String start, String end) {
        return (int) ChronoUnit.DAYS.between(date(start, "开始日期"), date(end, "结束日期")) + 1;
    }

    /** Time-driven moves: tasks past their registration deadline end, paid missions past their end date are finished. */
    void tick() {
        LocalDate today = today();
        for (Task t : tasks.values())
            if (t.status == 1 && t.expirationDate != null && !t.expirationDate.isEmpty()
                    && date(t.expirationDate, "截止日期").isBefore(today)) {
                t.status = 0;
                notify(t.userId, 4, "工程已结束", "您发布的工程“" + t.name + "”已过报名截止日期", "", taskAttach(t.id));
            }
        for (Mission ms : missions.values())
            if (ms.status == 1 && date(ms.endAt, "结束日期").isBefore(today)) {
                ms.status = 2;
                ms.actualEndAt = ms.endAt;
                ms.actualDeadline = ms.deadline;
                ms.actualTotalWage = ms.dailyWage * ms.actualDeadline;
                ms.actualPayment = Math.min(ms.actualTotalWage, ms.paid);
                ms.refund = ms.paid - ms.actualPayment;
                notify(ms.clientId, 9, "师傅已完工", "订单“" + ms.name + "”已完工，请确认付款", yuan(ms.actualPayment),
                        m("mission_id", ms.id));
                notify(ms.artisanId, 7, "任务已完工", "订单“" + ms.name + "”已到结束日期，等待商家确认付款", "", m("mission_id", ms.id));
            }
    }

    // ---- shared rules ----

    User newUser(String mobile, int role) {
        User u = new User();
        u.id = next("user");
        u.mobile = mobile;
        u.contactMobile = mobile;
        u.role = role;
        u.nickname = "用户" + mobile.substring(mobile.length() - 4);
        u.createdAt = u.updatedAt = now();
        users.put(u.id, u);
        u.balance += RED_PACKET;
        bill(u.id, "income", RED_PACKET, "新人红包");
        notify(u.id, 11, "新人红包", "注册成功，送您一个红包，已存入余额", yuan(RED_PACKET), null);
        return u;
    }

    String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        u.lastLoginTime = now();
        return token;
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    User userByOpenid(String openid) {
        for (User u : users.values()) if (openid.equals(u.openid)) return u;
        return null;
    }

    Notice notify(int userId, int type, String title, String brief, String extra, Map<String, Object> attach) {
        Notice n = new Notice();
        n.id = next("notice");
        n.userId = userId;
        n.type = type;
        n.title = title;
        n.brief = brief;
        n.content = brief; // shown as plain text
        n.extra = extra;
        n.attach = attach;
        n.createdAt = now();
        notices.put(n.id, n);
        return n;
    }

    void bill(int userId, String type, long amount, String explain) {
        Bill b = new Bill();
        b.id = bills.size() + 1;
        b.userId = userId;
        b.type = type;
        b.amount = amount;
        b.explain = explain;
        b.createdAt = now();
        bills.add(b);
    }

    static String yuan(long cents) {
        return String.format("%.2f", cents / 100.0);
    }

    static Map<String, Object> taskAttach(int taskId) {
        return m("published_tasks_id", taskId);
    }

    /** Whether a master's skills, place and wage are all set: 0 yes, 1 skills or place missing, 2 wage missing. */
    static int artisanGap(User u) {
        Artisan a = u.artisan;
        if (a == null || a.professionTypeId == 0 || a.workAreaName.isEmpty() || a.workLng == null) return 1;
        return a.dailyWage <= 0 ? 2 : 0;
    }

    static boolean profession(int id) {
        return id >= 1 && id <= Seed.PROFESSIONS.length;
    }

    static int[] grades(List<Evaluation> evs, int artisanId) {
        double s = 0, e = 0, mn = 0;
        int n = 0;
        for (Evaluation ev : evs)
            if (ev.toId == artisanId && ev.tags == null) {
                s += ev.skill;
                e += ev.efficiency;
                mn += ev.manner;
                n++;
            }
        return n == 0 ? new int[3] : new int[] {(int) Math.round(s / n), (int) Math.round(e / n), (int) Math.round(mn / n)};
    }

    /** Kilometres between two points as text with two decimals, "--" when either point is unknown. */
    static String distance(Double lat1, Double lng1, Double lat2, Double lng2) {
        if (lat1 == null || lng1 == null || lat2 == null || lng2 == null) return "--";
        double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
        double dl = r2 - r1, dn = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dl / 2) * Math.sin(dl / 2) + Math.cos(r1) * Math.cos(r2) * Math.sin(dn / 2) * Math.sin(dn / 2);
        return String.format("%.2f", 6371.0088 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    static double km(String d) {
        return "--".equals(d) ? Double.MAX_VALUE : Double.parseDouble(d);
    }

    /** True when every word of the key occurs in one of the texts. */
    static boolean matches(String key, String... texts) {
        String all = String.join(" ", Arrays.stream(texts).map(t -> t == null ? "" : t).toArray(String[]::new)).toLowerCase();
        for (String w : key.toLowerCase().split("[\\s,，]+")) if (!w.isEmpty() && !all.contains(w)) return false;
        return true;
    }

    static <T> Map<String, Object> page(List<T> all, Req r, int defSize, Function<T, Object> view) {
        int page = Math.max(1, r.i("page", 1)), size = Math.max(1, Math.min(100, r.i("page_size", defSize)));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(view.apply(all.get(i)));
        return m("count", all.size(), "page", page, "list", list);
    }

    // ---- envelope ----

    static Map<String, Object> ok(Object data) {
        return ok("success", data);
    }

    static Map<String, Object> ok(String message, Object data) {
        return env(200, message, data);
    }

    static Map<String, Object> env(int code, String message, Object data) {
        return m("code", code, "message", message, "data", data);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** A phone number: digits only (checked on input), so Gson reads it into the models' Long and String fields alike. */
    static String phone(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    // ---- views ----

    Map<String, Object> userView(User u) {
        return m("user_id", u.id, "username", u.mobile, "nickname", u.nickname, "avatar", u.avatar, "sex", u.sex, "age", u.age,
                "user_mobile", phone(u.mobile), "contact_mobile", phone(u.contactMobile), "role", u.role, "is_audit", u.isAudit,
                "is_disabled", 0, "openid", u.openid, "openid_time", u.openidTime, "jpush_id", u.jpushId,
                "last_gps", u.lng == null ? "" : u.lng + "," + u.lat, "last_longitude", u.lng == null ? "" : String.valueOf(u.lng),
                "last_latitude", u.lat == null ? "" : String.valueOf(u.lat), "last_adcode", u.lastAdcode,
                "last_login_time", u.lastLoginTime, "finish_novice_guide", (u.role == 1 ? u.merchant != null : artisanGap(u) == 0) ? 1 : 0,
                "created_at", u.createdAt, "updated_at", u.updatedAt);
    }

    /** The master profile; a master who has saved nothing yet gets an empty one (status 0). */
    Map<String, Object> artisanView(User u) {
        Artisan a = u.artisan != null ? u.artisan : new Artisan();
        int[] g = grades(evaluations, u.id);
        Map<String, Object> v = m("user_artisan_info_id", a.id, "user_id", u.id, "profession_type_id", a.professionTypeId,
                "daily_wage", a.dailyWage, "working_age", a.workingAge, "self_appraisal", a.selfAppraisal,
                "work_area_name", a.workAreaName, "work_adcode", a.workAdcode, "work_longitude", a.workLng, "work_latitude", a.workLat,
                "work_certificates", a.workCertificates, "extra_property", a.extra, "status", a.status,
                "official_cert", u.isAudit, "skill_grade", g[0], "efficiency_grade", g[1], "manner_grade", g[2],
                "created_at", a.createdAt == null ? u.createdAt : a.createdAt);
        for (int i = 0; i < 6; i++) v.put("skill_level_" + i, a.skill[i]);
        return v;
    }

    /** A user row with the master profile and the distance from the viewer. */
    Map<String, Object> masterRow(User u, User viewer) {
        Map<String, Object> v = userView(u);
        v.put("artisanData", artisanView(u));
        v.put("distance", distance(viewer.lat, viewer.lng, u.artisan.workLat, u.artisan.workLng));
        return v;
    }

    static Map<String, Object> merchantBrief(Merchant mc) {
        return mc == null ? null : m("name", mc.name, "icon", mc.icon, "linkman", mc.linkman, "tel", phone(mc.tel), "address", mc.address);
    }

    Map<String, Object> merchantView(Merchant mc, User viewer) {
        List<Object> pics = new ArrayList<>();
        for (Pic p : mc.pics)
            pics.add(m("merchant_pic_id", p.id, "merchant_id", mc.id, "url", p.url, "brief", "", "created_at", p.createdAt));
        return m("merchant_id", mc.id, "user_id", mc.userId, "name", mc.name, "icon", mc.icon, "linkman", mc.linkman,
                "tel", phone(mc.tel), "type", mc.type, "business_scope", Seed.MERCHANT_TYPES[mc.type - 1][1], "adcode", mc.adcode,
                "address", mc.address, "product", mc.product, "longitude", mc.lng, "latitude", mc.lat,
                "gps", mc.lng == null ? "" : mc.lng + "," + mc.lat, "business_license", mc.license, "is_audit", 1, "status", 1,
                "sort", mc.sort, "pv", mc.pv, "created_at", mc.createdAt, "picData", pics,
                "distance", distance(viewer.lat, viewer.lng, mc.lat, mc.lng));
    }

    Map<String, Object> taskView(Task t, User viewer) {
        User owner = users.get(t.userId);
        List<Object> pics = new ArrayList<>();
        for (Pic p : t.pics)
            pics.add(m("published_tasks_pic_id", p.id, "published_tasks_id", t.id, "url", p.url, "brief", "", "created_at", p.createdAt));
        return m("published_tasks_id", t.id, "user_id", t.userId, "name", t.name, "type", t.type, "adcode", t.adcode,
                "detailed_address", t.address, "longitude", t.lng, "latitude", t.lat, "demand", t.demand,
                "introduction", t.introduction, "mission_start_at", t.startAt, "mission_end_at", t.endAt,
                "expiration_date", t.expirationDate, "pv", t.pv, "thumb_number", t.thumbs,
                "registration_number_data_count", t.registrations, "status", t.status, "created_at", t.createdAt,
                "contact_mobile", phone(owner.contactMobile), "picData", pics,
                "userData", m("nickname", owner.nickname, "contact_mobile", phone(owner.contactMobile)),
                "merchantData", merchantBrief(owner.merchant),
                "distance", distance(viewer.lat, viewer.lng, t.lat, t.lng));
    }

    Map<String, Object> missionView(Mission ms) {
        User client = users.get(ms.clientId), artisan = users.get(ms.artisanId);
        Map<String, Object> clientData = userView(client);
        clientData.put("client_user_id", client.id);
        return m("mission_id", ms.id, "client_user_id", ms.clientId, "artisan_user_id", ms.artisanId, "mission_name", ms.name,
                "mission_content", ms.content, "workplace_describe", ms.workplace, "adcode", ms.adcode, "longitude", ms.lng,
                "latitude", ms.lat, "mission_start_at", ms.startAt, "mission_end_at", ms.endAt, "mission_deadline", ms.deadline,
                "mission_actual_deadline", ms.actualDeadline, "mission_actual_end_at", ms.actualEndAt, "daily_wage", ms.dailyWage,
                "total_wage", ms.totalWage, "bargain_money", 0, "actual_total_wage", ms.actualTotalWage,
                "actual_payment_amount", ms.actualPayment, "refund_amount", ms.refund, "mission_insurance_id", ms.insuranceId,
                "status", ms.status, "evalution_artisan_data_count", ms.evalArtisan, "evalution_client_data_count", ms.evalClient,
                "tip_data_count", ms.tips, "created_at", ms.createdAt, "artisanData", artisan == null ? null : userView(artisan),
                "clientData", clientData, "merchantData", merchantBrief(client.merchant));
    }

    Map<String, Object> invitationView(Invitation iv, User viewer) {
        User client = users.get(iv.clientId);
        return m("mission_invitation_id", iv.id, "published_tasks_id", iv.taskId, "client_user_id", iv.clientId,
                "artisan_user_id", iv.artisanId, "daily_wage", iv.dailyWage, "employ_start_at", iv.startAt, "employ_end_at", iv.endAt,
                "mission_actual_deadline", iv.days, "status", iv.status, "created_at", iv.createdAt,
                "publishedTaskData", taskView(tasks.get(iv.taskId), viewer), "artisanData", userView(users.get(iv.artisanId)),
                "clientData", userView(client), "merchantData", merchantBrief(client.merchant));
    }

    /** A private notice; a task named in attach_params carries its live status as publishedTasksData. */
    Map<String, Object> noticeView(Notice n) {
        Map<String, Object> attach = null;
        if (n.attach != null) {
            attach = new LinkedHashMap<>(n.attach);
            Object tid = attach.get("published_tasks_id");
            if (tid != null && tasks.containsKey((Integer) tid))
                attach.put("publishedTasksData", m("status", String.valueOf(tasks.get((Integer) tid).status)));
        }
        return m("private_notice_id", n.id, "user_id", n.userId, "type", n.type, "title", n.title, "brief", n.brief,
                "content", n.content, "extra", n.extra, "is_read", n.isRead, "attach_params", attach, "created_at", n.createdAt);
    }
}
