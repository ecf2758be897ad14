// Stand-in for the app's backend: the HTTP server (JDK HttpServer + Gson) answering every path util/Api.kt calls.
package backend;

import static backend.State.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small working backend on 127.0.0.1. Every answer is HTTP 200 with {code, message, data}: 200 success, 412 when a
 * user is needed and the token header names none, other codes a failure whose message the app toasts (a refused
 * upload also gets HTTP 400, as Network.upload reads only the status). Paths not in the route table serve stored
 * files (uploads/..., static/...). Test hooks are plain public methods. Billing answers unpaid: nothing here marks
 * an order paid (only the tests do, through src/test's backend.pay).
 */
public final class Server {
    private record Route(boolean needsUser, Function<Req, Map<String, Object>> handler) {}

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** WeChat's token-exchange path, answered here too. */
    public static final String WECHAT_TOKEN_PATH = "/sns/oauth2/access_token";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    State st;
    private Accounts acc;
    Work work;

    private Server(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one). */
    public static Server start(int port) {
        try {
            return new Server(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** What Global.baseUrl (SP CONFIG_IP) takes: no trailing slash, Api.kt appends "/Controller/action". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The full URL to point the app's WeChat token-exchange setting at. */
    public String wechatTokenUrl() {
        return baseUrl() + WECHAT_TOKEN_PATH;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + s.baseUrl());
        System.out.println("WeChat token exchange: " + s.wechatTokenUrl());
    }

    // ---- test hooks ----

    /** Forgets every user, task, mission, order, message and upload; the seed data stays. */
    public synchronized void reset() {
        st = new State();
        acc = new Accounts(st);
        work = new Work(st);
        routes.clear();
        register();
    }

    /** The SMS code last generated for a mobile (also printed on the console), or null. */
    public synchronized String smsCode(String mobile) {
        return acc.lastSms.get(mobile);
    }

    /** The prepay_id of the newest unpaid order (prepayment or tip) of a mission, or null. */
    public synchronized String unpaidPrepayId(int missionId) {
        String id = null;
        for (Model.Order o : st.orders.values()) if (o.missionId == missionId && o.status == 0) id = o.prepayId;
        return id;
    }

    /** The staff's review of a pending real-name application; false when there is none. */
    public synchronized boolean auditRealName(String mobile, boolean pass) {
        return acc.auditRealName(st.userByMobile(mobile), pass);
    }

    /** Moves the server's clock by whole days (end dates and deadlines are checked against it). */
    public synchronized void shiftDays(int days) {
        st.dayOffset += days;
        st.tick();
    }

    /** The user id behind a mobile, or -1. */
    public synchronized int userId(String mobile) {
        Model.User u = st.userByMobile(mobile);
        return u == null ? -1 : u.id;
    }

    // ---- routes: every path Api.kt calls on Global.baseUrl ----

    private void route(String path, boolean needsUser, Function<Req, Map<String, Object>> h) {
        routes.put(path, new Route(needsUser, h));
    }

    private void open(String path, Function<Req, Map<String, Object>> h) {
        route(path, false, h);
    }

    private void user(String path, Function<Req, Map<String, Object>> h) {
        route(path, true, h);
    }

    private void register() {
        Accounts a = acc;
        Work w = work;
        open("/UserAuth/authSMS", a::authSms);
        open("/UserAuth/login", a::login);
        open("/UserAuth/WxManualBindPhoneSMS", a::bindSms);
        open("/UserAuth/WxManualBindPhone", a::bindPhone);
        open("/UserAuth/wxLogin", a::wxLogin);
        open("/HomeBanner/index", r -> ok(st.banners));
        open("/HomeBanner/read", a::banner);
        open("/HomePageLetters/index", r -> ok(st.letters));
        open("/UserCount", a::userCount);
        open("/fetchAdConfig", r -> ok(Seed.ads("http://" + r.host)));
        open("/ClassRoom/index", r -> ok(st.study));
        open("/ClassRoom/read", a::article);
        open("/ProfessionType/index", r -> ok(st.professionTypes));
        open("/Merchant/typeList", r -> ok(st.merchantTypes));
        open("/PublishedTasksType/index", r -> ok(st.releaseTypes));
        open("/fetchArtisanExtraPropertyConfig", r -> ok(st.extraProperties));
        open("/Mission/getMssionInsuranceConfig", r -> ok(st.insurance));
        open("/Mall/fetchClassify", r -> ok(st.mallClassify));
        open("/Mall/index", w::goods);
        open("/Mall/read", w::goodsDetail);
        open("/fetchSupportStaff", r -> ok(Seed.supportStaff()));

        user("/User/setGps", a::setGps);
        user("/User/bindWX", a::bindWx);
        user("/User/setJPushID", a::setJPushId);
        user("/User/getInvitationQRCode", a::invitationQr);
        user("/User/getWxBalance", a::balance);
        user("/User/getRealNameStatus", a::realNameStatus);
        user("/User/realNameApplication", a::realNameApply);
        user("/User/getNoviceGuide", a::noviceGuide);
        user("/User/getNoviceGuideState", a::noviceGuideState);
        user("/User/selfInfo", a::selfInfo);
        user("/User/editUsersInfo", a::editInfo);
        user("/User/artisanInfo", a::artisanInfo);
        user("/User/fetchArtisanInfo", a::fetchArtisanInfo);
        user("/User/saveArtisanInfo", a::saveArtisan);
        user("/User/updateArtisanInfo", a::updateArtisan);
        user("/User/switchWorkingCondition", a::switchWorking);
        user("/User/nearbyArtisan", a::nearbyArtisan);
        user("/User/nearbyWorkmate", a::nearbyWorkmate);
        user("/User/clientVisitArtisanInfo", a::masterDetail);
        user("/Withdraw/applicationForWithrawal", a::withdraw);
        user("/UserAccountBook/index", a::bills);
        user("/PrivateNotice/index", a::messages);
        user("/PrivateNotice/read", a::message);
        user("/PrivateNotice/setRead", a::setRead);
        user("/PrivateNotice/unreadCount", a::unreadCount);
        user("/PrivateNotice/fetchRedpackUnread", a::redPackets);
        user("/SystemNotice/index", a::systemNotices);
        user("/SystemNotice/read", a::systemNotice);
        user("/SystemNotice/unreadMarks", a::systemUnread);
        user("/Upload/uplaodImg", a::upload);

        user("/PublishedTasks/create", w::createTask);
        user("/PublishedTasks/update", w::updateTask);
        user("/PublishedTasks/index", w::myTasks);
        user("/PublishedTasks/nearbyList", w::nearbyTasks);
        user("/PublishedTasks/read", w::readTask);
        user("/PublishedTasks/like", w::like);
        user("/RegistrationRecord/create", w::apply);
        user("/RegistrationRecord/index", w::registrations);
        user("/MissionInvitation/create", w::invite);
        user("/MissionInvitation/read", w::readInvitation);
        user("/MissionInvitation/update", w::answerInvitation);
        user("/Mission/index", w::missions);
        user("/Mission/read", w::readMission);
        user("/Mission/missionCount", w::missionCount);
        user("/Mission/missionCancel", w::cancel);
        user("/Mission/missionApplyTerminate", w::applyTerminate);
        user("/Mission/missionConfirmTerminate", w::confirmTerminate);
        user("/Mission/missionComplete", w::complete);
        user("/Mission/evaluateArtisan", w::evaluateArtisan);
        user("/Mission/evaluateClient", w::evaluateClient);
        user("/Order/advance", w::advance);
        user("/Order/createMissionTipsOrder", w::tipOrder);
        user("/Merchant/save", w::saveMerchant);
        user("/Merchant/index", w::merchantList);
        user("/Merchant/read", w::readMerchant);
        user("/Merchant/fetchProductPic", w::productPics);
        user("/Merchant/saveProductPic", w::saveProductPics);
        user("/Mall/submitPayForm", w::buy);

        // Not called by the app: the staff's real-name review (user_mobile, pass=1|0), for a standalone run.
        open("/Admin/realNameAudit", r -> a.auditRealName(st.userByMobile(r.s("user_mobile")), r.s("pass").equals("1"))
                ? ok("审核完成", null) : env(400, "没有待审核的申请", null));
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String ct = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
            byte[] body = ex.getRequestBody().readAllBytes();
            Req r = new Req(path, Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1"), new HashMap<>());
            // Query parameters go in first, so a form or multipart field with the same name
            // replaces the query value; within one source a repeated key keeps its last value.
            form(ex.getRequestURI().getRawQuery(), r.p);
            if (ct.startsWith("multipart/form-data")) multipart(body, ct, r);
            else if (ct.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), r.p);
            Map<String, Object> out;
            // This monitor is the same one the synchronized test hooks and reset take, so routing,
            // the token lookup and the handler run one request at a time against State.
            synchronized (this) {
                Route route = routes.get(path);
                // The WeChat token path is checked before the route table and never goes through
                // answer, so it gets no tick, no token lookup and no Fail handling; any
                // RuntimeException thrown there, Fail included, ends in the 500 reply below.
                if (path.equals(WECHAT_TOKEN_PATH)) out = acc.wechatToken(r);
                else if (route == null) {
                    Model.Blob b = st.files.get(path.substring(1));
                    if (b != null) send(ex, 200, b.type, b.bytes);
                    else send(ex, 404, "application/json", json(env(404, "接口不存在", null)));
                    return;
                } else out = answer(route, r, ex.getRequestHeaders().getFirst("token"));
            }
            // Network.upload looks only at the HTTP status, so a refused upload must not answer 200.
            boolean refusedUpload = path.equals("/Upload/uplaodImg") && !Integer.valueOf(200).equals(out.get("code"));
            send(ex, refusedUpload ? 400 : 200, "application/json;charset=utf-8", json(out));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", json(env(500, "服务器错误", null)));
        }
    }

    private Map<String, Object> answer(Route route, Req r, String token) {
        st.tick();
        Integer uid = token == null ? null : st.tokens.get(token);
        r.user = uid == null ? null : st.users.get(uid);
        // The 412 goes out before the handler runs, so a needsUser handler can rely on r.user
        // being non-null.
        if (route.needsUser && r.user == null) return env(412, "登录已失效，请重新登录", null);
        try {
            return route.handler.apply(r);
        } catch (Req.Fail f) {
            return env(f.code, f.getMessage(), null);
        } catch (NumberFormatException e) {
            return env(400, "参数错误", null);
        }
    }

    private static byte[] json(Object o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts become parameters, file parts go to Req.parts. */
    private static void multipart(byte[] body, String ct, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            // The start offset skips the delimiter and its trailing CRLF, and the content stops
            // two bytes before the next delimiter to drop the CRLF that precedes it; after the
            // closing delimiter no further delimiter is found, which ends the loop.
            int start = pos + delim.length + 2, next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (filename != null) {
                Req.Part p = new Req.Part();
                p.filename = filename;
                p.bytes = content;
                Matcher t = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                p.type = t.find() ? t.group(1).trim() : null;
                // A second file part under the same name replaces the first.
                r.parts.put(name, p);
            } else if (name != null) r.p.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
