package com.huawei.esimsubscriptionsdk.model2;

/**
 * sim卡不同卡槽的展示ciccode，eid，iccid
 */
public class SimCardInfo {
    /**
     * The three slots carry no fixed meaning here; the setters accept null.
     */
    private String first;
    private String second;
    private String third;

    public String getFirst() {
        return this.first;
    }

    public String getSecond() {
        return this.second;
    }

    public String getThird() {
        return this.third;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setThird(String third) {
        this.third = third;
    }

    /**
     * Has no effect.
     * @param index ignored
     */
    public void setIndex(int index) {
    }
}
