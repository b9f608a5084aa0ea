/*
 * Defines shared Bundle key names for the welfare fragments, with each value equal to its
 * constant's name. ApplyServiceNameFragment writes six of them in toPageApplyServiceName and reads
 * the same six back in initData.
 */
package com.galroren.layout.fragment.welfarefragment;

public interface BundleKeyConstants {
    String KEY_AccountId = "KEY_AccountId";
    String KEY_FaFangZhuangTai = "KEY_FaFangZhuangTai";
    String KEY_FuLiKeFuDiZhi = "KEY_FuLiKeFuDiZhi";
    String KEY_QuFuMingZiShuXiaXian = "KEY_QuFuMingZiShuXiaXian";
    String KEY_QuFuMingZiShuShangXian = "KEY_QuFuMingZiShuShangXian";
    String KEY_QuFuID = "KEY_QuFuID";
    String KEY_QuFuMing = "KEY_QuFuMing";
    String KEY_DangWeiID = "KEY_DangWeiID";
    String KEY_JueSeID = "KEY_JueSeID";
    String KEY_PointsName = "KEY_PointsName";
    String KEY_IntegralNum = "KEY_IntegralNum";
    String KEY_RebateApplyId = "KEY_RebateApplyId";
}
