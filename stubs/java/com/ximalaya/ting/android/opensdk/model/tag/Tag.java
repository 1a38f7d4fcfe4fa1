// Stand-in for the Ximalaya open SDK's Tag: a named tag of a category.
package com.ximalaya.ting.android.opensdk.model.tag;

import java.io.Serializable;

public class Tag implements Serializable {
    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public String toString() {
        return "Tag{" + tagName + "}";
    }
}
