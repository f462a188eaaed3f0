/*
 * Adds nothing of its own and passes the drawable straight to ChangeStageButton.
 */
package com.lansarix.youseitou.mi.impls;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lansarix.youseitou.mi.abs.ChangeStageButton;

public class BtnShopping extends ChangeStageButton {
    public BtnShopping(Drawable up) {
        super(up);
    }
}
