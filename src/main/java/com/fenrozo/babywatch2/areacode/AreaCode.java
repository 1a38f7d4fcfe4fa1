package com.fenrozo.babywatch2.areacode;

import java.io.Serializable;

/**
 * A country or region and its dialling code ("86"), handed back by AreaCodeActivity.
 */
public class AreaCode implements Serializable {

    private final String area;
    private final String code;

    public AreaCode(String area, String code) {
        this.area = area;
        this.code = code;
    }

    public String getArea() {
        return area;
    }

    public String getCode() {
        return code;
    }
}
