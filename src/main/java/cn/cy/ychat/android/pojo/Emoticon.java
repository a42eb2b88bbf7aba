/*
 * Wraps one LinkedHashMap of String to String, which gives back its entries in the order they were
 * inserted.
 */
package cn.cy.ychat.android.pojo;

import java.util.LinkedHashMap;

public class Emoticon {

    private LinkedHashMap<String, String> emoticon;

    public LinkedHashMap<String, String> getEmoticon() {
        return emoticon;
    }

    public void setEmoticon(LinkedHashMap<String, String> emoticon) {
        this.emoticon = emoticon;
    }
}
