/*
 * Abstract hooks for platform services (showing ads, paying, sending a timeline entry, checking ad
 * activation) that a platform-specific subclass must implement; nothing here has a body.
 */
package com.lansarix.youseitou.mi;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.lansarix.youseitou.mi.entities.TimeLineEntity;

public abstract class BsuEvent
{
	/** 显示广告 */
	public abstract void showAD(Stage stage);

	/** 支付 */
	public abstract void pay(final float number, final Group atomGroup);

	/** 发送TimeLine **/
	public abstract void sendTimeLine(final boolean isTimeLine, final TimeLineEntity timeLine);

	/** 看是否激活广告 **/
	public abstract void checkAdReceive(final Stage stage);

}
