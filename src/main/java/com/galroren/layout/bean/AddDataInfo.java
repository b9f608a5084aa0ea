/*
 * Serializable holder for a carousel entry's name, link and image strings, each with a plain
 * getter and setter and no checks. Unlike Carousel, it has no id or pid field.
 */
package com.galroren.layout.bean;

import java.io.Serializable;

public class AddDataInfo implements Serializable {
    private String carousel_name;
    private String carousel_link;
    private String carousel_image;

    public String getCarousel_name() {
        return carousel_name;
    }

    public void setCarousel_name(String carousel_name) {
        this.carousel_name = carousel_name;
    }

    public String getCarousel_link() {
        return carousel_link;
    }

    public void setCarousel_link(String carousel_link) {
        this.carousel_link = carousel_link;
    }

    public String getCarousel_image() {
        return carousel_image;
    }

    public void setCarousel_image(String carousel_image) {
        this.carousel_image = carousel_image;
    }
}
