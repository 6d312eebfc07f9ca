/*
 * Holds the parsed response of the ad-control request that NetWorkHttp.getAdControl posts. It has
 * a status code, a message and a list of DataBean entries. Gson fills each field by matching its
 * JSON key to the field name, so the underscore names have to stay exactly as they are. Any key
 * missing from the response leaves its field at the Java default: 0 for the int fields, null for
 * the String and List fields.
 */
package com.minenia.emojifactory.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdControlBean {

    /**
     * status : 1
     * msg : string
     * data : [{"uni_plat":"string","switch":0,"open_screen":0,"banner":0,"video":0,"across_screen":0,"info_flow":0,"full_video":0,"video_show":0,"across_show":0,"flow_show":0,"full_show":0}]
     */

    private int status;
    private String msg;
    /**
     * Null when the response has no data key. An empty JSON array gives an empty list instead.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the deserialized list itself, so callers should check it for null before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One element of the data array. Apart from uni_plat, every field is an int taken from a JSON
     * number of the same name.
     */
    public static class DataBean {
        /**
         * uni_plat : string
         * switch : 0
         * open_screen : 0
         * banner : 0
         * video : 0
         * across_screen : 0
         * info_flow : 0
         * full_video : 0
         * video_show : 0
         * across_show : 0
         * flow_show : 0
         * full_show : 0
         */

        private String uni_plat;
        /**
         * The JSON key is "switch", which is a Java keyword and cannot be a field name. This
         * annotation maps it to switchX, so renaming the field is safe but changing the annotation
         * breaks the mapping.
         */
        @SerializedName("switch")
        private int switchX;
        /**
         * These int fields accept whole JSON numbers. A fractional value such as 1.5 makes Gson
         * reject the whole parse instead of rounding it.
         */
        private int open_screen;
        private int banner;
        private int video;
        private int across_screen;
        private int info_flow;
        private int full_video;
        private int video_show;
        private int across_show;
        private int flow_show;
        private int full_show;

        /**
         * The only String field in each entry; null when the key is absent.
         */
        public String getUni_plat() {
            return uni_plat;
        }

        public void setUni_plat(String uni_plat) {
            this.uni_plat = uni_plat;
        }

        /**
         * The accessor follows the Java field name, while the JSON key it reads from stays
         * "switch".
         */
        public int getSwitchX() {
            return switchX;
        }

        public void setSwitchX(int switchX) {
            this.switchX = switchX;
        }

        public int getOpen_screen() {
            return open_screen;
        }

        public void setOpen_screen(int open_screen) {
            this.open_screen = open_screen;
        }

        public int getBanner() {
            return banner;
        }

        public void setBanner(int banner) {
            this.banner = banner;
        }

        public int getVideo() {
            return video;
        }

        public void setVideo(int video) {
            this.video = video;
        }

        public int getAcross_screen() {
            return across_screen;
        }

        public void setAcross_screen(int across_screen) {
            this.across_screen = across_screen;
        }

        public int getInfo_flow() {
            return info_flow;
        }

        public void setInfo_flow(int info_flow) {
            this.info_flow = info_flow;
        }

        public int getFull_video() {
            return full_video;
        }

        public void setFull_video(int full_video) {
            this.full_video = full_video;
        }

        public int getVideo_show() {
            return video_show;
        }

        public void setVideo_show(int video_show) {
            this.video_show = video_show;
        }

        public int getAcross_show() {
            return across_show;
        }

        public void setAcross_show(int across_show) {
            this.across_show = across_show;
        }

        public int getFlow_show() {
            return flow_show;
        }

        public void setFlow_show(int flow_show) {
            this.flow_show = flow_show;
        }

        public int getFull_show() {
            return full_show;
        }

        public void setFull_show(int full_show) {
            this.full_show = full_show;
        }
    }
}
