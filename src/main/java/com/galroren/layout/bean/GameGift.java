/*
 * Carries one gift-pack entry as plain fields, each with a getter and setter. The fields cover
 * identity and name, code counts, start and end times, whether the user has claimed it, an icon,
 * the remaining count and claim details. No method derives or checks any value, so related fields
 * must be kept consistent wherever they are filled.
 */
package com.galroren.layout.bean;

public class GameGift {

    private int gift_id;//大礼包id
    private int gift_number;//兑换码个数
    /**
     * gift_total is stored separately from total below, and neither is computed from the other.
     */
    private int gift_total;
    private String gift_type;
    private String gift_name;//兑换码名称
    private String gift_content;
    /**
     * Start and end times stay as Strings. Nothing here parses or compares them, so any
     * time-window check has to parse them first.
     */
    private String gift_stime;//开始时间
    private String gift_etime;//结束时间

    /**
     * A boolean defaults to false, so an entry whose value was never set reads as not claimed.
     */
    private boolean had_get;// 是否已领取
    private String pic;//游戏图标
    private int total;//兑换码总数
    /**
     * Not derived from total or gift_number: if it is set to 3 while total is 10, both values are
     * kept exactly as given.
     */
    private int be_left_num; //剩余数量
    private String gift_method;
    private String gift_key;
    private String gift_get_time;
    /**
     * Its getter and setter use the name exactly as written, as getGit_class_type and
     * setGit_class_type.
     */
    private int git_class_type;

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public int getGift_number() {
        return gift_number;
    }

    public void setGift_number(int gift_number) {
        this.gift_number = gift_number;
    }

    public int getGift_total() {
        return gift_total;
    }

    public void setGift_total(int gift_total) {
        this.gift_total = gift_total;
    }

    public String getGift_type() {
        return gift_type;
    }

    public void setGift_type(String gift_type) {
        this.gift_type = gift_type;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_content() {
        return gift_content;
    }

    public void setGift_content(String gift_content) {
        this.gift_content = gift_content;
    }

    public String getGift_stime() {
        return gift_stime;
    }

    public void setGift_stime(String gift_stime) {
        this.gift_stime = gift_stime;
    }

    public String getGift_etime() {
        return gift_etime;
    }

    public void setGift_etime(String gift_etime) {
        this.gift_etime = gift_etime;
    }

    public boolean isHad_get() {
        return had_get;
    }

    public void setHad_get(boolean had_get) {
        this.had_get = had_get;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getBe_left_num() {
        return be_left_num;
    }

    public void setBe_left_num(int be_left_num) {
        this.be_left_num = be_left_num;
    }

    public String getGift_method() {
        return gift_method;
    }

    public void setGift_method(String gift_method) {
        this.gift_method = gift_method;
    }

    public String getGift_key() {
        return gift_key;
    }

    public void setGift_key(String gift_key) {
        this.gift_key = gift_key;
    }

    public String getGift_get_time() {
        return gift_get_time;
    }

    public void setGift_get_time(String gift_get_time) {
        this.gift_get_time = gift_get_time;
    }

    public int getGit_class_type() {
        return git_class_type;
    }

    public void setGit_class_type(int git_class_type) {
        this.git_class_type = git_class_type;
    }
}
