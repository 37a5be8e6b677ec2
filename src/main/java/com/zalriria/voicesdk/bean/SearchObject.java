/*
 * Goods search parameters: keyword, a 0-to-30 index window by default, and needJinnang.
 */
package com.zalriria.voicesdk.bean;

import java.io.Serializable;

public class SearchObject implements Serializable {
    public String keyword;
    public int startIndex = 0;
    public int endIndex = 30;
    public boolean needJinnang = true;
}
