package com.belronor.android.framework.utils;

import android.util.Pair;

/**
 * Structure analog of {@code Pair} with additional generic contract
 * to contain strings name-value data.
 */
public class NameValuePair extends Pair<String, String> {

    public NameValuePair(String name, String value) {
        super(name, value);
    }

    /**
     * Name is the pair's first element.
     */
    public String getName()  { return first;  }
    /**
     * Value is the pair's second element.
     */
    public String getValue() { return second; }
}
