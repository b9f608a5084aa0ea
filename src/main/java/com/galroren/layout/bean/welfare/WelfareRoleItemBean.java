/*
 * Holds one game role that can join a welfare activity, with its server name and number. toString
 * joins the server and role names, so the object can be shown directly in a list.
 */
package com.galroren.layout.bean.welfare;

/**
 * 可参与福利活动的角色
 */
public class WelfareRoleItemBean {

    private String role_id;
    private String role_name;
    private String server_name;
    private String server_num;

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getServer_num() {
        return server_num;
    }

    /** The text of the role picker's row, as the page shows the chosen role. */
    @Override
    public String toString() {
        // For server "S1" and role "Ann" this gives "S1-Ann"; a missing name prints as "null".
        return server_name + "-" + role_name;
    }
}
