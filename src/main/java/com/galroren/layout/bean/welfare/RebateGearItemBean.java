/*
 * Bean for one reward gear row of a rebate activity: amount range, gear id, application state,
 * activity type, currency and per-state counters. Its main logic is getAdapterItemType, which maps
 * activeType, the counters and optType to one of the five TYPE_ constants and then caches the
 * result in adapterItemType. Because of that cache, callers must set final values before the first
 * getAdapterItemType call. Later changes to activeType, optType or the counters are not reflected.
 */
package com.galroren.layout.bean.welfare;

import java.io.Serializable;

public class RebateGearItemBean implements Serializable {
    /**
     * Row layouts returned by getAdapterItemType: 0 is plain and 1 shows issue status. 2 is used
     * for types 21 and 22. 3 and 4 are the cumulative forms of 0 and 1, used for types 23 and 30.
     */
    public static final int TYPE_JUST_LINE = 0;//直线

    public static final int TYPE_FAFANG_STATUS = 1;//发放状态

    public static final int TYPE_QFGM = 2;//全返

    public static final int TYPE_JUST_LINE_CUMULATE = 3;//直线累充

    public static final int TYPE_FAFANG_STATUS_CUMULATE = 4;//发放状态累充

    /**
     * {
     * "message": "成功",
     * "rebateActiveGearList": [
     * {
     * "numDown": 100.0,//档位区间的小档位
     * "numUp": 1000.0,//档位区间的大档位
     * "gearId": 17,//档位id
     * "unIssueCount": 0,//待发放数量
     * "requestSuccessCount": 0,//申请完成数量
     * "optType": 2,//申请状态
     * "activeType": 11,//活动类型 数字：1是活动累充返利,2是当日累充排行,3是每日首冲, 4是次日首冲 5自定义, 6累计充值, 7累计消费, 8累计推广人数,9是每日分享奖励,10自定义累充,11是月月领活动，12是周周领活动，   13是幸运转盘，14是盲盒抽奖, 15是注册返利
     * "activeTypeName": "当日累充排行",//活动类型 描述
     * },
     * ......
     * ],
     * "code": 0,
     * "rebateBaseResponse": {
     * "requestSuccessCount": 0,//申请完成数量
     * "unIssueCount": 0,//待发放数量
     * "checkFailCount": 0,//拒绝数量
     * "successIssueCount": 0,//发放成功数量
     * "failIssueCount": 0,//发放失败数量
     * "currencyType": "3"//领取活动类型 ： 数字：0通用积分，1USDT，2CNY，3GCZ
     * }
     */
    private String gearAmount;//档位金额
    private String gearCumulateAmount;//档位累充金额
    /**
     * Stored only; getAdapterItemType reads neither the range bounds nor the amounts.
     */
    private int numDown;
    private int numUp;
    private int gearId;
    private int unIssueCount;
    /**
     * Stored only; getAdapterItemType does not read it.
     */
    private int unApplyCount;//没申请的数目
    /**
     * Application state. In getAdapterItemType, values 2 and 3 select a status layout even when
     * every counter is 0.
     */
    private int optType;
    private int activeType;
    private String activeTypeName;
    private String currencyType;
    private int checkFailCount;//拒绝数量
    private int checkSuccessCount;//申请完成数量
    private int ingIssueCount;//发放中数量
    private int successIssueCount;//发放成功数量
    private int failIssueCount;//发放失败数量

    /**
     * Cache for getAdapterItemType, where -1 means not yet computed. No switch branch assigns -1,
     * so the value is fixed after the first call. The field is not transient, so Java
     * serialization carries the cached value with the object.
     */
    private int adapterItemType = -1;

    public String getGearAmount() {
        return gearAmount;
    }

    public void setGearAmount(String gearAmount) {
        this.gearAmount = gearAmount;
    }

    public String getGearCumulateAmount() {
        return gearCumulateAmount;
    }

    public void setGearCumulateAmount(String gearCumulateAmount) {
        this.gearCumulateAmount = gearCumulateAmount;
    }

    public int getNumUp() {
        return numUp;
    }

    public void setNumUp(int numUp) {
        this.numUp = numUp;
    }

    public int getNumDown() {
        return numDown;
    }

    public void setNumDown(int numDown) {
        this.numDown = numDown;
    }

    public int getGearId() {
        return gearId;
    }

    public void setGearId(int gearId) {
        this.gearId = gearId;
    }

    public int getUnIssueCount() {
        return unIssueCount;
    }

    public void setUnIssueCount(int unIssueCount) {
        this.unIssueCount = unIssueCount;
    }

    public int getOptType() {
        return optType;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public int getActiveType() {
        return activeType;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public int getUnApplyCount() {
        return unApplyCount;
    }

    public void setUnApplyCount(int unApplyCount) {
        this.unApplyCount = unApplyCount;
    }

    public int getCheckFailCount() {
        return checkFailCount;
    }

    public void setCheckFailCount(int checkFailCount) {
        this.checkFailCount = checkFailCount;
    }

    public int getSuccessIssueCount() {
        return successIssueCount;
    }

    public void setSuccessIssueCount(int successIssueCount) {
        this.successIssueCount = successIssueCount;
    }

    public int getCheckSuccessCount() {
        return checkSuccessCount;
    }

    public void setCheckSuccessCount(int checkSuccessCount) {
        this.checkSuccessCount = checkSuccessCount;
    }

    public int getIngIssueCount() {
        return ingIssueCount;
    }

    public void setIngIssueCount(int ingIssueCount) {
        this.ingIssueCount = ingIssueCount;
    }

    public int getFailIssueCount() {
        return failIssueCount;
    }

    public void setFailIssueCount(int failIssueCount) {
        this.failIssueCount = failIssueCount;
    }

    public String getActiveTypeName() {
        return activeTypeName;
    }

    public void setActiveTypeName(String activeTypeName) {
        this.activeTypeName = activeTypeName;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    /**
     * 获取列表项类型，首次计算后缓存
     */
    public int getAdapterItemType() {
        // Return the cached value without re-reading the counters or optType.
        if (adapterItemType != -1) {
            return adapterItemType;
        } else {
            // Types 3, 11, 12 and 24 and the group 1, 2, 4 to 9, 13, 14, 18, 25 and 26 share one
            // rule. Types 21 and 22 use the check counters, and 23 and 30 use the cumulative
            // constants. Unlisted types such as 10, 15, 17, 19, 20 and 27 to 29 fall to default.
            switch (activeType) {
                //活动类型 数字：1是活动累充返利,2是当日累充排行,3是每日首冲, 4是次日首冲 5自定义, 6累计充值, 7累计消费, 8累计推广人数
                //,9是每日分享奖励,10自定义累充,11是月月领活动，12是周周领活动，13是幸运转盘，14是盲盒抽奖, 15是注册返利
                //17定制充值返利 18意向金活动 19订单累充活动 20定制兑换活动
                //新增的：
                //21：购买彩金活动
                //22：节日活动
                //23自定义累存、提存返利
                //自定义累计消费M：24，新生代节日返利：27，新生代大转盘兑换红包雨：28，新生代大转盘寻宝：29，代金券活动（独立充值活动）：30
                case 11:
                case 3:
                case 12:
                case 24:
                    // Any issue counter above 0 selects the status layout. For example, activeType
                    // 12 with failIssueCount 1 gives TYPE_FAFANG_STATUS (1).
                    if (unIssueCount > 0 || ingIssueCount > 0 || successIssueCount > 0 || failIssueCount > 0) {
                        adapterItemType = TYPE_FAFANG_STATUS;
                    } else {
                        // With every counter at 0, optType 2 or 3 still selects status. Any other
                        // optType, for example 1, gives TYPE_JUST_LINE (0).
                        if (optType == 2 || optType == 3) {
                            adapterItemType = TYPE_FAFANG_STATUS;
                        } else {
                            adapterItemType = TYPE_JUST_LINE;
                        }
                    }
                    break;

                case 9://每日分享奖励
                case 1://范围充值返利
                case 13://幸运转盘
                case 14://盲盒抽奖
                case 5://自定义累计充值
                case 7://累计消费
                case 6://累计充值
                case 8://累充推广人数
                case 2://当日累充排行
                case 4://次日首充
                case 18://意向金
                case 25://参与奖
                case 26://保底奖
                    // Same test as the first group. For example, activeType 6 with all counters 0
                    // and optType 3 gives TYPE_FAFANG_STATUS (1).
                    if (unIssueCount > 0 || ingIssueCount > 0 || successIssueCount > 0 || failIssueCount > 0) {
                        adapterItemType = TYPE_FAFANG_STATUS;
                    } else {
                        if (optType == 2 || optType == 3) {
                            adapterItemType = TYPE_FAFANG_STATUS;
                        } else {
                            adapterItemType = TYPE_JUST_LINE;
                        }
                    }
                    break;

                case 21://购买彩金活动
                    // Uses checkSuccessCount and checkFailCount instead of the issue counters. For
                    // example, activeType 21 with checkFailCount 2 gives TYPE_QFGM (2) whatever
                    // the issue counters hold.
                    if (checkSuccessCount > 0 || checkFailCount > 0) {
                        adapterItemType = TYPE_QFGM;
                    } else {
                        if (optType == 2 || optType == 3) {
                            adapterItemType = TYPE_QFGM;
                        } else {
                            adapterItemType = TYPE_JUST_LINE;
                        }
                    }
                    break;

                case 22://节日活动
                    // Same as type 21: the check counters, then optType 2 or 3, decide between
                    // TYPE_QFGM and TYPE_JUST_LINE.
                    if (checkSuccessCount > 0 || checkFailCount > 0) {
                        adapterItemType = TYPE_QFGM;
                    } else {
                        if (optType == 2 || optType == 3) {
                            adapterItemType = TYPE_QFGM;
                        } else {
                            adapterItemType = TYPE_JUST_LINE;
                        }
                    }
                    break;
                case 23://自定义累存、提存返利
                case 30://代金券活动
                    // Same shape as the first group but with the cumulative constants. For
                    // example, activeType 30 with all counters 0 and optType 1 gives
                    // TYPE_JUST_LINE_CUMULATE (3).
                    if (unIssueCount > 0 || ingIssueCount > 0 || successIssueCount > 0 || failIssueCount > 0) {
                        adapterItemType = TYPE_FAFANG_STATUS_CUMULATE;
                    } else {
                        if (optType == 2 || optType == 3) {
                            adapterItemType = TYPE_FAFANG_STATUS_CUMULATE;
                        } else {
                            adapterItemType = TYPE_JUST_LINE_CUMULATE;
                        }
                    }
                    break;
                default:
                    // Unlisted types get the plain layout whatever the counters hold. For example,
                    // activeType 10 with successIssueCount 4 still gives 0.
                    adapterItemType = TYPE_JUST_LINE;
            }
            // The value is stored before returning, so later calls take the cached branch.
            return adapterItemType;
        }
    }
}
