// Stand-in for the TikTok Business SDK (com.tiktok:tiktok-business-android-sdk): one item of a
// content event, built with newBuilder(). As text it lists its fields.
package com.tiktok.appevents.contents;

public class TTContentParams {

    private String contentId;
    private String contentCategory;
    private String brand;
    private float price;
    private int quantity;
    private String contentName;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "{content_id=" + contentId + ", content_category=" + contentCategory + ", brand=" + brand
                + ", price=" + price + ", quantity=" + quantity + ", content_name=" + contentName + "}";
    }

    public static class Builder {
        private final TTContentParams params = new TTContentParams();

        public Builder setContentId(String contentId) {
            params.contentId = contentId;
            return this;
        }

        public Builder setContentCategory(String contentCategory) {
            params.contentCategory = contentCategory;
            return this;
        }

        public Builder setBrand(String brand) {
            params.brand = brand;
            return this;
        }

        public Builder setPrice(float price) {
            params.price = price;
            return this;
        }

        public Builder setQuantity(int quantity) {
            params.quantity = quantity;
            return this;
        }

        public Builder setContentName(String contentName) {
            params.contentName = contentName;
            return this;
        }

        public TTContentParams build() {
            return params;
        }
    }
}
