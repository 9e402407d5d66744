/*
 * EventBus message that carries only a name string; receivers compare getName to decide how to
 * react.
 */
package com.elsabex.eventbus;

/*
 * EventBus 事件消息，按名称区分
 */
public class MBaseEvent {
    private String name;

    public MBaseEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
