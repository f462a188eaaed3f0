// Stand-in for the GPU's GL thread, which Robolectric does not have: gives the libGDX view a surface
// of a fixed size, runs one frame at a time with a set frame time, and sends taps to the view as
// MotionEvents. Tests and the run command drive the game through it.
package com.lansarix.youseitou.mi.device;

import android.os.SystemClock;
import android.view.MotionEvent;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.microedition.khronos.opengles.GL10;

public class GLThreadDriver {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;
    /** Each frame is this long, as on a device drawing 60 frames a second. */
    public static final float FRAME_SECONDS = 1 / 60f;

    /** libGDX only calls glGetString (parsed by GLVersion, so not null) and glViewport on it. */
    static final GL10 GL10_STUB = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
        (proxy, m, args) -> m.getName().equals("glGetString") ? "OpenGL ES 2.0 stub" : null);

    private final AndroidGraphics graphics;
    private final Field lastFrameTime;
    private final Field destroy;

    /** The surface is created and changed, which runs the game's create() and resize(). */
    public GLThreadDriver(AndroidApplication application) {
        graphics = (AndroidGraphics) application.getGraphics();
        try {
            lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
            lastFrameTime.setAccessible(true);
            destroy = AndroidGraphics.class.getDeclaredField("destroy");
            destroy.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
        graphics.onSurfaceCreated(GL10_STUB, null);
        graphics.onSurfaceChanged(GL10_STUB, WIDTH, HEIGHT);
    }

    /** One frame: queued input first, then render(). */
    public void frame() {
        try {
            lastFrameTime.setLong(graphics, System.nanoTime() - (long) (FRAME_SECONDS * 1e9));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        graphics.onDrawFrame(GL10_STUB);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) frame();
    }

    public void seconds(float seconds) {
        frames(Math.round(seconds / FRAME_SECONDS));
    }

    /**
     * Runs an activity's way out. When it finishes for good, libGDX's onPause waits for the GL
     * thread to dispose the game; this plays that frame.
     */
    public void closing(Runnable lifecycle) throws InterruptedException {
        AtomicBoolean closed = new AtomicBoolean();
        Thread glThread = new Thread(() -> {
            try {
                while (!closed.get()) {
                    if (destroy.getBoolean(graphics)) graphics.onDrawFrame(GL10_STUB);
                    else Thread.sleep(5);
                }
            } catch (InterruptedException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        glThread.start();
        try {
            lifecycle.run();
        } finally {
            closed.set(true);
            glThread.join();
        }
    }

    /** A tap at screen coordinates (origin top left), then one frame to deliver it. */
    public void tap(float x, float y) {
        touch(x, y);
        frame();
    }

    private void touch(float x, float y) {
        long now = SystemClock.uptimeMillis();
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A drag from one screen point to another in a few moves, then one frame to deliver it. */
    public void drag(float x, float y, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE,
                x + (toX - x) * step / 4, y + (toY - y) * step / 4, 0));
        }
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        frame();
    }

    /** A tap on the centre of an actor of the stage on screen. */
    public void tap(Actor actor) {
        Vector2 point = screenCentre(actor);
        tap(point.x, point.y);
    }

    /** Two taps on an actor's centre that both arrive before the next frame, as during a slow frame. */
    public void doubleTap(Actor actor) {
        Vector2 point = screenCentre(actor);
        touch(point.x, point.y);
        tap(point.x, point.y);
    }

    private static Vector2 screenCentre(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return actor.getStage().stageToScreenCoordinates(point);
    }
}
