// Stand-in for the app's backend: the seed data it ships with (dictionaries and home-page content).
package backend;

import static backend.State.m;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Everything the app's own texts expect to find on a fresh server. Plain data, read-only. */
final class Seed {
    private Seed() {}

    static final String T0 = "2024-01-01 09:00:00";

    /** Profession names in MasterMainFragment's grid order, each with its skill dimensions (skill_level_0..5). */
    static final String[][] PROFESSIONS = {
        {"广告安装", "高空作业", "喷绘安装", "招牌安装", "灯箱安装"},
        {"做字师傅", "发光字制作", "不锈钢字", "亚克力字", "树脂字"},
        {"木工师傅", "吊顶", "木作柜体", "地板铺装", "门套安装"},
        {"水电师傅", "强电布线", "弱电布线", "给排水", "灯具安装"},
        {"批灰油漆", "批灰打磨", "乳胶漆", "木器漆", "艺术涂料"},
        {"瓷砖师傅", "地砖铺贴", "墙砖铺贴", "美缝", "石材铺贴"},
        {"门窗衣柜", "门窗安装", "衣柜安装", "橱柜安装"},
        {"杂工清理", "搬运", "拆除", "垃圾清运", "保洁"},
        {"租脚手架", "脚手架搭设", "脚手架拆除"},
        {"吊车叉车", "吊车作业", "叉车作业", "高空车作业"},
    };

    static final String[] RELEASE_TYPES = {"广告工程", "装修工程"};

    /** In MaterialMallActivity's grid order: the app picks the type by grid position. */
    static final String[][] MERCHANT_TYPES = {
        {"喷绘厂家", "写真喷绘、户外喷绘"}, {"广告材料", "板材、型材、灯箱布"}, {"LED模组灯带", "LED模组、灯带、灯条"},
        {"开关电源", "防雨电源、控制器"}, {"灯箱发光字", "灯箱、发光字制作"}, {"设备厂商", "雕刻机、喷绘机"},
        {"五金工具", "电动工具、五金配件"}, {"装饰材料", "石膏板、涂料、线条"}, {"瓷砖地板", "瓷砖、地板、石材"},
        {"橱柜衣柜", "定制橱柜、衣柜"}, {"门窗扶梯", "门窗、楼梯扶手"}, {"灯具卫浴", "灯具、洁具、卫浴"},
        {"广告公司", "广告设计与制作"}, {"装修公司", "家装、工装"}, {"其他单位", "其他"},
    };

    static final String[] EXTRA_PROPERTIES = {"自带工具", "自带车辆", "可开发票", "持证上岗", "可高空作业", "可夜间施工"};

    /** Insurance options; insurance_level sent by the app is the 1-based index here. Prices in cents. */
    static final Object[][] INSURANCE = {
        {"基础意外险", "意外伤害保额10万元", 500L}, {"标准意外险", "意外伤害保额30万元", 1000L}, {"高额意外险", "意外伤害保额50万元", 2000L},
    };

    static List<Map<String, Object>> professionTypes() {
        List<Map<String, Object>> out = new ArrayList<>();
        // Skill ids keep counting across professions instead of restarting, so profession 1 gets
        // skill ids 1 to 4 and profession 2 gets 5 to 8; index 0 of each row is the profession
        // name and is skipped by starting k at 1.
        int skillId = 0;
        for (int i = 0; i < PROFESSIONS.length; i++) {
            List<Map<String, Object>> skills = new ArrayList<>();
            for (int k = 1; k < PROFESSIONS[i].length; k++)
                skills.add(m("artisan_skills_dictionaries_id", ++skillId, "profession_type_id", i + 1,
                        "name", PROFESSIONS[i][k], "created_at", T0));
            out.add(m("profession_type_id", i + 1, "name", PROFESSIONS[i][0], "icon", "static/profession_" + (i + 1) + ".png",
                    "created_at", T0, "ArtisanSkillsDictionariesData", skills));
        }
        return out;
    }

    static List<Map<String, Object>> releaseTypes() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < RELEASE_TYPES.length; i++)
            out.add(m("published_tasks_type_id", i + 1, "name", RELEASE_TYPES[i], "created_at", T0));
        return out;
    }

    static List<Map<String, Object>> merchantTypes() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < MERCHANT_TYPES.length; i++)
            out.add(m("merchant_product_type_id", i + 1, "name", MERCHANT_TYPES[i][0], "business_scope", MERCHANT_TYPES[i][1],
                    "icon", "static/merchant_type_" + (i + 1) + ".png", "status", 1, "created_at", T0));
        return out;
    }

    static List<Map<String, Object>> extraProperties() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < EXTRA_PROPERTIES.length; i++)
            out.add(m("artisan_extra_property_id", i + 1, "label", EXTRA_PROPERTIES[i], "created_at", T0));
        return out;
    }

    static List<Map<String, Object>> insurance() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < INSURANCE.length; i++)
            out.add(m("option_name", "insurance_" + (i + 1), "option_explain", INSURANCE[i][1], "option_value", INSURANCE[i][2],
                    "desc", m("option_name", "保险方案", "option_explain", INSURANCE[i][1], "option_value", INSURANCE[i][0])));
        return out;
    }

    static List<Map<String, Object>> mallClassify() {
        String[] names = {"电动工具", "劳保用品", "广告耗材"};
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < names.length; i++)
            out.add(m("mall_product_classify_id", i + 1, "name", names[i], "created_at", T0));
        return out;
    }

    /** Goods: classify id, name, brief, unit price in yuan (the mall shows it as stored, plus 元). */
    static List<Map<String, Object>> goods() {
        Object[][] g = {
            {1, "锂电冲击钻", "20V锂电，双电池", "299.00"}, {1, "角磨机", "900W，可调速", "159.00"},
            {2, "安全帽", "ABS材质，透气款", "25.00"}, {2, "防滑手套（10双）", "耐磨涂胶", "19.90"},
            {3, "户外喷绘布（每平方米）", "高亮外光布", "6.50"}, {3, "亚克力板", "3mm透明板，1.2×2.4米", "120.00"},
        };
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < g.length; i++)
            out.add(m("mall_product_id", i + 1, "mall_product_classify_id", g[i][0], "name", g[i][1], "brief", g[i][2],
                    "unit_price", g[i][3], "cover", "static/goods_" + (i + 1) + ".png", "banner", "static/goods_" + (i + 1) + ".png",
                    "product_intro", "<p>" + g[i][1] + "：" + g[i][2] + "。</p>", "created_at", T0));
        return out;
    }

    static List<Map<String, Object>> banners() {
        return List.of(
            m("home_banner_id", 1, "url", "static/banner_1.png", "brief", "师傅入驻", "params", "", "created_at", T0,
              "content", "<h3>师傅入驻</h3><p>完善技能信息与常驻地点，开启接单即可被附近商家找到。</p>"),
            m("home_banner_id", 2, "url", "static/banner_2.png", "brief", "发布工程", "params", "", "created_at", T0,
              "content", "<h3>发布工程</h3><p>商家入驻后即可发布工程，邀请附近师傅报名。</p>"));
    }

    /** The home-page ads; the first links to its picture at the server's own address (opened in the browser), the second to nothing. */
    static List<Map<String, Object>> ads(String site) {
        return List.of(
            m("en_name", "ad_mall", "pic_url", "static/ad_1.png", "jump_url", site + "/static/ad_1.png", "created_at", T0),
            m("en_name", "ad_study", "pic_url", "static/ad_2.png", "jump_url", "", "created_at", T0));
    }

    static List<Map<String, Object>> letters() {
        String[] t = {"平台师傅接单流程说明", "预付款与完工付款规则", "提现到账时间说明"};
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < t.length; i++) out.add(m("home_page_letters_id", i + 1, "title", t[i], "content", t[i], "created_at", T0));
        return out;
    }

    static List<Map<String, Object>> study() {
        String[][] a = {
            {"如何接单", "开启接单后，商家可邀请您工作", "<p>完善技能信息、常驻地点和收费标准，完成实名认证后点击“开始接单”。收到邀请后在消息中查看邀请详情并接受。</p>"},
            {"如何发布工程", "商家入驻后发布工程", "<p>完成商家入驻，在“我的发布”中发布工程，师傅报名后可在报名列表中邀请师傅。</p>"},
            {"付款与提现", "预付款、确认付款与提现", "<p>师傅接单后商家支付预付款；完工后商家确认付款，工钱进入师傅余额，可提现到微信。</p>"},
        };
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < a.length; i++)
            out.add(m("class_room_id", i + 1, "type", 1, "title", a[i][0], "brief", a[i][1], "content", a[i][2],
                    "created_at", T0, "updated_at", T0));
        return out;
    }

    static List<Map<String, Object>> systemNotices() {
        String[][] a = {
            {"平台上线公告", "欢迎使用本平台，师傅与商家可在此找活、找师傅。"},
            {"实名认证提醒", "师傅接单前需完成实名认证。"},
            {"提现说明", "提现申请提交后一般1-2个工作日审核到账。"},
        };
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < a.length; i++)
            out.add(m("system_notice_id", i + 1, "type", 1, "title", a[i][0], "content", a[i][1], "created_at", T0));
        return out;
    }

    static Map<String, Object> supportStaff() {
        return m("qr_code", "weixin://contacts/profile/welrira_service", "tel", "4008001234");
    }

    /** The picture files the seed paths above name: one solid colour each. */
    static void images(Map<String, Model.Blob> files) {
        int[] palette = {0x2E86DE, 0x10AC84, 0xEE5253, 0xFF9F43, 0x5F27CD, 0x222F3E};
        for (int i = 1; i <= 2; i++) files.put("static/banner_" + i + ".png", png(750, 300, palette[i - 1]));
        for (int i = 1; i <= 2; i++) files.put("static/ad_" + i + ".png", png(750, 200, palette[i + 1]));
        for (int i = 1; i <= 6; i++) files.put("static/goods_" + i + ".png", png(200, 200, palette[i % palette.length]));
        for (int i = 1; i <= 10; i++) files.put("static/profession_" + i + ".png", png(64, 64, palette[i % palette.length]));
        for (int i = 1; i <= 15; i++) files.put("static/merchant_type_" + i + ".png", png(64, 64, palette[i % palette.length]));
    }

    /** A PNG of one colour (8-bit RGB, no filtering). */
    static Model.Blob png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                // Each scanline is one zero byte, meaning no filter, followed by w RGB triples;
                // because every row is identical, one buffer is filled once and written h times.
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return new Model.Blob(out.toByteArray(), "image/png");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        // The CRC covers the chunk type and data but not the length, and the int cast writes the
        // low 32 bits of the unsigned CRC value.
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
