/*
 * Tests placing shop orders and paying them from the wallet's small change, and the My Orders list
 * with its status tabs. Confirmation screens are built from the same extras the cart passes.
 * chooseAddress and pay go through the address list, the pay-way dialog and the pay-password
 * screen, feeding each result back to the confirmation by hand. Money is checked in cents against
 * Wallet and the shop's stored orders. The last test calls the create and pay endpoints directly
 * to cover wrong totals, reused cart rows, wrong passwords and paying twice.
 */
package cn.cy.ychat.android.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.AddressActivity;
import cn.cy.ychat.android.activity.ConfirmOrderActivity;
import cn.cy.ychat.android.activity.MyOrderActivity;
import cn.cy.ychat.android.activity.account.wallet.MoneyDetailActivity;
import cn.cy.ychat.android.activity.account.wallet.PayPwdActivity;
import cn.cy.ychat.android.fragment.OrderFragment;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.server.Shop;
import cn.cy.ychat.server.Store;
import cn.cy.ychat.server.Wallet;
import cn.liaoxin.app.R;

import static cn.cy.ychat.android.shop.CartTest.cartId;
import static cn.cy.ychat.android.shop.ShopSteps.addToCart;
import static cn.cy.ychat.android.shop.ShopSteps.api;
import static cn.cy.ychat.android.shop.ShopSteps.click;
import static cn.cy.ychat.android.shop.ShopSteps.drag;
import static cn.cy.ychat.android.shop.ShopSteps.error;
import static cn.cy.ychat.android.AppScreens.next;
import static cn.cy.ychat.android.shop.ShopSteps.rows;
import static cn.cy.ychat.android.shop.ShopSteps.shop;
import static cn.cy.ychat.android.shop.ShopSteps.text;
import static cn.cy.ychat.android.shop.ShopSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class OrderTest {

    @Rule
    public final ShopSteps.NoCrash noCrash = new ShopSteps.NoCrash();

    /**
     * The server's wallet part; its balances and trades are in cents, as 66.3 yuan being charged
     * as 6630 shows.
     */
    private static Wallet wallet() {
        return AppTestRunner.server().part(Wallet.class);
    }

    /** The order confirmation as the cart opens it for the rows and their total. */
    private static Activity confirm(float total, Integer... cartIds) {
        // These are the extras the cart sends on check-out; here delivery is by express.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putIntegerArrayListExtra("CartList", new ArrayList<>(Arrays.asList(cartIds)))
                .putExtra("Distribution", "快递配送")
                .putExtra("TotalMoney", total);
        return Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
    }

    /** Picks the first address from the address list the confirmation opens. */
    private static void chooseAddress(Activity confirm) {
        click(confirm, R.id.cl_choose_address);
        Activity list = next(confirm);
        assertTrue(list instanceof AddressActivity);
        // From the confirmation, tapping an address row picks it: the list finishes with that
        // address as its result.
        click(rows(list.findViewById(R.id.rv_address), 1).get(0));
        assertTrue(list.isFinishing());
        shadowOf(confirm).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** Submits the order and pays it from the small change with the pay password "123456". */
    private static void pay(Activity confirm) {
        click(confirm, R.id.tv_submit_order);
        // The pay-way dialog appears only after the server accepts the order, so wait until it is
        // showing.
        AppScreens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog payWay = ShadowDialog.getLatestDialog();
        ViewGroup options = payWay.findViewById(R.id.llyt_options);
        // The first option is the wallet balance.
        assertEquals("余额", text(options, R.id.tv_option));
        click(options.getChildAt(0));
        Activity password = next(confirm);
        assertTrue(password instanceof PayPwdActivity);
        // The password box's first child is the EditText that takes all six digits.
        EditText grid = (EditText) ((ViewGroup) password.findViewById(R.id.ps)).getChildAt(0);
        grid.setText("123456");
        ShopSteps.idle();
        grid.setText("123456");
        click(password, R.id.tv_complete);
        // Handing back the password screen's result is what makes the confirmation pay.
        shadowOf(confirm).receiveResult(password.getIntent(), shadowOf(password).getResultCode(),
                shadowOf(password).getResultIntent());
    }

    private static List<Shop.Order> orders(Store.User user) {
        List<Shop.Order> list = new ArrayList<>();
        // Collects the user's orders from the shop's order map, in that map's order.
        for (Shop.Order order : shop().orders.values()) {
            if (order.userId.equals(user.userId)) {
                list.add(order);
            }
        }
        return list;
    }

    @Test
    public void orderIsCreatedAndPaidFromSmallChangeThenListedUnderItsTab() {
        // 10000 cents, which is 100.00.
        Store.User user = ShopSteps.payer("下单", 10000);
        int address = ShopSteps.address(user, "广东省", "广州市", "荔湾区", "沙面街道", 1);
        addToCart(user, 4, 2);
        addToCart(user, 3, 1);
        int grapesStock = shop().goods.get(4).stock;
        // 2 × 29.90 for the grapes plus 6.50 for the bananas gives 66.30.
        Activity confirm = confirm(66.3f, cartId(user, 4), cartId(user, 3));
        assertEquals("￥66.3", text(confirm, R.id.tv_price));
        chooseAddress(confirm);
        // tv_name shows the consignee of the chosen address, which is the shopper's name here.
        assertEquals("下单", text(confirm, R.id.tv_name));

        pay(confirm);
        waitForToast("付款成功");
        assertTrue(confirm.isFinishing());

        // This is the user's only order so far, the one just paid.
        Shop.Order order = orders(user).get(0);
        assertEquals(1, order.status);
        // 10000 − 6630 leaves 3370 cents.
        assertEquals(10000 - 6630, wallet().balance(user));
        // The order takes the 2 grapes from stock and removes their cart row.
        assertEquals(grapesStock - 2, shop().goods.get(4).stock);
        assertEquals(-1, cartId(user, 4));
        // The charge is recorded as a trade of type Wallet.SHOP for the same 6630.
        assertEquals(6630, wallet().trades(user).stream().filter(t -> t.tradingType.equals(String.valueOf(Wallet.SHOP)))
                .findFirst().get().money);

        // My orders, newest first, 15 a page: every order under the first tab, each state under its own.
        for (int i = 0; i < 15; i++) {
            // Each pass adds one commodity 8 and orders it through the API without paying, which
            // gives 15 newer orders left unpaid.
            addToCart(user, 8, 1);
            assertEquals("", error(api("POST", "order/createOrder", "cartList[]", cartId(user, 8), "addressid", address,
                    "distribution", "快递配送", "totalPrice", 25, "userId", user.userId, "payType", 1, "version", 2)));
        }
        AppCompatActivity main = (AppCompatActivity) AppScreens.launch();
        click(main, R.id.tv_tab_me);
        click(main, R.id.flyt_order);
        AppCompatActivity orders = (AppCompatActivity) next(main);
        assertTrue(orders instanceof MyOrderActivity);
        // order_type -1 is the tab that lists every order.
        RecyclerView all = orderList(orders, -1);
        // Newest first, so the first page holds only the 15 unpaid orders.
        assertEquals("未付款", text(rows(all, 15).get(0), R.id.tv_order_status));
        // Pulling up on the list's parent loads the second page, whose only row is the older paid
        // order.
        drag((View) all.getParent(), 900, 300);
        View paid = rows(all, 16).get(15);
        assertEquals("阳光玫瑰葡萄、海南香蕉", text(paid, R.id.tv_good_name));
        // x3 counts the 2 grapes and 1 banana together.
        assertEquals("x3", text(paid, R.id.tv_good_num));
        assertEquals("￥66.3", text(paid, R.id.tv_price));
        assertEquals("待发货", text(paid, R.id.tv_order_status));
        ViewGroup tabs = orders.findViewById(R.id.llyt_tabs);
        // Tabs switched before the shop answers (it is held meanwhile): the tabs left behind go quietly.
        synchronized (shop()) {
            // Both clicks happen while the shop is held, so the load for the tab left behind is
            // still pending when the next tab takes over.
            click(tabs.getChildAt(2));
            click(tabs.getChildAt(1));
        }
        assertTrue(tabs.getChildAt(1).isSelected());
        // The tab with order_type 0 lists the 15 unpaid orders.
        rows(orderList(orders, 0), 15);
        click(tabs.getChildAt(2));
        // The tab with order_type 1 holds the one paid order.
        assertEquals("待发货", text(rows(orderList(orders, 1), 1).get(0), R.id.tv_order_status));
    }

    private static RecyclerView orderList(AppCompatActivity orders, int status) {
        // A tab's fragment and view appear only once the tab is shown, so wait for them.
        AppScreens.waitFor(() -> orderTab(orders, status) != null);
        return orderTab(orders, status).getView().findViewById(R.id.rv_order);
    }

    private static Fragment orderTab(AppCompatActivity orders, int status) {
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            // Tabs are told apart by their order_type argument; -1 is the tab with every order.
            if (fragment instanceof OrderFragment && fragment.getView() != null
                    && fragment.getArguments().getInt("order_type") == status) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void submittingNeedsAnAddressEnoughSmallChangeAndTheStock() {
        // 1000 cents, 10.00, is short of the 25.60 order.
        Store.User user = ShopSteps.payer("穷", 1000);
        ShopSteps.address(user, "上海市", "上海市", "黄浦区", "外滩街道", 1);
        addToCart(user, 1, 2);
        Activity confirm = confirm(25.6f, cartId(user, 1));
        // No address has been chosen on the confirmation yet.
        click(confirm, R.id.tv_submit_order);
        waitForToast("请先选择地址");

        chooseAddress(confirm);
        click(confirm, R.id.tv_submit_order);
        // With too little balance, the confirmation also opens the money detail screen, which
        // shows the 10.00 balance.
        waitForToast("余额不足");
        Activity detail = next(confirm);
        assertTrue(detail instanceof MoneyDetailActivity);
        AppScreens.waitFor(() -> text(detail, R.id.tv_money).equals("¥ 10.00"));
        // The refusal creates no order and takes no money.
        assertTrue(orders(user).isEmpty());
        assertEquals(1000, wallet().balance(user));

        // Enough small change now, but others bought the apples meanwhile.
        wallet().credit(user, 5000, Wallet.RECHARGE, "充值");
        Shop.Commodity apples = shop().goods.get(1);
        int stock = apples.stock;
        // Stock is cut below the 2 wanted and restored in finally whether or not the checks pass,
        // because this is the shop's own record.
        apples.stock = 1;
        try {
            click(confirm, R.id.tv_submit_order);
            waitForToast("红富士苹果库存不足");
        } finally {
            apples.stock = stock;
        }
        // A stock refusal closes the confirmation, again without an order.
        assertTrue(confirm.isFinishing());
        assertTrue(orders(user).isEmpty());
    }

    @Test
    public void smallChangeWithCentsToSparePaysTheOrder() {
        Store.User user = ShopSteps.payer("零头", 995);
        ShopSteps.address(user, "江西省", "赣州市", "章贡区", "解放街道", 1);
        addToCart(user, 2, 1);
        Activity confirm = confirm(9.9f, cartId(user, 2));
        chooseAddress(confirm);
        pay(confirm);
        waitForToast("付款成功");
        // 995 − 990 leaves exactly 5 cents.
        assertEquals(5, wallet().balance(user));
    }

    @Test
    public void anOrderIsPaidOnceWithTheRightPasswordAndTotal() {
        Store.User user = ShopSteps.payer("付两次", 5000);
        int address = ShopSteps.address(user, "浙江省", "杭州市", "西湖区", "西溪街道", 1);
        addToCart(user, 2, 3);
        // Shared order parameters without totalPrice; with appends it for each call.
        Object[] order = {"cartList[]", cartId(user, 2), "consignee", "付两次", "mobilePhone", "13912345678",
                "address", "1号", "addressid", address, "distribution", "快递配送", "remark", "", "userId", user.userId,
                "payType", 1, "version", 2};
        // 29 does not match 3 × 9.90 = 29.70, so the order is refused.
        assertEquals("订单金额有误，请重新结算", error(api("POST", "order/createOrder", with(order, "totalPrice", 29))));
        String orderId = api("POST", "order/createOrder", with(order, "totalPrice", 29.7f))
                .getAsJsonObject("data").get("orderId").getAsString();
        // Ordering the same cart row again fails, because the first order used it up.
        assertEquals("购物车中没有该商品", error(api("POST", "order/createOrder", with(order, "totalPrice", 29.7f))));

        Object[] pay = {"orderId", orderId, "userId", user.userId, "payType", 4, "token", user.token, "version", 2};
        assertEquals("支付密码错误", error(api("POST", "order/payfor", with(pay, "password", FileUtils.MD5("654321")))));
        // A wrong password leaves the order at status 0, unpaid.
        assertEquals(0, shop().orders.get(orderId).status);
        assertEquals("", error(api("POST", "order/payfor", with(pay, "password", FileUtils.MD5("123456")))));
        // Paying an order that is already paid is refused, so the balance is charged once.
        assertEquals("订单已支付", error(api("POST", "order/payfor", with(pay, "password", FileUtils.MD5("123456")))));
        assertEquals(5000 - 2970, wallet().balance(user));
        // The shop records the 2970 cents as paid for this order.
        assertEquals(2970, shop().paidCents(user, orderId));
    }

    private static Object[] with(Object[] pairs, String key, Object value) {
        // The copy has two more slots for the key and value, and the caller's array is left
        // unchanged, so each call starts from the same base.
        Object[] all = Arrays.copyOf(pairs, pairs.length + 2);
        all[pairs.length] = key;
        all[pairs.length + 1] = value;
        return all;
    }
}
