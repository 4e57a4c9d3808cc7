/*
 * Carries one string through EventBus; the constructor sets it once and there is no setter.
 */
package com.brivelor.paiku.bean;

/**
 * EventBus 事件，message 说明要做的事，如 "refresh_order"。
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
