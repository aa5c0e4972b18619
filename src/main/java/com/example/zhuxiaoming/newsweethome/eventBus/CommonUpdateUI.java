/*
 * Holds the data for a UI update: an int operation type, two string parameters and an object
 * payload. The constructor sets all four, and each can be replaced later through its setter, so
 * one instance can be reused by changing its fields.
 */
package com.example.zhuxiaoming.newsweethome.eventBus;

public class CommonUpdateUI {
    private int opType;
    private String parm1;
    private String parm2;
    private Object obj;

    public CommonUpdateUI(int opType, String parm1, String parm2, Object obj) {
        this.opType = opType;
        this.parm1 = parm1;
        this.parm2 = parm2;
        this.obj = obj;
    }

    public int getOpType() {
        return opType;
    }

    public String getParm1() {
        return parm1;
    }

    public String getParm2() {
        return parm2;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public void setParm1(String parm1) {
        this.parm1 = parm1;
    }

    public void setParm2(String parm2) {
        this.parm2 = parm2;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
