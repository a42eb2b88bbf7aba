/*
 * Tests the commodity detail screen, opened by an intent carrying commodity_id in the same way a
 * goods list opens it. The tests check the detail labels and the picture dots, and that adding to
 * the cart opens the cart and then raises the same row's count. They also check that customer
 * service opens a chat, and what a signed-out user and a user without an address get. The last
 * test calls the cart and sign-in endpoints directly for stock, unknown goods and unknown users.
 */
package cn.cy.ychat.android.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.AddAddressActivity;
import cn.cy.ychat.android.activity.CartActivity;
import cn.cy.ychat.android.activity.CommodityInfoActivity;
import cn.cy.ychat.android.activity.account.LoginActivity;
import cn.cy.ychat.android.activity.conversion.ConversationActivity;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.server.Shop;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;

import static cn.cy.ychat.android.shop.ShopSteps.api;
import static cn.cy.ychat.android.shop.ShopSteps.click;
import static cn.cy.ychat.android.shop.ShopSteps.error;
import static cn.cy.ychat.android.shop.ShopSteps.shop;
import static cn.cy.ychat.android.shop.ShopSteps.text;
import static cn.cy.ychat.android.shop.ShopSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class CommodityTest {

    @Rule
    public final ShopSteps.NoCrash noCrash = new ShopSteps.NoCrash();

    /** The commodity screen as a goods list opens it. */
    private static Activity open(int commodityId) {
        // commodity_id is the screen's only input.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityInfoActivity.class)
                .putExtra("commodity_id", commodityId);
        Activity screen = Robolectric.buildActivity(CommodityInfoActivity.class, intent).setup().get();
        // The name stays empty until the server has answered, so a non-empty name means the
        // details have loaded.
        AppScreens.waitFor(() -> text(screen, R.id.tv_good_name).length() > 0);
        return screen;
    }

    @Test
    public void commodityShowsItsDetailsAddsToTheCartAndOpensCustomerService() {
        Store.User user = ShopSteps.shopper("买家");
        ShopSteps.address(user, "广东省", "深圳市", "南山区", "南头街道", 1);
        // The shop's record for commodity 1, read for the stock the screen should show.
        Shop.Commodity apples = shop().goods.get(1);
        Activity screen = open(1);
        assertEquals("单价：￥12.8元/斤", text(screen, R.id.tv_good_price));
        assertEquals("库存：" + apples.stock, text(screen, R.id.tv_good_stock));
        assertEquals("品牌：栖霞", text(screen, R.id.tv_brand));
        assertEquals("规格：5斤装", text(screen, R.id.tv_unit));
        assertEquals("保质期：30天", text(screen, R.id.tv_shelfLife));
        // One picture per page, one dot per picture.
        assertEquals(3, ((ViewGroup) screen.findViewById(R.id.indicator)).getChildCount());

        // The first add shows the toast and opens the cart screen.
        click(screen, R.id.tv_add_to_cart);
        waitForToast("加入购物车成功");
        assertTrue(AppScreens.next(screen) instanceof CartActivity);
        // A second add on the same screen leaves the user's first cart row holding 2 of commodity
        // 1.
        click(screen, R.id.tv_add_to_cart);
        waitForToast("加入购物车成功");
        Shop.CartRow row = shop().carts.stream().filter(r -> r.userId.equals(user.userId)).findFirst().get();
        assertEquals(2, row.num);
        assertEquals(1, row.commodity.commodityId);

        // Customer service starts an intent that the package manager resolves to
        // ConversationActivity, with the target id 2 in its query.
        click(screen, R.id.ll_service_online);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        ResolveInfo handler = screen.getPackageManager().resolveActivity(chat, 0);
        assertEquals(ConversationActivity.class.getName(), handler.activityInfo.name);
        assertEquals("2", chat.getData().getQueryParameter("targetId"));
        // Building the conversation from that same intent shows the customer-service label.
        Activity conversation = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        assertTrue(AppScreens.shownTexts(conversation).contains("客服"));
    }

    @Test
    public void addingToTheCartNeedsSignInAndAnAddress() {
        // The user is made straight in the store, with a pay password set, so the device has not
        // signed in as them.
        Store store = AppTestRunner.server().store;
        // The phone number is "136" plus the user count padded to eight digits. For example, 5
        // users give "13600000005", unique for each store size.
        Store.User user = store.addUser(String.format("136%08d", store.users.size()), FileUtils.MD5("123456"), "新人");
        user.payPassword = FileUtils.MD5("123456");
        user.isSetPayPassword = 1;
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the token and the shop user id leaves the app signed out.
        DataManager.getInstance().clearToken(app);
        DataManager.getInstance().clearShanLiLangUserId(app);
        Activity screen = open(2);
        // Customer service while signed out starts the login screen instead.
        click(screen, R.id.ll_service_online);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Signing in there looks the shop's user up, and the screen stays to be come back to.
        click(screen, R.id.tv_add_to_cart);
        Activity login = AppScreens.next(screen);
        assertTrue(login instanceof LoginActivity);
        // Add to cart also leads to login, with NeedCloseAll false so the commodity screen is
        // kept.
        assertFalse(login.getIntent().getBooleanExtra("NeedCloseAll", true));
        ((EditText) login.findViewById(R.id.edt_phone)).setText(user.mobilePhone);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        click(login, R.id.tv_login);
        // Login is done once the shop's user id stored on the device equals the app user's id.
        AppScreens.waitFor(() -> user.userId.equals(DataManager.getInstance().readShanLiLangUserId(app)));
        assertFalse(screen.isFinishing());

        // Signed in without an address: the cart waits for the first address.
        click(screen, R.id.tv_add_to_cart);
        // Signed in but with no address, adding shows the toast, starts the add-address screen and
        // finishes the commodity screen, without creating any cart row.
        waitForToast("请先添加收货地址");
        assertEquals(AddAddressActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertTrue(shop().carts.stream().noneMatch(r -> r.userId.equals(user.userId)));
    }

    @Test
    public void theCartTakesNoMoreThanTheStock() {
        Store.User user = ShopSteps.shopper("囤货");
        Shop.Commodity mooncakes = shop().goods.get(13);
        // Filling the cart with the whole stock means one more unit goes beyond it.
        ShopSteps.addToCart(user, 13, mooncakes.stock);
        assertEquals("库存不足", error(api("POST", "cart/addCart", "commodityId", 13, "num", 1, "unitType", 0,
                "userId", user.userId, "version", 2)));
        // An unknown commodity id is refused on its own terms.
        assertEquals("商品不存在", error(api("POST", "cart/addCart", "commodityId", 99, "num", 1, "unitType", 0,
                "userId", user.userId, "version", 2)));
        // The shop's sign-in lookup knows only the app's users.
        assertEquals(user.userId, api("POST", "user/yiTuanToRegisterOrLogin", "userId", user.userId, "userName",
                user.mobilePhone, "version", "2", "password", "123456").getAsJsonObject("data").get("userId").getAsString());
        // An id the app's store does not know is refused.
        assertEquals("用户不存在", error(api("POST", "user/yiTuanToRegisterOrLogin", "userId", "1", "userName", "x",
                "version", "2", "password", "123456")));
    }
}
