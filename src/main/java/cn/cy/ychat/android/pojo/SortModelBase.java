package cn.cy.ychat.android.pojo;

/**
 * Base of the sortable list rows: letters is the index letter the rows are sorted and grouped by.
 */
public class SortModelBase {
    /**
     * Null until set. Rows compare and group on this value alone.
     */
    private String letters;

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
