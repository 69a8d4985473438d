/*
 * Holds a tag name, which toString prints inside RO_Tag{...}.
 */
package com.selnetra.data.local;

import java.io.Serializable;

//菜品分类标签
public class RO_Tag implements Serializable {
    private static final long serialVersionUID = 1L;
    private String tag_name;

    @Override
    public String toString() {
        return "RO_Tag{tag_name='" + tag_name + "'}";
    }
}
