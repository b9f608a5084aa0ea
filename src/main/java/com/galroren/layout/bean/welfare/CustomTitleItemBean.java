/*
 * Serializable bean for one custom title choice: a template id, a picture reference, a name, and a
 * selection flag that starts false.
 */
package com.galroren.layout.bean.welfare;

import java.io.Serializable;

public class CustomTitleItemBean implements Serializable {
    /*
    * 名字logo
    * */
    private int tempId;
    private String titlePicture;
    private String titleTempName;
    /**
     * Exposed as isSelect/setSelect, so bean introspection names the property select, not
     * isSelect.
     */
    private boolean isSelect = false;


    public String getTitlePicture() {
        return titlePicture;
    }

    public void setTitlePicture(String titlePicture) {
        this.titlePicture = titlePicture;
    }

    public String getTitleTempName() {
        return titleTempName;
    }

    public void setTitleTempName(String titleTempName) {
        this.titleTempName = titleTempName;
    }

    public int getTempId() {
        return tempId;
    }

    public void setTempId(int tempId) {
        this.tempId = tempId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
