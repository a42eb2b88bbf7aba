/*
 * Shows the details of one commodity whose id arrives as an intent extra, fetching them off the
 * main thread and filling the image pager and text views on the main thread. One click handler
 * covers going back, opening a customer-service chat and adding to the cart. The last two need a
 * stored token and open login without one. Adding to the cart first fetches the default address:
 * if it has a city, the item is added and the cart opens; otherwise the user is sent to add an
 * address and this page closes. Every request subscription goes into one CompositeDisposable,
 * which onDestroy disposes.
 */
package cn.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.account.LoginActivity;
import cn.cy.ychat.android.adapter.CommodityImgAdapter;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.network.ServiceManager;
import cn.cy.ychat.android.pojo.CommodityInfo;
import cn.cy.ychat.android.pojo.GetCommodityInfo;
import cn.cy.ychat.android.pojo.Resp;
import cn.cy.ychat.android.util.ToastUtils;
import cn.liaoxin.app.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class CommodityInfoActivity extends BaseActivity {

    @BindView(R.id.vp_goods_img)
    ViewPager vpGoodsImg;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_good_price)
    TextView tvGoodPrice;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_shelfLife)
    TextView tvShelfLife;
    @BindView(R.id.tv_good_stock)
    TextView tvGoodStock;

    /**
     * Holds every subscription, including those started from clicks, so onDestroy can cancel them
     * together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private CommodityImgAdapter commodityImgAdapter;
    /**
     * Callers put the commodity id under this extra key.
     */
    public static final String CommodityId = "commodity_id";
    /**
     * -1 means no id was supplied. In that case both the initial load and add-to-cart are skipped.
     */
    private int commodityId = -1;

    private CommodityInfo commodityInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_info);

        // Binding must follow setContentView because it looks views up in the inflated layout.
        ButterKnife.bind(this);

        commodityId = getIntent().getIntExtra(CommodityId, -1);
        // Without an id nothing is fetched, and the views keep whatever the layout shows.
        if (commodityId != -1) {
            // The request runs on the io scheduler and reports back on the main thread because the
            // result updates views. Errors are only printed.
            Disposable disposable = ServiceManager.getGoodsService().getCommodityInfo(commodityId, 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resp -> {
                        resp.handleResult(() -> {
                            GetCommodityInfo getCommodityInfo = resp.getData();
                            if (getCommodityInfo != null) {
                                ArrayList<String> data = getCommodityInfo.getPictures();
                                // Spec and shelf life are read from this nested object. The other
                                // displayed values come from the top-level response.
                                commodityInfo = getCommodityInfo.getCommodityInfo();

                                commodityImgAdapter = new CommodityImgAdapter(data, mActivity);
                                vpGoodsImg.setAdapter(commodityImgAdapter);
                                // The indicator counts the pager's pages, one dot per picture.
                                indicator.setViewPager(vpGoodsImg);

                                tvGoodName.setText(getCommodityInfo.getTitle());
                                // For example, a price of 12.5 with sales unit 箱 displays as
                                // "单价：￥12.5元/箱".
                                tvGoodPrice.setText("单价：￥" + getCommodityInfo.getPrice() + "元/" + getCommodityInfo.getSalesUnit());
                                tvGoodStock.setText("库存：" + getCommodityInfo.getStock());
                                tvDetail.setText(getCommodityInfo.getDetail());
                                tvBrand.setText("品牌：" + getCommodityInfo.getBrand());
                                tvUnit.setText("规格：" + commodityInfo.getSpec());
                                tvShelfLife.setText("保质期：" + commodityInfo.getShelfLife());
                            }
                        });
                    }, Throwable::printStackTrace);
            // Registering the subscription lets onDestroy cancel a load that is still in flight.
            disposables.add(disposable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After dispose, the composite also disposes any subscription added to it later, so a
        // request started from a late click is cancelled too.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @OnClick({R.id.llyt_back, R.id.ll_service_online, R.id.tv_add_to_cart})
    public void onViewClicked(View view) {
        // The token is read on every click, even for back. Only the chat and cart branches use it.
        String token = DataManager.getInstance().readToken(mActivity);
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            // 私聊
            case R.id.ll_service_online:
                if (token == null) {
                    startActivity(new Intent(mActivity, LoginActivity.class).putExtra("NeedCloseAll", false));
                } else {
                    // Opens a private chat with the fixed id "2", titled 客服.
                    RongIM.getInstance().startPrivateChat(CommodityInfoActivity.this, "2", "客服");
                }
                break;
            case R.id.tv_add_to_cart:
                if (token == null) {
                    startActivity(new Intent(mActivity, LoginActivity.class).putExtra("NeedCloseAll", false));
                } else if (commodityId != -1) {
                    String userId = DataManager.getInstance().readShanLiLangUserId(this);
                    Disposable disposable = ServiceManager.getAddressService().getDefaultAddress(userId,2)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(resp -> resp.handleResult(() -> {
                                // A non-empty city counts as having a usable address. Only then is
                                // the cart request sent.
                                if (!TextUtils.isEmpty(resp.getData().getCity())) {
                                    Disposable disposable1 = ServiceManager.getGoodsService().addToCart(commodityId, 1, 0, userId,2)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(resp1 -> {
                                                resp1.handleResult(() -> {
                                                    // 打开购物车
                                                    ToastUtils.showShort(mActivity, "加入购物车成功");
                                                    // The toast and the cart screen follow only from the
                                                    // cart request's result, and this page stays open.
                                                    startActivity(new Intent(CommodityInfoActivity.this, CartActivity.class));
                                                });
                                            }, Throwable::printStackTrace);
                                    disposables.add(disposable1);
                                } else {
                                    ToastUtils.showShort(this.getApplicationContext(), "请先添加收货地址");
                                    // The add-address screen is started, and this page then
                                    // finishes immediately.
                                    startActivityForResult(new Intent(mActivity, AddAddressActivity.class), 12);
                                    CommodityInfoActivity.this.finish();
                                }
                            }, () -> {
                                // This second callback of handleResult treats return value 3 like
                                // an empty city. Any other value gets no visible response.
                                if (resp.getReturnValue() == 3) {
                                    ToastUtils.showShort(this.getApplicationContext(), "请先添加收货地址");
                                    startActivityForResult(new Intent(mActivity, AddAddressActivity.class), 12);
                                    CommodityInfoActivity.this.finish();
                                }
                            }), Throwable::printStackTrace);
                    // The address request is registered here, and the nested cart request
                    // registers itself when it starts.
                    disposables.add(disposable);
                }
                break;
            // Ids other than the three bound ones are ignored.
            default:
                break;
        }
    }

}
