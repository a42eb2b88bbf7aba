/*
 * Shows the user's address list in a RecyclerView and lets them pick, edit, delete, add or set a
 * default address through the address service. onCreate binds the views, reads the IsChoose flag,
 * registers the adapter callbacks and triggers the first load. Every request runs on the io
 * scheduler, delivers on the main thread and joins one CompositeDisposable, which onDestroy
 * disposes. Add and edit both open AddAddressActivity with the same request code, and a RESULT_OK
 * coming back reloads the whole list.
 */
package cn.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.adapter.AddressAdapter;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.network.ServiceManager;
import cn.cy.ychat.android.pojo.AddressInfo;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AddressActivity extends BaseActivity {

    @BindView(R.id.rv_address)
    RecyclerView rvAddress;

    AddressAdapter addressAdapter = new AddressAdapter();

    /**
     * Collects every in-flight request so onDestroy can dispose them all at once, and no result is
     * delivered to a destroyed activity.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Request code shared by add and edit; onActivityResult reloads the list when it comes back
     * with RESULT_OK.
     */
    private static final int CHANGE_ADDRESS = 1;

    /**
     * True only when the caller opened this screen to select an address; otherwise item taps do
     * nothing.
     */
    boolean isChoose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        isChoose = getIntent().getBooleanExtra("IsChoose", false);
        rvAddress.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        String uid = DataManager.getInstance().readShanLiLangUserId(this);
        addressAdapter.setOnItemClickCallback(new AddressAdapter.OnItemClickCallback() {
            @Override
            public void onItemClick(AddressInfo addressInfo) {
                // Selection mode hands the tapped address back to the caller under the AddressInfo
                // extra with RESULT_OK, then closes.
                if(isChoose){
                    Intent data = new Intent();
                    data.putExtra("AddressInfo", addressInfo);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }

            @Override
            public void setDefault(AddressInfo addressInfo) {
                // The success handler is empty, so the shown list is not refreshed after the
                // default changes.
                Disposable disposable = ServiceManager.getAddressService().setDefaultAddress(uid, 2, addressInfo.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(resp -> resp.handleResult(() -> {

                        }),Throwable::printStackTrace);
                disposables.add(disposable);
            }

            @Override
            public void edit(AddressInfo addressInfo) {
                Intent intent = new Intent(mActivity, AddAddressActivity.class);
                intent.putExtra("AddressInfo", addressInfo);
                startActivityForResult(intent, CHANGE_ADDRESS);
            }

            @Override
            public void del(AddressInfo addressInfo, int adapterPosition) {
                // The delete request is sent only after the user confirms in the dialog.
                CustomDialog.alert(mActivity, "确认删除此地址？删除后将不能恢复。", (dialog, which) -> {
                    Disposable disposable = ServiceManager.getAddressService().delAddress(uid, 2, addressInfo.getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(resp -> resp.handleResult(() -> {
                                // On success, the entry is removed from the adapter's own list and
                                // the list is set back, instead of being reloaded from the server.
                                ArrayList<AddressInfo> addressInfos = addressAdapter.getData();
                                addressInfos.remove(addressInfo);
                                addressAdapter.setData(addressInfos);
                                ToastUtils.showShort(mActivity, "删除成功");
                            }),Throwable::printStackTrace);
                    disposables.add(disposable);
                }).show();
            }
        });
        rvAddress.setAdapter(addressAdapter);
        loadAddressList();
    }

    private void loadAddressList() {
        String uid = DataManager.getInstance().readShanLiLangUserId(this);
        AddressActivity activity = this;
        // Fetches the list off the main thread and replaces the adapter data on the main thread.
        Disposable disposable = ServiceManager.getAddressService().getAddressList(uid, 2, 1, 100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> resp.handleResult(() -> {
                    // An empty result leaves the adapter untouched, so entries already shown stay
                    // on screen.
                    if (resp.getData().size() > 0) {
                        ArrayList<AddressInfo> addressInfoList = resp.getData();
                        if (addressInfoList != null) {
                            activity.addressAdapter.setData(addressInfoList);
                        }
                    }
                }), Throwable::printStackTrace);
        disposables.add(disposable);
    }

    /**
     * Bound to both views by the view binder; the clicked view's id picks the action.
     */
    @OnClick({R.id.llyt_back, R.id.tv_add_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.tv_add_address:
                startActivityForResult(new Intent(mActivity, AddAddressActivity.class), CHANGE_ADDRESS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from AddAddressActivity triggers a reload; a cancelled add or edit
        // leaves the list as it is.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case CHANGE_ADDRESS:
                    loadAddressList();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
