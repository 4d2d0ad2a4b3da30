/*
 * Holds what a web page asks of the title bar. type says which kind of button is wanted, and
 * DataBean, a nested Lombok bean, carries the fields for every kind; which of them are filled
 * depends on type.
 */
package com.minevo.xchat_android_core.web.bean;

import lombok.Data;

/**
 * What a web page asks of its title bar: type 1 a link button, 2 sharing, 3 a button that opens
 * an app screen (routerType / routerVal, as ImJumpHelper reads them).
 */
@Data
public class WebJsBeanInfo {
    private int type;
    private DataBean data;

    @Data
    public static class DataBean {
        private String title;
        private String desc;
        private String imgUrl;
        private String showUrl;
        private String link;
        private int routerType;
        private String routerVal;
    }
}
