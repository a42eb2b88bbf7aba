/*
 * Fills in the consignee, phone, detail address, default flag and a four-level region, then saves
 * them through AddressService. The address is added when no AddressInfo extra came in and updated
 * when one did. Tapping the region clears mRegion and starts loadRegions at level 0. Each pick
 * fills one slot of mRegion and loads the next level into rvRegion, until showRegion hides the
 * list and prints the slots. Every request goes into one CompositeDisposable, which is disposed in
 * onDestroy.
 */
package cn.cy.ychat.android.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.cy.ychat.android.adapter.ChooseAddressAdapter;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.network.AddressService;
import cn.cy.ychat.android.network.ServiceManager;
import cn.cy.ychat.android.pojo.AddressInfo;
import cn.cy.ychat.android.pojo.ChooseAddress;
import cn.cy.ychat.android.pojo.Resp;
import cn.cy.ychat.android.util.ToastUtils;
import cn.liaoxin.app.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Adds a shipping address, or edits the one passed as "AddressInfo". The region is picked level by
 * level (province, city, area, street). On a save the server accepts, the screen closes with
 * RESULT_OK.
 */
public class AddAddressActivity extends BaseActivity {

    private EditText edtName;
    private EditText edtPhone;
    private EditText edtAddress;
    private TextView tvRegion;
    private CompoundButton swDefault;
    private RecyclerView rvRegion;

    /**
     * Null in add mode; in edit mode its id makes save call updateAddress instead of addAddress.
     */
    private AddressInfo mAddressInfo;
    /**
     * Province, city, area and street; a level with no sub-regions leaves the rest empty.
     */
    private final String[] mRegion = new String[4];
    /**
     * Collects the region and save subscriptions so that onDestroy can cancel all of them at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        edtName = findViewById(R.id.edt_name);
        edtPhone = findViewById(R.id.edt_phone);
        edtAddress = findViewById(R.id.edt_address);
        tvRegion = findViewById(R.id.tv_region);
        swDefault = findViewById(R.id.sw_default);
        rvRegion = findViewById(R.id.rv_region);
        rvRegion.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
        tvRegion.setOnClickListener(v -> {
            // All four slots are cleared before a new pick, so a pick that ends early leaves the
            // deeper levels "" rather than the old address's values.
            for (int i = 0; i < 4; i++) {
                mRegion[i] = "";
            }
            loadRegions(0, null);
        });

        // With no "AddressInfo" extra this is null, and the screen stays in add mode with empty
        // fields.
        mAddressInfo = getIntent().getParcelableExtra("AddressInfo");
        if (mAddressInfo != null) {
            ((TextView) findViewById(R.id.tv_title)).setText("编辑地址");
            edtName.setText(mAddressInfo.getConsignee());
            edtPhone.setText(mAddressInfo.getPhone());
            edtAddress.setText(mAddressInfo.getAddress());
            // Status 1 marks the default address, which matches the value save sends when the
            // switch is on.
            swDefault.setChecked(mAddressInfo.getStatus() == 1);
            mRegion[0] = mAddressInfo.getProvince();
            mRegion[1] = mAddressInfo.getCity();
            mRegion[2] = mAddressInfo.getArea();
            mRegion[3] = mAddressInfo.getStreet();
            showRegion();
        }
    }

    /**
     * Lists the regions of one level under reCode; a tap goes down a level, and the street level,
     * or a level with nothing under it, ends the pick.
     */
    private void loadRegions(int level, String reCode) {
        AddressService service = ServiceManager.getAddressService();
        // Level 0 ignores reCode (null is passed), levels 1 and 2 ask for cities and areas, and
        // any other level asks for streets, each under the code of the region picked one level up.
        Observable<Resp<ArrayList<ChooseAddress>>> regions = level == 0 ? service.chooseProvince()
                : level == 1 ? service.chooseCities(reCode)
                : level == 2 ? service.chooseAreas(reCode)
                : service.chooseStreets(reCode);
        // The request runs on the io scheduler, and the result is observed on the main thread
        // because it touches rvRegion and tvRegion.
        disposables.add(regions.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> resp.handleResult(() -> {
                    ArrayList<ChooseAddress> list = resp.getData();
                    // A null or empty level ends the pick, and the slots from this level down keep
                    // whatever they hold, which is "" after the clear.
                    if (list == null || list.isEmpty()) {
                        showRegion();
                        return;
                    }
                    ChooseAddressAdapter adapter = new ChooseAddressAdapter(list);
                    // The lambda captures level, so each adapter writes its own slot. For example,
                    // a tap at level 1 stores the city name in mRegion[1] and loads level 2 with
                    // that city's code.
                    adapter.setOnItemClickListener(region -> {
                        mRegion[level] = region.getRe_name();
                        // Street is the last level, so a tap there ends the pick without another
                        // request.
                        if (level == 3) {
                            showRegion();
                        } else {
                            loadRegions(level + 1, region.getRe_code());
                        }
                    });
                    rvRegion.setAdapter(adapter);
                    rvRegion.setVisibility(View.VISIBLE);
                }), Throwable::printStackTrace));
    }

    private void showRegion() {
        rvRegion.setVisibility(View.GONE);
        // Empty slots still add their separator; for example, "A", "B", "C" and "" print as "A B C
        // " with a trailing space.
        tvRegion.setText(mRegion[0] + " " + mRegion[1] + " " + mRegion[2] + " " + mRegion[3]);
    }

    private void save() {
        String name = edtName.getText().toString().trim();
        String phone = edtPhone.getText().toString().trim();
        String address = edtAddress.getText().toString().trim();
        // Fields are trimmed first, so input of spaces alone counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
            ToastUtils.showShort(this, "请填写完整的收货信息");
            return;
        }
        // Only the province is required; the city, area and street may be empty when a level had
        // no sub-regions.
        if (TextUtils.isEmpty(mRegion[0])) {
            ToastUtils.showShort(this, "请选择所在地区");
            return;
        }
        String userId = DataManager.getInstance().readShanLiLangUserId(this);
        int status = swDefault.isChecked() ? 1 : 0;
        AddressService service = ServiceManager.getAddressService();
        // Both calls take the same fields in the same order, and the update puts the existing
        // address id in front.
        Observable<? extends Resp> request = mAddressInfo == null
                ? service.addAddress(name, phone, mRegion[0], mRegion[1], mRegion[2], mRegion[3], address, status, userId, 2)
                : service.updateAddress(mAddressInfo.getId(), name, phone, mRegion[0], mRegion[1], mRegion[2], mRegion[3], address, status, userId, 2);
        disposables.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> resp.handleResult(() -> {
                    ToastUtils.showShort(this, "保存成功");
                    setResult(RESULT_OK);
                    finish();
                }, () -> ToastUtils.showShort(this, resp.getError())), Throwable::printStackTrace));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels any pending region or save request, so its callback cannot reach the
        // closed screen.
        disposables.dispose();
    }
}
