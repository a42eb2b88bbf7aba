package cn.cy.ychat.android.common;

import java.util.Comparator;

import cn.cy.ychat.android.pojo.SortModelBase;

/**
 * Orders list rows by their index letter, A to Z, with "#" (names that start with no letter)
 * last.
 */
public class PinyinComparator implements Comparator<SortModelBase> {

    @Override
    public int compare(SortModelBase o1, SortModelBase o2) {
        String l1 = o1.getLetters();
        String l2 = o2.getLetters();
        // Equal letters tie, so a stable sort keeps their incoming order. Null letters throw.
        if (l1.equals(l2)) {
            return 0;
        }
        if (l1.equals("#")) {
            return 1;
        }
        if (l2.equals("#")) {
            return -1;
        }
        return l1.compareTo(l2);
    }
}
