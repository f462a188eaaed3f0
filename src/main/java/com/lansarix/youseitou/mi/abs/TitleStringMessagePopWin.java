/*
 * A message pop-up cut into two equal halves, upper and lower, which subclasses fill through the
 * two abstract hooks. The halves are sized from whatever width and height MessagePopWin's
 * constructor has set.
 */
package com.lansarix.youseitou.mi.abs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public abstract class TitleStringMessagePopWin extends MessagePopWin{
    public TitleStringMessagePopWin(Group alphaGroup) {
        super(alphaGroup);
        Group topGroup = new Group();
        topGroup.setSize(getWidth(), getHeight() * 0.5f);
        topGroup.setPosition(0, getHeight(), Align.topLeft);
        addActor(topGroup);

        Group bottomGroup = new Group();
        bottomGroup.setSize(getWidth(), getHeight() * 0.5f);
        bottomGroup.setPosition(0, 0, Align.bottomLeft);
        addActor(bottomGroup);
        // These hooks run inside the constructor, before a subclass's own field initializers have
        // run, so they cannot rely on those fields.
        createTopGroup(topGroup);
        createBottomGroup(bottomGroup);
    }

    protected abstract void createBottomGroup(Group bottomGroup);

    protected abstract void createTopGroup(Group topGroup);
}
