/*
 * Tests the cart screen: rows listed for the city of the user's default address, totals of the
 * selected rows, deleting rows, and checking out into the order confirmation. Cart rows and
 * addresses are put in through ShopSteps before a screen is built. The screen loads on setup, and
 * again after pause and resume or a pull-down refresh. openCart, rowsOf, sum and cartId are
 * package-visible because other tests use them; OrderTest imports cartId. Some steps hold the
 * shop's monitor so the server's answer is delayed while the screen is redrawn or destroyed.
 */
package cn.cy.ychat.android.shop;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.CartActivity;
import cn.cy.ychat.android.activity.ConfirmOrderActivity;
import cn.cy.ychat.server.Shop;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;

import static cn.cy.ychat.android.shop.ShopSteps.addToCart;
import static cn.cy.ychat.android.shop.ShopSteps.api;
import static cn.cy.ychat.android.shop.ShopSteps.click;
import static cn.cy.ychat.android.shop.ShopSteps.error;
import static cn.cy.ychat.android.shop.ShopSteps.rows;
import static cn.cy.ychat.android.shop.ShopSteps.shop;
import static cn.cy.ychat.android.shop.ShopSteps.text;
import static cn.cy.ychat.android.shop.ShopSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class CartTest {

    @Rule
    public final ShopSteps.NoCrash noCrash = new ShopSteps.NoCrash();

    /** The cart screen as the commodity screen opens it, once it has loaded the rows. */
    static Activity openCart(String deliverTo, int rows) {
        // Builds CartActivity with no intent, as a plain setup, then waits for its first load.
        return openCart(Robolectric.buildActivity(CartActivity.class).setup().get(), deliverTo, rows);
    }

    static Activity openCart(Activity cart, String deliverTo, int rows) {
        // The address label shows a fixed prefix followed by the city, so waiting for it tells
        // that the address has loaded. With no address, deliverTo is "" and the label is only the
        // prefix.
        AppScreens.waitFor(() -> text(cart, R.id.tv_address).equals("送至：" + deliverTo));
        // Waits until the cart list shows exactly this many rows.
        rows(cart.findViewById(R.id.rv_cart), rows);
        return cart;
    }

    static List<View> rowsOf(Activity cart, int count) {
        return rows(cart.findViewById(R.id.rv_cart), count);
    }

    static String sum(Activity cart) {
        return text(cart, R.id.tv_sum_price);
    }

    static int cartId(Store.User user, int commodityId) {
        // Scans the shop's cart rows for this user and commodity. It returns -1 when there is
        // none, which the tests use to show that a row was deleted or used up by an order.
        for (Shop.CartRow row : shop().carts) {
            if (row.userId.equals(user.userId) && row.commodity.commodityId == commodityId) {
                return row.cartid;
            }
        }
        return -1;
    }

    @Test
    public void cartTotalsTheSelectedRowsDeletesAndChecksOut() {
        Store.User user = ShopSteps.shopper("购物车");
        // Status 1 makes this the default address, so the cart is for Guangzhou.
        ShopSteps.address(user, "广东省", "广州市", "天河区", "五山街道", 1);
        // Commodity 1 with a quantity of 2, shown as "x2" in the first row.
        addToCart(user, 1, 2);
        addToCart(user, 11, 1);
        addToCart(user, 5, 1);
        Activity cart = openCart("广州市", 3);
        List<View> rows = rowsOf(cart, 3);
        assertEquals("x2", text(rows.get(0), R.id.tv_good_num));
        assertEquals("同城配送", text(rows.get(1), R.id.express_kind));

        // Selecting the first row totals 2 × 12.80 = 25.60, commodity 1's unit price being 12.8.
        click(rows.get(0).findViewById(R.id.iv_choose_icon));
        assertEquals("合计：￥25.60", sum(cart));
        // Adding commodity 11's row raises the total by 19.90 to 45.50, the same 19.9 later passed
        // to the confirmation.
        click(rows.get(1).findViewById(R.id.iv_choose_icon));
        assertEquals("合计：￥45.50", sum(cart));
        // Select all adds the third row: 104.50 − 45.50 = 59.00.
        click(cart, R.id.cl_select_all);
        assertEquals("合计：￥104.50", sum(cart));
        assertTrue(cart.findViewById(R.id.iv_select_all).isSelected());
        // A second press clears every selection, and the empty total is shown without the currency
        // sign.
        click(cart, R.id.cl_select_all);
        assertEquals("合计：0.00", sum(cart));

        // btnDelete removes the row from the shop too, which cartId confirms below.
        click(rows.get(2).findViewById(R.id.btnDelete));
        rows = rowsOf(cart, 2);
        assertEquals(-1, cartId(user, 5));

        // After the delete the rows are commodities 1 and 11, so this selects only commodity 11.
        click(rows.get(1).findViewById(R.id.iv_choose_icon));
        // tv_clearCart is the check-out button. The confirmation gets the selected cart ids, their
        // total and the row's delivery kind as extras.
        click(cart, R.id.tv_clearCart);
        Activity confirm = AppScreens.next(cart);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        assertEquals(Arrays.asList(cartId(user, 11)), confirm.getIntent().getIntegerArrayListExtra("CartList"));
        assertEquals(19.9f, confirm.getIntent().getFloatExtra("TotalMoney", 0), 0.001f);
        assertEquals("同城配送", confirm.getIntent().getStringExtra("Distribution"));
        assertEquals("￥19.9", text(confirm, R.id.tv_price));
    }

    @Test
    public void checkOutNeedsAnAddressAndASelectedRow() {
        Store.User user = ShopSteps.shopper("没地址");
        addToCart(user, 2, 1);
        // No address yet: every row is listed, and checking out asks for an address.
        Activity cart = openCart("", 1);
        rowsOf(cart, 1).get(0).findViewById(R.id.iv_choose_icon).performClick();
        click(cart, R.id.tv_clearCart);
        // With a row selected but no address, check-out stops at the address check.
        waitForToast("请选择地址");

        // The only address, given status 0; the cart still opens for its city.
        ShopSteps.address(user, "浙江省", "杭州市", "西湖区", "北山街道", 0);
        // A fresh cart screen, because the first one loaded with no address.
        cart = openCart("杭州市", 1);
        // Nothing is selected on the fresh screen, so check-out asks for goods.
        click(cart, R.id.tv_clearCart);
        waitForToast("请选择商品");
        click(rowsOf(cart, 1).get(0).findViewById(R.id.btnDelete));
        // Wait first for the server to drop the row, then for the list to empty.
        AppScreens.waitFor(() -> cartId(user, 2) == -1);
        idleUntilEmpty(cart);
        click(cart, R.id.tv_clearCart);
        waitForToast("请选择商品");
        // No screen was started by the refused check-outs on this cart screen.
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
    }

    private static void idleUntilEmpty(Activity cart) {
        RecyclerView list = cart.findViewById(R.id.rv_cart);
        AppScreens.waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void cartListsTheGoodsDeliveredToTheCityOfTheAddressChosenFromIt() {
        Store.User user = ShopSteps.shopper("北上");
        // Shenzhen is the default; Beijing is added as status 0 and its id is kept.
        ShopSteps.address(user, "广东省", "深圳市", "福田区", "南园街道", 1);
        int beijing = ShopSteps.address(user, "北京市", "北京市", "朝阳区", "建外街道", 0);
        addToCart(user, 12, 2);
        addToCart(user, 3, 1);
        // The controller is kept so the same screen can be paused and resumed later.
        ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class).setup();
        Activity cart = openCart(controller.get(), "深圳市", 2);
        // main_content of a row opens that commodity's screen; row 1 is commodity 3.
        click(rowsOf(cart, 2).get(1).findViewById(R.id.main_content));
        assertEquals(3, AppScreens.next(cart).getIntent().getIntExtra("commodity_id", 0));

        // The address line leads to the address list; back from it the cart is for the new default's city.
        click(cart, R.id.tv_address);
        Activity list = AppScreens.next(cart);
        // The second row is the Beijing address, made the default here.
        click(rows(list.findViewById(R.id.rv_address), 2).get(1).findViewById(R.id.ll_set_default));
        AppScreens.waitFor(() -> shop().addresses.stream().anyMatch(a -> a.id == beijing && a.status == 1));
        // Closing the list and pausing then resuming the cart makes it reload for Beijing.
        list.finish();
        controller.pause().resume();
        // Only one row is left for Beijing, because commodity 12 is not delivered there, as the
        // error below shows.
        openCart(cart, "北京市", 1);
        // Added after the load, so it shows up only through the refresh below.
        addToCart(user, 6, 1);
        ViewGroup refresh = cart.findViewById(R.id.refreshLayout);
        // The answer comes after the screen has been drawn again (the shop is held till then), as on a phone.
        synchronized (shop()) {
            // Dragging from y 100 down to 700 starts a refresh. The server is held, so idleFor
            // lets the screen draw the refresh state before any answer comes.
            ShopSteps.drag(refresh, 100, 700);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Once the monitor is released, the refresh brings the cart to two rows.
        rowsOf(cart, 2);
        // The refresh header is the layout's last child, and it hides once loading ends.
        View header = refresh.getChildAt(refresh.getChildCount() - 1);
        assertTrue(header instanceof ClassicsHeader);
        AppScreens.waitFor(() -> header.getVisibility() == View.GONE);
        // The server refuses same-city delivery of commodity 12 to the Beijing address, naming the
        // commodity and the city in the message.
        assertEquals("鲜牛奶不在北京市配送范围内", error(api("POST", "order/clearCommodity", "cartList[]",
                cartId(user, 12), "cartList[]", cartId(user, 3), "distribution", "同城配送", "addressid", beijing,
                "userId", user.userId, "version", 2)));
        // Totals are the server's: 6.50 for the bananas.
        assertEquals(6.5f, api("POST", "order/clearCommodity", "cartList[]", cartId(user, 3), "distribution",
                "快递配送", "addressid", beijing, "userId", user.userId, "version", 2)
                .getAsJsonObject("data").get("total").getAsFloat(), 0.001f);

        // Leaving the cart before the shop answers its reload leaves quietly.
        synchronized (shop()) {
            // The whole pause-to-destroy sequence runs while the shop is held, so the reload
            // started by resume is still unanswered when the screen is destroyed.
            controller.pause().resume().pause().stop().destroy();
        }
    }
}
