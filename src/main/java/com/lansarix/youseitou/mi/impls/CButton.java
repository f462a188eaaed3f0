/*
 * A button group whose background image fills it, with an optional fitted image or a colored text
 * label on top. Clicks made through init are forwarded to the overridable clicked, which disables
 * further clicks until duration seconds have passed.
 */
package com.lansarix.youseitou.mi.impls;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public class CButton extends Group {
	private Image background;
	private Image text;
	private String textString;
	private Color color;
	private float duration = 0;

	public CButton(Image background) {
		this.background = background;
		this.text = null;
		init();
	}

	public CButton(Image background, Image text) {
		this.background = background;
		this.text = text;
		init();
	}

	/**
	 * This constructor skips init, so no click listener is attached; the label itself is created
	 * later in setParent.
	 */
	public CButton(Image background, String text, Color color) {
		this.textString = text;
		this.background = background;
		this.background.setFillParent(true);
		this.background.setScaling(Scaling.stretch);
		this.color = color;
		addActor(background);
	}

	@Override
	protected void setParent(Group parent) {
		// The label is built on attach, so it uses the width and height set before the button was
		// added; its height is half of the button's.
		super.setParent(parent);
		if (textString != null) {
			CLabel label = new CLabel(textString, Align.center);
			label.setSize(getWidth(), getHeight() * 0.5f);
			label.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
			label.setColor(color);
			addActor(label);
		}
	}

	private void init() {
		background.setFillParent(true);
		background.setScaling(Scaling.stretch);
		addActor(background);
		if (text != null) {
			text.setFillParent(true);
			text.setScaling(Scaling.fit);
			addActor(text);
		}
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				CButton.this.clicked(event, x, y);
			}
		});
	}

	protected void clicked(InputEvent event, float x, float y) {
		// Expects the listener from init to be first. Clicks are ignored until it is re-added
		// after duration seconds, and 0 restores it on the next act. Overrides must call super.
		final ClickListener listener = (ClickListener) getListeners().get(0);
		// The same instance is held in a final local so the delayed runnable re-adds exactly this
		// listener.
		removeListener(listener);
		addAction(Actions.sequence(Actions.delay(duration),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						CButton.this.addListener(listener);
					}
				})));
	}

	public Image getBackground() {
		return background;
	}

	/**
	 * Only the field changes; the image already added as a child stays displayed.
	 */
	public void setBackground(Image background) {
		this.background = background;
	}

	public Image getText() {
		return text;
	}

	public void setText(Image text) {
		this.text = text;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

}
