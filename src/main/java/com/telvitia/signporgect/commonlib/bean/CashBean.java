/*
 * Holds recharge settings: two payment flags, a yb count, a note and the list of preset amounts.
 * Its nested AmountChageInfo entries are what ChargeValueAdapter renders, one row each.
 */
package com.telvitia.signporgect.commonlib.bean;

import java.util.List;

public class CashBean {
    private int aliPayFlag;
    private int weixinFlag;
    private int yb;
    private String note;
    /**
     * Passed to ChargeValueAdapter in this order, which decides the on-screen order of the
     * choices.
     */
    private List<AmountChageInfo> rechargeAmountConfigList;

    public int getAliPayFlag() {
        return aliPayFlag;
    }

    public void setAliPayFlag(int aliPayFlag) {
        this.aliPayFlag = aliPayFlag;
    }

    public int getWeixinFlag() {
        return weixinFlag;
    }

    public void setWeixinFlag(int weixinFlag) {
        this.weixinFlag = weixinFlag;
    }

    public int getYb() {
        return yb;
    }

    public void setYb(int yb) {
        this.yb = yb;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<AmountChageInfo> getRechargeAmountConfigList() {
        return rechargeAmountConfigList;
    }

    public void setRechargeAmountConfigList(List<AmountChageInfo> rechargeAmountConfigList) {
        this.rechargeAmountConfigList = rechargeAmountConfigList;
    }

    /**
     * One recharge choice. money is compared with the adapter's current selection and stored in
     * the tile tag, and show is the tile text. When otherValue is true, the entry becomes the
     * editable custom-amount row instead of a tile.
     */
    public static class AmountChageInfo {
        private int money;
        private int yb;
        private String show;
        private boolean otherValue;

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public int getYb() {
            return yb;
        }

        public void setYb(int yb) {
            this.yb = yb;
        }

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public boolean isOtherValue() {
            return otherValue;
        }

        public void setOtherValue(boolean otherValue) {
            this.otherValue = otherValue;
        }
    }
}
