/*
 * A Label built on a given font or on the 36-pixel shared font, whose font scale follows its
 * height.
 */
package com.lansarix.youseitou.mi.impls;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lansarix.youseitou.mi.GameManager;

public class CLabel extends Label {

	public CLabel(CharSequence text, BitmapFont font) {
		super(text, new LabelStyle(font, null));
	}
	//默认字体大小是36X36
	public CLabel(CharSequence text,int align) {
		super(text, new LabelStyle(GameManager.font36, null));
		setAlignment(align);
	}
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		//设置字体大小与自身大小一致
		setFontScale(getHeight()/36);
	}
}
