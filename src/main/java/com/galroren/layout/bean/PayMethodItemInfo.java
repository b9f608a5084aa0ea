/*
 * Describes one entry in a payment-method list: a selection flag, channel details and fees as
 * Strings, the allowed amount range, currency, an entry type, and the platform-coin and gift-coin
 * balances with their availability flags. The copy constructor reads all seventeen fields through
 * their getters, including isSelect, so a copy keeps the selection state. clone produces the same
 * field-by-field copy through Object.clone. Neither copy duplicates the String values, which stay
 * shared.
 */
package com.galroren.layout.bean;

import java.io.Serializable;

/**
 * 支付方式列表model
 */
public class PayMethodItemInfo implements Serializable, Cloneable {
    /**
     * An int flag rather than a boolean. A new instance starts unselected because of the 0
     * initializer, and only setIsSelect or the copy constructor changes it.
     */
    private int isSelect = 0; // 0-不选中  1 - 选中
    private int id; //编号
    private String pay_name; //  所支持的支付方式简名  CASH_PAYMENT ： 京东PAY
    private String pay_img; //  支付方式图标
    private String pay_bank;  //  无需绑定银行卡  通道：pay ， 需要绑定银行卡  通道： bind
    private String pay_channel_fee;  // 通道费率 ， 0.098，那么通道费率就显示为9.8%
    private String pay_aisle_fee;   // 费率抬高，0.002，那么费率抬高就显示为0.2%
    private String pay_fixed_fee;   //  固定费率，1000表示最终支付的费率为1000，2000表示最终支付的费率为2000
    private String exchange_rate_ratio; // 汇率
    /**
     * Both bounds are Strings, and nothing here compares an amount against them. Callers must
     * parse them, for example 1 and 500, before checking a value such as 600.
     */
    private String min_money;    // 允许的最小金额
    private String max_money;    // 允许的最大金额
    private String currency; // 货币单位
    /**
     * When unset, pay_type is 0, the specific-type case in the note.
     */
    private int pay_type; // 0:具体类型  1: 抵用券  2: 平台币  3:赠送币
    /**
     * The same balance and flag pair as PTCoinInfo, held here as separate fields; nothing copies
     * values between the two classes.
     */
    private double PTBNum;//平台币数量
    private String PTBState;// 平台币是否可用
    /**
     * The gift-coin counterpart of the pair above, matching the fields of PTZSCoinInfo.
     */
    private double ZSBNum;//赠送币数量
    private String ZSBState;//赠送币是否可用

    public PayMethodItemInfo() {
    }

    /**
     * A null argument throws NullPointerException at the first getter call.
     */
    public PayMethodItemInfo(PayMethodItemInfo payMethodItemInfo) {
        id = payMethodItemInfo.getId();
        pay_name = payMethodItemInfo.getPay_name();
        pay_img = payMethodItemInfo.getPay_img();
        pay_bank = payMethodItemInfo.getPay_bank();
        pay_channel_fee = payMethodItemInfo.getPay_channel_fee();
        pay_aisle_fee = payMethodItemInfo.getPay_aisle_fee();
        pay_fixed_fee = payMethodItemInfo.getPay_fixed_fee();
        exchange_rate_ratio = payMethodItemInfo.getExchange_rate_ratio();
        min_money = payMethodItemInfo.getMin_money();
        max_money = payMethodItemInfo.getMax_money();
        currency = payMethodItemInfo.getCurrency();
        pay_type = payMethodItemInfo.getPay_type();
        // The selection flag is copied too, so a copy made from a selected entry is also selected.
        isSelect = payMethodItemInfo.getIsSelect();
        PTBNum = payMethodItemInfo.getPTBNum();
        ZSBNum = payMethodItemInfo.getZSBNum();
        PTBState = payMethodItemInfo.getPTBState();
        ZSBState = payMethodItemInfo.getZSBState();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getPay_img() {
        return pay_img;
    }

    public void setPay_img(String pay_img) {
        this.pay_img = pay_img;
    }

    public String getPay_bank() {
        return pay_bank;
    }

    public void setPay_bank(String pay_bank) {
        this.pay_bank = pay_bank;
    }

    public String getPay_channel_fee() {
        return pay_channel_fee;
    }

    public void setPay_channel_fee(String pay_channel_fee) {
        this.pay_channel_fee = pay_channel_fee;
    }

    public String getPay_aisle_fee() {
        return pay_aisle_fee;
    }

    public void setPay_aisle_fee(String pay_aisle_fee) {
        this.pay_aisle_fee = pay_aisle_fee;
    }

    public String getPay_fixed_fee() {
        return pay_fixed_fee;
    }

    public void setPay_fixed_fee(String pay_fixed_fee) {
        this.pay_fixed_fee = pay_fixed_fee;
    }

    public String getExchange_rate_ratio() {
        return exchange_rate_ratio;
    }

    public void setExchange_rate_ratio(String exchange_rate_ratio) {
        this.exchange_rate_ratio = exchange_rate_ratio;
    }

    public String getMin_money() {
        return min_money;
    }

    public void setMin_money(String min_money) {
        this.min_money = min_money;
    }

    public String getMax_money() {
        return max_money;
    }

    public void setMax_money(String max_money) {
        this.max_money = max_money;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }


    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public double getPTBNum() {
        return PTBNum;
    }

    public void setPTBNum(double PTBNum) {
        this.PTBNum = PTBNum;
    }

    public double getZSBNum() {
        return ZSBNum;
    }

    public void setZSBNum(double ZSBNum) {
        this.ZSBNum = ZSBNum;
    }

    public String getPTBState() {
        return PTBState;
    }

    public void setPTBState(String PTBState) {
        this.PTBState = PTBState;
    }

    public String getZSBState() {
        return ZSBState;
    }

    public void setZSBState(String ZSBState) {
        this.ZSBState = ZSBState;
    }

    /**
     * Object.clone copies all fields in one step, primitives by value and Strings by reference.
     * The class implements Cloneable, so the catch branch does not run for it.
     */
    @Override
    public Object clone() {
        PayMethodItemInfo payMethodItemInfo = null;
        try {
            payMethodItemInfo = (PayMethodItemInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return payMethodItemInfo;
    }
}
