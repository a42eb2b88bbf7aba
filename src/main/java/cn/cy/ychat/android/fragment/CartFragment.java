/*
 * Shows the signed-in user's shopping cart for the delivery city, tracks which items are selected
 * and their total, and starts checkout. onResume picks the flow. Without a token or user id it
 * only resets the address label. Without a city it fetches the default address, which sets the
 * city and then loads the cart. Otherwise it loads the cart at once. loadCartList replaces the
 * list and resets the selection counters. Icon taps and select-all then update sumPrice and
 * selectCount step by step, so those two must stay in line with the items' select flags. Requests
 * run on the io scheduler, report on the main thread and are tracked in disposables.
 */
package cn.cy.ychat.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.cy.ychat.android.activity.AddressActivity;
import cn.cy.ychat.android.activity.ConfirmOrderActivity;
import cn.cy.ychat.android.activity.account.LoginActivity;
import cn.cy.ychat.android.adapter.CartAdapter;
import cn.cy.ychat.android.common.FormatString;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.network.ServiceManager;
import cn.cy.ychat.android.pojo.AddressInfo;
import cn.cy.ychat.android.pojo.CartInfo;
import cn.cy.ychat.android.pojo.ClearCommodityReq;
import cn.cy.ychat.android.pojo.ClearCommodityReturnInfo;
import cn.cy.ychat.android.pojo.GetCartReturnInfo;
import cn.cy.ychat.android.util.ToastUtils;
import cn.liaoxin.app.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CartFragment extends BaseFragment {

    @BindView(R.id.rv_cart)
    RecyclerView rvCart;
    @BindView(R.id.tv_sum_price)
    TextView tvSumPrice;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    /**
     * Created with the fragment rather than the view, so the same adapter is set on the list each
     * time the view is rebuilt.
     */
    CartAdapter cartAdapter = new CartAdapter();
    Unbinder unbinder;
    /**
     * Cleared in onDestroyView and disposed in onDestroy; once disposed, the composite disposes
     * anything added to it right away.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Empty means no delivery city is known yet, which makes onResume fetch the default address;
     * tapping the address label resets it so the fetch happens again.
     */
    private String city = "";
    private AddressInfo addressInfo;
    float sumPrice = 0.0f; // 总价格
    /**
     * Compared with the size of cartInfos to decide whether the select-all icon is lit.
     */
    int selectCount = 0; // 选中商品数量
    /**
     * Null before the first successful load and after a failed one; otherwise it holds only the
     * items whose quantity is above zero.
     */
    ArrayList<CartInfo> cartInfos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Load-more is turned off because the cart is fetched in one request; only pull-to-refresh
        // is offered.
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh reloads the list, and loadCartList's doFinally ends the refresh
        // animation.
        refreshLayout.setOnRefreshListener(refreshLayout -> loadCartList());

        rvCart.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

        cartAdapter.setOnItemClickListener(new CartAdapter.OnItemClickListener() {
            @Override
            public void onIconClick(CartInfo cartInfo, int position) {
                // Toggles one item and adjusts the running counters by its line total. For
                // example, price 12.5 and quantity 2 add 25 and one to the count on selecting, and
                // remove both again on deselecting.
                if (cartInfo.isSelect()) {
                    cartInfo.setSelect(false);
                    sumPrice -= (cartInfo.getPrice() * cartInfo.getNum());
                    selectCount--;
                } else {
                    selectCount++;
                    cartInfo.setSelect(true);
                    sumPrice += (cartInfo.getPrice() * cartInfo.getNum());
                }

                // Lit only when every loaded item is selected and there is at least one: 3 of 3
                // selected lights it, 2 of 3 or an empty list leaves it off.
                if (selectCount == cartInfos.size() && cartInfos.size() != 0) {
                    ivSelectAll.setSelected(true);
                } else {
                    ivSelectAll.setSelected(false);
                }
                String sumText = FormatString.formatMoneyType(sumPrice);
                // Passing the item as payload redraws only that row instead of the whole list.
                cartAdapter.notifyItemChanged(position, cartInfo);
                tvSumPrice.setText("合计：" + sumText);


            }

            // Sends a delete for this single cart id; on success the whole cart is reloaded, which
            // also resets the selection and the total.
            @Override
            public void onDelClick(CartInfo cartInfo, int position) {
                //删除购物车

                ArrayList<Integer> list = new ArrayList<>();
                list.clear();
                list.add(cartInfo.getCartid());

                Disposable disposable = ServiceManager.getCartService()
                        .delCart(list, 2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(resp -> {
                            resp.handleResult(() -> {
                                loadCartList();
                            });
                        }, Throwable::printStackTrace);
                disposables.add(disposable);
            }
        });
        rvCart.setAdapter(cartAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the token and the user id must be present before any cart or address request is
        // made.
        String token = DataManager.getInstance().readToken(mActivity);
        String userID = DataManager.getInstance().readShanLiLangUserId(mActivity);
        if (token == null || userID == null) {
            tvAddress.setText("送至：");
            return;
        }
        // The label shows only the prefix until the default-address response fills in the city.
        if (city == null || city.isEmpty()) {
            getDefaultAddress();
            tvAddress.setText("送至：");
        } else {
            // With a city already known, the cart is reloaded on each resume to show changes made
            // on other screens.
            loadCartList();
        }
    }


    public void getDefaultAddress() {
        String userID = DataManager.getInstance().readShanLiLangUserId(mActivity);
        // On success it stores the address and city, shows the city on the label and loads the
        // cart for that city. On failure, only a return value of 3 clears the city and still loads
        // the cart; any other failure leaves the list as it was.
        Disposable disposable = ServiceManager.getAddressService()
                .getDefaultAddress(userID, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    resp.handleResult(() -> {
                        addressInfo = resp.getData();
                        city = addressInfo.getCity();
                        tvAddress.setText("送至：" + city);
                        loadCartList();
                    }, () -> {
                        if (resp.getReturnValue() == 3) {
                            city = "";
                            loadCartList();
                        }
                    });
                }, Throwable::printStackTrace);
        disposables.add(disposable);
    }


    /**
     * 购物车列表
     */
    public void loadCartList() {
        String userID = DataManager.getInstance().readShanLiLangUserId(mActivity);
        // Results are filtered by the current city, so getDefaultAddress has to set it first when
        // a city is needed.
        Disposable disposable = ServiceManager.getCartService()
                .getCardReturnInfo(userID, 2, 1, 100, city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> refreshLayout.finishRefresh())
                .subscribe(resp -> {
                    resp.handleResult(() -> {
                        GetCartReturnInfo data = resp.getData();
                        // A success with no data leaves the previous list and counters unchanged.
                        if (data == null) return;
                        // The existing list object is refilled rather than replaced, and the
                        // adapter receives this same list below.
                        if (this.cartInfos != null) {
                            this.cartInfos.clear();
                        } else {
                            this.cartInfos = new ArrayList<>();
                        }
                        for (CartInfo cartInfo : data.getCartList()) {
                            // Items with a quantity of zero or less are dropped: four returned
                            // items with one at quantity 0 show as three rows.
                            if (cartInfo.getNum() > 0) {
                                this.cartInfos.add(cartInfo);
                            }
                        }
                        cartAdapter.setData(cartInfos);
                        // Counters, total text and select-all icon start over with every fresh
                        // list.
                        selectCount = 0;
                        sumPrice = 0;
                        tvSumPrice.setText("合计：0.00");
                        ivSelectAll.setSelected(false);
                    }, () -> {
                        // The failure branch empties both the field and the adapter, and resets
                        // the same counters.
                        cartInfos = null;
                        cartAdapter.setData(null);
                        selectCount = 0;
                        sumPrice = 0;
                        tvSumPrice.setText("合计：0.00");
                        ivSelectAll.setSelected(false);
                    });
                }, Throwable::printStackTrace);
        disposables.add(disposable);
    }


    @OnClick({R.id.cl_select_all, R.id.tv_clearCart, R.id.tv_address})
    public void onViewClicked(View view) {

        // Every button here needs a login; without a token the login screen opens and nothing else
        // happens.
        if (DataManager.getInstance().readToken(mActivity) == null) {
            startActivity(new Intent(mActivity, LoginActivity.class)
                    .putExtra("NeedCloseAll", false));
            return;
        }

        switch (view.getId()) {
            case R.id.tv_address:
                // Clearing the city makes onResume fetch the default address again on return,
                // picking up any change made on the address screen.
                city = "";
                startActivity(new Intent(mActivity, AddressActivity.class));
                break;
            case R.id.tv_clearCart:
                //结算

                if (addressInfo == null) {
                    // addressInfo is set only by a successful default-address response, so
                    // checkout waits until one has arrived.
                    ToastUtils.showShort(mActivity, "请选择地址");
                    return;
                }

                ArrayList<CartInfo> data = cartAdapter.getData();
                if (data == null || data.size() == 0) {
                    ToastUtils.showShort(mActivity, "请选择商品");
                    return;
                }

                ArrayList<Integer> list = new ArrayList<>();
                list.clear();
                CartInfo firstSelected = null;
                // Collects the ids of selected items in list order and remembers the first one.
                // For items A (unselected), B and C (selected), the list is [B, C] and the first
                // is B.
                for (CartInfo cartInfo : data) {
                    if (cartInfo.isSelect()) {
                        if (firstSelected == null) firstSelected = cartInfo;
                        list.add(cartInfo.getCartid());
                    }
                }

                // Items exist but none are selected.
                if (list.size() == 0) {
                    ToastUtils.showShort(mActivity, "请选择商品");
                    return;
                }

                String userID = DataManager.getInstance().readShanLiLangUserId(mActivity);
                ClearCommodityReq clearCommodityReq = new ClearCommodityReq();
                clearCommodityReq.setCartList(list);
                clearCommodityReq.setAddressid(addressInfo.getId());

                // distribution comes from the first selected item in the list.
                String distribution = firstSelected.getDistribution();
                clearCommodityReq.setDistribution(distribution);
                clearCommodityReq.setUserId(userID);
                clearCommodityReq.setVersion(2);

                Log.e("TAG", "distribution:" + distribution);
                // On success with data, the confirm screen receives the cart ids, the distribution
                // and the total computed by the server, not the local sumPrice.
                Disposable disposable = ServiceManager.getOrderService()
                        .clearCommodity(list, distribution, addressInfo.getId(), userID, 2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(resp -> {
                            resp.handleResult(() -> {
                                ClearCommodityReturnInfo data1 = resp.getData();
                                if (data1 != null) {
                                    float total = data1.getTotal();
                                    startActivity(new Intent(mActivity, ConfirmOrderActivity.class)
                                            .putIntegerArrayListExtra("CartList", list)
                                            .putExtra("Distribution", distribution)
                                            .putExtra("TotalMoney", total)
                                    );
                                }
                            });
                        }, Throwable::printStackTrace);
                disposables.add(disposable);
                break;
            case R.id.cl_select_all:
                //全选

                ArrayList<CartInfo> data1 = cartAdapter.getData();
                // Select-all does nothing while the cart is empty or not loaded.
                if (data1 == null || data1.size() == 0) return;

                // The icon's current state decides the direction: lit means clear every selection
                // and reset the counters to zero.
                if (ivSelectAll.isSelected()) {
                    ivSelectAll.setSelected(false);
                    for (CartInfo cartInfo : data1) {
                        cartInfo.setSelect(false);
                    }
                    cartAdapter.setData(cartInfos);
                    sumPrice = 0;
                    selectCount = 0;
                    tvSumPrice.setText("合计：0.00");
                } else {
                    ivSelectAll.setSelected(true);
                    // The total is rebuilt from scratch rather than step by step: items 10 × 1 and
                    // 5 × 3 give 25, with selectCount 2.
                    sumPrice = 0;
                    for (CartInfo cartInfo : data1) {
                        cartInfo.setSelect(true);
                        sumPrice += (cartInfo.getPrice() * cartInfo.getNum());
                    }
                    selectCount = data1.size();
                    cartAdapter.setData(cartInfos);
                    String sumText = FormatString.formatMoneyType(sumPrice);
                    tvSumPrice.setText("合计：" + sumText);
                }

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests end with the view they fill (their doFinally still touches it); then the
        // view bindings are released, so the view fields are null afterwards.
        disposables.clear();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing makes the composite dispose anything added afterwards, so a callback that
        // arrives late cannot start new tracked work.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }


}
