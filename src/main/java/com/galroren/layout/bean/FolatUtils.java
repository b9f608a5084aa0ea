/*
 * Holds a floating-ball settings response as plain data: a status code, two message strings and a
 * DataDTO payload. DataDTO carries one FloatBallDTO entry and a list of FloatBallAnotherDTO
 * entries. The two entry types share the same module fields, and the list entries add a weight, a
 * dot flag and a short description. No method computes anything: each getter returns the stored
 * value and each setter overwrites it, so unset object fields stay null and unset int fields stay
 * 0.
 */
package com.galroren.layout.bean;

import java.util.List;

/**
 * 浮球设置功能bean
 */
public class FolatUtils {

    /**
     * Status code as received; nothing here maps its values, so callers must compare it
     * themselves.
     */
    private int state;
    private String errMsg;
    private String errcMsg;
    /**
     * Null until setData is called, so a caller reading getData().getFloatBall() needs to check it
     * first.
     */
    private DataDTO data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrcMsg() {
        return errcMsg;
    }

    public void setErrcMsg(String errcMsg) {
        this.errcMsg = errcMsg;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Payload wrapper, declared static nested so it can be created without an outer FolatUtils
     * instance.
     */
    public static class DataDTO {

        private FloatBallDTO floatBall;
        /**
         * The list is stored by reference as given, so later changes to the caller's list show
         * through getFloatBallAnother.
         */
        private List<FloatBallAnotherDTO> floatBallAnother;

        public FloatBallDTO getFloatBall() {
            return floatBall;
        }

        public void setFloatBall(FloatBallDTO floatBall) {
            this.floatBall = floatBall;
        }

        public List<FloatBallAnotherDTO> getFloatBallAnother() {
            return floatBallAnother;
        }

        public void setFloatBallAnother(List<FloatBallAnotherDTO> floatBallAnother) {
            this.floatBallAnother = floatBallAnother;
        }

        public static class FloatBallDTO {

            /**
             * Field names keep their snake_case spelling, so renaming one changes the key that any
             * name-based mapper matches against.
             */
            private String module_name;
            private int module_type;
            private String icon_url;
            private String icon_2_url;
            private String link_url;

            public String getModule_name() {
                return module_name;
            }

            public void setModule_name(String module_name) {
                this.module_name = module_name;
            }

            public int getModule_type() {
                return module_type;
            }

            public void setModule_type(int module_type) {
                this.module_type = module_type;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }

            public String getIcon_2_url() {
                return icon_2_url;
            }

            public void setIcon_2_url(String icon_2_url) {
                this.icon_2_url = icon_2_url;
            }

            public String getLink_url() {
                return link_url;
            }

            public void setLink_url(String link_url) {
                this.link_url = link_url;
            }
        }

        /**
         * Has the same module fields as FloatBallDTO plus weight, dotTag and information. The two
         * classes share no base type, so a change to one is not carried over to the other.
         */
        public static class FloatBallAnotherDTO {
            /**
             * dotTag  1显示小圆点     0隐藏小圆点
             */

            private String module_name;
            /**
             * Stored only; nothing here sorts by weight, so the list keeps the order it was set
             * with.
             */
            private int weight;
            private int module_type;
            private String icon_url;
            private String icon_2_url;
            private String link_url;
            /**
             * When unset, the int default of 0 applies, which the rule above reads as hiding the
             * dot.
             */
            private int dotTag;
            private String information;//简介

            public String getModule_name() {
                return module_name;
            }

            public void setModule_name(String module_name) {
                this.module_name = module_name;
            }

            public int getWeight() {
                return weight;
            }

            public void setWeight(int weight) {
                this.weight = weight;
            }

            public int getModule_type() {
                return module_type;
            }

            public void setModule_type(int module_type) {
                this.module_type = module_type;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }

            public String getIcon_2_url() {
                return icon_2_url;
            }

            public void setIcon_2_url(String icon_2_url) {
                this.icon_2_url = icon_2_url;
            }

            public String getLink_url() {
                return link_url;
            }

            public void setLink_url(String link_url) {
                this.link_url = link_url;
            }

            public int getDotTag() {
                return dotTag;
            }

            public void setDotTag(int dotTag) {
                this.dotTag = dotTag;
            }

            public String getInformation() {
                return information;
            }

            public void setInformation(String information) {
                this.information = information;
            }
        }
    }
}
