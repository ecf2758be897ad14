// Stand-in for the app's backend: sign-in, profile, real name, master profile, wallet, messages, content and uploads.
package backend;

import static backend.State.*;

import backend.Model.*;
import backend.Req.Fail;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;

final class Accounts {
    private final State st;
    private final SecureRandom random = new SecureRandom();
    final Map<String, String> lastSms = new HashMap<>(); // mobile -> last code sent, for tests

    Accounts(State st) {
        this.st = st;
    }

    // ---- SMS and sign-in ----

    private static String mobile(Req r) {
        String m = r.s("user_mobile");
        if (!m.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        return m;
    }

    private Map<String, Object> sendSms(Req r, String purpose) {
        String mobile = mobile(r), code = String.format("%06d", random.nextInt(1_000_000));
        st.sms.put(mobile, new String[] {code, purpose, String.valueOf(System.currentTimeMillis() / 1000 + 300)});
        lastSms.put(mobile, code);
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return ok("发送成功", null);
    }

    Map<String, Object> authSms(Req r) {
        return sendSms(r, "login");
    }

    Map<String, Object> bindSms(Req r) {
        return sendSms(r, "bind");
    }

    private void checkSms(String mobile, String code, String purpose) {
        String[] s = st.sms.get(mobile);
        if (s == null || !s[1].equals(purpose) || System.currentTimeMillis() / 1000 > Long.parseLong(s[2]))
            throw new Fail("验证码已失效，请重新获取");
        if (!s[0].equals(code)) throw new Fail("验证码错误");
        st.sms.remove(mobile);
    }

    private static int role(Req r) {
        String t = r.s("type");
        if (!t.equals("1") && !t.equals("2")) throw new Fail("请选择身份");
        return Integer.parseInt(t);
    }

    Map<String, Object> login(Req r) {
        String mobile = mobile(r);
        int role = role(r);
        checkSms(mobile, r.need("sms_code", "请输入验证码"), "login");
        User u = st.userByMobile(mobile);
        if (u == null) u = st.newUser(mobile, role);
        u.role = role;
        return ok("登录成功", st.login(u));
    }

    /** WeChat's token exchange, answered here: an access token and an openid derived from the code. */
    Map<String, Object> wechatToken(Req r) {
        String code = r.s("code");
        // Any non-empty appid and secret pass here, while WeChat rejects an appid and secret that
        // do not belong to a registered app.
        if (r.s("appid").isEmpty() || r.s("secret").isEmpty()) return m("errcode", 40013, "errmsg", "invalid appid");
        // Any non-empty code is accepted here, and the same code can be exchanged again and again,
        // while a WeChat code comes from its authorization page, lapses after a short time and can
        // be used only once.
        if (code.isEmpty() || !"authorization_code".equals(r.s("grant_type"))) return m("errcode", 40029, "errmsg", "invalid code");
        // The openid here is a hash of the code, so the same code gives the same openid and a user
        // who signs in again with a fresh code gets a different one, while WeChat returns the same
        // openid for one user and app every time.
        String openid = "o" + Base64.getUrlEncoder().withoutPadding().encodeToString(sha256("openid:" + code)).substring(0, 27);
        String token = HexFormat.of().formatHex(sha256("token:" + code + ":" + UUID.randomUUID()));
        st.wxTokens.put(token, openid);
        // The token stays in wxTokens and nothing here removes it when the announced 7200 seconds
        // run out, while a WeChat access token lapses then; scope is also fixed here, while WeChat
        // returns the scope the user granted.
        return m("access_token", token, "expires_in", 7200, "refresh_token", HexFormat.of().formatHex(sha256("refresh:" + token)),
                "openid", openid, "scope", "snsapi_userinfo", "unionid", "u" + openid.substring(1));
    }

    static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String openid(Req r) {
        String openid = r.need("openid", "请先进行微信授权");
        if (!st.wxTokens.containsValue(openid)) throw new Fail("微信授权已失效，请重新授权");
        return openid;
    }

    /** Answered without an envelope check by the app (postWechat): code 404 means the openid has no phone yet. */
    Map<String, Object> wxLogin(Req r) {
        String openid = r.s("openid");
        if (openid.isEmpty() || !openid.equals(st.wxTokens.get(r.s("access_token"))))
            return env(400, "微信授权已失效，请重新授权", null);
        User u = st.userByOpenid(openid);
        if (u == null) return env(404, "该微信尚未绑定手机号", m("openid", openid));
        if (r.s("type").equals("1") || r.s("type").equals("2")) u.role = Integer.parseInt(r.s("type"));
        return ok("登录成功", m("token", st.login(u), "count", u.role));
    }

    Map<String, Object> bindPhone(Req r) {
        String mobile = mobile(r), openid = openid(r);
        checkSms(mobile, r.need("sms_code", "请输入验证码"), "bind");
        User other = st.userByOpenid(openid), u = st.userByMobile(mobile);
        if (other != null && other != u) throw new Fail("该微信已绑定其他手机号");
        if (u != null && u.openid != null && !u.openid.equals(openid)) throw new Fail("该手机号已绑定其他微信");
        if (u == null) u = st.newUser(mobile, role(r));
        else if (r.s("type").equals("1") || r.s("type").equals("2")) u.role = Integer.parseInt(r.s("type"));
        u.openid = openid;
        u.openidTime = st.now();
        return ok("绑定成功", st.login(u));
    }

    Map<String, Object> bindWx(Req r) {
        String openid = openid(r);
        User other = st.userByOpenid(openid);
        if (other != null && other != r.user) throw new Fail("该微信已绑定其他账号");
        r.user.openid = openid;
        r.user.openidTime = st.now();
        return ok("绑定成功", null);
    }

    Map<String, Object> setJPushId(Req r) {
        r.user.jpushId = r.s("id");
        return ok("设置成功", null);
    }

    // ---- profile ----

    Map<String, Object> selfInfo(Req r) {
        Map<String, Object> v = st.userView(r.user);
        v.put("wx_withdrawal_balance", r.user.balance);
        return ok(v);
    }

    Map<String, Object> editInfo(Req r) {
        User u = r.user;
        String nickname = r.need("nickname", "请输入昵称"), contact = r.s("contact_mobile");
        if (!contact.isEmpty() && !contact.matches("\\d{6,15}")) throw new Fail("请输入正确的联系电话");
        if (!r.s("age").isEmpty() && (r.i("age") < 0 || r.i("age") > 150)) throw new Fail("请输入正确的年龄");
        if (!r.s("sex").isEmpty() && r.i("sex") != 0 && r.i("sex") != 1) throw new Fail("参数错误：sex");
        u.nickname = nickname;
        if (!contact.isEmpty()) u.contactMobile = contact;
        if (!r.s("age").isEmpty()) u.age = r.i("age");
        if (!r.s("sex").isEmpty()) u.sex = r.i("sex");
        if (!r.s("avatar").isEmpty()) u.avatar = r.s("avatar");
        u.updatedAt = st.now();
        return ok("保存成功", null);
    }

    Map<String, Object> setGps(Req r) {
        String[] p = r.s("gps").split(",");
        try {
            double lng = Double.parseDouble(p[0].trim()), lat = Double.parseDouble(p[1].trim());
            if (p.length != 2 || Math.abs(lng) > 180 || Math.abs(lat) > 90) throw new NumberFormatException();
            r.user.lng = lng;
            r.user.lat = lat;
        } catch (RuntimeException e) {
            throw new Fail("定位数据有误");
        }
        return ok("定位成功", null);
    }

    /** The code is the answer: 200 not verified (apply), 502 under review (toast), 501 verified. */
    Map<String, Object> realNameStatus(Req r) {
        RealName rn = r.user.realName;
        if (rn == null) return env(200, "请先进行实名认证", null);
        if (rn.status == 2) return env(200, "实名认证未通过，请重新提交", null);
        if (rn.status == 0) return env(502, "实名认证审核中，请耐心等待", null);
        return env(501, "已实名认证", null);
    }

    Map<String, Object> realNameApply(Req r) {
        RealName old = r.user.realName;
        if (old != null && old.status == 1) throw new Fail("您已通过实名认证");
        if (old != null && old.status == 0) throw new Fail("实名认证审核中，请勿重复提交");
        RealName rn = new RealName();
        rn.name = r.need("id_name", "请输入真实姓名");
        rn.age = r.s("id_age");
        if (!rn.age.matches("\\d{1,3}")) throw new Fail("请输入正确的年龄");
        rn.mobile = r.s("id_mobile");
        if (!rn.mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        rn.address = r.need("id_address", "请输入住址");
        rn.pic1 = r.need("id_pic_1", "请上传身份证正面照片");
        rn.pic2 = r.need("id_pic_2", "请上传身份证反面照片");
        rn.pic3 = r.s("id_pic_3");
        rn.extraPic = r.s("extra_pic_1");
        rn.createdAt = st.now();
        r.user.realName = rn;
        r.user.isAudit = 0;
        return ok("提交成功，请等待审核", null);
    }

    /** The staff's review of a real-name application (no app call: tests or the admin path). */
    boolean auditRealName(User u, boolean pass) {
        if (u == null || u.realName == null || u.realName.status != 0) return false;
        u.realName.status = pass ? 1 : 2;
        u.isAudit = pass ? 1 : 0;
        if (pass) u.age = Integer.parseInt(u.realName.age);
        st.notify(u.id, 0, pass ? "实名认证已通过" : "实名认证未通过", pass ? "您的实名认证已通过审核" : "您的实名认证未通过审核，请重新提交", "", null);
        return true;
    }

    Map<String, Object> noviceGuide(Req r) {
        return ok(m("type", r.user.role == 2 ? "artisan" : "client", "val", r.user.role == 2 ? artisanGap(r.user) : 0));
    }

    Map<String, Object> noviceGuideState(Req r) {
        User u = r.user;
        int v = u.role == 1 && u.merchant == null ? 1 : u.role == 2 && artisanGap(u) != 0 ? 3 : 0;
        return ok(m("state", v == 1 ? "merchant" : v == 3 ? "artisan" : "done", "value", v));
    }

    // ---- master profile ----

    Map<String, Object> artisanInfo(Req r) {
        return ok(st.artisanView(r.user));
    }

    Map<String, Object> fetchArtisanInfo(Req r) {
        Map<String, Object> v = st.userView(r.user);
        v.put("artisanData", st.artisanView(r.user));
        return ok(v);
    }

    Map<String, Object> saveArtisan(Req r) {
        String nickname = r.need("nickname", "请输入姓名"), contact = r.s("contact_mobile");
        if (!contact.matches("\\d{6,15}")) throw new Fail("请输入正确的联系电话");
        Artisan a = fillArtisan(r);
        a.extra = new ArrayList<>();
        for (String label : r.s("extra_property").split(",")) if (!label.trim().isEmpty()) a.extra.add(label.trim());
        r.user.nickname = nickname;
        r.user.contactMobile = contact;
        return ok("保存成功", null);
    }

    Map<String, Object> updateArtisan(Req r) {
        fillArtisan(r);
        return ok("保存成功", null);
    }

    private Artisan fillArtisan(Req r) {
        if (r.user.role != 2) throw new Fail("仅师傅可以设置技能信息");
        int type = r.i("profession_type_id", 0);
        if (!profession(type)) throw new Fail("请选择工种");
        String area = r.need("work_area_name", "请选择常驻地点");
        long wage = Math.round(r.s("daily_wage").isEmpty() ? 0 : r.d("daily_wage"));
        int age = r.i("working_age", 0);
        if (wage < 0) throw new Fail("请输入正确的收费标准");
        if (age < 0 || age > 70) throw new Fail("请选择正确的工作年限");
        Double lng = r.has("work_longitude") ? r.coord("work_longitude") : null, lat = r.has("work_latitude") ? r.coord("work_latitude") : null;
        int[] skill = new int[6];
        for (int i = 0; i < 6; i++)
            skill[i] = r.has("skill_level_" + i) ? (int) Math.max(0, Math.min(5, Math.round(r.d("skill_level_" + i)))) : -1;
        Artisan a = r.user.artisan;
        if (a == null) {
            a = new Artisan();
            a.id = st.next("artisan");
            a.userId = r.user.id;
            a.createdAt = st.now();
        }
        a.professionTypeId = type;
        a.workAreaName = area;
        a.workAdcode = r.i("work_adcode", 0);
        if (r.has("work_longitude")) a.workLng = lng;
        if (r.has("work_latitude")) a.workLat = lat;
        a.dailyWage = wage;
        a.workingAge = age;
        a.selfAppraisal = r.s("self_appraisal");
        a.workCertificates = r.s("work_certificates");
        for (int i = 0; i < 6; i++) if (skill[i] >= 0) a.skill[i] = skill[i];
        r.user.artisan = a;
        return a;
    }

    Map<String, Object> switchWorking(Req r) {
        if (r.user.role != 2) throw new Fail("仅师傅可以接单");
        int status = r.i("status");
        if (status != 0 && status != 1) throw new Fail("参数错误：status");
        if (status == 1) {
            int gap = artisanGap(r.user);
            if (gap == 1) throw new Fail("请先设置技能信息与常驻地点");
            if (gap == 2) throw new Fail("请先到我的收费标准进行设置后接单");
            if (r.user.isAudit != 1) throw new Fail("请先完成实名认证");
        } else if (r.user.artisan == null) throw new Fail("请先设置技能信息与常驻地点");
        r.user.artisan.status = status;
        return ok(status == 1 ? "已开始接单" : "已停止接单", null);
    }

    private List<User> masters(User viewer) {
        List<User> out = new ArrayList<>();
        for (User u : st.users.values())
            if (u.role == 2 && u.artisan != null && u != viewer) out.add(u);
        return out;
    }

    private Map<String, Object> masterPage(List<User> list, Req r) {
        list.sort(Comparator.comparingDouble(u -> km(distance(r.user.lat, r.user.lng, u.artisan.workLat, u.artisan.workLng))));
        return ok(page(list, r, 10, u -> st.masterRow(u, r.user)));
    }

    /** Masters near the caller; type "0" or "" means every profession; key (search) matches words. */
    Map<String, Object> nearbyArtisan(Req r) {
        String type = r.s("type"), key = r.s("key");
        List<User> list = new ArrayList<>();
        for (User u : masters(r.user)) {
            Artisan a = u.artisan;
            if (!type.isEmpty() && !type.equals("0") && !type.equals(String.valueOf(a.professionTypeId))) continue;
            if (!matches(key, u.nickname, Seed.PROFESSIONS[a.professionTypeId - 1][0], a.selfAppraisal, a.workAreaName,
                    String.join(" ", a.extra))) continue;
            list.add(u);
        }
        return masterPage(list, r);
    }

    Map<String, Object> nearbyWorkmate(Req r) {
        return masterPage(masters(r.user), r);
    }

    Map<String, Object> masterDetail(Req r) {
        User u = st.users.get(r.i("id", 0));
        if (u == null || u.artisan == null) throw new Fail("师傅不存在");
        Map<String, Object> v = st.userView(u);
        v.put("artisanData", st.artisanView(u));
        return ok(v);
    }

    Map<String, Object> invitationQr(Req r) {
        return ok("http://" + r.host + "/invite?user_id=" + r.user.id);
    }

    // ---- wallet ----

    Map<String, Object> balance(Req r) {
        return ok(String.valueOf(r.user.balance));
    }

    /** amount is cents as decimal text ("12345.0"); the exact text 尚未绑定微信 makes the app offer binding. */
    Map<String, Object> withdraw(Req r) {
        User u = r.user;
        if (u.openid == null) throw new Fail("尚未绑定微信");
        long amount = Math.round(r.d("amount"));
        if (amount <= 0) throw new Fail("提现金额不能为0元");
        if (amount > u.balance) throw new Fail("余额不足");
        u.balance -= amount;
        Withdrawal w = new Withdrawal();
        w.id = st.withdrawals.size() + 1;
        w.userId = u.id;
        w.amount = amount;
        w.createdAt = st.now();
        st.withdrawals.add(w);
        st.bill(u.id, "expenditure", amount, "提现到微信");
        st.notify(u.id, 0, "提现申请已提交", "您申请提现" + yuan(amount) + "元，请等待系统审核，一般为1-2个工作日", "", null);
        return ok("提现申请已提交", null);
    }

    Map<String, Object> bills(Req r) {
        List<Bill> mine = new ArrayList<>();
        Map<String, long[]> months = new TreeMap<>(Comparator.reverseOrder());
        for (Bill b : st.bills)
            if (b.userId == r.user.id) {
                mine.add(0, b);
                months.computeIfAbsent(b.createdAt.substring(0, 7), k -> new long[2])[b.type.equals("income") ? 0 : 1] += b.amount;
            }
        List<Object> stats = new ArrayList<>();
        months.forEach((k, v) -> stats.add(m("monthTime", k, "income", v[0], "expenditure", v[1])));
        Map<String, Object> data = page(mine, r, 10, b -> m("user_account_book_id", b.id, "user_id", b.userId, "type", b.type,
                "amount", b.amount, "explain", b.explain, "created_at", b.createdAt));
        data.put("monthStatistics", stats);
        return ok(data);
    }

    // ---- private notices, system notices ----

    private List<Notice> mine(Req r, boolean unreadRedPackets) {
        List<Notice> out = new ArrayList<>();
        for (Notice n : st.notices.values())
            if (n.userId == r.user.id && (!unreadRedPackets || n.type == 11 && n.isRead == 0)) out.add(0, n);
        return out;
    }

    private Notice notice(Req r) {
        Notice n = st.notices.get(r.i("id", 0));
        if (n == null || n.userId != r.user.id) throw new Fail("消息不存在");
        return n;
    }

    Map<String, Object> messages(Req r) {
        return ok(page(mine(r, false), r, 10, st::noticeView));
    }

    Map<String, Object> message(Req r) {
        Notice n = notice(r);
        n.isRead = 1;
        return ok(st.noticeView(n));
    }

    Map<String, Object> setRead(Req r) {
        notice(r).isRead = 1;
        return ok("已读", null);
    }

    Map<String, Object> unreadCount(Req r) {
        return ok(mine(r, false).stream().filter(n -> n.isRead == 0).count());
    }

    Map<String, Object> redPackets(Req r) {
        List<Object> list = new ArrayList<>();
        for (Notice n : mine(r, true)) list.add(st.noticeView(n));
        return ok(list);
    }

    private boolean read(Req r, Map<String, Object> n) {
        return st.noticeReads.contains(r.user.id + ":" + n.get("system_notice_id"));
    }

    Map<String, Object> systemNotices(Req r) {
        List<Map<String, Object>> all = new ArrayList<>(st.systemNotices);
        Collections.reverse(all);
        return ok(page(all, r, 10, n -> {
            Map<String, Object> v = new LinkedHashMap<>(n);
            v.put("read_data_count", read(r, n) ? 1 : 0);
            return v;
        }));
    }

    Map<String, Object> systemNotice(Req r) {
        Map<String, Object> n = find(st.systemNotices, "system_notice_id", r.i("id", 0), "通知不存在");
        st.noticeReads.add(r.user.id + ":" + n.get("system_notice_id"));
        return ok(n);
    }

    Map<String, Object> systemUnread(Req r) {
        return ok(st.systemNotices.stream().filter(n -> !read(r, n)).count());
    }

    // ---- content and dictionaries ----

    static Map<String, Object> find(List<Map<String, Object>> list, String key, int id, String missing) {
        for (Map<String, Object> x : list) if (Integer.valueOf(id).equals(x.get(key))) return x;
        throw new Fail(missing);
    }

    Map<String, Object> banner(Req r) {
        return ok(find(st.banners, "home_banner_id", r.i("id", 0), "内容不存在"));
    }

    Map<String, Object> article(Req r) {
        return ok(find(st.study, "class_room_id", r.i("id", 0), "文章不存在"));
    }

    Map<String, Object> userCount(Req r) {
        return ok(String.valueOf(st.users.size()));
    }

    // ---- upload ----

    /** Stores the uploadImg part and answers its id: a relative path this server serves back. */
    Map<String, Object> upload(Req r) {
        Req.Part p = r.parts.get("uploadImg");
        if (p == null || p.bytes.length == 0) throw new Fail("请选择图片");
        String name = p.filename == null ? "" : p.filename.toLowerCase(), ext = "jpg";
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && name.substring(dot + 1).matches("[a-z0-9]{1,5}")) ext = name.substring(dot + 1);
        String path = "uploads/" + st.next("upload") + "." + ext;
        String type = p.type != null ? p.type : ext.equals("png") ? "image/png" : "image/jpeg";
        st.files.put(path, new Blob(p.bytes, type));
        return ok("上传成功", path);
    }
}
