package com.gh.sdk.view;

/**
 * The design size layouts are drawn against (whole screen and inner window area, in design units)
 * and whether the device is a tablet.
 */
public class GHViewConfig {

	/**
	 * Defaults describe a 1080 × 1920 portrait design whose inner window area is a 1020 × 1020
	 * square.
	 */
	private float designWidth = 1080f;
	private float designHeight = 1920f;
	private float designInnerWidth = 1020f;
	private float designInnerHeight = 1020f;
	/**
	 * False until setPad(true) is called.
	 */
	private boolean pad;

	public float getDesignWidth() {
		return designWidth;
	}

	public void setDesignWidth(float designWidth) {
		this.designWidth = designWidth;
	}

	public float getDesignHeight() {
		return designHeight;
	}

	public void setDesignHeight(float designHeight) {
		this.designHeight = designHeight;
	}

	public float getDesignInnerWidth() {
		return designInnerWidth;
	}

	public void setDesignInnerWidth(float designInnerWidth) {
		this.designInnerWidth = designInnerWidth;
	}

	public float getDesignInnerHeight() {
		return designInnerHeight;
	}

	public void setDesignInnerHeight(float designInnerHeight) {
		this.designInnerHeight = designInnerHeight;
	}

	public boolean isPad() {
		return pad;
	}

	public void setPad(boolean pad) {
		this.pad = pad;
	}
}
