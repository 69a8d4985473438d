/*
 * Serializable taste option for a category, holding category number, taste number, taste name and
 * cost.
 */
package com.selnetra.data.local;

import java.io.Serializable;

//菜品口味
public class RO_CategoryTaste implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cat_no; // 菜品分类编号
    private String kw_no; // 口味编号
    private String kw_nr; // 口味名称
    private float kw_amount; // 口味费用

    /**
     * The only constructor copies another taste, so taste must be non-null and no no-argument
     * constructor exists.
     */
    public RO_CategoryTaste(RO_CategoryTaste taste) {
        this.cat_no = taste.getCat_no();
        this.kw_amount = taste.getKw_amount();
        this.kw_no = taste.getKw_no();
        this.kw_nr = taste.getKw_nr();
    }

    public String getCat_no() {
        return this.cat_no;
    }

    public String getKw_no() {
        return this.kw_no;
    }

    public String getKw_nr() {
        return this.kw_nr;
    }

    public float getKw_amount() {
        return this.kw_amount;
    }

    /**
     * Returns only the name, which is null if kw_nr was never set.
     */
    @Override
    public String toString() {
        return this.kw_nr;
    }
}
