package cn.cy.ychat.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static cn.cy.ychat.server.StandInServer.map;
import static cn.cy.ychat.server.StandInServer.ok;

/**
 * Part of the server stand-in: the wallet. Small change in cents per user, the pay password and its
 * one-time check guid, the trading records that every payment and receipt leaves (the red packet,
 * transfer and shop parts pay through it), charges, withdrawals with their fee, bound bank cards,
 * the Alipay and WeChat payout accounts, and real-name and face verification. A charge or a
 * withdrawal is told to the user in the IM's system conversation.
 * The bank gateway (card binding and card charges confirmed by an SMS code it records and prints,
 * see {@link #bankCodeSentTo}), the payment gateway (charges through Alipay or WeChat, settled at
 * once) and the face-verification service (it passes a certifyId it issued to the same user) are
 * stand-ins that move no real money and check no real face.
 */
public class Wallet {

    /** Kinds of trade, a record's tradingType (as TradingDetailActivity names them). */
    public static final int RECHARGE = 1, RED_PACKET = 2, TRANSFER = 3, WITHDRAW = 4, TRANSFER_RETURN = 5, SHOP = 7;
    /** The withdraw fee rate in percent; each withdrawal also costs 3 yuan (channel and face check). */
    public static final double WITHDRAW_RATE = 0.6;
    private static final long DAY = 24 * 3600 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> BANKS = Map.of("622202", "工商银行", "621700", "建设银行",
            "622848", "农业银行", "621661", "中国银行", "622588", "招商银行");

    /** One trading record, in the shape of ResultTradingRecord.TradingRecordEntity. */
    public static class Trade {
        public String tradingId;
        public long tradingTime;
        /** Cents, never negative: type tells the direction. */
        public long money;
        public String remark;
        /** 0 money in, 1 money out. */
        public int type;
        /** The kind (RECHARGE, RED_PACKET, ...) as a string. */
        public String tradingType;
        public String headPortrait;
        /** The red packet's id, for red packet records. */
        public String otTradingId;
        /** The other party's name, for transfers. */
        public String toUser;
    }

    /** A bank card as BankCardListInfo reads it; bound once the bank's SMS code was confirmed. */
    static class Card {
        String acctno;
        String bankname;
        transient boolean bound;
    }

    /** A charge from a bound card, waiting for the bank's SMS code. */
    static class Order {
        String orderNo = UUID.randomUUID().toString();
        String thpinfo = UUID.randomUUID().toString();
        String userId;
        Card card;
        long money;
    }

    /** The payout accounts, as ResultPayAccount.Data reads them. */
    static class PayAccount {
        String alipayAccount;
        String alipayName;
        String weixinAccount;
        String weixinName;
        transient String weixinOpenId;
    }

    private final StandInServer server;
    private final Store store;
    private final Map<String, Long> balances = new HashMap<>();
    private final Map<String, List<Trade>> trades = new HashMap<>();
    private final Map<String, List<Card>> cards = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, String> bankCodes = new HashMap<>();
    private final Map<String, PayAccount> payAccounts = new HashMap<>();
    /** One-time guids from a pay password check, to the user's id. */
    private final Map<String, String> guids = new HashMap<>();
    /** Face checks handed out, certifyId to the user's id. */
    private final Map<String, String> certifyIds = new HashMap<>();
    /** Withdrawals per user: {time, cents}. */
    private final Map<String, List<long[]>> withdrawals = new HashMap<>();
    /** When a forgotten pay password was last reset. */
    private final Map<String, Long> resetAt = new HashMap<>();

    public Wallet(StandInServer server) {
        this.server = server;
        store = server.store;
        route(server, "GET", "wallet/small-change", call -> ok(map("smallChange", balance(call.user()))));
        route(server, "GET", "wallet/trading-list", call -> ok(map("tradingList",
                tradesIn(call.user(), call.param("year"), call.param("month")))));
        route(server, "POST", "wallet/recharge", call -> {
            Store.User user = call.user();
            long money = cents(call);
            String payType = call.need("payType");
            if (!payType.equals("1") && !payType.equals("2")) {
                throw new StandInServer.Fail("支付方式错误");
            }
            Trade trade = notice(user, credit(user, money, RECHARGE, payType.equals("1") ? "支付宝充值" : "微信充值"));
            return ok(map("charge", "order=" + trade.tradingId + "&money=" + money));
        });

        route(server, "GET", "wallet/withdraw-fee-rate", call ->
                ok(map("wallet", balance(call.user()), "withdrawCashCashRate", WITHDRAW_RATE)));
        route(server, "POST", "wallet/pre-withdraw-cash", call -> {
            Store.User user = call.user();
            boundCard(user, call.param("acctno"));
            checkWithdraw(user, call.param("payPassword"), cents(call));
            return ok(null);
        });
        route(server, "POST", "wallet/withdraw-bank-cash", call -> {
            Store.User user = call.user();
            Card card = boundCard(user, call.param("acctno"));
            notice(user, withdraw(user, call.param("payPassword"), cents(call), "提现到" + card.bankname + "(" + last4(card) + ")"));
            return ok(null);
        });
        route(server, "POST", "wallet/withdraw-cash", call -> {
            Store.User user = call.user();
            PayAccount account = account(user);
            String cashType = call.need("cashType");
            String to = cashType.equals("1") ? account.alipayAccount : cashType.equals("2") ? account.weixinAccount : null;
            if (to == null) {
                throw new StandInServer.Fail("请先绑定支付账号");
            }
            Trade trade = notice(user, withdraw(user, call.param("payPassword"), cents(call),
                    (cashType.equals("1") ? "提现到支付宝" : "提现到微信") + "(" + to + ")"));
            return ok(map("tradingId", trade.tradingId));
        });

        route(server, "POST", "wallet/create-trade", call -> {
            // ConfirmOrderActivity reports an order it paid from small change: the shop took the money
            // through pay(), which left the record, so this only checks the order and the amount.
            if (server.part(Shop.class).paidCents(call.user(), call.param("transferNo"))
                    != Math.round(Double.parseDouble(call.need("money")))) {
                throw new StandInServer.Fail("金额错误");
            }
            return ok(null);
        });

        route(server, "GET", "wallet/pay-account", call -> ok(account(call.user())));
        route(server, "POST", "wallet/set-alipay-account", call -> {
            Store.User user = call.user();
            useGuid(user, call.param("disposableGuid"));
            PayAccount account = account(user);
            account.alipayAccount = call.need("alipayAccount");
            account.alipayName = call.need("alipayName");
            return ok(null);
        });
        route(server, "POST", "wallet/set-wx-account", call -> {
            Store.User user = call.user();
            useGuid(user, call.param("disposableGuid"));
            PayAccount account = account(user);
            account.weixinAccount = call.need("weixinAccount");
            account.weixinName = call.need("weixinName");
            account.weixinOpenId = call.param("weixinOpenId");
            return ok(null);
        });

        route(server, "POST", "wallet/set-pay-pwd", call -> {
            Store.User user = call.user();
            if (user.payPassword != null) {
                throw new StandInServer.Fail("支付密码已设置");
            }
            setPayPassword(user, call, "payPassword");
            return ok(null);
        });
        route(server, "POST", "wallet/check-pay-pwd", call -> {
            Store.User user = call.user();
            checkPayPassword(user, call.param("payPassword"));
            String guid = UUID.randomUUID().toString();
            guids.put(guid, user.userId);
            return ok(map("disposableGuid", guid));
        });
        route(server, "POST", "wallet/modify-pay-pwd", call -> {
            Store.User user = call.user();
            checkPayPassword(user, call.param("oldPassword"));
            setPayPassword(user, call, "newPassword");
            return ok(null);
        });
        route(server, "POST", "wallet/set-new-pay-pwd-before", call -> {
            checkLoginAndCode(call.user(), call, false);
            return ok(null);
        });
        route(server, "POST", "wallet/set-new-pay-pwd", call -> {
            Store.User user = call.user();
            checkLoginAndCode(user, call, true);
            setPayPassword(user, call, "payPassword");
            resetAt.put(user.userId, System.currentTimeMillis());
            return ok(null);
        });

        route(server, "GET", "bank/card-list", call -> {
            List<Card> list = new ArrayList<>(cards(call.user()));
            if ("1".equals(call.param("isSuccess"))) {
                list.removeIf(card -> !card.bound);
            }
            return ok(list);
        });
        route(server, "POST", "bank/agree-apply", call -> {
            Store.User user = call.user();
            String acctno = call.param("acctno");
            if (acctno == null || acctno.isEmpty()) {
                throw new StandInServer.Fail("请输入您的银行卡号");
            }
            if (!acctno.matches("\\d{12,19}")) {
                throw new StandInServer.Fail("银行卡号格式不正确");
            }
            if (user.hnapayId == null) {
                throw new StandInServer.Fail("请先实名认证");
            }
            if (!user.hnapayidno.equals(call.param("idno")) || !user.hnapayacctname.equals(call.param("acctname"))
                    || !user.hnapaymobile.equals(call.param("mobile"))) {
                throw new StandInServer.Fail("持卡人信息与实名信息不一致");
            }
            Card card = card(user, acctno);
            if (card == null) {
                card = new Card();
                card.acctno = acctno;
                card.bankname = BANKS.getOrDefault(acctno.substring(0, 6), "银联卡");
                cards(user).add(card);
            } else if (card.bound) {
                throw new StandInServer.Fail("该银行卡已绑定");
            }
            sendBankCode(user, acctno);
            return ok(null);
        });
        route(server, "POST", "bank/agree-sms", call -> {
            Store.User user = call.user();
            sendBankCode(user, pendingCard(user, call.param("acctno")).acctno);
            return ok(null);
        });
        route(server, "POST", "bank/agree-confirm", call -> {
            Store.User user = call.user();
            Card card = pendingCard(user, call.param("acctno"));
            checkBankCode(user, card.acctno, call.param("code"));
            card.bound = true;
            return ok(null);
        });
        route(server, "POST", "bank/unbind", call -> {
            Store.User user = call.user();
            cards(user).remove(boundCard(user, call.param("acctno")));
            return ok(null);
        });
        route(server, "POST", "bank/pay-apply-agree", call -> {
            Store.User user = call.user();
            Order order = new Order();
            order.userId = user.userId;
            order.card = boundCard(user, call.param("acctno"));
            order.money = cents(call);
            orders.put(order.orderNo, order);
            sendBankCode(user, order.card.acctno);
            return ok(map("resCode", 0, "orderNo", order.orderNo, "thpinfo", order.thpinfo));
        });
        route(server, "POST", "bank/pay-sms-agree", call -> {
            Store.User user = call.user();
            Order order = order(user, call.param("orderid"), call.param("acctno"), call.param("thpinfo"));
            sendBankCode(user, order.card.acctno);
            return ok(null);
        });
        route(server, "POST", "bank/sure-pay", call -> {
            Store.User user = call.user();
            Order order = order(user, call.param("orderNo"), call.param("acctno"), call.param("thpinfo"));
            checkBankCode(user, order.card.acctno, call.param("code"));
            orders.remove(order.orderNo);
            notice(user, credit(user, order.money, RECHARGE, "充值-" + order.card.bankname + "(" + last4(order.card) + ")"));
            return ok(map("resCode", 0, "orderNo", order.orderNo, "thpinfo", order.thpinfo));
        });

        route(server, "POST", "user/certification", call -> {
            Store.User user = call.user();
            String idno = call.param("idno");
            String name = call.param("acctname");
            String mobile = call.param("mobile");
            if (user.hnapayId != null) {
                throw new StandInServer.Fail("已完成实名认证");
            }
            if (idno == null || !idno.matches("\\d{17}[\\dX]")) {
                throw new StandInServer.Fail("身份证号码格式不正确");
            }
            if (name == null || name.length() < 2) {
                throw new StandInServer.Fail("请输入您的真实姓名");
            }
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                throw new StandInServer.Fail("手机号码格式不正确");
            }
            user.hnapayidno = idno;
            user.hnapayacctname = name;
            user.hnapaymobile = mobile;
            user.hnapayId = "HP" + user.userId;
            return ok(null);
        });
        route(server, "POST", "user/face-auth", call -> {
            Store.User user = call.user();
            call.need("metainfo");
            if (user.hnapayId == null) {
                throw new StandInServer.Fail("请先实名认证");
            }
            String certifyId = UUID.randomUUID().toString();
            certifyIds.put(certifyId, user.userId);
            return ok(map("certifyId", certifyId));
        });
        route(server, "POST", "user/notice-face", call -> {
            Store.User user = call.user();
            return ok(map("passed", user.userId.equals(certifyIds.remove(call.need("certifyId"))) ? "T" : "F"));
        });
    }

    /** Registers a path whose handler runs under the wallet's lock. */
    private void route(StandInServer server, String method, String path, StandInServer.Handler handler) {
        server.route(method, path, call -> {
            synchronized (this) {
                return handler.handle(call);
            }
        });
    }

    public synchronized long balance(Store.User user) {
        return balances.getOrDefault(user.userId, 0L);
    }

    /** Fails unless the pay password (MD5, as the app sends it) is the user's. */
    public void checkPayPassword(Store.User user, String payPasswordMd5) {
        if (user.payPassword == null) {
            throw new StandInServer.Fail("请先设置支付密码");
        }
        if (!user.payPassword.equals(payPasswordMd5)) {
            throw new StandInServer.Fail("支付密码错误");
        }
    }

    /**
     * Takes cents from the user's small change after the pay password check; type is the kind of
     * trade (RED_PACKET, TRANSFER, ...). Returns the record (type 1, money out).
     */
    public synchronized Trade pay(Store.User user, String payPasswordMd5, long cents, int type, String remark) {
        checkPayPassword(user, payPasswordMd5);
        Long reset = resetAt.get(user.userId);
        if (reset != null && System.currentTimeMillis() - reset < DAY) {
            throw new StandInServer.Fail("支付密码重置后24小时内不能进行资金操作");
        }
        if (cents <= 0) {
            throw new StandInServer.Fail("金额错误");
        }
        if (balance(user) < cents) {
            throw new StandInServer.Fail("零钱余额不足");
        }
        return record(user, -cents, type, remark);
    }

    /** Adds cents to the user's small change; type is the kind of trade. Returns the record (type 0, money in). */
    public synchronized Trade credit(Store.User user, long cents, int type, String remark) {
        return record(user, cents, type, remark);
    }

    private Trade record(Store.User user, long cents, int type, String remark) {
        balances.put(user.userId, balance(user) + cents);
        Trade trade = new Trade();
        trade.tradingId = UUID.randomUUID().toString();
        trade.tradingTime = System.currentTimeMillis();
        trade.money = Math.abs(cents);
        trade.type = cents < 0 ? 1 : 0;
        trade.tradingType = String.valueOf(type);
        trade.remark = remark;
        trades.computeIfAbsent(user.userId, id -> new ArrayList<>()).add(0, trade);
        return trade;
    }

    /** The user's trading records, newest first. */
    public synchronized List<Trade> trades(Store.User user) {
        return new ArrayList<>(trades.getOrDefault(user.userId, new ArrayList<>()));
    }

    /** The bank gateway's record: the SMS code it last sent for the user's card and that is not used yet. */
    public synchronized String bankCodeSentTo(Store.User user, String acctno) {
        return bankCodes.get(user.userId + "/" + acctno);
    }

    /** The fee for withdrawing cents: the rate plus 3 yuan, at least 3.10 yuan (as WithdrawActivity shows it). */
    public static long withdrawFee(long cents) {
        return Math.max((long) (cents * WITHDRAW_RATE / 100) + 300, 310);
    }

    private List<Trade> tradesIn(Store.User user, String year, String month) {
        List<Trade> list = trades(user);
        if (year != null && month != null) {
            list.removeIf(trade -> {
                Calendar time = Calendar.getInstance();
                time.setTimeInMillis(trade.tradingTime);
                return time.get(Calendar.YEAR) != Integer.parseInt(year)
                        || time.get(Calendar.MONTH) + 1 != Integer.parseInt(month);
            });
        }
        return list;
    }

    private static long cents(StandInServer.Call call) {
        long money = Long.parseLong(call.need("money"));
        if (money <= 0) {
            throw new StandInServer.Fail("金额错误");
        }
        return money;
    }

    /** Checks a withdrawal against the pay password, the limits and the balance; returns its fee. */
    private long checkWithdraw(Store.User user, String payPasswordMd5, long cents) {
        checkPayPassword(user, payPasswordMd5);
        if (cents < 100) {
            throw new StandInServer.Fail("提现金额不得少于1元");
        }
        if (cents > 500000) {
            throw new StandInServer.Fail("单笔提现最高5000元");
        }
        long today = 0;
        int count = 0;
        for (long[] withdrawal : withdrawals.getOrDefault(user.userId, new ArrayList<>())) {
            if (sameDay(withdrawal[0], System.currentTimeMillis())) {
                today += withdrawal[1];
                count++;
            }
        }
        if (count >= 3) {
            throw new StandInServer.Fail("每日限提现3笔");
        }
        if (today + cents > 1000000) {
            throw new StandInServer.Fail("每日累计提现不得超过10000元");
        }
        long fee = withdrawFee(cents);
        if (balance(user) < cents + fee) {
            throw new StandInServer.Fail("零钱余额不足以支付提现金额和手续费");
        }
        return fee;
    }

    /** Takes the amount and its fee from the small change as one withdraw record. */
    private Trade withdraw(Store.User user, String payPasswordMd5, long cents, String remark) {
        long fee = checkWithdraw(user, payPasswordMd5, cents);
        Trade trade = pay(user, payPasswordMd5, cents + fee, WITHDRAW, remark + "，含手续费" + fee / 100 + "."
                + String.format("%02d", fee % 100) + "元");
        withdrawals.computeIfAbsent(user.userId, id -> new ArrayList<>()).add(new long[]{trade.tradingTime, cents});
        return trade;
    }

    /** Tells the user of a charge or a withdrawal in their system conversation; returns the record. */
    private Trade notice(Store.User user, Trade trade) {
        server.part(Im.class).systemNotice(user, trade.type == 0 ? "充值到账" : "提现申请",
                trade.remark + " ¥" + trade.money / 100 + "." + String.format("%02d", trade.money % 100));
        return trade;
    }

    private static boolean sameDay(long a, long b) {
        Calendar one = Calendar.getInstance();
        one.setTimeInMillis(a);
        Calendar two = Calendar.getInstance();
        two.setTimeInMillis(b);
        return one.get(Calendar.YEAR) == two.get(Calendar.YEAR) && one.get(Calendar.DAY_OF_YEAR) == two.get(Calendar.DAY_OF_YEAR);
    }

    private void setPayPassword(Store.User user, StandInServer.Call call, String name) {
        String md5 = call.need(name);
        if (!md5.matches("[0-9a-f]{32}")) {
            throw new StandInServer.Fail("支付密码格式不正确");
        }
        user.payPassword = md5;
        user.isSetPayPassword = 1;
    }

    /** The login password and the SMS code sent to the user's phone; the code is used up when use is true. */
    private void checkLoginAndCode(Store.User user, StandInServer.Call call, boolean use) {
        if (!user.password.equals(call.param("loginPassword"))) {
            throw new StandInServer.Fail("登录密码错误");
        }
        String code = call.param("verificationCode");
        if (use ? !store.checkCode(user.mobilePhone, code)
                : code == null || !code.equals(store.codeSentTo(user.mobilePhone))) {
            throw new StandInServer.Fail("验证码错误");
        }
    }

    private void useGuid(Store.User user, String guid) {
        if (guid == null || !user.userId.equals(guids.remove(guid))) {
            throw new StandInServer.Fail("请先验证支付密码");
        }
    }

    private PayAccount account(Store.User user) {
        return payAccounts.computeIfAbsent(user.userId, id -> new PayAccount());
    }

    private List<Card> cards(Store.User user) {
        return cards.computeIfAbsent(user.userId, id -> new ArrayList<>());
    }

    private Card card(Store.User user, String acctno) {
        for (Card card : cards(user)) {
            if (card.acctno.equals(acctno)) {
                return card;
            }
        }
        return null;
    }

    private Card boundCard(Store.User user, String acctno) {
        Card card = card(user, acctno);
        if (card == null || !card.bound) {
            throw new StandInServer.Fail("请先绑定银行卡");
        }
        return card;
    }

    private Card pendingCard(Store.User user, String acctno) {
        Card card = card(user, acctno);
        if (card == null || card.bound) {
            throw new StandInServer.Fail("请先提交绑卡申请");
        }
        return card;
    }

    private Order order(Store.User user, String orderNo, String acctno, String thpinfo) {
        Order order = orders.get(orderNo);
        if (order == null || !order.userId.equals(user.userId) || !order.card.acctno.equals(acctno)
                || !order.thpinfo.equals(thpinfo)) {
            throw new StandInServer.Fail("订单不存在");
        }
        return order;
    }

    private static String last4(Card card) {
        return card.acctno.substring(card.acctno.length() - 4);
    }

    /** The bank gateway stand-in: records a new six-digit code for the card and prints it. */
    private void sendBankCode(Store.User user, String acctno) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        bankCodes.put(user.userId + "/" + acctno, code);
        System.out.println("[BANK SMS] code for card " + acctno + " to " + user.hnapaymobile + ": " + code);
    }

    private void checkBankCode(Store.User user, String acctno, String code) {
        if (code == null || !bankCodes.remove(user.userId + "/" + acctno, code)) {
            throw new StandInServer.Fail("验证码错误");
        }
    }
}
