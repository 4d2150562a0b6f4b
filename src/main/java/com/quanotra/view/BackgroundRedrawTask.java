package com.quanotra.view;

/**
 * {@link Background} 的重绘 Runnable。
 * <p>
 * 每次调用 {@link #run()} 对 Background 执行 postInvalidate，
 * 进而触发下一轮 onDraw。
 */
final class BackgroundRedrawTask implements Runnable {

	final Background view;

	BackgroundRedrawTask(Background bg) {
		view = bg;
	}

	@Override
	public final void run() {
		// postInvalidate can be called from any thread; the resulting onDraw queues this task
		// again.
		view.postInvalidate();
	}
}
