/*
 * Serializable dish category: number, name, image path, group number, two int flags for price
 * visibility and view-only ordering, and a list of RO_Tag, all set and read through plain
 * accessors. toString prints every field.
 */
package com.selnetra.data.local;

import java.io.Serializable;
import java.util.List;

//菜品分类
public class RO_Category implements Serializable {
    private String cat_no; // 菜品分类编号
    private String cat_name1; // 菜品分类名称
    private String cat_img; // 菜品分类图片地址
    private String mg_no; // 菜品所属分组编号
    private int priceHidden;//0:show price 1:hide price
    private int viewOnly;//0:order normal;1:view only
    private List<RO_Tag> tagList;
    /**
     * Fixed at 1L; changing it breaks deserializing stored categories.
     */
    private static final long serialVersionUID = 1L;

    public void setCat_no(String cat_no) {
        this.cat_no = cat_no;
    }

    public String getCat_no() {
        return this.cat_no;
    }

    public void setCat_name1(String cat_name1) {
        this.cat_name1 = cat_name1;
    }

    public String getCat_name1() {
        return this.cat_name1;
    }

    public void setCat_img(String cat_img) {
        this.cat_img = cat_img;
    }

    public String getCat_img() {
        return this.cat_img;
    }

    public void setMg_no(String mg_no) {
        this.mg_no = mg_no;
    }

    public String getMg_no() {
        return this.mg_no;
    }

    /**
     * Returns the raw int; no check limits it to 0 or 1.
     */
    public int getPriceHidden() {
        return priceHidden;
    }

    public void setPriceHidden(int priceHidden) {
        this.priceHidden = priceHidden;
    }

    public int getViewOnly() {
        return viewOnly;
    }

    public void setViewOnly(int viewOnly) {
        this.viewOnly = viewOnly;
    }

    /**
     * Returns the stored list itself, which is null if setTagList was never called.
     */
    public List<RO_Tag> getTagList() {
        return tagList;
    }

    public void setTagList(List<RO_Tag> tagList) {
        this.tagList = tagList;
    }

    /**
     * Null fields print as "null", and tagList prints through each RO_Tag's own toString.
     */
    @Override
    public String toString() {
        return "RO_Category{" +
                "cat_no='" + cat_no + '\'' +
                ", cat_name1='" + cat_name1 + '\'' +
                ", cat_img='" + cat_img + '\'' +
                ", mg_no='" + mg_no + '\'' +
                ", priceHidden=" + priceHidden +
                ", viewOnly=" + viewOnly +
                ", tagList=" + tagList +
                '}';
    }
}
