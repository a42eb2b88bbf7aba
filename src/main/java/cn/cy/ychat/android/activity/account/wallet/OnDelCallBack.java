/*
 * Single-method callback that hands an implementer the BankCardListInfo for a delete action.
 */
package cn.cy.ychat.android.activity.account.wallet;

import cn.cy.ychat.android.pojo.BankCardListInfo;

interface OnDelCallBack {
    public void onDelClick(BankCardListInfo bankCardListInfo);
}
