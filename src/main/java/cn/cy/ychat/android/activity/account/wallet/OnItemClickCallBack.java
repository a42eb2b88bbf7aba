/*
 * Single-method callback that hands an implementer the BankCardListInfo of a clicked item.
 */
package cn.cy.ychat.android.activity.account.wallet;

import cn.cy.ychat.android.pojo.BankCardListInfo;

interface OnItemClickCallBack {
    public void onItemClick(BankCardListInfo bankCardListInfo);
}
