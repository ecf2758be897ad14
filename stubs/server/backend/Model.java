// Stand-in for the app's backend (the server behind util/Api.kt): the records it keeps in memory.
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Plain mutable records; State owns them and every handler works on them under its lock. */
final class Model {
    private Model() {}

    static final class User {
        int id, role, sex = 1, age, isAudit, lastAdcode;
        String mobile, nickname, avatar = "", contactMobile, openid, openidTime, jpushId = "";
        Double lng, lat;
        long balance; // cents, what /User/getWxBalance reports and withdrawals take from
        String createdAt, updatedAt, lastLoginTime;
        RealName realName;
        Artisan artisan;
        Merchant merchant;
    }

    static final class RealName {
        int status; // 0 under review, 1 approved, 2 refused
        String name, age, mobile, address, pic1, pic2, pic3, extraPic, createdAt;
    }

    static final class Artisan {
        int id, userId, professionTypeId, workingAge, workAdcode, status; // status 0 stopped, 1 taking orders
        long dailyWage; // cents
        String selfAppraisal = "", workAreaName = "", workCertificates = "", createdAt;
        Double workLng, workLat;
        int[] skill = new int[6];
        List<String> extra = new ArrayList<>();
    }

    static final class Merchant {
        int id, userId, type, adcode, pv;
        long sort;
        String icon, name, linkman, tel, address, product, createdAt;
        Double lng, lat;
        List<String> license = new ArrayList<>();
        List<Pic> pics = new ArrayList<>();
    }

    static final class Pic {
        int id;
        String url, createdAt;
    }

    static final class Task {
        int id, userId, type, adcode, pv, thumbs, registrations, status = 1; // status 1 进行中, 0 已结束
        String name, address, demand, introduction, startAt, endAt, expirationDate, createdAt;
        Double lng, lat;
        List<Pic> pics = new ArrayList<>();
        Set<Integer> likedBy = new HashSet<>();
    }

    static final class Registration {
        int id, taskId, artisanId, clientId;
        String createdAt;
    }

    static final class Invitation {
        int id, taskId, artisanId, clientId, days, status; // status 0 pending, 1 accepted, 2 refused
        long dailyWage;
        String startAt, endAt, createdAt;
    }

    /** Status 0 已接单, 1 已支付, 2 完工, 3 确认完工, 4 提前终止, 5 终止已确认, 6 取消订单. */
    static final class Mission {
        int id, clientId, artisanId, taskId, invitationId, adcode, deadline, actualDeadline, status;
        int evalArtisan, evalClient, tips;
        long dailyWage, totalWage, actualTotalWage, actualPayment, refund, paid;
        String name, content, workplace, startAt, endAt, actualEndAt, insuranceId = "", createdAt;
        Double lng, lat;
    }

    /** A WeChat prepay order: type 1 prepayment, 2 tip; status 0 unpaid, 1 paid, 2 closed. */
    static final class Order {
        int id, type, missionId, userId, insuranceLevel, status;
        long money;
        String tradeNo, prepayId, nonce, createdAt;
    }

    static final class Evaluation {
        int id, missionId, fromId, toId;
        double skill, efficiency, manner;
        int[] tags;
        String content, createdAt;
    }

    static final class Notice {
        int id, userId, type, isRead;
        String title, brief, content, extra = "", createdAt;
        Map<String, Object> attach;
    }

    static final class Bill {
        int id, userId;
        String type, explain, createdAt; // type "income" or "expenditure"
        long amount;
    }

    static final class Withdrawal {
        int id, userId, status; // 0 waiting for review
        long amount;
        String createdAt;
    }

    static final class Purchase {
        int id, userId, productId, numbers;
        String name, tel, address, createdAt;
    }

    static final class Blob {
        final byte[] bytes;
        final String type;

        Blob(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }
}
