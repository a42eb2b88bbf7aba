/*
 * Shows the home screen: an auto-scrolling ad banner above a single-column list of recommended
 * goods with pull-to-refresh and load-more. Both feeds are fetched with RxJava on the io scheduler
 * and handled on the main thread, and every subscription goes into one CompositeDisposable.
 * pageIndex is the state shared by the refresh and load-more listeners and the response handlers:
 * listeners set it before calling getRecommendList, and failures roll a load-more step back. Views
 * are bound in onCreateView and released in onDestroyView after pending requests are cleared.
 */
package cn.cy.ychat.android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.cy.ychat.android.adapter.BannerAdapter;
import cn.cy.ychat.android.adapter.RecommendGoodsAdapter;
import cn.cy.ychat.android.network.ServiceManager;
import cn.cy.ychat.android.pojo.RecommendInfo;
import cn.cy.ychat.android.pojo.ResultAdPicture;
import cn.liaoxin.app.R;
import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends BaseFragment {
    Unbinder unbinder;
    private BannerAdapter bannerAdapter;

    @BindView(R.id.scroll_ad)
    AutoScrollViewPager scrollAd;
    @BindView(R.id.product_rv)
    RecyclerView productRv;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Cleared when the view is destroyed but disposed only in onDestroy, so a recreated view can
     * still add requests to it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created with the fragment rather than the view, so it outlives view recreation and is
     * reattached in onViewCreated.
     */
    private RecommendGoodsAdapter recommendGoodsAdapter = new RecommendGoodsAdapter();
    /**
     * 1-based page number of the recommendation list; pageNumber is the page size sent with each
     * request.
     */
    private int pageIndex = 1;
    private int pageNumber = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A grid with span count 1 lays the items out as one column.
        productRv.setLayoutManager(new GridLayoutManager(mActivity, 1));
        productRv.setAdapter(recommendGoodsAdapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        // Refresh restarts at page 1, which makes the response replace the list; load-more moves
        // to the next page, which makes the response append.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            getRecommendList();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex += 1;
            getRecommendList();
        });

        // The first page and the banner are requested once, when the view is created.
        pageIndex = 1;
        getRecommendList();
        Disposable disposable = ServiceManager.getGoodsService().getAdPicturesList(1, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    resp.handleResult(() -> {
                        ArrayList<ResultAdPicture> adPictureList = resp.getData();
                        // A null list leaves the banner without an adapter; request errors are
                        // only printed.
                        if (adPictureList != null) {
                            bannerAdapter = new BannerAdapter(getChildFragmentManager(), adPictureList);
                            scrollAd.setAdapter(bannerAdapter);
                        }
                    });
                }, throwable -> {
                    throwable.printStackTrace();
                });

        disposables.add(disposable);
    }

    public void getRecommendList() {
        Disposable disposable = ServiceManager.getGoodsService().getRecommendList(pageIndex, pageNumber, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    resp.handleResult(() -> {
                        ArrayList<RecommendInfo> recommendInfoArrayList = resp.getData().getRecommendList();

                        // Page 1 replaces the data and re-enables load-more; later pages append to
                        // the adapter's current list and set it back.
                        if (pageIndex == 1) {
                            recommendGoodsAdapter.setData(recommendInfoArrayList);
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishRefresh();
                        } else {
                            ArrayList<RecommendInfo> recommendInfoList = recommendGoodsAdapter.getData();
                            recommendInfoList.addAll(recommendInfoArrayList);
                            recommendGoodsAdapter.setData(recommendInfoList);
                            refreshLayout.finishLoadMore();
                        }

                        // A page with fewer than 10 items, say 7, is taken as the last one, so
                        // load-more is switched off; exactly 10 leaves it on.
                        if (recommendInfoArrayList.size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }, () -> {
                        // In handleResult's second callback a load-more step is undone, e.g. page
                        // 3 goes back to 2 so the next attempt asks for 3 again, and load-more is
                        // marked as having no more data; a refresh just stops its spinner.
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishRefresh();
                        }
                    });
                }, throwable -> {
                    throwable.printStackTrace();
                    // A thrown error rolls back the same way, but load-more only finishes and
                    // stays available for another try.
                    if (pageIndex > 1) {
                        pageIndex -= 1;
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                });

        disposables.add(disposable);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests are cleared in onDestroyView; this disposes the container for good.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear cancels pending requests before unbind nulls the views, so no response callback
        // reaches refreshLayout or scrollAd after they are gone.
        disposables.clear();
        unbinder.unbind();
    }

    /**
     * Expects list items to be HashMaps holding an "ItemText" string, which is logged; any other
     * item type fails the cast.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 获取数据
            HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
            Log.d("选中的-------", (String) item.get("ItemText"));
            if (((String) item.get("ItemText")).equals("基本资料")) {
            }
        }
    }
}
