/*
 * Describes one payment channel: its id, name, icon, card-binding mode, channel code and three fee
 * values, all kept as Strings. Copies can be made two ways. The copy constructor reads each of the
 * eight fields through its getter, and clone uses Object.clone for a field-by-field copy. In both
 * cases the String references are shared, not duplicated.
 */
package com.galroren.layout.bean;

import java.io.Serializable;

/**
 * 支付bean
 */
public class PayInfo implements Serializable, Cloneable {
    private int id;
    private String payname;//支付名称 - 集合页返回
    private String payimg;//支付图标
    private String paybank;//绑卡渠道，有两个返回值：pay - 无卡，bind - 绑卡 - 集合页返回
    private String payorder;//支付渠道
    private String payfee;//通道费率 ， 0.098，那么通道费率就显示为9.8%
    private String ratehike;//费率抬高，0.002，那么费率抬高就显示为0.2%
    /**
     * All fee fields are kept as Strings and never parsed here, so callers must parse them before
     * doing any arithmetic.
     */
    private String fixedfee;//固定费率，1000表示最终支付的费率为1000，2000表示最终支付的费率为2000

    public PayInfo() {
    }

    /**
     * Copies all eight fields. A null argument throws NullPointerException at the first getter
     * call.
     */
    public PayInfo(PayInfo payInfo) {
        id = payInfo.getId();
        payname = payInfo.getPayname();
        payimg = payInfo.getPayimg();
        paybank = payInfo.getPaybank();
        payorder = payInfo.getPayorder();
        payfee = payInfo.getPayfee();
        ratehike = payInfo.getRatehike();
        fixedfee = payInfo.getFixedfee();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public String getPayimg() {
        return payimg;
    }

    public void setPayimg(String payimg) {
        this.payimg = payimg;
    }

    public String getPaybank() {
        return paybank;
    }

    public void setPaybank(String paybank) {
        this.paybank = paybank;
    }

    public String getPayorder() {
        return payorder;
    }

    public void setPayorder(String payorder) {
        this.payorder = payorder;
    }

    public String getPayfee() {
        return payfee;
    }

    public void setPayfee(String payfee) {
        this.payfee = payfee;
    }

    public String getRatehike() {
        return ratehike;
    }

    public void setRatehike(String ratehike) {
        this.ratehike = ratehike;
    }

    public String getFixedfee() {
        return fixedfee;
    }

    public void setFixedfee(String fixedfee) {
        this.fixedfee = fixedfee;
    }

    /**
     * super.clone copies every field in one step. Because the class implements Cloneable,
     * Object.clone does not throw CloneNotSupportedException for it.
     */
    @Override
    public Object clone() {
        PayInfo payInfo = null;
        try {
            payInfo = (PayInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return payInfo;
    }
}
