/*
 * Lets the user pick a city from an alphabetised list built from a bundled JSON string resource,
 * or take the city reported by the location manager, then saves the choice to the server and to
 * the cached user info. init parses the data into two pinyin-sorted lists: an untouched source
 * list and a display list that the adapter shares. Filtering therefore rewrites the display list
 * in place and notifies the adapter. A header row holds the search box and the location label,
 * which shifts every data row down by one ListView position. The letter index bar jumps to the
 * first row of a letter, and the adapter shows a letter heading only on that row.
 */
package cn.cy.ychat.android.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.CharacterParser;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.common.PinyinComparator;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.Citys;
import cn.cy.ychat.android.pojo.RequestUserInfo;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.SortModelCity;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.JsonUtils;
import cn.cy.ychat.android.util.KeyBoardUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.cy.ychat.android.view.CustomIndexBar;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;

import io.rong.imkit.plugin.location.AMapLocationInfo;
import io.rong.imkit.plugin.location.IMyLocationChangedListener;
import io.rong.imkit.plugin.location.LocationManager;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

/**
 * @Description: 选择城市
 */

public class SelectCityActivity extends BaseActivity implements IMyLocationChangedListener {

    public static final String CITY = "city";
    @BindView(io.rong.sight.R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.lv_data)
    ListView lvData;
    @BindView(R.id.cub_index)
    CustomIndexBar cubIndex;
    @BindView(R.id.tv_dialog)
    TextView tvDialog;

    /**
     * Rows currently shown. The adapter holds this same list object, so it must only be cleared
     * and refilled, never reassigned, or the adapter would keep showing the old list.
     */
    private List<SortModelCity> mDataList;

    /**
     * Full sorted city list, kept unfiltered so that filterData can rebuild mDataList from it.
     */
    private List<SortModelCity> mSourceDataList;
    private MaterialDialog mDlgSubmit;
    private CitysAdapter mAdapter;
    private ViewHolder mViewHolder;
    /**
     * Stays null until the first location callback with a province, and until then tapping the
     * location label does nothing.
     */
    private SortModelCity mCity = null; // 当前定位成功的城市信息


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        // Binding must come before init, which uses cubIndex, lvData and tvDialog.
        ButterKnife.bind(this);

        checkPermissionLocate();

        init();
    }

    private void init() {
        mDlgSubmit = CustomDialog.loading(this, "提交中...");

        cubIndex.setTextView(tvDialog);

        Citys citys = JsonUtils.parseJson(Citys.class, getString(R.string.citys));
        mSourceDataList = getSortData(citys);
        // getSortData runs a second time to make a separate list object. If this list were
        // mSourceDataList, filterData's clear() would wipe the source.
        mAdapter = new CitysAdapter(mActivity, mDataList = getSortData(citys));
        lvData.setAdapter(mAdapter);

        // The list is passed only for layout params; attachToRoot is false because addHeaderView
        // adds the header below.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_select_citys, lvData, false);

        mViewHolder = new ViewHolder(headerView);
        mViewHolder.flytSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE rather than GONE keeps the placeholder's layout space while the edit
                // box takes its turn.
                mViewHolder.llytSearch.setVisibility(View.INVISIBLE);
                mViewHolder.edtSearch.setVisibility(View.VISIBLE);
                mViewHolder.edtSearch.requestFocus();
                KeyBoardUtils.openKeybord(mViewHolder.edtSearch, mActivity);
            }
        });

        mViewHolder.edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the text returns to the placeholder, and filtering still runs so that
                // the full list comes back.
                if (charSequence.length() == 0) {
                    mViewHolder.llytSearch.setVisibility(View.VISIBLE);
                    mViewHolder.edtSearch.setVisibility(View.INVISIBLE);
                }
                // 根据输入筛选数据
                filterData(charSequence.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mViewHolder.tvLocationNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sends a city once a location has arrived.
                if(mCity != null)
                    modifyUserInfo(mCity);
            }
        });


        // The header takes ListView position 0, so data row i sits at position i + 1. The index
        // bar and item click handlers below rely on this offset.
        lvData.addHeaderView(headerView);

        lvData.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-driven scroll hides the keyboard; flinging or settling does not.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    KeyBoardUtils.closeKeybord(mViewHolder.edtSearch, mActivity);

                    if (mViewHolder.edtSearch.getText().length() == 0)// 内容为空时，还原界面
                    {
                        mViewHolder.llytSearch.setVisibility(View.VISIBLE);
                        mViewHolder.edtSearch.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        cubIndex.setOnTouchingLetterChangedListener(new CustomIndexBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(int position, String indexName) {
                //该字母首次出现的位置
                int township = mAdapter.getPositionForSection(indexName.charAt(0));
                // The lookup returns a data index, or -1 when no row has that letter, and +1 skips
                // the header. Example: if the first 'B' city is at data index 3, list position 4
                // is selected.
                if (township != -1) {
                    lvData.setSelection(township + 1);
                }
                // The bar's first entry jumps to the very top so the header shows. This check runs
                // after the letter jump and overrides it.
                if (position == 0) {
                    lvData.setSelection(0);
                }
            }
        });

        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, not a city; the data index is position - 1.
                if(position == 0) return;
                SortModelCity city = mDataList.get(position - 1);
                modifyUserInfo(city);
            }
        });

        // 绑定定位管理器以获取当前位置
        LocationManager.getInstance().bindConversation(this, Conversation.ConversationType.PRIVATE, DataManager.getInstance().getUserId(this));
        // 定位状态监听
        LocationManager.getInstance().setMyLocationChangedListener(this);
    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr 过滤关键字
     */
    private void filterData(String filterStr) {

        // Cleared in place because the adapter shares this list.
        mDataList.clear();
        if (TextUtils.isEmpty(filterStr)) {
            mDataList.addAll(mSourceDataList);
        } else {

            // A city matches when its name contains the text anywhere, or when its getSelling
            // spelling starts with the text. This lets typed Latin letters match Chinese names.
            for (SortModelCity sortModel : mSourceDataList) {
                String city = sortModel.getCity();
                if (city.indexOf(filterStr.toString()) != -1 || CharacterParser.getInstance().getSelling(city)
                        .startsWith(filterStr.toString())) {
                    mDataList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(mDataList, new PinyinComparator());
        // Rebuilds the index bar from the filtered rows, so it lists only letters that still have
        // cities.
        cubIndex.setIndexList(getIndexListBySortModel(mDataList));
        mAdapter.notifyDataSetChanged();
    }


    private List<SortModelCity> getSortData(Citys citys) {

        // Makes one SortModelCity per city of every province, tagged with its province and a
        // heading letter. The list is then sorted, and as a side effect its index letters are
        // pushed to cubIndex.
        List<SortModelCity> dataList = new ArrayList<SortModelCity>();
        for (Citys.Provinces prvonces : citys.getProvinces()) {

            for (Citys.City city : prvonces.getCitys()) {
                SortModelCity sortModel = new SortModelCity();
                sortModel.setCity(city.getCitysName());
                sortModel.setProvince(prvonces.getProvinceName());
                //汉字转换成拼音
                String pinyin = CharacterParser.getInstance().getSelling(city.getCitysName()).substring(0, 1);
                // The first spelling character, upper-cased, becomes the heading when it is a
                // Latin letter; anything else groups under '#'.
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]|[a-z]")) {
                    sortModel.setLetters(sortString.toUpperCase());
                } else {
                    sortModel.setLetters("#");
                }

                dataList.add(sortModel);

            }
        }
        //排序
        Collections.sort(dataList, new PinyinComparator());
        //获取索引
        cubIndex.setIndexList(getIndexListBySortModel(dataList));

        return dataList;
    }

    // 获取索引
    public List<String> getIndexListBySortModel(List<SortModelCity> dataList) {

        // Only adjacent repeats collapse, so dataList must already be sorted. Example: letters A,
        // A, B, B, C give A, B, C. An empty list gives an empty index. The first row's letter
        // always counts, because headings are only A–Z or '#'.
        List<String> indexData = new ArrayList<String>();
        for (int i = 0; i < dataList.size(); i++) {
            //先获取原来的索引
            String cur = dataList.get(i).getLetters();
            //再获取前一个索引（i=0时没有前一个，用非字母的‘★’代替）
            String pre = i == 0 ? "★" : String.valueOf(dataList.get(i - 1).getLetters());
            // 与前一个字母索引不同才将当前索引添加到indexData里面，这一步就排除了相同的所有字母，只保留第一个
            if (!pre.equals(cur)) {
                indexData.add(cur);
            }
        }
        return indexData;
    }

    /**
     * 修改用户所在城市
     */
    private void modifyUserInfo(final SortModelCity city) {
        // The loading dialog stays up until onFinish dismisses it.
        mDlgSubmit.show();

        RequestUserInfo requestInfo = new RequestUserInfo(this);
        requestInfo.setProvince(city.getProvince());
        requestInfo.setCity(city.getCity());

        HttpUtils.postJson(Consts.MODIFY_USER_INFO_PATH, requestInfo, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                // A network error only shows a toast, and the activity stays open so the user can
                // pick again.
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase resultBase) {
                // On success, the locally cached user info is updated to match before RESULT_OK
                // goes back to the caller.
                if (resultBase.isSuccessful()) {
                    UserInfo userInfo = DataManager.getInstance().getUserInfo(mActivity, false, null);
                    userInfo.setProvince(city.getProvince());
                    userInfo.setCity(city.getCity());
                    DataManager.getInstance().saveUserInfo(mActivity, userInfo);

                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Server-side failures are reported by ResultBase.handleError, and the screen
                    // stays open.
                    ResultBase.handleError(mActivity, resultBase);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }

    @OnClick(io.rong.sight.R.id.tv_cancel)
    public void onViewClicked() {
        finish();
    }


    @Override
    public void onMyLocationChanged(final AMapLocationInfo aMapLocationInfo) {
        // Updates without a province are ignored, so mCity keeps the last usable location.
        if(aMapLocationInfo == null || aMapLocationInfo.getProvince() == null) {
            return;
        }

        // 在UI线程中更新定位信息
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 记录定位到的城市并显示
                mCity = new SortModelCity();
                mCity.setProvince(aMapLocationInfo.getProvince());
                mCity.setCity(aMapLocationInfo.getCity());
                // The label shows the province and city separated by a space.
                mViewHolder.tvLocationNow.setText(mCity.getProvince() + " " + mCity.getCity());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the listener on the shared LocationManager instance so that later updates do not
        // reach this destroyed activity.
        LocationManager.getInstance().setMyLocationChangedListener(null);
        super.onDestroy();
    }



    /**
     * Holds the list header's views, bound by ButterKnife against the inflated header view rather
     * than the activity.
     */
    static class ViewHolder {
        @BindView(R.id.llyt_search)
        LinearLayout llytSearch;
        @BindView(R.id.edt_search)
        EditText edtSearch;
        @BindView(io.rong.imkit.R.id.flyt_search)
        FrameLayout flytSearch;
        @BindView(R.id.tv_location_now)
        TextView tvLocationNow;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Reads the list passed in directly rather than a copy, so changes the caller makes show up
     * after notifyDataSetChanged.
     */
    public static class CitysAdapter extends BaseAdapter {

        private List<SortModelCity> mDataList;
        private Activity mActivity;

        public CitysAdapter(Activity activity, List<SortModelCity> dataList) {
            this.mActivity = activity;
            this.mDataList = dataList;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view stores its holder in its tag, and a reused view hands
            // that holder back.
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.itemlist_select_citys, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            SortModelCity sortModelRoom = mDataList.get(position);

            // A heading shows only on the first row of each letter. Example with letters A, A, B:
            // positions 0 and 2 show A and B, and position 1 hides its heading.
            int section = getSectionForPosition(position);
            //如果索引在position中，那么设置相应的indexView可见，并且赋值。
            if (position == getPositionForSection(section)) {
                holder.tvLetter.setVisibility(View.VISIBLE);
                holder.tvLetter.setText(sortModelRoom.getLetters());
            } else {
                // GONE rather than INVISIBLE, so rows without a heading do not keep its height.
                holder.tvLetter.setVisibility(View.GONE);
            }
            holder.tvCity.setText(sortModelRoom.getCity());

            return view;
        }

        static class ViewHolder {
            @BindView(R.id.tv_letter)
            TextView tvLetter;
            @BindView(R.id.tv_city)
            TextView tvCity;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }


        /**
         * 根据ListView的当前位置获取分类的首字母的char ASCII值
         */
        private int getSectionForPosition(int position) {
            // Returns the heading's first char as an int, the form that getPositionForSection
            // compares against.
            return mDataList.get(position).getLetters().charAt(0);
        }

        /**
         * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
         */
        public int getPositionForSection(int section) {
            // A linear scan over all rows returns the first index whose heading starts with the
            // given char. It returns -1 when none does, which the index bar listener checks.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = mDataList.get(i).getLetters();
                char firstChar = sortStr.charAt(0);
                if (section == firstChar) {
                    return i;
                }
            }

            return -1;
        }
    }
}
