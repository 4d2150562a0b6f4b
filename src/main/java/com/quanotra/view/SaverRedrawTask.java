package com.quanotra.view;

/**
 * {@link ScreenSaverBackground} 的重绘 Runnable。
 * <p>
 * 每次调用 {@link #run()} 向屏保页视图请求下一轮 onDraw。
 */
final class SaverRedrawTask implements Runnable {

	final ScreenSaverBackground saver;

	SaverRedrawTask(ScreenSaverBackground bg) {
		saver = bg;
	}

	@Override
	public final void run() {
		// postInvalidate can be called from any thread; the resulting onDraw queues this task
		// again.
		saver.postInvalidate();
	}
}
