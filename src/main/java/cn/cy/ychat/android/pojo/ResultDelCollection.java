package cn.cy.ychat.android.pojo;

/**
 * Reply to deleting a collected image; only the success flag is read.
 */
public class ResultDelCollection extends ResultBase {
}
