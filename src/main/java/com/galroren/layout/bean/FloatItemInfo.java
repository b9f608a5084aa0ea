/*
 * Serializable description of one float ball module. Gson @SerializedName maps snake_case JSON
 * keys such as module_type and icon_2_url onto the camelCase fields. Values stay strings,
 * including weight, zone and integral, while position is an int with no JSON name. Module type
 * codes are compared against the TYPE_ string constants declared partway through the class.
 */
package com.galroren.layout.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FloatItemInfo implements Serializable {


    @SerializedName("module_type")
    private String moduleType;//模块类型
    @SerializedName("module_name")
    private String moduleName;//模块名称
    @SerializedName("link_url")
    private String linkUrl;
    @SerializedName("icon_url")
    private String iconUrl;
    /**
     * Filled from the JSON key icon_2_url, so the Java name differs from the key.
     */
    @SerializedName("icon_2_url")
    private String iconUrlFalse;
    /**
     * Kept as text, so any numeric use needs a parse by the caller.
     */
    @SerializedName("weight")
    private String weight;
    @SerializedName("zone")
    private String zone;
    /**
     * Not annotated, so Gson matches it to a JSON key named position and leaves the int default 0
     * when that key is absent.
     */
    private int position;
    @SerializedName("information")
    private String information;
    @SerializedName("dotTag")
    private String dotTag;
    @SerializedName("integral")
    private String integral;//积分

    public String getModuleType() {
        return moduleType;
    }



    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
    /**
     * Type codes for comparison with getModuleType(); they are strings, so compare them with
     * equals. No constant is declared for "1" or "8".
     */
    public static final  String TYPE_AC="2";//页面提示
    public static final  String TYPE_GIFT="3";//礼包
    public static final  String TYPE_MSG="4";//消息
    public static final  String TYPE_WELFARE="5";//福利 积分
    public static final  String TYPE_CUSTOM="6";//自定义
    public static final  String TYPE_SERVICE="7";//一键联系客服
    public static final  String TYPE_SUBSTITUTE="9";//一键修改

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public String getDotTag() {
        return dotTag;
    }

    public void setDotTag(String dotTag) {
        this.dotTag = dotTag;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getIconUrlFalse() {
        return iconUrlFalse;
    }

    public void setIconUrlFalse(String iconUrlFalse) {
        this.iconUrlFalse = iconUrlFalse;
    }
}
