// Stand-in for the TikTok Business SDK (com.tiktok:tiktok-business-android-sdk): an event with
// content properties (description, currency, value, contents, content type), built through a
// Builder. As text it lists its name and properties.
package com.tiktok.appevents.contents;

import java.util.Arrays;

public class TTContentsEvent {

    private final String eventName;
    private String description;
    private TTContentsEventConstants.Currency currency;
    private double value;
    private TTContentParams[] contents;
    private String contentType;

    TTContentsEvent(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String toString() {
        return eventName + "{description=" + description + ", currency=" + currency + ", value=" + value
                + ", contents=" + Arrays.toString(contents) + ", content_type=" + contentType + "}";
    }

    public static class Builder {
        private final TTContentsEvent event;

        Builder(String eventName) {
            event = new TTContentsEvent(eventName);
        }

        public Builder setDescription(String description) {
            event.description = description;
            return this;
        }

        public Builder setCurrency(TTContentsEventConstants.Currency currency) {
            event.currency = currency;
            return this;
        }

        public Builder setValue(double value) {
            event.value = value;
            return this;
        }

        public Builder setContents(TTContentParams[] contents) {
            event.contents = contents;
            return this;
        }

        public Builder setContentType(String contentType) {
            event.contentType = contentType;
            return this;
        }

        public TTContentsEvent build() {
            return event;
        }
    }
}
