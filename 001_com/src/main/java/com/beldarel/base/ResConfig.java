/*
 * Holds logo sizing settings with chainable setters that return this, except setLogoResName, which
 * returns void; the find-account size is the base size scaled by findRate.
 */
package com.beldarel.base;

public class ResConfig {
    /**
     * width and height stay 0 until set, so an unset config yields a 0 by 0 size.
     */
    private int width;
    private int height;
    private String logoResName = "gh_logo";
    private float findRate = 1.0f;

    public int getFindAccountHeight() {
        return (int) (height * findRate);
    }

    public int getFindAccountWidth() {
        // The int cast truncates toward zero: width 311 with findRate 0.5 gives 155 from 155.5,
        // and height 206 gives 103.
        return (int) (width * findRate);
    }

    public float getFindRate() {
        return findRate;
    }

    public int getHeight() {
        return height;
    }

    public String getLogoResName() {
        return logoResName;
    }

    public int getWidth() {
        return width;
    }

    public ResConfig setFindRate(float findRate) {
        this.findRate = findRate;
        return this;
    }

    public ResConfig setHeight(int height) {
        this.height = height;
        return this;
    }

    public void setLogoResName(String logoResName) {
        this.logoResName = logoResName;
    }

    public ResConfig setWidth(int width) {
        this.width = width;
        return this;
    }

    @Override
    public String toString() {
        return "ResConfig{" +
                "width=" + width +
                ", height=" + height +
                ", logoResName='" + logoResName + '\'' +
                ", findRate=" + findRate +
                '}';
    }
}
