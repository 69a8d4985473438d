/*
 * Serializable category-group entry with number, name and sort order, exposed only through
 * getters; no constructor or setter assigns them, so an instance built with new keeps null names
 * and order 0.
 */
package com.selnetra.data.local;

import java.io.Serializable;

//分组信息
public class RO_CategoryGroupInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mg_no; //分组编号
    private String mg_name; //分组名称
    private int mg_order; //分组排序

    public String getMg_no() {
        return this.mg_no;
    }

    public String getMg_name() {
        return this.mg_name;
    }

    public int getMg_order() {
        return this.mg_order;
    }

    @Override
    public String toString() {
        return "RO_CategoryGroupInfo [mg_no=" + mg_no + ", mg_name=" + mg_name
                + ", mg_order=" + mg_order + "]";
    }

}
