/*
 * Holds a progress percentage and a message string. Both setters return this, so a value can be
 * built in one expression, as in new InitFastTopicEvent(40).setMsg(text).
 */
package com.velrotro.sxststudent.events;

public class InitFastTopicEvent {

    private int progress;//进度百分比
    private String msg;//消息体

    /**
     * Leaves progress at 0 and msg null until the setters are called.
     */
    public InitFastTopicEvent(){

    }

    public InitFastTopicEvent(int progress){
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public InitFastTopicEvent setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public InitFastTopicEvent setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    @Override
    public String toString() {
        return "InitFastTopicEvent{" +
                "progress=" + progress +
                ", msg='" + msg + '\'' +
                '}';
    }
}
