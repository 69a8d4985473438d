/*
 * Serializable branch entry with branch number, name and its category list, readable only through
 * getters; no setter or constructor here assigns these fields.
 */
package com.selnetra.data.local;

import java.io.Serializable;
import java.util.List;

//菜品分组
public class RO_CategoryGroup implements Serializable {
    /**
     * Any change to this value makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 13994321L;
    private String branch_no; // 门店编号
    private String branch_name; // 门店名称
    private List<RO_Category> cat_lst; // 门店分类列表

    public String getBranch_no() {
        return this.branch_no;
    }

    public String getBranch_name() {
        return this.branch_name;
    }

    public List<RO_Category> getCat_lst() {
        return this.cat_lst;
    }

    @Override
    public String toString() {
        return "RO_CategoryGroup [branch_no=" + branch_no + ", branch_name="
                + branch_name + ", cat_lst=" + cat_lst + "]";
    }

}
