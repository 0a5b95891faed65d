package com.velrotro.zhitongyunupload;

/**
 * The app's interval task record plus the server function its payload goes to. State: 0
 * pending, 1 running, 2 finished.
 */
public class TIntervalTask extends com.velrotro.sxststudent.entity.subject.TIntervalTask {
    private String function;

    public TIntervalTask() {
    }

    public TIntervalTask(int id, String key, int code, int state) {
        this(id, key, code, null, null, state);
    }

    public TIntervalTask(int id, String key, int code, String function, String task, int state) {
        super(id, key, code, task, state, null, null, 0, 0, 0, 0);
        this.function = function;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }
}
