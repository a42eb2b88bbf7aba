/*
 * Sizes views from their content: a ListView is given the height of all its rows, and a TextView's
 * text width is checked against its content area.
 */
package cn.cy.ychat.android.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class ViewUtils {
    private ViewUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        //获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
            // A null convertView builds each row fresh, and measure(0, 0) passes UNSPECIFIED specs
            // so each row takes its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // E.g. 3 rows of 100 px with 2 px dividers give 300 + 2 * 2 = 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    public static boolean isTextOverFlowed(TextView tv) {
        // Width 200 with 10 px padding on each side leaves 180, so text measuring 190 returns
        // true; before layout the width is 0.
        float textLength = tv.getPaint().measureText(tv.getText()
                .toString());
        return textLength > tv.getWidth() - tv.getPaddingLeft()
                - tv.getPaddingRight() ? true : false;
    }
}
