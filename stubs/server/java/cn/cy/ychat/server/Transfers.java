package cn.cy.ychat.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static cn.cy.ychat.server.StandInServer.map;
import static cn.cy.ychat.server.StandInServer.ok;

/**
 * Part of the server stand-in: transfers and receipt codes (transfer/*). A transfer in a chat is
 * paid from the payer's small change (pay password checked) or through the payment gateway stand-in
 * (settled at once); the money reaches the payee's small change when the payee confirms it, once
 * (the payer hears of it in their chat), and goes back to the payer when it is not confirmed within a day. A receipt code names its payee
 * and the amount and remark set (amount 0: the payer enters one); paying a scanned code goes
 * straight into the payee's small change.
 */
public class Transfers {

    public static final long DAY = 24 * 3600 * 1000L;

    /** A transfer as ResultTransferCover.Data reads it; status 1 waiting, 2 received, 99 returned. */
    public static class Transfer {
        public String tradingId;
        public long money;
        public int status;
        public long createTime;
        public long sureTime;
        /** The payer. */
        public String transferUserId;
        public String transferToNickName;
        public String transferToNoteName;
        public transient String toUserId;
        public transient String remark;
    }

    /** A receipt code: its payee, and the amount (0: none) and remark set. */
    public static class Receipt {
        public String userId;
        public long money;
        public String remark;
    }

    public final Map<String, Transfer> transfers = new ConcurrentHashMap<>();
    public final Map<String, Receipt> receipts = new ConcurrentHashMap<>();
    private final StandInServer server;

    public Transfers(StandInServer server) {
        this.server = server;
        route("POST", "transfer/to-user", call -> transfer(call, false));
        route("POST", "transfer/to-user-qr", call -> transfer(call, true));
        route("GET", "transfer/cover", call -> {
            Store.User user = call.user();
            Transfer transfer = find(call.need("tradingId"));
            if (!user.userId.equals(transfer.transferUserId) && !user.userId.equals(transfer.toUserId)) {
                throw new StandInServer.Fail("无权查看该转账");
            }
            return ok(transfer);
        });
        route("POST", "transfer/sure", call -> {
            Store.User user = call.user();
            Transfer transfer = find(call.need("tradingId"));
            if (!user.userId.equals(transfer.toUserId)) {
                throw new StandInServer.Fail("只有收款人可以确认收钱");
            }
            if (transfer.status == 2) {
                throw new StandInServer.Fail("已收钱");
            }
            if (transfer.status == 99) {
                throw new StandInServer.Fail("转账已退回");
            }
            receive(transfer, user);
            // The payer's transfer bubble turns to received (SystemMessageItemProvider.TransferExtra).
            server.part(Im.class).deliver(transfer.transferUserId, "PRIVATE", user.userId, user.userId, "app:SystemMsg",
                    map("subType", "1", "title", "转账已收钱", "content", user.nickName + "已确认收钱",
                            "extra", StandInServer.GSON.toJson(map("type", 2, "tradingId", transfer.tradingId,
                                    "transferToUserId", user.userId, "transferFromUserId", transfer.transferUserId))));
            return ok(transfer);
        });
        route("POST", "transfer/create-receipt-qr", call -> {
            Receipt receipt = new Receipt();
            receipt.userId = call.user().userId;
            receipt.money = Long.parseLong(call.need("money"));
            if (receipt.money < 0) {
                throw new StandInServer.Fail("金额错误");
            }
            receipt.remark = call.param("remark");
            String id = UUID.randomUUID().toString();
            receipts.put(id, receipt);
            return ok(map("receiptUrl", server.url() + "link/pay?receiptId=" + id));
        });
        route("GET", "transfer/read-receipt-qr", call -> {
            call.user();
            String url = call.need("receiptUrl");
            String prefix = server.url() + "link/pay?receiptId=";
            Receipt receipt = url.startsWith(prefix) ? receipts.get(url.substring(prefix.length())) : null;
            if (receipt == null) {
                throw new StandInServer.Fail("无效的收款码");
            }
            Store.User payee = server.store.users.get(receipt.userId);
            return ok(map("userId", payee.userId, "nickName", payee.nickName, "headPortrait", payee.headPortrait,
                    "money", receipt.money, "remark", receipt.remark));
        });
    }

    /** Registers a path whose handler runs under this part's lock. */
    private void route(String method, String path, StandInServer.Handler handler) {
        server.route(method, path, call -> {
            synchronized (this) {
                return handler.handle(call);
            }
        });
    }

    /** Pays a transfer (payType 0 small change, 1 Alipay, 2 WeChat); from a receipt code it is received at once. */
    private Object transfer(StandInServer.Call call, boolean byReceipt) {
        Store.User user = call.user();
        Store.User payee = server.store.users.get(call.need("toUserId"));
        if (payee == null) {
            throw new StandInServer.Fail("收款人不存在");
        }
        if (payee == user) {
            throw new StandInServer.Fail("不支持向自己付款");
        }
        Transfer transfer = new Transfer();
        transfer.tradingId = UUID.randomUUID().toString();
        transfer.money = Long.parseLong(call.need("money"));
        transfer.remark = call.param("remark") == null || call.param("remark").isEmpty() ? "转账" : call.param("remark");
        String payType = call.need("payType");
        String charge = null;
        if (payType.equals("0")) {
            server.part(Wallet.class).pay(user, call.param("payPassword"), transfer.money, Wallet.TRANSFER,
                    transfer.remark).toUser = payee.nickName;
        } else if ((payType.equals("1") || payType.equals("2")) && transfer.money > 0) {
            charge = "order=" + transfer.tradingId + "&money=" + transfer.money;
        } else {
            throw new StandInServer.Fail(transfer.money > 0 ? "支付方式错误" : "金额错误");
        }
        transfer.status = 1;
        transfer.createTime = System.currentTimeMillis();
        transfer.transferUserId = user.userId;
        transfer.toUserId = payee.userId;
        transfer.transferToNickName = payee.nickName;
        transfers.put(transfer.tradingId, transfer);
        if (byReceipt) {
            receive(transfer, payee);
        }
        return ok(map("tradingId", transfer.tradingId, "charge", charge));
    }

    /** The transfer; one waiting for more than a day goes back to the payer first. */
    private Transfer find(String tradingId) {
        Transfer transfer = transfers.get(tradingId);
        if (transfer == null) {
            throw new StandInServer.Fail("转账不存在");
        }
        if (transfer.status == 1 && System.currentTimeMillis() - transfer.createTime > DAY) {
            transfer.status = 99;
            Store.User payer = server.store.users.get(transfer.transferUserId);
            server.part(Wallet.class).credit(payer, transfer.money, Wallet.TRANSFER_RETURN, "转账退回").toUser =
                    transfer.transferToNickName;
        }
        return transfer;
    }

    private void receive(Transfer transfer, Store.User payee) {
        transfer.status = 2;
        transfer.sureTime = System.currentTimeMillis();
        server.part(Wallet.class).credit(payee, transfer.money, Wallet.TRANSFER, transfer.remark).toUser =
                server.store.users.get(transfer.transferUserId).nickName;
    }
}
