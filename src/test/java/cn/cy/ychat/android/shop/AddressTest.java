/*
 * Robolectric tests of the shipping-address flow that drive the app's real screens against the
 * in-process shop server. Each test makes a shopper through ShopSteps and opens the address list
 * from the Me tab. It moves between screens with AppScreens.next and passes activity results back
 * by hand with receiveResult. Checks read both the drawn rows and the addresses the shop stores.
 * Direct API calls cover the server rules the screens do not reach: one default address per user,
 * and addresses looked up per user.
 */
package cn.cy.ychat.android.shop;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.AddAddressActivity;
import cn.cy.ychat.android.activity.AddressActivity;
import cn.cy.ychat.server.Shop;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;

import static cn.cy.ychat.android.shop.ShopSteps.api;
import static cn.cy.ychat.android.shop.ShopSteps.click;
import static cn.cy.ychat.android.shop.ShopSteps.error;
import static cn.cy.ychat.android.AppScreens.next;
import static cn.cy.ychat.android.shop.ShopSteps.rows;
import static cn.cy.ychat.android.shop.ShopSteps.shop;
import static cn.cy.ychat.android.shop.ShopSteps.text;
import static cn.cy.ychat.android.shop.ShopSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AddressTest {

    @Rule
    public final ShopSteps.NoCrash noCrash = new ShopSteps.NoCrash();

    /**
     * Returns the user's address at the given position in the shop's own order, skipping other
     * users' rows. get() throws when fewer exist, so asking for index 1 while only one address is
     * saved fails the test.
     */
    private static Shop.Address saved(Store.User user, int index) {
        return shop().addresses.stream().filter(a -> a.userId.equals(user.userId)).skip(index).findFirst().get();
    }

    /**
     * Sets the field's text directly instead of typing keys; the screen reads the fields only when
     * saving.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Picks the regions in the picker, one level after another, by their names. */
    private static void pick(Activity screen, String... names) {
        // Opens the region picker on the add or edit screen, so rv_region comes into use; each
        // name in turn picks a row at the current level.
        click(screen, R.id.tv_region);
        RecyclerView list = screen.findViewById(R.id.rv_region);
        for (String name : names) {
            // Each level is fetched from the server, so wait until the list is visible and has
            // rows before looking for the name.
            AppScreens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                    && list.getAdapter().getItemCount() > 0);
            View row = null;
            // Keeps the last row whose tv_address equals the name. If nothing matches, row stays
            // null and the click below fails.
            for (View r : rows(list, list.getAdapter().getItemCount())) {
                row = text(r, R.id.tv_address).equals(name) ? r : row;
            }
            // The adapter is remembered so the wait below can tell that the next level has
            // replaced it, or that the list was hidden after the final level.
            RecyclerView.Adapter<?> shown = list.getAdapter();
            click(row);
            AppScreens.waitFor(() -> list.getAdapter() != shown || list.getVisibility() == View.GONE);
        }
    }

    /** Saves the add or edit screen and hands its result back to the address list. */
    private static void save(Activity list, Activity edit) {
        // A good save shows the success toast and finishes the add or edit screen.
        click(edit, R.id.tv_save);
        waitForToast("保存成功");
        assertTrue(edit.isFinishing());
        // Screens built this way get no results from each other, so the list is handed the edit
        // screen's result code and intent. The list then reloads.
        shadowOf(list).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void addressesAreAddedWithTheRegionPickerEditedMadeDefaultAndDeleted() {
        Store.User user = ShopSteps.shopper("收件人");
        Activity list = openAddresses();
        assertTrue(list instanceof AddressActivity);

        click(list, R.id.tv_add_address);
        Activity add = next(list);
        assertTrue(add instanceof AddAddressActivity);
        type(add, R.id.edt_name, "王五");
        type(add, R.id.edt_phone, "13800138000");
        type(add, R.id.edt_address, "科技园1栋");
        // Four levels are picked in order (province, city, district, street), and the region label
        // joins them with single spaces.
        pick(add, "广东省", "深圳市", "南山区", "南头街道");
        assertEquals("广东省 深圳市 南山区 南头街道", text(add, R.id.tv_region));
        save(list, add);
        // rows waits until the address list shows one row and returns it; the row text is the
        // region followed by the street address.
        List<View> rows = rows(list.findViewById(R.id.rv_address), 1);
        assertEquals("广东省 深圳市 南山区 南头街道 科技园1栋", text(rows.get(0), R.id.tv_address));
        // The first address is the default one.
        assertTrue(rows.get(0).findViewById(R.id.iv_set_default).isSelected());

        // A second address is written straight into the shop with status 0, so the first stays the
        // default. The list shows it only after the reload that the next save triggers.
        ShopSteps.address(user, "北京市", "北京市", "东城区", "景山街道", 0);
        click(rows.get(0).findViewById(R.id.ll_edit));
        Activity edit = next(list);
        assertEquals("编辑地址", text(edit, R.id.tv_title));
        assertEquals("王五", text(edit, R.id.edt_name));
        // The default switch is on because this address holds the default status 1.
        assertTrue(((CompoundButton) edit.findViewById(R.id.sw_default)).isChecked());
        type(edit, R.id.edt_name, "王六");
        save(list, edit);
        // Two rows appear only once the list has reloaded with the address added behind its back.
        AppScreens.waitFor(() -> list.<RecyclerView>findViewById(R.id.rv_address).getAdapter().getItemCount() == 2);
        rows = rows(list.findViewById(R.id.rv_address), 2);
        assertEquals("王六", text(rows.get(0), R.id.tv_name));
        // The new name reached the shop's stored record, not just the row.
        assertEquals("王六", saved(user, 0).consignee);

        // Making the second row the default moves status 1 to it and drops the first to 0, as the
        // next two checks show.
        click(rows.get(1).findViewById(R.id.ll_set_default));
        AppScreens.waitFor(() -> saved(user, 1).status == 1);
        assertEquals(0, saved(user, 0).status);
        rows = rows(list.findViewById(R.id.rv_address), 2);
        assertFalse(rows.get(0).findViewById(R.id.iv_set_default).isSelected());
        assertTrue(rows.get(1).findViewById(R.id.iv_set_default).isSelected());

        // Deleting the default one leaves the other as the default.
        click(rows.get(1).findViewById(R.id.ll_del));
        // Deleting asks for confirmation in a MaterialDialog, and its positive button confirms.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        waitForToast("删除成功");
        rows(list.findViewById(R.id.rv_address), 1);
        // The one address left, the former non-default, now holds status 1.
        assertEquals(1, saved(user, 0).status);
        assertEquals(1, shop().addresses.stream().filter(a -> a.userId.equals(user.userId)).count());
    }

    @Test
    public void savingNeedsTheFieldsAndARegion() {
        // A fresh shopper with no addresses, so the list starts empty.
        ShopSteps.shopper("漏填");
        Activity list = openAddresses();
        click(list, R.id.tv_add_address);
        Activity add = next(list);
        type(add, R.id.edt_name, "赵七");
        // Only the name is filled, so the save stops at the missing-fields check before the region
        // is looked at.
        click(add, R.id.tv_save);
        waitForToast("请填写完整的收货信息");
        type(add, R.id.edt_phone, "13700000000");
        type(add, R.id.edt_address, "3号");
        // The fields are now complete but no region was picked, which gives the second, separate
        // message.
        click(add, R.id.tv_save);
        waitForToast("请选择所在地区");
        // Neither refusal closes the add screen.
        assertFalse(add.isFinishing());
    }

    /** From the launcher to the address list: the Me tab, then its address row. */
    private static Activity openAddresses() {
        Activity main = AppScreens.launch();
        click(main, R.id.tv_tab_me);
        click(main, R.id.flyt_address);
        return next(main);
    }

    @Test
    public void eachUserHasOneDefaultAddress() {
        Store.User user = ShopSteps.shopper("默认");
        // With no address yet, defaultAddress answers with an error message rather than data.
        assertEquals("请先添加收货地址", error(api("GET", "address/defaultAddress", "userid", user.userId, "version", 2)));
        // The last argument is the status: 0 for the first, 1 for the second. Adding the default
        // second leaves the first at 0, as checked next.
        int first = ShopSteps.address(user, "上海市", "上海市", "黄浦区", "南京东路街道", 0);
        int second = ShopSteps.address(user, "浙江省", "杭州市", "西湖区", "北山街道", 1);
        assertEquals(0, saved(user, 0).status);
        assertEquals(second, api("GET", "address/defaultAddress", "userid", user.userId, "version", 2)
                .getAsJsonObject("data").get("id").getAsInt());
        // Giving up the default hands it to the first address.
        assertEquals("", error(api("POST", "address/updateAddress", "id", second, "name", "默认", "phone", "1",
                "province", "浙江省", "city", "杭州市", "area", "西湖区", "street", "北山街道", "address", "2号",
                "status", 0, "userid", user.userId, "version", 2)));
        // After the update sets status 0 on the second address, status 1 has moved to the first.
        assertEquals(1, saved(user, 0).status);
        assertEquals(0, saved(user, 1).status);
        // Another user's address is not found.
        Store.User other = ShopSteps.shopper("别人");
        // The first address belongs to the other shopper, so deleting it under this user id is
        // refused as not found.
        assertEquals("收货地址不存在", error(api("GET", "address/delAddress", "userid", other.userId, "version", 2,
                "id", first)));
        // The other user has no address, and for that case the code expects returnValue 3 in place
        // of data.
        assertEquals(3, api("GET", "address/defaultAddress", "userid", other.userId, "version", 2)
                .get("returnValue").getAsInt());
    }
}
