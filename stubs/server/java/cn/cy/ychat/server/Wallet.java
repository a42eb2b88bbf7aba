package cn.cy.ychat.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the server stand-in: the wallet. Small change in cents per user, the pay password check and
 * the trading records that every payment and receipt leaves (the red packet, transfer and shop parts
 * pay through it). Bank and payment gateways are stand-ins that move no real money.
 */
public class Wallet {

    /** One trading record, in the shape of ResultTradingRecord.TradingRecordEntity. */
    public static class Trade {
        public String tradingId;
        public long tradingTime;
        /** Cents: positive in, negative out. */
        public long money;
        public String remark;
        public int type;
        public String tradingType;
        public String headPortrait;
        public String otTradingId;
        public String toUser;
    }

    private final Map<String, Long> balances = new ConcurrentHashMap<>();
    private final Map<String, List<Trade>> trades = new ConcurrentHashMap<>();

    public Wallet(StandInServer server) {
    }

    public long balance(Store.User user) {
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

    /** Takes cents from the user's small change after the pay password check; returns the record. */
    public synchronized Trade pay(Store.User user, String payPasswordMd5, long cents, int type, String remark) {
        checkPayPassword(user, payPasswordMd5);
        if (cents <= 0) {
            throw new StandInServer.Fail("金额错误");
        }
        if (balance(user) < cents) {
            throw new StandInServer.Fail("零钱余额不足");
        }
        return record(user, -cents, type, remark);
    }

    /** Adds cents to the user's small change; returns the record. */
    public synchronized Trade credit(Store.User user, long cents, int type, String remark) {
        return record(user, cents, type, remark);
    }

    private Trade record(Store.User user, long cents, int type, String remark) {
        balances.put(user.userId, balance(user) + cents);
        Trade trade = new Trade();
        trade.tradingId = UUID.randomUUID().toString();
        trade.tradingTime = System.currentTimeMillis();
        trade.money = cents;
        trade.type = type;
        trade.remark = remark;
        trades.computeIfAbsent(user.userId, id -> new ArrayList<>()).add(0, trade);
        return trade;
    }

    /** The user's trading records, newest first. */
    public List<Trade> trades(Store.User user) {
        return trades.getOrDefault(user.userId, new ArrayList<>());
    }
}
