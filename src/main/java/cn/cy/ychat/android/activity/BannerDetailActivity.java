/*
 * Lists the goods of one banner. The title and banner id come from the intent, and a missing
 * "BannerId" falls back to 0. A GoodsService request for page 1 runs on the io scheduler and
 * passes resp.getData().getBanner() to mAdapter on the main thread. The subscription is disposed
 * with the screen.
 */
package cn.cy.ychat.android.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.cy.ychat.android.adapter.BannerGoodAdapter;
import cn.cy.ychat.android.network.ServiceManager;
import cn.liaoxin.app.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The goods of one banner ("BannerId"), titled with the banner's name ("AdName").
 */
public class BannerDetailActivity extends BaseActivity {

    /**
     * Attached to the list before the data arrives, so the list stays empty until setData runs.
     */
    private final BannerGoodAdapter mAdapter = new BannerGoodAdapter();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_detail);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("AdName"));
        RecyclerView rvGoods = findViewById(R.id.rv_goods);
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        rvGoods.setAdapter(mAdapter);

        // One page of up to 100 goods, as the address list does.
        disposables.add(ServiceManager.getGoodsService()
                .getAdGoodList(getIntent().getIntExtra("BannerId", 0), 1, 100, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> resp.handleResult(() -> mAdapter.setData(resp.getData().getBanner())),
                        Throwable::printStackTrace));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the goods request if it is still running, so setData is never called on the
        // closed screen.
        disposables.dispose();
    }
}
