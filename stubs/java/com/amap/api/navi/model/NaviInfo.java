// Stand-in for the AMap navigation SDK's NaviInfo: only the type; the stand-in navigator sends none.
package com.amap.api.navi.model;

public class NaviInfo {
}
