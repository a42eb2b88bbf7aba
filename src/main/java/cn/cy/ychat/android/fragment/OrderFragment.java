/*
 * Shows one paginated list of orders, optionally filtered by a type passed through newInstance's
 * arguments. onViewCreated sets up the list and the pull-to-refresh container, then starts the
 * first load. Pulling down resets pageIndex to 1, pulling up advances it, and loadOrders always
 * requests the page currently in pageIndex. A response replaces the list for page 1 or appends to
 * it otherwise, and a failure steps pageIndex back so the same page is requested again. Requests
 * are held in a CompositeDisposable that is cleared with the view and disposed with the fragment.
 */
package cn.cy.ychat.android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.cy.ychat.android.adapter.OrderListAdapter;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.network.ServiceManager;
import cn.cy.ychat.android.pojo.OrderInfo;
import cn.liaoxin.app.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 订单列表页面
 */
public class OrderFragment extends BaseFragment {


    @BindView(R.id.rv_order)
    RecyclerView rvOrder;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String ORDER_TYPE = "order_type";

    Unbinder unbinder;
    private OrderListAdapter adapter = new OrderListAdapter();
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * -1 means no type filter, in which case loadOrders calls the overload without a type
     * argument. It stays -1 when there are no arguments or the key is absent.
     */
    private int orderType = -1;
    /**
     * 1-based page number shared by the refresh, load-more and response callbacks. It is reset or
     * advanced only before a request, and rolled back only on failure.
     */
    private int pageIndex = 1;
    /**
     * Also used as the end-of-list test: a page with fewer items than this ends paging.
     */
    private final static int PAGE_SIZE = 15;

    /**
     * Fragment arguments survive recreation, so onCreate can restore the filter from them.
     */
    public static OrderFragment newInstance(int orderType) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putInt(ORDER_TYPE, orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderType = getArguments().getInt(ORDER_TYPE, -1);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        // Kept so onDestroyView can clear the bindings; it can be unbound only once.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvOrder.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvOrder.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        // Resetting before the call makes the response take the replace branch.
        refreshLayout.setOnRefreshListener(layout -> {
            pageIndex = 1;
            loadOrders();
        });
        // Incremented before the request; a failed load undoes it.
        refreshLayout.setOnLoadMoreListener(layout -> {
            pageIndex++;
            loadOrders();
        });
        loadOrders();
    }

    /**
     * Both branches build the same pipeline, and only the service overload differs, by the
     * trailing orderType. The request runs on the io scheduler, and results are handled on the
     * main thread, where the views are touched. Public, so other callers can reload the current
     * page.
     */
    public void loadOrders() {
        String userId = DataManager.getInstance().readShanLiLangUserId(mActivity);
        if (orderType == -1) {
            // Passes the user id read from DataManager, the current page, the page size and the
            // fixed value 2.
            disposables.add(ServiceManager.getOrderService().getOrderList(userId, pageIndex, PAGE_SIZE, 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        // doFinally runs after success, error or disposal, so the refresh
                        // indicators stop in every case.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    })
                    .subscribe(resp -> {
                                // The first action handles the returned data, and the second
                                // handles the other outcome without touching the list.
                                resp.handleResult(
                                        () -> {
                                            ArrayList<OrderInfo> data = resp.getData().getOrderList();
                                            // Page 1 replaces the list and clears any earlier
                                            // no-more-data state, so load-more works again after a
                                            // refresh.
                                            if (pageIndex == 1) {
                                                adapter.setData(data);
                                                refreshLayout.setNoMoreData(false);
                                                refreshLayout.finishRefresh();
                                            } else {
                                                // Later pages are appended to the adapter's current
                                                // list, which is then set back on the adapter.
                                                ArrayList<OrderInfo> temp = adapter.getData();
                                                temp.addAll(data);
                                                adapter.setData(temp);
                                                refreshLayout.finishLoadMore();
                                            }
                                            // Example: with 15 per page, a page of 9 orders ends
                                            // paging and the footer shows no more data. A full
                                            // page of 15 leaves load-more enabled even if the next
                                            // page turns out empty.
                                            if (data.size() < PAGE_SIZE) {
                                                refreshLayout.finishLoadMoreWithNoMoreData();
                                            }
                                        },
                                        () -> {
                                            // Rolling back keeps pageIndex on the last page that
                                            // loaded: a failure on page 3 returns it to 2, so the
                                            // next pull-up asks for page 3 again.
                                            if (pageIndex > 1) {
                                                --pageIndex;
                                                refreshLayout.finishLoadMore();
                                            } else {
                                                refreshLayout.finishRefresh();
                                            }
                                        });
                            },
                            e -> {
                                // A stream error gets the same rollback as an unsuccessful result.
                                e.printStackTrace();
                                if (pageIndex > 1) {
                                    --pageIndex;
                                    refreshLayout.finishLoadMore();
                                } else {
                                    refreshLayout.finishRefresh();
                                }
                            }));
        } else {
            // Same pipeline as above, with orderType appended as the filter.
            disposables.add(ServiceManager.getOrderService().getOrderList(userId, pageIndex, PAGE_SIZE, 2, orderType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    })
                    .subscribe(resp -> {
                                resp.handleResult(
                                        () -> {
                                            ArrayList<OrderInfo> data = resp.getData().getOrderList();
                                            if (pageIndex == 1) {
                                                adapter.setData(data);
                                                refreshLayout.setNoMoreData(false);
                                                refreshLayout.finishRefresh();
                                            } else {
                                                ArrayList<OrderInfo> temp = adapter.getData();
                                                temp.addAll(data);
                                                adapter.setData(temp);
                                                refreshLayout.finishLoadMore();
                                            }
                                            if (data.size() < PAGE_SIZE) {
                                                refreshLayout.finishLoadMoreWithNoMoreData();
                                            }
                                        },
                                        () -> {
                                            if (pageIndex > 1) {
                                                --pageIndex;
                                                refreshLayout.finishLoadMore();
                                            } else {
                                                refreshLayout.finishRefresh();
                                            }
                                        });
                            },
                            e -> {
                                e.printStackTrace();
                                if (pageIndex > 1) {
                                    --pageIndex;
                                    refreshLayout.finishLoadMore();
                                } else {
                                    refreshLayout.finishRefresh();
                                }
                            }));
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests end with the view they fill (their doFinally still touches it); then the
        // view fields are cleared. The fragment itself may outlive its view.
        disposables.clear();
        unbinder.unbind();
    }

    /**
     * Unlike the clear in onDestroyView, disposing is final: any disposable added to the container
     * afterwards is disposed at once.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
