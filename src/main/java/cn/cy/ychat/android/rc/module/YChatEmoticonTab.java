/*
 * Supplies a custom emoticon tab for the chat input panel. obtainTabPager parses an emoticon group
 * from a JSON string resource, turns each entry into a display name plus a mipmap resource name,
 * and shows them in a grid. Tapping a cell passes that entry's name to the listener set through
 * setOnItemClickListener. The listener has to be set before obtainTabPager runs, because the
 * adapter keeps whatever listener value it receives at that moment.
 */
package cn.cy.ychat.android.rc.module;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cy.ychat.android.pojo.Emoticon;
import cn.cy.ychat.android.util.JsonUtils;
import cn.liaoxin.app.R;

import com.bumptech.glide.Glide;

import io.rong.imkit.emoticon.IEmoticonTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YChatEmoticonTab implements IEmoticonTab {

    /**
     * Prefixed to each JSON key to form the mipmap name, for example key "01" becomes
     * emoticon_group1_01.
     */
    private String mPrefix = "emoticon_group1_";

    @Override
    public Drawable obtainTabDrawable(Context context) {
        return context.getResources().getDrawable(R.mipmap.ychat_emotticon_tab_icon);
    }

    public void setOnItemClickListener(IYChatEmoticonItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private IYChatEmoticonItemClickListener mOnItemClickListener;

    @Override
    public View obtainTabPager(Context context) {
        // Each map value becomes the display name, and each key joined to mPrefix becomes the
        // image resource name.
        Emoticon emoticon = JsonUtils.parseJson(Emoticon.class, context.getString(R.string.ychat_emoticon_group1));
        List<EmoticaonData> list = new ArrayList<>();
        Set<Map.Entry<String, String>> entrySet = emoticon.getEmoticon().entrySet();
        for (Map.Entry<String, String> en : entrySet) {
            list.add(new EmoticaonData(en.getValue(), mPrefix + en.getKey()));
        }

        // The layout's root view must be the GridView itself. The inflated view is cast directly
        // and returned as the page, and the cast throws if the root is anything else.
        View emoticonPager = LayoutInflater.from(context).inflate(R.layout.gridview_emoticon, null, false);
        GridView emoticonGridView = (GridView) emoticonPager;
        emoticonGridView.setAdapter(new EmoticonAdapter(context, list, mOnItemClickListener));
        return emoticonPager;
    }

    @Override
    public void onTableSelected(final int i) {

    }

    public static class EmoticonAdapter extends BaseAdapter {

        private Context mContext;

        private List<EmoticaonData> mDataList;

        private IYChatEmoticonItemClickListener mOnItemClickListener;

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public EmoticonAdapter(Context context, List<EmoticaonData> datalist, IYChatEmoticonItemClickListener listener) {
            this.mContext = context;
            this.mDataList = datalist;
            this.mOnItemClickListener = listener;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycles row views. A newly inflated view gets a ViewHolder stored in its tag, and a
            // reused view reads that holder back.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.itemgird_emoticon, viewGroup, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final EmoticaonData data = mDataList.get(i);
            Resources resources = mContext.getResources();
            // Looks up the image by name at runtime. getIdentifier returns 0 when no mipmap has
            // that name.
            int resId = resources.getIdentifier(data.getImgResName(), "mipmap", mContext.getPackageName());
            Glide.with(mContext).load(resId).into(holder.ivImg);
            holder.tvName.setText(data.getName());
            // A new click listener is set on every bind. It replaces the one from the view's
            // previous position, so a recycled cell reports its current entry.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(data.getName());
                }
            });
            return convertView;
        }


        static class ViewHolder {
            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.tv_name)
            TextView tvName;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Pairs a display name, which is also the click payload, with the name of its mipmap image.
     */
    public static class EmoticaonData {
        private String name;
        private String imgResName;

        public EmoticaonData(String name, String imgResName) {
            this.name = name;
            this.imgResName = imgResName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgResName() {
            return imgResName;
        }

        public void setImgResName(String imgResId) {
            this.imgResName = imgResId;
        }
    }

    /**
     * Receives the display name of the tapped emoticon.
     */
    public interface IYChatEmoticonItemClickListener {
        void onItemClick(String name);
    }
}
