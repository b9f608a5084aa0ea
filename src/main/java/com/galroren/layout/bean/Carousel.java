/*
 * Holds one carousel entry as five strings: id, name, link, image and pid, each with a plain
 * getter and setter and no checks. Unlike AddDataInfo, it carries the id and pid fields and does
 * not implement Serializable.
 */
package com.galroren.layout.bean;

public class Carousel {
    private String carousel_id;
    private String carousel_name;
    private String carousel_link;
    private String carousel_image;
    /**
     * Kept as a string like the other fields; nothing here parses it or links it to another entry.
     */
    private String carousel_pid;

    public String getCarousel_id() {
        return carousel_id;
    }

    public void setCarousel_id(String carousel_id) {
        this.carousel_id = carousel_id;
    }

    public String getCarousel_name() {
        return carousel_name;
    }

    public void setCarousel_name(String carousel_name) {
        this.carousel_name = carousel_name;
    }

    public void setCarousel_image(String carousel_image) {
        this.carousel_image = carousel_image;
    }

    public String getCarousel_link() {
        return carousel_link;
    }

    public void setCarousel_link(String carousel_link) {
        this.carousel_link = carousel_link;
    }

    public String getCarousel_pid() {
        return carousel_pid;
    }

    public void setCarousel_pid(String carousel_pid) {
        this.carousel_pid = carousel_pid;
    }


    public String getCarousel_image() {
        return carousel_image;
    }


}
