// Stand-in for the TikTok Business SDK (com.tiktok:tiktok-business-android-sdk): the Purchase
// content event.
package com.tiktok.appevents.contents;

public class TTPurchaseEvent extends TTContentsEvent {

    private TTPurchaseEvent() {
        super("Purchase");
    }

    public static TTContentsEvent.Builder newBuilder() {
        return new TTContentsEvent.Builder("Purchase");
    }
}
